// Stand-in for Minecraft's RedstoneLampBlock: a lamp with its LIT property, off when placed.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class RedstoneLampBlock extends Block {
    public static final BooleanProperty f_55654_ = new BooleanProperty("lit");

    public RedstoneLampBlock(String id) { super(id); }

    @Override public BlockState estadoInicial() { return new BlockState(this, Map.of(f_55654_, false)); }
}
