/* Stand-in for XUI's ImageLoader (not served by any registry): loads a URL, file or Drawable into an ImageView with Glide. */
package com.xuexiang.xui.widget.imageview;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;

public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {}

    public static ImageLoader get() {
        return INSTANCE;
    }

    /** Shows placeholder until path (a URL, Uri, File, resource id or Drawable) has loaded, and when it fails. */
    public void loadImage(ImageView imageView, Object path, Drawable placeholder, DiskCacheStrategyEnum strategy) {
        RequestBuilder<Drawable> request = path instanceof Drawable
                ? Glide.with(imageView).load((Drawable) path)
                : Glide.with(imageView).load(path);
        request.placeholder(placeholder)
                .diskCacheStrategy(strategy.getStrategy())
                .into(imageView);
    }
}
