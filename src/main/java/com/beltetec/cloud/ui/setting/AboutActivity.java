package com.beltetec.cloud.ui.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.beltetec.cloud.BuildConfig;
import com.beltetec.cloud.R;
import com.beltetec.cloud.base.BaseActivity;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * About: the app's name and its version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the layout before the lookups below; until then findViewById returns null and the
        // calls on its result throw.
        setContentView(R.layout.activity_about);
        ((TitleBar) findViewById(R.id.toolbar)).setLeftClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_current_version, BuildConfig.VERSION_NAME));
    }
}
