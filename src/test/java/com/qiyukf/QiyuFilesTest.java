package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.qiyukf.android.extension.servicekeeper.service.ipc.b.b;
import com.qiyukf.android.extension.servicekeeper.service.ipc.d.a;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.h;
import com.qiyukf.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService;
import com.qiyukf.unicorn.CustomerService;
import com.qiyukf.unicorn.preference.StatusStore;
import com.qiyukf.unicorn.request.RequestHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The project's two copies of SDK files: RequestHelper and the IPC client b. */
@RunWith(RobolectricTestRunner.class)
public class QiyuFilesTest {

    @Test
    public void refreshStatusSendsTheTokenUntilA200() {
        // Static state outlives a single test, so the store is emptied first.
        StatusStore.clear();
        // With no token, refreshStatus sends nothing at all.
        assertEquals(List.of(), sent(RequestHelper::refreshStatus));
        StatusStore.setToken(CustomerService.newVisitorToken());
        // No session open: the service answers 404.
        CustomerService.open(null);
        assertEquals(List.of("TokenRequest 404"), sent(RequestHelper::refreshStatus));
        // A 404 leaves the status unrefreshed, so the next call sends again.
        assertFalse(StatusStore.isStatusRefreshed());
        // The 200 below shows that the request is addressed to the package name.
        CustomerService.open(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(List.of("TokenRequest 200"), sent(RequestHelper::refreshStatus));
        assertTrue(StatusStore.isStatusRefreshed());
        // Once refreshed, nothing more is sent.
        assertEquals(List.of(), sent(RequestHelper::refreshStatus));
    }

    @Test
    public void ipcClientConnectsToTheServiceAndTellsItsListener() {
        Application app = RuntimeEnvironment.getApplication();
        IPCCommunicationAndroidService service = Robolectric.buildService(IPCCommunicationAndroidService.class).create().get();
        // Robolectric hands this binder to the connection only when the component is registered
        // like this.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, IPCCommunicationAndroidService.class), service.onBind(null));
        b client = new b(app, new h("client"));
        boolean[] attached = {false};
        a listener = () -> attached[0] = true;
        // The listener goes in before binding so it hears the attach.
        client.a(listener);
        client.a();
        // The connection and the attach run as main-looper posts; idling runs them.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(attached[0]);
        assertSame(service.onBind(null), client.c());
    }

    /** What reached the service during the call. */
    private static List<String> sent(Runnable call) {
        // The received list keeps earlier requests, so only the part past this size is returned.
        int before = CustomerService.getReceived().size();
        call.run();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> received = CustomerService.getReceived();
        return received.subList(before, received.size());
    }
}
