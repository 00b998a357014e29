/*
 * Forwards WebRTC audio-capture failures from JavaAudioDeviceModule to the shared controller. Each
 * of the three callbacks logs under the "CPC" tag and then hands the message to
 * controller.reportError, so init, runtime and start failures all go through the same error path.
 */
package audio;

import android.util.Log;

import org.webrtc.audio.JavaAudioDeviceModule;

// 音訊錄製錯誤回呼轉發
    public final class AudioRecordErrorForwarder implements JavaAudioDeviceModule.AudioRecordErrorCallback {
        public final PeerConnectionController controller;

        public AudioRecordErrorForwarder(PeerConnectionController controller) {
            this.controller = controller;
        }

        @Override
        public void onWebRtcAudioRecordInitError(String errorMessage) {
            Log.e("CPC", "onWebRtcAudioRecordInitError: " + errorMessage);
            controller.reportError(errorMessage);
        }

        @Override
        public void onWebRtcAudioRecordError(String errorMessage) {
            Log.e("CPC", "onWebRtcAudioRecordError: " + errorMessage);
            controller.reportError(errorMessage);
        }

        @Override
        public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode audioRecordStartErrorCode, String errorMessage) {
            Log.e("CPC", "onWebRtcAudioRecordStartError: " + audioRecordStartErrorCode + ". " + errorMessage);
            // The start error code appears only in the log line; reportError receives just the
            // message text.
            controller.reportError(errorMessage);
        }
    }
