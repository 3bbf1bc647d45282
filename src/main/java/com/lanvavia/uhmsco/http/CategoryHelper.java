/*
 * Supplies the shop's category list to a caller in two stages. The copy saved in UserUtils is
 * parsed and handed over at once. Then a fresh list is requested for the first shop in the saved
 * shop data, given a leading "all" entry, saved back and handed over again. Failures reach the
 * caller only when the saved copy was empty. matchesCategory filters goods by a chosen category
 * id, and the empty id of the "all" entry matches every item.
 */
package com.lanvavia.uhmsco.http;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.bean.CategoryListBean;
import com.lanvavia.uhmsco.bean.GrouponGoodsBean;
import com.lanvavia.uhmsco.bean.ShopDataBean;
import com.lanvavia.uhmsco.utils.UserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches and fetches the category list of the current shop.
 */
public final class CategoryHelper {
    private static final String TAG = "CategoryHelper";

    /**
     * Both methods are invoked on the UI thread. onSuccess can run twice for one load, first with
     * the cached list and then with the fresh one; onFailure runs only when no cached list was
     * available.
     */
    public interface Callback {
        void onSuccess(ArrayList<CategoryListBean.CategoryListModel> categories);

        void onFailure(String message);
    }

    private CategoryHelper() {
    }

    public static void load(Activity activity, Callback callback) {
        final ArrayList<CategoryListBean.CategoryListModel> cached =
                parseCategories(activity, UserUtils.getInstance().getCategoryListBeanJson());
        // The cached list goes out before any request so the caller can show data without waiting.
        // It is also kept so every later failure branch can tell whether the caller already has
        // something.
        if (!cached.isEmpty() && callback != null) {
            activity.runOnUiThread(() -> callback.onSuccess(cached));
        }

        Map<String, String> data = new HashMap<>();
        // Any missing piece of shop data (null bean, null or empty list) lands in the catch. The
        // failure is reported only when nothing was cached, and no request is sent.
        try {
            ShopDataBean.ShopData shopData =
                    UserUtils.getInstance().getShopDataBean().getData().get(0);
            data.put("shop_id", shopData.getShopuid());
        } catch (Exception e) {
            if (callback != null && cached.isEmpty()) {
                activity.runOnUiThread(
                        () -> callback.onFailure(activity.getString(R.string.category_fetch_failed)));
            }
            return;
        }

        // The shop id is posted as a form field, and each outcome below is moved to the UI thread
        // before the callback is touched.
        OkHttpUtil.postFormAsync(POSApiSerview.POS_URL + "Supermarket/getGrouponCategory", data, activity,
                new OkHttpUtil.OkHttpCallback() {
                    @Override
                    public void onSuccess(String json) {
                        activity.runOnUiThread(() -> {
                            // A response that arrives after the activity began finishing is
                            // dropped, with neither success nor failure reported.
                            if (activity.isFinishing()) {
                                return;
                            }
                            if (TextUtils.isEmpty(json)) {
                                if (callback != null && cached.isEmpty()) {
                                    callback.onFailure(activity.getString(R.string.category_fetch_failed));
                                }
                                return;
                            }
                            try {
                                CategoryListBean bean = new Gson().fromJson(json, CategoryListBean.class);
                                // A code other than 1, or a body that Gson maps to null, counts as
                                // a failed fetch.
                                if (bean == null || bean.getCode() != 1) {
                                    if (callback != null && cached.isEmpty()) {
                                        callback.onFailure(activity.getString(R.string.category_fetch_failed));
                                    }
                                    return;
                                }
                                ArrayList<CategoryListBean.CategoryListModel> list = bean.getData();
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                // Prepend an "all" entry with an empty id
                                CategoryListBean.CategoryListModel allModel =
                                        new CategoryListBean.CategoryListModel();
                                allModel.setName(activity.getString(R.string.all));
                                allModel.setId("");
                                list.add(0, allModel);
                                bean.setData(list);
                                // The stored JSON includes the "all" entry, so the cached list
                                // read by the next load already starts with it, while fresh server
                                // data gets it added here each time.
                                UserUtils.getInstance().setCategoryListBeanJson(activity, new Gson().toJson(bean));
                                if (callback != null) {
                                    callback.onSuccess(list);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "parse categories failed", e);
                                if (callback != null && cached.isEmpty()) {
                                    callback.onFailure(activity.getString(R.string.category_fetch_failed));
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {
                        activity.runOnUiThread(() -> {
                            if (callback != null && cached.isEmpty()) {
                                callback.onFailure(activity.getString(R.string.category_fetch_failed));
                            }
                        });
                    }
                });
    }

    /**
     * Returns the bean's own list when it has at least one entry. Blank or unparsable JSON, a null
     * bean, or a null or empty data list all yield a new empty list, never null.
     */
    public static ArrayList<CategoryListBean.CategoryListModel> parseCategories(Activity activity, String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            CategoryListBean bean = new Gson().fromJson(json, CategoryListBean.class);
            if (bean != null && bean.getData() != null && !bean.getData().isEmpty()) {
                return bean.getData();
            }
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }

    /**
     * An empty categoryId, as set on the "all" entry, matches every item. Otherwise category_ids
     * is split on commas and each part is trimmed, so for "3, 7,12" the id "7" matches while "1"
     * does not, because only whole parts compare equal.
     */
    public static boolean matchesCategory(GrouponGoodsBean.GrouponGoodsModel model, String categoryId) {
        if (TextUtils.isEmpty(categoryId)) {
            return true;
        }
        String categoryIds = model.getCategory_ids();
        if (TextUtils.isEmpty(categoryIds)) {
            return false;
        }
        String[] ids = categoryIds.split(",");
        for (String id : ids) {
            if (categoryId.equals(id.trim())) {
                return true;
            }
        }
        return false;
    }
}
