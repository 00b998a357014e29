package com.qiyukf.android.extension.servicekeeper.service.ipc.b;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.qiyukf.android.extension.servicekeeper.service.ipc.a.c;
import com.qiyukf.android.extension.servicekeeper.service.ipc.a.d;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.e;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.g;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.h;
import com.qiyukf.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Binds IPCCommunicationAndroidService, hands e to f once connected, and binds again after the
 * service disconnects; a() starts this and b() ends it.
 */
public class b implements a {

    private static final String a = "b";
    private Context b;
    // IPC server obtained from the bound service
    private g f;
    // whether the IPC service is currently bound
    private boolean c;
    private h g;
    // binder wrapper handed to the IPC server on attach/detach
    private com.qiyukf.android.extension.servicekeeper.service.ipc.h.a e;
    // connection listeners, held weakly
    private Set<WeakReference<com.qiyukf.android.extension.servicekeeper.service.ipc.d.a>> h;
    // set once the IPC server has answered an attach or detach
    private boolean d;
    // bound service keepers
    private Set<c> i = new LinkedHashSet<>();
    /**
     * The payload goes to every keeper whose b(uniqueId) is a ...ipc.a.a.a, so more than one
     * keeper can receive the same payload.
     */
    private final IBinder j = new com.qiyukf.android.extension.servicekeeper.service.ipc.h.b.a() {
        @Override
        public final void a(String uniqueId, e p) throws RemoteException {
            com.qiyukf.android.extension.g.a.a("[IPCClientBinder]clientBinder, onReceive, type: " + uniqueId + ", p: " + p
                    + ", pid: " + android.os.Process.myPid());
            if (com.qiyukf.android.extension.c.a.a(b.this.i)) {
                return;
            }
            boolean handled = false;
            for (c keeper : b.this.i) {
                d service = keeper.b(uniqueId);
                if (service instanceof com.qiyukf.android.extension.servicekeeper.service.ipc.a.a.a) {
                    com.qiyukf.android.extension.servicekeeper.service.ipc.a.a.a delegate = (com.qiyukf.android.extension.servicekeeper.service.ipc.a.a.a) service;
                    delegate.a(p);
                    handled = true;
                }
            }
            // The payload is only logged when no keeper took it, including when every keeper's
            // b(uniqueId) returns null.
            if (!handled) {
                com.qiyukf.android.extension.g.a.c("[IPCClientBinder]binder.onReceive, the service uniqueId[" + uniqueId + "] not found !"
                        + ", bindServiceKeepers.size: " + b.this.i.size());
            }
        }
    };

    /**
     * IPC Service 绑定监听.
     */
    private ServiceConnection k = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            // d is reset here and turns true only once f answers through the callback below, so d
            // always refers to the current connection.
            c = true;
            d = false;
            f = com.qiyukf.android.extension.servicekeeper.service.ipc.h.g.a.a(service);
            com.qiyukf.android.extension.g.a.a("[IPCClientBinder]serviceConnection.onServiceConnected, ipcServer: " + f);

            // h() assigns e before it binds, so e is null here only if i() has run since then; the
            // exception is thrown inside the connection callback.
            if (e == null) {
                throw new IllegalArgumentException("[" + a + "]serviceConnection.onServiceConnected, binderWrapper is null !");
            }

            e();

            try {
                // When f is null nothing is handed over, d stays false and no listener's c() runs.
                if (f != null) {
                    f.a(g, e, new com.qiyukf.android.extension.servicekeeper.service.ipc.h.c.a() {
                        @Override
                        public final void a() throws RemoteException {
                            // d is set before the listeners run, so a listener already sees it
                            // true.
                            b.this.d = true;
                            if (!com.qiyukf.android.extension.c.a.a(b.this.h)) {
                                for (WeakReference<com.qiyukf.android.extension.servicekeeper.service.ipc.d.a> ref : b.this.h) {
                                    if (ref != null) {
                                        com.qiyukf.android.extension.servicekeeper.service.ipc.d.a listener = ref.get();
                                        if (listener != null) {
                                            // Only listeners still held by their WeakReference are
                                            // told; collected ones are skipped, not removed.
                                            listener.c();
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            } catch (RemoteException e) {
                // The failure is only logged: the service stays bound with c true and d false, and
                // there is no retry.
                com.qiyukf.android.extension.g.a.a("[" + a + "]serviceConnection.onServiceConnected error: ", e);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            com.qiyukf.android.extension.g.a.a("[IPCClientBinder]serviceConnection, onServiceDisconnected, name: " + name);
            c = false;
            d = false;
            // e is null once i() has run, after b() or an earlier disconnect, so this returns
            // without binding again.
            if (e == null) {
                com.qiyukf.android.extension.g.a.c("[" + a + "]serviceConnection.onServiceDisconnected, binderWrapper is null !");
                return;
            }
            try {
                // A failed detach is logged and the rebind in f() still runs.
                i();
            } catch (Throwable e) {
                com.qiyukf.android.extension.g.a.a("[" + a + "]serviceConnection.onServiceDisconnected detach error: ", e);
            }

            // j() then h(): a new e is built and the service is bound again, so the client rebinds
            // after every disconnect while e is set.
            f();
        }
    };

    public b(Context context, h serviceInfo) {
        this.b = context;
        this.g = serviceInfo;
    }

    @Override
    public final void a() {
        h();
    }

    private void h() {
        // e must be assigned before binding, since onServiceConnected throws when it finds e null.
        this.e = new com.qiyukf.android.extension.servicekeeper.service.ipc.h.a(g, j);
        IPCCommunicationAndroidService.a(b, k);
    }

    @Override
    public final void a(c keeper) {
        // A LinkedHashSet, so adding the same keeper again keeps one entry; keepers are iterated
        // in the order they were added.
        i.add(keeper);
    }

    @Override
    public final void b(c keeper) {
        i.remove(keeper);
    }

    private void i() throws RemoteException {
        // Once f or e is null this returns at once, so a second call does nothing.
        if (f == null || this.e == null) {
            return;
        }

        com.qiyukf.android.extension.g.a.a("[IPCClientBinder]detach...");
        // c is cleared before detaching, so it reads false even while the call to f is pending.
        c = false;
        try {
            f.b(g, this.e, new com.qiyukf.android.extension.servicekeeper.service.ipc.h.c.a() {
                @Override
                public final void a() throws RemoteException {
                    b.this.d = true;
                    if (!com.qiyukf.android.extension.c.a.a(b.this.h)) {
                        for (WeakReference<com.qiyukf.android.extension.servicekeeper.service.ipc.d.a> ref : b.this.h) {
                            if (ref != null) {
                                ref.get();
                            }
                        }
                    }
                }
            });
        } catch (Throwable e) {
            com.qiyukf.android.extension.g.a.a("[IPCClientBinder]detach, ipcServer.detach error: ", e);
        } finally {
            // The finally block clears both even when detach throws; c() returns null from then
            // on.
            f = null;
            this.e = null;
        }
    }

    protected final void e() {
        if (!com.qiyukf.android.extension.c.a.a(h)) {
            for (WeakReference<com.qiyukf.android.extension.servicekeeper.service.ipc.d.a> ref : h) {
                if (ref != null) {
                    ref.get();
                }
            }
        }
    }

    protected final void f() {
        com.qiyukf.android.extension.g.a.b("[IPCClientBinder]onServiceDisconnectedException, reconnect()...");
        j();
        h();
    }

    private void j() {
        if (com.qiyukf.android.extension.g.a.a()) {
            com.qiyukf.android.extension.g.a.a("[IPCClientBinder]onServiceDisconnected...");
        }
        if (!com.qiyukf.android.extension.c.a.a(h)) {
            for (WeakReference<com.qiyukf.android.extension.servicekeeper.service.ipc.d.a> ref : h) {
                if (ref != null) {
                    ref.get();
                }
            }
        }
    }

    @Override
    public final void b() {
        try {
            // The detach goes through f before unbinding; it also nulls e, so a later
            // onServiceDisconnected returns without rebinding.
            i();
            IPCCommunicationAndroidService.b(b, k);
            c = false;
            j();
        } catch (Throwable e) {
            // When any step throws, the steps after it are skipped, c included, but the keepers
            // below are still cleared.
            com.qiyukf.android.extension.g.a.a("[IIPCClientBinder]destroy, detach error, e: ", e);
        }
        i.clear();
    }

    @Override
    public final g c() {
        return f;
    }

    @Override
    public final h d() {
        return g;
    }

    public final void a(com.qiyukf.android.extension.servicekeeper.service.ipc.d.a connectionListener) {
        // h is created on the first listener; until then the listener loops skip it.
        if (h == null) {
            h = new LinkedHashSet<>();
        }
        // Returns without adding when com.qiyukf.android.extension.c.c.a holds for a held
        // reference's target; a target may already be null.
        for (WeakReference<com.qiyukf.android.extension.servicekeeper.service.ipc.d.a> ref : h) {
            com.qiyukf.android.extension.servicekeeper.service.ipc.d.a item = ref.get();
            if (com.qiyukf.android.extension.c.c.a(item, connectionListener)) {
                return;
            }
        }
        h.add(new WeakReference<>(connectionListener));
    }

}
