// Stand-in for Minecraft's Player: a named entity with eyes 1.62 blocks up.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final GameProfile perfil;

    protected Player(Level level, String nombre) {
        super(level);
        perfil = new GameProfile(m_20148_(), nombre);
    }

    public GameProfile m_36316_() { return perfil; }

    public String m_6302_() { return perfil.getName(); }

    /**
     * Always 1.62, unlike Minecraft, which lowers it while crouching, swimming or sleeping.
     */
    @Override public float alturaOjos() { return 1.62f; }

    public abstract void m_5661_(Component c, boolean barraDeAccion);
}
