/*
 * Lists a coach's orders from OrderByCoachBean.Data: setOrdersData stores the array, and getView
 * fills each recycled row with trainee, course, time, comment state and a status label. After the
 * label is set, itemStatusChange greys the whole row for cancelled statuses and restores the
 * normal colours for the rest. The normal colours are read once from the user name view when a row
 * is first inflated and kept in the holder, so a reused row can return from grey.
 */
package com.jalsaria.www.c.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.bean.OrderByCoachBean;

public class UserOrderAdapter extends BaseAdapter
{
	private Context context;
	private OrderByCoachBean.Data[] data;

	public UserOrderAdapter(Context context)
	{
		this.context = context;
	}

	public void setOrdersData(OrderByCoachBean.Data[] data)
	{
		this.data = data;
	}

	@Override
	public int getCount()
	{
		// setOrdersData must be called with a non-null array before the list asks for a count.
		return data.length;
	}

	@Override
	public Object getItem(int position)
	{
		return data[position];
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.user_order_item, null);
			holder.tv_agreedDate = (TextView) convertView.findViewById(R.id.tv_agreedDate);
			holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
			holder.tv_orderMode = (TextView) convertView.findViewById(R.id.tv_orderMode);
			holder.tv_commentStatus = (TextView) convertView.findViewById(R.id.tv_commentStatus);
			holder.tv_course = (TextView) convertView.findViewById(R.id.tv_course);
			holder.tv_option = (TextView) convertView.findViewById(R.id.tv_option);
			holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
			holder.tv_orderState = (TextView) convertView.findViewById(R.id.tv_orderState);
			// Read before any status colour is applied, so this holds the layout's own colours.
			// itemStatusChange puts them back on rows that are not cancelled.
			holder.normalColors = holder.tv_userName.getTextColors();
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		OrderByCoachBean.Data item = data[position];
		holder.tv_agreedDate.setText(item.AgreedDate);
		holder.tv_duration.setText(item.Duration+"课时");
		holder.tv_course.setText(item.Course);
		holder.tv_option.setText(item.Option);
		holder.tv_userName.setText(item.TraineeName);
		// Every row is labelled one-to-one; no field of the item decides the mode.
		holder.tv_orderMode.setText("一对一");
		// Only the exact string "0" counts as not commented, and any other value, such as "1",
		// shows as commented. CommentStatus must not be null.
		holder.tv_commentStatus.setText(item.CommentStatus.equals("0") ? "未评论" : "已评论");
		// Status must be an integer string, or parseInt throws. Values without a case, such as -1,
		// clear the label that a reused row may still show.
		switch (Integer.parseInt(item.Status))
		{
		case 1:
			holder.tv_orderState.setText("被接单");
			break;
		case 2://待确认
			holder.tv_orderState.setText("待确认");
			break;
		case 3://进行中
			holder.tv_orderState.setText("进行中");
			break;
		case 4://未支付
			holder.tv_orderState.setText("未支付");
			break;
		case 5://已支付
			holder.tv_orderState.setText("已支付");
			break;
		// Statuses -3 and -2 show the same cancelled label.
		case -3://已取消
			holder.tv_orderState.setText("已取消");
			break;
		case -2://已取消
			holder.tv_orderState.setText("已取消");
			break;
		default:
			holder.tv_orderState.setText("");
			break;
		}
		// Works on the raw status string, so status "-1" greys the row even though the default
		// case leaves its label empty.
		itemStatusChange(item.Status, holder);
		
		return convertView;
	}
	/**
	 * Statuses "-1", "-2" and "-3" grey every field with #999999. Other statuses give every field
	 * the row's normal text colours back, since a reused row may have been grey.
	 */
	private void itemStatusChange(String status,ViewHolder holder){
		if(status.equals("-2")||status.equals("-1")||status.equals("-3")){
			holder.tv_userName.setTextColor(Color.parseColor("#999999"));
			holder.tv_orderMode.setTextColor(Color.parseColor("#999999"));
			holder.tv_commentStatus.setTextColor(Color.parseColor("#999999"));
			holder.tv_agreedDate.setTextColor(Color.parseColor("#999999"));
			holder.tv_orderState.setTextColor(Color.parseColor("#999999"));
			holder.tv_duration.setTextColor(Color.parseColor("#999999"));
			holder.tv_course.setTextColor(Color.parseColor("#999999"));
			holder.tv_option.setTextColor(Color.parseColor("#999999"));
		}else{
			holder.tv_userName.setTextColor(holder.normalColors);
			holder.tv_orderMode.setTextColor(holder.normalColors);
			holder.tv_commentStatus.setTextColor(holder.normalColors);
			holder.tv_agreedDate.setTextColor(holder.normalColors);
			holder.tv_orderState.setTextColor(holder.normalColors);
			holder.tv_duration.setTextColor(holder.normalColors);
			holder.tv_course.setTextColor(holder.normalColors);
			holder.tv_option.setTextColor(holder.normalColors);
		}
	}

	private class ViewHolder
	{
		private TextView tv_userName, // 学员姓名
						 tv_orderMode,
						 tv_commentStatus, // 评价状态
						 tv_agreedDate, // 上课时间
						 tv_orderState, // 订单状态
						 tv_duration, // 课时数量
						 tv_course, // 课程信息
						 tv_option; // 考照类型
		private ColorStateList normalColors; // 行的正常文字颜色
	}
}
