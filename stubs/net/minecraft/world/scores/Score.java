// Stand-in for Minecraft's Score: one holder's points on one objective.
package net.minecraft.world.scores;

public class Score {
    private int puntos;

    public void m_83402_(int p) { puntos = p; }

    public int valor() { return puntos; }
}
