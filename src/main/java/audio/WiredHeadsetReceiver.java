/*
 * Handles wired headset broadcasts by logging their extras, saving the plug state on the shared
 * AudioRouter and then asking the router to update its audio device.
 */
package audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class WiredHeadsetReceiver extends BroadcastReceiver {
    public final AudioRouter audioRouter;

    public WiredHeadsetReceiver(AudioRouter audioRouter) {
        this.audioRouter = audioRouter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, which counts as unplugged with no mic.
        int state = intent.getIntExtra("state", 0);
        int microphone = intent.getIntExtra("microphone", 0);
        String name = intent.getStringExtra("name");
        StringBuilder l_sbLog = new StringBuilder();
        
        // The sb value is true when this is the stored sticky broadcast sent at registration
        // rather than a new change.
        l_sbLog.append("WiredHeadsetReceiver.onReceive: ")
                .append("a=")
                .append(intent.getAction())
                .append(", ")
                .append("s=")
                .append(state == 0 ? "unplugged" : "plugged")
                .append(", ")
                .append("m=")
                .append(microphone == 1 ? "mic" : "no mic")
                .append(", ")
                .append("n=")
                .append(name)
                .append(", ")
                .append("sb=")
                .append(isInitialStickyBroadcast());
        
        Log.d("CStreamingAudioManager", l_sbLog.toString());
        // Only a state of exactly 1 counts as plugged. The flag is saved before the router is
        // asked to update.
        this.audioRouter.wiredHeadsetPlugged = (state == 1);
        this.audioRouter.updateAudioDevice();
    }
}
