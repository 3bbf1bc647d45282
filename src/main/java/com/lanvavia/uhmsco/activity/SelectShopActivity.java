/*
 * Runs a self-checkout screen where goods reach a cart in several ways: typed or camera-scanned
 * barcodes, scale labels that carry quantity, discount and id, or taps on the catering catalog
 * grid. Every add or removal must update three things together: the cart list, the unit count
 * allNum and the running total zongjia. The catalog comes from a local cache or from
 * GoodsSyncHelper, and barcode and catalog adds are refused while a sync runs. When a member is
 * chosen, each cart change asks the server again for a voucher amount, which checkout subtracts
 * later. A scanned payment code becomes a CheckoutBean that SubmitCheckout posts. A pending
 * payment is then polled, by fwsgetOrderInformation for wechat or by a TimeCount timer driving
 * queryOrder for alipay, until pushorders confirms it or the order is cancelled or revoked.
 */
package com.lanvavia.uhmsco.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;
import com.google.gson.Gson;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.adapter.CatalogGoodsAdapter;
import com.lanvavia.uhmsco.adapter.CategoryTabAdapter;
import com.lanvavia.uhmsco.adapter.SelectedShopAdapter;
import com.lanvavia.uhmsco.app.BaseActivity;
import com.lanvavia.uhmsco.bean.CategoryListBean;
import com.lanvavia.uhmsco.bean.CategoryListBean.CategoryListModel;
import com.lanvavia.uhmsco.bean.CheckoutBean;
import com.lanvavia.uhmsco.bean.GrouponGoodsBean.GrouponGoodsModel;
import com.lanvavia.uhmsco.bean.MemberBean;
import com.lanvavia.uhmsco.databinding.ActivitySelectShopBinding;
import com.lanvavia.uhmsco.http.CategoryHelper;
import com.lanvavia.uhmsco.http.GoodsSyncHelper;
import com.lanvavia.uhmsco.http.NetworkErrorInterceptor;
import com.lanvavia.uhmsco.http.OkHttpUtil;
import com.lanvavia.uhmsco.http.POSApiSerview;
import com.lanvavia.uhmsco.http.RemarkLabelHelper;
import com.lanvavia.uhmsco.popupwindow.AddGouwudaiPopupWindow;
import com.lanvavia.uhmsco.popupwindow.BeverageOptionsPopupWindow;
import com.lanvavia.uhmsco.popupwindow.DeleteShopPopupWindow;
import com.lanvavia.uhmsco.popupwindow.GoodsSnPopupWindow;
import com.lanvavia.uhmsco.popupwindow.ItemRemarkPopupWindow;
import com.lanvavia.uhmsco.popupwindow.MemberPopupWindow;
import com.lanvavia.uhmsco.popupwindow.PopupWindowOnClickListener;
import com.lanvavia.uhmsco.utils.MyPrinterHelper;
import com.lanvavia.uhmsco.utils.ProductExtrasHelper;
import com.lanvavia.uhmsco.utils.SerializableUtils;
import com.lanvavia.uhmsco.utils.ShopLogoHelper;
import com.lanvavia.uhmsco.utils.ShopNameHelper;
import com.lanvavia.uhmsco.utils.TtsUtils;
import com.lanvavia.uhmsco.utils.UserUtils;
import com.lanvavia.uhmsco.utils.Utilis;
import com.lanvavia.uhmsco.utils.WeightPriceUtils;
import com.lanvavia.uhmsco.utils.WeightStockUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three cart fields selectedShopList, allNum and zongjia are shown by zongjiaTv and selectNum.
 * Those views are set by hand after each change, not observed, so any new path that changes the
 * cart must also redraw them and call completeAddToCart or updateFloatingCartBadge.
 */
@SuppressLint("WrongConstant")
public class SelectShopActivity extends BaseActivity<ActivitySelectShopBinding> {
    /**
     * Counts units, not lines. A scale label for countable goods adds its whole quantity, a
     * weighed line adds one, and each plus or minus tap moves it by one. It drives the badge, the
     * header summary and CheckoutBean.allNum.
     */
    int allNum = 0;
    /**
     * True from the start of getGrouponGoods until GoodsSyncHelper reports back in either
     * callback. It blocks a second sync, and it makes submitBarcode and addCatalogGoods refuse
     * input rather than search a list that is about to be replaced.
     */
    private boolean goodsSyncing = false;
    /**
     * Cart lines, newest first, because every add inserts at index 0. The same list object is
     * handed to both adapters, so clearCart empties it with clear() instead of reassigning it, and
     * row positions from the cart adapter index straight into it.
     */
    private ArrayList<GrouponGoodsModel> selectedShopList = new ArrayList<>();
    /**
     * Running total payable. Most updates truncate it to two places, so 3.335 becomes 3.33 under
     * setScale(2, ROUND_DOWN). Checkout sends it as total_fee and pay_fee, and adds the summed
     * line discounts back to form total_amount.
     */
    private BigDecimal zongjia = new BigDecimal("0.00");
    private SelectedShopAdapter selectedShopAdapter;
    public DeleteShopPopupWindow deleteShopPopupWindow;
    private LinearLayoutManager selected_LinearLayoutManager;
    /**
     * Registered in onCreate and launched by launchBarcodeScan. Its callback sends a non-empty
     * SCAN_RESULT into submitBarcode, the same path typed codes take.
     */
    private ActivityResultLauncher<Intent> barcodeScanLauncher;

    /**
     * Set from the member popup or from the memberBean extra of the starting intent. While it is
     * null, availableAmount returns at once and the pay button sends no member name, phone or
     * voucher deduction.
     */
    public MemberBean currentMember;
    /**
     * Category tab list for catering mode; a tap on a tab sets selectedCategoryId and refilters
     * the grid.
     */
    private CategoryTabAdapter categoryTabAdapter;
    private CatalogGoodsAdapter catalogGoodsAdapter;
    /**
     * Category id of the last tapped tab, passed to CategoryHelper.matchesCategory while filtering
     * the catalog. It is reset to an empty string each time categories load and tab 0 is selected.
     */
    private String selectedCategoryId = "";
    /**
     * Set while CategoryHelper.load is in flight, so repeated switches into catering mode do not
     * start overlapping category requests.
     */
    private boolean categoriesLoading = false;
    /**
     * Set while RemarkLabelHelper.load is in flight, for the same reason the category flag exists.
     */
    private boolean remarkLabelsLoading = false;
    /**
     * Remark label names offered by the options popup and the remark editor. They are seeded from
     * the cached JSON on entering catering mode and replaced when a network load succeeds.
     */
    private ArrayList<String> shopRemarkLabels = new ArrayList<>();
    /**
     * Matters only in catering mode. True shows the cart panel, footer and clear button; false
     * shows the catalog grid and the floating cart button. refreshContentPanels forces it back to
     * false whenever the cart is empty.
     */
    private boolean cateringCartOpen = false;
    /**
     * Pending task that hides the added-to-cart hint. It is kept so that a newer hint can cancel
     * it and onPause can remove it.
     */
    private Runnable hideCatalogAddedHintRunnable;
    /**
     * out_trade_no and order_sn are read from the checkout response and reused by the polling,
     * cancel and revoke requests. Every cancel and revoke outcome resets both to empty strings.
     */
    public String out_trade_no = "";
    public String order_sn = "";
    /**
     * Filled from the payment query result just before pushorders sends the order.
     */
    public String transaction_id = "";
    /**
     * Set by TimeCount.onFinish. It makes the next queryOrder result that is neither
     * TRADE_FINISHED nor TRADE_SUCCESS revoke the order instead of waiting. It is cleared before
     * each timer start and when revoking.
     */
    private boolean is_chaoshi = false;

    /**
     * Full product catalog from the cache or a sync. Barcode lookups, scale-label id lookups, the
     * addGouwudai popup and the catering grid all read it. An empty list means nothing is loaded,
     * and input paths respond by starting a sync.
     */
    private ArrayList<GrouponGoodsModel> allGrouponGoodsModelList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The Activity Result API requires registration before the activity is started. Doing it
        // ahead of super.onCreate means the launcher exists before anything in the base class
        // runs.
        barcodeScanLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A cancelled scan, or one that returns no intent, is ignored; so is an empty
                    // result.
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        String scanResult = result.getData().getStringExtra("SCAN_RESULT");
                        if (!TextUtils.isEmpty(scanResult)) {
                            submitBarcode(scanResult);
                        }
                    }
                }
        );
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ActivitySelectShopBinding getViewBinding(LayoutInflater inflater) {
        return ActivitySelectShopBinding.inflate(inflater);
    }

    @Override
    protected void initView() {
        // The cart keeps a handle on its layout manager because completeAddToCart and
        // openCateringCart scroll it to position 0, which is where new lines are inserted.
        selected_LinearLayoutManager = new LinearLayoutManager(SelectShopActivity.this, LinearLayoutManager.VERTICAL, false);
        binding.shopRv.setLayoutManager(selected_LinearLayoutManager);
        selectedShopAdapter = new SelectedShopAdapter(this, R.layout.item_selected_shop);
        binding.shopRv.setAdapter(selectedShopAdapter);

        categoryTabAdapter = new CategoryTabAdapter(this);
        binding.categoryRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.categoryRv.setAdapter(categoryTabAdapter);
        // A tap marks the tab selected and refilters the catalog. A null item or a null id falls
        // back to an empty category id.
        categoryTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                categoryTabAdapter.setSelectedIndex(position);
                CategoryListBean.CategoryListModel item = categoryTabAdapter.getItem(position);
                selectedCategoryId = item != null && item.getId() != null ? item.getId() : "";
                refreshCatalogGoods();
            }
        });

        // Shows the retail/catering mode segment in the shared header and hides the navigation
        // actions and the inline back button.
        configureCheckoutHeader();

        catalogGoodsAdapter = new CatalogGoodsAdapter();
        // The catalog adapter is given the cart list, so after a cart change
        // refreshCatalogStockState only has to notify it.
        catalogGoodsAdapter.setCartItems(selectedShopList);
        binding.catalogGoodsRv.setLayoutManager(new GridLayoutManager(this, 3));
        binding.catalogGoodsRv.setAdapter(catalogGoodsAdapter);
        // A grid tap goes through addCatalogGoods, which chooses between weighed refusal, the
        // options popup, barcode or sn lookup, and plain-model handling.
        catalogGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GrouponGoodsModel item = catalogGoodsAdapter.getItem(position);
                if (item != null) {
                    addCatalogGoods(item);
                }
            }
        });

        binding.appHeader.tvHeaderSubtitle.setText(ShopNameHelper.getCurrentShopName(this));
        ShopLogoHelper.loadInto(this, binding.appHeader.ivHeaderLogo);

        // Choosing a member shows the nickname in white. If the cart already has lines, it also
        // asks for the voucher amount at once, since availableAmount is otherwise called only on
        // cart changes.
        binding.appHeader.huiyuanName.setOnClickListener(v -> {
            new MemberPopupWindow(this, memberBean -> {
                currentMember = memberBean;
                binding.appHeader.tvHuiyuanName.setText(currentMember.getNickname());
                binding.appHeader.tvHuiyuanName.setTextColor(getColor(R.color.white));
                if (selectedShopAdapter.getItemCount() > 0) {
                    availableAmount();
                }
            }).show();
        });
        // The welcome phrase is spoken only when the engine reports SUCCESS and
        // TtsUtils.configureLocale returns neither LANG_MISSING_DATA nor LANG_NOT_SUPPORTED. With
        // missing data the code only logs; with an unsupported language it neither applies
        // settings nor speaks.
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = TtsUtils.configureLocale(tts);
                    if (result == TextToSpeech.LANG_MISSING_DATA) {
                        Log.i("ttt", ">>>>>>提示下载语音数据>>>>>>>>>");
                    } else if (result != TextToSpeech.LANG_NOT_SUPPORTED) {
                        TtsUtils.applySettings(tts);
//  默认播放语音内容
                        TtsUtils.speak(tts, getString(R.string.tts_welcome));
                    }
                    Log.i("ttt", ">>>>>>222222>>>>>>>>>" + result);
                }
                Log.i("ttt", ">>>>>>333333>>>>>>>>>" + status);

            }
        });
        // Alipay polling timer: 30 seconds in total, ticking about every 5 seconds. SubmitCheckout
        // starts it when an alipay payment is still in progress, and queryOrder cancels it once
        // the trade succeeds.
        time = new TimeCount(30000, 5000);//构造CountDownTimer对象

        // The addGouwudai button offers only catalog goods whose category_ids list contains the
        // entry 318. The list passes through SerializableUtils.deepCopyList before the popup
        // receives it, and the popup returns the chosen lines through the callback.
        binding.addGouwudai.setOnClickListener(v -> {

            ArrayList<GrouponGoodsModel> bagGoods = allGrouponGoodsModelList.stream() // 返回 Stream<GrouponGoodsModel>
                    .filter(goods -> {
                    String categoryIds = goods.getCategory_ids(); // 获取商品的分类 ID 字符串
                if (TextUtils.isEmpty(categoryIds)) return false; // 过滤掉空字段
                // Splitting on commas makes the match exact per entry. A value of "20,318"
                // matches, while "1318,20" does not.
                return Arrays.asList(categoryIds.split(",")).contains("318"); // 判断是否包含 "318"
                    }).collect(Collectors.toCollection(ArrayList::new)); // 收集到 ArrayList

            Log.i("ttt", new Gson().toJson(bagGoods));

            // Each chosen line already carries its heji and shuliang from the popup, and these are
            // added to the totals as given. The lines go to the top of the cart with weight forced
            // to "0", so they are priced and sent as non-weighed lines.
            new AddGouwudaiPopupWindow(this, SerializableUtils.deepCopyList(bagGoods), chosenBags -> {
                for (GrouponGoodsModel m :
                        chosenBags) {
                    m.setGoods_weight("0");
                    zongjia = zongjia.add(m.getHeji());
                    zongjia = zongjia.setScale(2, BigDecimal.ROUND_DOWN);
                    allNum = allNum + m.getShuliang();
                }
                binding.zongjiaTv.setText(zongjia + "");
                binding.selectNum.setText(allNum + "");
                selectedShopList.addAll(0, chosenBags);
                // Passing null shows no added-to-cart hint, but the badge, catalog state and
                // panels still refresh and the list scrolls to the top.
                completeAddToCart(null);
                selectedShopAdapter.setNewData(selectedShopList);
                availableAmount();
            }).show();


        });

        setupBarcodeInput();
        binding.appHeader.modeRetailBtn.setOnClickListener(v -> switchPosMode("retail"));
        binding.appHeader.modeCateringBtn.setOnClickListener(v -> switchPosMode("catering"));
        binding.floatingCartBtn.setOnClickListener(v -> openCateringCart());
        binding.btnClearCart.setOnClickListener(v -> confirmClearCart());
        applyPosModeUi(false);

        binding.tiaoxingmaEt.setOnInputCompleteListener(s -> {
            submitBarcode(s);
        });

        buildBean = DialogUIUtils.showLoading(this, getString(R.string.sco_paying), true, true, false, false);
        // Handles the row buttons: remark, delete, minus and plus. position comes from the adapter
        // and indexes selectedShopList directly, because the adapter was given that same list.
        selectedShopAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                GrouponGoodsModel grouponGoodsModel = selectedShopAdapter.getData().get(position);
                // Remark editing returns before the shared redraw. openItemRemarkEditor itself
                // ignores the tap outside catering mode.
                if (id == R.id.shop_remark_btn) {
                    openItemRemarkEditor(position, grouponGoodsModel);
                    return;
                }
                if (id == R.id.shop_shanchu) {

                    // Delete asks for confirmation first. Only the listener removes the line and
                    // takes its whole shuliang and heji off the totals, so dismissing the popup
                    // without confirming changes nothing.
                    deleteShopPopupWindow = new DeleteShopPopupWindow(SelectShopActivity.this, new PopupWindowOnClickListener.DeleteShopOnClickListener() {
                        @Override
                        public void onClick(String s) {
                            allNum -= grouponGoodsModel.getShuliang();

                            zongjia = zongjia.subtract(grouponGoodsModel.getHeji());
                            zongjia = zongjia.setScale(2, BigDecimal.ROUND_DOWN);
                            binding.zongjiaTv.setText(zongjia + "");
                            // Removes by the index captured when the row was tapped, then rebinds
                            // the whole list because positions after it shift.
                            selectedShopList.remove(position);
                            selectedShopAdapter.setNewData(selectedShopList);
                            binding.selectNum.setText(allNum + "");
                            updateFloatingCartBadge();
                            refreshCatalogStockState();

                            // An emptied cart refreshes the panels, which shows the scan hint in
                            // retail or closes the cart in catering. A cart that still has lines
                            // asks for the voucher amount again.
                            if (selectedShopAdapter.getItemCount() <= 0) {
                                refreshContentPanels();
                            }
                            if (selectedShopAdapter.getItemCount() > 0) {
                                availableAmount();
                            }
                        }
                    });

                    deleteShopPopupWindow.show();
                    return;
                } else if (id == R.id.shop_jian) {

                    // Minus on a single unit becomes a confirmed delete rather than leaving a
                    // zero-quantity line. allNum drops by one because shuliang is at most 1 here.
                    if (grouponGoodsModel.getShuliang() <= 1) {
                        //删除此商品

                        deleteShopPopupWindow = new DeleteShopPopupWindow(SelectShopActivity.this, new PopupWindowOnClickListener.DeleteShopOnClickListener() {
                            @Override
                            public void onClick(String s) {
                                allNum--;

                                zongjia = zongjia.subtract(grouponGoodsModel.getHeji());
                                zongjia = zongjia.setScale(2, BigDecimal.ROUND_DOWN);
                                binding.zongjiaTv.setText(zongjia + "");
                                selectedShopList.remove(position);
                                selectedShopAdapter.setNewData(selectedShopList);
                                binding.selectNum.setText(allNum + "");
                                updateFloatingCartBadge();
                                refreshCatalogStockState();

                                if (selectedShopAdapter.getItemCount() <= 0) {
                                    refreshContentPanels();
                                }
                                if (selectedShopAdapter.getItemCount() > 0) {
                                    availableAmount();
                                }
                            }
                        });

                        deleteShopPopupWindow.show();
                        return;
                    } else {
                        // Minus on a larger quantity removes one unit price, with extras, from
                        // both the line and the total. For example, shuliang 3, heji 36.00 and a
                        // unit price of 12.00 become 2 and 24.00.
                        allNum--;
                        grouponGoodsModel.setShuliang(grouponGoodsModel.getShuliang() - 1);

                        BigDecimal unitPrice = unitPriceWithExtras(grouponGoodsModel);
                        grouponGoodsModel.setHeji(grouponGoodsModel.getHeji().subtract(unitPrice));
                        grouponGoodsModel.setHeji(grouponGoodsModel.getHeji().setScale(2, BigDecimal.ROUND_DOWN));

                        zongjia = zongjia.subtract(unitPrice);
                        zongjia = zongjia.setScale(2, BigDecimal.ROUND_DOWN);
                    }
                } else if (id == R.id.shop_jia) {
                    // Plus adds one unit priced with the line's selected options and add-ons
                    // through unitPriceWithExtras, so a configured drink is charged in full for
                    // each extra unit.
                    allNum++;
                    grouponGoodsModel.setShuliang(grouponGoodsModel.getShuliang() + 1);
                    BigDecimal unitPrice = unitPriceWithExtras(grouponGoodsModel);
                    grouponGoodsModel.setHeji(grouponGoodsModel.getHeji().add(unitPrice));
                    grouponGoodsModel.setHeji(grouponGoodsModel.getHeji().setScale(2, BigDecimal.ROUND_DOWN));

                    zongjia = zongjia.add(unitPrice);
                    zongjia = zongjia.setScale(2, BigDecimal.ROUND_DOWN);
                }
                // Shared tail for minus and plus: totals, badge and catalog state are redrawn, and
                // only the touched row is rebound.
                binding.zongjiaTv.setText(zongjia + "");
                binding.selectNum.setText(allNum + "");
                updateFloatingCartBadge();
                selectedShopAdapter.notifyItemChanged(position);
                refreshCatalogStockState();
                if (selectedShopAdapter.getItemCount() > 0) {
                    availableAmount();
                }
            }
        });

        // Ignored when the cart is empty. Otherwise it builds the order with pay_type wechat and
        // hands it to PaymentPatternActivity instead of posting it from here.
        binding.zhifuBtn.setOnClickListener(v -> {
            if (selectedShopAdapter.getItemCount() <= 0) {
                return;
            }
            checkoutBean = new CheckoutBean();

            checkoutBean.setAllNum(allNum);
            checkoutBean.setUser_id(UserUtils.getInstance().getLoginBase().getData().getUserinfo().getUserId());
            checkoutBean.setMachineNumber("001");
            checkoutBean.setTotal_fee(zongjia.toString());

            checkoutBean.setShop_id(UserUtils.getInstance().getShopDataBean().getData().get(0).getShopuid());
            // Sum of each line's discounted_price, such as the amounts set by the scale-label path
            // in addGoods. Lines without one add nothing.
            BigDecimal discountTotal = new BigDecimal("0.00");//折扣
            ArrayList<CheckoutBean.GoodsJsonBean> goodsJsonBeans = new ArrayList<>();
            for (GrouponGoodsModel model :
                    selectedShopList) {
                if (model.getDiscounted_price() != null) {
                    discountTotal = discountTotal.add(model.getDiscounted_price());

                }
                CheckoutBean.GoodsJsonBean goodsJsonBean = new CheckoutBean.GoodsJsonBean();
                goodsJsonBean.setGoods_id(model.getIds());
                goodsJsonBean.setTitle(model.getTitle());
                goodsJsonBean.setGoods_sn(model.getGoods_sn());
                goodsJsonBean.setSn(model.getSn());
                // Lines with no discount are sent as percent 100 and discounted price 0.00. This
                // is the same percent scale the scale labels use, where 080 means 80.
                goodsJsonBean.setDiscount(TextUtils.isEmpty(model.getDiscount()) ? "100" : model.getDiscount());
                goodsJsonBean.setDiscounted_price(model.getDiscounted_price() == null ? "0.00" : model.getDiscounted_price().toString());
                goodsJsonBean.setGoods_price(model.getPrice());
                goodsJsonBean.setGoods_num(model.getShuliang());
                goodsJsonBean.setGoods_weight(model.getGoods_weight());
                goodsJsonBean.setOnline_type(model.getOnline_type());
                // pay_price is the line's heji, which is already after any scale-label discount.
                goodsJsonBean.setPay_price(model.getHeji().toString());
                goodsJsonBean.setGoods_sku_price_id(model.getGgspid() + "");
                ProductExtrasHelper.fillGoodsJsonBean(goodsJsonBean, model);
                goodsJsonBeans.add(goodsJsonBean);
            }
            Gson gson = new Gson();
            checkoutBean.setGoodsjson(gson.toJson(goodsJsonBeans));
            checkoutBean.setDiscount_fee(discountTotal.toString());
            // Original amount rebuilds the pre-discount total: zongjia 24.00 plus discounts of
            // 6.00 sends 30.00.
            checkoutBean.setTotal_amount(zongjia.add(discountTotal).toString());
            checkoutBean.setGoods_original_amount(zongjia.add(discountTotal).toString());
            //这里是获取登录请求的shop_id
            checkoutBean.setShop_id(UserUtils.getInstance().getShopDataBean().getData().get(0).getShopuid());
            //1.cash(现金支付) 2.wechat（微信支付）  3.alipay（支付宝支付）
            checkoutBean.setPay_type("wechat");
            checkoutBean.setPay_fee(zongjia.toString());
            checkoutBean.setCash_price(zongjia.toString());
            checkoutBean.setCash_change("0.00");
            checkoutBean.setType(1);
            checkoutBean.setXf_type("1");
            checkoutBean.setOrder_status(2);
            checkoutBean.setCoupon_fee(Coupon_fee);
            // With a member, pay_fee and total_fee both become the cart total minus the last
            // voucher amount from availableAmount, with an empty amount counting as 0. For
            // example, 25.00 minus "5" gives 20.00. Without a member both stay at zongjia.
            if (currentMember != null) {
                checkoutBean.setMember_name(currentMember.getNickname());
                checkoutBean.setMember_phone(currentMember.getMobile());
                // pay_fee is derived first, from the still-unreduced total_fee. Swapping the two
                // lines would subtract the voucher twice from pay_fee.
                checkoutBean.setPay_fee(new BigDecimal(checkoutBean.getTotal_fee()).subtract(new BigDecimal(TextUtils.isEmpty(Coupon_fee) ? "0" : Coupon_fee)).toString());
                checkoutBean.setTotal_fee(new BigDecimal(checkoutBean.getTotal_fee()).subtract(new BigDecimal(TextUtils.isEmpty(Coupon_fee) ? "0" : Coupon_fee)).toString());
            }
            Intent intent = new Intent(this, PaymentPatternActivity.class);
            intent.putExtra("checkoutBean", checkoutBean);
            startActivity(intent);
        });
    }

    public void SubmitCheckout(CheckoutBean checkoutBean) {
        // A rapid second call is dropped, so one code entered twice in quick succession posts only
        // one order.
        if (Utilis.isFastClick()) {
            return;
        }

        // The shared paying dialog stays up across the whole exchange, including any polling that
        // follows. Each outcome handled in the callbacks dismisses it.
        buildBean.show();

        // The bean is posted as JSON with the login token in a token header. A new client with
        // body-level logging and the network-error interceptor is built for each call.
        String url = POSApiSerview.POS_URL + "Supermarket/addOrderzh";
        String json = new Gson().toJson(checkoutBean);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(json, JSON);
        Request.Builder requestBuilder = new Request.Builder().url(url);
        requestBuilder.addHeader("token", UserUtils.getInstance().getLoginBase().getData().getUserinfo().getToken());
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);//请求日志拦截器
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(10000, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(10000, TimeUnit.SECONDS)
                .addInterceptor(new NetworkErrorInterceptor())//上下文结果返回的检测拦截
                .addInterceptor(httpLoggingInterceptor)//请求日志拦截器
                .build();
        Call call = okHttpClient.newCall(request);
        // OkHttp runs both callbacks off the main thread, so every dialog, popup and activity
        // start is posted through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//失败回调

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUIUtils.dismiss(buildBean);
                        new DeleteShopPopupWindow(SelectShopActivity.this, getString(R.string.no_network_detected), true).show();
                    }
                });

                // 请求失败的回调
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {//成功回调
                // Only 2xx responses are parsed; any other status leads to no further action in
                // this callback.
                if (response.isSuccessful()) {
                    try {

                        String responseData = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseData);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The outcome is read from the msg text. Success words lead to
                                    // printing and the completion screen; 失效 sends the user to
                                    // login; 密码 or the in-process phrase starts polling; anything
                                    // else is shown as a payment failure. Where order_sn is found
                                    // depends on pay type: the data field for cash, a JSON string
                                    // under code for wechat, or a top-level field for alipay.
                                    if (jsonObject.getString("msg").contains("成功") || jsonObject.getString("msg").contains("Success")) {
                                        // 处理成功的逻辑

                                        if (checkoutBean.getPay_type().equals("cash")) {

                                            order_sn = jsonObject.getString("data");

                                        } else if (checkoutBean.getPay_type().equals("wechat")) {

                                            // For wechat the code field holds JSON as a string, so
                                            // it is parsed a second time to reach order_sn.
                                            JSONObject codeJson = new JSONObject(jsonObject.getString("code"));

                                            order_sn = codeJson.getString("order_sn");

                                        } else if (checkoutBean.getPay_type().equals("alipay")) {
                                            order_sn = jsonObject.getString("order_sn");
                                        }


                                        DialogUIUtils.dismiss(buildBean);
                                        String wechatFee = "";
                                        String alipayFee = "";

                                        if (checkoutBean.getPay_type().equals("wechat")) {
                                            wechatFee = checkoutBean.getPay_fee();
                                        }

                                        if (checkoutBean.getPay_type().equals("alipay")) {
                                            alipayFee = checkoutBean.getPay_fee();
                                        }

                                        // The receipt is printed before moving to the completion
                                        // screen. Only the fee for the pay type used is filled in;
                                        // the other is passed as an empty string.
                                        MyPrinterHelper.getInstance().asyncPrintCheckout(SelectShopActivity.this, checkoutBean, null, "", wechatFee, alipayFee, order_sn);

                                        // 跳转界面
                                        Intent intent = new Intent(SelectShopActivity.this, PaymentCompletionActivity.class);

                                        startActivity(intent);

                                    } else if (jsonObject.getString("msg").contains("失效")) {
                                        // A msg containing 失效 shows the server's message, and its
                                        // confirm opens LoginActivity.
                                        DialogUIUtils.dismiss(buildBean);
                                        new DeleteShopPopupWindow(SelectShopActivity.this, true, jsonObject.getString("msg"), new PopupWindowOnClickListener.DeleteShopOnClickListener() {
                                            @Override
                                            public void onClick(String s) {
                                                Intent intent = new Intent(SelectShopActivity.this, LoginActivity.class);

                                                startActivity(intent);
                                            }
                                        }).show();
                                    } else if (jsonObject.getString("msg").contains("密码") || jsonObject.getString("msg").contains("order success pay inprocess")) {
                                        //微信需要调用接口再验证一下
                                        if (checkoutBean.getPay_type().equals("wechat")) {

                                            // The wechat pending path needs out_trade_no inside
                                            // the nested code JSON to poll. Without it, the dialog
                                            // closes and an error popup is shown.
                                            JSONObject codeJson = new JSONObject(jsonObject.getString("code"));

                                            order_sn = codeJson.getString("order_sn");
                                            if (new JSONObject(jsonObject.getString("code")).has("out_trade_no")) {
                                                out_trade_no = new JSONObject(jsonObject.getString("code")).getString("out_trade_no");
                                                fwsgetOrderInformation(checkoutBean);
                                            } else {
                                                DialogUIUtils.dismiss(buildBean);
                                                new DeleteShopPopupWindow(SelectShopActivity.this, getString(R.string.No_transaction_ID_recorded), true).show();

                                            }
                                        } else if (checkoutBean.getPay_type().equals("alipay")) {
                                            // The alipay pending path reads both ids from the top
                                            // level. It then clears the timeout flag and starts
                                            // the timer, which drives queryOrder.
                                            out_trade_no = jsonObject.getString("out_trade_no");
                                            order_sn = jsonObject.getString("order_sn");
                                            //复制密码取消订单也需要定时器。以及成功之后的支付结果查询
                                            is_chaoshi = false;
                                            time.start();

                                        }
                                    } else {

                                        DialogUIUtils.dismiss(buildBean);
                                        // Any other msg is shown after the Payment_failed prefix.
                                        new DeleteShopPopupWindow(SelectShopActivity.this, getString(R.string.Payment_failed) + jsonObject.getString("msg"), true).show();

                                    }
                                } catch (JSONException e) {
                                    // 处理JSON解析错误
                                    Log.e("ttt", "Error occurred", e);
                                    DialogUIUtils.dismiss(buildBean);
                                    new DeleteShopPopupWindow(SelectShopActivity.this, getString(R.string.checkout_response_error), true).show();
                                }
                            }

                        });


                    } catch (JSONException e) {
                        // 处理JSON解析错误
                        Log.e("ttt", "Error occurred", e);
                        // A body that is not JSON is reported on the UI thread with the same
                        // response-error popup used for parse errors inside the handler.
                        runOnUiThread(() -> {
                            DialogUIUtils.dismiss(buildBean);
                            new DeleteShopPopupWindow(SelectShopActivity.this, getString(R.string.checkout_response_error), true).show();
                        });
                    }

                }
            }
        });
    }

    /**
     * Wechat status query. It sends outTradeNo and shop_id as form fields, using the out_trade_no
     * stored by SubmitCheckout.
     */
    public void fwsgetOrderInformation(CheckoutBean checkoutBean) {
        Map<String, String> params = new HashMap<>();
        params.put("outTradeNo", out_trade_no);
        params.put("shop_id", UserUtils.getInstance().getShopDataBean().getData().get(0).getShopuid() + "");
        FormBody.Builder builder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }


        RequestBody formBody = builder.build();

        String url = POSApiSerview.POS_URL + "Supermarket/fwsgetOrderInformation";//fwsgetOrderInformation
        Request.Builder requestBuilder = new Request.Builder().url(url);
        requestBuilder.addHeader("token", UserUtils.getInstance().getLoginBase().getData().getUserinfo().getToken());
        requestBuilder.post(formBody);
        Request request = requestBuilder.build();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);//请求日志拦截器
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new NetworkErrorInterceptor())//上下文结果返回的检测拦截
                .addInterceptor(httpLoggingInterceptor)//请求日志拦截器
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//失败回调

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUIUtils.dismiss(buildBean);
                        new DeleteShopPopupWindow(SelectShopActivity.this, getString(R.string.no_network_detected), true).show();

                    }
                });

                // 请求失败的回调
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {//成功回调
                if (response.isSuccessful()) {
                    try {


                        final String responseData = response.body().string();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    JSONObject jsonObject = new JSONObject(responseData);

                                    final String msg = jsonObject.getString("msg");
                                    // trade_state_desc decides the next step. 密码 asks again at
                                    // once with no delay; 支付成功 records transaction_id and order_sn
                                    // and calls pushorders; 支付失败 cancels through fwscancelanOrder;
                                    // 订单已撤销 clears the ids and reports the cancellation. Any other
                                    // text makes no further call and leaves the dialog shown.
                                    JSONObject codeJson = new JSONObject(jsonObject.getString("code"));
                                    String trade_state_desc = codeJson.getString("trade_state_desc");
                                    if (trade_state_desc.contains("密码")) {
                                        fwsgetOrderInformation(checkoutBean);
                                    } else if (trade_state_desc.contains("支付成功")) {
                                        //递归程序会一直运行。直到支付成功就推送小票

                                        transaction_id = new JSONObject(jsonObject.getString("code")).getString("transaction_id");
                                        checkoutBean.setTransaction_id(transaction_id);
                                        checkoutBean.setOrder_sn(order_sn);
                                        pushorders(checkoutBean);
                                    } else if (trade_state_desc.contains("支付失败")) {

                                        fwscancelanOrder(checkoutBean);

                                    } else if (trade_state_desc.contains("订单已撤销")) {
                                        order_sn = "";
                                        out_trade_no = "";
                                        DialogUIUtils.dismiss(buildBean);
                                        new DeleteShopPopupWindow(SelectShopActivity.this, getString(R.string.order_canceled), true).show();

                                    }

                                } catch (JSONException e) {
                                    // 处理JSON解析错误
                                    Log.e("ttt", "Error occurred", e);
                                }
                            }
                        });
                    } catch (Exception e) {

                        Log.e("ttt", "Error occurred", e);
                    }

                }
            }
        });
    }

    /**
     * Cancels the wechat trade by outTradeNo. Any 2xx reply clears order_sn and out_trade_no and
     * reports the order as cancelled, whatever the body says.
     */
    public void fwscancelanOrder(CheckoutBean checkoutBean) {
        Map<String, String> params = new HashMap<>();
        params.put("outTradeNo", out_trade_no);
        params.put("shop_id", UserUtils.getInstance().getShopDataBean().getData().get(0).getShopuid() + "");
        FormBody.Builder builder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }


        RequestBody formBody = builder.build();

        String url = POSApiSerview.POS_URL + "Supermarket/fwscancelanOrder";//fwscancelanOrder
        Request.Builder requestBuilder = new Request.Builder().url(url);
        requestBuilder.addHeader("token", UserUtils.getInstance().getLoginBase().getData().getUserinfo().getToken());
        requestBuilder.post(formBody);
        Request request = requestBuilder.build();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);//请求日志拦截器
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new NetworkErrorInterceptor())//上下文结果返回的检测拦截
                .addInterceptor(httpLoggingInterceptor)//请求日志拦截器
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//失败回调

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUIUtils.dismiss(buildBean);
                        new DeleteShopPopupWindow(SelectShopActivity.this, getString(R.string.no_network_detected), true).show();

                    }
                });

                // 请求失败的回调
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {//成功回调
                if (response.isSuccessful()) {
                    try {


                        // The body is read but not inspected; the cancelled message does not
                        // depend on it.
                        final String responseData = response.body().string();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                order_sn = "";
                                out_trade_no = "";
                                DialogUIUtils.dismiss(buildBean);
                                new DeleteShopPopupWindow(SelectShopActivity.this, getString(R.string.order_canceled), true).show();
                            }
                        });
                    } catch (Exception e) {

                        Log.e("ttt", "Error occurred", e);
                    }

                }
            }
        });
    }

    TextToSpeech tts;
    BuildBean buildBean;
    CheckoutBean checkoutBean;


    /**
     * Alipay status query called by each TimeCount tick. The alipay calls send out_trade_no, where
     * the wechat calls send outTradeNo.
     */
    public void queryOrder(CheckoutBean checkoutBean) {
        Map<String, String> params = new HashMap<>();

        params.put("out_trade_no", out_trade_no);
        params.put("shop_id", UserUtils.getInstance().getShopDataBean().getData().get(0).getShopuid() + "");
        FormBody.Builder builder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }


        RequestBody formBody = builder.build();

        String url = POSApiSerview.POS_URL + "supermarket/queryOrder";//supermarket/queryOrder
        Request.Builder requestBuilder = new Request.Builder().url(url);
        requestBuilder.addHeader("token", UserUtils.getInstance().getLoginBase().getData().getUserinfo().getToken());
        requestBuilder.post(formBody);
        Request request = requestBuilder.build();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);//请求日志拦截器
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new NetworkErrorInterceptor())//上下文结果返回的检测拦截
                .addInterceptor(httpLoggingInterceptor)//请求日志拦截器
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//失败回调

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUIUtils.dismiss(buildBean);
                        new DeleteShopPopupWindow(SelectShopActivity.this, getString(R.string.no_network_detected), true).show();

                    }
                });

                // 请求失败的回调
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {//成功回调
                if (response.isSuccessful()) {
                    try {


                        final String responseData = response.body().string();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    JSONObject jsonObject = new JSONObject(responseData);
                                    String trade_status = jsonObject.getString("trade_status");
                                    // Once the timer has finished (is_chaoshi), any status other
                                    // than finished or success revokes the order and stops here.
                                    // The flag is cleared first, so a later result cannot trigger
                                    // a second revoke.
                                    if (is_chaoshi && !trade_status.contains("TRADE_FINISHED") && !trade_status.contains("TRADE_SUCCESS")) {
                                        //超时之后就直接撤销订单，返回结果
                                        is_chaoshi = false;
                                        revokeOrder(checkoutBean);
                                        return;
                                    }
                                    // Success cancels the timer so no further ticks query, then
                                    // pushorders confirms the order with trade_no as its
                                    // transaction_id.
                                    if (trade_status.contains("TRADE_FINISHED") || trade_status.contains("TRADE_SUCCESS")) {
                                        //递归程序会一直运行。直到支付成功就推送小票
                                        time.cancel();

                                        transaction_id = jsonObject.getString("trade_no");
                                        checkoutBean.setTransaction_id(transaction_id);
                                        checkoutBean.setOrder_sn(order_sn);
                                        pushorders(checkoutBean);
                                    }
                                    // A closed trade clears both ids, closes the dialog and
                                    // reports the order as cancelled.
                                    if (trade_status.contains("TRADE_CLOSED")) {
                                        order_sn = "";
                                        out_trade_no = "";
                                        DialogUIUtils.dismiss(buildBean);
                                        new DeleteShopPopupWindow(SelectShopActivity.this, getString(R.string.order_canceled), true).show();

                                    }
                                } catch (JSONException e) {
                                    // 处理JSON解析错误
                                    Log.e("ttt", "Error occurred", e);
                                }
                            }
                        });
                    } catch (Exception e) {

                        Log.e("ttt", "Error occurred", e);
                    }

                }
            }
        });
    }

    /**
     * Revokes the alipay trade after the timeout. As with fwscancelanOrder, any 2xx reply clears
     * the ids and shows the cancelled message without looking at the body.
     */
    public void revokeOrder(CheckoutBean checkoutBean) {
        Map<String, String> params = new HashMap<>();
        params.put("out_trade_no", out_trade_no);
        params.put("shop_id", UserUtils.getInstance().getShopDataBean().getData().get(0).getShopuid() + "");
        FormBody.Builder builder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }


        RequestBody formBody = builder.build();

        String url = POSApiSerview.POS_URL + "supermarket/revokeOrder";//supermarket/revokeOrder
        Request.Builder requestBuilder = new Request.Builder().url(url);
        requestBuilder.addHeader("token", UserUtils.getInstance().getLoginBase().getData().getUserinfo().getToken());
        requestBuilder.post(formBody);
        Request request = requestBuilder.build();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);//请求日志拦截器
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new NetworkErrorInterceptor())//上下文结果返回的检测拦截
                .addInterceptor(httpLoggingInterceptor)//请求日志拦截器
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//失败回调

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUIUtils.dismiss(buildBean);
                        new DeleteShopPopupWindow(SelectShopActivity.this, getString(R.string.no_network_detected), true).show();

                    }
                });

                // 请求失败的回调
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {//成功回调
                if (response.isSuccessful()) {
                    try {


                        final String responseData = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                order_sn = "";
                                out_trade_no = "";
                                DialogUIUtils.dismiss(buildBean);
                                new DeleteShopPopupWindow(SelectShopActivity.this, getString(R.string.order_canceled), true).show();
                            }
                        });
                    } catch (Exception e) {

                        Log.e("ttt", "Error occurred", e);
                    }

                }
            }
        });
    }

    //付款之后的接口 pushorders
    public void pushorders(final CheckoutBean checkoutBean) {


        // Final step after a confirmed payment. It posts the bean, now carrying transaction_id and
        // order_sn. A success msg prints the receipt and opens PaymentCompletionActivity; any
        // other msg is shown as it is.
        String url = POSApiSerview.POS_URL + "supermarket/pushorders";//supermarket/pushorders
        String json = new Gson().toJson(checkoutBean);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(json, JSON);
        Request.Builder requestBuilder = new Request.Builder().url(url);
        requestBuilder.addHeader("token", UserUtils.getInstance().getLoginBase().getData().getUserinfo().getToken());
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);//请求日志拦截器
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new NetworkErrorInterceptor())//上下文结果返回的检测拦截
                .addInterceptor(httpLoggingInterceptor)//请求日志拦截器
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//失败回调

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUIUtils.dismiss(buildBean);
                        new DeleteShopPopupWindow(SelectShopActivity.this, getString(R.string.no_network_detected), true).show();

                    }
                });

                // 请求失败的回调
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {//成功回调
                if (response.isSuccessful()) {
                    try {

                        String responseData = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseData);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (jsonObject.getString("msg").contains("成功") || jsonObject.getString("msg").contains("Success")) {
                                        // 处理成功的逻辑

                                        DialogUIUtils.dismiss(buildBean);
                                        String wechatFee = "";
                                        String alipayFee = "";

                                        // Only the fee for the pay type used reaches the printer;
                                        // the other stays an empty string.
                                        if (checkoutBean.getPay_type().equals("wechat")) {
                                            wechatFee = checkoutBean.getPay_fee();
                                        }

                                        if (checkoutBean.getPay_type().equals("alipay")) {
                                            alipayFee = checkoutBean.getPay_fee();
                                        }

                                        MyPrinterHelper.getInstance().asyncPrintCheckout(SelectShopActivity.this, checkoutBean, null, "", wechatFee, alipayFee, order_sn);

                                        // 跳转界面

                                        Intent intent = new Intent(SelectShopActivity.this, PaymentCompletionActivity.class);
                                        startActivity(intent);

                                    } else {
                                        DialogUIUtils.dismiss(buildBean);
                                        new DeleteShopPopupWindow(SelectShopActivity.this, jsonObject.getString("msg"), true).show();
                                    }
                                } catch (JSONException e) {
                                    // 处理JSON解析错误
                                    Log.e("ttt", "Error occurred", e);
                                }
                            }
                        });

                    } catch (JSONException e) {
                        // 处理JSON解析错误
                        Log.e("ttt", "Error occurred", e);
                    }

                }
            }
        });
    }

    /**
     * Classifies an all-digit code by its length and first two digits. Anything else, including
     * empty input, is "unknown" and is then treated as a goods barcode. For example, an 18-digit
     * code starting 13 is wechat, a 20-digit code starting 28 is alipay, and a 13-digit code is
     * unknown.
     */
    public static String detectPaymentType(String code) {
        // 如果为空或包含非数字字符，则标记为未知
        if (TextUtils.isEmpty(code)) {
            return "unknown";
        }
        if (!code.matches("\\d+")) {
            return "unknown";
        }
        // 微信支付判断：总长度 18，前 2 位为 10-15
        if (code.length() == 18 && code.matches("^(10|11|12|13|14|15)\\d{16}$")) {
            return "wechat";
        }
        // 支付宝支付判断：长度在 16-24 之间，前 2 位为 25-30
        if (code.length() >= 16 && code.length() <= 24 && code.matches("^(25|26|27|28|29|30)\\d+")) {
            return "alipay";
        }

        return "unknown";
    }

    private void setupBarcodeInput() {
        // In retail mode, focus is requested after 200 ms so keystrokes from a scanner land in the
        // input; in catering mode the keyboard is hidden instead.
        if (UserUtils.getInstance().isRetailMode()) {
            binding.tiaoxingmaInput.postDelayed(() -> binding.tiaoxingmaInput.requestFocus(), 200);
        } else {
            hideSoftKeyboard();
            binding.tiaoxingmaInput.clearFocus();
        }

        // Three routes lead to submitBarcode: the IME search, done or go action; a hardware Enter
        // key-down; and the confirm button. The Enter key-up is not consumed.
        binding.tiaoxingmaInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_GO) {
                submitBarcode(binding.tiaoxingmaInput.getText().toString());
                return true;
            }
            return false;
        });

        binding.tiaoxingmaInput.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                submitBarcode(binding.tiaoxingmaInput.getText().toString());
                return true;
            }
            return false;
        });

        binding.btnConfirmBarcode.setOnClickListener(v ->
                submitBarcode(binding.tiaoxingmaInput.getText().toString()));
        binding.btnScanBarcode.setOnClickListener(v -> launchBarcodeScan());
        // A long press opens GoodsSnPopupWindow, and whatever code it returns also goes through
        // submitBarcode.
        binding.tiaoxingmaInput.setOnLongClickListener(v -> {
            new GoodsSnPopupWindow(SelectShopActivity.this, this::submitBarcode).show();
            return true;
        });
    }

    /**
     * Opens the journeyapps capture screen, limited to one-dimensional formats and with a beep.
     * The result comes back through barcodeScanLauncher.
     */
    private void launchBarcodeScan() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_FORMATS", "ONE_D_MODE");
        intent.putExtra("BEEP_ENABLED", true);
        barcodeScanLauncher.launch(intent);
    }

    /**
     * Single entry point for every code source. It trims the code and ignores blanks, then refuses
     * input while a sync runs or when no catalog is loaded, starting a sync in that second case.
     * Payment codes go to handlePaymentScan; everything else goes to addGoods.
     */
    private void submitBarcode(String raw) {
        final String code = raw == null ? "" : raw.trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // The field is cleared before the checks, so the next scan starts from an empty field even
        // when this one is refused.
        binding.tiaoxingmaInput.setText("");
        if (goodsSyncing) {
            Toast.makeText(SelectShopActivity.this, R.string.goods_syncing, Toast.LENGTH_SHORT).show();
            return;
        }
        if (allGrouponGoodsModelList.isEmpty()) {
            Toast.makeText(SelectShopActivity.this, R.string.goods_not_loaded, Toast.LENGTH_SHORT).show();
            getGrouponGoods();
            return;
        }
        String payType = detectPaymentType(code);
        if ("unknown".equals(payType)) {
            addGoods(code);
        } else {
            handlePaymentScan(code, payType);
        }
    }

    /**
     * Builds the same order as the pay button, but with the detected pay type and the scanned
     * authCode, and posts it directly through SubmitCheckout. With an empty cart the code is
     * ignored.
     */
    private void handlePaymentScan(String authCode, String payType) {
        if (selectedShopAdapter.getItemCount() <= 0) {
            return;
        }
        // The checkoutBean field is replaced, and both TimeCount and the pay button read that
        // field.
        checkoutBean = new CheckoutBean();
        checkoutBean.setAllNum(allNum);
        checkoutBean.setUser_id(UserUtils.getInstance().getLoginBase().getData().getUserinfo().getUserId());
        checkoutBean.setMachineNumber("001");
        checkoutBean.setTotal_fee(zongjia.toString());
        checkoutBean.setShop_id(UserUtils.getInstance().getShopDataBean().getData().get(0).getShopuid());
        BigDecimal discountTotal = new BigDecimal("0.00");
        ArrayList<CheckoutBean.GoodsJsonBean> goodsJsonBeans = new ArrayList<>();
        for (GrouponGoodsModel model : selectedShopList) {
            if (model.getDiscounted_price() != null) {
                discountTotal = discountTotal.add(model.getDiscounted_price());
            }
            CheckoutBean.GoodsJsonBean goodsJsonBean = new CheckoutBean.GoodsJsonBean();
            goodsJsonBean.setGoods_id(model.getIds());
            goodsJsonBean.setTitle(model.getTitle());
            goodsJsonBean.setGoods_sn(model.getGoods_sn());
            goodsJsonBean.setSn(model.getSn());
            goodsJsonBean.setDiscount(TextUtils.isEmpty(model.getDiscount()) ? "100" : model.getDiscount());
            goodsJsonBean.setDiscounted_price(model.getDiscounted_price() == null ? "0.00" : model.getDiscounted_price().toString());
            goodsJsonBean.setGoods_price(model.getPrice());
            goodsJsonBean.setGoods_num(model.getShuliang());
            goodsJsonBean.setGoods_weight(model.getGoods_weight());
            goodsJsonBean.setOnline_type(model.getOnline_type());
            goodsJsonBean.setPay_price(model.getHeji().toString());
            goodsJsonBean.setGoods_sku_price_id(model.getGgspid() + "");
            ProductExtrasHelper.fillGoodsJsonBean(goodsJsonBean, model);
            goodsJsonBeans.add(goodsJsonBean);
        }
        Gson gson = new Gson();
        checkoutBean.setGoodsjson(gson.toJson(goodsJsonBeans));
        checkoutBean.setDiscount_fee(discountTotal.toString());
        checkoutBean.setTotal_amount(zongjia.add(discountTotal).toString());
        checkoutBean.setGoods_original_amount(zongjia.add(discountTotal).toString());
        checkoutBean.setPay_type(payType);
        checkoutBean.setShop_id(UserUtils.getInstance().getShopDataBean().getData().get(0).getShopuid());
        checkoutBean.setAuthCode(authCode);
        checkoutBean.setPay_fee(zongjia.toString());
        checkoutBean.setCash_price(zongjia.toString());
        checkoutBean.setCash_change("0.00");
        checkoutBean.setType(1);
        checkoutBean.setXf_type("1");
        checkoutBean.setOrder_status(2);
        // Here the voucher is attached only when a member is set. pay_fee is again derived before
        // total_fee is reduced, so the voucher is subtracted once from each.
        if (currentMember != null) {
            checkoutBean.setMember_name(currentMember.getNickname());
            checkoutBean.setMember_phone(currentMember.getMobile());
            checkoutBean.setCoupon_fee(Coupon_fee);
            checkoutBean.setPay_fee(new BigDecimal(checkoutBean.getTotal_fee()).subtract(new BigDecimal(TextUtils.isEmpty(checkoutBean.getCoupon_fee()) ? "0" : checkoutBean.getCoupon_fee())).toString());
            checkoutBean.setTotal_fee(new BigDecimal(checkoutBean.getTotal_fee()).subtract(new BigDecimal(TextUtils.isEmpty(checkoutBean.getCoupon_fee()) ? "0" : checkoutBean.getCoupon_fee())).toString());
        }
        SubmitCheckout(checkoutBean);
    }

    /**
     * Alipay poller. Each tick queries the order; the finish sets is_chaoshi and queries one last
     * time, so queryOrder can revoke an unpaid trade. It reads the checkoutBean field, so it
     * always polls the order built most recently.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            is_chaoshi = true;
            queryOrder(checkoutBean);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程中查询订单
            queryOrder(checkoutBean);
        }
    }

    /**
     * Created once in initView and started again for each pending alipay payment.
     */
    TimeCount time;

    /** ScanPayActivity hands the customer's payment code back here, with the pay type chosen for it. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent carrying authCode starts a checkout. The payType extra is used as given,
        // without going through detectPaymentType.
        if (intent.hasExtra("authCode")) {
            handlePaymentScan(intent.getStringExtra("authCode"), intent.getStringExtra("payType"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In catering mode the keyboard stays closed on return. An empty catalog is synced again
        // unless a sync is already running, which also retries after a failed first sync.
        if (UserUtils.getInstance().isCateringMode()) {
            hideSoftKeyboard();
            binding.tiaoxingmaInput.clearFocus();
        }
        if (!goodsSyncing && allGrouponGoodsModelList.isEmpty()) {
            getGrouponGoods();
        }
        // Restarts the floating cart animation that onPause stopped, if the button is visible.
        updateFloatingCartHighlight();
    }

    @Override
    protected void onPause() {
        // Stops the cart animation and cancels the pending hint hide, so neither runs while the
        // screen is paused.
        stopFloatingCartHighlight();
        hideCatalogAddedHint();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine created in initView.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Loads the catalog from the cached JSON. If parsing gives nothing, a non-empty cache is
        // wiped before syncing, so the same unusable JSON is not parsed again next time.
        String grouponGoodsBeanJson = UserUtils.getInstance().getGrouponGoodsBeanJson();
        allGrouponGoodsModelList = GoodsSyncHelper.parseCachedList(grouponGoodsBeanJson);
        if (allGrouponGoodsModelList.isEmpty()) {
            if (!TextUtils.isEmpty(grouponGoodsBeanJson)) {
                UserUtils.getInstance().setGrouponGoodsBeanJson(this, "");
            }
            getGrouponGoods();
        } else {
            Log.i("ttt", "local goods count=" + allGrouponGoodsModelList.size());
        }

        // A member passed by the previous screen is shown the same way as one chosen in the popup.
        currentMember = (MemberBean) getIntent().getSerializableExtra("memberBean");
        if (currentMember != null) {
            binding.appHeader.tvHuiyuanName.setText(currentMember.getNickname());
            binding.appHeader.tvHuiyuanName.setTextColor(getColor(R.color.white));

        }
    }

    /**
     * Adds the item for one scanned code. A code found by GoodsSyncHelper.findByBarcode adds one
     * unit. Otherwise a code of eight digits followed by at least one more character is read as a
     * scale label, and anything else shows not-found.
     */
    private void addGoods(String tiaoxingma) {

        if (TextUtils.isEmpty(tiaoxingma)) {
            return;
        }

        ArrayList<GrouponGoodsModel> findResult = GoodsSyncHelper.findByBarcode(allGrouponGoodsModelList, tiaoxingma);
        if (findResult.isEmpty()) {

            // Scale label layout: five digits of quantity (grams for weighed goods), three digits
            // of discount percent, then the goods id. For example, 00250080123 gives quantity 250,
            // discount 80 and id 123, with parseInt dropping the leading zeros.
            if (tiaoxingma.matches("^\\d{5}\\d{3}.+$")) {

                String shuliang = "" + Integer.parseInt(tiaoxingma.substring(0, 5));
                String zhekou = "" + Integer.parseInt(tiaoxingma.substring(5, 8));
                String id = tiaoxingma.substring(8);


                ArrayList<GrouponGoodsModel> grouponGoodsModels1 = allGrouponGoodsModelList.stream() // 流式处理
                        .filter(goods -> goods.getId().equals(id)) // 筛选出 ID 等于条码第 8 位之后部分的商品
                        .collect(Collectors.toCollection(ArrayList::new)); // 收集为 ArrayList

                if (grouponGoodsModels1.isEmpty()) {
                    new DeleteShopPopupWindow(this, getString(R.string.product_not_found_in_inventory), true).show();
                    return;
                }
                // Cart fields are set on the object returned by SerializableUtils.deepCopy, not on
                // the catalog entry, so the catalog price and quantity stay as they were.
                GrouponGoodsModel copy = SerializableUtils.deepCopy(grouponGoodsModels1.get(0));

                // A weighed line counts as one unit and one line. Its amount comes from
                // WeightPriceUtils.calcAmount for the label weight at the discounted unit price,
                // and its discounted_price comes from the same call on the per-unit difference.
                if (copy.getOnline_type().equals("weight")) {
                    int quantityGrams = WeightStockUtils.parseWeightGrams(shuliang);
                    if (!WeightStockUtils.canAdd(selectedShopList, copy, quantityGrams)) {
                        new DeleteShopPopupWindow(this, getString(R.string.stock_insufficient), true).show();
                        return;
                    }
                    allNum++;
                    copy.setDiscount(zhekou);
                    copy.setGoods_weight(shuliang);

                    // Discounted unit price is price × percent / 100. Dividing by 100 always has
                    // an exact decimal result, so the unscaled divide cannot throw; for example,
                    // 10.00 × 80 / 100 = 8.00.
                    BigDecimal oprice = new BigDecimal(copy.getPrice());
// 计算 oprice * 折扣
                    BigDecimal priceTimesDiscount = oprice.multiply(new BigDecimal(copy.getDiscount()));
// 产品 / 100
                    BigDecimal newp = priceTimesDiscount.divide(new BigDecimal("100"));
                    BigDecimal nheji = WeightPriceUtils.calcAmount(shuliang, newp.toPlainString(), copy.getUnit());

                    copy.setHeji(nheji);
                    copy.setShuliang(1);
                    BigDecimal od = oprice.subtract(newp);
                    copy.setDiscounted_price(WeightPriceUtils.calcAmount(shuliang, od.toPlainString(), copy.getUnit()));

                    selectedShopList.add(0, copy);
                    selectedShopAdapter.setNewData(selectedShopList);
                    binding.selectNum.setText(allNum + "");
                    zongjia = zongjia.add(nheji);
                    binding.zongjiaTv.setText(zongjia + "");
                    completeAddToCart(copy.getTitle());
                    availableAmount();
                    return;
                }

                // Countable goods take the label quantity as units. Price 10.00, quantity 3 and
                // discount 80 give heji 24.00, discounted_price 6.00, and add 3 to allNum.
                int quantity = Integer.parseInt(shuliang);
                if (!WeightStockUtils.canAdd(selectedShopList, copy, quantity)) {
                    new DeleteShopPopupWindow(this, getString(R.string.stock_insufficient), true).show();
                    return;
                }
                allNum += quantity;
                copy.setDiscount(zhekou);
                copy.setGoods_weight("0");

                BigDecimal oprice = new BigDecimal(copy.getPrice());
// 计算 oprice * 折扣
                BigDecimal priceTimesDiscount = oprice.multiply(new BigDecimal(copy.getDiscount()));
// 产品 / 100
                BigDecimal newp = priceTimesDiscount.divide(new BigDecimal("100"));
                BigDecimal nheji = newp.multiply(new BigDecimal(quantity)).setScale(2, RoundingMode.DOWN);

                copy.setHeji(nheji);
                copy.setShuliang(quantity);
                BigDecimal od = oprice.subtract(newp);
                copy.setDiscounted_price(od.multiply(new BigDecimal(quantity)).setScale(2, RoundingMode.DOWN));

                selectedShopList.add(0, copy);
                selectedShopAdapter.setNewData(selectedShopList);
                binding.selectNum.setText(allNum + "");
                zongjia = zongjia.add(nheji);
                binding.zongjiaTv.setText(zongjia + "");
                completeAddToCart(copy.getTitle());
                availableAmount();
                return;
            }

            // The code matched no barcode and does not look like a scale label.
            new DeleteShopPopupWindow(this, getString(R.string.product_not_found_in_inventory), true).show();

            return;
        }

        // allNum is raised before the stock checks, so each refusal below lowers it again before
        // returning.
        allNum++;
        GrouponGoodsModel grouponGoodsModel = findResult.get(0);
        // The weight is reset on the found catalog entry itself, before it is compared or copied.
        grouponGoodsModel.setGoods_weight("0");

        if (selectedShopList != null && !selectedShopList.isEmpty()) {
            for (int i = 0; i < selectedShopList.size(); i++) {
                GrouponGoodsModel model = selectedShopList.get(i);
                Log.i("ttt", ">>>>>>>>Ggspid>>>>>>" + model.getGgspid() + "<<<<<" + grouponGoodsModel.getGgspid());
                Log.i("ttt", ">>>>>>>>getId>>>>>>" + model.getId() + "<<<<<" + grouponGoodsModel.getId());
                // A line merges only when both id and ggspid match, so different variants of one
                // product stay as separate lines.
                if (model.getId().equals(grouponGoodsModel.getId()) && model.getGgspid().equals(grouponGoodsModel.getGgspid())) {
                    if (!WeightStockUtils.canAdd(selectedShopList, grouponGoodsModel, 1)) {
                        allNum--;
                        new DeleteShopPopupWindow(this, getString(R.string.stock_insufficient), true).show();
                        return;
                    }
                    model.setShuliang(model.getShuliang() + 1);

                    // A merge charges the plain catalog price, without option extras. A line
                    // flagged isIs_zengsong gets the price added to its heji, but the cart total
                    // is left unchanged.
                    BigDecimal unitPrice = new BigDecimal(model.getPrice());
                    model.setHeji(unitPrice.add(model.getHeji()));
                    model.setHeji(model.getHeji().setScale(2, RoundingMode.DOWN));
                    if (!model.isIs_zengsong()) {
                        zongjia = zongjia.add(unitPrice);
                        zongjia = zongjia.setScale(2, RoundingMode.DOWN);
                    }
                    binding.zongjiaTv.setText(zongjia + "");

                    selectedShopAdapter.notifyItemChanged(i);
                    binding.selectNum.setText(allNum + "");
                    availableAmount();
                    completeAddToCart(grouponGoodsModel.getTitle());
                    return;

                }
            }
        }

        if (!WeightStockUtils.canAdd(selectedShopList, grouponGoodsModel, 1)) {
            allNum--;
            new DeleteShopPopupWindow(this, getString(R.string.stock_insufficient), true).show();
            return;
        }
        BigDecimal unitPrice = new BigDecimal(grouponGoodsModel.getPrice());
        // A new line is a deep copy with quantity 1 and heji equal to the price truncated to two
        // places, inserted at the top of the cart.
        GrouponGoodsModel copy = SerializableUtils.deepCopy(grouponGoodsModel);
        copy.setHeji(unitPrice.setScale(2, RoundingMode.DOWN));
        copy.setShuliang(1);
        selectedShopList.add(0, copy);
        selectedShopAdapter.setNewData(selectedShopList);
        binding.selectNum.setText(allNum + "");

        zongjia = zongjia.add(unitPrice);
        zongjia = zongjia.setScale(2, RoundingMode.DOWN);
        binding.zongjiaTv.setText(zongjia + "");
        completeAddToCart(grouponGoodsModel.getTitle());
        availableAmount();

    }

    /*商品列表数据*/
    private void getGrouponGoods() {
        // A sync already running is not doubled; its callbacks update the same fields.
        if (goodsSyncing) {
            return;
        }
        goodsSyncing = true;
        // A loading popup stays open for the whole sync and is closed in both callbacks.
        LoadingPopupView loading = (LoadingPopupView) new XPopup.Builder(this)
                .asLoading(getString(R.string.Loading))
                .show();
        GoodsSyncHelper.sync(this, new GoodsSyncHelper.Callback() {
            @Override
            public void onSuccess(String json, ArrayList<GrouponGoodsModel> list) {
                goodsSyncing = false;
                loading.dismiss();
                // The new list replaces the catalog. Only catering mode refilters the grid right
                // away.
                allGrouponGoodsModelList = list;
                if (UserUtils.getInstance().isCateringMode()) {
                    refreshCatalogGoods();
                }
                Toast.makeText(SelectShopActivity.this,
                        getString(R.string.goods_sync_ok, list.size()),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String message) {
                goodsSyncing = false;
                loading.dismiss();
                Toast.makeText(SelectShopActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Voucher amount from the last successful availableAmount call, kept as the server's string.
     * Checkout subtracts it from the total when a member is set, treating an empty string as 0.
     */
    String Coupon_fee = "";

    /**
     * 代金券计算
     */
    public void availableAmount() {
        // Without a member there is no one to ask a voucher amount for.
        if (currentMember == null) {
            return;
        }
        // Lines are sent at full price, with discount always 100 and discounted_price always 0.00.
        // Checkout, by contrast, sends each line's own discount values.
        ArrayList<CheckoutBean.GoodsJsonBean> goodsJsonBeans = new ArrayList<>();
        for (GrouponGoodsModel model :
                selectedShopList) {

            CheckoutBean.GoodsJsonBean goodsJsonBean = new CheckoutBean.GoodsJsonBean();
            goodsJsonBean.setGoods_id(model.getIds());
            goodsJsonBean.setTitle(model.getTitle());
            goodsJsonBean.setGoods_sn(model.getGoods_sn());
            goodsJsonBean.setSn(model.getSn());
            goodsJsonBean.setDiscount("100");
            goodsJsonBean.setDiscounted_price("0.00");
            goodsJsonBean.setGoods_price(model.getPrice());
            goodsJsonBean.setGoods_num(model.getShuliang());
            goodsJsonBean.setGoods_weight(model.getGoods_weight());

            goodsJsonBean.setPay_price(model.getHeji().toString());
            goodsJsonBean.setGoods_sku_price_id(model.getGgspid() + "");
            ProductExtrasHelper.fillGoodsJsonBean(goodsJsonBean, model);
            goodsJsonBeans.add(goodsJsonBean);
        }


        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        // Sent as form fields: shop_id, the member's mobile, and order_item holding the lines as
        // JSON.
        params.put("shop_id", UserUtils.getInstance().getShopDataBean().getData().get(0).getShopuid());
        params.put("mobile", currentMember.getMobile());
        params.put("order_item", gson.toJson(goodsJsonBeans));

        //请求地址，请求参数，上下文，回调函数
        OkHttpUtil.postFormAsync(POSApiSerview.POS_URL + "supermarket/availableAmount", params, this, new OkHttpUtil.OkHttpCallback() {//
            @Override
            public void onSuccess(final String responseString) {
                Log.i("ttt", responseString);
                // 解析响应数据
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!responseString.isEmpty()) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                // Only code 1 updates Coupon_fee; any other code leaves the
                                // previous amount in place.
                                if (jsonObject.getInt("code") == 1) {
                                    Coupon_fee = jsonObject.getString("data");
                                }


                            } catch (JSONException jsonException) {
                                Log.e("ttt", "Error occurred", jsonException);
                            }
                        } else {
                            // 'responseString' is empty
                            // Show an error message
                            Toast.makeText(SelectShopActivity.this, getString(R.string.login_empty_response), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            // A failure is only printed, so the last voucher amount stays in use.
            @Override
            public void onFailure(IOException e) {
                // 请求失败的回调

                runOnUiThread(() -> System.err.println("请求失败: " + e.getMessage()));
            }
        });
    }

    private void switchPosMode(String mode) {
        // Reselecting the current mode does nothing. A real switch saves the mode, closes the
        // catering cart and rebuilds the UI, focusing the barcode input when the new mode is
        // retail.
        if (mode.equals(UserUtils.getInstance().getPosMode())) {
            return;
        }
        cateringCartOpen = false;
        UserUtils.getInstance().setPosMode(this, mode);
        applyPosModeUi(true);
    }

    /**
     * Applies the stored mode to every view that depends on it. At first setup focusBarcodeInput
     * is false, because setupBarcodeInput has already scheduled the focus.
     */
    private void applyPosModeUi(boolean focusBarcodeInput) {
        boolean catering = UserUtils.getInstance().isCateringMode();
        binding.retailBarcodePanel.setVisibility(catering ? View.GONE : View.VISIBLE);
        binding.tiaoxingmaInput.setFocusable(!catering);
        binding.tiaoxingmaInput.setFocusableInTouchMode(!catering);
        selectedShopAdapter.setCateringMode(catering);
        updateModeToggleUi();

        if (catering) {
            // Remark labels are seeded from the cache so the popups have them before the network
            // load returns.
            shopRemarkLabels = new ArrayList<>(RemarkLabelHelper.parseLabelNames(UserUtils.getInstance().getRemarkLabelsJson()));
            loadCategoriesIfNeeded();
            loadRemarkLabelsIfNeeded();
            refreshCatalogGoods();
            hideSoftKeyboard();
            binding.tiaoxingmaInput.clearFocus();
        } else if (focusBarcodeInput) {
            binding.tiaoxingmaInput.postDelayed(() -> binding.tiaoxingmaInput.requestFocus(), 200);
        }

        refreshContentPanels();
    }

    private void updateModeToggleUi() {
        boolean catering = UserUtils.getInstance().isCateringMode();
        // The selected segment gets the highlight background, and the other gets resource 0, which
        // clears its background.
        binding.appHeader.modeRetailBtn.setBackgroundResource(catering ? 0 : R.drawable.bg_mode_segment_selected);
        binding.appHeader.modeCateringBtn.setBackgroundResource(catering ? R.drawable.bg_mode_segment_selected : 0);
        if (catering) {
            binding.appHeader.modeRetailBtn.setTextColor(0xFFDDE4FF);
            binding.appHeader.modeCateringBtn.setTextColor(0xFF4663FA);
        } else {
            binding.appHeader.modeRetailBtn.setTextColor(0xFF4663FA);
            binding.appHeader.modeCateringBtn.setTextColor(0xFFDDE4FF);
        }
    }

    private void configureCheckoutHeader() {
        binding.appHeader.headerModeSegment.setVisibility(View.VISIBLE);
        binding.appHeader.headerNavActions.setVisibility(View.GONE);
        binding.appHeader.headerBackInline.setVisibility(View.GONE);
    }

    private void refreshContentPanels() {
        // An empty cart cannot stay open in catering mode, so the catalog comes back once the last
        // line is removed.
        if (UserUtils.getInstance().isCateringMode() && cateringCartOpen && selectedShopList.isEmpty()) {
            cateringCartOpen = false;
        }
        if (UserUtils.getInstance().isCateringMode()) {
            binding.saomiaoHintView.setVisibility(View.GONE);
            binding.checkoutFooterPanel.setVisibility(cateringCartOpen ? View.VISIBLE : View.GONE);
            binding.floatingCartBtn.setVisibility(cateringCartOpen ? View.GONE : View.VISIBLE);
            binding.btnClearCart.setVisibility(cateringCartOpen ? View.VISIBLE : View.GONE);
            if (cateringCartOpen) {
                binding.cateringCatalogPanel.setVisibility(View.GONE);
                binding.cartContentPanel.setVisibility(View.VISIBLE);
                hideCatalogAddedHint();
            } else {
                binding.cateringCatalogPanel.setVisibility(View.VISIBLE);
                binding.cartContentPanel.setVisibility(View.GONE);
            }
            updateFloatingCartBadge();
            updatePageHeaders();
            updateFloatingCartHighlight();
            return;
        }
        // Retail mode always shows the footer, and shows either the cart list or the scan hint
        // depending on whether the cart has lines.
        binding.floatingCartBtn.setVisibility(View.GONE);
        binding.btnClearCart.setVisibility(View.GONE);
        binding.checkoutFooterPanel.setVisibility(View.VISIBLE);
        binding.cateringCatalogPanel.setVisibility(View.GONE);
        boolean hasCartItems = !selectedShopList.isEmpty();
        binding.cartContentPanel.setVisibility(hasCartItems ? View.VISIBLE : View.GONE);
        binding.saomiaoHintView.setVisibility(hasCartItems ? View.GONE : View.VISIBLE);
        updatePageHeaders();
        updateFloatingCartHighlight();
    }

    private void updateFloatingCartHighlight() {
        // The breathing animation runs only while the floating button is visible.
        if (binding.floatingCartBtn.getVisibility() == View.VISIBLE) {
            startFloatingCartHighlightIfNeeded(binding.floatingCartBtn, R.anim.cart_icon_breathe);
        } else {
            stopFloatingCartHighlight();
        }
    }

    private void startFloatingCartHighlightIfNeeded(View target, int animationResId) {
        // An animation is started only when none is attached, so repeated refreshes do not restart
        // it mid-cycle.
        if (target != null && target.getAnimation() == null) {
            target.startAnimation(AnimationUtils.loadAnimation(this, animationResId));
        }
    }

    private void stopFloatingCartHighlight() {
        clearViewAnimation(binding.floatingCartBtn);
    }

    private void clearViewAnimation(View target) {
        if (target != null) {
            target.clearAnimation();
        }
    }

    /**
     * Header text follows three states: retail, catering cart and catering menu. The optional meta
     * and count views are each checked for null before use.
     */
    private void updatePageHeaders() {
        if (binding.appHeader.tvHeaderTitle == null) {
            return;
        }
        if (!UserUtils.getInstance().isCateringMode()) {
            binding.appHeader.tvHeaderTitle.setText(R.string.sco_header_retail_title);
            binding.appHeader.tvHeaderSubtitle.setVisibility(View.VISIBLE);
            binding.appHeader.tvHeaderSubtitle.setText(ShopNameHelper.getCurrentShopName(this));
            if (binding.appHeader.tvHeaderMeta != null) {
                binding.appHeader.tvHeaderMeta.setVisibility(View.GONE);
            }
            return;
        }
        if (cateringCartOpen) {
            binding.appHeader.tvHeaderTitle.setText(R.string.sco_header_cart_title);
            binding.appHeader.tvHeaderSubtitle.setVisibility(View.GONE);
            if (binding.appHeader.tvHeaderMeta != null) {
                binding.appHeader.tvHeaderMeta.setVisibility(View.VISIBLE);
                // The cart summary shows units and total, for example 3 and 24.00, from allNum and
                // zongjia.toPlainString().
                binding.appHeader.tvHeaderMeta.setText(getString(R.string.sco_header_cart_summary, allNum, zongjia.toPlainString()));
            }
        } else {
            binding.appHeader.tvHeaderTitle.setText(R.string.sco_header_menu_title);
            binding.appHeader.tvHeaderSubtitle.setVisibility(View.GONE);
            if (binding.appHeader.tvHeaderMeta != null && catalogGoodsAdapter != null) {
                binding.appHeader.tvHeaderMeta.setVisibility(View.VISIBLE);
                binding.appHeader.tvHeaderMeta.setText(getString(R.string.sco_catalog_count, catalogGoodsAdapter.getItemCount()));
            }
        }
        if (binding.tvCatalogItemCount != null && catalogGoodsAdapter != null) {
            binding.tvCatalogItemCount.setText(getString(R.string.sco_catalog_count, catalogGoodsAdapter.getItemCount()));
        }
        if (binding.tvCartHeaderSummary != null && cateringCartOpen) {
            binding.tvCartHeaderSummary.setText(getString(R.string.sco_header_cart_summary, allNum, zongjia.toPlainString()));
        }
    }

    private void updateFloatingCartBadge() {
        if (binding.floatingCartBadge == null) {
            return;
        }
        // Hidden at zero or below. Counts above 99 show 99+, so 120 shows 99+.
        if (allNum <= 0) {
            binding.floatingCartBadge.setVisibility(View.GONE);
        } else {
            binding.floatingCartBadge.setVisibility(View.VISIBLE);
            binding.floatingCartBadge.setText(allNum > 99 ? "99+" : String.valueOf(allNum));
        }
        updatePageHeaders();
    }

    /**
     * Common finish for every add: badge, catalog state, hint and panels. The list scrolls to the
     * top, where new lines go, except in catering mode while the cart is closed.
     */
    private void completeAddToCart(String productName) {
        updateFloatingCartBadge();
        refreshCatalogStockState();
        showCatalogAddedHint(productName);
        refreshContentPanels();
        if (UserUtils.getInstance().isCateringMode() && !cateringCartOpen) {
            return;
        }
        selected_LinearLayoutManager.scrollToPosition(0);
    }

    private void showCatalogAddedHint(String productName) {
        // The hint appears only in the catering menu view and only with a product name, so
        // completeAddToCart(null) shows none.
        if (!UserUtils.getInstance().isCateringMode() || cateringCartOpen || TextUtils.isEmpty(productName)
                || binding.tvCatalogAddedHint == null) {
            return;
        }
        binding.tvCatalogAddedHint.setText(getString(R.string.sco_added_to_cart, productName));
        binding.tvCatalogAddedHint.setVisibility(View.VISIBLE);
        // An earlier pending hide is cancelled, so each new add stays visible for a full 2
        // seconds.
        if (hideCatalogAddedHintRunnable != null) {
            binding.tvCatalogAddedHint.removeCallbacks(hideCatalogAddedHintRunnable);
        }
        hideCatalogAddedHintRunnable = () -> {
            if (binding.tvCatalogAddedHint != null) {
                binding.tvCatalogAddedHint.setVisibility(View.GONE);
            }
            hideCatalogAddedHintRunnable = null;
        };
        binding.tvCatalogAddedHint.postDelayed(hideCatalogAddedHintRunnable, 2000);
    }

    private void hideCatalogAddedHint() {
        if (binding.tvCatalogAddedHint == null) {
            return;
        }
        // Removing the pending task first keeps a later post from hiding a newer hint early.
        if (hideCatalogAddedHintRunnable != null) {
            binding.tvCatalogAddedHint.removeCallbacks(hideCatalogAddedHintRunnable);
            hideCatalogAddedHintRunnable = null;
        }
        binding.tvCatalogAddedHint.setVisibility(View.GONE);
    }

    private void openCateringCart() {
        // An empty cart cannot be opened; it shows a toast instead.
        if (selectedShopList.isEmpty()) {
            Toast.makeText(this, R.string.sco_cart_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        cateringCartOpen = true;
        selectedShopAdapter.setNewData(selectedShopList);
        refreshContentPanels();
        selected_LinearLayoutManager.scrollToPosition(0);
    }

    private void closeCateringCart() {
        cateringCartOpen = false;
        refreshContentPanels();
    }

    @Override
    public void onBack(View view) {
        // Both the header back and the system back close the catering cart before leaving the
        // screen.
        if (UserUtils.getInstance().isCateringMode() && cateringCartOpen) {
            closeCateringCart();
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (UserUtils.getInstance().isCateringMode() && cateringCartOpen) {
            closeCateringCart();
            return;
        }
        super.onBackPressed();
    }

    private void loadCategoriesIfNeeded() {
        if (categoryTabAdapter == null || categoriesLoading) {
            return;
        }
        // Cached categories show at once, then a network load replaces them. A failure shows a
        // toast only when no categories are displayed.
        ArrayList<CategoryListModel> cached = CategoryHelper.parseCategories(
                this, UserUtils.getInstance().getCategoryListBeanJson());
        if (!cached.isEmpty()) {
            categoryTabAdapter.setSelectedIndex(0);
            categoryTabAdapter.setNewData(cached);
            selectedCategoryId = "";
            refreshCatalogGoods();
        }
        categoriesLoading = true;
        CategoryHelper.load(this, new CategoryHelper.Callback() {
            @Override
            public void onSuccess(ArrayList<CategoryListModel> categories) {
                categoriesLoading = false;
                categoryTabAdapter.setSelectedIndex(0);
                categoryTabAdapter.setNewData(categories);
                selectedCategoryId = "";
                refreshCatalogGoods();
            }

            @Override
            public void onFailure(String message) {
                categoriesLoading = false;
                if (categoryTabAdapter != null && categoryTabAdapter.getItemCount() == 0) {
                    Toast.makeText(SelectShopActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadRemarkLabelsIfNeeded() {
        if (!UserUtils.getInstance().isCateringMode() || remarkLabelsLoading) {
            return;
        }
        remarkLabelsLoading = true;
        RemarkLabelHelper.load(this, new RemarkLabelHelper.Callback() {
            @Override
            public void onSuccess(List<String> labels) {
                remarkLabelsLoading = false;
                // A null label list becomes empty; a failure keeps the labels already held.
                shopRemarkLabels = labels != null ? new ArrayList<>(labels) : new ArrayList<>();
            }

            @Override
            public void onFailure(String message) {
                remarkLabelsLoading = false;
            }
        });
    }

    private String getShopRemarkTagsJson() {
        // The popup receives labels as a JSON array; a null list is sent as an empty array.
        return new Gson().toJson(shopRemarkLabels == null ? new ArrayList<String>() : shopRemarkLabels);
    }

    private void refreshCatalogGoods() {
        if (!UserUtils.getInstance().isCateringMode() || catalogGoodsAdapter == null) {
            return;
        }
        // Rebuilds the grid from the full catalog, keeping items that CategoryHelper accepts for
        // the selected id.
        ArrayList<GrouponGoodsModel> filtered = new ArrayList<>();
        for (GrouponGoodsModel model : allGrouponGoodsModelList) {
            if (CategoryHelper.matchesCategory(model, selectedCategoryId)) {
                filtered.add(model);
            }
        }
        catalogGoodsAdapter.setNewData(filtered);
        updatePageHeaders();
    }

    private void refreshCatalogStockState() {
        if (!UserUtils.getInstance().isCateringMode() || catalogGoodsAdapter == null) {
            return;
        }
        // Rebinds every grid cell so each shows the current cart state.
        catalogGoodsAdapter.notifyDataSetChanged();
    }

    private void addCatalogGoods(GrouponGoodsModel item) {
        if (goodsSyncing) {
            Toast.makeText(this, R.string.goods_syncing, Toast.LENGTH_SHORT).show();
            return;
        }
        if (allGrouponGoodsModelList.isEmpty()) {
            Toast.makeText(this, R.string.goods_not_loaded, Toast.LENGTH_SHORT).show();
            getGrouponGoods();
            return;
        }
        // Weighed goods need a scale label for their weight, so a grid tap is refused.
        if ("weight".equals(item.getOnline_type())) {
            Toast.makeText(this, R.string.sco_weight_scan_required, Toast.LENGTH_SHORT).show();
            return;
        }
        // Goods with options or add-ons go through BeverageOptionsPopupWindow, which returns the
        // configured product to addConfiguredCateringItem.
        if (ProductExtrasHelper.hasExtras(item)) {
            new BeverageOptionsPopupWindow(this, item, shopRemarkLabels, this::addConfiguredCateringItem).show();
            return;
        }
        // Barcode goes before sn, and either one reuses the addGoods lookup and merge. Only items
        // with neither go to addGoodsByModel.
        if (!TextUtils.isEmpty(item.getBarcode())) {
            addGoods(item.getBarcode());
            return;
        }
        if (!TextUtils.isEmpty(item.getSn())) {
            addGoods(item.getSn());
            return;
        }
        addGoodsByModel(item);
    }

    private void addConfiguredCateringItem(GrouponGoodsModel product) {
        // Receives the configured product and merges it into a line that cartItemMatches accepts;
        // otherwise the product object itself becomes a new line. allNum is raised first and
        // lowered again on each stock refusal.
        allNum++;
        for (int i = 0; i < selectedShopList.size(); i++) {
            GrouponGoodsModel existing = selectedShopList.get(i);
            if (ProductExtrasHelper.cartItemMatches(existing, product)) {
                if (!WeightStockUtils.canAdd(selectedShopList, product, 1)) {
                    allNum--;
                    new DeleteShopPopupWindow(this, getString(R.string.stock_insufficient), true).show();
                    return;
                }
                existing.setShuliang(existing.getShuliang() + 1);
                BigDecimal unitPrice = unitPriceWithExtras(existing);
                // The merge charges one unit with extras; for example, a 12.00 base with 3.00 of
                // add-ons adds 15.00 to both the line and the total, if that is what
                // unitPriceWithExtras returns.
                existing.setHeji(existing.getHeji().add(unitPrice).setScale(2, RoundingMode.DOWN));
                zongjia = zongjia.add(unitPrice).setScale(2, RoundingMode.DOWN);
                binding.zongjiaTv.setText(zongjia + "");
                selectedShopAdapter.notifyItemChanged(i);
                binding.selectNum.setText(allNum + "");
                completeAddToCart(product.getTitle());
                availableAmount();
                return;
            }
        }
        if (!WeightStockUtils.canAdd(selectedShopList, product, 1)) {
            allNum--;
            new DeleteShopPopupWindow(this, getString(R.string.stock_insufficient), true).show();
            return;
        }
        product.setShuliang(1);
        product.setGoods_weight("0");
        BigDecimal unitPrice = unitPriceWithExtras(product);
        product.setHeji(unitPrice.setScale(2, RoundingMode.DOWN));
        selectedShopList.add(0, product);
        selectedShopAdapter.setNewData(selectedShopList);
        binding.selectNum.setText(allNum + "");
        zongjia = zongjia.add(unitPrice).setScale(2, RoundingMode.DOWN);
        binding.zongjiaTv.setText(zongjia + "");
        completeAddToCart(product.getTitle());
        availableAmount();
    }

    /** One unit of a cart line, with the options and add-ons chosen for it. */
    private static BigDecimal unitPriceWithExtras(GrouponGoodsModel line) {
        // Parses the line's stored option and add-on JSON on each call and lets
        // ProductExtrasHelper price them, so minus, plus and merges all charge the same unit.
        return ProductExtrasHelper.unitPriceWithExtras(line,
                ProductExtrasHelper.parseSelectedOptions(line.getSelected_options_json()),
                ProductExtrasHelper.parseSelectedAddons(line.getSelected_addons_json()));
    }

    private void confirmClearCart() {
        if (selectedShopList.isEmpty()) {
            Toast.makeText(this, R.string.sco_cart_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The clear only happens after the confirmation popup reports a click.
        new DeleteShopPopupWindow(this, getString(R.string.sco_clear_cart_confirm), true, s -> clearCart()).show();
    }

    private void clearCart() {
        // Resets every cart total together. clear() keeps the list object that both adapters were
        // given.
        selectedShopList.clear();
        allNum = 0;
        zongjia = new BigDecimal("0.00");
        binding.zongjiaTv.setText("0.00");
        binding.selectNum.setText("0");
        selectedShopAdapter.setNewData(selectedShopList);
        cateringCartOpen = false;
        refreshContentPanels();
        refreshCatalogStockState();
    }

    private void hideSoftKeyboard() {
        // Hides the keyboard for whichever view has focus, then drops focus from the barcode
        // input.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (imm != null && currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        if (binding != null && binding.tiaoxingmaInput != null) {
            binding.tiaoxingmaInput.clearFocus();
        }
    }

    private void openItemRemarkEditor(int position, GrouponGoodsModel item) {
        // Edits only the remark tags and custom text through updateRemarksOnly, so prices and
        // totals are untouched and only the row is rebound.
        if (!UserUtils.getInstance().isCateringMode()) {
            return;
        }
        String tagsJson = getShopRemarkTagsJson();
        new ItemRemarkPopupWindow(
                this,
                item.getTitle(),
                tagsJson,
                ProductExtrasHelper.parseSelectedRemarkTags(item.getSelected_remark_tags_json()),
                item.getCustom_remark(),
                (tags, customRemark) -> {
                    ProductExtrasHelper.updateRemarksOnly(item, tags, customRemark);
                    selectedShopAdapter.notifyItemChanged(position);
                    Toast.makeText(SelectShopActivity.this, R.string.item_remark_saved, Toast.LENGTH_SHORT).show();
                }
        ).show();
    }

    /**
     * Used for catalog goods with neither barcode nor sn. It matches through cartItemMatches and
     * charges the plain price. Unlike addGoods, it makes the copy before matching, so the catalog
     * entry keeps its weight.
     */
    private void addGoodsByModel(GrouponGoodsModel product) {
        GrouponGoodsModel copy = SerializableUtils.deepCopy(product);
        copy.setGoods_weight("0");
        allNum++;
        if (selectedShopList != null && !selectedShopList.isEmpty()) {
            for (int i = 0; i < selectedShopList.size(); i++) {
                GrouponGoodsModel model = selectedShopList.get(i);
                if (ProductExtrasHelper.cartItemMatches(model, copy)) {
                    if (!WeightStockUtils.canAdd(selectedShopList, copy, 1)) {
                        allNum--;
                        new DeleteShopPopupWindow(this, getString(R.string.stock_insufficient), true).show();
                        return;
                    }
                    model.setShuliang(model.getShuliang() + 1);
                    BigDecimal unitPrice = new BigDecimal(model.getPrice());
                    model.setHeji(unitPrice.add(model.getHeji()));
                    model.setHeji(model.getHeji().setScale(2, RoundingMode.DOWN));
                    // As in addGoods, a line flagged isIs_zengsong grows its heji but leaves the
                    // cart total unchanged.
                    if (!model.isIs_zengsong()) {
                        zongjia = zongjia.add(unitPrice);
                        zongjia = zongjia.setScale(2, RoundingMode.DOWN);
                    }
                    binding.zongjiaTv.setText(zongjia + "");
                    selectedShopAdapter.notifyItemChanged(i);
                    binding.selectNum.setText(allNum + "");
                    completeAddToCart(copy.getTitle());
                    availableAmount();
                    return;
                }
            }
        }
        if (!WeightStockUtils.canAdd(selectedShopList, copy, 1)) {
            allNum--;
            new DeleteShopPopupWindow(this, getString(R.string.stock_insufficient), true).show();
            return;
        }
        BigDecimal unitPrice = new BigDecimal(copy.getPrice());
        copy.setHeji(unitPrice.setScale(2, RoundingMode.DOWN));
        copy.setShuliang(1);
        selectedShopList.add(0, copy);
        selectedShopAdapter.setNewData(selectedShopList);
        binding.selectNum.setText(allNum + "");
        zongjia = zongjia.add(unitPrice);
        zongjia = zongjia.setScale(2, BigDecimal.ROUND_DOWN);
        binding.zongjiaTv.setText(zongjia + "");
        completeAddToCart(product.getTitle());
        availableAmount();
    }
}
