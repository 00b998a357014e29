/*
 * Builds a menu dialog shown over a streaming session. It displays the instance name and id,
 * round-trip and loss readings, an image-quality choice, a keyboard toggle and a set of action
 * buttons. Each button forwards a key or quality level to a DialogButtonClickListener, whose
 * default methods restart a 15-second auto-dismiss timer and apply some settings themselves. The
 * quality, full-screen and keyboard settings are kept in SpUtils preferences, and each getter
 * reads the preference with its field as the default. setInstanceCode must run before the view is
 * built, because findView reads instanceCode and the quality key depends on it.
 */
package com.beltetec.cloud.ui.dialog;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalviza.cstreamingsdk.api.ImageQualityLevel;
import com.elvishew.xlog.XLog;
import com.beltetec.cloud.R;
import com.beltetec.cloud.util.SpUtils;
import com.xuexiang.xui.utils.XToastUtils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The listener's default methods write straight into this class's view fields, so its layout and
 * the listener logic must stay in step.
 */
public class MenuDialogFragment extends BaseMenuDialogFragment {

    /**
     * View fields bound in findView; they stay null until the layout is inflated, which setRtt
     * checks for and the listener defaults assume has happened.
     */
    LinearLayout ll_switch, ll_upload, ll_setting, ll_logout;
    LinearLayout ll_back, ll_home, ll_menu;
    TextView tv_zd, tv_gd, tv_pt, tv_js;
    ImageView iv_sl_change, iv_sl_ttr, iv_sl_loss;
    TextView tv_sl_ttr, tv_sl_loss;
    /** 虚拟键盘显示隐藏按钮 */
    LinearLayout ll_xnj;
    ImageView iv_xnj;
    TextView tv_xnj;

    private DialogButtonClickListener mListener;
    private String instanceCode;
    private String instanceName;

    /**
     * Used only as the fallback when no quality has been stored yet for this instance.
     */
    private ImageQualityLevel switchImageQuality = ImageQualityLevel.IQL_LEVEL1;
    private String switchLine;
    private boolean isFull = false;
    //是否显示虚拟键盘
    private boolean isShowKeyboard = true;
    private int rtt;

    private WindowManager.LayoutParams mLayoutParams;

    /**
     * Creates the fragment with an empty argument Bundle, so all instance data comes from
     * setInstanceCode.
     */
    public static MenuDialogFragment newInstance() {
        Bundle args = new Bundle();
        MenuDialogFragment fragment = new MenuDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    public void setInstanceCode(String instanceCode, String instanceName) {
        this.instanceCode = instanceCode;
        this.instanceName = instanceName;
    }

    public ImageQualityLevel getSwitchImageQuality() {
        // The key is per instance: instanceCode "x-7" gives "x-7_switchImageQuality", and a null
        // code gives "null_switchImageQuality". A stored value of 1 to 4 maps to a level; any
        // other value gives IQL_INVALID, which leaves no quality item checked.
        int qualityValue = SpUtils.getInt(getContext(), this.instanceCode + "_switchImageQuality", switchImageQuality.getValue());
        switch (qualityValue) {
            case 1:
                return ImageQualityLevel.IQL_LEVEL1;
            case 2:
                return ImageQualityLevel.IQL_LEVEL2;
            case 3:
                return ImageQualityLevel.IQL_LEVEL3;
            case 4:
                return ImageQualityLevel.IQL_LEVEL4;
            default:
                return ImageQualityLevel.IQL_INVALID;
        }
    }

    /**
     * Writes both the field and the preference; because the getter reads the preference first, the
     * stored value is what later reads see.
     */
    public void setSwitchImageQuality(ImageQualityLevel switchImageQuality) {
        this.switchImageQuality = switchImageQuality;
        SpUtils.putInt(getContext(), this.instanceCode + "_switchImageQuality", this.switchImageQuality.getValue());
    }

    public String getSwitchLine() {
        return this.switchLine;
    }

    public void setSwitchLine(String switchLine) {
        this.switchLine = switchLine;
    }

    public boolean isFull() {
        // Unlike the quality key, this key is shared by all instances.
        return SpUtils.getBoolean(getContext(), "cloud_full_screen", this.isFull);
    }

    public void setFull(boolean full) {
        this.isFull = full;
        SpUtils.putBoolean(getContext(), "cloud_full_screen", this.isFull);
    }

    public boolean isShowKeyboard() {
        return SpUtils.getBoolean(getContext(), "cloud_virtual_key", this.isShowKeyboard);
    }

    /**
     * Turning the keyboard off also stores cloud_levitated_sphere as true; turning it on leaves
     * that flag as it was.
     */
    public void setShowKeyboard(boolean showKeyboard) {
        this.isShowKeyboard = showKeyboard;
        if (!isShowKeyboard) {
            SpUtils.putBoolean(getContext(), "cloud_levitated_sphere", true);
        }
        SpUtils.putBoolean(getContext(), "cloud_virtual_key", this.isShowKeyboard);
    }

    /**
     * Returns silently until the views are bound. Round-trip bands: 1 to 100 is good, 101 to 200
     * is medium, and anything else, including 0 or a negative value, is bad. For example, rtt 150
     * selects the medium icon and colour and shows the medium label followed by "150ms".
     */
    public void setRtt(Context context, int rtt, double loss) {
        if (tv_sl_ttr == null || tv_sl_loss == null) return;
        if (iv_sl_ttr == null || iv_sl_loss == null) return;

        if (rtt > 0 && rtt <= 100) {
            iv_sl_ttr.setImageResource(R.mipmap.ic_menu_wifi);
            tv_sl_ttr.setTextColor(context.getResources().getColor(R.color.color_good));
            tv_sl_ttr.setText(String.format(Locale.getDefault(), getString(R.string.home_menu_ttr_good) + " %sms", rtt));
        } else if (rtt > 100 && rtt <= 200) {
            iv_sl_ttr.setImageResource(R.mipmap.ic_menu_wifi_medium);
            tv_sl_ttr.setTextColor(context.getResources().getColor(R.color.color_medium));
            tv_sl_ttr.setText(String.format(Locale.getDefault(), getString(R.string.home_menu_ttr_medium) + " %sms", rtt));
        } else {
            iv_sl_ttr.setImageResource(R.mipmap.ic_menu_wifi_bed);
            tv_sl_ttr.setTextColor(context.getResources().getColor(R.color.color_bed));
            tv_sl_ttr.setText(String.format(Locale.getDefault(), getString(R.string.home_menu_ttr_bad) + " %sms", rtt));
        }

        // loss is a percentage, as the SDK passes on the signalling server's "lost" and as
        // PlayActivity and NetworkQualityMonitor read it: 0..3 is good, up to 5 medium, and the
        // label shows it as it is, e.g. 4 as "4.00%".
        if (loss >= 0 && loss <= 3) {
            iv_sl_loss.setImageResource(R.mipmap.ic_menu_loss);
            tv_sl_loss.setTextColor(context.getResources().getColor(R.color.color_good));
        } else if (loss > 3 && loss <= 5) {
            iv_sl_loss.setImageResource(R.mipmap.ic_menu_loss_meduim);
            tv_sl_loss.setTextColor(context.getResources().getColor(R.color.color_medium));
        } else {
            // Negative loss values land here along with values above 5.
            iv_sl_loss.setImageResource(R.mipmap.ic_menu_loss_bad);
            tv_sl_loss.setTextColor(context.getResources().getColor(R.color.color_bed));
        }
        // Formatted with the default locale, so the decimal separator follows the device setting,
        // for example "4,00%" under a comma locale.
        tv_sl_loss.setText(String.format(Locale.getDefault(), getString(R.string.home_menu_loss_rate) + " %.02f%%", loss));
    }

    @Override
    protected int getDialogLayoutResId() {
        // The layout is chosen from the orientation at inflation time; both layouts must contain
        // every id and tag that findView looks up.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            return R.layout.fragment_dialog_menu_h;
        return R.layout.fragment_dialog_menu;
    }

    @Override
    protected void onInflated(View rootView, Bundle savedInstanceState) {
        findView(rootView);
    }

    private Timer menuTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("CloudPhone", "onCreateView menuTimer init...");
        // Each new view creation schedules a fresh countdown on the main thread 100 ms later,
        // rather than starting it inside this call.
        new Handler(Looper.getMainLooper()).postDelayed(this::setTimer, 100);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Cancelling the previous Timer first keeps only one countdown alive, so each click that calls
     * this pushes dismissal back to a full 15000 ms (15 * 1000). The TimerTask runs on the Timer's
     * own thread, so dismiss is posted to the main looper. The isAdded and !isRemoving check skips
     * fragments that are already detached or leaving, and any exception from dismiss is logged
     * rather than thrown.
     */
    public void setTimer() {
        if (menuTimer != null)
            menuTimer.cancel();
        Log.e("Timer----", "setTimer...");
        menuTimer = new Timer();
        menuTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(() -> {
                    //要执行的操作
                    if (isAdded() && !isRemoving()) {
                        try {
                            XLog.e("onDestroyView menuTimer dismiss...");
                            MenuDialogFragment.this.dismiss();
                        } catch (Exception e) {
                            XLog.e("关闭dialog异常：" + e.getMessage());
                        }
                    }
                });
            }
        }, 15 * 1000);
    }

    @Override
    public void onDestroyView() {
        // Cancels and clears the timer so a pending dismiss cannot fire after the view is gone;
        // the next setTimer then creates a new Timer.
        super.onDestroyView();

        if (menuTimer != null) {
            Log.e("CloudPhone", "onDestroyView menuTimer cannel...");
            menuTimer.cancel();
            menuTimer = null;
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private void findView(View rootView) {
        ll_switch = rootView.findViewById(R.id.ll_switch);
        ll_upload = rootView.findViewById(R.id.ll_upload);
        ll_setting = rootView.findViewById(R.id.ll_setting);
        ll_logout = rootView.findViewById(R.id.ll_logout);
        ll_back = rootView.findViewById(R.id.ll_back);
        ll_home = rootView.findViewById(R.id.ll_home);
        ll_menu = rootView.findViewById(R.id.ll_menu);
        ll_xnj = rootView.findViewById(R.id.ll_xnj);

        iv_xnj = rootView.findViewById(R.id.iv_xnj);
        tv_xnj = rootView.findViewById(R.id.tv_xnj);
        tv_zd = rootView.findViewById(R.id.tv_zd);
        tv_gd = rootView.findViewById(R.id.tv_gd);
        tv_pt = rootView.findViewById(R.id.tv_pt);
        tv_js = rootView.findViewById(R.id.tv_js);

        tv_sl_ttr = rootView.findViewById(R.id.tv_sl_ttr);
        tv_sl_loss = rootView.findViewById(R.id.tv_sl_loss);

        iv_sl_ttr = rootView.findViewById(R.id.iv_sl_ttr);
        iv_sl_loss = rootView.findViewById(R.id.iv_sl_loss);

        iv_sl_change = rootView.findViewById(R.id.iv_sl_change);
        TextView tv_name = rootView.findViewById(R.id.tv_sl_name);
        TextView tv_id = rootView.findViewById(R.id.tv_sl_id);
        ImageView iv_copy = rootView.findViewById(R.id.iv_sl_copy);
        if (instanceCode != null) {
            String id = instanceCode.substring(instanceCode.lastIndexOf("-") + 1);
            if (!TextUtils.isEmpty(instanceName)) {
                tv_name.setText(instanceName);
            } else {
                tv_name.setText(id);
            }
            tv_id.setText(id);

            iv_copy.setOnClickListener(v -> {
                try {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", id);
                    clipboard.setPrimaryClip(clip);

                    XToastUtils.toast(getString(R.string.home_menu_copy_success));
                } catch (Exception e) {
                    XToastUtils.toast(getString(R.string.home_menu_copy_error));
                }

            });
        }

        // Reads the keyboard preference, not the field, so the label matches what was last stored.
        if (isShowKeyboard()) {
            iv_xnj.setImageResource(R.mipmap.ic_menu_show);
            tv_xnj.setText(getString(R.string.home_menu_show));
        } else {
            iv_xnj.setImageResource(R.mipmap.ic_menu_hidden);
            tv_xnj.setText(getString(R.string.home_menu_hidden));
        }

        // All four items are reset before the stored level is checked, so at most one shows as
        // selected.
        tv_zd.setBackgroundResource(R.drawable.bg_line_item_normal);
        tv_gd.setBackgroundResource(R.drawable.bg_line_item_normal);
        tv_pt.setBackgroundResource(R.drawable.bg_line_item_normal);
        tv_js.setBackgroundResource(R.drawable.bg_line_item_normal);

        if (getSwitchImageQuality() != null) {
            switch (getSwitchImageQuality()) {
                case IQL_LEVEL1:
                    tv_gd.setBackgroundResource(R.drawable.bg_line_item_checked);
                    break;
                case IQL_LEVEL2:
                    tv_pt.setBackgroundResource(R.drawable.bg_line_item_checked);
                    break;
                case IQL_LEVEL3:
                    tv_js.setBackgroundResource(R.drawable.bg_line_item_checked);
                    break;
                case IQL_LEVEL4:
                    tv_zd.setBackgroundResource(R.drawable.bg_line_item_checked);
                    break;
            }
        }

        // Clicks do nothing while no listener is set, and the auto-dismiss countdown is not
        // restarted either, because the restart lives in the listener's default methods.
        ll_xnj.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.playMenuOnClick(this, "xnj");
            }
        });

        ll_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.playMenuOnClick(MenuDialogFragment.this, "switch");
                }
            }
        });

        ll_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.playMenuOnClick(MenuDialogFragment.this, "upload");
                }
            }
        });

        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.playMenuOnClick(MenuDialogFragment.this, "setting");
                }
            }
        });

        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.playMenuOnClick(MenuDialogFragment.this, "logout");
                }
            }
        });

        iv_sl_change.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.playMenuOnClick(this, "switch-isp");
            }
        });

        // The items found by their tag hand that tag to PlayActivity as the menu key.
        for (String key : new String[]{"screenShot", "reboot", "vol-mute", "full", "fault"}) {
            rootView.findViewWithTag(key).setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.playMenuOnClick(this, key);
                }
            });
        }

        // Mapping used here, in the selection above and in switchQualityOnClick: tv_zd is
        // IQL_LEVEL4, tv_gd is LEVEL1, tv_pt is LEVEL2 and tv_js is LEVEL3. All three places must
        // change together.
        tv_zd.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.switchQualityOnClick(this, ImageQualityLevel.IQL_LEVEL4);
            }
        });
        tv_gd.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.switchQualityOnClick(this, ImageQualityLevel.IQL_LEVEL1);
            }
        });
        tv_pt.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.switchQualityOnClick(this, ImageQualityLevel.IQL_LEVEL2);
            }
        });
        tv_js.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.switchQualityOnClick(this, ImageQualityLevel.IQL_LEVEL3);
            }
        });


        ll_back.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.backOnClick(this);
            }
        });
        ll_home.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.homeOnClick(this);
            }
        });
        ll_menu.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.switchOnClick(this);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The timer is normally already cleared by onDestroyView; calling cancel on a cancelled
        // Timer has no effect.
        if (menuTimer != null) {
            menuTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Until this is called, every button in the menu is inert.
     */
    public void setDialogButtonListener(DialogButtonClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        // Stores the listener in the base class's mOnKeyListener field instead of passing it to
        // the superclass method.
        this.mOnKeyListener = onKeyListener;
    }

    /**
     * Only groupOnClick is abstract. An implementation that overrides any other method loses the
     * timer restart and the built-in handling unless it calls the default through
     * DialogButtonClickListener.super.
     */
    public interface DialogButtonClickListener {
        void groupOnClick(MenuDialogFragment dialogFragment);

        default void switchOnClick(MenuDialogFragment dialogFragment) {
            dialogFragment.setTimer();
        }

        default void homeOnClick(MenuDialogFragment dialogFragment) {
            dialogFragment.setTimer();
        }

        default void backOnClick(MenuDialogFragment dialogFragment) {
            dialogFragment.setTimer();
        }

        /**
         * Restarts the timer for every key, but only changes state for "xnj" and "full"; other
         * keys rely on the implementer. For "xnj" the stored flag is read, flipped and written
         * back, then read again to pick the icon and text. For example, if it was true, it becomes
         * false, cloud_levitated_sphere is set, and the hidden icon is shown.
         */
        default void playMenuOnClick(MenuDialogFragment dialogFragment, String key) {
            dialogFragment.setTimer();

            switch (key) {
                case "xnj":
                    dialogFragment.setShowKeyboard(!dialogFragment.isShowKeyboard());

                    if (dialogFragment.isShowKeyboard()) {
                        dialogFragment.iv_xnj.setImageResource(R.mipmap.ic_menu_show);
                        dialogFragment.tv_xnj.setText(R.string.home_menu_show);
                    } else {
                        dialogFragment.iv_xnj.setImageResource(R.mipmap.ic_menu_hidden);
                        dialogFragment.tv_xnj.setText(R.string.home_menu_hidden);
                    }
                    break;
                case "full":
                    // Only flips the stored full-screen flag; nothing in this class applies it to
                    // the screen.
                    dialogFragment.setFull(!dialogFragment.isFull());
                    break;
            }
        }

        /**
         * Persists the chosen level for this instance, then redraws the four items using the same
         * reset-then-check steps as findView. Passing IQL_INVALID would leave every item
         * unchecked.
         */
        default void switchQualityOnClick(MenuDialogFragment dialogFragment, ImageQualityLevel quality) {
            dialogFragment.setTimer();
            dialogFragment.setSwitchImageQuality(quality);

            dialogFragment.tv_zd.setBackgroundResource(R.drawable.bg_line_item_normal);
            dialogFragment.tv_gd.setBackgroundResource(R.drawable.bg_line_item_normal);
            dialogFragment.tv_pt.setBackgroundResource(R.drawable.bg_line_item_normal);
            dialogFragment.tv_js.setBackgroundResource(R.drawable.bg_line_item_normal);

            switch (quality) {
                case IQL_LEVEL1:
                    dialogFragment.tv_gd.setBackgroundResource(R.drawable.bg_line_item_checked);
                    break;
                case IQL_LEVEL2:
                    dialogFragment.tv_pt.setBackgroundResource(R.drawable.bg_line_item_checked);
                    break;
                case IQL_LEVEL3:
                    dialogFragment.tv_js.setBackgroundResource(R.drawable.bg_line_item_checked);
                    break;
                case IQL_LEVEL4:
                    dialogFragment.tv_zd.setBackgroundResource(R.drawable.bg_line_item_checked);
                    break;
            }
        }
    }

}
