// Stand-in for Mojang's com.mojang.blaze3d.platform.Window: a fixed-size window that is never shown.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width;
    private final int height;
    private double guiScale = 1;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The largest GUI scale up to the one asked (0 = no limit) that still leaves 320x240 GUI pixels; even when forced to unicode. */
    public int m_85385_(int guiScale, boolean forceUnicode) {
        int scale = 1;
        while (scale != guiScale && width / (scale + 1) >= 320 && height / (scale + 1) >= 240) {
            scale++;
        }
        if (forceUnicode && scale % 2 != 0) {
            scale++;
        }
        return scale;
    }

    public void setGuiScale(double guiScale) {
        this.guiScale = guiScale;
    }

    public double m_85449_() {
        return guiScale;
    }

    public int m_85441_() {
        return width;
    }

    public int m_85442_() {
        return height;
    }

    public int m_85445_() {
        return (int) Math.ceil(width / guiScale);
    }

    public int m_85446_() {
        return (int) Math.ceil(height / guiScale);
    }
}
