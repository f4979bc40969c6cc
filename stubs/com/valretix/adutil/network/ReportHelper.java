package com.valretix.adutil.network;

import android.util.Log;

/**
 * Stand-in for the Valretix SDK's event reporter (an ad service outside this project). The report
 * server is outside, so each report's four fields are logged.
 */
public class ReportHelper {
    private static final ReportHelper INSTANCE = new ReportHelper();

    public static ReportHelper getInstance() {
        return INSTANCE;
    }

    public void reportVideo(Builder builder) {
        Log.d("ValretixReport", "reportVideo: eventType=" + builder.eventType + ", dspId=" + builder.dspId
                + ", dspVersion=" + builder.dspVersion + ", blockId=" + builder.blockId);
    }

    public static class Builder {
        private String eventType;
        private String dspId;
        private String dspVersion;
        private String blockId;

        public Builder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setDspId(String dspId) {
            this.dspId = dspId;
            return this;
        }

        public Builder setDspVersion(String dspVersion) {
            this.dspVersion = dspVersion;
            return this;
        }

        public Builder setBlockId(String blockId) {
            this.blockId = blockId;
            return this;
        }
    }
}
