/* Stand-in for XUI's RadiusImageView (not served by any registry): an ImageView with rounded corners (app:riv_cornerRadius). */
package com.xuexiang.xui.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.xuexiang.xui.R;

public class RadiusImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final float cornerRadius;

    public RadiusImageView(Context context) {
        this(context, null);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadiusImageView);
        cornerRadius = a.getDimension(R.styleable.RadiusImageView_riv_cornerRadius, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            clip.reset();
            clip.addRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
