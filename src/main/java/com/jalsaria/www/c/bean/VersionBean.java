/*
 * Holds update info; unlike the other response beans here, it has no Message field.
 */
package com.jalsaria.www.c.bean;

/**
 * 版本更新信息
 * 
 *
 */
public class VersionBean
{
	public String ResultCode;

	public Data[] Data;

	public class Data
	{
		public String Code;
		public String url;
		public String size;
		public String Description;
		public String ver;
	}
}
