/* Stand-in for XUI's BadgeView (not served by any registry): draws the badge in the target view's overlay. */
package com.xuexiang.xui.widget.textview.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

public class BadgeView extends Drawable implements Badge {
    private final DisplayMetrics metrics;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect badgeRect = new Rect();
    private final View.OnLayoutChangeListener onTargetLayout =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> setBounds(0, 0, right - left, bottom - top);
    private View target;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX, offsetY, padding;
    private int number;

    public BadgeView(Context context) {
        metrics = context.getResources().getDisplayMetrics();
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, metrics));
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
    }

    @Override
    public Badge bindTarget(View target) {
        if (this.target != null) {
            this.target.removeOnLayoutChangeListener(onTargetLayout);
            this.target.getOverlay().remove(this);
        }
        this.target = target;
        setBounds(0, 0, target.getWidth(), target.getHeight());
        target.addOnLayoutChangeListener(onTargetLayout);
        target.getOverlay().add(this);
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidateSelf();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidateSelf();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? dp(padding) : padding;
        invalidateSelf();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, metrics) : size);
        invalidateSelf();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        invalidateSelf();
        return this;
    }

    /**
     * The animate flag is ignored here, and the badge just clears at once; XUI's BadgeView plays a
     * burst animation when animate is true.
     */
    @Override
    public void hide(boolean animate) {
        setBadgeNumber(0);
    }

    @Override
    public void draw(Canvas canvas) {
        // A negative number hides the badge here as well, while XUI's BadgeView shows a bare dot
        // without a number.
        if (number <= 0) {
            return;
        }
        String text = number > 99 ? "99+" : String.valueOf(number);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float height = fm.descent - fm.ascent + 2 * padding;
        float width = Math.max(height, textPaint.measureText(text) + 2 * padding);
        Gravity.apply(gravity, (int) width, (int) height, getBounds(), (int) offsetX, (int) offsetY, badgeRect,
                target != null ? target.getLayoutDirection() : View.LAYOUT_DIRECTION_LTR);
        canvas.drawRoundRect(new RectF(badgeRect), height / 2, height / 2, backgroundPaint);
        canvas.drawText(text, badgeRect.exactCenterX(), badgeRect.exactCenterY() - (fm.ascent + fm.descent) / 2, textPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics);
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
