// Stand-in for the Pangle ad SDK's AdSlot: what an ad request asks for. The stand-in's ads use the
// code id, the accepted image size and the reward; the other settings are accepted and unused.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    public static final int TYPE_INTERACTION_AD = 2;

    private final String codeId;
    private final int imageWidth;
    private final int imageHeight;
    private final String rewardName;
    private final int rewardAmount;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        imageWidth = builder.imageWidth;
        imageHeight = builder.imageHeight;
        rewardName = builder.rewardName;
        rewardAmount = builder.rewardAmount;
    }

    String getCodeId() {
        return codeId;
    }

    int getImageWidth() {
        return imageWidth;
    }

    int getImageHeight() {
        return imageHeight;
    }

    String getRewardName() {
        return rewardName;
    }

    int getRewardAmount() {
        return rewardAmount;
    }

    public static class Builder {
        private String codeId;
        private int imageWidth;
        private int imageHeight;
        private String rewardName;
        private int rewardAmount;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * Ignored in this stub, as are the native ad type, user ID, media extra and orientation
         * below; the SDK's builder keeps these settings in the AdSlot it builds.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        /** The ad image size in pixels. */
        public Builder setImageAcceptedSize(int width, int height) {
            imageWidth = width;
            imageHeight = height;
            return this;
        }

        public Builder setNativeAdType(int type) {
            return this;
        }

        public Builder setRewardName(String name) {
            rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            rewardAmount = amount;
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
