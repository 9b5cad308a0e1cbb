// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
package im.crisp.client.internal.json;

import com.google.gson.Gson;

public final class JsonCodec {
    private static final JsonCodec instance = new JsonCodec();

    private final Gson gson = new Gson();

    public static JsonCodec getInstance() {
        return instance;
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
