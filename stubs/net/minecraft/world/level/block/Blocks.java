// Stand-in for Minecraft's Blocks: the redstone lamp, air, and any other block by its id.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Blocks {
    public static final Block AIR = new Block("minecraft:air");
    public static final Block f_50261_ = new RedstoneLampBlock("minecraft:redstone_lamp");
    private static final Map<String, Block> POR_ID = new ConcurrentHashMap<>(
            Map.of(AIR.id(), AIR, f_50261_.id(), f_50261_));

    private Blocks() {}

    /** The block with this id ("stone_button" or "minecraft:stone_button"). */
    public static Block porId(String id) {
        String completo = id.contains(":") ? id : "minecraft:" + id;
        return POR_ID.computeIfAbsent(completo, Block::new);
    }
}
