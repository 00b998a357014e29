/* Stand-in for the Qiyu customer-service end (the service can't be had here): a plain in-process service with the app's
   one session. It hands out visitors' tokens, answers (and records) the requests that the stand-in MessageSender hands
   it, keeps the staff's latest message and counts the unread ones; nothing here writes as staff, so messages only come
   through receive(). */
package com.qiyukf.unicorn;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.pop.Session;
import com.qiyukf.unicorn.preference.StatusStore;
import com.qiyukf.unicorn.protocol.attach.request.SyncRequest;
import com.qiyukf.unicorn.protocol.attach.request.TokenRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CustomerService {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<UnreadCountChangeListener> listeners = new CopyOnWriteArrayList<>();
    private static String sessionId;
    private static Session session;
    private static int unreadCount;
    private static int visitors;
    private static final List<String> received = new ArrayList<>();

    private CustomerService() {}

    /** Opens the app's session under the given id. */
    public static synchronized void open(String id) {
        sessionId = id;
    }

    public static synchronized String getSessionId() {
        return sessionId;
    }

    /** A new visitor's token. */
    public static synchronized String newVisitorToken() {
        return "visitor-" + ++visitors;
    }

    /** The requests that reached the service, each with its answer code ("TokenRequest 200"). */
    public static synchronized List<String> getReceived() {
        return new ArrayList<>(received);
    }

    public static synchronized int answer(Object request, String toSessionId) {
        int code = code(request, toSessionId);
        received.add(request.getClass().getSimpleName() + " " + code);
        return code;
    }

    /** The answer code to a request sent to a session: 200 done, 404 no such session, 414 incomplete, 400 unknown. */
    private static int code(Object request, String toSessionId) {
        if (sessionId == null || !sessionId.equals(toSessionId)) {
            return 404;
        }
        if (request instanceof SyncRequest) {
            return ((SyncRequest) request).getTime() > 0 ? 200 : 414;
        }
        if (request instanceof TokenRequest) {
            return TextUtils.isEmpty(((TokenRequest) request).getToken()) ? 414 : 200;
        }
        return 400;
    }

    /** A message from the staff: it becomes the session's latest and counts as unread. */
    public static synchronized void receive(String text) {
        session = new Session(sessionId, text);
        setUnreadCount(unreadCount + 1);
    }

    public static synchronized List<Session> getSessionList() {
        List<Session> list = new ArrayList<>();
        if (session != null) {
            list.add(session);
        }
        return list;
    }

    /** The visitor has seen the messages. */
    public static synchronized void markRead() {
        setUnreadCount(0);
    }

    /** Logout: the session's messages, the visitor's status and the unread count go. */
    public static synchronized void reset() {
        session = null;
        StatusStore.clear();
        setUnreadCount(0);
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            listeners.add(listener);
        } else {
            listeners.remove(listener);
        }
    }

    private static void setUnreadCount(int count) {
        if (count == unreadCount) {
            return;
        }
        unreadCount = count;
        MAIN.post(() -> {
            for (UnreadCountChangeListener listener : listeners) {
                listener.onUnreadCountChange(count);
            }
        });
    }
}
