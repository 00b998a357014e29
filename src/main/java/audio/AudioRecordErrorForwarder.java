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
        public void onWebRtcAudioRecordInitError(String s) {
            // Every recording failure is both logged and passed to the controller, so one
            // reportError path handles them all.
            Log.e("CPC", "onWebRtcAudioRecordInitError: " + s);
            controller.reportError(s);
        }

        @Override
        public void onWebRtcAudioRecordError(String s) {
            Log.e("CPC", "onWebRtcAudioRecordError: " + s);
            controller.reportError(s);
        }

        @Override
        public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode audioRecordStartErrorCode, String s) {
            // The start error code goes only to the log; reportError receives just the message
            // text.
            Log.e("CPC", "onWebRtcAudioRecordStartError: " + audioRecordStartErrorCode + ". " + s);
            controller.reportError(s);
        }
    }
