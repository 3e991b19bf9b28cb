// Stand-in for Minecraft's BlockPosArgument: three whole numbers, "~" and "~n" relative to the source.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class BlockPosArgument implements ArgumentType<BlockPosArgument.Coordenadas> {
    /** Per axis: relative to the source or not, and the number. */
    public record Coordenadas(boolean[] relativa, int[] valor) {
        BlockPos resolver(Vec3 origen) {
            double[] o = {origen.f_82479_, origen.f_82480_, origen.f_82481_};
            int[] r = new int[3];
            for (int i = 0; i < 3; i++) r[i] = relativa[i] ? (int) Math.floor(o[i]) + valor[i] : valor[i];
            return new BlockPos(r[0], r[1], r[2]);
        }
    }

    public static BlockPosArgument m_118239_() { return new BlockPosArgument(); }

    public static BlockPos m_118242_(CommandContext<CommandSourceStack> c, String nombre) {
        return c.getArgument(nombre, Coordenadas.class).resolver(c.getSource().posicion());
    }

    @Override public Coordenadas parse(StringReader r) throws CommandSyntaxException {
        boolean[] rel = new boolean[3];
        int[] val = new int[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!r.canRead() || r.peek() != ' ') throw new CommandSyntaxException("Se esperaban tres coordenadas");
                r.skip();
            }
            // Only absolute and ~ coordinates are read; Minecraft also accepts ^ local
            // coordinates, which fail here.
            if (r.canRead() && r.peek() == '~') {
                rel[i] = true;
                r.skip();
                if (!r.canRead() || r.peek() == ' ') continue;
            }
            val[i] = r.readInt();
        }
        return new Coordenadas(rel, val);
    }
}
