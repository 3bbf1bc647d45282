/*
 * Downloads every goods record of the first shop in the saved shop data, page by page, normalizes
 * each record, and saves them all as one flat JSON response through UserUtils. sync starts at page
 * 1. Each downloadPage call posts one request, parses the reply on a single-thread executor,
 * appends to a list shared across pages, and only then requests the next page, so pages are
 * handled strictly in order. After the last page the merged JSON and the list go to the callback
 * on the UI thread, while a business, parse or network error ends the chain with a failure.
 * parseCachedList and findByBarcode read and search that saved result.
 */
package com.lanvavia.uhmsco.http;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvavia.uhmsco.bean.GrouponGoodsBean;
import com.lanvavia.uhmsco.bean.ShopDataBean;
import com.lanvavia.uhmsco.utils.ProductExtrasHelper;
import com.lanvavia.uhmsco.utils.UserUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Full local sync of Supermarket/getGrouponGoods1 (paginated, local filter only).
 */
public final class GoodsSyncHelper {
    private static final String TAG = "GoodsSync";
    /**
     * Sent as the "strip" form field: the number of records asked for per page.
     */
    private static final int SYNC_PAGE_SIZE = 1000;
    /**
     * Page parsing runs on this one worker thread instead of the UI thread, and with a single
     * thread two page tasks never run at the same time.
     */
    private static final ExecutorService SYNC_EXECUTOR = Executors.newSingleThreadExecutor();

    public interface Callback {
        /**
         * Receives the same JSON that was just saved, plus the parsed and normalized list built
         * from every page.
         */
        void onSuccess(String mergedJson, ArrayList<GrouponGoodsBean.GrouponGoodsModel> items);

        void onFailure(String message);
    }

    private GoodsSyncHelper() {
    }

    public static void sync(Activity activity, Callback callback) {
        // All three checks are needed before get(0). A missing bean, a null list or an empty list
        // each end the sync with a fixed message and send no request.
        if (UserUtils.getInstance().getShopDataBean() == null
                || UserUtils.getInstance().getShopDataBean().getData() == null
                || UserUtils.getInstance().getShopDataBean().getData().isEmpty()) {
            if (callback != null) {
                activity.runOnUiThread(() -> callback.onFailure("请先选择门店"));
            }
            return;
        }
        String shopId = UserUtils.getInstance().getShopDataBean().getData().get(0).getShopuid();
        // This new list collects the items; it is passed to every later page and finally to the
        // callback.
        downloadPage(activity, shopId, 1, new ArrayList<>(), callback);
    }

    private static void downloadPage(Activity activity, String shopId, int page,
                                     ArrayList<GrouponGoodsBean.GrouponGoodsModel> accumulated,
                                     Callback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("shop_id", shopId);
        data.put("page", String.valueOf(page));
        data.put("strip", String.valueOf(SYNC_PAGE_SIZE));
        // Empty category and goods_sn filters ask the server for every item of the shop.
        data.put("category_ids", "");
        data.put("goods_sn", "");

        OkHttpUtil.postFormAsync(POSApiSerview.POS_URL + "Supermarket/getGrouponGoods1", data, activity,
                new OkHttpUtil.OkHttpCallback() {
                    @Override
                    public void onSuccess(String json) {
                        SYNC_EXECUTOR.execute(() -> {
                            try {
                                JSONObject root = new JSONObject(json);
                                // A code other than 1 on any page aborts the whole sync and drops
                                // the pages already collected, reporting the server's msg or a
                                // default text.
                                if (root.optInt("code") != 1) {
                                    String msg = root.optString("msg", "同步失败");
                                    Log.w(TAG, "sync page " + page + " biz error: " + msg);
                                    activity.runOnUiThread(() -> callback.onFailure(msg));
                                    return;
                                }
                                Object dataObj = root.opt("data");
                                if (dataObj == null || dataObj == JSONObject.NULL) {
                                    activity.runOnUiThread(() -> callback.onFailure("商品数据为空"));
                                    return;
                                }

                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<GrouponGoodsBean.GrouponGoodsModel>>() {
                                }.getType();
                                List<GrouponGoodsBean.GrouponGoodsModel> models = new ArrayList<>();
                                // Defaults to the current page, so a bare array or a missing
                                // pagination object ends the chain after this page.
                                int totalPage = page;

                                // Two shapes of data are accepted: a plain array of goods, or an
                                // object whose "data" holds the array and whose "pagination" holds
                                // the page count. Any other type leaves models empty.
                                if (dataObj instanceof JSONArray) {
                                    models = gson.fromJson(dataObj.toString(), listType);
                                } else if (dataObj instanceof JSONObject) {
                                    JSONObject dataJson = (JSONObject) dataObj;
                                    JSONArray arr = dataJson.optJSONArray("data");
                                    if (arr != null) {
                                        models = gson.fromJson(arr.toString(), listType);
                                    }
                                    JSONObject pag = dataJson.optJSONObject("pagination");
                                    if (pag != null) {
                                        totalPage = parseTotalPage(pag, page);
                                    }
                                }

                                if (models != null) {
                                    for (GrouponGoodsBean.GrouponGoodsModel item : models) {
                                        if (item != null) {
                                            normalizeItem(item);
                                            accumulated.add(item);
                                        }
                                    }
                                }

                                // Example: with totalpage 3 the chain runs pages 1, 2 and 3, each
                                // next request issued from the executor thread after this page's
                                // items were added. Returning here keeps the cache write and the
                                // callback for the final page only.
                                if (page < totalPage) {
                                    downloadPage(activity, shopId, page + 1, accumulated, callback);
                                    return;
                                }

                                // root is the final page's response, so its msg and time are the
                                // ones kept.
                                String merged = buildFlatResponse(root, accumulated);
                                UserUtils.getInstance().setGrouponGoodsBeanJson(activity, merged);
                                Log.i(TAG, "sync ok, items=" + accumulated.size());
                                activity.runOnUiThread(() -> callback.onSuccess(merged, accumulated));
                            } catch (Exception e) {
                                Log.e(TAG, "parse goods page " + page, e);
                                // Some exceptions carry no message, so the class name is reported
                                // instead.
                                String detail = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
                                activity.runOnUiThread(() -> callback.onFailure("商品数据解析失败: " + detail));
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {
                        activity.runOnUiThread(() -> callback.onFailure(
                                e.getMessage() != null ? e.getMessage() : "网络错误"));
                    }
                });
    }

    /**
     * totalpage may arrive as a string or a number, and optString yields its text either way. "3 "
     * gives 3, while "0" or a negative value is raised to 1. Text that is not an integer goes to
     * optInt, which falls back to the current page so the sync stops there.
     */
    private static int parseTotalPage(JSONObject pagination, int fallbackPage) {
        String totalStr = pagination.optString("totalpage", "");
        if (!TextUtils.isEmpty(totalStr)) {
            try {
                return Math.max(Integer.parseInt(totalStr.trim()), 1);
            } catch (NumberFormatException ignored) {
            }
        }
        return Math.max(pagination.optInt("totalpage", fallbackPage), 1);
    }

    /**
     * Fills blank identifiers from one another and stores sn and barcode trimmed. Example: with sn
     * and barcode blank and goods_sn "A1", both become "A1"; with sn blank and barcode "B2", sn
     * becomes "B2". A blank ggspid takes goods_id, or ids when goods_id is empty too.
     */
    private static void normalizeItem(GrouponGoodsBean.GrouponGoodsModel item) {
        if (item == null) {
            return;
        }
        String sn = trim(item.getSn());
        String goodsSn = trim(item.getGoods_sn());
        String barcode = trim(item.getBarcode());
        if (TextUtils.isEmpty(sn)) {
            sn = !TextUtils.isEmpty(barcode) ? barcode : goodsSn;
        }
        if (TextUtils.isEmpty(barcode)) {
            barcode = sn;
        }
        item.setSn(sn);
        item.setBarcode(barcode);
        if (TextUtils.isEmpty(item.getGgspid())) {
            String id = item.getGoods_id();
            item.setGgspid(TextUtils.isEmpty(id) ? item.getIds() : id);
        }
        // Runs after the fields above are set, so the item it receives already has its final sn,
        // barcode and ggspid.
        ProductExtrasHelper.persistExtrasFromApi(item);
    }

    /**
     * Null becomes the empty string, so callers compare and test emptiness without a null guard.
     */
    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Scans every item and keeps each one whose trimmed sn, goods_sn or barcode equals the trimmed
     * code, so one code can return several goods. A blank code or a null list gives an empty list.
     */
    public static ArrayList<GrouponGoodsBean.GrouponGoodsModel> findByBarcode(
            ArrayList<GrouponGoodsBean.GrouponGoodsModel> all, String barcode) {
        ArrayList<GrouponGoodsBean.GrouponGoodsModel> matches = new ArrayList<>();
        String code = trim(barcode);
        if (TextUtils.isEmpty(code) || all == null) {
            return matches;
        }
        for (GrouponGoodsBean.GrouponGoodsModel item : all) {
            if (code.equals(trim(item.getSn())) || code.equals(trim(item.getGoods_sn()))
                    || code.equals(trim(item.getBarcode()))) {
                matches.add(item);
            }
        }
        return matches;
    }

    /**
     * The output always has code 1 and a flat data array, the shape that parseCachedList reads
     * through its array branch. time keeps the source value or falls back to the current Unix time
     * in seconds. Each item is turned into Gson JSON and back into a JSONObject so it can sit in
     * the org.json array.
     */
    private static String buildFlatResponse(JSONObject source,
                                            ArrayList<GrouponGoodsBean.GrouponGoodsModel> items) throws Exception {
        JSONObject flat = new JSONObject();
        flat.put("code", 1);
        flat.put("msg", source.optString("msg", "获取成功"));
        flat.put("time", source.optString("time", String.valueOf(System.currentTimeMillis() / 1000)));
        JSONArray arr = new JSONArray();
        Gson gson = new Gson();
        for (GrouponGoodsBean.GrouponGoodsModel item : items) {
            arr.put(new JSONObject(gson.toJson(item)));
        }
        flat.put("data", arr);
        return flat.toString();
    }

    /**
     * Accepts both the flat cache shape and the nested data.data shape of a raw page. A blank
     * string, a code other than 1, a missing data key (get throws), or bad JSON all give an empty
     * list; errors are logged and not rethrown.
     */
    public static ArrayList<GrouponGoodsBean.GrouponGoodsModel> parseCachedList(String json) {
        ArrayList<GrouponGoodsBean.GrouponGoodsModel> result = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            JSONObject root = new JSONObject(json);
            if (root.optInt("code") != 1) {
                return result;
            }
            Gson gson = new Gson();
            Type listType = new TypeToken<List<GrouponGoodsBean.GrouponGoodsModel>>() {
            }.getType();
            Object dataObj = root.get("data");
            if (dataObj instanceof JSONArray) {
                return normalizeList(gson.fromJson(dataObj.toString(), listType));
            }
            if (dataObj instanceof JSONObject) {
                JSONArray arr = ((JSONObject) dataObj).optJSONArray("data");
                if (arr != null) {
                    return normalizeList(gson.fromJson(arr.toString(), listType));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "parse cache", e);
        }
        return result;
    }

    /**
     * Every item goes through normalizeItem again, even if it was normalized before caching, so
     * persistExtrasFromApi is called for each one on every cache read.
     */
    private static ArrayList<GrouponGoodsBean.GrouponGoodsModel> normalizeList(
            List<GrouponGoodsBean.GrouponGoodsModel> models) {
        ArrayList<GrouponGoodsBean.GrouponGoodsModel> result = new ArrayList<>();
        if (models != null) {
            for (GrouponGoodsBean.GrouponGoodsModel item : models) {
                normalizeItem(item);
                result.add(item);
            }
        }
        return result;
    }
}
