/*
 * Holds compile-time boolean switches, all set to true, and repeats several of them under second
 * names.
 */
package config;

/**
 * The app's build switches for the newer toys and their screens.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /**
     * These are static final fields set to literals, so they are compile-time constants, and code
     * reading them has its branches fixed when it is compiled.
     */
    public static final boolean orokEnabled = true;
    public static final boolean prefixEnabled = true;
    public static final boolean fastScanEnabled = true;
    public static final boolean dualModeEnabled = true;
    public static final boolean orokDualModeEnabled = true;
    public static final boolean vibrationLayerEnabled = true;
    public static final boolean remoteExitStop = true;
    public static final boolean remoteExitStopEnabled = true;
    public static final boolean disableRemoteTouch = true;
    public static final boolean avatarTopRight = true;

    // The same switches under the names the trace log prints.
    public static final boolean device = orokEnabled;
    public static final boolean scanPrefix = prefixEnabled;
    /**
     * protocol3Bytes follows dualModeEnabled, while dualUi follows orokDualModeEnabled, so the two
     * dual switches do not share one name.
     */
    public static final boolean protocol3Bytes = dualModeEnabled;
    public static final boolean dualUi = orokDualModeEnabled;
    public static final boolean remote = remoteExitStopEnabled;
    public static final boolean fastScan = fastScanEnabled;
}
