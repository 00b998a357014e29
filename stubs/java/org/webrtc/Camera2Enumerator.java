// Stand-in for WebRTC's camera list: this device has one front camera.
package org.webrtc;

import android.content.Context;

public class Camera2Enumerator {
    public Camera2Enumerator(Context context) {
    }

    /**
     * A fixed front camera "0", whatever the device has.
     */
    public String[] getDeviceNames() {
        return new String[] {"0"};
    }

    public boolean isFrontFacing(String deviceName) {
        return true;
    }
}
