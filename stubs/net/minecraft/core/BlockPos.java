// Stand-in for Minecraft's BlockPos: a block's whole-number position.
package net.minecraft.core;

/**
 * Holds only three ints, with no parent vector type, so equals and hashCode compare and mix just
 * these values.
 */
public class BlockPos {
    private final int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() { return x; }

    public int m_123342_() { return y; }

    public int m_123343_() { return z; }

    /** "x, y, z". */
    public String m_123344_() { return x + ", " + y + ", " + z; }

    public BlockPos m_7949_() { return this; }

    @Override public boolean equals(Object o) {
        return o instanceof BlockPos b && b.x == x && b.y == y && b.z == z;
    }

    @Override public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override public String toString() { return m_123344_(); }
}
