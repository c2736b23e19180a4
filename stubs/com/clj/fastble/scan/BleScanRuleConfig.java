// Stand-in for FastBle's BleScanRuleConfig (com.clj.fastble.scan), not served by any registry here: only the scan time-out counts.
package com.clj.fastble.scan;

public class BleScanRuleConfig {

    private long scanTimeOut = 10000L;

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {

        private final BleScanRuleConfig config = new BleScanRuleConfig();

        /** No effect: the stand-in never connects on its own. */
        public Builder setAutoConnect(boolean autoConnect) {
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
