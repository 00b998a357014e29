package signaling;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.streaming.CStreamingClientImpl;

import com.dalviza.cstreamingsdk.api.CStreamingError;
import com.dalviza.cstreamingsdk.signaling.message.HeartbeatRequest;

import java.util.concurrent.atomic.AtomicBoolean;

import websocket.WebSocketClient;
import websocket.error.WebSocketException;

/**
 * Owns a private handler thread; connecting, heartbeats, timeouts and closing all run on it, so
 * the timer fields are only touched from that one thread.
 */
public final class SignalingChannel implements SignalingListener {

  public final WsChannel wsChannel;
  public final SignalingCallback callback;
  public String wsUrl;
  public final Handler handler;

  // Heartbeat interval, heartbeat timeout and connection timeout, in milliseconds.
  public int heartbeatInterval = 10000;
  /**
   * If nothing arrives within this window, sendHeartbeat treats the link as lost.
   * With the defaults that is six missed 10 s intervals.
   */
  public int heartbeatTimeout = 60000;
  /**
   * Starts counting when connectWs posts the timer, so a slow handshake still fails after 70 s
   * even while the socket is in state 4.
   */
  public int connectTimeout = 70000;

  /**
   * Set to the current time when the socket first opens and whenever a message arrives; a value of
   * 0 would make the first heartbeat check fail at once.
   */
  public long lastHeartbeatTime = 0;

  public Runnable heartbeatTask = null;
  public Runnable connectTimeoutTask = null;

  public final AtomicBoolean closed = new AtomicBoolean(false);

  /**
   * Construct a SignalingChannel.
   *
   * @param callback Callback interface used to notify signaling events from SignalingChannel.
   */
  public SignalingChannel(SignalingCallback callback) {
    this.callback = callback;

    // The thread is started before the Handler is built because getLooper() needs a running thread
    // to return a looper.
    HandlerThread handlerThread =
        new HandlerThread(SignalingChannel.class.getSimpleName());
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper());
    wsChannel = new WsChannel(handler, this);
  }

  /**
   * Open the WebSocket connection to the given url in the handler thread.
   */
  public int connect(String url) {
    if (null == url) {
      Log.e(SignalingChannel.class.getSimpleName(), "You must supply me with one wss url at least.");
      return CStreamingError.CSE_INVALID_PARAM.errno();
    }

    // Returns success as soon as the connect is queued; later failures arrive through
    // onChannelError, not through this return value.
    handler.post(() -> SignalingChannel.this.connectWs(url));
    return CStreamingError.CSE_SUCCESS.errno();
  }

  /**
   * Close WebSocket connection.
   */
  public void close() {
    // The looper quit is posted after closeWsChannel's post, so the disconnect task runs first and
    // the thread then drains and stops.
    closed.set(true);
    closeWsChannel();
    handler.post(() -> {
        handler.getLooper().quitSafely();
      });
  }

  /**
   * Register heartbeat task and start sending heartbeat packet.
   */
  public void startHeartbeat() {
    // The same Runnable instance is reused so closeWsChannel's removeCallbacks can cancel the
    // pending post.
    if (null == heartbeatTask) {
      heartbeatTask = SignalingChannel.this::sendHeartbeat;
    }
    Log.i(SignalingChannel.class.getSimpleName(), "Register heartbeat timer.");
    handler.postDelayed(heartbeatTask, heartbeatInterval);
  }

  /**
   * Send heartbeat packet. If heartbeatTimeout milliseconds have elapsed since the last heartbeat
   * time, the connection is considered lost: the websocket is disconnected and
   * CStreamingClientImpl.onChannelError is invoked.
   */
  public void sendHeartbeat() {
    // Example: last time 100000, timeout 60000, so at 160001 ms or later the link counts as lost
    // and no further heartbeat is scheduled.
    if (lastHeartbeatTime + heartbeatTimeout < System.currentTimeMillis()) {
      Log.w(SignalingChannel.class.getSimpleName(), "Heartbeat timeout.");
      wsChannel.disconnect(false);
      ((CStreamingClientImpl) callback).onChannelError("Heartbeat timeout.");
      return;
    }

    if (null != wsChannel) {
      CStreamingClientImpl client = (CStreamingClientImpl) callback;
      HeartbeatRequest request = new HeartbeatRequest();
      request.fillHeader(1019, client.signalingParameters.getRoomID());
      request.setPeerID(client.signalingParameters.getPeerID());
      wsChannel.send(client.gson.toJson(request), false);
    } else {
      Log.w(SignalingChannel.class.getSimpleName(), "do not send heartbeat while wsChannel is null");
    }
    // Reschedules itself, so heartbeats keep going until the task is removed or a timeout returns
    // early above.
    handler.postDelayed(heartbeatTask, heartbeatInterval);
  }

  public void onConnectTimeout() {
    // A null task means the socket already opened and cleared it, so a stale firing does nothing.
    if (null == connectTimeoutTask) {
      Log.w(SignalingChannel.class.getSimpleName(), "The timer may be removed. callback should not be invoked.");
      return;
    }

    connectTimeoutTask = null;
    // State 2 means the channel is opened.
    if (wsChannel.state != 2) {
      Log.w(SignalingChannel.class.getSimpleName(), "Connect ws timeout.");
      wsChannel.disconnect(false);
      ((CStreamingClientImpl) callback).onChannelError("Connect ws timeout.");
    } else {
      Log.w(SignalingChannel.class.getSimpleName(), "The timer should be removed.");
    }
  }

  /**
   * Close WebSocket in handler thread and remove heartbeat task from the heartbeat handler.
   */
  public void closeWsChannel() {
    // Runs on the handler thread so the callback removal does not race a heartbeat that is
    // rescheduling itself there.
    handler.post(() -> {
        Log.d(SignalingChannel.class.getSimpleName(), "Disconnect. ");
        handler.removeCallbacks(heartbeatTask);
        if (null != wsChannel) {
          wsChannel.disconnect(true);
        }
      });
  }

  /**
   * Connect the WebSocket channel to the given url in the handler thread.
   */
  public void connectWs(String wsUrl) {
    this.wsUrl = wsUrl;
    Log.i(SignalingChannel.class.getSimpleName(), "Connect to ws:" + this.wsUrl);

    WsChannel channel = wsChannel;
    String url = this.wsUrl;
    // The reset comes before the state check, so the check sees the state as reset leaves it.
    channel.reset();
    int result;
    // State 1 means the channel is closed, state 4 means it is connecting.
    if (channel.state != 1) {
      Log.e("WSChannel", "WebSocket is not closed.");
      result = CStreamingError.CSE_WS_BEING_CONNECTING.errno();
    } else {
      channel.url = url;
      channel.closed = false;
      channel.state = 4;
      Log.d("WSChannel", "Connecting WebSocket to: " + url);
      WebSocketClient client = channel.client = new WebSocketClient();
      WsChannelListener listener = new WsChannelListener(channel);
      try {
        client.connect(channel.url, listener);
      } catch (WebSocketException e) {
        String connectionError = "WebSocket connection error: " + e.getMessage();
        Log.e("WSChannel", connectionError);
        // The error is posted rather than reported inline, so onChannelError runs after connectWs
        // returns, and the result below still reads success.
        channel.handler.post(new WebSocketErrorTask(channel, connectionError));
      }
      result = CStreamingError.CSE_SUCCESS.errno();
    }
    if (result != CStreamingError.CSE_SUCCESS.errno()) {
      String errorMessage = "WSChannel connect failed! " + result;
      Log.e(SignalingChannel.class.getSimpleName(), errorMessage);
      ((CStreamingClientImpl) callback).onChannelError(errorMessage);
      return;
    }

    // Only one connect timer is armed at a time; a second connect while one is pending keeps the
    // first deadline.
    if (null == connectTimeoutTask) {
      connectTimeoutTask = SignalingChannel.this::onConnectTimeout;
      Log.i(SignalingChannel.class.getSimpleName(), "Register connection timeout timer.");
      handler.postDelayed(connectTimeoutTask, connectTimeout);
    }
  }

  /**
   * Send a JSON-encoded message through websocket in the handler thread.
   */
  public void sendMessageAsync(String message) {
    // Only sends the given string as a message, queued on the handler thread.
    handler.post(() -> SignalingChannel.this.sendMessage(message));
  }

  /**
   * A message from the signaling server: it shows the link is alive, and goes to the client's
   * message handler.
   */
  @Override
  public void onWebSocketMessage(String message) {
    lastHeartbeatTime = System.currentTimeMillis();
    ((CStreamingClientImpl) callback).signalingMessageHandler.dispatchMessage(message);
  }

  /**
   * If connection is established, send JSON-encoded message through websocket.
   *
   * @param message JSON encoded string.
   */
  public void sendMessage(String message) {
    // wsChannel is final and set in the constructor, so this branch always runs.
    if (null != wsChannel) {
      wsChannel.send(message, true);
      return;
    }
  }
}
