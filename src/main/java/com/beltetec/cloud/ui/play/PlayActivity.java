/*
 * Runs a cloud phone session on screen. It fetches a join token for the chosen instance, builds a
 * streaming client bound to the render view, and turns the client's state, render and stat
 * callbacks into splash, dialog, layout and menu changes. The path is onStart → requestPermission
 * → joinRoom (reads the stored line) → PlayViewModel → token observer → startStreamingByInstanceId
 * → client join. After that, ICE_CONNECTED reapplies stored settings and the first rendered frame
 * hides the splash. Shared flags (isInitJoin, isSwitchIsp, isDisconnect, isPaused, isFirst) and
 * oldInstantCode decide when the splash hides and when errors surface, while keys, clipboard text
 * and menu choices go to the client.
 */
package com.beltetec.cloud.ui.play;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dalviza.cstreamingsdk.api.CStreamingClient;
import com.dalviza.cstreamingsdk.api.CStreamingClientFactory;
import com.dalviza.cstreamingsdk.api.CStreamingListener;
import com.dalviza.cstreamingsdk.api.CStreamingRender;
import com.dalviza.cstreamingsdk.api.CStreamingState;
import com.dalviza.cstreamingsdk.api.CStreamingStateObserver;
import com.dalviza.cstreamingsdk.api.ImageQualityLevel;
import com.dalviza.cstreamingsdk.api.InitializationParameters;
import com.dalviza.cstreamingsdk.api.ScreenShotStorageType;
import com.dalviza.cstreamingsdk.api.StatInfoObserver;
import com.elvishew.xlog.XLog;
import com.beltetec.cloud.R;
import com.beltetec.cloud.base.BasePlayActivity;
import com.beltetec.cloud.component.CommonDialog;
import com.beltetec.cloud.component.CommonNetworkSwitchDialog;
import com.beltetec.cloud.component.CommonPermissionDialog;
import com.beltetec.cloud.component.CommonWaitDialog;
import com.beltetec.cloud.component.NetworkQualityConfig;
import com.beltetec.cloud.component.NetworkQualityMonitor;
import com.beltetec.cloud.component.SplashLoadingDialog;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.data.model.IspLine;
import com.beltetec.cloud.data.result.ComOperationResult;
import com.beltetec.cloud.data.result.PlayResult;
import com.beltetec.cloud.databinding.ActivityPlayBinding;
import com.beltetec.cloud.ui.app.CloudDriveActivity;
import com.beltetec.cloud.ui.dialog.ComBottomDialogFragment;
import com.beltetec.cloud.ui.dialog.MenuDialogFragment;
import com.beltetec.cloud.ui.dialog.MenuGroupFragment;
import com.beltetec.cloud.ui.dialog.MenuSwitchIspDialogFragment;
import com.beltetec.cloud.ui.setting.FaultReportActivity;
import com.beltetec.cloud.ui.setting.SettingActivity;
import com.beltetec.cloud.util.CommonUtil;
import com.beltetec.cloud.util.SettingSPUtils;
import com.beltetec.cloud.util.SpUtils;
import com.beltetec.cloud.viewModel.InstanceViewModel;
import com.beltetec.cloud.viewModel.PlayViewModel;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xui.utils.XToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements StatInfoObserver so that each client it creates can report round-trip time and loss
 * rate to onNetworkInfo.
 */
public class PlayActivity extends BasePlayActivity implements StatInfoObserver {

    /**
     * Null before the first token arrives and again after releaseClient; every join builds a fresh
     * client in startStreamingByInstanceId.
     */
    private CStreamingClient mClient;
    /**
     * The layout's render view. It outlives each client, and releaseClient releases its data but
     * keeps the reference.
     */
    private CStreamingRender csRender;
    private PlayViewModel playViewModel;
    private InstanceViewModel instanceViewModel;
    private Instants.Instant mInstant;
    private ActivityPlayBinding binding;

    /**
     * The three menu fragments are created lazily and reused for every later show.
     */
    private MenuDialogFragment menuDialogFragment;
    private MenuGroupFragment menuGroupFragment;
    private MenuSwitchIspDialogFragment menuSwitchIspDialogFragment;
    /**
     * Rebuilt on every showNormalDialog call; other code only dismisses it.
     */
    private CommonDialog normalDialog;
    private CommonWaitDialog optDialog;
    /**
     * Built on the first permission denial and kept; requestPermission also checks whether it is
     * showing.
     */
    private CommonPermissionDialog permissionDialog;
    private CommonNetworkSwitchDialog switchIspDialog;
    /**
     * True between onPause and onResume; requestPermission and dispatchKeyEvent both read it.
     */
    private boolean isPaused = false;
    /**
     * Set from a successful PlayResult; rejoinRoom does nothing while it is empty.
     */
    private String clientToken;
    private ClipboardManager clipboard;
    /**
     * Hold "portrait" or "landscape" for the last two frame-size callbacks. oldScreen is empty
     * until the second callback, so the first one never closes menus.
     */
    private String oldScreen = "";
    private String currentScreen = "";
    /**
     * Last value from onNoOperNotify; the first rendered frame resets it to zero.
     */
    private long noOperTime = 0;
    /**
     * Set once the user picks continue in the inactivity dialog. Nothing clears it, so
     * onNoOperNotify never shows that dialog again for this activity.
     */
    private boolean isContinue = false;
    /**
     * True from onCreate until the first onPause or onDestroy; onResume shows the splash only once
     * it is false.
     */
    private boolean isFirst = true;
    /**
     * True from joinRoom or switchIpJoinRoom until a disconnect of the same instance or a later
     * onResume. While true, the connected states leave the splash up and only the first rendered
     * frame hides it.
     */
    private boolean isInitJoin = false;
    /**
     * True from switchIpJoinRoom until ICE_CONNECTED. While set, disconnects keep isInitJoin,
     * errors show nothing and the splash shows only its default text.
     */
    private boolean isSwitchIsp = false;
    /**
     * 是否处于断开连接的状态
     */
    private boolean isDisconnect = true;
    /**
     * Network type from the previous connectivity broadcast. It is null until the first broadcast,
     * so that one only records the type and never triggers a rejoin.
     */
    private Integer oldConnectType = null;

    /**
     * Gives the 30 ms tap feedback on bar and menu buttons.
     */
    private Vibrator mVibrator;
    /**
     * Latest round-trip time and loss rate from onNetworkInfo.
     */
    private int mRtt = 10;
    private double mLossRate = 0;
    /**
     * Time in ms of the last back press that showed the menu. It starts at zero, so the first
     * press never passes the TIME_INTERVAL test.
     */
    private long mBackPressed;
    /**
     * Window in ms for the double-back exit. A press at t=1000 then one at t=2500 gives 3000 >
     * 2500 and finishes; a second press at t=3500 only shows the menu again.
     */
    private static final int TIME_INTERVAL = 2000;
    /**
     * Built on the first stats callback and closed once the user ignores a line recommendation.
     */
    private NetworkQualityMonitor networkQualityMonitor;
    /**
     * Code of the instance whose stream was last shown. It differs from mInstant's code only
     * between a group switch and the new instance's first frame. In that window errors raise no
     * dialog, cloud clipboard text and inactivity notices are ignored, and the splash shows only
     * the loading text.
     */
    private String oldInstantCode;
    private long lastTriggerTimestamp = 0L;
    private boolean shouldShowSwitchIspDialog = true; // 是否允许显示切换线路弹窗
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private NetworkChangeReceiver networkChangeReceiver;
    private SplashLoadingDialog loading;

    /**
     * RenderEventListener的回调方法不在主线程，所以对UI的操作需要post到主线程
     */
    private final CStreamingRender.RenderEventListener renderEventListener = new CStreamingRender
            .RenderEventListener() {
        // 渲染
        @Override
        public void onFirstFrameRendered() {
            // Called off the main thread. The dialog dismiss is posted to the UI thread and
            // splashGone posts to the main looper.
            XLog.i("CStreamingState onFirstFrameRendered: " + "-----------------------------------");
            /*
             * 用户监听此回调以确定第一画面渲染成功，需要注意的是此回调方法是在一个非主线程中
             * 因此如果要进行UI操作，需要手动在主线程上面进行
             */
            noOperTime = 0;
            // Any error or rejoin notice still on screen is closed once a picture arrives.
            runOnUiThread(() -> {
                if (normalDialog != null) {
                    normalDialog.dismiss(); // 关闭通知弹窗
                }
            });

            // 隐藏加载页面
            splashGone(100);

            // 这里进行一次剪切板同步
            String text = getClipContent();
            // Pushes the phone's clipboard text to the cloud once per first frame; getClipContent
            // returns null for empty or non-text clips, which are skipped.
            if (!TextUtils.isEmpty(text)) {
                XLog.i("onClipboardContent... 复制 text 到 云机中 : " + text);
                mClient.setClipboard(text, false);
            }
            // Marks the current instance as shown, which turns the oldInstantCode guards back on
            // after a group switch.
            oldInstantCode = mInstant.getInstanceCode();

        }

        @Override
        public void onFrameResolutionChanged(int w, int h, int rotation) {
            /*
             * SDK 回调，云机画面为横屏时 w > h 反之亦然
             */
            XLog.i("switchImageQuality onFrameResolutionChanged: " + w + "x" + h + " " + rotation);
            // currentScreen is set to portrait first and corrected below, so oldScreen keeps the
            // previous callback's value for the comparison at the end.
            oldScreen = currentScreen;
            currentScreen = "portrait";
            // The frame's shape alone picks the mode: 1280x720 is landscape, while 720x1280 and
            // square frames are portrait. The device orientation is requested only when it
            // differs, and the matching key bar is swapped in with it.
            if (w > h) { // 横屏
                XLog.i("onFrameResolutionChanged: 横屏");
                if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT) { // 当前为竖屏
                    runOnUiThread(() -> {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 切换为横屏
                        binding.csBottom.setVisibility(View.GONE);
                        if (SpUtils.getBoolean(PlayActivity.this, "cloud_virtual_key",
                                true)) { // 显示虚拟按键
                            binding.csBottomH.setVisibility(View.VISIBLE);

                            // In landscape the key bar sits on the right, so the render area keeps
                            // a 70 dp right margin. With keys hidden it gets a 1 dp bottom margin
                            // instead.
                            ConstraintLayout.LayoutParams clParams = new ConstraintLayout.LayoutParams(
                                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                                    ConstraintLayout.LayoutParams.MATCH_PARENT);
                            clParams.rightMargin = CommonUtil.dip2px(PlayActivity.this, 70);
                            binding.csRenderLayout.setLayoutParams(clParams);
                        } else {
                            binding.csBottomH.setVisibility(View.GONE);

                            ConstraintLayout.LayoutParams clParams = new ConstraintLayout.LayoutParams(
                                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                                    ConstraintLayout.LayoutParams.MATCH_PARENT);
                            clParams.bottomMargin = CommonUtil.dip2px(PlayActivity.this, 1);
                            binding.csRenderLayout.setLayoutParams(clParams);
                        }
                    });
                }
                currentScreen = "landscape";
            } else { // 竖屏
                XLog.i("onFrameResolutionChanged: 竖屏");
                if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    // 切换为竖屏
                    runOnUiThread(() -> {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        binding.csBottomH.setVisibility(View.GONE);
                        // Portrait mirrors this with a 70 dp bottom margin for the bar, or 1 dp
                        // when the virtual keys are off.
                        if (SpUtils.getBoolean(PlayActivity.this, "cloud_virtual_key", true)) {
                            binding.csBottom.setVisibility(View.VISIBLE);

                            ConstraintLayout.LayoutParams clParams = new ConstraintLayout.LayoutParams(
                                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                                    ConstraintLayout.LayoutParams.MATCH_PARENT);
                            clParams.bottomMargin = CommonUtil.dip2px(PlayActivity.this, 70);
                            binding.csRenderLayout.setLayoutParams(clParams);
                        } else {
                            binding.csBottom.setVisibility(View.GONE);

                            ConstraintLayout.LayoutParams clParams = new ConstraintLayout.LayoutParams(
                                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                                    ConstraintLayout.LayoutParams.MATCH_PARENT);
                            clParams.bottomMargin = CommonUtil.dip2px(PlayActivity.this, 1);
                            binding.csRenderLayout.setLayoutParams(clParams);
                        }
                    });
                }
                currentScreen = "portrait";
            }
            // Menus close only on a real change, such as landscape after portrait. The first
            // callback, or a repeat of the same shape, leaves them open.
            if (!oldScreen.isEmpty() && !oldScreen.equals(currentScreen)) {
                // 如果旧屏幕状态不为空并且和当前屏幕状态不一致，则关闭菜单弹框
                runOnUiThread(() -> {
                    if (menuDialogFragment != null && menuDialogFragment.getDialog() != null &&
                            menuDialogFragment.getDialog().isShowing()) {
                        menuDialogFragment.dismiss();
                    }
                    if (menuGroupFragment != null && menuGroupFragment.getDialog() != null &&
                            menuGroupFragment.getDialog().isShowing()) {
                        menuGroupFragment.dismiss();
                    }
                });
            }

            // 改变满屏样式
            boolean isFull = SpUtils.getBoolean(PlayActivity.this, "cloud_full_screen",
                    false);
            // The fill-or-fit mode is reapplied from the cloud_full_screen preference after every
            // size change, with fit as the default.
            runOnUiThread(() -> csRender.setResizeMode(isFull ? CStreamingRender.RESIZE_MODE_FILL : CStreamingRender.RESIZE_MODE_FIT));
        }
    };

    /**
     * 推流连接状态，以及内部发生错误的观察者
     */
    private final CStreamingStateObserver streamingStateObserver = new CStreamingStateObserver() {

        @Override
        public void onState(CStreamingState state) {
            XLog.i("CStreamingStateObserver onState: " + state);
            // NEED_REJOIN and NEED_LEAVE_ROOM are handled alike: the splash shows the reenter text
            // and the reenter-or-exit dialog appears unless the activity is already destroyed.
            if (state == CStreamingState.C_STREAMING_STATE_ICE_NEED_REJOIN) {
                // SDK 内部重连失败，需要重新进入
                XLog.e("CStreamingState sdk 内部网络断线后会重连，但是重连失败做出的通知");
                // 显示加载页面
                splashShow(getString(R.string.play_device_disconnected_reenter_tip));
                if (!isDestroyed()) {
                    showNormalDialog(getString(R.string.play_device_disconnected_reenter_tip), true);
                }
            } else if (state == CStreamingState.C_STREAMING_STATE_SIGNALING_DISCONNECTED) {
                // 设备已断开 Websocket 连接
                XLog.e("CStreamingState websocket 连接断线通知");
                // A drop of the current instance outside a line switch clears isInitJoin, so the
                // next connected state hides the splash without waiting for a new first frame.
                // During a group or line switch the flag is kept.
                if (oldInstantCode.equals(mInstant.getInstanceCode()) && !isSwitchIsp) {
                    isInitJoin = false;
                }
                // isDisconnect makes the back key finish at once instead of asking for a second
                // press.
                isDisconnect = true;
                splashShow(getString(R.string.play_device_disconnected_tip));
            } else if (state == CStreamingState.C_STREAMING_STATE_ICE_DISCONNECTED) {
                // 设备已断开 ICE 连接
                XLog.e("CStreamingState ICE 连接断线通知");
                XToastUtils.toast(getString(R.string.play_ice_disconnected_tip));
                if (oldInstantCode.equals(mInstant.getInstanceCode()) && !isSwitchIsp) {
                    isInitJoin = false;
                }
                isDisconnect = true;
                splashShow(getString(R.string.play_device_disconnected_tip));
            } else if (state == CStreamingState.C_STREAMING_STATE_ICE_NEED_LEAVE_ROOM) {
                // 后台通知当前客户端退出
                XLog.e("CStreamingState 后台根据需要通知当前客户端退出");
                // 显示加载页面
                splashShow(getString(R.string.play_device_disconnected_reenter_tip));
                if (!isDestroyed()) {
                    showNormalDialog(getString(R.string.play_device_disconnected_reenter_tip), true);
                }
            } else if (state == CStreamingState.C_STREAMING_STATE_SIGNALING_CONNECTED) {
                // 设备已连接 Websocket
                XLog.e("CStreamingState websocket 连接成功通知");
                isDisconnect = false;
                // After a reconnect the splash fades after 200 ms. On an initial join it stays up
                // until the first rendered frame.
                if (!isInitJoin) {
                    splashGone(200);
                }

                // A notice left from an earlier failure is closed once signaling is back.
                if (normalDialog != null) {
                    normalDialog.dismiss();
                }
            } else if (state == CStreamingState.C_STREAMING_STATE_ICE_CONNECTED) {
                // 设备已连接 ICE
                XLog.e("CStreamingState ICE 连接连线成功通知");
                // Every ICE connect, first join or reconnect, reapplies the stored preferences:
                // mute, per-instance image quality, resize mode and the floating button.
                isDisconnect = false;
                isSwitchIsp = false;

                // 设置静音
                boolean isMute = SpUtils.getBoolean(PlayActivity.this, "cloud_mute", false);
                XLog.i("onResume+++... isMute : " + isMute);
                // This also lifts the mute set in onPause, unless the stored preference is to stay
                // muted.
                if (isMute) {
                    mClient.setSpeakerMute(true);
                } else {
                    mClient.setSpeakerMute(false);
                }

                // 设置图片质量
                int switchImageQuality = SpUtils.getInt(PlayActivity.this,
                        mInstant.getInstanceCode() + "_switchImageQuality",
                        -1);
                // Quality is stored per instance under the code plus "_switchImageQuality", and -1
                // means never chosen, so nothing is sent. Values 1–4 map to levels 1–4, and any
                // other stored number falls back to level 4, so a stored 7 sends IQL_LEVEL4.
                if (switchImageQuality != -1) {
                    ImageQualityLevel level = ImageQualityLevel.IQL_LEVEL4;
                    switch (switchImageQuality) {
                        case 1:
                            level = ImageQualityLevel.IQL_LEVEL1;
                            break;
                        case 2:
                            level = ImageQualityLevel.IQL_LEVEL2;
                            break;
                        case 3:
                            level = ImageQualityLevel.IQL_LEVEL3;
                            break;
                        case 4:
                            level = ImageQualityLevel.IQL_LEVEL4;
                            break;
                    }
                    mClient.switchImageQuality(mInstant.getInstanceCode(), level);
                }

                boolean isFull = SpUtils.getBoolean(PlayActivity.this, "cloud_full_screen",
                        false);
                runOnUiThread(() -> csRender.setResizeMode(isFull ? CStreamingRender.RESIZE_MODE_FILL : CStreamingRender.RESIZE_MODE_FIT));

                // 判断切换播放按钮显示
                boolean showLevitatedSphere = SpUtils.getBoolean(PlayActivity.this, "cloud_levitated_sphere",
                        true);
                // With the floating button on, the bar's switch button opens the group list and is
                // labelled switch. With it off, the bar button takes over the menu and is labelled
                // menu, matching the click handlers set in onCreate.
                if (showLevitatedSphere) {
                    binding.btMenu.setVisibility(View.VISIBLE);

                    binding.csBtmSwitchText.setText(getString(R.string.common_switch));
                    binding.csBtmSwitchHText.setText(getString(R.string.common_switch));
                } else {
                    binding.btMenu.setVisibility(View.GONE);

                    binding.csBtmSwitchText.setText(getString(R.string.common_menu));
                    binding.csBtmSwitchHText.setText(getString(R.string.common_menu));
                }

                // 隐藏加载页面
                if (!isInitJoin) {
                    splashGone(400);
                }

                if (normalDialog != null) {
                    normalDialog.dismiss();
                }

                // The media session is back (after a join or a return from the background): the
                // phone's clipboard changes are listened to, and the local clipboard is synced once.
                mClient.listenClipboard(true);
                // 这里进行一次剪切板同步
                String text = getClipContent();
                if (!TextUtils.isEmpty(text)) {
                    XLog.i("onClipboardContent... 复制 text 到 云机中 : " + text);
                    mClient.setClipboard(text, false);
                }
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            XLog.e("CStreamingState 错误通知" + errorCode + "   " + errorMessage);
            // Any error marks the session disconnected. The message reaches the splash and an
            // exit-only dialog only for the current instance outside a line switch, so errors
            // during a group or line switch show nothing.
            isDisconnect = true;
            if (!isDestroyed()) {
                if (oldInstantCode.equals(mInstant.getInstanceCode()) && !isSwitchIsp) {
                    splashShow(errorMessage);
                    showNormalDialog(errorMessage);
                }
            }
        }
    };

    /**
     * Exit-only variant, used where no rejoin is offered.
     */
    private void showNormalDialog(String message) {
        showNormalDialog(message, false);
    }

    /**
     * The dialog is built on each call with this call's message and buttons. One left from an
     * earlier call, on screen or not, is closed and dropped first, so a rejoin request after an
     * exit-only error offers to reenter.
     */
    private void showNormalDialog(String message, boolean enter) {
        runOnUiThread(() -> {
            if (normalDialog != null) {
                normalDialog.dismiss();
                normalDialog = null;
            }
            // Always true after the reset above, so each call gets fresh buttons and a listener
            // bound to this call's enter flag.
            if (normalDialog == null) {
                normalDialog = new CommonDialog(PlayActivity.this);
                normalDialog.setTitle(getString(R.string.common_tips)).setMessage(message);
                if (enter) {
                    normalDialog.setSingle(false)
                            .setPositive(getString(R.string.common_reenter))
                            .setNegtive(getString(R.string.common_exit));
                } else {
                    normalDialog.setSingle(true)
                            .setPositive(getString(R.string.common_exit));
                }
                normalDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        normalDialog.dismiss();
                        // Reenter runs rejoinRoom, which needs an earlier token; exit and the
                        // negative button both finish the activity.
                        if (enter) {
                            rejoinRoom();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onNegtiveClick() {
                        normalDialog.dismiss();
                        finish();
                    }
                });
                // Not cancelable, so the dialog leaves only through one of its buttons.
                normalDialog.setCancelable(false);
                normalDialog.create();
            }

            // Showing is skipped once the activity is finishing or destroyed, because these calls
            // can come from stream callbacks during teardown.
            if (!isDestroyed() && !isFinishing()) {
                if (normalDialog != null && !normalDialog.isShowing()) {
                    normalDialog.show(); // 弹出弹窗
                }
            }
        });
    }

    /**
     * The inactivity prompt is built once and reused. Continue sets isContinue and stops the
     * dialog's timer, and exit finishes the activity.
     */
    private void showOptDialog() {
        runOnUiThread(() -> {
            if (optDialog == null) {
                optDialog = new CommonWaitDialog(PlayActivity.this);
                optDialog.setMessage(getString(R.string.common_long_term_inactivity_tip))
                        .setTitle(getString(R.string.common_tips))
                        .setNegtive(getString(R.string.common_continue))
                        .setPositive(getString(R.string.common_exit))
                        .setSingle(false)
                        .setOnClickBottomListener(new CommonWaitDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                optDialog.dismiss();
                                finish();
                            }

                            @Override
                            public void onNegtiveClick() {
                                optDialog.dismiss();
                                // isContinue is never reset, so one continue silences every later
                                // inactivity notice.
                                isContinue = true;
                                optDialog.closeTimer();
                            }
                        });
            }

            if (!isDestroyed() && !isFinishing()) {
                if (optDialog != null && !optDialog.isShowing()) {
                    optDialog.show(); // 弹出弹窗
                }
            }
        });
    }

    /**
     * Needs the token from an earlier successful PlayResult. It releases the current client and
     * runs the full join again, including the line lookup, so a fresh token is requested.
     */
    private void rejoinRoom() {
        // 如果已经成功获取到了 clientToken，才允许再次进行加入房间
        if (!TextUtils.isEmpty(clientToken)) {
            releaseClient();
            joinRoom(mInstant.getInstanceCode());
        }
    }

    /**
     * 监听推流内部事件的观察者
     */
    private CStreamingListener cStreamingListener = new CStreamingListener() {

        @Override
        public void onScreenshot(String url) {
            // 云机截屏数据回调
            XLog.i("onScreenshot   " + url);

            // 下载截屏图片
            new Thread(() -> {
                // The download runs on its own thread and saves into the public Pictures folder
                // under "screenshot_" plus the current epoch milliseconds and ".png".
                try {
                    // 设置文件存储路径和名称
                    String fileName = "screenshot_" + System.currentTimeMillis() + ".png";

                    // 使用OkHttp下载文件
                    OkHttpUtils.get()
                            .url(url)
                            .build()
                            .execute(new FileCallBack(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES).getAbsolutePath(), fileName) {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    XLog.e("onScreenshot download failed: " + e.getMessage());
                                    XToastUtils.toast(getString(R.string.play_screenshot_failed_tip));
                                }

                                @Override
                                public void onResponse(File response, int id) {
                                    XToastUtils.toast(getString(R.string.play_screenshot_success_tip), Toast.LENGTH_SHORT);
                                    // 使用MediaScanner扫描文件并将其添加到相册
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    mediaScanIntent.setData(Uri.fromFile(response));
                                    sendBroadcast(mediaScanIntent);
                                    XLog.i("onScreenshot download success: " + response.getAbsolutePath());
                                }
                            });

                } catch (Exception e) {
                    XLog.e("onScreenshot   " + e.getMessage());
                    XToastUtils.toast(getString(R.string.play_screenshot_failed_tip));
                }
            }).start();
        }

        @Override
        public void onInputMethodType(int mode, boolean isThirdInputMethod) {
            // 云机输入法状态回调
            XLog.i("onInputMethodType   " + mode + "  " + isThirdInputMethod);
        }

        @Override
        public void onClipboardChanged(String content) {
            // 云机剪切板数据回调
            XLog.i("onClipboardChanged   " + content);
            // Cloud clipboard text is copied to the phone only while the current instance's stream
            // is the one shown.
            if (!isDestroyed() && oldInstantCode.equals(mInstant.getInstanceCode())) {
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
                }
            }
        }

        @Override
        public void onSendTransparentMessage(String json) {
            // 发送透传消息回调
            XLog.i("onSendTransparentMessage   " + json);
        }

        @Override
        public void onTransparentMessageNotify(String json, String targetId) {
            // 接收到透传消息回调
            XLog.i("onTransparentMessageNotify   " + json + "  " + targetId);
        }

        /*
         * 用户可在此回调方法处弹窗询问用户是否继续
         */
        @Override
        public void onNoOperNotify(long timeLong) {
            /*
             * 用户超时未操作提醒回调
             */
            XLog.i("onNoOperNotify   " + timeLong);
            // Stored before the checks, so the last value is kept even when no prompt is shown.
            noOperTime = timeLong;
            if (!isDestroyed()) {
                if (oldInstantCode.equals(mInstant.getInstanceCode())) {
                    // The prompt needs a value above 300, no earlier continue, and no prompt
                    // already up: 301 shows it, 300 does not.
                    if (noOperTime > 300 && !isContinue && (optDialog == null || !optDialog.isShowing())) {
                        showOptDialog();
                    }
                }
            }
        }
    };

    /**
     * 剪切板观察者
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipboardListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        // Forwards each local clipboard change that carries text to the client. Non-text clips are
        // ignored, and so is any change made before a client exists.
        @Override
        public void onPrimaryClipChanged() {
            // 当剪切板内容发生变化时，这个方法会被触发
            if (mClient != null && clipboard != null && clipboard.getPrimaryClip() != null &&
                    clipboard.getPrimaryClip().getItemCount() > 0) {
                if (clipboard.getPrimaryClip().getItemAt(0).getText() == null) {
                    return;
                }
                String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                XLog.i("onPrimaryClipChanged   " + text);
                mClient.setClipboard(text, false);
            }
        }
    };

    /**
     * Reacts to connectivity broadcasts. A change of network type while connected rejoins the
     * session, mobile data gives a warning toast on every broadcast, and loss of connectivity only
     * toasts.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // 联网
                XLog.i("Network connected");
                // Compares against the type seen last, so WIFI followed by MOBILE triggers a
                // rejoin; before a token exists that rejoin does nothing.
                if (oldConnectType != null && oldConnectType != networkInfo.getType()) {
                    XToastUtils.toast(getString(R.string.play_network_change) + networkInfo.getTypeName(),
                            Toast.LENGTH_SHORT);

                    rejoinRoom();
                }

                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    XLog.i("Connected to WIFI");
                    // Resets the stored wifi toast flag in SettingSPUtils.
                    SettingSPUtils.getInstance().setIsToastWifi(false);
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    XLog.i("Connected to 4G");
                    XToastUtils.toast(getString(R.string.play_network_change_mobile), Toast.LENGTH_LONG);
                }
                oldConnectType = networkInfo.getType();
            } else {
                // 无网络
                XLog.i("Network disconnected");
                XToastUtils.toast(getString(R.string.play_network_disconnected), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Sets up the receiver, clipboard, view models, button handlers and observers, then reads the
     * instance from the intent. The join itself starts later, from onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isFirst = true;

        networkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeReceiver, intentFilter);

        binding = ActivityPlayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The clipboard listener stays registered for the whole activity life and is removed in
        // onDestroy.
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(clipboardListener);

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        isPaused = false;

        // 初始化ViewModel
        playViewModel = new ViewModelProvider(this).get(PlayViewModel.class);
        playViewModel.addContext(PlayActivity.this);
        instanceViewModel = new ViewModelProvider(this).get(InstanceViewModel.class);
        instanceViewModel.addContext(PlayActivity.this);

        loading = new SplashLoadingDialog.Builder(PlayActivity.this).setCancelable(true).create();

        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        binding.btMenu.bringToFront();
        binding.btMenu.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.color_good));
        binding.btMenu.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                showMenuDialog();
            }
        });
        // Portrait buttons (csBtm*) and landscape buttons (csBtm*H) act the same. Switch opens the
        // group list or the menu according to the floating-button preference, exit finishes, and
        // back, home and recent apps are injected into the cloud phone as key codes.
        binding.csBtmSwitch.setOnClickListener(v -> {
            mVibrator.vibrate(30);
            boolean showLevitatedSphere = SpUtils.getBoolean(PlayActivity.this, "cloud_levitated_sphere",
                    true);
            if (showLevitatedSphere) {
                showGroupDialog();
            } else {
                showMenuDialog();
            }
        });
        binding.csBtmExit.setOnClickListener(v -> {
            mVibrator.vibrate(30);
            finish();
        });
        binding.csBtmBack.setOnClickListener(v -> {
            mVibrator.vibrate(30);
            mClient.injectKey(KeyEvent.KEYCODE_BACK);
        });
        binding.csBtmHome.setOnClickListener(v -> {
            mVibrator.vibrate(30);
            mClient.injectKey(KeyEvent.KEYCODE_HOME);
        });
        binding.csBtmMenu.setOnClickListener(v -> {
            mVibrator.vibrate(30);
            mClient.injectKey(KeyEvent.KEYCODE_APP_SWITCH);
        });

        binding.csBtmSwitchH.setOnClickListener(v -> {
            XLog.i("switchH");
            mVibrator.vibrate(30);
            boolean showLevitatedSphere = SpUtils.getBoolean(PlayActivity.this, "cloud_levitated_sphere",
                    true);
            if (showLevitatedSphere) {
                showGroupDialog();
            } else {
                showMenuDialog();
            }
        });
        binding.csBtmExitH.setOnClickListener(v -> {
            XLog.i("exit");
            mVibrator.vibrate(30);
            finish();
        });
        binding.csBtmBackH.setOnClickListener(v -> {
            XLog.i("back");
            mVibrator.vibrate(30);
            mClient.injectKey(KeyEvent.KEYCODE_BACK);
        });
        binding.csBtmHomeH.setOnClickListener(v -> {
            XLog.i("home");
            mVibrator.vibrate(30);
            mClient.injectKey(KeyEvent.KEYCODE_HOME);
        });
        binding.csBtmMenuH.setOnClickListener(v -> {
            XLog.i("menu");
            mVibrator.vibrate(30);
            mClient.injectKey(KeyEvent.KEYCODE_APP_SWITCH);
        });

        // Token results drive the join. An error shows an exit-only dialog, and success stores the
        // base64 join token and starts a client with it; both branches are checked, so a result
        // carrying both does both.
        playViewModel.getPlayResult().observe(this, new Observer<PlayResult>() {
            @Override
            public void onChanged(PlayResult playResult) {
                if (playResult == null) {
                    return;
                }

                if (playResult.getError() != null) { // 推流获取失败
                    XToastUtils.toast(playResult.getError(), Toast.LENGTH_SHORT);
                    showNormalDialog(playResult.getError());
                }

                // 拉流成功
                if (playResult.getSuccess() != null) {
                    clientToken = playResult.getSuccess().getJoinRoom().getBase64Str();
                    startStreamingByInstanceId(clientToken);
                }
            }
        });

        // Results of instance operations, such as the reboot from the menu, are only shown as
        // toasts.
        instanceViewModel.getComOperationResult().observe(this, new Observer<ComOperationResult>() {
            @Override
            public void onChanged(ComOperationResult comOperationResult) {
                if (comOperationResult == null) {
                    return;
                }

                if (comOperationResult.getError() != null) {
                    XToastUtils.toast(comOperationResult.getError(), Toast.LENGTH_SHORT);
                }

                if (comOperationResult.getSuccess() != null) {
                    XToastUtils.toast(comOperationResult.getSuccess().getObject().toString(), Toast.LENGTH_SHORT);
                }
            }
        });

        // The render listener is attached before any client exists, so render callbacks from every
        // later join reach renderEventListener.
        csRender = binding.csRender;
        csRender.setRenderEventListener(renderEventListener);

        // Without an instance, or with an empty code, the activity finishes here before
        // oldInstantCode is set.
        mInstant = (Instants.Instant) getIntent().getSerializableExtra("instant");
        if (mInstant == null || TextUtils.isEmpty(mInstant.getInstanceCode())) { // 如果未传递云手机实例，则无法打开
            XToastUtils.toast(getString(R.string.play_instance_unavailable), Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // oldInstantCode starts equal to the launched instance, so the guards that compare it pass
        // until a group switch.
        oldInstantCode = mInstant.getInstanceCode();
    }

    /**
     * Returns the text of the first clip item, or null when there is no clip, no item or no text,
     * or when reading throws.
     */
    private String getClipContent() {
        try {
            if (clipboard != null && clipboard.getPrimaryClip() != null &&
                    clipboard.getPrimaryClip().getItemCount() > 0) {
                if (clipboard.getPrimaryClip().getItemAt(0).getText() == null) {
                    return null;
                }
                String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                XLog.i("getClipContent   " + text);
                return text;
            }
        } catch (Exception e) {
            XLog.e("getClipContent 异常：", e);
        }
        return null;
    }

    @Override
    protected void onRestart() {
        XLog.i("PlayActivity onRestart...");
        super.onRestart();
    }

    /**
     * Runs on first start and on every return from the background. Permissions are checked, which
     * may start a join; the key bar layout is reapplied; and both menu dialogs are built if not
     * yet present.
     */
    @Override
    protected void onStart() {
        XLog.i("PlayActivity onStart...");
        super.onStart();

        requestPermission();

        // 加载虚拟按键并显示
        showBottomMenu(true);

        // 初始化菜单弹窗
        initMenuDialog();

        // 初始化分组弹窗
        initGroupDialog();
    }

    /**
     * With isShow true, applies the cloud_virtual_key preference to both the bar's visibility and
     * the render margins. With false, only resets the margins and leaves bar visibility alone. The
     * layout follows the device's current orientation, not the cloud frame.
     */
    private void showBottomMenu(boolean isShow) {
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) { // 当前为竖屏
            runOnUiThread(() -> {
                boolean isVisible = SpUtils.getBoolean(PlayActivity.this, "cloud_virtual_key",
                        true);
                if (isVisible) { // 显示虚拟按键
                    // 加载虚拟按键并显示
                    if (isShow) {
                        binding.csBottom.setVisibility(View.VISIBLE);
                    }

                    ConstraintLayout.LayoutParams clParams = new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.MATCH_PARENT);
                    clParams.bottomMargin = CommonUtil.dip2px(PlayActivity.this, 70);
                    binding.csRenderLayout.setLayoutParams(clParams);
                } else {
                    if (isShow) {
                        binding.csBottom.setVisibility(View.GONE);
                    }

                    ConstraintLayout.LayoutParams clParams = new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.MATCH_PARENT);
                    clParams.bottomMargin = CommonUtil.dip2px(PlayActivity.this, 1);
                    binding.csRenderLayout.setLayoutParams(clParams);

                    // 恢复悬浮球
                    SpUtils.putBoolean(PlayActivity.this, "cloud_levitated_sphere", true);
                    // Turning the virtual keys off therefore also overrides a stored choice to
                    // hide the floating button.
                    binding.btMenu.setVisibility(View.VISIBLE);
                }
            });
        } else if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) { // 当前为横屏
            runOnUiThread(() -> {
                boolean isVisible = SpUtils.getBoolean(PlayActivity.this, "cloud_virtual_key",
                        true);
                if (isVisible) { // 显示虚拟按键
                    if (isShow) {
                        binding.csBottomH.setVisibility(View.VISIBLE);
                    }

                    ConstraintLayout.LayoutParams clParams = new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.MATCH_PARENT);
                    clParams.rightMargin = CommonUtil.dip2px(PlayActivity.this, 70);
                    binding.csRenderLayout.setLayoutParams(clParams);
                } else {
                    if (isShow) {
                        binding.csBottomH.setVisibility(View.GONE);
                    }

                    ConstraintLayout.LayoutParams clParams = new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.MATCH_PARENT);
                    clParams.bottomMargin = CommonUtil.dip2px(PlayActivity.this, 1);
                    binding.csRenderLayout.setLayoutParams(clParams);

                    // 恢复悬浮球
                    SpUtils.putBoolean(PlayActivity.this, "cloud_levitated_sphere", true);
                    binding.btMenu.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Requests only the missing permissions under code 1005 and shows the tip bar meanwhile; a
     * join starts here only when none are missing. onStart runs before onResume, so isPaused is
     * still true on a return from the background, and an existing session is not rejoined by a
     * plain return.
     */
    private void requestPermission() {
        /*
         * 推流的音频功能需要麦克风权限
         */
        String[] requiredPermissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA};

        List<String> lackedPermission = new ArrayList<String>();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(PlayActivity.this, requiredPermissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(requiredPermissions[i]);
            }
        }

        // check permission status
        boolean requestPermission = !lackedPermission.isEmpty();
        if (requestPermission) {
            XLog.d("Ready to request permissions====");
            ActivityCompat.requestPermissions(this, lackedPermission.toArray(new String[0]), 1005);
            binding.llTip.setVisibility(View.VISIBLE);
        } else {
            XLog.d("All permissions are granted==================");
            // Skips the join while paused, except on the way back from the system settings that
            // the permission dialog opened. onResume does not start a join itself.
            if (!isPaused || (permissionDialog != null && permissionDialog.isShowing())) {
                joinRoom(mInstant.getInstanceCode());
            }
        }
    }

    /**
     * Marks an initial join, closes the permission prompt and tip, shows the splash, then asks
     * CommonUtil for line data. The callback calls playViewModel.joinRoom, whose PlayResult the
     * observer in onCreate handles. It does not release an existing client; the callers that
     * rejoin do that first.
     */
    public void joinRoom(String instanceCode) {
        // 设置是否初次进入加载
        isInitJoin = true;

        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        binding.llTip.setVisibility(View.GONE);

        // 显示加载页面
        splashShow("");

        // 获取线路Isp
        CommonUtil.asyncGetIpData(PlayActivity.this, new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // On message 1 the line id stored under ipData is sent, with -99 meaning none and
                // sent as null, so a stored 2 sends 2. Any other message joins with no line.
                switch (msg.what) {
                    case 1:
                        Integer ispType = SpUtils.getInt(PlayActivity.this,
                                "ipData", -99);
                        playViewModel.joinRoom(instanceCode, ispType == -99 ? null : ispType);
                        break;
                    default:
                        playViewModel.joinRoom(instanceCode, null);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Rejoins the same instance on a chosen line. The old client is released first, isSwitchIsp
     * keeps errors quiet until ICE connects, and the line id goes straight to the view model
     * without joinRoom's line lookup.
     */
    public void switchIpJoinRoom(Integer instanceIpType) {
        // 设置正在切换线路
        isInitJoin = true;

        // 设置切换线路标志位为true
        isSwitchIsp = true;

        // 释放资源
        releaseClient();

        if (switchIspDialog != null) {
            switchIspDialog.dismiss();
            // Dropping the recommendation dialog makes the next recommendation build a new one.
            switchIspDialog = null;
        }

        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        binding.llTip.setVisibility(View.GONE);

        // 显示加载页面
        splashShow("");

        playViewModel.joinRoom(mInstant.getInstanceCode(), instanceIpType);
    }

    /**
     * Releases the render data and leaves the session. Because mClient is nulled, a second call
     * only releases the render again, and the next join creates a new client.
     */
    private void releaseClient() {
        if (csRender != null) { // 释放渲染数据
            csRender.release();
        }
        if (mClient != null) { // 释放连接数据
            mClient.leave();
            mClient = null;
        }
    }

    /**
     * Called from the LiveData observer on the main thread, so this Handler posts back to the main
     * looper after 300 ms. A new client is created for every token, and every listener, including
     * this activity as stat observer, is registered before join.
     */
    private void startStreamingByInstanceId(final String token) {
        XLog.i("JoinRoom : token received");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                InitializationParameters initializationParameters = new InitializationParameters();
                initializationParameters.setToken(token);
                // 不使用听筒
                initializationParameters.setUseEarPiece(false);

                // 创建 CStreamingClient 对象
                mClient = CStreamingClientFactory.create(getApplicationContext());

                /*
                 * 绑定渲染视图并注册监听
                 */
                mClient.setRender(csRender);
                mClient.registerCStreamingListener(cStreamingListener);
                mClient.registerCStreamingStateObserver(streamingStateObserver);
                mClient.registerStatInfoObserver(PlayActivity.this);
                // join is the last step; from here the state observer and render listener drive
                // the screen.
                mClient.join(initializationParameters);
            }
        }, 300);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request 1005 is handled. An empty result does nothing, and the do-while(false) lets
        // a denial break out before joinRoom.
        if (requestCode == 1005) {
            do {
                if (permissions != null && permissions.length > 0) {
                    boolean isAllGranted = true;
                    for (int i = 0; i < permissions.length; i++) {
                        // A single denied permission blocks the join.
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            isAllGranted = false;
                        }
                    }
                    if (!isAllGranted) {
                        XLog.d("Some permission is not granted!");

                        // The prompt is built and shown only on the first denial; later denials
                        // leave it as it is. Going to settings leaves it showing, which lets
                        // requestPermission join on the way back.
                        if (permissionDialog == null) {
                            permissionDialog = new CommonPermissionDialog(PlayActivity.this);
                            permissionDialog.setCancelable(false);
                            permissionDialog.setMessage(getString(R.string.common_permission_record_audio_tip))
                                    .setTitle(getString(R.string.common_tips_2))
                                    .setNegtive(getString(R.string.common_close))
                                    .setPositive(getString(R.string.common_to_set))
                                    .setImageResId(R.mipmap.ic_permission_tip)
                                    .setSingle(false)
                                    .setOnClickBottomListener(new CommonPermissionDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            // 跳转到系统设置页并授权
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onNegtiveClick() {
                                            permissionDialog.dismiss();
                                            finish();
                                        }
                                    })
                                    .show();
                        }

                        break;
                    }

                    // Reached only when every requested permission was granted.
                    joinRoom(mInstant.getInstanceCode());

                }
            } while (false);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is always handled locally so that the double-press exit keeps working. Other keys
        // are left to the system while paused or before a client exists.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }

        if (isPaused || mClient == null) return false;

        // The hardware menu key opens the phone's own system settings on release instead of
        // reaching the cloud phone.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
            return true;
        }

        XLog.d("dispatchKeyEvent() called with: event = [" + event + "]");
        // Key events go to the cloud first. Local handling happens only when the client returns
        // true, which then runs onKeyDown for volume keys.
        if (mClient.dispatchKeyEvent(event)) {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * Called by the client with each stat sample. Values are stored, then UI work runs on the main
     * thread: an open menu shows them, the floating button is tinted, and the sample feeds the
     * line monitor.
     */
    @Override
    public void onNetworkInfo(int rtt, double lossRate) {
        mRtt = rtt;
        mLossRate = lossRate;
        // 拉流成功后，获取到的网络状态数据
        runOnUiThread(() -> {
            XLog.i("onNetworkInfo... rtt : " + rtt + " lossRate : " + lossRate);
            if (menuDialogFragment != null && menuDialogFragment.getDialog() != null &&
                    menuDialogFragment.getDialog().isShowing()) {
                menuDialogFragment.setRtt(PlayActivity.this, rtt, lossRate);
            }

            // The three checks run in order and the last match wins. For rtt 150 and loss 1, the
            // loss test first gives good and the rtt test then gives medium, ending medium. For
            // rtt 250 and loss 0, the loss test gives good and the rtt test then gives bad.
            if ((0 < rtt && rtt <= 100) || (0 <= lossRate && lossRate <= 3)) { // 网络最好
                binding.btMenu.setBackgroundTintList(ContextCompat.getColorStateList(this,
                        R.color.color_good));
            }

            if ((100 < rtt && rtt <= 200) || (3 < lossRate && lossRate <= 5)) { // 网络中等
                binding.btMenu.setBackgroundTintList(ContextCompat.getColorStateList(this,
                        R.color.color_medium));
            }

            if ((200 < rtt) || (5 < lossRate)) { // 网络差
                binding.btMenu.setBackgroundTintList(ContextCompat.getColorStateList(this,
                        R.color.color_bed));
            }

            // The monitor is created lazily on the first stats callback and then gets every later
            // sample. Its recommendation dialog is built once and shown with each recommendation.
            if (networkQualityMonitor == null) {
                networkQualityMonitor = new NetworkQualityMonitor(new NetworkQualityConfig()); // 使用默认配置
                // 设置推荐切换线路回调
                networkQualityMonitor.setOnRecommendLineSwitch(recommendation -> {
                    // 仅在允许显示时弹窗
                    if (shouldShowSwitchIspDialog) {
                        // A recommendation closes an open menu, then shows the prompt.
                        if (menuDialogFragment != null && menuDialogFragment.getDialog() != null &&
                                menuDialogFragment.getDialog().isShowing()) {
                            menuDialogFragment.dismiss();
                        }

                        if (switchIspDialog == null) {
                            switchIspDialog = new CommonNetworkSwitchDialog(PlayActivity.this);
                            switchIspDialog.setCancelable(true); // 点击返回键时dismiss
                            switchIspDialog.setCanceledOnTouchOutside(true); // 点击外部区域时dismiss
                            switchIspDialog.setAutoDismissDelay(5000L); // 5秒后自动dismiss
                            switchIspDialog.setMessage(recommendation)
                                    .setTitle(getString(R.string.common_tips_2))
                                    .setNegtive(getString(R.string.common_ignore))
                                    .setPositive(getString(R.string.common_switch_isp_line))
                                    .setSingle(false)
                                    .setOnClickBottomListener(new CommonNetworkSwitchDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            // Accepting opens the line list; showSwitchIspDialog
                                            // closes this prompt there.
                                            showSwitchIspDialog();
                                        }

                                        @Override
                                        public void onNegtiveClick() {
                                            // Ignoring turns prompts off for the rest of this
                                            // activity and closes the monitor; nothing sets
                                            // shouldShowSwitchIspDialog back to true.
                                            switchIspDialog.dismiss();

                                            // 设置不再显示弹窗
                                            shouldShowSwitchIspDialog = false;

                                            // 关闭监测
                                            networkQualityMonitor.close();
                                        }
                                    });
                        }
                        // The reused prompt gets each recommendation's text before it is shown.
                        switchIspDialog.setMessage(recommendation).show();
                    }
                });
            }
            // 将网络数据更新到监测器当中
            networkQualityMonitor.updateNetworkMetrics(rtt, lossRate);
        });
    }

    /**
     * Reached for back through super.dispatchKeyEvent, and for volume keys when the client hands
     * them back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        XLog.i("onKeyDown...");
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: { // 返回按钮
                // With no live session a single back press exits. Otherwise the first press toasts
                // and opens the menu, and a second one within TIME_INTERVAL exits.
                if (isDisconnect) {
                    finish();
                    return true;
                }
                // 两次点击返回按钮，关闭云手机
                if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                    finish();
                    return true;
                } else {
                    XToastUtils.toast(getString(R.string.common_exit_tips), Toast.LENGTH_SHORT);
                    showMenuDialog();
                    mBackPressed = System.currentTimeMillis();
                    return true;
                }
            }
            // Volume keys change both the cloud phone's volume and the phone's own, and are always
            // consumed, so super.onKeyDown does not run for them.
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // 音量增大键
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        mClient.injectKey(KeyEvent.KEYCODE_VOLUME_UP); // 云机音量+
                        audioManager.adjustVolume(AudioManager.ADJUST_RAISE,
                                AudioManager.FLAG_PLAY_SOUND);
                    } else {
                        mClient.injectKey(KeyEvent.KEYCODE_VOLUME_DOWN); // 云机音量-
                        audioManager.adjustVolume(AudioManager.ADJUST_LOWER,
                                AudioManager.FLAG_PLAY_SOUND);
                    }
                }
                return true;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Hides the splash, closes the notice, unregisters the network receiver and clipboard
     * listener, and leaves the session.
     */
    @Override
    protected void onDestroy() {
        XLog.i("onDestroy...");
        splashGone(10);
        if (normalDialog != null) {
            normalDialog.dismiss();
        }

        // 避免用户退出瞬间仍然识别为第一次进入
        isFirst = false;
        isDisconnect = true;
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
        }
        super.onDestroy();
        clipboard.removePrimaryClipChangedListener(clipboardListener);

        releaseClient();
    }

    /**
     * Mutes and pauses the client and stops its media while in the background; exceptions from the
     * client are logged so that onPause still completes.
     */
    @Override
    protected void onPause() {
        XLog.i("onPause...");
        isPaused = true;

        // 避免用户退出瞬间仍然识别为第一次进入
        isFirst = false;
        super.onPause();

        try {
            if (mClient != null) {
                /*
                 * 静音并暂停推流
                 */
                mClient.setSpeakerMute(true);
                mClient.pause();
                mClient.stopMedia();
            }
        } catch (Exception e) {
            XLog.e("onPause... 推流关闭异常 : " + e.getMessage());
        }
    }

    /**
     * With a client, resumes it and restarts media. After any earlier pause the splash is shown
     * and isInitJoin cleared, so the next connected state hides the splash again.
     */
    @Override
    protected void onResume() {
        XLog.i("PlayActivity onResume...");
        isPaused = false;
        super.onResume();
        if (mClient != null) {
            mClient.resume();

            if (!isFirst) { // 非第一次进入，恢复连接后需要显示加载页面
                isInitJoin = false;
                splashShow("");
            }

            // 开启媒体流接收
            mClient.startMedia();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    // 初始化分组弹窗
    private void initGroupDialog() {
        // Built once and kept across shows.
        if (menuGroupFragment == null) {
            menuGroupFragment = new MenuGroupFragment();
            menuGroupFragment.setDialogButtonListener(new MenuGroupFragment.DialogButtonClickListener() {
                @Override
                public void slItemOnClick(MenuGroupFragment menuGroupFragment, Instants.Instant instant, boolean isDismiss) {
                    // Both isDismiss and a differing code can act in the same call. A different
                    // instance resets oldInstantCode, releases the old client and joins.
                    if (isDismiss) {
                        menuGroupFragment.dismiss();
                    }
                    // 点击的实例不是当前实例
                    if (!mInstant.getInstanceCode().equals(instant.getInstanceCode())) {
                        oldInstantCode = mInstant.getInstanceCode();
                        mInstant = instant;
                        releaseClient();
                        joinRoom(mInstant.getInstanceCode());
                    }
                }
            });
        }

    }

    // 显示分组弹窗
    private void showGroupDialog() {
        // The list is given the current instance code before every show; exceptions from show are
        // logged.
        runOnUiThread(() -> {
            initGroupDialog();
            try {
                menuGroupFragment.setInstanceCode(mInstant.getInstanceCode());
                menuGroupFragment.show(getSupportFragmentManager(), "menuGroupFragment");
            } catch (Exception e) {
                XLog.e("menuDialogFragment 异常：", e);
            }
        });
    }

    /**
     * A chosen line is saved under ipData, so later joins and rejoins use it, and the same
     * instance is then rejoined on it.
     */
    private void initSwitchIspDialog() {
        if (menuSwitchIspDialogFragment == null) {
            menuSwitchIspDialogFragment = new MenuSwitchIspDialogFragment();
            menuSwitchIspDialogFragment.setDialogButtonListener(new MenuSwitchIspDialogFragment.DialogButtonClickListener() {
                @Override
                public void slItemOnClick(MenuSwitchIspDialogFragment menuSwitchIspDialogFragment,
                                          IspLine ispLine, boolean isDismiss) {
                    // The list closes only when the fragment asks, but the line switch runs either
                    // way.
                    if (isDismiss) {
                        menuSwitchIspDialogFragment.dismiss();
                    }
                    SpUtils.putInt(PlayActivity.this, "ipData", ispLine.getId());
                    switchIpJoinRoom(ispLine.getId());
                }
            });
        }
    }

    // 显示切换线路弹窗
    private void showSwitchIspDialog() {
        XLog.i("showSwitchIspDialog... 显示切换IP弹窗");
        runOnUiThread(() -> {
            if (switchIspDialog != null) {
                switchIspDialog.dismiss();
            }
            initSwitchIspDialog();
            try {
                // Passes the stored line id, or 1 when none is stored; joinRoom sends no line in
                // that case.
                menuSwitchIspDialogFragment.setIspType(SpUtils.getInt(PlayActivity.this, "ipData", 1));
                menuSwitchIspDialogFragment.show(getSupportFragmentManager(),
                        "menuSwitchIspDialogFragment");
            } catch (Exception e) {
                XLog.e("menuDialogFragment 异常：", e);
            }
        });
    }

    // 初始化菜单弹窗
    private void initMenuDialog() {
        // Built once. Button callbacks call the interface default first, then act: most inject
        // keys or call the client, and playMenuOnClick dispatches on the item's key string.
        if (menuDialogFragment == null) {
            // 获取新的Fragment实例
            menuDialogFragment = MenuDialogFragment.newInstance();
            // 设置DialogFragment的回调接口
            menuDialogFragment.setDialogButtonListener(new MenuDialogFragment.DialogButtonClickListener() {
                @Override
                public void switchOnClick(MenuDialogFragment menuDialogFragment) {
                    mVibrator.vibrate(30);
                    MenuDialogFragment.DialogButtonClickListener.super.switchOnClick(menuDialogFragment);
                    mClient.injectKey(KeyEvent.KEYCODE_APP_SWITCH); // 最近任务
                }

                @Override
                public void homeOnClick(MenuDialogFragment menuDialogFragment) {
                    mVibrator.vibrate(30);
                    MenuDialogFragment.DialogButtonClickListener.super.homeOnClick(menuDialogFragment);
                    mClient.injectKey(KeyEvent.KEYCODE_HOME); // home
                }

                @Override
                public void backOnClick(MenuDialogFragment menuDialogFragment) {
                    mVibrator.vibrate(30);
                    MenuDialogFragment.DialogButtonClickListener.super.backOnClick(menuDialogFragment);
                    mClient.injectKey(KeyEvent.KEYCODE_BACK); // 返回
                }

                @Override
                public void groupOnClick(MenuDialogFragment menuDialogFragment) {
                    menuDialogFragment.dismiss();
                    showGroupDialog();
                }

                @Override
                public void switchQualityOnClick(MenuDialogFragment menuDialogFragment,
                                                 ImageQualityLevel level) {
                    mVibrator.vibrate(30);
                    MenuDialogFragment.DialogButtonClickListener.super.switchQualityOnClick(menuDialogFragment, level);
                    mClient.switchImageQuality(mInstant.getInstanceCode(), menuDialogFragment.getSwitchImageQuality());

                    XLog.i("switchImageQuality" + level);
                    // The toast names the level: 1 high, 2 medium, 3 low, 4 auto.
                    switch (level) {
                        case IQL_LEVEL1:
                            XToastUtils.toast(getString(R.string.play_switch_quality_high), Toast.LENGTH_SHORT);
                            break;
                        case IQL_LEVEL2:
                            XToastUtils.toast(getString(R.string.play_switch_quality_medium), Toast.LENGTH_SHORT);
                            break;
                        case IQL_LEVEL3:
                            XToastUtils.toast(getString(R.string.play_switch_quality_low), Toast.LENGTH_SHORT);
                            break;
                        case IQL_LEVEL4:
                            XToastUtils.toast(getString(R.string.play_switch_quality_auto), Toast.LENGTH_SHORT);
                            break;
                    }
                }

                @Override
                public void playMenuOnClick(MenuDialogFragment menuDialogFragment, String key) {
                    MenuDialogFragment.DialogButtonClickListener.super.playMenuOnClick(menuDialogFragment, key);
                    switch (key) {
                        case "switch-isp":
                            mVibrator.vibrate(30);
                            menuDialogFragment.dismiss();
                            showSwitchIspDialog();
                            break;
                        case "switch":
                            mVibrator.vibrate(30);
                            XLog.i("switchH");
                            menuDialogFragment.dismiss();
                            showGroupDialog();
                            break;
                        case "upload":
                            mVibrator.vibrate(30);
                            menuDialogFragment.dismiss();
                            // Opens the cloud drive with a one-item list holding this instance.
                            Intent intent = new Intent(PlayActivity.this, CloudDriveActivity.class);
                            List<Instants.Instant> chooseInstants = new ArrayList<>();
                            chooseInstants.add(mInstant);
                            intent.putExtra("chooseInstants", (Serializable) chooseInstants);
                            startActivity(intent);
                            break;
                        case "screenShot":
                            mVibrator.vibrate(30);
                            // The result comes back later through onScreenshot with a download
                            // URL.
                            mClient.screenShot(mInstant.getInstanceCode(),
                                    ScreenShotStorageType.SSST_S3);
                            break;
                        case "vol-mute":
                            mVibrator.vibrate(30);
                            mClient.injectKey(KeyEvent.KEYCODE_VOLUME_MUTE);
                            break;
                        case "reboot":
                            mVibrator.vibrate(30);
                            menuDialogFragment.dismiss();

                            // Asks for confirmation; confirming reboots this instance through
                            // instanceViewModel and closes the activity.
                            ComBottomDialogFragment comBottomDialogFragment = new ComBottomDialogFragment();
                            comBottomDialogFragment.initDialog("reboot",
                                    getString(R.string.play_reboot_cloud_phone),
                                    getString(R.string.play_reboot_cloud_phone_tip),
                                    getString(R.string.play_reboot_cloud_phone));
                            comBottomDialogFragment.setDialogButtonListener(new ComBottomDialogFragment.DialogButtonClickListener() {
                                @Override
                                public void btnOnClick(ComBottomDialogFragment comBottomDialogFragment, String type) {
                                    switch (type) {
                                        case "reboot":
                                            ArrayList<String> codeList = new ArrayList<>();
                                            codeList.add(mInstant.getInstanceCode());
                                            instanceViewModel.rebootInstance(codeList);
                                            // finish runs right after the request is sent, without
                                            // waiting for its result.
                                            finish();
                                            break;
                                    }
                                    comBottomDialogFragment.dismiss();
                                }
                            });
                            comBottomDialogFragment.show(getSupportFragmentManager(),
                                    "ComBottomDialogFragment-reboot-menu");
                            break;
                        case "logout":
                            mVibrator.vibrate(30);
                            menuDialogFragment.dismiss();
                            finish();
                            break;
                        case "full":
                            mVibrator.vibrate(30);
                            // Applies the fragment's fill choice and refits the render margins
                            // without changing the bar's visibility.
                            boolean isFull = menuDialogFragment.isFull();
                            runOnUiThread(() -> csRender.setResizeMode(isFull ? CStreamingRender.RESIZE_MODE_FILL : CStreamingRender.RESIZE_MODE_FIT));

                            showBottomMenu(false); // 只调整布局，不改变虚拟按键显示
                            break;
                        case "xnj":
                            mVibrator.vibrate(30);
                            // Reapplies the cloud_virtual_key preference, showing or hiding the
                            // bar.
                            showBottomMenu(true); // 按设置显示虚拟按键
                            break;
                        case "fault":
                            Intent faultIntent = new Intent(PlayActivity.this,
                                    FaultReportActivity.class);
                            // Starts the fault report for this instance; unlike the other items it
                            // does not vibrate or close the menu.
                            faultIntent.putExtra("type", "fault");
                            faultIntent.putExtra("instant", mInstant);
                            startActivity(faultIntent);
                            break;
                        case "setting":
                            mVibrator.vibrate(30);
                            menuDialogFragment.dismiss();
                            startActivity(new Intent(PlayActivity.this,
                                    SettingActivity.class));
                            break;
                    }
                }
            });
            // Every key that reaches the open menu is consumed. Any key within TIME_INTERVAL of
            // the back press that opened the menu finishes the activity, completing the
            // double-back exit.
            menuDialogFragment.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                     KeyEvent keyEvent) {
                    if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                        finish();
                    }
                    return true;
                }
            });
        }
    }

    // 显示菜单弹窗
    private void showMenuDialog() {
        // Refreshes the instance code and user name on the menu before every show; exceptions from
        // show are logged.
        runOnUiThread(() -> {
            initMenuDialog();
            try {
                menuDialogFragment.setInstanceCode(mInstant.getInstanceCode(),
                        mInstant.getUserInstanceName());
                menuDialogFragment.show(getSupportFragmentManager(), "menuDialogFragment");
            } catch (Exception e) {
                XLog.e("menuDialogFragment 异常：", e);
            }
        });
    }

    /**
     * 加载页逻辑：
     * 1、显示，在页面进入的时候
     * 2、不显示，在画面显示的时候
     *
     * @param message 显示sdk交互中的错误信息
     */
    private void splashShow(String message) {
        // 切换实例或切换线路时不显示错误信息，只显示加载文案
        if (!oldInstantCode.equals(mInstant.getInstanceCode()) && !TextUtils.isEmpty(message)) {
            message = "";
        }

        if (isSwitchIsp) {
            message = "";
        }

        // The name shown falls back to the part of the code after its last dash, so a code
        // "gp-0042" shows "0042". A code with no dash gives lastIndexOf -1 plus 1, which is 0, and
        // is shown whole.
        String instanceName = mInstant.getUserInstanceName();
        if (TextUtils.isEmpty(instanceName)) {
            instanceName = mInstant.getInstanceCode().substring(mInstant.getInstanceCode().lastIndexOf("-") + 1);
        }
        if (TextUtils.isEmpty(message)) { // 没有错误信息时显示默认加载文案
            message = String.format(getString(R.string.play_splash_message), instanceName);
        }
        // The render view stays visible under the splash, so frames keep drawing while it is up.
        binding.tvSplash.setText(message);
        binding.clSplash.setVisibility(View.VISIBLE);
        binding.csRender.setVisibility(View.VISIBLE);
    }

    /**
     * 加载页逻辑：
     * 1、显示，在页面进入的时候
     * 2、不显示，在画面显示的时候
     */
    private void splashGone(Integer delayMillis) {
        // Delay in milliseconds before the fade, on the main looper whatever the calling thread.
        // The splash is set to GONE as the animation starts, so the 0.2 alpha end point is never
        // seen.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation fadeOut = new AlphaAnimation(1, 0.2f);
                fadeOut.setDuration(100);
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        binding.clSplash.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Makes sure the render view is visible once the fade ends.
                        binding.csRender.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                binding.clSplash.startAnimation(fadeOut);
            }
        }, delayMillis);
    }
}
