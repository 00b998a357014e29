/* Stand-in for the Qiyu SDK's IPC server interface (the SDK is not served by any registry), in the AIDL interface/Stub form, in-process only. */
package com.qiyukf.android.extension.servicekeeper.service.ipc.h;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface g extends IInterface {
    /** Attaches a client; done is called once it is attached. */
    void a(h serviceInfo, com.qiyukf.android.extension.servicekeeper.service.ipc.h.a binder, c done) throws RemoteException;

    /** Detaches a client; done is called once it is detached. */
    void b(h serviceInfo, com.qiyukf.android.extension.servicekeeper.service.ipc.h.a binder, c done) throws RemoteException;

    abstract class a extends Binder implements g {
        public a() {
            attachInterface(this, g.class.getName());
        }

        /** The server behind a binder of this process, or null. */
        public static g a(IBinder binder) {
            // Unlike AIDL's asInterface, a remote binder gives null, not a proxy.
            IInterface local = binder == null ? null : binder.queryLocalInterface(g.class.getName());
            return local instanceof g ? (g) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
