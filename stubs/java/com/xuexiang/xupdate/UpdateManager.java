/* Stand-in for XUpdate's UpdateManager (not served by any registry): requests the version URL with OkHttp, hands the body
   to the parser and the entity to the checker, and shows a newer version in a prompt dialog. */
package com.xuexiang.xupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateChecker;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Builder builder;

    private UpdateManager(Builder builder) {
        this.builder = builder;
    }

    /** Sends the request (a form POST, or a GET with the params in the query) and goes on in the main thread. */
    public void update() {
        Request.Builder request = new Request.Builder();
        if (builder.isGet) {
            HttpUrl.Builder url = HttpUrl.get(builder.updateUrl).newBuilder();
            for (Map.Entry<String, Object> e : builder.params.entrySet()) {
                url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            request.url(url.build());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : builder.params.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            request.url(builder.updateUrl).post(form.build());
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> builder.checker.noNewVersion(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        IOException e = new IOException("HTTP " + r.code() + " from " + builder.updateUrl);
                        MAIN.post(() -> builder.checker.noNewVersion(e));
                        return;
                    }
                    String body = r.body().string();
                    MAIN.post(() -> onBody(body));
                }
            }
        });
    }

    private void onBody(String body) {
        UpdateEntity entity;
        try {
            entity = builder.parser.parseJson(body);
        } catch (Exception e) {
            builder.checker.noNewVersion(e);
            return;
        }
        if (entity != null && builder.checker.isNewVersion(builder.context, entity)) {
            showPrompt(entity);
        } else {
            builder.checker.noNewVersion(null);
        }
    }

    private void showPrompt(UpdateEntity entity) {
        if (builder.context instanceof Activity && ((Activity) builder.context).isFinishing()) {
            return;
        }
        Context context = builder.context;
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (builder.promptTopResId != 0) {
            ImageView top = new ImageView(context);
            top.setImageResource(builder.promptTopResId);
            top.setAdjustViewBounds(true);
            content.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView title = new TextView(context);
        title.setText("是否升级到" + entity.getVersionName() + "版本？");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.BLACK);
        title.setPadding(pad, pad, pad, pad / 2);
        content.addView(title);
        if (!TextUtils.isEmpty(entity.getUpdateContent())) {
            TextView message = new TextView(context);
            message.setText(entity.getUpdateContent());
            message.setPadding(pad, 0, pad, pad);
            content.addView(message);
        }

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Button upgrade = new Button(context);
        upgrade.setText("升级");
        upgrade.setTextColor(builder.promptButtonTextColor);
        upgrade.setBackgroundColor(builder.promptThemeColor);
        upgrade.setOnClickListener(v -> {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getDownloadUrl())));
            if (!entity.isForce()) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(pad, 0, pad, pad);
        content.addView(upgrade, buttonParams);
        if (!entity.isForce()) {
            TextView later = new TextView(context);
            later.setText("以后再说");
            later.setGravity(Gravity.CENTER);
            later.setPadding(0, 0, 0, pad);
            later.setOnClickListener(v -> dialog.dismiss());
            content.addView(later);
        }
        dialog.setContentView(content);
        dialog.setCancelable(!entity.isForce());
        dialog.show();
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * builder.promptWidthRatio);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class Builder {
        private final Context context;
        private String updateUrl;
        private Map<String, Object> params = new HashMap<>();
        private boolean isGet = true;
        private int promptThemeColor = 0xFF2196F3;
        private int promptButtonTextColor = Color.WHITE;
        private int promptTopResId;
        private float promptWidthRatio = 0.8f;
        private IUpdateParser parser;
        private IUpdateChecker checker;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder isGet(boolean isGet) {
            this.isGet = isGet;
            return this;
        }

        public Builder promptThemeColor(int color) {
            this.promptThemeColor = color;
            return this;
        }

        public Builder promptButtonTextColor(int color) {
            this.promptButtonTextColor = color;
            return this;
        }

        public Builder promptTopResId(int resId) {
            this.promptTopResId = resId;
            return this;
        }

        /** Width of the prompt as a share of the screen width. */
        public Builder promptWidthRatio(float ratio) {
            this.promptWidthRatio = ratio;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public Builder updateChecker(IUpdateChecker checker) {
            this.checker = checker;
            return this;
        }

        public void update() {
            new UpdateManager(this).update();
        }
    }
}
