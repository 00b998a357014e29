/*
 * Declares the streaming client API. Callers join a room with InitializationParameters and later
 * leave, and they register listeners and observers, each of which has a matching unregister. The
 * API starts and stops media on a render, toggles mic, camera and speaker, and injects input such
 * as text, keys, clipboard, location, sensor values and raw video or audio data. Some calls act on
 * one container by id, such as rotate, shake, screenshot, and quality or input method switches.
 * Instances come from CStreamingClientFactory.
 */
package com.dalviza.cstreamingsdk.api;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.List;

public interface CStreamingClient {
    /**
     * 初始化系统参数，设置SDK需要的环境
     * @param initParam 系统参数
     * @return 错误码 0：操作成功
     */
    int join(InitializationParameters initParam);

    /**
     * Counterpart of join, and it also reports an int code.
     */
    int leave();

    void registerCStreamingListener(CStreamingListener listener);

    void unRegisterCStreamingListener(CStreamingListener listener);

    void registerCStreamingStateObserver(CStreamingStateObserver observer);

    void unRegisterCStreamingStateObserver(CStreamingStateObserver observer);

    void registerStatInfoObserver(StatInfoObserver observer);

    void unRegisterStatInfoObserver(StatInfoObserver statInfoObserver);

    void startMedia();

    void stopMedia();

    void setRender(CStreamingRender render);

    /**
     * Stops and restarts showing the video on the render.
     */
    void pause();

    void resume();

    boolean isMicCapture();

    void setMicCapture(boolean on);

    boolean isCameraCapture();

    void setCameraCapture(boolean on);

    void setSpeakerMute(boolean on);

    boolean isSpeakerMute();

    void rotateDevice(String containerId);

    /**
     * paste is passed through together with the text; the return tells whether the request was
     * accepted.
     */
    boolean setClipboard(String text, boolean paste);

    void injectText(String text);

    /**
     * The result comes back through the callback, and the boolean only says whether the request
     * was made.
     */
    boolean getClipboard(int copyKey, GetClipboardCallback callback);

    void setRecycleDuration(long duration);

    boolean injectKey(int keycode);

    /**
     * ImageQualityLevel also holds IQL_INVALID (-1) next to levels 1 to 4.
     */
    void switchImageQuality(String containerId, ImageQualityLevel imageQualityLevel);

    boolean injectVideoData(String videoFormat, int width, int height, int frameRate, float[] data);

    boolean injectAudioData(String audioFormat, int sampleRate, int channels, float[] data);

    String getInstanceId();

    /**
     * 请求透传消息
     * @param text : 消息内容
     * @param packageName : 接收消息的应用包名
     * @param instanceIds : 接收者的实例id
     * @return : 错误码 0：操作成功
     */
    int sendTransparentMsgReq(String text, String packageName,List<String> instanceIds);


    void updateMediaConfig(MediaConfig config);

    /**
     * 切换线路
     * @param lineId 需要链接的lineID
     * @param containerId 需要链接的实例id
     */
    void switchLine(String lineId, String containerId);

    /**
     * The mode is a KeyboardInputMode, text or keycode, and it also has an INVALID value of -1.
     */
    void setKeyboardInputMode(KeyboardInputMode inputMode);

    boolean dispatchKeyEvent(KeyEvent event);

    boolean dispatchGenericMotionEvent(MotionEvent event);

    void forceFlushFrame() ;

    void listenClipboard(boolean on) ;

    void switchInputMethod(String containerId, CSInputMethodType type);
    /**
     * The nine values go in as separate arguments, and time is a long while all the others are
     * floats.
     */
    boolean setLocationData(float latitude, float longitude,
                            float altitude, float horizontalAccuracy, float verticalAccuracy,
                            float speed, float bearing, float horizontalSpeedAccuracy, long time);
    boolean setSensorData(int type, float[] value);
    void shake(String containerId, long duration);
    void screenShot(String containerId);
    /**
     * Takes an explicit ScreenShotStorageType (local or S3), while the one-argument form above
     * leaves the choice to the implementation.
     */
    void screenShot(String containerId, ScreenShotStorageType storageType);
}
