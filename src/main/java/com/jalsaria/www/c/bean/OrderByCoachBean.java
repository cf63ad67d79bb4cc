/*
 * Holds a coach's order list. UserOrderAdapter parses Status as an integer and compares
 * CommentStatus with "0", so both fields must be set.
 */
package com.jalsaria.www.c.bean;

public class OrderByCoachBean 
{
	public String ResultCode;

	public String Message;

	public Data[] Data;
	public class Data
	{

		public String ID;
		public String TraineeName;
		public String Category;
		public String Option;
		public String Course;
		public String Duration;
		public String StartDate; // 交车时间
	    public String AgreedDate; // 上课时间
	    public String Status; // 订单状态
	    public String CommentStatus; // 评价状态
	}
}
