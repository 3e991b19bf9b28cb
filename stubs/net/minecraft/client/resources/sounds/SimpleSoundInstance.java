// Stand-in for Minecraft's SimpleSoundInstance: a plain playing of a sound at some pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent sonido, float tono) implements SoundInstance {

    /** forUI: a sound for the interface (not placed in the world), at the given pitch. */
    public static SimpleSoundInstance m_119752_(SoundEvent sonido, float tono) {
        return new SimpleSoundInstance(sonido, tono);
    }
}
