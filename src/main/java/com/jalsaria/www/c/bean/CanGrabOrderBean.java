/*
 * Holds the grabbable-orders response: a result code, a message and orders whose fields are all
 * strings. OrderSupermarketAdapter shows Place, Course, Option, Duration and StartDate.
 */
package com.jalsaria.www.c.bean;

public class CanGrabOrderBean 
{
	public String ResultCode;

	public String Message;

	public Data[] Data;
	public class Data
	{
		public String ID;
		public String Category;
		public String Option;
		public String Course;
		public String Duration;
		public String Place;
		public String StartDate; 
		public String CreateDate; 
	    public String AgreedDate; 
	    public String CompleteDate; 
	    public String Status; 
	    public String CommentStatus; 
	}
}
