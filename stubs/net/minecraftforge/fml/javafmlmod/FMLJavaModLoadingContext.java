// Stand-in for Forge's FMLJavaModLoadingContext: hands the mod being built its mod event bus.
package net.minecraftforge.fml.javafmlmod;

import net.neoforged.bus.api.IEventBus;

public final class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext actual;
    private final IEventBus modBus;

    private FMLJavaModLoadingContext(IEventBus modBus) { this.modBus = modBus; }

    /** Set by the loader before it constructs the mod. */
    public static void fijar(IEventBus modBus) { actual = new FMLJavaModLoadingContext(modBus); }

    public static FMLJavaModLoadingContext get() { return actual; }

    public IEventBus getModEventBus() { return modBus; }
}
