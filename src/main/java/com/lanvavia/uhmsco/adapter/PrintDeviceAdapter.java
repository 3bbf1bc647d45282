/*
 * Lists USB devices as rows showing the device name, product ID and vendor ID. Each row has a
 * select button whose taps go to the adapter's child-click listener.
 */
package com.lanvavia.uhmsco.adapter;

import android.hardware.usb.UsbDevice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvavia.uhmsco.R;

/**
 * 打印机
 */

public class PrintDeviceAdapter extends BaseQuickAdapter<UsbDevice, BaseViewHolder> {

    public PrintDeviceAdapter() {
        super(R.layout.item_print_device);
    }


    @Override
    protected void convert(BaseViewHolder helper, UsbDevice item) {
        helper.setText(R.id.shebeimingcheng_tv,item.getDeviceName());
        // Concatenating with "" turns the int ID into text. A bare int would select the
        // string-resource overload of setText.
        helper.setText(R.id.shebeiid_tv,""+item.getProductId());
        helper.setText(R.id.changshangid_tv,""+item.getVendorId());

        helper.addOnClickListener(R.id.xuanze_btn);

    }
}
