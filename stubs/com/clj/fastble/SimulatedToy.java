// Stand-in toy for the FastBle stand-in (com.clj.fastble): the one device the simulated radio finds; runs and tests read and set its state here.
package com.clj.fastble;

import com.clj.fastble.data.BleDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SimulatedToy {

    public static final String MAC = "AA:BB:CC:00:00:01";
    static final String CONTROL = "0000ffe1-0000-1000-8000-00805f9b34fb";
    static final String BATTERY = "0000ffe2-0000-1000-8000-00805f9b34fb";
    static final String OTA_IDENTIFY = "f000ffc1-0451-4000-b000-000000000000";
    static final String OTA_BLOCK = "f000ffc2-0451-4000-b000-000000000000";

    /** Advertised name; a legacy name, so DeviceNames.matchesDevice accepts it whatever the flags (server type "taotaota"). */
    public static volatile String name = "SyraRo_Peacaron";
    /** false: the toy is out of range, a scan finds nothing and a connect fails. */
    public static volatile boolean present = true;
    /** The phone's Bluetooth switch (BleManager.isBlueEnable / enableBluetooth). */
    public static volatile boolean bluetoothOn = true;
    public static volatile int batteryMillivolts = 3900;
    public static volatile int firmwareVersion = 3;
    public static volatile int romVersion = 1;

    /** What the app wrote to the control characteristic ffe1, in order. */
    public static final List<byte[]> written = new CopyOnWriteArrayList<>();
    /** What the app wrote to the OTA characteristics ffc1 (version request, image header) and ffc2 (blocks), in order. */
    public static final List<byte[]> otaWritten = new CopyOnWriteArrayList<>();

    private SimulatedToy() {
    }

    /** The toy is switched off: a scan no longer finds it and a live connection drops. */
    public static void switchOff() {
        present = false;
        BleManager.getInstance().linkLost();
    }

    static BleDevice device() {
        return new BleDevice(name, MAC);
    }

    static boolean canNotify(String characteristic) {
        return BATTERY.equals(characteristic) || OTA_IDENTIFY.equals(characteristic);
    }

    static boolean canWrite(String characteristic) {
        return CONTROL.equals(characteristic) || OTA_IDENTIFY.equals(characteristic) || OTA_BLOCK.equals(characteristic);
    }

    /** The value of a readable characteristic, or null. */
    static byte[] read(String characteristic) {
        if (!BATTERY.equals(characteristic)) {
            return null;
        }
        int mv = batteryMillivolts;
        return new byte[]{(byte) (mv >> 8), (byte) mv};
    }

    /** Takes a write; returns what the toy then notifies on the same characteristic, or null. */
    static byte[] receive(String characteristic, byte[] data) {
        if (CONTROL.equals(characteristic)) {
            written.add(data);
            return null;
        }
        otaWritten.add(data);
        if (OTA_IDENTIFY.equals(characteristic) && data.length == 2 && data[0] == 1 && data[1] == 0) {
            // Image identify answer: version little-endian in bytes 0-1, rom version in bytes 8-9.
            byte[] answer = new byte[10];
            answer[0] = (byte) firmwareVersion;
            answer[1] = (byte) (firmwareVersion >> 8);
            answer[8] = (byte) romVersion;
            answer[9] = (byte) (romVersion >> 8);
            return answer;
        }
        return null;
    }
}
