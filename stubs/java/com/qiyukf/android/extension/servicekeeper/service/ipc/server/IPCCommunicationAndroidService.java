/* Stand-in for the Qiyu SDK's IPC service (the SDK is not served by any registry): a bound service in the app's process
   whose server acknowledges the clients that attach and detach. */
package com.qiyukf.android.extension.servicekeeper.service.ipc.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.qiyukf.android.extension.servicekeeper.service.ipc.h.c;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.g;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.h;

public class IPCCommunicationAndroidService extends Service {
    private final g.a server = new g.a() {
        @Override
        public void a(h serviceInfo, com.qiyukf.android.extension.servicekeeper.service.ipc.h.a binder, c done) throws RemoteException {
            com.qiyukf.android.extension.g.a.b("[IPCServer]attach " + serviceInfo);
            done.a();
        }

        @Override
        public void b(h serviceInfo, com.qiyukf.android.extension.servicekeeper.service.ipc.h.a binder, c done) throws RemoteException {
            com.qiyukf.android.extension.g.a.b("[IPCServer]detach " + serviceInfo);
            done.a();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return server;
    }

    /** Binds the service, creating it when needed. */
    public static void a(Context context, ServiceConnection connection) {
        context.bindService(new Intent(context, IPCCommunicationAndroidService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public static void b(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }
}
