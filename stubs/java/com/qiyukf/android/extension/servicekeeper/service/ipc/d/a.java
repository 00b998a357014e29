/* Stand-in for the Qiyu SDK's IPC connection listener (the SDK is not served by any registry). */
package com.qiyukf.android.extension.servicekeeper.service.ipc.d;

public interface a {
    /** The client is attached to the IPC server. */
    void c();
}
