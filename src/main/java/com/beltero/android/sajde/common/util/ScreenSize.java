/*
 * Immutable width and height pair with value equality, so two instances with the same dimensions
 * are equal and hash alike.
 */
package com.beltero.android.sajde.common.util;

import androidx.annotation.NonNull;

public final class ScreenSize {
    private final int width;
    private final int height;

    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ScreenSize) {
                ScreenSize size = (ScreenSize) other;
                if (this.width == size.width && this.height == size.height) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = this.width;
        // Combines width then height with multiplier 31; for example 1080 by 1920 gives
        // 1080*31+1920 = 35400.
        return result * 31 + this.height;
    }

    @NonNull
    @Override
    public String toString() {
        // Labels width as x and height as y.
        return "DisplaySize(x=" + this.width + ", y=" + this.height + ")";
    }
}
