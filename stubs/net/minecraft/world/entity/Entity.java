// Stand-in for Minecraft's Entity: id, position, rotation, tags, saving and the look ray.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private final Set<String> tags = new HashSet<>();
    protected Level level;

    public Entity(Level level) { this.level = level; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public float m_146908_() { return yRot; }

    public Set<String> m_19880_() { return tags; }

    public UUID m_20148_() { return uuid; }

    public Level m_9236_() { return level; }

    public float alturaOjos() { return 0f; }

    public void mover(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void girar(float yaw, float pitch) {
        yRot = yaw;
        xRot = pitch;
    }

    /**
     * Stores the UUID and lists as plain Java objects under only these four keys, unlike
     * Minecraft, which also saves motion, fire, air and more.
     */
    public CompoundTag m_20240_(CompoundTag t) {
        t.poner("UUID", uuid);
        t.poner("Pos", List.of(x, y, z));
        t.poner("Rotation", List.of(yRot, xRot));
        t.poner("Tags", List.copyOf(tags));
        return t;
    }

    @SuppressWarnings("unchecked")
    public void m_20258_(CompoundTag t) {
        if (t.contiene("UUID")) uuid = (UUID) t.leer("UUID");
        if (t.contiene("Pos")) {
            List<Double> p = (List<Double>) t.leer("Pos");
            mover(p.get(0), p.get(1), p.get(2));
        }
        if (t.contiene("Rotation")) {
            List<Float> r = (List<Float>) t.leer("Rotation");
            girar(r.get(0), r.get(1));
        }
        if (t.contiene("Tags")) {
            tags.clear();
            tags.addAll((List<String>) t.leer("Tags"));
        }
    }

    /** Walks from the eye along the look direction; the first non-air block within reach. */
    public HitResult m_19907_(double alcance, float partialTicks, boolean fluidos) {
        // Steps 0.05 blocks at a time and stops at any non-air block, ignoring partialTicks and
        // fluids, whereas Minecraft clips against exact block shapes.
        Vec3 d = Vec3.m_82498_(xRot, yRot);
        double ex = x, ey = y + alturaOjos(), ez = z;
        for (double t = 0; t <= alcance; t += 0.05) {
            BlockPos p = new BlockPos((int) Math.floor(ex + d.f_82479_ * t),
                    (int) Math.floor(ey + d.f_82480_ * t), (int) Math.floor(ez + d.f_82481_ * t));
            if (!level.m_8055_(p).m_60713_(Blocks.AIR)) return new BlockHitResult(p);
        }
        return new HitResult(HitResult.Type.MISS);
    }
}
