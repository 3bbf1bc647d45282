/*
 * Builds an ESC/POS receipt from a checkout and writes it by USB bulk transfer to the printer
 * whose vendor and product IDs are stored in UserUtils. asyncPrintCheckout builds the bytes on a
 * single worker thread and scans the attached devices for a match. When it finds one, print asks
 * for USB permission if needed before write sends the data. With no match, FrontScreen waits for a
 * live screen to show the device chooser, and a pick saves that device's IDs and prints on it. The
 * open connection, endpoint and device are cached across receipts, and every caller of write runs
 * on the executor thread.
 */
package com.lanvavia.uhmsco.utils;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.adapter.PrintDeviceAdapter;
import com.lanvavia.uhmsco.bean.CheckoutBean;
import com.lanvavia.uhmsco.databinding.PopupwindowPrintDeviceBinding;
import com.lanvavia.uhmsco.popupwindow.PopupWindowOnClickListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 小票打印：ESC/POS 小票经 USB 批量传输写到 UserUtils 里存的厂商ID/设备ID 对应的打印机；
 * 找不到时弹出设备列表让店员选择。
 */
public class MyPrinterHelper {

    private static final String TAG = "MyPrinterHelper";
    /**
     * Action of the broadcast fired by the permission PendingIntent; the one-shot receiver in
     * print listens only for it.
     */
    private static final String ACTION_USB_PERMISSION = "com.lanvavia.uhmsco.USB_PERMISSION";
    /**
     * Receipts go out in slices of at most this many bytes; a 10000-byte receipt is sent as 4096,
     * 4096 and 1808.
     */
    private static final int CHUNK_SIZE = 4096;
    /**
     * Each bulk transfer gives up after this many milliseconds and is then treated as failed.
     */
    private static final int TIMEOUT_MS = 3000;
    /** 58mm paper prints 384 dots per line. */
    private static final int LOGO_MAX_DOTS = 384;

    /**
     * Created lazily on first getInstance, so every caller shares one executor and one cached
     * printer connection.
     */
    private static MyPrinterHelper instance;

    /** Receipts are built and written one after another, away from the UI thread. */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    // The printer stays open between receipts; only the executor thread touches these.
    private UsbDevice printerDevice;
    private UsbDeviceConnection connection;
    private UsbEndpoint endpoint;

    public static MyPrinterHelper getInstance() {
        if (instance == null) {
            instance = new MyPrinterHelper();
        }
        return instance;
    }

    /**
     * logo replaces the shop logo when not null; remark is printed when not empty. wechat and
     * alipay are the amounts paid that way ("" when not used).
     */
    public void asyncPrintCheckout(Activity activity, CheckoutBean checkoutBean, Bitmap logo, String remark,
                                   String wechat, String alipay, String orderSn) {
        // The application context outlives the paying screen, which may be finished before the
        // executor task runs.
        Context context = activity.getApplicationContext();
        // Registered on the calling thread before any work is queued, so screen changes that
        // happen while the receipt is being built are already tracked.
        FrontScreen frontScreen = new FrontScreen(activity);
        executor.execute(() -> {
            byte[] receipt;
            try {
                // The stored shop logo is used when the caller passes none; buildReceipt skips the
                // logo step if this is also null.
                receipt = buildReceipt(context, checkoutBean, logo != null ? logo : ShopLogoHelper.loadBitmap(context),
                        remark, wechat, alipay, orderSn);
            } catch (IOException e) {
                // Nothing prints when the receipt cannot be built, and the lifecycle callbacks are
                // dropped because no chooser will be needed.
                Log.e(TAG, "build receipt", e);
                frontScreen.stop();
                return;
            }
            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            // The first attached device whose vendor and product IDs both match the saved pair is
            // used.
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                if (device.getVendorId() == UserUtils.getInstance().getVENDOR_ID()
                        && device.getProductId() == UserUtils.getInstance().getPRODUCT_ID()) {
                    // A matching printer means no chooser is needed, so the callbacks are
                    // unregistered before printing.
                    frontScreen.stop();
                    print(context, usbManager, device, receipt);
                    return;
                }
            }
            // The chooser has to be built on the main thread; FrontScreen stays registered until
            // choosePrinter or a later resume shows it.
            new Handler(Looper.getMainLooper()).post(() -> frontScreen.choosePrinter(usbManager, receipt));
        });
    }

    /**
     * Follows the screen in front from the print request on: the paying screen is usually closed
     * or covered by the time the receipt is ready, and the printer chooser needs a live one.
     */
    private class FrontScreen implements Application.ActivityLifecycleCallbacks {
        /**
         * usbManager and receipt are set only while a chooser is waiting for a screen;
         * onActivityResumed uses a non-null receipt as that signal.
         */
        private final Application application;
        private WeakReference<Activity> front;
        private UsbManager usbManager;
        private byte[] receipt;

        FrontScreen(Activity activity) {
            application = activity.getApplication();
            front = new WeakReference<>(activity);
            // From here until stop, every resume and pause in the app updates front.
            application.registerActivityLifecycleCallbacks(this);
        }

        void stop() {
            application.unregisterActivityLifecycleCallbacks(this);
        }

        /** On the main thread; without a live screen in front, waits for the next one to resume. */
        void choosePrinter(UsbManager usbManager, byte[] receipt) {
            // The reference can be empty because the screen was collected or onActivityPaused
            // cleared it.
            Activity activity = front.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                stop();
                showPrintDevicePopup(activity, usbManager, receipt);
            } else {
                // Parked until the next resumed screen; onActivityResumed then shows the chooser
                // there.
                this.usbManager = usbManager;
                this.receipt = receipt;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Each resumed screen becomes the front one, whether or not a chooser is pending.
            front = new WeakReference<>(activity);
            if (receipt != null) {
                // Unregistering before showing ensures a pending chooser appears on one screen
                // only.
                stop();
                // The window is attached after onResume.
                activity.getWindow().getDecorView().post(() -> showPrintDevicePopup(activity, usbManager, receipt));
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only the tracked screen's pause clears it, so a pause from some other screen leaves
            // front unchanged.
            if (front.get() == activity) {
                front = new WeakReference<>(null);
            }
        }

        /**
         * Events other than resume and pause are not needed; these empty bodies satisfy the
         * interface.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private void showPrintDevicePopup(Activity activity, UsbManager usbManager, byte[] receipt) {
        Context context = activity.getApplicationContext();
        PopupwindowPrintDeviceBinding binding = PopupwindowPrintDeviceBinding.inflate(LayoutInflater.from(activity), null, false);
        // Full-screen and focusable, with a dimmed root background; the close button or an outside
        // touch dismisses it.
        PopupWindow popupWindow = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        binding.getRoot().setBackgroundColor(activity.getColor(R.color.black60));
        popupWindow.setOutsideTouchable(true);
        binding.guanbiBtn.setOnClickListener(v -> popupWindow.dismiss());
        // Shows the currently saved pair as vendor ID, a slash, then product ID, so staff can
        // compare it with the listed devices.
        binding.dqxzTv.setText(UserUtils.getInstance().getVENDOR_ID() + " / " + UserUtils.getInstance().getPRODUCT_ID());

        // 选择：保存该设备的厂商ID和设备ID，小票打到它上面
        PopupWindowOnClickListener.PrintDeviceOnClickListener listener = printDevice -> {
            UserUtils.getInstance().setVENDOR_ID(context, printDevice.getVendorId());
            UserUtils.getInstance().setPRODUCT_ID(context, printDevice.getProductId());
            popupWindow.dismiss();
            // The click arrives on the main thread, and write needs the executor because only that
            // thread touches the cached connection.
            executor.execute(() -> print(context, usbManager, printDevice, receipt));
        };
        PrintDeviceAdapter adapter = new PrintDeviceAdapter();
        binding.printDeviceRv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        binding.printDeviceRv.setAdapter(adapter);
        // The list is a snapshot of the devices attached when the popup opens and is not refreshed
        // afterwards.
        adapter.setNewData(new ArrayList<>(usbManager.getDeviceList().values()));
        adapter.setOnItemChildClickListener((a, view, position) -> listener.onClick(adapter.getData().get(position)));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Without USB permission the system is asked for it; the receipt is written once it is
     * granted.
     */
    private void print(Context context, UsbManager usbManager, UsbDevice device, byte[] receipt) {
        // With permission already held, the receipt is written straight away on the current
        // executor thread.
        if (usbManager.hasPermission(device)) {
            write(usbManager, device, receipt);
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The receiver unregisters on its first broadcast whether permission was granted
                // or not, so a denied request drops this receipt.
                context.unregisterReceiver(this);
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    // onReceive runs on the main thread, so the write is queued back onto the
                    // executor.
                    executor.execute(() -> write(usbManager, device, receipt));
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from delivering this
            // action; older versions use the plain call.
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
        // From API 31 the PendingIntent must be mutable because the system adds the device and the
        // grant result as extras.
        usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
    }

    private void write(UsbManager usbManager, UsbDevice device, byte[] data) {
        // The cached connection is reused only for the same device; otherwise the old one is
        // closed and a new one is searched for.
        if (connection == null || !device.equals(printerDevice)) {
            closeConnection();
            // The outer loop stops at the first interface that yields a connection, and the first
            // bulk OUT endpoint found on it is used.
            for (int i = 0; i < device.getInterfaceCount() && connection == null; i++) {
                UsbInterface usbInterface = device.getInterface(i);
                for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                    UsbEndpoint ep = usbInterface.getEndpoint(j);
                    if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                        UsbDeviceConnection c = usbManager.openDevice(device);
                        // The second argument to claimInterface forces the claim even if a kernel
                        // driver holds the interface; on failure the fields stay null, so the next
                        // receipt tries again.
                        if (c == null || !c.claimInterface(usbInterface, true)) {
                            Log.e(TAG, "cannot open printer " + device.getDeviceName());
                            if (c != null) {
                                c.close();
                            }
                            return;
                        }
                        printerDevice = device;
                        endpoint = ep;
                        connection = c;
                        break;
                    }
                }
            }
            if (connection == null) {
                Log.e(TAG, "no bulk OUT endpoint on " + device.getDeviceName());
                return;
            }
        }
        // The chunks are written in order; a 10000-byte receipt starts at offsets 0, 4096 and
        // 8192.
        for (int offset = 0; offset < data.length; offset += CHUNK_SIZE) {
            int length = Math.min(CHUNK_SIZE, data.length - offset);
            // A negative result means the transfer failed; the remaining chunks of this receipt
            // are not sent.
            if (connection.bulkTransfer(endpoint, data, offset, length, TIMEOUT_MS) < 0) {
                // Reopened for the next receipt.
                Log.e(TAG, "bulkTransfer failed at " + offset);
                closeConnection();
                return;
            }
        }
    }

    /**
     * All three fields are reset together, so the null check in write reopens the device next
     * time.
     */
    private void closeConnection() {
        if (connection != null) {
            connection.close();
        }
        connection = null;
        endpoint = null;
        printerDevice = null;
    }

    /**
     * The bytes run in this order: printer setup, an optional logo, the shop name, the order and
     * item lines, totals, an optional remark, the hotline and thanks, then the cut.
     */
    private static byte[] buildReceipt(Context context, CheckoutBean bean, Bitmap logo, String remark,
                                       String wechat, String alipay, String orderSn) throws IOException {
        boolean en = ReceiptFontUtils.isEnglish();
        // English receipts are encoded in US-ASCII and others in GBK, so Chinese labels encode; a
        // character ASCII cannot encode becomes '?'.
        Charset charset = en ? StandardCharsets.US_ASCII : Charset.forName("GBK");
        // The line width is counted in encoded bytes; the divider is that many dashes.
        int width = ReceiptFontUtils.getLineWidth(0);
        String divider = repeat('-', width) + "\n";
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        out.write(new byte[]{0x1B, 0x40});
        ReceiptFontUtils.applyEnglishPrinterFont(out);
        out.write(new byte[]{0x1B, 0x61, 0x01});
        if (logo != null) {
            writeLogo(out, logo);
        }
        out.write(new byte[]{0x1D, 0x21, 0x11});
        out.write((ShopNameHelper.getCurrentShopName(context) + "\n").getBytes(charset));
        out.write(new byte[]{0x1D, 0x21, 0x00, 0x1B, 0x61, 0x00});

        StringBuilder text = new StringBuilder();
        text.append(en ? "Order No: " : "订单号：").append(orderSn).append('\n');
        text.append(en ? "Time: " : "时间：")
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date())).append('\n');
        text.append(divider);
        // goodsjson holds a JSON list of goods; each item prints its title on one line and its
        // amount and price on the next.
        List<CheckoutBean.GoodsJsonBean> goodsList = new Gson().fromJson(bean.getGoodsjson(),
                new TypeToken<List<CheckoutBean.GoodsJsonBean>>() {
                }.getType());
        for (CheckoutBean.GoodsJsonBean goods : goodsList) {
            text.append(goods.getTitle()).append('\n');
            // Weighed goods show grams and others show a count, giving for example "  250g" or "
            // x2".
            String amount = WeightStockUtils.isWeightType(goods.getOnline_type())
                    ? goods.getGoods_weight() + "g" : "x" + goods.getGoods_num();
            text.append(row("  " + amount, goods.getPay_price(), width, charset));
        }
        text.append(divider);
        text.append(row(en ? "Total" : "合计", bean.getTotal_amount(), width, charset));
        text.append(row(en ? "Discount" : "折扣", bean.getDiscount_fee(), width, charset));
        text.append(row(en ? "Coupon" : "优惠券", bean.getCoupon_fee(), width, charset));
        text.append(row(en ? "Paid" : "实付", bean.getPay_fee(), width, charset));
        text.append(row(en ? "Payment" : "支付方式", bean.getPay_type(), width, charset));
        // An empty wechat or alipay amount makes row return "", so that line is left off.
        text.append(row(en ? "WeChat" : "微信", wechat, width, charset));
        text.append(row(en ? "Alipay" : "支付宝", alipay, width, charset));
        if (!TextUtils.isEmpty(remark)) {
            text.append(en ? "Remark: " : "备注：").append(remark).append('\n');
        }
        text.append(divider);
        // The whole body is encoded in one pass with the charset chosen above.
        out.write(text.toString().getBytes(charset));

        out.write(new byte[]{0x1B, 0x61, 0x01});
        String hotline = ShopNameHelper.getReceiptHotline(context);
        if (!TextUtils.isEmpty(hotline)) {
            out.write(((en ? "Hotline: " : "服务热线：") + hotline + "\n").getBytes(charset));
        }
        out.write((en ? "Thank you!\n" : "谢谢惠顾！\n").getBytes(charset));
        // Feed to the cutter, then cut.
        out.write(new byte[]{0x1D, 0x56, 0x42, 0x00});
        return out.toByteArray();
    }

    /** Label on the left, value on the right; nothing when the value is empty. */
    private static String row(String left, String right, int width, Charset charset) {
        if (TextUtils.isEmpty(right)) {
            return "";
        }
        // The gap is measured in encoded bytes, since a GBK Chinese character takes two. Width 32
        // with "Total" and "12.50" gives 22 spaces, and a pair that is too long still gets one
        // space.
        int gap = width - left.getBytes(charset).length - right.getBytes(charset).length;
        return left + repeat(' ', Math.max(1, gap)) + right + "\n";
    }

    /**
     * A count of zero or less returns "".
     */
    private static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    /** GS v 0 raster: one bit per dot, dark opaque pixels print. */
    private static void writeLogo(ByteArrayOutputStream out, Bitmap logo) {
        // The width is capped at 384 dots and the height scaled to keep the aspect ratio, never
        // below 1. A 500×250 logo becomes 384×192.
        int w = Math.min(logo.getWidth(), LOGO_MAX_DOTS);
        int h = Math.max(1, logo.getHeight() * w / logo.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(logo, w, h, true);
        int[] pixels = new int[w * h];
        scaled.getPixels(pixels, 0, w, 0, 0, w, h);
        // Eight dots are packed per byte, rounding up: 384 dots take 48 bytes, and 100 dots take
        // 13 with the last 4 bits left blank.
        int rowBytes = (w + 7) / 8;
        // Raster header: the GS v 0 bytes, mode byte 0, then width in bytes and height in dots,
        // each low byte first.
        out.write(0x1D);
        out.write(0x76);
        out.write(0x30);
        out.write(0x00);
        out.write(rowBytes & 0xFF);
        out.write(rowBytes >> 8);
        out.write(h & 0xFF);
        out.write(h >> 8);
        for (int y = 0; y < h; y++) {
            for (int xb = 0; xb < rowBytes; xb++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    // Bits are filled from the high end, so the leftmost dot of each group of
                    // eight is 0x80.
                    int x = xb * 8 + bit;
                    if (x < w) {
                        int p = pixels[y * w + x];
                        // Integer luma with 0.299/0.587/0.114 weights. Opaque pure red gives 76,
                        // below 128, so it prints; white gives 255 and stays blank.
                        int luma = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                        if (Color.alpha(p) > 127 && luma < 128) {
                            b |= 0x80 >> bit;
                        }
                    }
                }
                out.write(b);
            }
        }
        // A newline ends the line holding the image before the shop name is printed.
        out.write('\n');
    }
}
