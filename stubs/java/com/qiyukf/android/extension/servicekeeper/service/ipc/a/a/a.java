/* Stand-in for the Qiyu SDK's IPC delegate service (the SDK is not served by any registry): takes the payloads sent to it. */
package com.qiyukf.android.extension.servicekeeper.service.ipc.a.a;

import com.qiyukf.android.extension.servicekeeper.service.ipc.a.d;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.e;

public interface a extends d {
    void a(e payload);
}
