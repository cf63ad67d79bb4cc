/*
 * Holds the message centre response. Each Data entry carries both a personal and a system message
 * array, which UserMessageListAdapter shows by type.
 */
package com.jalsaria.www.c.bean;

public class UserMessageBean 
{
	public String ResultCode;

	public String Message;

	public Data[] Data;
	public class Data
	{
		public UserMessage[] UserMessage;
		public SysMessage[] SysMessage;
	}
	public class UserMessage
	{
		public String Image;
		public String CreateDate; // 创建时间
		public String Content; // 消息内容
		public String Name; // 用户姓名
	}
	public class SysMessage
	{
		public String CreateDate;
		public String Content;
	}
}
