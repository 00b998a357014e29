/* Stand-in for the Qiyu SDK's session manager (the SDK is not served by any registry). */
package com.qiyukf.unicorn.api.pop;

import com.qiyukf.unicorn.CustomerService;

import java.util.List;

public final class POPManager {
    private POPManager() {}

    /** The sessions that have messages. */
    public static List<Session> getSessionList() {
        return CustomerService.getSessionList();
    }
}
