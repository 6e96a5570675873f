/*
 * Abstract click listener that forwards to onDebouncedClick. It drops repeat clicks on the same
 * view id that fall inside the delay window.
 */
package com.telbevik.malltoc;

import android.view.View;

import java.util.Calendar;

/**
 * 防抖处理点击事件
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
	//两次点击按钮之间的点击间隔不能少于1秒（间隔超过1秒才会记录成一次合理的点击）
	private static final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;
	private int lastClickId = -1;

	@Override
	public void onClick(View v) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		int id = v.getId();
		// Example: clicks on the same id at 0, 800 and 1001 ms forward the first and third. A
		// rejected click does not move lastClickTime. A different id always passes and restarts
		// the window.
		if (lastClickId == id) {
			if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				onDebouncedClick(v);
			}
		} else {
			lastClickId = id;
			lastClickTime = currentTime;
			onDebouncedClick(v);
		}

	}

	protected abstract void onDebouncedClick(View v);
}
