/* Stand-in for the Qiyu SDK's IPC client binder interface (the SDK is not served by any registry). */
package com.qiyukf.android.extension.servicekeeper.service.ipc.b;

import com.qiyukf.android.extension.servicekeeper.service.ipc.a.c_2;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.g_2;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.h_2;

public interface a_2 {
    /** Binds the IPC service. */
    void a();

    void a(c_2 keeper);

    void b(c_2 keeper);

    /** Detaches and unbinds. */
    void b();

    /** The IPC server, once connected. */
    g_2 c();

    h_2 d();
}
