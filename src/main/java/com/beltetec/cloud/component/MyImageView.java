package com.beltetec.cloud.component;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * ShapeableImageView that can show an image from a URL (loaded by Glide).
 */
public class MyImageView extends ShapeableImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageURL(String url) {
        // Glide ties the load to this view's lifecycle, and a later call replaces a load still
        // pending on this view.
        Glide.with(this).load(url).into(this);
    }
}
