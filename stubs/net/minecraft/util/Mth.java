// Stand-in for Minecraft's Mth: angle wrapping.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /** Wraps an angle into [-180, 180). */
    public static float m_14177_(float grados) {
        float g = grados % 360f;
        if (g >= 180f) g -= 360f;
        if (g < -180f) g += 360f;
        return g;
    }
}
