package com.dalviza.cstreamingsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.streaming.CStreamingClientImpl;

import com.dalviza.cstreamingsdk.control.GetClipboardControlMessage;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SignalingStandIn;
import standin.StandInPhone;

/** The SDK's public jobs, through CStreamingClientFactory.create, against the stand-in platform and phone. */
@RunWith(RobolectricTestRunner.class)
public class CStreamingClientTest {
    /**
     * Observers may call back off the test thread; copy-on-write lists let the test iterate while
     * they append.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private final SignalingStandIn platform = new SignalingStandIn(server);
    private final List<CStreamingState> states = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private CStreamingClient client;
    private CStreamingRender render;

    @Before
    public void startPlatform() throws Exception {
        // Requests the platform does not handle get a 404, so every request gets a response.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse response = platform.dispatch(request);
                return response != null ? response : new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stopPlatform() throws Exception {
        // The client leaves before the server shuts down, and the main looper is idled so work
        // posted by the leave runs.
        if (client != null) {
            client.leave();
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.shutdown();
    }

    /** A client showing its render (720x1280) and recording what it reports. */
    private CStreamingClient newClient() {
        // Only one client exists at a time: the previous one leaves first, and the recordings
        // start empty.
        if (client != null) {
            client.leave();
        }
        states.clear();
        events.clear();
        client = CStreamingClientFactory.create(context);
        render = new CStreamingRender(context);
        // Measured and laid out at exactly 720x1280, so the touch size sent to the phone is known
        // in advance.
        render.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        render.layout(0, 0, 720, 1280);
        render.setRenderEventListener(new CStreamingRender.RenderEventListener() {
            @Override
            public void onFirstFrameRendered() {
                events.add("first frame");
            }

            @Override
            public void onFrameResolutionChanged(int width, int height, int rotation) {
                events.add("resolution " + width + "x" + height);
            }
        });
        client.setRender(render);
        client.registerCStreamingStateObserver(new CStreamingStateObserver() {
            @Override
            public void onState(CStreamingState state) {
                states.add(state);
            }

            @Override
            public void onError(int code, String message) {
                events.add("error " + code + " " + message);
            }
        });
        client.registerCStreamingListener(new CStreamingListener() {
            @Override
            public void onClipboardChanged(String text) {
                events.add("clipboard " + text);
            }

            @Override
            public void onNoOperNotify(long interval) {
                events.add("no operation");
            }

            @Override
            public void onScreenshot(String url) {
                events.add("screenshot " + url);
            }

            @Override
            public void onInputMethodType(int type, boolean success) {
                events.add("input method " + type + " " + success);
            }

            @Override
            public void onSendTransparentMessage(String result) {
                events.add("transparent sent " + result);
            }

            @Override
            public void onTransparentMessageNotify(String text, String packageName) {
                events.add("transparent " + text + " from " + packageName);
            }
        });
        client.registerStatInfoObserver((rtt, lossRate) -> events.add("rtt " + rtt));
        return client;
    }

    /**
     * Joins with a token the platform issued, then waits for ICE to connect before returning the
     * phone.
     */
    private StandInPhone join(String instance, InitializationParameters params) {
        params.setToken(platform.joinToken(instance));
        assertEquals(CStreamingError.CSE_SUCCESS.errno(), client.join(params));
        await(() -> states.contains(CStreamingState.C_STREAMING_STATE_ICE_CONNECTED));
        return platform.phone(instance);
    }

    private StandInPhone join(String instance) {
        newClient();
        return join(instance, new InitializationParameters());
    }

    /**
     * Polls with the main looper idled each round, because callbacks posted to it run only when it
     * is idled; fails after 20 s.
     */
    private static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            sleep(5);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for an event with the prefix and returns the first one recorded.
     */
    private String event(String prefix) {
        await(() -> events.stream().anyMatch(e -> e.startsWith(prefix)));
        return events.stream().filter(e -> e.startsWith(prefix)).findFirst().get();
    }

    /**
     * Counts the requests with the given message ID that the phone has received.
     */
    private static long count(StandInPhone phone, int messageID) {
        return phone.requests.stream().filter(r -> r.get("messageID").getAsInt() == messageID).count();
    }

    @Test
    public void joinStreamsThePhoneScreenUntilLeave() {
        StandInPhone phone = join("sh-0001");
        // Exactly two states so far, signalling connected then ICE connected, in that order.
        assertEquals(Arrays.asList(CStreamingState.C_STREAMING_STATE_SIGNALING_CONNECTED,
                CStreamingState.C_STREAMING_STATE_ICE_CONNECTED), states);
        event("first frame");
        assertTrue(events.contains("resolution 720x1280"));
        assertEquals("player-1", phone.request(1001).get("peerID").getAsString());

        // Rotation swaps the sides: 720x1280 becomes 1280x720.
        client.rotateDevice("sh-0001");
        event("resolution 1280x720");

        client.leave();
        // Leaving sends message 1011 and ends streaming.
        await(() -> phone.request(1011) != null && !phone.isStreaming());
    }

    @Test
    public void updatedMediaConfigResizesTheStream() {
        join("sh-0001");
        event("resolution 720x1280");
        MediaConfig config = new MediaConfig();
        config.getScreen().setWidth(1080);
        config.getScreen().setHeight(1920);
        client.updateMediaConfig(config);
        event("resolution 1080x1920");
    }

    @Test
    public void heartbeatKeepsTheSessionAlivePastItsTimeout() {
        newClient();
        InitializationParameters params = new InitializationParameters();
        // 12 rounds of 100 ms span 1.2 s, three times the 400 ms timeout, so the session survives
        // only if heartbeats keep getting answers.
        params.setHeartbeatIntervalMs(100);
        params.setHeartbeatTimeoutMs(400);
        StandInPhone phone = join("sh-0001", params);
        // The heartbeat runs on the shared Robolectric clock, the timeout on the wall clock: both advance.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            sleep(100);
        }
        // At least five heartbeats (message 1019) went out, and an rtt of 20 was reported.
        await(() -> count(phone, 1019) >= 5);
        assertTrue(events.contains("rtt 20"));
        assertFalse(states.contains(CStreamingState.C_STREAMING_STATE_ICE_NEED_REJOIN));

        // Once the phone stops answering, the timeout must raise NEED_REJOIN within 20 steps of
        // 100 ms.
        platform.hang("sh-0001");
        for (int i = 0; i < 20 && !states.contains(CStreamingState.C_STREAMING_STATE_ICE_NEED_REJOIN); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            sleep(100);
        }
        assertTrue(states.contains(CStreamingState.C_STREAMING_STATE_ICE_NEED_REJOIN));
    }

    @Test
    public void touchKeysTextAndSensorsReachThePhone() {
        StandInPhone phone = join("sh-0001");
        // The touch goes to the render's first child; at 720x1280 its coordinates reach the phone
        // unchanged.
        render.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 200f, 0));
        assertTrue(client.injectKey(KeyEvent.KEYCODE_BACK));
        client.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        client.injectText("hello");
        client.setLocationData(22.5f, 114.1f, 10f, 5f, 3f, 1.5f, 90f, 0.5f, 1700000000000L);
        assertTrue(client.setSensorData(1, new float[] {1f, 2f, 3f}));
        // The sensor input, type 10, is sent last; the test waits for it before reading the
        // earlier inputs.
        await(() -> phone.input(10) != null);

        JsonObject touch = phone.input(1);
        assertEquals(MotionEvent.ACTION_DOWN, touch.get("action").getAsInt());
        assertEquals(720, touch.get("w").getAsInt());
        assertEquals(1280, touch.get("h").getAsInt());
        JsonObject point = touch.getAsJsonArray("coords").get(0).getAsJsonObject();
        assertEquals(100f, point.get("x").getAsFloat(), 0f);
        assertEquals(200f, point.get("y").getAsFloat(), 0f);
        assertEquals(KeyEvent.KEYCODE_BACK, phone.input(2).get("keycode").getAsInt());
        assertEquals(KeyEvent.KEYCODE_DPAD_UP, phone.input(4).get("keycode").getAsInt());
        assertEquals("hello", phone.input(6).get("text").getAsString());
        JsonObject location = phone.input(11);
        assertEquals(22.5f, location.get("latitude").getAsFloat(), 0f);
        assertEquals(114.1f, location.get("longitude").getAsFloat(), 0f);
        assertEquals(90f, location.get("direction").getAsFloat(), 0f);
        assertEquals(1700000000000L, location.get("locTimestamp").getAsLong());
        JsonObject sensor = phone.input(10);
        assertEquals(1, sensor.get("subType").getAsInt());
        assertEquals(3f, sensor.get("z").getAsFloat(), 0f);
    }

    @Test
    public void clipboardIsSetReadAndListenedTo() {
        StandInPhone phone = join("sh-0001");
        assertTrue(client.setClipboard("from player", false));
        await(() -> "from player".equals(phone.clipboard));
        String[] read = new String[1];
        // A one-element array holds the callback's text, since the lambda cannot assign a local
        // variable.
        assertTrue(client.getClipboard(GetClipboardControlMessage.COPY_KEY_NONE, text -> read[0] = text));
        await(() -> "from player".equals(read[0]));

        client.listenClipboard(true);
        // Listening sends message 1045; the test waits for it before the phone copies, so the copy
        // gets reported.
        await(() -> phone.request(1045) != null);
        phone.copy("from phone");
        assertTrue(events.contains("clipboard from phone"));
        // While listening, a touch hands a changed local clipboard to the phone.
        context.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(null, "copied here"));
        render.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        await(() -> "copied here".equals(phone.clipboard));
    }

    @Test
    public void signallingRequestsAreAnswered() throws Exception {
        StandInPhone phone = join("sh-0001");
        client.screenShot("sh-0001", ScreenShotStorageType.SSST_S3);
        // "screenshot " is 11 characters, so substring(11) leaves just the URL.
        String url = event("screenshot ").substring(11);
        try (Response png = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(HttpURLConnection.HTTP_OK, png.code());
            // Bytes 1 to 3 of a PNG signature are the ASCII letters "PNG".
            assertEquals("PNG", new String(png.body().bytes(), 1, 3, StandardCharsets.US_ASCII));
        }

        client.switchImageQuality("sh-0001", ImageQualityLevel.IQL_LEVEL3);
        client.shake("sh-0001", 500);
        MediaConfig config = new MediaConfig();
        config.getScreen().setWidth(1080);
        client.updateMediaConfig(config);
        client.switchInputMethod("sh-0001", CSInputMethodType.CS_INPUT_METHOD_TYPE_CSTREAMING);
        // The phone's requests are read only after this answer arrives.
        assertEquals("input method 2 true", event("input method"));
        // SSST_S3 goes out as storageType 2, and IQL_LEVEL3 as imageQuality 3.
        assertEquals(2, phone.request(1503).get("storageType").getAsInt());
        assertEquals(3, phone.request(1513).get("imageQuality").getAsInt());
        assertEquals(500, phone.request(1507).get("shakeDuration").getAsLong());
        // Only the width was set; the config still goes out as message 1015.
        assertEquals(1080, phone.request(1015).getAsJsonObject("mediaConfig").getAsJsonObject("screen").get("width").getAsInt());

        // An empty target list is refused before anything is sent.
        assertEquals(CStreamingError.CSE_INVALID_PARAM.errno(), client.sendTransparentMsgReq("hi", "com.example", Collections.emptyList()));
        assertEquals(CStreamingError.CSE_SUCCESS.errno(), client.sendTransparentMsgReq("hi", "com.example", Collections.singletonList("sh-0001")));
        event("transparent sent success");
        event("transparent re: hi from com.example");

        // The platform tells of a user who stopped operating the phone after the set time.
        client.setRecycleDuration(1);
        event("no operation");
        // A duration of 1 reaches the phone as noOperationTime 1.
        assertEquals(1, phone.request(1047).get("noOperationTime").getAsLong());
    }

    @Test
    public void mediaStopsAndRestartsAndSwitchesLine() {
        newClient();
        // Muting before the join has no effect: isSpeakerMute stays false.
        client.setSpeakerMute(true);
        assertFalse(client.isSpeakerMute());
        StandInPhone phone = join("sh-0001", new InitializationParameters());
        client.setSpeakerMute(true);
        assertTrue(client.isSpeakerMute());
        AudioManager audioManager = context.getSystemService(AudioManager.class);
        // Once joined the speakerphone is on; a sticky headset-plug broadcast with state 1 turns
        // it off.
        assertTrue(audioManager.isSpeakerphoneOn());
        context.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(audioManager.isSpeakerphoneOn());

        client.stopMedia();
        await(() -> !phone.isStreaming());
        // The phone's camera and mic notices find no peer connection while media is stopped.
        for (int messageID : new int[] {1035, 1037, 1039, 1041}) {
            ((CStreamingClientImpl) client).signalingMessageHandler.dispatchMessage("{\"messageID\":" + messageID + "}");
        }
        // States are cleared so the wait sees the ICE state of the restart; message 1003 then
        // reaches a count of 2.
        states.clear();
        client.startMedia();
        await(() -> states.contains(CStreamingState.C_STREAMING_STATE_ICE_CONNECTED) && count(phone, 1003) == 2);

        // Switching line negotiates again: message 1003 reaches 3, and message 1511 carries the
        // line id.
        states.clear();
        client.switchLine("line-2", "sh-0001");
        await(() -> states.contains(CStreamingState.C_STREAMING_STATE_ICE_CONNECTED) && count(phone, 1003) == 3);
        assertEquals("line-2", phone.request(1511).get("lineId").getAsString());
    }

    @Test
    public void errorsAreReported() {
        newClient();
        // With no token, join returns INVALID_PARAM at once.
        assertEquals(CStreamingError.CSE_INVALID_PARAM.errno(), client.join(new InitializationParameters()));
        InitializationParameters noRoom = new InitializationParameters();
        // A token whose JSON gives no room fails asynchronously with -10002.
        noRoom.setToken(Base64.encodeToString(("{\"connectInfo\":{\"peerID\":\"p\",\"iceServers\":[],"
                + "\"signalingServices\":[{\"wssUrl\":\"ws://127.0.0.1:1/\"}]},\"mediaInfo\":{}}").getBytes(), Base64.DEFAULT));
        client.join(noRoom);
        assertEquals("error -10002 You must supply with roomId!", event("error"));
        // The same client then joins with a good token.
        join("sh-0001", new InitializationParameters());

        // A room the platform issued no token for cannot be joined.
        newClient();
        // The real token is decoded and pointed at an instance that has no room.
        String token = new String(Base64.decode(platform.joinToken("sh-0001"), Base64.DEFAULT));
        InitializationParameters elsewhere = new InitializationParameters();
        elsewhere.setToken(Base64.encodeToString(token.replace("/signaling/sh-0001", "/signaling/sh-9999").getBytes(), Base64.DEFAULT));
        client.join(elsewhere);
        assertEquals("error -10006 Joion room failed and we will try again!", event("error"));
        await(() -> states.contains(CStreamingState.C_STREAMING_STATE_ICE_NEED_REJOIN));

        // A request the platform refuses ends signalling with its error.
        join("sh-0001");
        // A shake for an unknown instance is refused with a 404 error, and signalling then
        // disconnects.
        client.shake("sh-9999", 1);
        assertEquals("error 404 No instance sh-9999", event("error"));
        await(() -> states.contains(CStreamingState.C_STREAMING_STATE_SIGNALING_DISCONNECTED));

        // The platform takes the instance away.
        StandInPhone phone = join("sh-0002");
        // A kick from the platform reports its code and reason, and streaming stops.
        platform.kick("sh-0002", 1001, "The instance was reset");
        assertEquals("error 1001 The instance was reset", event("error"));
        await(() -> !phone.isStreaming());
    }
}
