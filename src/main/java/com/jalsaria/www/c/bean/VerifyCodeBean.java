/*
 * Holds a verification code response: a result code, a message and code entries.
 */
package com.jalsaria.www.c.bean;

public class VerifyCodeBean
{
	public String ResultCode;

	public String Message;

	public Data[] Data;

	public class Data
	{
		public String Code;
	}
}
