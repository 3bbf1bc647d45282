/*
 * Groups the callback interfaces that popups use to return results. For example, MemberPopupWindow
 * delivers the MemberBean from a successful lookup through MemberOnClickListener.
 */
package com.lanvavia.uhmsco.popupwindow;

import android.hardware.usb.UsbDevice;

import com.lanvavia.uhmsco.bean.GrouponGoodsBean;
import com.lanvavia.uhmsco.bean.MemberBean;

import java.util.ArrayList;

public class PopupWindowOnClickListener {
    public interface DeleteShopOnClickListener{
        void onClick(String shopId);
    }

    public interface MemberOnClickListener{
        void onClick(MemberBean memberBean);
    }

    public interface PrintDeviceOnClickListener{
        void onClick(UsbDevice printDevice);
    }

    public interface AddGouwudaiOnClickListener{
        void onClick(ArrayList<GrouponGoodsBean.GrouponGoodsModel> goodsCartBeans);
    }

}
