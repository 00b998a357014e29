/* Stand-in for the Qiyu SDK's IPC client binder interface (the SDK is not served by any registry). */
package com.qiyukf.android.extension.servicekeeper.service.ipc.b;

import com.qiyukf.android.extension.servicekeeper.service.ipc.a.c;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.g;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.h;

public interface a {
    /** Binds the IPC service. */
    void a();

    void a(c keeper);

    void b(c keeper);

    /** Detaches and unbinds. */
    void b();

    /** The IPC server, once connected. */
    g c();

    h d();
}
