/* Stand-in for the Qiyu SDK's IPC done-callback (the SDK is not served by any registry), in the AIDL interface/Stub form, in-process only. */
package com.qiyukf.android.extension.servicekeeper.service.ipc.h;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface c extends IInterface {
    void a() throws RemoteException;

    abstract class a extends Binder implements c {
        public a() {
            attachInterface(this, c.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
