// Stand-in for Minecraft's SoundEvents: the sounds the mod plays, each named after its field.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/**
 * Each sound's name is its field name, not the resource location a real SoundEvent carries.
 */
public final class SoundEvents {
    private SoundEvents() {}

    public static final Holder<SoundEvent> f_12169_ = Holder.directo(new SoundEvent("f_12169_"));
    public static final Holder<SoundEvent> f_12209_ = Holder.directo(new SoundEvent("f_12209_"));
    public static final Holder<SoundEvent> f_12210_ = Holder.directo(new SoundEvent("f_12210_"));
    public static final Holder<SoundEvent> f_12215_ = Holder.directo(new SoundEvent("f_12215_"));
    public static final Holder<SoundEvent> f_12216_ = Holder.directo(new SoundEvent("f_12216_"));
    public static final SoundEvent f_12275_ = new SoundEvent("f_12275_");
    public static final SoundEvent f_12496_ = new SoundEvent("f_12496_");
    public static final SoundEvent f_12507_ = new SoundEvent("f_12507_");
}
