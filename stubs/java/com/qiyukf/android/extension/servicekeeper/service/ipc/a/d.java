/* Stand-in for the Qiyu SDK's IPC service type (the SDK is not served by any registry): a service that a keeper holds. */
package com.qiyukf.android.extension.servicekeeper.service.ipc.a;

public interface d {
}
