package com.beltetec.cloud.base;

import android.os.Bundle;
import android.webkit.WebView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.http.BaseOkHttpClient;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * Shows the agreement named by the extra "agreementType" (e.g. "lxysjgmfwxy", the purchase
 * service agreement): the platform serves it as a page at /platform/agreement.
 */
public class ProtocolPreviewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen sets its own content view from getLayoutId().
        setContentView(getLayoutId());
        ((TitleBar) findViewById(R.id.toolbar)).setLeftClickListener(v -> finish());
        // The value goes into the query as is, without URL encoding, so it must be a plain code
        // like the one above.
        String agreementType = getIntent().getStringExtra("agreementType");
        ((WebView) findViewById(R.id.webView)).loadUrl(BaseOkHttpClient.getBaseUrl() + "/platform/agreement?agreementType=" + agreementType);
    }
}
