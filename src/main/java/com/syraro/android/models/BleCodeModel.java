package com.syraro.android.models;

import java.io.Serializable;

/**
 * Carries one set of values for a Bluetooth command in one of two shapes: a type, value and attach
 * status with an optional vibration id, or a progress and dB pair.
 */
public class BleCodeModel implements Serializable {
    public int type;
    public int value;
    public int attachStatus;
    public int vibrationId;

    public BleCodeModel(int type, int value, int attachStatus) {
        // Uses -1 as vibrationId when none is given, the same default the progress constructor
        // sets.
        this(type, value, attachStatus, -1);
    }

    public BleCodeModel(int type, int value, int attachStatus, int vibrationId) {
        this.type = type;
        this.value = value;
        this.attachStatus = attachStatus;
        this.vibrationId = vibrationId;
    }

    public float progress;
    public int dbValue;

    /**
     * Leaves type, value and attachStatus at 0, so readers must know which constructor built the
     * object.
     */
    public BleCodeModel(float progress, int dbValue) {
        this.vibrationId = -1;
        this.progress = progress;
        this.dbValue = dbValue;
    }

    /**
     * Set by direct assignment only; no constructor touches it, so it starts false.
     */
    public boolean isRandom;

    @Override
    public String toString() {
        return "BleCodeModel{" +
                "type=" + type +
                ", value=" + value +
                ", attachStatus=" + attachStatus +
                ", vibrationId=" + vibrationId +
                ", progress=" + progress +
                ", dbValue=" + dbValue +
                ", isRandom=" + isRandom +
                '}';
    }
}
