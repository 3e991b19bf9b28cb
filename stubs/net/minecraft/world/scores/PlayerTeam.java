// Stand-in for Minecraft's PlayerTeam: a scoreboard team with display name, colour and members.
package net.minecraft.world.scores;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Changes here notify nothing, unlike Minecraft's team setters, which tell the scoreboard so that
 * clients are updated.
 */
public class PlayerTeam {
    private final String nombre;
    private Component mostrado;
    private ChatFormatting color = ChatFormatting.RESET;
    private final Set<String> miembros = new LinkedHashSet<>();

    public PlayerTeam(String nombre) {
        this.nombre = nombre;
        mostrado = Component.m_237113_(nombre);
    }

    public String m_5758_() { return nombre; }

    public Component m_83364_() { return mostrado; }

    public ChatFormatting m_7414_() { return color; }

    public void setDisplayName(Component c) { mostrado = c; }

    public void setColor(ChatFormatting c) { color = c; }

    public Set<String> miembros() { return miembros; }
}
