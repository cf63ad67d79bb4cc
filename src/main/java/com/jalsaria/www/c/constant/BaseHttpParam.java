package com.jalsaria.www.c.constant;

public class BaseHttpParam {

	// Okhttp准备
	public static String HttpURL = "http://203.0.113.10:9999/DataMgt/DataInterface/AppDataHandler.ashx";
}
