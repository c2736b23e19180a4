/*
 * Holds two levels, each clamped to 0..100, plus a mode that picks which level reads and writes
 * touch. Mode 0 treats both levels as one linked level, and entering it makes them equal.
 */
package com.syraro.android.utils;

public class ChannelLevelController {

    private int firstLevel;
    private int secondLevel;
    private int mode = BlePayloadBuilder.MODE_NONE;

    /**
     * Bounds to 0..100, e.g. -5 gives 0 and 150 gives 100.
     */
    private int clampLevel(int value) {
        if (value < 0) {
            return 0;
        }
        return value > 100 ? 100 : value;
    }

    private int sanitizeMode(int mode) {
        if (mode == BlePayloadBuilder.MODE_FIRST || mode == BlePayloadBuilder.MODE_SECOND) {
            return mode;
        }
        return BlePayloadBuilder.MODE_NONE;
    }

    public int getLevel() {
        if (mode == BlePayloadBuilder.MODE_FIRST) {
            return firstLevel;
        }
        if (mode == BlePayloadBuilder.MODE_SECOND) {
            return secondLevel;
        }
        return firstLevel;
    }

    public int getMode() {
        return mode;
    }

    public int setMode(int mode) {
        int normalizedMode = sanitizeMode(mode);
        if (normalizedMode == BlePayloadBuilder.MODE_NONE) {
            // Runs before the mode changes, so both levels take the old mode's level. For example,
            // in MODE_SECOND with first 30 and second 70, both become 70.
            secondLevel = firstLevel = getLevel();
        }
        this.mode = normalizedMode;
        return getLevel();
    }

    public int setLevel(int value) {
        int level = clampLevel(value);
        if (mode == BlePayloadBuilder.MODE_FIRST) {
            firstLevel = level;
            return level;
        }
        if (mode == BlePayloadBuilder.MODE_SECOND) {
            secondLevel = level;
            return level;
        }
        // In linked mode both levels are written, keeping them equal.
        firstLevel = level;
        secondLevel = level;
        return level;
    }
}
