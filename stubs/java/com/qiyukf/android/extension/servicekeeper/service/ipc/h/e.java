/* Stand-in for the Qiyu SDK's IPC payload (the SDK is not served by any registry): what a server sends to a client's services. */
package com.qiyukf.android.extension.servicekeeper.service.ipc.h;

public class e {
}
