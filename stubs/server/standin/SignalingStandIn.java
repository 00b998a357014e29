// Stand-in for the cloud platform's signalling service: issues the player's join token, runs the
// signalling WebSocket (the streaming SDK's protocol) with the stand-in phone of each instance on the
// other end, and serves the screenshots the phones take as PNGs over HTTP.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class SignalingStandIn {
    static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "stand-in platform timer");
        thread.setDaemon(true);
        return thread;
    });

    private final MockWebServer server;
    private final Map<String, StandInPhone> phones = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> screenshots = new ConcurrentHashMap<>();
    private final AtomicInteger players = new AtomicInteger();

    public SignalingStandIn(MockWebServer server) {
        this.server = server;
    }

    /** Answers /signaling/{instance} (WebSocket) and /screenshots/...; null for any other path. */
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        if (path.startsWith("/signaling/")) {
            return new MockResponse().withWebSocketUpgrade(new Session(phones.get(path.substring(11))));
        }
        if (path.startsWith("/screenshots/")) {
            byte[] png = screenshots.get(path);
            return png == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png));
        }
        return null;
    }

    /** The player's token for an instance: Base64 JSON whose wssUrl is this server's signalling WebSocket. */
    public String joinToken(String instanceCode) {
        phones.computeIfAbsent(instanceCode, StandInPhone::new);
        JsonObject service = new JsonObject();
        service.addProperty("id", "s1");
        service.addProperty("wssUrl", "ws://127.0.0.1:" + server.getPort() + "/signaling/" + instanceCode);
        JsonArray services = new JsonArray();
        services.add(service);
        JsonObject connectInfo = new JsonObject();
        connectInfo.addProperty("containerId", instanceCode);
        connectInfo.addProperty("roomID", "room-" + instanceCode);
        connectInfo.addProperty("peerID", "player-" + players.incrementAndGet());
        connectInfo.add("iceServers", new JsonArray());
        connectInfo.add("signalingServices", services);
        JsonObject token = new JsonObject();
        token.add("connectInfo", connectInfo);
        token.add("mediaInfo", new JsonObject());
        return Base64.getEncoder().encodeToString(token.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The stand-in phone of an instance that has been given a token. */
    public StandInPhone phone(String instanceCode) {
        return phones.get(instanceCode);
    }

    /** The platform takes the instance from its player (LeaveRoomNotify). */
    public void kick(String instanceCode, int code, String message) {
        Session session = sessions.get(instanceCode);
        session.send(message(1014, session.roomID, "peerID", session.peerID, "code", code, "message", message));
    }

    /** The platform stops answering on an instance's signalling session, as a hung server would. */
    public void hang(String instanceCode) {
        sessions.get(instanceCode).hung = true;
    }

    static JsonObject message(int messageID, String roomID, Object... fields) {
        JsonObject message = new JsonObject();
        message.addProperty("messageID", messageID);
        message.addProperty("roomID", roomID);
        message.addProperty("timestamp", System.currentTimeMillis());
        message.addProperty("version", 1);
        for (int i = 0; i < fields.length; i += 2) {
            Object value = fields[i + 1];
            if (value instanceof JsonElement) {
                message.add((String) fields[i], (JsonElement) value);
            } else if (value instanceof Number) {
                message.addProperty((String) fields[i], (Number) value);
            } else {
                message.addProperty((String) fields[i], (String) value);
            }
        }
        return message;
    }

    /** One player's signalling WebSocket. */
    final class Session extends WebSocketListener {
        final StandInPhone phone;
        volatile WebSocket socket;
        volatile String roomID;
        volatile String peerID;
        volatile boolean hung;
        private long noOperationTime;
        private ScheduledFuture<?> inactivityCheck;

        Session(StandInPhone phone) {
            this.phone = phone;
        }

        void send(JsonObject message) {
            socket.send(message.toString());
        }

        private void reply(int messageID, Object... fields) {
            send(message(messageID, roomID, fields));
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            if (hung) {
                return;
            }
            roomID = message.get("roomID").getAsString();
            int messageID = message.get("messageID").getAsInt();
            if (phone == null) {
                // No token was issued for this instance: nobody may join its room.
                if (messageID == 1001) {
                    reply(1002, "result", "fail");
                }
                return;
            }
            handle(messageID, message);
            // Recorded once handled, so whoever sees the request also sees what it did.
            phone.requests.add(message);
        }

        private void handle(int messageID, JsonObject message) {
            if (message.has("instanceId") && !phone.instanceCode.equals(message.get("instanceId").getAsString())) {
                reply(1033, "code", 404, "message", "No instance " + message.get("instanceId").getAsString());
                return;
            }
            switch (messageID) {
                case 1001:
                    peerID = message.get("peerID").getAsString();
                    sessions.put(phone.instanceCode, this);
                    reply(1002, "result", "success", "anotherPeerID", phone.peerId);
                    scheduleInactivityCheck(message.getAsJsonObject("userConfig").get("noOperationTime").getAsLong());
                    break;
                case 1003:
                    phone.answer(this, message.get("sdp").getAsString());
                    break;
                case 1005:
                    phone.addIceCandidate(message.getAsJsonObject("candidate"));
                    break;
                case 1011:
                    phone.hangUp();
                    break;
                case 1015:
                    phone.configure(message.getAsJsonObject("mediaConfig").getAsJsonObject("screen"));
                    break;
                case 1043:
                    phone.flushFrame();
                    break;
                case 1019:
                    JsonObject networkInfo = new JsonObject();
                    networkInfo.addProperty("rtt", 20);
                    networkInfo.addProperty("lost", 0.0);
                    networkInfo.addProperty("jitter", 1);
                    reply(1020, "result", "success", "peerID", peerID, "networkInfo", networkInfo);
                    break;
                case 1025:
                    JsonObject peer = new JsonObject();
                    peer.addProperty("peerID", phone.peerId);
                    peer.addProperty("role", "phone");
                    JsonArray peers = new JsonArray();
                    peers.add(peer);
                    reply(1026, "result", "success", "peerID", peerID, "peers", peers);
                    break;
                case 1027:
                    reply(1028, "result", "success");
                    break;
                case 1045:
                    phone.listeningClipboard = message.get("listen").getAsInt() == 1;
                    reply(1046, "result", "success", "peerID", peerID);
                    break;
                case 1047:
                    reply(1048, "result", "success", "peerID", peerID);
                    scheduleInactivityCheck(message.get("noOperationTime").getAsLong());
                    break;
                case 1503:
                    String path = "/screenshots/" + phone.instanceCode + "/" + System.nanoTime() + ".png";
                    screenshots.put(path, phone.screenshot());
                    reply(1504, "result", "success", "imagePath", "http://127.0.0.1:" + server.getPort() + path,
                            "instanceId", phone.instanceCode, "peerID", peerID);
                    break;
                case 1509:
                    reply(1510, "result", "success", "inputMethodType", message.get("inputMethodType").getAsInt(),
                            "instanceId", phone.instanceCode, "peerID", peerID);
                    break;
                case 1511:
                    reply(1512, "result", "success", "peerID", peerID);
                    break;
                case 1517:
                    phone.rotate();
                    reply(1518, "result", "success", "instanceId", phone.instanceCode, "peerID", peerID);
                    break;
                case 1507:
                case 1513:
                    reply(messageID + 1, "result", "success", "instanceId", phone.instanceCode, "peerID", peerID);
                    break;
                case 1525:
                    reply(1526, "from", phone.peerId, "result", "success");
                    // The phone's app answers the transparent message with one of its own.
                    reply(1527, "text", "re: " + message.get("text").getAsString(),
                            "packageName", message.get("packageName").getAsString());
                    break;
                default:
                    break;
            }
        }

        /**
         * After noOperationTime seconds without input the player gets a UserInteractionCheck with the measured idle
         * time, and again each second while the phone stays idle; input starts the wait anew.
         */
        private synchronized void scheduleInactivityCheck(long seconds) {
            noOperationTime = seconds;
            if (inactivityCheck != null) {
                inactivityCheck.cancel(false);
            }
            inactivityCheck = TIMER.schedule(this::checkInactivity, seconds, TimeUnit.SECONDS);
        }

        private synchronized void checkInactivity() {
            long idle = (System.currentTimeMillis() - phone.lastInputTime) / 1000;
            if (idle >= noOperationTime) {
                reply(1029, "from", phone.peerId, "to", peerID, "interval", idle);
            }
            inactivityCheck = TIMER.schedule(this::checkInactivity, Math.max(1, noOperationTime - idle), TimeUnit.SECONDS);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            end();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            end();
        }

        private synchronized void end() {
            if (inactivityCheck != null) {
                inactivityCheck.cancel(false);
            }
            if (phone != null && sessions.remove(phone.instanceCode, this)) {
                phone.hangUp();
            }
        }
    }
}
