package audio;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.util.EnumSet;
import java.util.Set;

/**
 * Routes the call's audio: to a plugged wired headset, else to the earpiece when asked for, else to
 * the speaker phone. Routing starts with setListener and stops with close.
 */
public final class AudioRouter {
    public final Context context;
    public final AudioManager audioManager;
    public final boolean useEarPiece;
    public final WiredHeadsetReceiver wiredHeadsetReceiver = new WiredHeadsetReceiver(this);
    public boolean wiredHeadsetPlugged;
    public AudioDevice selectedDevice = AudioDevice.NONE;
    public AudioDeviceListener listener;

    public AudioRouter(Context context, boolean useEarPiece) {
        this.context = context;
        this.useEarPiece = useEarPiece;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setListener(AudioDeviceListener listener) {
        this.listener = listener;
        // The headset broadcast is sticky, so the current plug state arrives right away.
        context.registerReceiver(wiredHeadsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        updateAudioDevice();
    }

    public void updateAudioDevice() {
        // The device list always holds the speaker, plus the headset when plugged and the earpiece
        // otherwise.
        Set<AudioDevice> devices = EnumSet.of(AudioDevice.SPEAKER_PHONE,
                wiredHeadsetPlugged ? AudioDevice.WIRED_HEADSET : AudioDevice.EARPIECE);
        AudioDevice device = wiredHeadsetPlugged ? AudioDevice.WIRED_HEADSET
                : useEarPiece ? AudioDevice.EARPIECE : AudioDevice.SPEAKER_PHONE;
        // The speaker flag is set on every call, but the listener hears only of a changed device.
        audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        if (device != selectedDevice) {
            selectedDevice = device;
            if (listener != null) {
                listener.onAudioDeviceChanged(device, devices);
            }
        }
    }

    /**
     * Unregistering depends on a listener being held, so calling close a second time does nothing.
     */
    public void close() {
        if (listener != null) {
            context.unregisterReceiver(wiredHeadsetReceiver);
            listener = null;
        }
    }
}
