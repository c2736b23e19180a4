package com.syraro.android.models;

import com.clj.fastble.data.BleDevice;

/**
 * Pairs a scanned BLE device with an optional account DeviceBean.
 */
public class DeviceLinkModel {
    public BleDevice bleDevice;
    public UserInfo.AccountBean.DeviceBean deviceBean;
    public String type;

    public DeviceLinkModel(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
        // Copied once from the device name at construction; a null bleDevice throws here.
        this.type = bleDevice.getName();
    }
}
