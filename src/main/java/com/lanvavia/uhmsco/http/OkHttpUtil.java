/*
 * One shared OkHttpClient serves every request, and setGlobalHeaders replaces the shared headers
 * as a whole. Form posts and GETs are built here. postForm runs them on the caller's thread;
 * enqueue queues them and turns each answer into exactly one callback call. The optional loading
 * dialog is opened before queuing and closed on the UI thread just before that callback.
 */
package com.lanvavia.uhmsco.http;

import android.app.Activity;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;
import com.lanvavia.uhmsco.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared client for the form and GET requests. Callbacks run on OkHttp's thread, not the UI
 * thread; onSuccess gets the body ("" when there is none) of a 2xx answer, and every other outcome
 * (no connection, timeout, non-2xx status) goes to onFailure.
 */
public class OkHttpUtil {

    /**
     * Implementations must move to the UI thread themselves before touching views.
     */
    public interface OkHttpCallback {
        void onSuccess(String result);

        void onFailure(IOException e);
    }

    /**
     * Built once and reused, so all calls share its connection pool and threads. Connecting may
     * take up to 10 s, and reading and writing up to 30 s each.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new NetworkErrorInterceptor())
            .build();

    /** Sent with every request, e.g. the login token. */
    private static volatile Map<String, String> globalHeaders = new HashMap<>();

    public static void setGlobalHeaders(Map<String, String> headers) {
        // The map is copied and the reference replaced. A request being built reads either the old
        // set or the new one, never a mix, and later changes to the caller's map have no effect.
        globalHeaders = new HashMap<>(headers);
    }

    public static void postFormAsync(String url, Map<String, String> params, Activity activity, OkHttpCallback callback) {
        // No extra headers and no loading dialog.
        postFormAsync(url, null, params, activity, false, callback);
    }

    /**
     * showLoading shows a loading dialog on the activity until the answer arrives; callers that
     * show their own pass false.
     */
    public static void postFormAsync(String url, Map<String, String> headers, Map<String, String> params,
                                     Activity activity, boolean showLoading, OkHttpCallback callback) {
        BuildBean loading = null;
        // No dialog is shown without an activity, even when showLoading is true.
        if (showLoading && activity != null) {
            loading = DialogUIUtils.showLoading(activity, activity.getString(R.string.Loading), true, true, false, false);
            // Showing the dialog is posted to the UI thread.
            activity.runOnUiThread(loading::show);
        }
        enqueue(buildPost(url, headers, params), activity, loading, callback);
    }

    public static void getAsync(String url, OkHttpCallback callback) {
        getAsync(url, null, callback);
    }

    public static void getAsync(String url, Activity activity, OkHttpCallback callback) {
        Request.Builder builder = new Request.Builder().url(url).get();
        // Only the global headers are sent; GET has no per-call header map.
        addHeaders(builder, null);
        enqueue(builder.build(), activity, null, callback);
    }

    /** Blocking form post, for callers already off the UI thread. */
    public static String postForm(String url, Map<String, String> headers, Map<String, String> params) throws IOException {
        // try-with-resources closes the response even when readBody throws, e.g. "HTTP 500".
        try (Response response = client.newCall(buildPost(url, headers, params)).execute()) {
            return readBody(response);
        }
    }

    private static Request buildPost(String url, Map<String, String> headers, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with null values are left out: {a="1", b=null} posts only a=1.
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(form.build());
        addHeaders(builder, headers);
        return builder.build();
    }

    /** Global headers first; a header passed with the call replaces the global one of that name. */
    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        for (Map.Entry<String, String> entry : globalHeaders.entrySet()) {
            if (entry.getValue() != null) {
                // header() replaces any earlier value of the same name, which is how a per-call
                // header wins over a global one. Null values are skipped in both maps.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    private static String readBody(Response response) throws IOException {
        if (!response.isSuccessful()) {
            // A non-2xx status becomes an IOException naming the code, e.g. "HTTP 404", so the
            // caller never gets the error body.
            throw new IOException("HTTP " + response.code());
        }
        // string() reads the whole body into memory at once; the caller's try block closes the
        // response afterwards.
        return response.body() != null ? response.body().string() : "";
    }

    private static void enqueue(Request request, Activity activity, BuildBean loading, OkHttpCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading(activity, loading);
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                // The response is closed whatever readBody does.
                try (Response r = response) {
                    body = readBody(r);
                } catch (IOException e) {
                    // Reusing onFailure dismisses the dialog and calls callback.onFailure once;
                    // the return keeps onSuccess from also running.
                    onFailure(call, e);
                    return;
                }
                // The dialog close is only posted to the UI thread, so it may happen after
                // onSuccess, which runs on OkHttp's thread.
                dismissLoading(activity, loading);
                callback.onSuccess(body);
            }
        });
    }

    private static void dismissLoading(Activity activity, BuildBean loading) {
        // loading is non-null only when an activity was given, so activity is not null here.
        if (loading != null) {
            activity.runOnUiThread(() -> DialogUIUtils.dismiss(loading));
        }
    }
}
