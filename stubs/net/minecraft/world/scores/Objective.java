// Stand-in for Minecraft's Objective: a named score list with its display name.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public record Objective(String nombre, Component titulo) {}
