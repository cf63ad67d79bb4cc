/*
 * Holds a login response: a result code, a message and user records.
 */
package com.jalsaria.www.c.bean;

public class LoginBean
{
	public String ResultCode;

	public String Message;

	public Data[] Data;

	public class Data
	{
		public String ID,Name,Mobile,Score;
	}
}
