/* Stand-in for the Qiyu SDK's IPC binder wrapper (the SDK is not served by any registry): a client's info and its binder. */
package com.qiyukf.android.extension.servicekeeper.service.ipc.h;

import android.os.IBinder;

public class a {
    public final h a;
    public final IBinder b;

    public a(h serviceInfo, IBinder binder) {
        this.a = serviceInfo;
        this.b = binder;
    }
}
