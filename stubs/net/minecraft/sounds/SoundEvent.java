// Stand-in for Minecraft's SoundEvent: a sound that can be played, known by its name.
package net.minecraft.sounds;

public class SoundEvent {
    private final String nombre;

    public SoundEvent(String nombre) { this.nombre = nombre; }

    // ---- host part ----

    public String nombre() { return nombre; }

    @Override public String toString() { return nombre; }
}
