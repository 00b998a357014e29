package com.beltetec.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.qiyukf.android.extension.servicekeeper.service.ipc.a.c;
import com.qiyukf.android.extension.servicekeeper.service.ipc.b.b;
import com.qiyukf.android.extension.servicekeeper.service.ipc.d.a;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.h;
import com.qiyukf.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService;
import com.qiyukf.unicorn.CustomerService;
import com.qiyukf.unicorn.preference.StatusStore;
import com.qiyukf.unicorn.request.RequestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The project's two Qiyu SDK files run (README: {@code mvn -B -q test -Dtest=QiyuStart}): this does the part of the
 * customer-service SDK that calls RequestHelper and the IPC client b, and prints what reached the stand-in service
 * and the IPC service. Not one of the tests (its name keeps it out of {@code mvn test}).
 */
@RunWith(RobolectricTestRunner.class)
public class QiyuStart {

    @Test
    public void start() {
        // The visitor token is stored before any RequestHelper call.
        StatusStore.setToken(CustomerService.newVisitorToken());
        System.out.println("Visitor token in StatusStore: " + StatusStore.getToken());
        run("refreshStatus()", RequestHelper::refreshStatus);
        run("refreshStatus()", RequestHelper::refreshStatus);
        run("sendAdRequest()", RequestHelper::sendAdRequest);

        // Android creates the declared service for a bind; Robolectric is told which binder it hands out.
        Application app = RuntimeEnvironment.getApplication();
        IPCCommunicationAndroidService service = Robolectric.buildService(IPCCommunicationAndroidService.class).create().get();
        // Must be registered before client.a() binds; otherwise no connection is delivered.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, IPCCommunicationAndroidService.class), service.onBind(null));
        b client = new b(app, new h(app.getPackageName()));
        a listener = () -> System.out.println("b's listener: attached to the IPC server");
        // This keeper returns null for every uniqueId, so payloads arriving through the binder are
        // only logged as not found.
        c keeper = uniqueId -> null;
        // Listener and keeper are registered before a() binds, so the server's answer can reach
        // the listener.
        client.a(listener);
        client.a(keeper);
        client.a();
        // The bind's onServiceConnected runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("b (one keeper registered) has the IPC server: " + (client.c() != null));
        // Only "[IPCServer]" entries logged under the tag "QiyuIPC" are printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QiyuIPC")) {
            if (item.msg.startsWith("[IPCServer]")) {
                System.out.println("IPCCommunicationAndroidService saw: " + item.msg);
            }
        }
    }

    /** Calls the SDK file, lets the service's answer arrive and prints what reached the service so far. */
    private static void run(String call, Runnable request) {
        // Only what the service received during this call is printed, taken as the list's growth
        // past before.
        int before = CustomerService.getReceived().size();
        request.run();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("RequestHelper." + call + ": the service got "
                + CustomerService.getReceived().subList(before, CustomerService.getReceived().size())
                + ", status refreshed: " + StatusStore.isStatusRefreshed());
    }
}
