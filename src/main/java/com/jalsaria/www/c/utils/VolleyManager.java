/*
 * Builds the single instance lazily on first request. It holds one ImageLoader whose request queue
 * gets the application context, so the passed context itself is not stored.
 */
package com.jalsaria.www.c.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.jalsaria.www.c.R;

/**
 * One Volley queue for the whole app; loads pictures from an address into an ImageView, with
 * photo_icon while loading and on failure.
 */
public class VolleyManager {
	private static VolleyManager volleyManager;
	private ImageLoader imageLoader;

	private VolleyManager(Context context) {
		// An LruCache with the default sizeOf counts entries, so at most twenty pictures stay in
		// memory, keyed by the string ImageLoader hands over.
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
		imageLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()), new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	/**
	 * Synchronized, so concurrent first calls cannot build two instances.
	 */
	public static synchronized VolleyManager getInstance(Context context) {
		if (volleyManager == null) {
			volleyManager = new VolleyManager(context);
		}
		return volleyManager;
	}

	public void display(ImageView view, String url) {
		imageLoader.get(url, ImageLoader.getImageListener(view, R.drawable.photo_icon, R.drawable.photo_icon));
	}
}
