/*
 * Forwards WebRTC audio-playback failures from JavaAudioDeviceModule to the shared controller.
 * Each of the three callbacks logs under the "CPC" tag and then passes the message to
 * controller.reportError, so init, runtime and start failures are handled alike.
 */
package audio;

import android.util.Log;

import org.webrtc.audio.JavaAudioDeviceModule;

// 音訊播放錯誤回呼轉發
    public final class AudioTrackErrorForwarder implements JavaAudioDeviceModule.AudioTrackErrorCallback {
        public final PeerConnectionController controller;

        public AudioTrackErrorForwarder(PeerConnectionController controller) {
            this.controller = controller;
        }

        @Override
        public void onWebRtcAudioTrackError(String errorMessage) {
            Log.e("CPC", "onWebRtcAudioTrackError: " + errorMessage);
            controller.reportError(errorMessage);
        }

        @Override
        public void onWebRtcAudioTrackInitError(String errorMessage) {
            Log.e("CPC", "onWebRtcAudioTrackInitError: " + errorMessage);
            controller.reportError(errorMessage);
        }

        @Override
        public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode audioTrackStartErrorCode, String errorMessage) {
            Log.e("CPC", "onWebRtcAudioTrackStartError: " + audioTrackStartErrorCode + ". " + errorMessage);
            // The start error code is kept only in the log; reportError gets the message alone.
            controller.reportError(errorMessage);
        }
    }
