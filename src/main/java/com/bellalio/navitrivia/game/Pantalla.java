/*
 * Manages the text_display entities tagged TAG that serve as the contest screen. crear first
 * removes any existing screens, then summons one through a command 5 blocks ahead of the admin
 * along their horizontal view and 1.5 above their position, turned to face them. It then asks
 * TriviaShow.refrescarPantalla to fill in the text. quitar kills every tagged display with a
 * command, and actualizar rewrites the text of every tagged TextDisplay in all levels.
 */
package com.bellalio.navitrivia.game;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * La pantalla del concurso: un TextDisplay. Se crea frente al admin, a su
 * altura y alineado con su vista. Se borra con quitar.
 */
public final class Pantalla {

    public static final String TAG = "trivia_pantalla";

    private Pantalla() {}

    public static Result crear(ServerPlayer admin) {
        MinecraftServer server = admin.f_8924_;
        // Removing old screens first keeps only one screen after repeated calls.
        quitar(server);

        // Justo frente al admin y a su altura, mirando hacia él.
        Vec3 dir = Vec3.m_82498_(0f, admin.m_146908_()); // dirección horizontal de mirada
        double x = admin.m_20185_() + dir.f_82479_ * 5.0;
        double y = admin.m_20186_() + 1.5;
        double z = admin.m_20189_() + dir.f_82481_ * 5.0;
        // The admin's yaw is turned 180 degrees, so a player facing yaw 90 produces a display
        // rotated toward them.
        float yaw = Mth.m_14177_(admin.m_146908_() + 180f); // para que mire al jugador

        float s = TriviaConfig.escalaPantalla;
        // Locale.ROOT keeps '.' as the decimal separator so the command still parses on systems
        // that use commas; the configured scale is applied to all three axes.
        String cmd = String.format(Locale.ROOT,
                "summon text_display %.2f %.2f %.2f {Tags:[\"%s\"],billboard:\"vertical\","
                        + "Rotation:[%.1ff,0f],line_width:240,background:%d,alignment:\"center\","
                        + "transformation:{left_rotation:[0f,0f,0f,1f],right_rotation:[0f,0f,0f,1f],"
                        + "translation:[0f,0f,0f],scale:[%.2ff,%.2ff,%.2ff]},"
                        + "text:'{\"text\":\"TRIVIA\"}'}",
                x, y, z, TAG, yaw, 0xCC000000, s, s, s);

        CommandSourceStack src = admin.m_20203_()
                .m_81325_(4).m_81324_();
        server.m_129892_().m_230957_(src, cmd);

        TriviaShow.refrescarPantalla(server);
        return Result.bien("Pantalla creada. Puedes moverla con "
                + "/tp @e[tag=" + TAG + "] ... o ajustar escala_pantalla.");
    }

    public static Result quitar(MinecraftServer server) {
        server.m_129892_().m_230957_(server.m_129893_().m_81324_(),
                "kill @e[type=minecraft:text_display,tag=" + TAG + "]");
        return Result.bien("Pantalla quitada.");
    }

    /** Pone el texto en todas las pantallas del concurso. */
    public static void actualizar(MinecraftServer server, Component texto) {
        // The text is serialized once and the same JSON is reused for every matching display.
        String json = Component.Serializer.m_130703_(texto);
        for (ServerLevel level : server.m_129785_()) {
            for (Entity e : level.m_8583_()) {
                if (e instanceof Display.TextDisplay && e.m_19880_().contains(TAG)) {
                    CompoundTag t = new CompoundTag();
                    // The entity's full tag is saved, only "text" is replaced, and the tag is
                    // loaded back, so its position, scale and other data are kept.
                    e.m_20240_(t);
                    t.m_128359_("text", json);
                    e.m_20258_(t);
                }
            }
        }
    }
}
