package com.jalsaria.www.c.bean;

/**
 * the bean to be used from Push
 * 
 *
 */
public class PushBean
{
	/**
	 * Both values are strings. Status uses the same string codes as the order beans.
	 */
	public String OrderID;
	
	public String Status;
}
