/* Stand-in for the Qiyu SDK's IPC delegate service (the SDK is not served by any registry): takes the payloads sent to it. */
package com.qiyukf.android.extension.servicekeeper.service.ipc.a.a;

import com.qiyukf.android.extension.servicekeeper.service.ipc.a.d_2;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.e_2;

public interface a_2 extends d_2 {
    void a(e_2 payload);
}
