package com.telbevik.malltoc;

/**
 * How a goods card is laid out, set through the Builder. Sizes are in dp (the text size in sp); a
 * value of 0 or less, and a background colour of 0, means "keep what the layout has".
 */
public final class GoodsItemOption {
    private final int width;
    private final int height;
    private final int imageWidth;
    private final int imageHeight;
    private final int textSize;
    private final int spacing;
    /** No builder step sets a shadow yet, so every card is flat. */
    private final int cardElevation = 0;
    private final int backgroundColor;

    private GoodsItemOption(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.imageWidth = builder.imageWidth;
        this.imageHeight = builder.imageHeight;
        this.textSize = builder.textSize;
        this.spacing = builder.spacing;
        this.backgroundColor = builder.backgroundColor;
    }

    /** Width of the card, in dp. */
    public int getWidth() {
        return width;
    }

    /** Height of the card, in dp. */
    public int getHeight() {
        return height;
    }

    /** Width of the goods image, in dp. */
    public int getImageWidth() {
        return imageWidth;
    }

    /** Height of the goods image, in dp. */
    public int getImageHeight() {
        return imageHeight;
    }

    /** Size of the goods name, in sp. */
    public int getTextSize() {
        return textSize;
    }

    /** Space kept around the card's content, in dp. */
    public int getSpacing() {
        return spacing;
    }

    /** Shadow depth of the card, in dp; 0 gives no shadow. */
    public int getCardElevation() {
        return cardElevation;
    }

    /** ARGB colour of the card's background. */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public static final class Builder {
        private int width;
        private int height;
        private int imageWidth;
        private int imageHeight;
        private int textSize;
        private int spacing;
        private int backgroundColor;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
            return this;
        }

        public Builder setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setSpacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public GoodsItemOption build() {
            return new GoodsItemOption(this);
        }
    }
}
