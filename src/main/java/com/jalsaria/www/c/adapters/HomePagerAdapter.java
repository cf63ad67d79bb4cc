/*
 * Feeds a ViewPager from a list of page views set beforehand. Each page is added to the container
 * when shown and removed when destroyed, and the view itself serves as the page key.
 */
package com.jalsaria.www.c.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The three pages of the home screen: my, receiving and discover.
 */
public class HomePagerAdapter extends PagerAdapter {

	private ArrayList<View> views;

	public void setViews(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity check is enough to match a
		// view to its page.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
