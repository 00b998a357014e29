/*
 * Receives socket callbacks from the WebSocket client and reposts each onto the channel's handler,
 * so changes to WsChannel state happen there. An open flushes queued messages and, on a first
 * connection, cancels the connect timeout and starts heartbeats; a close schedules a reconnect
 * after 3 s, whose success is reported as a reconnect rather than a new open.
 */
package signaling;

import android.util.Log;

import app.streaming.CStreamingClientImpl;

import websocket.WebSocketClient;
import websocket.WebSocketListener;
import websocket.WebSocketReconnectTask;

// Channel states: 2 opened, 3 reconnecting, 4 connecting, 5 waiting to reconnect.
public final class WsChannelListener extends WebSocketListener {

  public final WsChannel wsChannel;

  public WsChannelListener(WsChannel wsChannel){
    this.wsChannel = wsChannel;
  }

  @Override
  public void onOpen() {
    Log.d("WSChannel", "WebSocket connection state" + WsChannelState.describe(wsChannel.state)
      + " opened to: " + wsChannel.url);
    wsChannel.handler.post(WsChannelListener.this::handleOpen);
  }

  public void handleOpen(){
    // Only a connecting (4) or reconnecting (3) channel accepts an open; any other state, 5
    // included, ignores it.
    if(wsChannel.state != 4 && wsChannel.state != 3){
      return;
    }

    // The old state picks the callback below: 4 means a first open, 3 a reconnect.
    int oldState = wsChannel.state;
    wsChannel.state = 2;
    // Flush pending messages
    for (String message : wsChannel.pendingMessages) {
      wsChannel.send(message, true);
    }
    wsChannel.pendingMessages.clear();

    SignalingChannel signalingChannel = (SignalingChannel) wsChannel.listener;
    if(oldState == 4) {
      Log.i("SignalingChannel", "onWebSocketOpen");
      Runnable connectTimeoutTask = signalingChannel.connectTimeoutTask;
      if (connectTimeoutTask != null) {
        signalingChannel.handler.removeCallbacks(connectTimeoutTask);
        signalingChannel.connectTimeoutTask = null;
      }
      // Set before startHeartbeat, so the first check, 10 s later with the defaults, measures from
      // this open.
      signalingChannel.lastHeartbeatTime = System.currentTimeMillis();
      signalingChannel.startHeartbeat();
      ((CStreamingClientImpl) signalingChannel.callback).onChannelOpen();
    } else {
      // A reconnect does not call startHeartbeat or touch the connect timeout.
      Log.d("SignalingChannel", "On websocket fast reconnect success.");
      ((CStreamingClientImpl) signalingChannel.callback).onChannelReconnected();
    }
  }

  /**
   * Messages are handed on only while the channel is open.
   */
  @Override
  public void onTextMessage(String payload) {
    wsChannel.handler.post(() -> {
      if (wsChannel.state == 2) {
        wsChannel.listener.onWebSocketMessage(payload);
      }
    });
  }

  @Override
  public void onClose(int closeCode, String closeReason) {
    Log.d("WSChannel", "WebSocket connection closed. Code: " + closeCode
      + ". Reason: " + closeReason + ". State: " + WsChannelState.describe(wsChannel.state));
    // closed is set and one thread waiting on lock is woken, both under the lock, before the state
    // change is posted.
    synchronized (wsChannel.lock) {
      wsChannel.closed = true;
      wsChannel.lock.notify();
    }
    wsChannel.handler.post(WsChannelListener.this::handleClose);
  }

  public void handleClose(){
    // An open, reconnecting or connecting channel moves to 5 and retries after 3000 ms; a channel
    // in state 1 stays closed, but onChannelClose is reported in every case.
    if(wsChannel.state == 2 || wsChannel.state == 3 || wsChannel.state == 4){
      wsChannel.state = 5;
      wsChannel.handler.postDelayed(WsChannelListener.this::reconnect, 3000L);
    }
    SignalingChannel signalingChannel = (SignalingChannel) wsChannel.listener;
    Log.e("SignalingChannel", "onWebSocketClose");
    ((CStreamingClientImpl) signalingChannel.callback).onChannelClose();
  }

  public void reconnect(){
    // Runs only if the state is still 5 after the delay, and starts a WebSocketReconnectTask only
    // when the client is disconnected and has a URI.
    if(wsChannel.state == 5){
      wsChannel.reset();
      Log.d("WSChannel", "Reconnecting state:" + WsChannelState.describe(wsChannel.state) + " WebSocket to: " + wsChannel.url);
      wsChannel.state = 3;
      WebSocketClient client = wsChannel.client;
      if (!client.isConnected() && client.uri != null) {
        client.reconnecting = false;
        new WebSocketReconnectTask(client).start();
      }
    }
  }
}
