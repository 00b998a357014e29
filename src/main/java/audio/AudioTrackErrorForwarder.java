package audio;

import android.util.Log;

import org.webrtc.audio.JavaAudioDeviceModule;

// 音訊播放錯誤回呼轉發
    public final class AudioTrackErrorForwarder implements JavaAudioDeviceModule.AudioTrackErrorCallback {
        /**
         * Playback failures are forwarded the same way as recording failures, through the
         * controller's reportError.
         */
        public final PeerConnectionController client;

        public AudioTrackErrorForwarder(PeerConnectionController client) {
            this.client = client;
        }

        @Override
        public void onWebRtcAudioTrackError(String s) {
            Log.e("CPC", "onWebRtcAudioTrackError: " + s);
            client.reportError(s);
        }

        @Override
        public void onWebRtcAudioTrackInitError(String s) {
            Log.e("CPC", "onWebRtcAudioTrackInitError: " + s);
            client.reportError(s);
        }

        @Override
        public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode audioTrackStartErrorCode, String s) {
            // Only the message reaches reportError; the start error code is kept in the log alone.
            Log.e("CPC", "onWebRtcAudioTrackStartError: " + audioTrackStartErrorCode + ". " + s);
            client.reportError(s);
        }
    }
