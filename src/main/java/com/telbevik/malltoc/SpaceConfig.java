/*
 * Immutable height and colour value for a spacer row, compared and hashed on both fields.
 * FlexibleSpaceDelegate reads the height as dp and the colour as the row background.
 */
package com.telbevik.malltoc;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SpaceConfig {
    private final int height;
    private final int color;

    public SpaceConfig(int height, int color) {
        this.height = height;
        this.color = color;
    }

    /**
     * Colour left out: 0, fully transparent, as with the mask constructor.
     */
    public SpaceConfig(int height) {
        this(height, 0);
    }

    public final int getHeight() {
        return this.height;
    }

    public SpaceConfig(int height, int color, int mask, DefaultConstructorMarker marker) {
        // When mask has the 2 bit set, colour is replaced by 0 and the given colour is ignored.
        this(height, (mask & 2) != 0 ? 0 : color);
    }

    public final int getColor() {
        return this.color;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SpaceConfig) {
                SpaceConfig spaceConfig = (SpaceConfig) obj;
                if (this.height == spaceConfig.height && this.color == spaceConfig.color) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Both fields feed the hash: height 8 with colour 0 gives 248. Large colour values simply
        // wrap in int arithmetic.
        return (this.height * 31) + this.color;
    }

    @Override
    public String toString() {
        return "Space(height=" + this.height + ", color=" + this.color + ")";
    }
}
