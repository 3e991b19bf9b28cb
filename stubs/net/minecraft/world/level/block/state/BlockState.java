// Stand-in for Minecraft's BlockState: a block with its property values (immutable).
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Holds only boolean properties, unlike Minecraft's states, which also take integer, enum and
 * direction properties.
 */
public record BlockState(Block block, Map<BooleanProperty, Boolean> valores) {
    public boolean m_60713_(Block b) { return block == b; }

    public Boolean m_61143_(BooleanProperty p) {
        Boolean v = valores.get(p);
        if (v == null) throw new IllegalArgumentException(block + " no tiene la propiedad " + p.nombre());
        return v;
    }

    public BlockState m_61124_(BooleanProperty p, Boolean v) {
        m_61143_(p);
        Map<BooleanProperty, Boolean> m = new HashMap<>(valores);
        m.put(p, v);
        return new BlockState(block, Map.copyOf(m));
    }
}
