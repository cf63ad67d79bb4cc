package com.jalsaria.www.c.bean;

public class MyWalletBean 
{
	public String ResultCode;

	public String Message;

	public Data[] Data;
	/**
	 * The money and points fields are strings. Callers must parse them before doing arithmetic.
	 */
	public class Data
	{
		public String ID; // 用户ID
		public String Password; // 支付密码
		public String IsPaymentDay; // 是否为结算日
		public String NextPaymentDay; // 下次结算日
		public String Total; // 充值账户总额 
		public String Alipay; // 可用余额
		public String Coupon; // 代金劵
		public String Integral; // 可用积分
	}
}
