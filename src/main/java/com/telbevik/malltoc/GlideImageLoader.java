/*
 * Banner image loader that hands each path to Glide, showing the same shape drawable while loading
 * and on error.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		RequestOptions options = new RequestOptions().error(R.drawable.shape_f6f6f6).placeholder(R.drawable.shape_f6f6f6);
		Glide.with(context).load(path).apply(options).into(imageView);
	}
}
