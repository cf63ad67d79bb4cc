package com.jalsaria.www.c.constant;

public class BaseHttpParam {

	// Okhttp准备
	// The system property jalsaria.server.url points the app at another server, such as the stub.
	public static String HttpURL = System.getProperty("jalsaria.server.url", "http://203.0.113.10:9999/DataMgt/DataInterface/AppDataHandler.ashx");
}
