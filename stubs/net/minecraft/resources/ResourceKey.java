// Stand-in for Minecraft's ResourceKey: a name within a registry (here, the dimensions).
package net.minecraft.resources;

import net.minecraft.core.Registry;

public record ResourceKey<T>(ResourceLocation registro, ResourceLocation ubicacion) {
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registro, ResourceLocation ubicacion) {
        return new ResourceKey<>(registro.ubicacion(), ubicacion);
    }

    public ResourceLocation m_135782_() { return ubicacion; }
}
