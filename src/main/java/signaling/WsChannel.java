package signaling;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import websocket.WebSocketClient;

/**
 * The signaling WebSocket: its state, the messages waiting for it to open, and closing it. Used on
 * the handler's thread only; the listener's close callback wakes a disconnect waiting on lock.
 */
public final class WsChannel {

  public final Handler handler;
  public final SignalingListener listener;
  // 1 closed, 2 open, 3 reconnecting, 4 connecting, 5 waiting to reconnect.
  public int state = 1;
  public String url;
  public boolean closed;
  public WebSocketClient client;
  public final List<String> pendingMessages = new ArrayList<>();
  public final Object lock = new Object();

  public WsChannel(Handler handler, SignalingListener listener) {
    this.handler = handler;
    this.listener = listener;
  }

  /**
   * A channel waiting to reconnect counts as closed again; a reconnect still waiting to run then
   * does nothing.
   */
  public void reset() {
    if (state == 5) {
      state = 1;
    }
  }

  /**
   * Sends at once while open. Otherwise the message waits for the open when queue is set, and is
   * dropped when it is not.
   */
  public void send(String message, boolean queue) {
    if (state == 2) {
      // client must be set while state is 2; whether sendTextMessage accepted the message is not
      // checked here.
      client.sendTextMessage(message);
    } else if (queue) {
      pendingMessages.add(message);
    } else {
      // A dropped message is only logged and never sent later.
      Log.w("WSChannel", "Drop message while " + WsChannelState.describe(state) + ": " + message);
    }
  }

  /**
   * Closes the socket. With waitForClose the caller waits (at most a second) for the close to
   * complete.
   */
  public void disconnect(boolean waitForClose) {
    Log.d("WSChannel", "Disconnect WebSocket. State: " + WsChannelState.describe(state));
    if (state == 1) {
      return;
    }
    // The state is set before closing, so a second disconnect returns at once and send() stops
    // writing to the closing socket.
    state = 1;
    client.disconnect();
    if (waitForClose) {
      synchronized (lock) {
        // closed already being true means the close has finished, so there is no wait; otherwise
        // the wait lasts at most 1000 ms, then returns either way.
        if (!closed) {
          try {
            lock.wait(1000);
          } catch (InterruptedException e) {
            // The interrupt is logged and not rethrown; catching it clears the thread's interrupt
            // flag.
            Log.e("WSChannel", "Wait error: " + e);
          }
        }
      }
    }
  }
}
