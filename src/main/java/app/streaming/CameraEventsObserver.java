package app.streaming;

import android.util.Log;

import org.webrtc.CameraVideoCapturer;

/**
 * Forwards camera lifecycle callbacks to the log; only the first-frame event reaches the client's
 * session.
 */
public final class CameraEventsObserver implements CameraVideoCapturer.CameraEventsHandler
{
    /**
     * The client whose rtcSession gets the new offer on the first frame; set once, in the
     * constructor.
     */
    public final CStreamingClientImpl mClient;

    public CameraEventsObserver(CStreamingClientImpl client) {
        mClient = client;
    }

    // Camera error handler - log it.
    @Override
    public void onCameraError(String error) {
        // Camera error, disconnect, freeze, open and close events are logged only, with no
        // recovery or client notification.
        Log.d("CStreamingClient", "onCameraError: " + error);
    }

    @Override
    public void onCameraDisconnected() {
        Log.d("CStreamingClient", "onCameraDisconnected");
    }

    @Override
    public void onCameraFreezed(String error) {
        Log.d("CStreamingClient", "onCameraFreezed: ".concat(error));
    }

    @Override
    public void onCameraOpening(String cameraName) {
        Log.d("CStreamingClient", "onCameraOpening: " + cameraName);
    }

    @Override
    public void onFirstFrameAvailable() {
        // This is logged before the offer, so the event still reaches the log if createOffer
        // throws.
        Log.d("CStreamingClient", "onFirstFrameAvailable");

        // The camera track was added after the call started: a new offer brings it to the other
        // peer. Requires the client's session to be set by then.
        mClient.rtcSession.createOffer();
    }

    @Override
    public void onCameraClosed() {
        Log.d("CStreamingClient", "onCameraClosed");
    }
}
