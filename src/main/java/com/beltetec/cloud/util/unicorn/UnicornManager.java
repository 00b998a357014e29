package com.beltetec.cloud.util.unicorn;

import android.content.Context;

import com.beltetec.cloud.R;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.pop.POPManager;
import com.qiyukf.unicorn.api.pop.Session;

import java.util.List;

/**
 * The app's entry to the Qiyu customer service (configured in CloudApplication).
 */
public class UnicornManager {

    /**
     * The listener stays registered with the SDK until it is removed there; this class keeps no
     * reference to it.
     */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener) {
        Unicorn.addUnreadCountChangeListener(listener, true);
    }

    public static List<Session> getSessionList() {
        return POPManager.getSessionList();
    }

    /**
     * Opens the customer-service screen, titled with the app name.
     */
    public static void inToUnicorn(Context context) {
        Unicorn.openServiceActivity(context, context.getString(R.string.app_name));
    }

    public static void logout() {
        // Ends only the customer-service session; the app's token and preferences are left as they
        // are.
        Unicorn.logout();
    }
}
