/* Stand-in for the Qiyu SDK's IPC service keeper (the SDK is not served by any registry): finds a service by its unique id. */
package com.qiyukf.android.extension.servicekeeper.service.ipc.a;

public interface c {
    /** The service with this unique id, or null. */
    d b(String uniqueId);
}
