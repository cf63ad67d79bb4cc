package com.jalsaria.www.c.bean;

public class MemberInfoBean
{
	public String ResultCode;

	public String Message;

	public Data[] Data;

	public class Data
	{
		/**
		 * Every value is a String. Code and Score must be parsed by callers that need numbers.
		 */
		public String Mobile; // 手机号
		public String Name; // 真实姓名
		public String IDNumber; // 身份证号
		public String Score; // 总评分
		public String Image; // 头像
		public String Model; //车型
		public String Code; //认证状态
		public String LicensePlate; // 车牌号
		public String Ground; //停车场
	}
}
