/*
 * Loads the remark label names for the current shop, first from a cached JSON string list and then
 * from a form POST. Cached labels go to the callback on the UI thread before the request starts. A
 * non-empty network result overwrites the cache and goes to the callback as well, so a caller can
 * receive onSuccess twice. Failures are reported only when no cached labels were delivered.
 */
package com.lanvavia.uhmsco.http;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.bean.ShopDataBean;
import com.lanvavia.uhmsco.utils.UserUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemarkLabelHelper {

    private static final String TAG = "RemarkLabelHelper";
    private static final Gson GSON = new Gson();
    /**
     * Captures the generic List<String> type at runtime so Gson can build a typed list when
     * reading the cache.
     */
    private static final Type STRING_LIST_TYPE = new TypeToken<List<String>>(){}.getType();

    private RemarkLabelHelper() {
    }

    public interface Callback {
        void onSuccess(List<String> labels);

        void onFailure(String message);
    }

    /**
     * The callback may be null, and every callback runs through runOnUiThread.
     */
    public static void load(Activity activity, Callback callback) {
        // Cached labels are delivered first; the network result refreshes them afterwards.
        final List<String> cached = parseLabelNames(UserUtils.getInstance().getRemarkLabelsJson());
        if (!cached.isEmpty() && callback != null) {
            activity.runOnUiThread(() -> callback.onSuccess(cached));
        }

        Map<String, String> params = new HashMap<>();
        try {
            // Any failure here, such as a missing bean or an empty shop list, stops before the
            // request. onFailure then fires only when no cached labels were delivered.
            ShopDataBean.ShopData sd = UserUtils.getInstance().getShopDataBean().getData().get(0);
            params.put("shop_id", sd.getShopuid());
        } catch (Exception e) {
            if (callback != null && cached.isEmpty()) {
                activity.runOnUiThread(() -> callback.onFailure(activity.getString(R.string.remark_labels_fetch_failed)));
            }
            return;
        }

        OkHttpUtil.postFormAsync(POSApiSerview.POS_URL + "Reserve/listnone", params, activity, new OkHttpUtil.OkHttpCallback() {
            @Override
            public void onSuccess(String response) {
                activity.runOnUiThread(() -> {
                    // If the activity is finishing, the response is dropped without updating the
                    // cache or calling back.
                    if (activity.isFinishing()) {
                        return;
                    }
                    List<String> parsed = parseApiResponse(response);
                    if (!parsed.isEmpty()) {
                        // Stores the list as a JSON string array, the form parseLabelNames reads
                        // on the next load.
                        UserUtils.getInstance().setRemarkLabelsJson(activity, GSON.toJson(parsed));
                        if (callback != null) {
                            callback.onSuccess(parsed);
                        }
                    } else if (callback != null && cached.isEmpty()) {
                        callback.onFailure(activity.getString(R.string.remark_labels_fetch_failed));
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(() -> {
                    if (callback != null && cached.isEmpty()) {
                        callback.onFailure(activity.getString(R.string.remark_labels_fetch_failed));
                    }
                });
            }
        });
    }

    /**
     * Returns a new mutable list on null, blank, "[]", malformed input, or JSON null (Gson yields
     * null for "null"); for example, ["a","b"] gives [a, b].
     */
    public static List<String> parseLabelNames(String json) {
        if (TextUtils.isEmpty(json) || "[]".equals(json.trim())) {
            return new ArrayList<>();
        }
        try {
            List<String> list = GSON.fromJson(json, STRING_LIST_TYPE);
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private static List<String> parseApiResponse(String response) {
        List<String> out = new ArrayList<>();
        if (TextUtils.isEmpty(response)) {
            return out;
        }
        try {
            JSONObject root = new JSONObject(response);
            // A missing code counts as 0, so the response is treated as a failure.
            if (root.optInt("code", 0) != 1) {
                return out;
            }
            JSONArray data = root.optJSONArray("data");
            if (data == null) {
                return out;
            }
            for (int i = 0; i < data.length(); i++) {
                // Skips entries that are not objects and names that are blank after trimming; for
                // example, [{"name":" VIP "},{"name":""},5] gives [VIP].
                JSONObject o = data.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                String name = o.optString("name", "").trim();
                if (!name.isEmpty()) {
                    out.add(name);
                }
            }
        } catch (Exception e) {
            // Labels collected before a parse error are still returned.
            Log.e(TAG, "parse remark labels failed", e);
        }
        return out;
    }
}
