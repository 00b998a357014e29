/* Stand-in for XUI's HorizontalProgressView (not served by any registry): a rounded horizontal bar showing 0-100. */
package com.xuexiang.xui.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HorizontalProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public HorizontalProgressView(Context context) {
        this(context, null);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFE0E0E0);
        progressPaint.setColor(0xFF2196F3);
    }

    /** Progress in percent, kept within 0-100. */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2;
        canvas.drawRoundRect(left, top, right, bottom, radius, radius, trackPaint);
        if (progress > 0) {
            canvas.drawRoundRect(left, top, left + (right - left) * progress / 100, bottom, radius, radius, progressPaint);
        }
    }
}
