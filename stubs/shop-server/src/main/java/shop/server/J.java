/* Part of the stand-in for the shop's HTTP API: small JSON helpers. */
package shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.function.Function;

final class J {
    private J() { }

    /** An object from key/value pairs: obj("a", 1, "b", "x"). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static JsonObject put(JsonObject o, String key, Object v) {
        o.add(key, el(v));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new com.google.gson.JsonPrimitive(s);
        if (v instanceof Number n) return new com.google.gson.JsonPrimitive(n);
        if (v instanceof Boolean b) return new com.google.gson.JsonPrimitive(b);
        if (v instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            for (Object x : c) a.add(el(x));
            return a;
        }
        return ShopServer.GSON.toJsonTree(v);
    }

    static <T> JsonArray arr(Collection<T> items, Function<T, Object> f) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(el(f.apply(t)));
        return a;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String str(JsonObject o, String key, String fallback) {
        String s = str(o, key);
        return s == null ? fallback : s;
    }

    static int integer(JsonObject o, String key, int fallback) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return fallback;
        try {
            return e.getAsNumber().intValue();
        } catch (RuntimeException ex) {
            return fallback;
        }
    }

    static Integer intOrNull(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return null;
        try {
            return e.getAsNumber().intValue();
        } catch (RuntimeException ex) {
            return null;
        }
    }

    static double num(JsonObject o, String key, double fallback) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return fallback;
        try {
            return e.getAsDouble();
        } catch (RuntimeException ex) {
            return fallback;
        }
    }

    static boolean bool(JsonObject o, String key, boolean fallback) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return fallback;
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
        String s = e.getAsString();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    /** A price rounded to cents. */
    static double cents(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** A price as the API writes it in strings: "12.50". */
    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
