/*
 * Translates device names between the names the app uses locally and the type names sent to the
 * server, and decides whether a scanned name belongs to a supported device. Model recognition goes
 * through isLumiBudModel and isSingleMotorModel, which both read FeatureFlags.orokEnabled. With
 * that flag off, only the legacy names are recognised and the model names fall through to the
 * default branches. Every mapping and match decision is logged through TraceLog.
 */
package com.syraro.android.utils;

import config.FeatureFlags;

import java.util.Locale;

public final class DeviceNames {

    private DeviceNames() {
    }

    /**
     * Any name that is not recognised, including null, maps to "Pink_Punch".
     */
    public static String toLocalDeviceName(String serverName) {
        String localName;
        if (isLumiBudModel(serverName)) {
            localName = "SyraRo_LumiBud";
        } else if (isSingleMotorModel(serverName)) {
            localName = "orok_motor_single";
        } else if ("SyraRo_Peachu".equals(serverName)) {
            localName = "SyraRo_Peachu";
        } else if ("SyraRo_DreamBunny".equals(serverName)) {
            localName = "SyraRo_DreamBunny";
        } else if ("SyraRo_Peacaron".equals(serverName)) {
            localName = "SyraRo_Peacaron";
        } else {
            localName = "Pink_Punch";
        }
        TraceLog.log("device_type", "local name=" + serverName + " -> " + localName);
        return localName;
    }

    /**
     * Unrecognised names, including "Pink_Punch" and null, map to "mogu", the same value the
     * single-motor models get.
     */
    public static String toServerDeviceName(String localName) {
        String serverName;
        if (isLumiBudModel(localName)) {
            serverName = "douya";
        } else if (isSingleMotorModel(localName)) {
            serverName = "mogu";
        } else if ("SyraRo_Peachu".equals(localName)) {
            serverName = "taozi";
        } else if ("SyraRo_DreamBunny".equals(localName)) {
            serverName = "tuzi";
        } else if ("SyraRo_Peacaron".equals(localName)) {
            serverName = "taotaota";
        } else {
            serverName = "mogu";
        }
        TraceLog.log("device_type", "server name=" + localName + " -> " + serverName);
        return serverName;
    }

    private static boolean isBlank(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Checks run in a fixed order: blank names are rejected, legacy names are accepted even with
     * the flags off, and then, with orokEnabled set, exact model names are accepted. Every later
     * path returns false, so only legacy or exact model names ever match; the prefixEnabled and
     * "orok_" branches change only the log line.
     */
    public static boolean matchesDevice(String raw) {
        if (isBlank(raw)) {
            TraceLog.log("device_match", "empty name -> false; flags=" + TraceLog.describeConfig());
            return false;
        }
        if (isLegacyName(raw)) {
            TraceLog.log("device_match", "legacy name=" + raw + " -> true; flags=" + TraceLog.describeConfig());
            return true;
        }
        if (!FeatureFlags.orokEnabled) {
            TraceLog.log("device_match", "orok disabled name=" + raw + " -> false; flags=" + TraceLog.describeConfig());
            return false;
        }
        if (isLumiBudModel(raw) || isSingleMotorModel(raw)) {
            TraceLog.log("device_match", "orok exact name=" + raw
                    + " dual=" + isLumiBudModel(raw)
                    + " one=" + isSingleMotorModel(raw)
                    + " -> true; flags=" + TraceLog.describeConfig());
            return true;
        }
        if (!FeatureFlags.prefixEnabled) {
            TraceLog.log("device_match", "prefix disabled name=" + raw + " -> false; flags=" + TraceLog.describeConfig());
            return false;
        }
        String lower = raw.toLowerCase(Locale.US);
        if (lower.startsWith("orok_")) {
            TraceLog.log("device_match", "unknown_orok_prefix name=" + raw + " lower=" + lower + " -> false; flags=" + TraceLog.describeConfig());
            return false;
        }
        TraceLog.log("device_match", "prefix name=" + raw + " lower=" + lower + " -> false; flags=" + TraceLog.describeConfig());
        return false;
    }

    public static boolean isLegacyName(String name) {
        return "Pink_Punch".equals(name)
                || "SyraRo_Peachu".equals(name)
                || "SyraRo_DreamBunny".equals(name)
                || "SyraRo_Peacaron".equals(name);
    }

    public static boolean isOrokDevice(String name) {
        return isLumiBudModel(name) || isSingleMotorModel(name);
    }

    public static boolean isLumiBudModel(String name) {
        if (!FeatureFlags.orokEnabled || isBlank(name)) {
            return false;
        }
        // Names such as "orok_037" match in any letter case, but "SyraRo_LumiBud" must match
        // exactly.
        return "SyraRo_LumiBud".equals(name)
                || "orok_037".equalsIgnoreCase(name)
                || "orok_040".equalsIgnoreCase(name)
                || "orok_041".equalsIgnoreCase(name)
                || "orok_049".equalsIgnoreCase(name)
                || "orok_063".equalsIgnoreCase(name);
    }

    public static boolean isSingleMotorModel(String name) {
        if (!FeatureFlags.orokEnabled || isBlank(name)) {
            return false;
        }
        // As with the LumiBud list, "SyraRo_mogu2" is the only name here that must match
        // case-sensitively.
        return "orok_motor_single".equalsIgnoreCase(name)
                || "SyraRo_mogu2".equals(name)
                || "orok_029".equalsIgnoreCase(name)
                || "orok_046".equalsIgnoreCase(name)
                || "orok_068".equalsIgnoreCase(name);
    }
}
