/*
 * Factory methods for preset styles. Each returns a new TextBuilder or ButtonStyleBuilder set with
 * a color resource and a text size of 16 or 18, and callers can chain more setters before use.
 */
package com.telbevik.malltoc;

import android.graphics.Typeface;

/**
 * 富文本
 */
public class TextStyles {



	/**
	 * 能够创建标题样式文本
	 *
	 * @return
	 */
	public static TextBuilder createTitleStyle() {
		return new TextBuilder()
				.setTextTag(R.color.color_333333)
				.setTextSize(18)
				.setTypefaceStyle(Typeface.NORMAL);
	}

	/**
	 * 能够创建副标题样式文本
	 *
	 * @return
	 */
	public static TextBuilder createSubtitleStyle() {
		return new TextBuilder()
				.setTextTag(R.color.color_666666)
				.setTextSize(16);
	}

	/**
	 * 创建一个红色价格文本
	 *
	 * @return
	 */
	public static ButtonStyleBuilder createRedPriceStyle() {
		return new ButtonStyleBuilder()
				.setTextColor(R.color.color_FF5555)
				.setTextSize(18);
	}



	/**
	 * 深色样式文本
	 *
	 * @return
	 */
	public static ButtonStyleBuilder createDarkTextStyle() {
		return new ButtonStyleBuilder()
				.setTextColor(R.color.color_333333)
				.setTextSize(18);

	}


}
