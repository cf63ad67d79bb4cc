/*
 * Holds an image upload response; each Data entry carries one image value.
 */
package com.jalsaria.www.c.bean;

public class UploadImageBean {
	
	public String ResultCode;

	public String Message;
	
	public Data[] Data;
	public class Data {
		public String Image;  //头像
	}
}
