/*
 * Checks that a paid order prints to an attached USB printer. The UsbManager shadow records each
 * connection it opens, and readReceipt reads the bytes written to that connection until the
 * closing four-byte sequence. The first test attaches a printer and prints straight to it. In the
 * second, the attached device is not the stored printer, so a chooser popup lists it, and picking
 * it stores its ids and prints. Before each test, a fixed order and receipt header are set and the
 * recorded connection is cleared.
 */
package com.lanvavia.uhmsco.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.Ui;
import com.lanvavia.uhmsco.activity.PaymentCompletionActivity;
import com.lanvavia.uhmsco.bean.CheckoutBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Receipts written by USB to the stored printer, and choosing the printer when it is not attached. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = MyPrinterHelperTest.RecordingUsbManager.class)
public class MyPrinterHelperTest {
    /** Robolectric's UsbManager, remembering the connection it opens so the test can read the printer's bytes. */
    @Implements(UsbManager.class)
    public static class RecordingUsbManager extends ShadowUsbManager {
        /**
         * volatile so a connection opened on another thread is seen by readReceipt's polling.
         */
        static volatile UsbDeviceConnection opened;

        @Implementation
        protected UsbDeviceConnection openDevice(UsbDevice device) {
            // Keeps the last connection opened. Each test resets it to null first, so one from an
            // earlier test is never read.
            return opened = super.openDevice(device);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final UsbManager usb = (UsbManager) app.getSystemService(UsbManager.class);
    private final CheckoutBean order = new CheckoutBean();

    @Before
    public void paidOrder() {
        RecordingUsbManager.opened = null;
        UserUtils.getInstance().init(app);
        UserUtils.getInstance().setReceiptShopTitle(app, "Lan Mart");
        UserUtils.getInstance().setReceiptHotline(app, "400-800-1234");
        // Two lines: a counted item printed as x2 and a weighed item printed with its weight in
        // grams. A total of 9.00 minus the 1.00 coupon gives the 8.00 paid.
        order.setGoodsjson("[{\"title\":\"Mineral Water\",\"goods_num\":2,\"online_type\":\"normal\",\"pay_price\":\"3.00\"},"
                + "{\"title\":\"Apples\",\"goods_num\":1,\"goods_weight\":\"750\",\"online_type\":\"weight\",\"pay_price\":\"6.00\"}]");
        order.setTotal_amount("9.00");
        order.setDiscount_fee("0.00");
        order.setCoupon_fee("1.00");
        order.setPay_fee("8.00");
        order.setPay_type("wechat");
    }

    @Test
    public void printsPaidOrderToStoredPrinter() throws Exception {
        // The true argument grants permission, so printing can open the device without asking.
        shadowOf(usb).addOrUpdateUsbDevice(printer("/dev/bus/usb/001/002", 19267, 14384), true);
        PaymentCompletionActivity screen = Robolectric.buildActivity(PaymentCompletionActivity.class).setup().get();
        MyPrinterHelper.getInstance().asyncPrintCheckout(screen, order, null, "", "8.00", "", "SO20240001");

        String receipt = readReceipt();
        assertTrue(receipt.startsWith("\u001B@"));
        assertTrue(receipt.contains("Lan Mart\n"));
        assertTrue(receipt.contains("订单号：SO20240001\n"));
        // (?s) lets .* span newlines. The amounts sit after runs of spaces, matched with " +".
        assertTrue(receipt.matches("(?s).*\nMineral Water\n  x2 +3\\.00\n.*"));
        assertTrue(receipt.matches("(?s).*\nApples\n  750g +6\\.00\n.*"));
        assertTrue(receipt.matches("(?s).*\n合计 +9\\.00\n.*\n优惠券 +1\\.00\n实付 +8\\.00\n支付方式 +wechat\n微信 +8\\.00\n-+\n.*"));
        assertTrue(receipt.contains("400-800-1234"));
    }

    @Test
    public void choosesPrinterWhenStoredOneIsAbsent() throws Exception {
        // A device whose ids differ from the stored printer, so printing must ask which device to
        // use.
        shadowOf(usb).addOrUpdateUsbDevice(printer("/dev/bus/usb/002/005", 1155, 22304), true);
        // The paying screen closes at once and the completion screen comes up, as after a payment.
        PaymentCompletionActivity paying = Robolectric.buildActivity(PaymentCompletionActivity.class).setup().get();
        MyPrinterHelper.getInstance().asyncPrintCheckout(paying, order, null, "", "8.00", "", "SO20240002");
        paying.finish();
        Robolectric.buildActivity(PaymentCompletionActivity.class).setup();

        // The chooser is a popup window. Its list shows one row per attached device, which is one
        // row here.
        Ui.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.print_device_rv);
        Ui.waitFor(() -> list.getChildCount() == 1);
        View item = list.getChildAt(0);
        assertTrue(Ui.visibleText(item).contains("/dev/bus/usb/002/005\n"));
        // Choosing the row stores that device's vendor and product ids and prints the pending
        // receipt to it.
        item.findViewById(R.id.xuanze_btn).performClick();

        assertEquals(1155, UserUtils.getInstance().getVENDOR_ID());
        // The product id is read straight from the user_info preferences, with 0 as the default if
        // it is missing.
        assertEquals(22304, app.getSharedPreferences("user_info", 0).getInt("PRODUCT_ID", 0));
        assertTrue(readReceipt().contains("订单号：SO20240002\n"));
    }

    private static UsbDevice printer(String name, int vendorId, int productId) {
        // One configuration holding one interface with a single bulk endpoint at address 0x01 and
        // packets of 64 bytes.
        UsbEndpoint out = new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbInterface printerInterface = new UsbInterface(0, 0, "printer", 7, 1, 2);
        printerInterface.setEndpoints(new Parcelable[]{out});
        UsbConfiguration configuration = new UsbConfiguration(1, "c", 0, 0);
        configuration.setInterfaces(new Parcelable[]{printerInterface});
        return new UsbDevice.Builder(name, vendorId, productId, 7, 1, 2, "m", "p", "1.0",
                new UsbConfiguration[]{configuration}, "sn", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "sn";
                    }
                });
    }

    /** Reads what the printer receives (while it is written) up to the cut, GBK-decoded; fails after 15 s. */
    private static String readReceipt() throws Exception {
        // The pipe exists once the printer's interface is claimed.
        Ui.waitFor(() -> RecordingUsbManager.opened != null && ReflectionHelpers.getField(
                shadowOf(RecordingUsbManager.opened), "outgoingDataPipedInputStream") != null);
        // Everything the printer code writes to the recorded connection comes out of this stream,
        // in order.
        InputStream in = shadowOf(RecordingUsbManager.opened).getOutgoingDataStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Thread reader = Thread.currentThread();
        // The watchdog interrupts the reading thread after 15 seconds so a receipt that never ends
        // fails instead of hanging. It is interrupted in finally so it exits quietly once reading
        // stops.
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(15000);
                reader.interrupt();
            } catch (InterruptedException done) {
            }
        });
        watchdog.start();
        try {
            // last4 shifts each byte in from the right, and the int keeps only 32 bits, so it
            // always holds the last four bytes read. The loop ends once they equal the closing
            // sequence.
            for (int last4 = 0; last4 != 0x1D564200; ) {
                int b = in.read();
                // read returns -1 when the stream ends before that sequence arrives.
                assertTrue("no cut", b >= 0);
                bytes.write(b);
                last4 = last4 << 8 | b;
            }
        } finally {
            watchdog.interrupt();
        }
        // Decoded as GBK so the Chinese labels compare as text.
        return bytes.toString("GBK");
    }
}
