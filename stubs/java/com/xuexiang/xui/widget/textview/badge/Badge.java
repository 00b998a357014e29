/* Stand-in for XUI's Badge (not served by any registry): a number badge drawn over a target view. */
package com.xuexiang.xui.widget.textview.badge;

import android.view.View;

public interface Badge {
    Badge bindTarget(View target);

    /** A {@link android.view.Gravity} combination within the target. */
    Badge setBadgeGravity(int gravity);

    /** Distance from the gravity edges; dp when isDpValue, else px. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    /** Shows the number; 0 or less hides the badge. */
    Badge setBadgeNumber(int number);

    void hide(boolean animate);
}
