package com.beltetec.cloud.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.beltetec.cloud.BuildConfig;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request to the app's API. Paths are relative to the API base ({@link #getBaseUrl()}); the
 * token goes in the Authorization header and the tenant id in the tenant-id header. GET sends the
 * params as a query, json() as a JSON object, plain post() as a form (lists comma-joined).
 */
public class BaseOkHttpClient {

    /**
     * The API base, BuildConfig.BASE_URL unless a run or test points it elsewhere.
     */
    private static volatile String baseUrl = BuildConfig.BASE_URL;
    /**
     * One client for all requests, so they share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Every callback is posted here, so listeners may touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Request request;

    private BaseOkHttpClient(Request request) {
        this.request = request;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Read in build(), so a change affects only requests built afterwards.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void enqueue(BaseCallBack callBack) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callBack.onFailure(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // The body is read here on OkHttp's thread, before close, because it can't be read
                // once the response is closed.
                String body = response.body().string();
                response.close();
                MAIN.post(() -> {
                    // Any status outside 200–299, e.g. 401 or 500, goes to onError.
                    if (code >= 200 && code < 300) {
                        callBack.onSuccess(body);
                    } else {
                        callBack.onError(code);
                    }
                });
            }
        });
    }

    public static class Builder {
        /**
         * Keeps insertion order, so fields go out in the order added. A repeated key keeps its
         * first position and takes the last value.
         */
        private final Map<String, Object> params = new LinkedHashMap<>();
        private String tenantId;
        private String token;
        private String path;
        /**
         * False by default, so a builder that never calls get() or post() makes a GET.
         */
        private boolean post;
        private boolean json;

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder tenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder get() {
            post = false;
            return this;
        }

        public Builder post() {
            post = true;
            return this;
        }

        public Builder json() {
            json = true;
            return this;
        }

        public Builder url(String path) {
            this.path = path;
            return this;
        }

        public BaseOkHttpClient build() {
            // The path is appended to the base as text, so it must supply or omit the slash
            // between them. A malformed result makes HttpUrl.get throw IllegalArgumentException.
            HttpUrl.Builder url = HttpUrl.get(baseUrl + path).newBuilder();
            Request.Builder request = new Request.Builder();
            if (!TextUtils.isEmpty(token)) {
                request.header("Authorization", token);
            }
            if (!TextUtils.isEmpty(tenantId)) {
                request.header("tenant-id", tenantId);
            }
            // json() has no effect on a GET.
            if (!post) {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    // Null values are left out rather than sent as "null".
                    if (e.getValue() != null) {
                        url.addQueryParameter(e.getKey(), text(e.getValue()));
                    }
                }
                return new BaseOkHttpClient(request.url(url.build()).get().build());
            }
            RequestBody body;
            if (json) {
                // Lists stay JSON arrays here; only query and form values are comma-joined.
                body = RequestBody.create(GSON.toJson(params), JSON);
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        form.add(e.getKey(), text(e.getValue()));
                    }
                }
                body = form.build();
            }
            return new BaseOkHttpClient(request.url(url.build()).post(body).build());
        }

        private static String text(Object value) {
            // E.g. the list [1, 2, 3] becomes "1,2,3"; any other value goes through
            // String.valueOf.
            return value instanceof List ? TextUtils.join(",", (List<?>) value) : String.valueOf(value);
        }
    }
}
