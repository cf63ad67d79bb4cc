package com.jalsaria.www.c.bean;

/**
 * to be used by the interface entity
 * 
 *
 */
public class BaseBean
{
	/**
	 * Other beans here declare these same two fields themselves instead of extending this class.
	 */
	public String ResultCode;
	public String Message;
}
