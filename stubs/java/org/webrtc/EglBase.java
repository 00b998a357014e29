// Stand-in for WebRTC's EGL context holder (no GPU here): only a context handle to pass around.
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    /**
     * Does nothing here; WebRTC releases its EGL context.
     */
    public void release() {
    }
}
