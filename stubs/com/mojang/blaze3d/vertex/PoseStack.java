// Stand-in for Mojang's PoseStack: a stack of 2D moves and scales applied to what is drawn.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    /** Where local (0,0) lands on the screen, and how much local units are scaled. */
    private record Pose(float x, float y, float escalaX, float escalaY) {}

    private final Deque<Pose> guardadas = new ArrayDeque<>();
    private Pose actual = new Pose(0, 0, 1, 1);

    /** pushPose: saves the current pose. */
    public void m_85836_() { guardadas.push(actual); }

    /** popPose: goes back to the last saved pose. */
    public void m_85849_() { actual = guardadas.pop(); }

    /** translate: moves the origin, in local units. */
    public void m_252880_(float x, float y, float z) {
        actual = new Pose(actual.x + x * actual.escalaX, actual.y + y * actual.escalaY,
                actual.escalaX, actual.escalaY);
    }

    /** scale: multiplies the size of local units. */
    public void m_85841_(float x, float y, float z) {
        actual = new Pose(actual.x, actual.y, actual.escalaX * x, actual.escalaY * y);
    }

    // ---- host part ----

    /** Screen x of a local x. */
    public int enX(int x) { return Math.round(actual.x + x * actual.escalaX); }

    /** Screen y of a local y. */
    public int enY(int y) { return Math.round(actual.y + y * actual.escalaY); }

    /** The horizontal scale now in force (1 when none). */
    public float escala() { return actual.escalaX; }
}
