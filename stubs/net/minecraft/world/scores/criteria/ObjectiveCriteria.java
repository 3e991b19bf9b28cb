// Stand-in for Minecraft's ObjectiveCriteria: the dummy criterion, set by commands alone.
package net.minecraft.world.scores.criteria;

public final class ObjectiveCriteria {
    public static final ObjectiveCriteria f_83588_ = new ObjectiveCriteria("dummy");
    public final String nombre;

    private ObjectiveCriteria(String nombre) { this.nombre = nombre; }

    public enum RenderType { INTEGER }
}
