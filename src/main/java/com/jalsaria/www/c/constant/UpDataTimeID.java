/*
 * Holds two distinct int IDs, 0 and 1, as non-final static fields.
 */
package com.jalsaria.www.c.constant;

public class UpDataTimeID {
	
	public static int  UserOrderUpdataTimeID = 0;
	public static int  UserMessageUpdataTimeID = 1;
}
