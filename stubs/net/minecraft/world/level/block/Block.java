// Stand-in for Minecraft's Block: a block kind, known by its id.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String id;

    public Block(String id) { this.id = id; }

    public String id() { return id; }

    public BlockState estadoInicial() { return new BlockState(this, Map.of()); }

    @Override public String toString() { return id; }
}
