/* Stand-in for the Qiyu SDK's IPC server interface (the SDK is not served by any registry), in the AIDL interface/Stub form, in-process only. */
package com.qiyukf.android.extension.servicekeeper.service.ipc.h;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface g_2 extends IInterface {
    /** Attaches a client; done is called once it is attached. */
    void a(h_2 serviceInfo, com.qiyukf.android.extension.servicekeeper.service.ipc.h.a_2 binder, c_2 done) throws RemoteException;

    /** Detaches a client; done is called once it is detached. */
    void b(h_2 serviceInfo, com.qiyukf.android.extension.servicekeeper.service.ipc.h.a_2 binder, c_2 done) throws RemoteException;

    abstract class a_2 extends Binder implements g_2 {
        public a_2() {
            attachInterface(this, g_2.class.getName());
        }

        /** The server behind a binder of this process, or null. */
        public static g_2 a(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(g_2.class.getName());
            return local instanceof g_2 ? (g_2) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
