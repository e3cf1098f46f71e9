/*
 * Immutable pair of placeholder and error resource ids, filled in through Builder; an id left
 * unset stays 0.
 */
package com.norrenia.core.common_components.img;

/**
 * 加载图片时的占位图和出错图
 */
public class ImageOptions {

    final int placeholderId;
    final int errorId;

    /**
     * Copies the builder's values, so later changes to the builder don't affect an object that is
     * already built.
     */
    private ImageOptions(Builder builder) {
        placeholderId = builder.placeholderId;
        errorId = builder.errorId;
    }

    public static class Builder {
        private int placeholderId;
        private int errorId;

        public Builder setPlaceholderId(int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        public Builder setErrorId(int errorId) {
            this.errorId = errorId;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
