package com.calnovia.ehome.view;

import android.content.Context;
import android.view.Gravity;

import com.calnovia.ehome.widget.CommDialog;

/**
 * Asks the user to switch Bluetooth on to open the door: position 0 declines, 1 switches it on.
 */
public class BleWarnDialog extends CommDialog {

    public BleWarnDialog(Context context) {
        super(context);
        setContent("提示", "开门需要打开蓝牙，是否打开？", Gravity.CENTER, "取消", "打开");
    }
}
