/*
 * Checks the byte-level rules that toy control depends on: BlePayloadBuilder's formats and how
 * BleController turns a (type, level) pair or a reset into bytes for each toy name. It also covers
 * the battery share from millivolts, DeviceNames matching and mapping, and TraceLog's hex text.
 * Every BLE check goes through connect, which names the simulated toy, clears its write record,
 * tears the BLE manager down and reconnects, so each helper sees only bytes written for its own
 * toy. Each test starts the Harness server first and destroys the BleManager afterwards.
 */
package com.syraro.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.clj.fastble.BleManager;
import com.clj.fastble.SimulatedToy;
import com.syraro.android.Harness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules pairing and play rest on: payload formats, levels per toy type, toy names, hex logging, battery. */
@RunWith(RobolectricTestRunner.class)
public class BleRulesTest {

    @Before
    public void server() {
        // a disconnect reports the day's usage: to the server stand-in, never the app's fixed address
        Harness.startServer();
    }

    @After
    public void letGo() {
        BleManager.getInstance().destroy();
        Harness.waitFor(() -> true);
    }

    @Test
    public void payloadsAreLegacyDualOrSingleAndOnlyTheDualOneCarriesTheChannel() {
        BlePayloadBuilder builder = new BlePayloadBuilder();
        builder.setVibrationId(2);
        assertArrayEquals(new byte[]{7, 80}, builder.buildLegacyPayload(7, 80));
        // The third byte is the channel: the dual payload carries the stored vibration id 2, while
        // the single payload always carries 0.
        assertArrayEquals(new byte[]{7, 80, 2}, builder.buildDualPayload(7, 80));
        assertArrayEquals(new byte[]{7, 80, 0}, builder.buildOnePayload(7, 80));
        // 300 is 0x12C, and keeping the low byte leaves 0x2C.
        assertArrayEquals("only the low 8 bits go out", new byte[]{9, 0x2C}, builder.buildLegacyPayload(9, 300));

        // A dual reset zeroes both values on type 9 and also clears the stored channel to
        // MODE_NONE.
        assertArrayEquals(new byte[]{9, 0, 0}, builder.resetDualPayload());
        assertEquals(BlePayloadBuilder.MODE_NONE, builder.getVibrationId());
        builder.setVibrationId(5);
        assertEquals("an unknown channel is stored as none", BlePayloadBuilder.MODE_NONE, builder.getVibrationId());
    }

    @Test
    public void levelsAndResetsFollowTheToysType() {
        // the Peachu starts at 35 on the general type and counts the other types in five steps
        assertEquals(Arrays.asList("9,67", "7,0", "7,1", "7,3", "7,5"), levels("SyraRo_Peachu", 9, 50, 7, 0, 7, 20, 7, 50, 7, 100));
        // other toys map 1..100 onto 36..100, also after a Peachu; 0 stays 0
        assertEquals(Arrays.asList("9,0", "9,36", "9,68", "9,100"), levels("Pink_Punch", 9, 0, 9, 1, 9, 50, 9, 100));
        // Reset bytes depend on the name: DreamBunny gets two zeros, Peacaron gets type 9 and 0,
        // and orok_063 gets a three-byte reset.
        assertEquals(Arrays.asList("0,0"), resetFor("SyraRo_DreamBunny"));
        assertEquals(Arrays.asList("9,0"), resetFor("SyraRo_Peacaron"));
        assertEquals(Arrays.asList("9,0,0"), resetFor("orok_063"));
    }

    @Test
    public void batteryIsTheShareOfMillivoltsBetween3400And4150() {
        // 3775 lies halfway through the 750 mV span from 3400, so (3775-3400)/750 = 0.5. Readings
        // below the span give 0 and readings above it give 1.
        assertEquals(0.5f, batteryAt(3775), 0.001f);
        assertEquals(0f, batteryAt(3000), 0.001f);
        assertEquals(1f, batteryAt(4200), 0.001f);
        assertEquals("a reading above 41500 mV is dropped", -1f, batteryAt(42000), 0.001f);
    }

    @Test
    public void toyNamesAreMatchedAndMappedBothWays() {
        assertTrue(DeviceNames.matchesDevice("SyraRo_Peachu"));
        assertTrue(DeviceNames.matchesDevice("ORok_037"));
        assertTrue(DeviceNames.matchesDevice("orok_motor_single"));
        // Null and empty names give false rather than throwing. ORok_037 is accepted, while the
        // lowercase syraro_peachu is rejected.
        assertFalse(DeviceNames.matchesDevice("orok_999"));
        assertFalse(DeviceNames.matchesDevice("syraro_peachu"));
        assertFalse(DeviceNames.matchesDevice(""));
        assertFalse(DeviceNames.matchesDevice(null));

        assertTrue(DeviceNames.isLumiBudModel("SyraRo_LumiBud"));
        assertFalse(DeviceNames.isLumiBudModel("orok_029"));
        assertTrue(DeviceNames.isSingleMotorModel("SyraRo_mogu2"));
        assertFalse(DeviceNames.isSingleMotorModel("syraro_mogu2"));

        assertEquals("SyraRo_LumiBud", DeviceNames.toLocalDeviceName("orok_049"));
        assertEquals("orok_motor_single", DeviceNames.toLocalDeviceName("orok_068"));
        // Any name the mapping does not know becomes Pink_Punch.
        assertEquals("Pink_Punch", DeviceNames.toLocalDeviceName("something else"));
        String[][] server = {{"orok_040", "douya"}, {"orok_029", "mogu"}, {"SyraRo_Peachu", "taozi"},
                {"SyraRo_DreamBunny", "tuzi"}, {"SyraRo_Peacaron", "taotaota"}, {"Pink_Punch", "mogu"}};
        for (String[] pair : server) {
            // The local name doubles as the assert message, so a failure names the toy.
            assertEquals(pair[0], pair[1], DeviceNames.toServerDeviceName(pair[0]));
        }
    }

    @Test
    public void hexIsEachByteUnsignedWithSpaces() {
        // Bytes are shown unsigned, so -1 prints as 0xFF. An empty array gives "" and null gives
        // "null".
        assertEquals("0x09 0xFF 0x00", TraceLog.toHexString(new byte[]{9, -1, 0}));
        assertEquals("", TraceLog.toHexString(new byte[0]));
        assertEquals("null", TraceLog.toHexString(null));
    }

    /** Connects a toy of that name as the play screen does (connect, then refreshDeviceName). */
    private static BleController connect(String name) {
        // Set before reconnecting, so the toy that connects carries this name.
        SimulatedToy.name = name;
        SimulatedToy.written.clear();
        BleController ble = BleController.getInstance();
        ble.selectVibration(0);
        // The teardown forces a new connection, so refreshDeviceName below reads the new name
        // rather than the previous toy's.
        BleManager.getInstance().destroy();
        Harness.waitFor(() -> true);
        Harness.connectToy();
        assertTrue(Harness.waitFor(ble::isConnected));
        // Called after connect, as the play screen does; the level and reset bytes depend on this
        // name.
        ble.refreshDeviceName();
        return ble;
    }

    /** Sends each (type, level) pair as the vibration selector does and returns what the toy got. */
    private static List<String> levels(String name, int... typeAndLevel) {
        BleController ble = connect(name);
        for (int i = 0; i < typeAndLevel.length; i += 2) {
            // The write count before sending lets the wait below detect this pair's own write.
            int count = SimulatedToy.written.size();
            // Pauses 160 before each send so consecutive levels are not sent back to back.
            Harness.waitFor(() -> false, 160);
            ble.applyVibration(0, typeAndLevel[i], typeAndLevel[i + 1]);
            assertTrue(Harness.waitFor(() -> SimulatedToy.written.size() > count));
        }
        return received();
    }

    private static List<String> resetFor(String name) {
        BleController ble = connect(name);
        ble.resetVibrationToZero();
        Harness.waitFor(() -> !SimulatedToy.written.isEmpty());
        return received();
    }

    /**
     * Renders each write as comma-separated signed bytes, for example {9, 67} as "9,67".
     */
    private static List<String> received() {
        List<String> out = new ArrayList<>();
        for (byte[] b : SimulatedToy.written) {
            StringBuilder s = new StringBuilder();
            for (byte x : b) {
                s.append(s.length() == 0 ? "" : ",").append(x);
            }
            out.add(s.toString());
        }
        return out;
    }

    private static float batteryAt(int millivolts) {
        BleController ble = connect("SyraRo_Peacaron");
        SimulatedToy.batteryMillivolts = millivolts;
        // -1 is the "no reading yet" mark; if no voltage arrives within 500 it is returned as is.
        float[] level = {-1};
        // The listener writes into a one-element array because a lambda cannot assign a local
        // variable.
        ble.setVoltageListener(v -> level[0] = v);
        ble.readVoltage();
        Harness.waitFor(() -> level[0] != -1, 500);
        return level[0];
    }
}
