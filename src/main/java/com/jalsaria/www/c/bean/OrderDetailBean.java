/*
 * Holds one order's detail response: a result code, a message and Data entries. Each entry carries
 * the order fields as strings plus its own array of Clause records about the trainee and the
 * payment.
 */
package com.jalsaria.www.c.bean;

public class OrderDetailBean 
{
	public String ResultCode;

	public String Message;
	
	public Data[] Data;
	public class Data
	{
		public String Category;
		public String Option;
		public String Course;
		public String Duration;
		public String Assigned;
		public String Place; // 地点
		public String StartDate; // 交车时间
		public String CreateDate; // 创建时间
	    public String AgreedDate; // 上课时间
	    public String CompleteDate; // 完成时间
	    public String Status; // 订单状态
	    public String ExaminationSpotName; // 考点
	    public String Income; // 所得现金
	    
	    /**
	     * The element type is the outer Clause class, which is declared beside Data rather than
	     * inside it.
	     */
	    public Clause[] Clause;
	    
	}
	public class Clause
	{
		public String TraineeName;
		public String TraineeMobile; // 学员电话
		public String BasicCost; // 基本报酬
		public String Elapsed; // 耗时
	    public String TraineeImage; // 学员头像
	}
}
