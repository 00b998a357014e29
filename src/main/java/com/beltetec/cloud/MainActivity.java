/*
 * Main tabbed screen for a signed-in user. Without a stored token it goes to sign-in and closes.
 * Otherwise it builds three tabs, wires two view models, starts a repeating token refresh, and
 * after three seconds runs an update check and a notice dialog. The home and "my" tabs swap
 * fragments, while the buy tab opens a separate activity. oldTab remembers the last page tab so
 * that onResume can select it again. LiveData observers reload HomeFragment after a token refresh
 * and drive the unread badge on the "my" tab.
 */
package com.beltetec.cloud;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.elvishew.xlog.XLog;
import com.google.android.material.internal.EdgeToEdgeUtils;
import com.google.android.material.tabs.TabLayout;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.component.CommonTimer;
import com.beltetec.cloud.component.NoticeTipDialog;
import com.beltetec.cloud.custom.CustomUpdateChecker;
import com.beltetec.cloud.custom.CustomUpdateParser;
import com.beltetec.cloud.data.model.NoticeUnread;
import com.beltetec.cloud.databinding.ActivityMainBinding;
import com.beltetec.cloud.http.BaseOkHttpClient;
import com.beltetec.cloud.ui.buy.BuyActivity;
import com.beltetec.cloud.ui.home.HomeFragment;
import com.beltetec.cloud.ui.my.MyFragment;
import com.beltetec.cloud.ui.setting.RedemptionAddActivity;
import com.beltetec.cloud.util.CommonUtil;
import com.beltetec.cloud.util.TokenUtils;
import com.beltetec.cloud.viewModel.LoginViewModel;
import com.beltetec.cloud.viewModel.LoginViewModelFactory;
import com.beltetec.cloud.viewModel.MessageViewModel;
import com.qiyukf.unicorn.api.Unicorn;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.textview.badge.Badge;
import com.xuexiang.xui.widget.textview.badge.BadgeView;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xutil.resource.ResUtils;

import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {
    private ActivityMainBinding binding;
    private LoginViewModel loginViewModel;
    private MessageViewModel messageViewModel;
    /**
     * Created in initTab, which runs before initViewModel, so the unread observer always finds it
     * set.
     */
    private Badge mBadge;
    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    private long mBackPressed;
    private static final int TIME_INTERVAL = 2000;
    /**
     * Last page tab (home or "my"); the buy tab never becomes oldTab because it opens another
     * activity instead of a page.
     */
    private TabLayout.Tab oldTab;
    /**
     * Timer and task behind the repeating token refresh; onDestroy cancels the timer.
     */
    private CommonTimer timer;
    private TimerTask timerTask;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Signed out, the start goes to sign-in.
        if (TextUtils.isEmpty(TokenUtils.getToken())) {
            // finish() inside onCreate sends the activity straight to onDestroy, skipping onStart
            // and onResume, which would otherwise touch the view models that were never created.
            CommonUtil.toLogin(this);
            finish();
            return;
        }
        EdgeToEdgeUtils.applyEdgeToEdge(getWindow(),true);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        View root = binding.getRoot();
        setContentView(root);
        Unicorn.initSdk();
        // initTab must run before initViewModel so that mBadge exists before any unread result
        // arrives.
        initTab();
        initViewModel();
        initCheckTokenTimer();
        // The no-arg Handler posts to the current thread's looper, here the main thread, so the
        // dialog and update prompt run on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUpdate();
                NoticeTipDialog.showTips(MainActivity.this, noticeCallbackListener);
            }
        }, 3000);
    }

    private void initViewModel() {
        loginViewModel = new ViewModelProvider(this, new LoginViewModelFactory())
                .get(LoginViewModel.class);
        // Each view model receives this activity as a context.
        loginViewModel.addContext(this);
        messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        messageViewModel.addContext(this);

        // Any successful refresh reloads home data when HomeFragment is the page shown.
        loginViewModel.getRefreshTokenResult().observe(this, result -> {
            if (result == null) {
                return;
            }
            if (result.getError() != null) {
                XToastUtils.toast(result.getError());
            }
            if (result.getSuccess() != null) {
                HomeFragment homeFragment = (HomeFragment) getFragment(HomeFragment.class);
                if (homeFragment != null) {
                    homeFragment.initData(true);
                }
            }
        });
        // Example: a total of 5 shows "5" on the "my" tab, and a total of 0 hides the badge.
        messageViewModel.getUnreadCountResult().observe(this, result -> {
            if (result == null) {
                return;
            }
            if (result.getError() != null) {
                XToastUtils.toast(result.getError());
            }
            if (result.getSuccess() != null) {
                NoticeUnread noticeUnread = result.getSuccess();
                mBadge.setBadgeNumber(noticeUnread.getTotalCount());
                if (noticeUnread.getTotalCount() == 0) {
                    mBadge.hide(false);
                }
            }
        });
    }

    /**
     * The tab's own text is set as well as the custom view's text, because onTabSelected tells
     * tabs apart by tab.getText().
     */
    public static TabLayout.Tab addTabWithoutRipple(TabLayout tabLayout, CharSequence label, @DrawableRes int iconId) {
        TabLayout.Tab tab = tabLayout.newTab();

        tab.setText(label);

        View customView = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.custom_tab, null);
        TextView textView = customView.findViewById(R.id.tab_text);
        ImageView imgView = customView.findViewById(R.id.tab_icon);

        textView.setText(label);
        imgView.setImageResource(iconId);

        tab.setCustomView(customView);
        // A transparent color replaces the tab view's background drawable, so no ripple is drawn
        // on a press.
        tab.view.setBackgroundColor(Color.TRANSPARENT);
        tabLayout.addTab(tab);

        return tab;
    }

    /**
     * The tabs are added in the order home (0), buy (1), my (2); the getTabAt indexes below depend
     * on that order.
     */
    private void initTab() {
        addTabWithoutRipple(binding.navView, getString(R.string.main_home), R.drawable.selector_icon_tabbar_home);
        addTabWithoutRipple(binding.navView, getString(R.string.main_buy), R.drawable.selector_icon_tabbar_buy);
        addTabWithoutRipple(binding.navView, getString(R.string.main_my), R.drawable.selector_icon_tabbar_my);
        WidgetUtils.setTabLayoutTextFont(binding.navView);
        // TabLayout selects the first tab when it is added, before the listener exists, so the
        // home page is shown explicitly here.
        oldTab = binding.navView.getTabAt(0);
        switchPage(HomeFragment.class);

        // The badge is anchored to the "my" tab's view, at its top end corner.
        TabLayout.Tab myTab = binding.navView.getTabAt(2);
        mBadge = new BadgeView(this)
                .bindTarget(myTab.view)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setGravityOffset(40, 1, true)
                .setBadgePadding(2, true)
                .setBadgeTextSize(9, true);

        binding.navView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by label text, so each label string must be unique among the
                // three tabs.
                if (getString(R.string.main_home).equals(tab.getText())) {
                    oldTab = tab;
                    switchPage(HomeFragment.class);
                }
                if (getString(R.string.main_buy).equals(tab.getText())) {
                    // The buy tab picks BuyActivity when a pay channel is supported and
                    // RedemptionAddActivity when it is not; oldTab stays unchanged, so onResume
                    // selects the previous page tab again on return.
                    if (CommonUtil.isSupportPayChannel(MainActivity.this)) {
                        Intent intent = new Intent(MainActivity.this, BuyActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MainActivity.this, RedemptionAddActivity.class);
                        startActivity(intent);
                    }
                }
                if (getString(R.string.main_my).equals(tab.getText())) {
                    oldTab = tab;
                    switchPage(MyFragment.class);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initCheckTokenTimer() {
        timer = new CommonTimer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                checkToken();
            }
        };
        // Called with 500 and 600000 as its timings; checkToken keeps running until onDestroy
        // cancels the timer.
        timer.scheduleRepeatedly(500, 600000, timerTask);
    }

    @Override
    protected void onStart() {
        XLog.i("MainActivity onStart...");
        super.onStart();
        // Runs on every start, so the request repeats each time the user returns from another
        // activity.
        loginViewModel.getSecurityPwd();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        XLog.i("MainActivity onNewIntent...");
        super.onNewIntent(intent);
        // Replaces the stored intent so that initExtra reads this new intent's extras rather than
        // the launch intent's.
        setIntent(intent);
        initExtra();
    }

    private void initExtra() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        boolean switchHome = intent.getBooleanExtra("is_switch_home", false);
        // Acts only when the extra asks for home and the current page is not already home.
        // Selecting tab 0 fires onTabSelected, which sets oldTab to home. onResume, which follows
        // onNewIntent, then selects that same tab.
        if (switchHome && oldTab != null && !getString(R.string.main_home).equals(oldTab.getText())) {
            switchPage(HomeFragment.class);
            TabLayout.Tab tab = binding.navView.getTabAt(0);
            if (tab != null) {
                tab.select();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XLog.i("MainActivity onRestart...");
    }

    @Override
    protected void onResume() {
        XLog.i("MainActivity onResume...");
        super.onResume();
        // Selecting an already selected tab fires only the empty onTabReselected, whereas
        // returning from the buy activity moves the selection back to the page tab and switches to
        // its page again.
        if (oldTab != null) {
            oldTab.select();
        }
        // The unread count is fetched on every resume, so the badge catches up after other
        // screens.
        messageViewModel.getNoticeUnreadCount();
    }

    @Override
    protected void onDestroy() {
        Log.i("CloudPhone", "onDestroy...");
        super.onDestroy();
        // The timer is null when onCreate finished early for lack of a token.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Any action other than ACTION_UP counts as a press. Example: a press at t=1000 shows
            // the toast and stores 1000. A press at t=2500 finishes, because 1000+2000 > 2500. A
            // press at t=3500 shows the toast again.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                if ((mBackPressed + TIME_INTERVAL) > System.currentTimeMillis()) {
                    finish();
                    return super.dispatchKeyEvent(event);
                } else {
                    XToastUtils.toast(getString(R.string.main_toast_exit));
                    mBackPressed = System.currentTimeMillis();
                    // Returning true consumes the key, so the default back handling does not close
                    // the activity on the first press.
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void checkToken() {
        Log.i("CloudPhone", "checkToken");
        // The refresh replaces the stored token; its result reloads the home page.
        loginViewModel.refreshToken();
    }


    /**
     * Expects the first fragment of the support manager to be the NavHostFragment and searches its
     * children. It returns the first child whose class is clazz or a superclass of clazz, or null
     * when there are no fragments or no match.
     */
    public Fragment getFragment(Class<?> clazz) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null || fragments.size() <= 0) {
            return null;
        }

        List<Fragment> childFragments = ((NavHostFragment) fragments.get(0)).getChildFragmentManager().getFragments();
        if (childFragments != null && childFragments.size() > 0) {
            for (int i = 0; i < childFragments.size(); i++) {
                Fragment fragment = childFragments.get(i);
                if (fragment.getClass().isAssignableFrom(clazz)) {
                    Log.i("MainActivity", "getFragment1: " + fragment);
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * When the notice dialog reports back, the unread count is fetched again so the badge reflects
     * any notices just read.
     */
    private NoticeTipDialog.OnCallbackListener noticeCallbackListener = new NoticeTipDialog.OnCallbackListener() {
        @Override
        public void onCallback() {
            messageViewModel.getNoticeUnreadCount();
        }
    };

    private void checkUpdate() {
        // The token is checked again because this runs three seconds after onCreate, and the user
        // may have signed out in the meantime.
        if (TextUtils.isEmpty(TokenUtils.getToken())) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Sends a POST with empty params to the version path under the base URL.
        // CustomUpdateParser reads the reply, CustomUpdateChecker decides what to do with it, and
        // the remaining calls style the prompt.
        XUpdate.newBuild(this)
                .updateUrl(BaseOkHttpClient.getBaseUrl() + "/platform/get-android-version")
                .params(params)
                .isGet(false)
                .promptThemeColor(ResUtils.getColor(R.color.color_primary))
                .promptButtonTextColor(Color.WHITE)
                .promptTopResId(R.mipmap.bg_update_top_h)
                .promptWidthRatio(1.0f)
                .updateParser(new CustomUpdateParser())
                .updateChecker(new CustomUpdateChecker())
                .update();
    }

}
