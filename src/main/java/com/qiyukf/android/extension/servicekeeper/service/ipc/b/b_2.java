package com.qiyukf.android.extension.servicekeeper.service.ipc.b;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.qiyukf.android.extension.servicekeeper.service.ipc.a.c_2;
import com.qiyukf.android.extension.servicekeeper.service.ipc.a.d_2;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.e_2;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.g_2;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.h_2;
import com.qiyukf.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Set;

public class b_2 implements a_2 {

    private static final String a = "b";
    private Context b;
    // IPC server obtained from the bound service
    private g_2 f;
    // whether the IPC service is currently bound
    private boolean c;
    private h_2 g;
    // binder wrapper handed to the IPC server on attach/detach
    private com.qiyukf.android.extension.servicekeeper.service.ipc.h.a_2 e;
    // connection listeners, held weakly
    private Set<WeakReference<com.qiyukf.android.extension.servicekeeper.service.ipc.d.a_2>> h;
    // set once the IPC server has answered an attach or detach
    private boolean d;
    // bound service keepers
    private Set<c_2> i = new LinkedHashSet<>();
    private final IBinder j = new com.qiyukf.android.extension.servicekeeper.service.ipc.h.b_2.a_2() {
        @Override
        public final void a(String uniqueId, e_2 p) throws RemoteException {
            com.qiyukf.android.extension.g.a_2.a("[IPCClientBinder]clientBinder, onReceive, type: " + uniqueId + ", p: " + p
                    + ", pid: " + android.os.Process.myPid());
            if (com.qiyukf.android.extension.c.a_2.a(b_2.this.i)) {
                return;
            }
            boolean handled = false;
            for (c_2 keeper : b_2.this.i) {
                d_2 service = keeper.b(uniqueId);
                if (service instanceof com.qiyukf.android.extension.servicekeeper.service.ipc.a.a.a_2) {
                    com.qiyukf.android.extension.servicekeeper.service.ipc.a.a.a_2 delegate = (com.qiyukf.android.extension.servicekeeper.service.ipc.a.a.a_2) service;
                    delegate.a(p);
                    handled = true;
                }
            }
            if (!handled) {
                com.qiyukf.android.extension.g.a_2.c("[IPCClientBinder]binder.onReceive, the service uniqueId[" + uniqueId + "] not found !"
                        + ", bindServiceKeepers.size: " + b_2.this.i.size());
            }
        }
    };

    /**
     * IPC Service 绑定监听.
     */
    private ServiceConnection k = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            c = true;
            d = false;
            f = g_2.a_2.a(service);
            com.qiyukf.android.extension.g.a_2.a("[IPCClientBinder]serviceConnection.onServiceConnected, ipcServer: " + f);

            if (e == null) {
                throw new IllegalArgumentException("[" + a + "]serviceConnection.onServiceConnected, binderWrapper is null !");
            }

            e();

            try {
                if (f != null) {
                    f.a(g, e, new com.qiyukf.android.extension.servicekeeper.service.ipc.h.c_2.a_2() {
                        @Override
                        public final void a() throws RemoteException {
                            b_2.this.d = true;
                            if (!com.qiyukf.android.extension.c.a_2.a(b_2.this.h)) {
                                for (WeakReference<com.qiyukf.android.extension.servicekeeper.service.ipc.d.a_2> ref : b_2.this.h) {
                                    if (ref != null) {
                                        com.qiyukf.android.extension.servicekeeper.service.ipc.d.a_2 listener = ref.get();
                                        if (listener != null) {
                                            listener.c();
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            } catch (RemoteException e) {
                com.qiyukf.android.extension.g.a_2.a("[" + a + "]serviceConnection.onServiceConnected error: ", e);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            com.qiyukf.android.extension.g.a_2.a("[IPCClientBinder]serviceConnection, onServiceDisconnected, name: " + name);
            c = false;
            d = false;
            if (e == null) {
                com.qiyukf.android.extension.g.a_2.c("[" + a + "]serviceConnection.onServiceDisconnected, binderWrapper is null !");
                return;
            }
            try {
                i();
            } catch (Throwable e) {
                com.qiyukf.android.extension.g.a_2.a("[" + a + "]serviceConnection.onServiceDisconnected detach error: ", e);
            }

            f();
        }
    };

    public b_2(Context context, h_2 serviceInfo) {
        this.b = context;
        this.g = serviceInfo;
    }

    @Override
    public final void a() {
        h();
    }

    private void h() {
        this.e = new com.qiyukf.android.extension.servicekeeper.service.ipc.h.a_2(g, j);
        IPCCommunicationAndroidService.a(b, k);
    }

    @Override
    public final void a(c_2 keeper) {
        i.add(keeper);
    }

    @Override
    public final void b(c_2 keeper) {
        i.remove(keeper);
    }

    private void i() throws RemoteException {
        if (f == null || this.e == null) {
            return;
        }

        com.qiyukf.android.extension.g.a_2.a("[IPCClientBinder]detach...");
        c = false;
        try {
            f.b(g, this.e, new com.qiyukf.android.extension.servicekeeper.service.ipc.h.c_2.a_2() {
                @Override
                public final void a() throws RemoteException {
                    b_2.this.d = true;
                    if (!com.qiyukf.android.extension.c.a_2.a(b_2.this.h)) {
                        for (WeakReference<com.qiyukf.android.extension.servicekeeper.service.ipc.d.a_2> ref : b_2.this.h) {
                            if (ref != null) {
                                ref.get();
                            }
                        }
                    }
                }
            });
        } catch (Throwable e) {
            com.qiyukf.android.extension.g.a_2.a("[IPCClientBinder]detach, ipcServer.detach error: ", e);
        } finally {
            f = null;
            this.e = null;
        }
    }

    protected final void e() {
        if (!com.qiyukf.android.extension.c.a_2.a(h)) {
            for (WeakReference<com.qiyukf.android.extension.servicekeeper.service.ipc.d.a_2> ref : h) {
                if (ref != null) {
                    ref.get();
                }
            }
        }
    }

    protected final void f() {
        com.qiyukf.android.extension.g.a_2.b("[IPCClientBinder]onServiceDisconnectedException, reconnect()...");
        j();
        h();
    }

    private void j() {
        if (com.qiyukf.android.extension.g.a_2.a()) {
            com.qiyukf.android.extension.g.a_2.a("[IPCClientBinder]onServiceDisconnected...");
        }
        if (!com.qiyukf.android.extension.c.a_2.a(h)) {
            for (WeakReference<com.qiyukf.android.extension.servicekeeper.service.ipc.d.a_2> ref : h) {
                if (ref != null) {
                    ref.get();
                }
            }
        }
    }

    @Override
    public final void b() {
        try {
            i();
            IPCCommunicationAndroidService.b(b, k);
            c = false;
            j();
        } catch (Throwable e) {
            com.qiyukf.android.extension.g.a_2.a("[IIPCClientBinder]destroy, detach error, e: ", e);
        }
        i.clear();
    }

    @Override
    public final g_2 c() {
        return f;
    }

    @Override
    public final h_2 d() {
        return g;
    }

    public final void a(com.qiyukf.android.extension.servicekeeper.service.ipc.d.a_2 connectionListener) {
        if (h == null) {
            h = new LinkedHashSet<>();
        }
        for (WeakReference<com.qiyukf.android.extension.servicekeeper.service.ipc.d.a_2> ref : h) {
            com.qiyukf.android.extension.servicekeeper.service.ipc.d.a_2 item = ref.get();
            if (com.qiyukf.android.extension.c.c_2.a(item, connectionListener)) {
                return;
            }
        }
        h.add(new WeakReference<>(connectionListener));
    }

}
