/*
 * Stand-in for UC's ad SDK, which no registry serves. Where an ad is loaded for.
 */
package cn.sirius.nga.config;

public class AdPlacement {
    private String codeId;
    private int orientation;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdPlacement placement = new AdPlacement();

        public Builder setCodeId(String codeId) {
            placement.codeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            placement.orientation = orientation;
            return this;
        }

        public AdPlacement build() {
            return placement;
        }
    }
}
