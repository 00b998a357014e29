/* Stand-in for the Qiyu SDK's IPC service info (the SDK is not served by any registry): names the client process. */
package com.qiyukf.android.extension.servicekeeper.service.ipc.h;

public class h {
    public final String a;

    public h(String name) {
        this.a = name;
    }

    @Override
    public String toString() {
        return a;
    }
}
