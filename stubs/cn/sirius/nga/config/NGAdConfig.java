/*
 * Stand-in for UC's ad SDK, which no registry serves. The settings handed to NGAdSdk.init.
 */
package cn.sirius.nga.config;

public class NGAdConfig {
    private String appId;
    private NGCustomController customController;
    private boolean debug;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final NGAdConfig config = new NGAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setCustomController(NGCustomController customController) {
            config.customController = customController;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public NGAdConfig build() {
            return config;
        }
    }
}
