/*
 * Ignores the create results; because both are final, subclasses can handle only the remaining SDP
 * callbacks.
 */
package audio;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public abstract class NoOpSdpObserver implements SdpObserver {
    @Override
    public final void onCreateFailure(String error) {}

    @Override
    public final void onCreateSuccess(SessionDescription description) {}
}
