// Stand-in for Alibaba Cloud HttpDNS: the start settings, kept but not used (no HttpDNS server).
package com.alibaba.sdk.android.httpdns;

public class InitConfig {
    private InitConfig() {
    }

    public static class Builder {
        public Builder setRegion(String region) {
            return this;
        }

        public Builder setEnableHttps(boolean enable) {
            return this;
        }

        public Builder setTimeout(int timeoutMillis) {
            return this;
        }

        public Builder setEnableCacheIp(boolean enable) {
            return this;
        }

        public Builder setEnableExpiredIp(boolean enable) {
            return this;
        }

        public InitConfig buildFor(String accountId) {
            return new InitConfig();
        }
    }
}
