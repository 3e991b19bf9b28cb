// Stand-in for Forge's MinecraftForge: the game event bus.
package net.minecraftforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class MinecraftForge {
    /** The game event bus; the stand-in loader makes a new one for every launch. */
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();

    private MinecraftForge() {}
}
