/*
 * Builds the byte arrays sent as BLE commands in three layouts: two bytes (type, value), three
 * bytes with the stored vibration id last, and three bytes with a zero last byte. Each builder
 * logs its payload as hex through TraceLog. The vibration id is the only state: setVibrationId
 * narrows it to a mode constant, and resetDualPayload clears it before building a type 9 payload.
 */
package com.syraro.android.utils;

public class BlePayloadBuilder {

    public static final int MODE_NONE = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    private int vibrationId = MODE_NONE;

    /**
     * Any value other than 1 or 2 maps to 0, so the stored id always stays in 0..2.
     */
    private int sanitizeVibrationId(int mode) {
        if (mode == MODE_FIRST || mode == MODE_SECOND) {
            return mode;
        }
        return MODE_NONE;
    }

    public byte[] buildLegacyPayload(int commandType, int value) {
        // Each cast keeps only the low 8 bits, e.g. a value of 300 is sent as 0x2C.
        byte[] payload = new byte[]{(byte) commandType, (byte) value};
        TraceLog.log("ble_payload", "legacy type=" + commandType + " value=" + value
                + " payload=" + TraceLog.toHexString(payload));
        return payload;
    }

    public byte[] buildDualPayload(int commandType, int value) {
        byte[] payload = new byte[]{(byte) commandType, (byte) value, (byte) vibrationId};
        TraceLog.log("ble_payload", "orok_dual type=" + commandType + " value=" + value
                + " vibrationId=" + vibrationId + " payload=" + TraceLog.toHexString(payload));
        return payload;
    }

    public byte[] resetDualPayload() {
        // Cleared before building, so the reset payload is always 0x09 0x00 0x00.
        vibrationId = MODE_NONE;
        byte[] payload = buildDualPayload(9, 0);
        TraceLog.log("ble_payload", "orok_dual reset payload="
                + TraceLog.toHexString(payload) + " vibrationId=" + vibrationId);
        return payload;
    }

    public byte[] buildOnePayload(int commandType, int value) {
        byte[] payload = new byte[]{(byte) commandType, (byte) value, 0};
        TraceLog.log("ble_payload", "orok_one type=" + commandType + " value=" + value
                + " payload=" + TraceLog.toHexString(payload));
        return payload;
    }

    public int getVibrationId() {
        return vibrationId;
    }

    public void setVibrationId(int mode) {
        vibrationId = sanitizeVibrationId(mode);
        TraceLog.log("vibration", "setCurrentOrokVibrationId input=" + mode + " stored=" + vibrationId);
    }
}
