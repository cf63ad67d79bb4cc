/*
 * Shows one of two message kinds in the same rows: Type 1 selects the system messages given to
 * setSysMessage, and Type 0 the personal ones given to setUserMessage. The caller sets the type
 * and the array, then refreshes the list. getCount, getItem and getView all branch on the same
 * Type, so the type must match the array that was set. Rows are recycled through a ViewHolder
 * stored in the view's tag.
 */
package com.jalsaria.www.c.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.bean.UserMessageBean.SysMessage;
import com.jalsaria.www.c.bean.UserMessageBean.UserMessage;
import com.jalsaria.www.c.utils.VolleyManager;
import com.jalsaria.www.c.view.RoundnessImageView;

public class UserMessageListAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Defaults to 0, so personal messages show until setType says otherwise. Any value other than
	 * 0 or 1 gives an empty list.
	 */
	private int Type;
	private UserMessage[] userData;
	private SysMessage[] sysData;

	public UserMessageListAdapter(Context context)
	{
		this.context = context;
	}
	public void setType(int type){
		this.Type = type;
	}
	public void setUserMessage(UserMessage[] userData)
	{
		this.userData = userData;
	}
	public void setSysMessage(SysMessage[] sysData){
		this.sysData = sysData;
	}

	@Override
	public int getCount()
	{
		// A null array for the chosen type counts as zero rows, so the list can be shown before
		// any data arrives.
		if(Type==1&&sysData!=null) return sysData.length;//系统消息
		else if(Type==0&&userData!=null) return userData.length;//个人消息
		else return 0;
	}

	@Override
	public Object getItem(int position)
	{
		// There is no null check here. This is reached only for positions below the count, and the
		// count is zero when the array is null.
		if(Type==1) return sysData[position];//系统消息
		else if(Type==0) return userData[position];//个人消息
		else return null;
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
			convertView = View.inflate(context, R.layout.message_center_item, null);
			holder.tv_UserMessage_Content = (TextView) convertView.findViewById(R.id.tv_UserMessage_Content);
			holder.tv_UserMessage_CreateDate = (TextView) convertView.findViewById(R.id.tv_UserMessage_CreateDate);
			holder.tv_UserMessage_Name = (TextView) convertView.findViewById(R.id.tv_UserMessage_Name);
			holder.iv_UserMessage_Image = (RoundnessImageView) convertView.findViewById(R.id.iv_UserMessage_Image);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// System rows clear the name field. Personal rows load an avatar, with a local
		// fallback.
		if(Type==1){//系统消息
			holder.tv_UserMessage_Name.setText("");
			holder.tv_UserMessage_Content.setText(sysData[position].Content);
			holder.tv_UserMessage_CreateDate.setText(sysData[position].CreateDate);
			// Every system row uses the same local icon, which replaces any avatar left by a
			// recycled personal row.
			holder.iv_UserMessage_Image.setImageResource(R.drawable.system_message_icon);
			
		}else if(Type==0){//个人消息
			holder.tv_UserMessage_Content.setText(userData[position].Content);
			holder.tv_UserMessage_CreateDate.setText(userData[position].CreateDate);
			holder.tv_UserMessage_Name.setText(userData[position].Name);
			// Both a null Image and an empty one take the local photo icon. Any other value is
			// handed to VolleyManager to display.
			if(userData[position].Image==null||userData[position].Image.equals("")){
				holder.iv_UserMessage_Image.setImageResource(R.drawable.photo_icon);
			}else{
				VolleyManager.getInstance(context).display(holder.iv_UserMessage_Image, userData[position].Image);
			}
		}
		return convertView;
	}

	private class ViewHolder
	{
		private TextView tv_UserMessage_Content,tv_UserMessage_CreateDate,tv_UserMessage_Name;
		private RoundnessImageView iv_UserMessage_Image;
	}
}
