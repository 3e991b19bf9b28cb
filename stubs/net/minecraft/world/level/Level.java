// Stand-in for Minecraft's Level: block states by position, entities, and its dimension.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.state.BlockState;

import standin.Salida;

/**
 * Keeps block states in one map with no chunks: m_7731_ ignores its flags, updates no neighbouring
 * blocks and always returns true, unlike Minecraft, where the flags decide the updates; m_5776_
 * always gives false.
 */
public class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft:overworld"));

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> bloques = new ConcurrentHashMap<>();
    protected final List<Entity> entidades = new ArrayList<>();

    public Level(ResourceKey<Level> dimension) { this.dimension = dimension; }

    public boolean m_5776_() { return false; }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public BlockState m_8055_(BlockPos pos) {
        return bloques.getOrDefault(pos, Blocks.AIR.estadoInicial());
    }

    /** Places a state; every lamp placed says whether it is lit. */
    public boolean m_7731_(BlockPos pos, BlockState st, int flags) {
        bloques.put(pos, st);
        if (st.m_60713_(Blocks.f_50261_))
            Salida.decir("[mundo] lámpara en " + pos.m_123344_() + " "
                    + (st.m_61143_(RedstoneLampBlock.f_55654_) ? "encendida" : "apagada"));
        return true;
    }

    public Map<BlockPos, BlockState> bloques() { return bloques; }

    public void agregar(Entity e) { entidades.add(e); }

    public void quitar(Entity e) { entidades.remove(e); }
}
