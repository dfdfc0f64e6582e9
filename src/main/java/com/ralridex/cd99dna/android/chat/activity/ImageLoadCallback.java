/*
 * Receives AsyncImageLoader results for one fixed ImageView and puts the loaded drawable into it,
 * whatever position value is passed.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ralridex.cd99dna.android.chy.util.AsyncImageLoader.ImageCallback;

/**
 * 图片加载回调
 */
class ImageLoadCallback implements ImageCallback
{
	final CD99DNAActivity activity;
	final ImageView imageView;
	
	ImageLoadCallback(CD99DNAActivity activity, ImageView imageView)
	{
		super();
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onStart(Integer position)
	{
	}

	@Override
	public void onLoaded(Integer position, Drawable drawable)
	{
		imageView.setImageDrawable(drawable);
	}

	/**
	 * Start and failure are ignored, so a failed load leaves whatever image the view already
	 * showed.
	 */
	@Override
	public void onFailure(Integer position)
	{
		
	}
	
}
