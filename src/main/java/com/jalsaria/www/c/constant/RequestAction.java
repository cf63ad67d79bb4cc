/*
 * Holds the action names that request code sends as the "action" form parameter, so the server can
 * tell which operation a POST asks for; BaseActivity, for example, pairs RequestAction.VerifyCode
 * with a Mobile parameter. The fields are not final, so any code can reassign them and change what
 * later requests send.
 */
package com.jalsaria.www.c.constant;

// 接口目录
public class RequestAction {
	public static String Register = "Register";
	/**
	 * The field name and the string sent differ: callers use VerifyCode, but the server receives
	 * GetVerifyCode.
	 */
	public static String VerifyCode = "GetVerifyCode";
	public static String CanGrabOrder = "CanGrabOrder";
	public static String GetOrderDetail = "GetOrderDetail";
	public static String StartOrder = "StartOrder";
	// 获取用户信息
	public static String MemberInfo = "MemberInfo";
	// 获取我的钱包信息
	public static String MyWallet = "MyWallet";
	// 获取订单
	public static String GetOrdersByCoach = "GetOrdersByCoach";
	// 提现申请
	public static String Withdrawals = "Withdrawals";
	// 修改密码
	public static String SetPassword = "SetPassword";
	// 在线状态修改
	public static String OnLine = "OnLine";
	// 反馈
	public static String Feedback = "Feedback";
	// 消息中心
	public static String Message = "Message";
	// 订单结束
	public static String OrderFinish = "OrderFinish";
	// 添加评价
	public static String Comment = "Comment";
	// 抢单
	public static String GrabOrder = "GrabOrder";
	// 获取版本号
	public static String Version = "Version";
	// 修改个人信息
	public static String ModifyInfo = "ModifyInfo";
	// UploadImage	上传文件
	public static String UploadImage = "UploadImage";
	// QuitOrder  取消订单
	public static String QuitOrder = "QuitOrder";
}
