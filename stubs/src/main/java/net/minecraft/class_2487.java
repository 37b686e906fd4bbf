// Stand-in for Minecraft's NbtCompound (class_2487): named values; a missing key reads as zero, "" or empty.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean method_10545(String key) { return values.containsKey(key); }

    public void method_10569(String key, int v) { values.put(key, v); }
    public void method_10575(String key, short v) { values.put(key, v); }
    public void method_10548(String key, float v) { values.put(key, v); }
    public void method_10549(String key, double v) { values.put(key, v); }
    public void method_10556(String key, boolean v) { values.put(key, v); }
    public void method_10582(String key, String v) { values.put(key, v); }

    /**
     * Returns the new element; Minecraft's put returns the key's previous value, or null.
     */
    public class_2520 method_10566(String key, class_2520 element) {
        values.put(key, element);
        return element;
    }

    public int method_10550(String key) { return number(key).intValue(); }
    public short method_10568(String key) { return number(key).shortValue(); }
    public float method_10583(String key) { return number(key).floatValue(); }
    public double method_10574(String key) { return number(key).doubleValue(); }
    /**
     * Only a stored true counts; Minecraft reads any number with a non-zero byte value as true.
     */
    public boolean method_10577(String key) { return Boolean.TRUE.equals(values.get(key)); }
    public String method_10558(String key) { return values.get(key) instanceof String s ? s : ""; }
    public class_2487 method_10562(String key) { return values.get(key) instanceof class_2487 c ? c : new class_2487(); }

    public java.util.Set<String> method_10541() { return values.keySet(); }

    private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }

    @Override
    public String toString() { return values.toString(); }
}
