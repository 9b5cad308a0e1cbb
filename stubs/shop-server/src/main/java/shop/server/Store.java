/* Part of the stand-in for the shop's HTTP API: the state it works on, in memory, seeded from seed.json. */
package shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Catalogue, members, carts and orders. The server handles one request at a time on it (it locks the store). */
final class Store {

    final JsonObject seed;
    final JsonObject bootstrap;
    final JsonArray categories;
    final JsonArray banners;
    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    final Map<Integer, JsonObject> recipes = new LinkedHashMap<>();
    final Map<String, JsonObject> promoCodes = new LinkedHashMap<>();
    final Map<Integer, Member> members = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    /** Card setups the payment provider was asked for (setup intent id -> member id). */
    final Map<String, Integer> setupIntents = new HashMap<>();
    /** Reset-link tokens: token -> member id. */
    final Map<String, Integer> resetTokens = new LinkedHashMap<>();
    private int nextId = 1000;

    private Store(JsonObject seed) {
        this.seed = seed;
        bootstrap = seed.getAsJsonObject("bootstrap");
        categories = seed.getAsJsonArray("categories");
        banners = seed.getAsJsonArray("banners");
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            products.put(p.get("id").getAsInt(), p);
        }
        for (JsonElement e : seed.getAsJsonArray("recipes")) {
            JsonObject r = e.getAsJsonObject();
            recipes.put(r.get("id").getAsInt(), r);
        }
        for (JsonElement e : seed.getAsJsonArray("promo_codes")) {
            JsonObject c = e.getAsJsonObject();
            promoCodes.put(c.get("code").getAsString().toUpperCase(Locale.ROOT), c);
        }
        for (JsonElement e : seed.getAsJsonArray("members")) {
            Member m = Member.fromSeed(e.getAsJsonObject(), this);
            members.put(m.id, m);
        }
    }

    static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is missing");
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    int newId() {
        return ++nextId;
    }

    // ---- catalogue ----

    /** Every category of the tree, parents before children. */
    List<JsonObject> allCategories() {
        List<JsonObject> out = new ArrayList<>();
        collect(categories, out);
        return out;
    }

    private static void collect(JsonArray level, List<JsonObject> out) {
        if (level == null) return;
        for (JsonElement e : level) {
            JsonObject c = e.getAsJsonObject();
            out.add(c);
            collect(c.getAsJsonArray("children"), out);
        }
    }

    JsonObject category(int id) {
        for (JsonObject c : allCategories()) if (J.integer(c, "id", -1) == id) return c;
        return null;
    }

    /** The ids of a category and of all categories under it. */
    Set<Integer> categoryAndDescendants(int id) {
        Set<Integer> ids = new LinkedHashSet<>();
        JsonObject c = category(id);
        if (c == null) return ids;
        List<JsonObject> sub = new ArrayList<>();
        sub.add(c);
        collect(c.getAsJsonArray("children"), sub);
        for (JsonObject s : sub) ids.add(J.integer(s, "id", -1));
        return ids;
    }

    JsonObject product(int id) {
        return products.get(id);
    }

    double price(JsonObject product) {
        return J.num(product, "price", 0);
    }

    boolean inStock(JsonObject product, int quantity) {
        return J.bool(product, "unlimited_stocks", false) || quantity <= J.integer(product, "stock_quantity", 0);
    }

    /** Lower-cased text without accents, for searching. */
    static String fold(String s) {
        return java.text.Normalizer.normalize(s == null ? "" : s, java.text.Normalizer.Form.NFD)
            .replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /** Whether every word of the query starts a word of the text. */
    static boolean matches(String text, String query) {
        String t = " " + fold(text).replaceAll("[^a-z0-9]+", " ");
        for (String w : fold(query).split("[^a-z0-9]+")) {
            if (!w.isEmpty() && !t.contains(" " + w)) return false;
        }
        return true;
    }

    /** A promo code, else a member's gift code (its email is set once another member used it), else null. */
    JsonObject promoCode(String code) {
        String key = code == null ? "" : code.trim().toUpperCase(Locale.ROOT);
        if (promoCodes.containsKey(key)) return promoCodes.get(key);
        for (Member m : members.values()) for (JsonObject g : m.giftCodes) if (key.equalsIgnoreCase(J.str(g, "code"))) return g;
        return null;
    }

    // ---- members ----

    Member memberByToken(String token) {
        if (token == null) return null;
        Integer id = tokens.get(token);
        return id == null ? null : members.get(id);
    }

    Member memberByEmail(String email) {
        for (Member m : members.values()) if (m.email.equalsIgnoreCase(email == null ? "" : email.trim())) return m;
        return null;
    }

    String newToken(Member m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, m.id);
        return token;
    }

    void dropTokens(Member m) {
        tokens.values().removeIf(id -> id == m.id);
    }

    /** A signed-up member. */
    static final class Member {
        int id;
        String email;
        String password;
        String firstname = "";
        String lastname = "";
        String phone = "";
        String birthdate;
        Integer civility;
        boolean optinEmail;
        boolean optinSms;
        boolean optinPush;
        boolean replaceAllowed = true;
        String oneSignalId;
        String oneSignalPlayerId;
        double credits;
        String referralCode;
        /** The payment provider that adds and charges the member's cards ("stripe" or the components SDK's "checkout"). */
        String paymentProvider = "stripe";
        Integer defaultAddressId;
        Integer defaultCardId;
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> cards = new ArrayList<>();
        final List<JsonObject> notifications = new ArrayList<>();
        final List<JsonObject> giftCodes = new ArrayList<>();
        final List<JsonObject> godsons = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        /** The favourites list: product id -> quantity, in the order they were added. */
        final Map<Integer, Integer> favourites = new LinkedHashMap<>();
        final Set<Integer> favoriteRecipes = new LinkedHashSet<>();
        final Set<Integer> purchasedRecipes = new LinkedHashSet<>();
        Cart cart = new Cart();

        static Member fromSeed(JsonObject s, Store store) {
            Member m = new Member();
            m.id = J.integer(s, "id", 0);
            m.email = J.str(s, "email");
            m.password = J.str(s, "password");
            m.firstname = J.str(s, "firstname", "");
            m.lastname = J.str(s, "lastname", "");
            m.phone = J.str(s, "phone", "");
            m.birthdate = J.str(s, "birthdate");
            m.optinEmail = J.bool(s, "optin_email", false);
            m.optinSms = J.bool(s, "optin_sms", false);
            m.optinPush = J.bool(s, "optin_push", false);
            m.credits = J.num(s, "credits", 0);
            m.referralCode = J.str(s, "referral_code");
            m.paymentProvider = J.str(s, "payment_provider", m.paymentProvider);
            for (String list : List.of("addresses", "cards", "notifications", "gift_codes", "godsons")) {
                JsonArray a = s.getAsJsonArray(list);
                if (a == null) continue;
                for (JsonElement e : a) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    switch (list) {
                        case "addresses" -> m.addresses.add(o);
                        case "cards" -> m.cards.add(o);
                        case "notifications" -> m.notifications.add(o);
                        case "gift_codes" -> m.giftCodes.add(o);
                        default -> m.godsons.add(o);
                    }
                }
            }
            if (!m.addresses.isEmpty()) m.defaultAddressId = J.integer(m.addresses.get(0), "id", 0);
            if (!m.cards.isEmpty()) m.defaultCardId = J.integer(m.cards.get(0), "id", 0);
            JsonArray favs = s.getAsJsonArray("favourites");
            if (favs != null) for (JsonElement e : favs) m.favourites.put(e.getAsInt(), 1);
            JsonArray past = s.getAsJsonArray("orders");
            if (past != null) {
                for (JsonElement e : past) m.orders.add(Order.fromSeed(e.getAsJsonObject(), m, store));
            }
            return m;
        }

        JsonObject address(int id) {
            for (JsonObject a : addresses) if (J.integer(a, "id", -1) == id) return a;
            return null;
        }

        JsonObject defaultAddress() {
            return defaultAddressId == null ? null : address(defaultAddressId);
        }
    }

    // ---- carts ----

    /** A member's cart: lines, chosen slot, promo code, cutlery. */
    static final class Cart {
        String id = UUID.randomUUID().toString();
        final List<Line> lines = new ArrayList<>();
        String slotKey;
        String promoCode;
        /** The work place (canteen, kiosk, company) delivered to; null for the member's own address. */
        JsonObject place;
        /** Paper meal vouchers the member hands over: face value and quantity of each. */
        final List<JsonObject> trPaper = new ArrayList<>();

        Line line(int productId) {
            for (Line l : lines) if (l.productId == productId) return l;
            return null;
        }

        int count() {
            int n = 0;
            for (Line l : lines) n += l.quantity;
            return n;
        }
    }

    /** One cart line; a formula line carries its chosen products. */
    static final class Line {
        int productId;
        int quantity;
        String note;
        Boolean hot;
        /** Formula choices: product id and hot option of each. */
        final List<JsonObject> formula = new ArrayList<>();
    }

    // ---- orders ----

    /** A placed order: a frozen copy of the cart as computed at checkout. */
    static final class Order {
        int id;
        String reference;
        long createdAt;
        String state = "waiting_payment";
        JsonObject cart;
        JsonObject address;
        JsonObject slot;
        String paymentType;
        String paymentIntent;

        static Order fromSeed(JsonObject s, Member m, Store store) {
            Order o = new Order();
            o.id = J.integer(s, "id", 0);
            o.reference = J.str(s, "reference", "C" + o.id);
            int daysAgo = J.integer(s, "days_ago", 7);
            o.createdAt = System.currentTimeMillis() - daysAgo * 86_400_000L;
            o.state = J.str(s, "state", "delivered");
            Cart c = new Cart();
            for (JsonElement e : s.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject();
                Line line = new Line();
                line.productId = J.integer(l, "product", 0);
                line.quantity = J.integer(l, "quantity", 1);
                c.lines.add(line);
            }
            o.cart = Pricing.cart(store, m, c);
            o.address = m.addresses.isEmpty() ? null : m.addresses.get(0).deepCopy();
            LocalDateTime day = LocalDate.now().minusDays(daysAgo).atTime(12, 0);
            o.slot = Slots.slot(day, 2, store);
            o.paymentType = "CB";
            return o;
        }

        /** The live state, moving on with the clock once the order is paid. */
        String liveState() {
            if (!"confirmed".equals(state)) return state;
            long now = System.currentTimeMillis();
            long start = slot == null ? createdAt : (long) J.num(slot, "value", createdAt);
            long end = slot == null ? createdAt : (long) J.num(slot, "max_delivery_time", createdAt);
            if (now >= end) return "delivered";
            if (now >= start) return "delivering";
            if (now >= start - 3_600_000L) return "preparing";
            return "confirmed";
        }
    }

    static long epochMillis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
