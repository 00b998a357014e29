/*
 * Callback given one audio device and an untyped set of devices.
 */
package audio;

import java.util.Set;

public interface AudioDeviceListener {
    void onAudioDeviceChanged( AudioDevice device, Set devices );
}
