/* Stand-in for the Qiyu SDK's IPC client callback (the SDK is not served by any registry), in the AIDL interface/Stub form, in-process only. */
package com.qiyukf.android.extension.servicekeeper.service.ipc.h;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface b extends IInterface {
    /** A payload for the client's service with this unique id. */
    void a(String uniqueId, e payload) throws RemoteException;

    abstract class a extends Binder implements b {
        public a() {
            attachInterface(this, b.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
