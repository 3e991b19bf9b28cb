// Stand-in for Minecraft's CompoundTag: named values an entity saves to and loads from.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> valores = new LinkedHashMap<>();

    public void m_128359_(String key, String value) { valores.put(key, value); }

    public void poner(String key, Object value) { valores.put(key, value); }

    public Object leer(String key) { return valores.get(key); }

    public boolean contiene(String key) { return valores.containsKey(key); }
}
