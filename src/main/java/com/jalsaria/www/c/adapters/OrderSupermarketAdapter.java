/*
 * Feeds a list view with grabbable orders held in a CanGrabOrderBean. setListData stores the
 * response, getCount and getItem read its Data array, and getView fills a row with place, course
 * details and start date. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.jalsaria.www.c.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.bean.CanGrabOrderBean;

/**
 * 抢新手单
 * 
 *
 */
public class OrderSupermarketAdapter extends BaseAdapter
{
	private Context context;

	private CanGrabOrderBean json;
	protected static final String TAG = "OrderSupermarketAdapter";

	public OrderSupermarketAdapter(Context context)
	{
		this.context = context;
	}

	public void setListData(CanGrabOrderBean data)
	{
		this.json = data;
	}

	@Override
	public int getCount()
	{
		
		// setListData must have been called with a bean whose Data is not null before the list
		// asks for a count.
		return json.Data.length;
	}

	@Override
	public Object getItem(int position)
	{
		
		return json.Data[position];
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
		// Views are inflated and looked up only for a new row, so findViewById runs once per row
		// view. A recycled row gets its holder back from the tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.orders_supermarket_item, null);
			holder.tv_sendLocation = (TextView) convertView.findViewById(R.id.tv_sendLocation);
			holder.tv_hoursInfo = (TextView) convertView.findViewById(R.id.tv_hoursInfo);
			holder.tv_learningTime = (TextView) convertView.findViewById(R.id.tv_learningTime);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_sendLocation.setText("发单地点："+json.Data[position].Place);
		// Course, option and duration are joined by full-width spaces. For example, Duration "2"
		// ends the text with "2课时".
		holder.tv_hoursInfo.setText("课时信息："+json.Data[position].Course+"　"+json.Data[position].Option+"　"+json.Data[position].Duration+"课时");
		holder.tv_learningTime.setText("学车时间："+json.Data[position].StartDate);
		return convertView;
	}

	private class ViewHolder
	{
		private TextView tv_sendLocation,tv_hoursInfo,tv_learningTime;
		
		
	}
}
