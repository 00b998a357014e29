/* Stand-in for the Qiyu SDK's IPC service (the SDK is not served by any registry): a bound service in the app's process
   whose server acknowledges the clients that attach and detach. */
package com.qiyukf.android.extension.servicekeeper.service.ipc.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.qiyukf.android.extension.servicekeeper.service.ipc.h.c_2;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.g_2;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.h_2;

public class IPCCommunicationAndroidService extends Service {
    private final g_2.a_2 server = new g_2.a_2() {
        @Override
        public void a(h_2 serviceInfo, com.qiyukf.android.extension.servicekeeper.service.ipc.h.a_2 binder, c_2 done) throws RemoteException {
            com.qiyukf.android.extension.g.a_2.b("[IPCServer]attach " + serviceInfo);
            done.a();
        }

        @Override
        public void b(h_2 serviceInfo, com.qiyukf.android.extension.servicekeeper.service.ipc.h.a_2 binder, c_2 done) throws RemoteException {
            com.qiyukf.android.extension.g.a_2.b("[IPCServer]detach " + serviceInfo);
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
