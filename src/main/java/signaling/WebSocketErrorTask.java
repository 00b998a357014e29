/*
 * Runs on the channel's handler after WebSocketClient.connect throws, and reports the error,
 * prefixed "WebSocket error: ", through the owning SignalingChannel's callback as a channel error.
 */
package signaling;

import android.util.Log;

import app.streaming.CStreamingClientImpl;

public final class WebSocketErrorTask implements Runnable {

  public final WsChannel channel;
  public final String error;

  public WebSocketErrorTask(WsChannel channel, String error){
    this.channel = channel;
    this.error = error;
  }

  @Override
  public void run() {
    SignalingChannel signalingChannel = (SignalingChannel) channel.listener;
    String errorMessage = "WebSocket error: " + error;
    Log.e("SignalingChannel", errorMessage);
    ((CStreamingClientImpl) signalingChannel.callback).onChannelError(errorMessage);
  }
}
