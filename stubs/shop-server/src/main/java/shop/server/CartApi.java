/* Part of the stand-in for the shop's HTTP API: carts, promo codes, promotions, delivery slots. */
package shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import shop.server.ShopServer.Reply;
import shop.server.ShopServer.Req;

final class CartApi {
    private CartApi() { }

    static void register(ShopServer s) {
        Store st = s.store;
        s.route("GET", "cart", r -> view(st, r.member()));
        s.route("POST", "cart/items", r -> setLine(st, r, r.member(), r.body()));
        s.route("PUT", "cart/items/{productId}", r -> {
            JsonObject b = r.body();
            b.addProperty("product_id", r.param("productId"));
            return setLine(st, r, r.member(), b);
        });
        s.route("DELETE", "cart/items/{productId}", r -> {
            Store.Member m = r.member();
            synchronized (st) { m.cart.lines.removeIf(l -> l.productId == r.intParam("productId")); }
            return view(st, m);
        });
        s.route("DELETE", "cart", r -> {
            Store.Member m = r.member();
            synchronized (st) {
                m.cart.lines.clear();
                m.cart.promoCode = null;
            }
            return view(st, m);
        });
        s.route("POST", "cart/sync", r -> sync(st, r));
        s.route("POST", "cart/promo-code", r -> applyCode(st, r));
        s.route("DELETE", "cart/promo-code", r -> {
            Store.Member m = r.member();
            synchronized (st) { m.cart.promoCode = null; }
            return view(st, m);
        });
        s.route("POST", "cart/slot", r -> selectSlot(st, r));
        s.route("POST", "cart/tr-paper", r -> trPaper(st, r));
        s.route("GET", "delivery-slots", r -> slots(st, r));
        s.route("POST", "promotions/resolve", r -> resolvePromotions(st, r));
    }

    static JsonObject view(Store st, Store.Member m) {
        synchronized (st) {
            return Pricing.cart(st, m, m.cart);
        }
    }

    private static int productIdOf(JsonObject b) {
        for (String k : new String[] {"product_id", "productId", "product", "id"}) {
            Integer v = J.intOrNull(b, k);
            if (v != null) return v;
        }
        throw Reply.fail(400, "Produit manquant.", "product_id");
    }

    /**
     * Sets a line to a quantity (0 removes it), with its note, formula choices and hot option. A
     * quantity above the stock is refused with the cart and the line's error, as the app reads it.
     */
    static JsonObject setLine(Store st, Req r, Store.Member m, JsonObject b) {
        int productId = productIdOf(b);
        int quantity = J.integer(b, "quantity", 1);
        synchronized (st) {
            JsonObject p = st.product(productId);
            if (p == null) throw Reply.fail(404, "Produit inconnu.");
            Store.Cart cart = m.cart;
            Store.Line line = cart.line(productId);
            if (quantity <= 0) {
                if (line != null) cart.lines.remove(line);
                return Pricing.cart(st, m, cart);
            }
            if (!st.inStock(p, quantity)) {
                int left = J.integer(p, "stock_quantity", 0);
                JsonObject body = J.obj(
                    "cart", Pricing.cart(st, m, cart),
                    "errors", List.of(J.obj("product", String.valueOf(productId),
                        "error", left <= 0 ? "Ce produit n'est plus disponible." : "Plus que " + left + " en stock.")),
                    "message", "Stock insuffisant");
                throw new Reply.Failure(new Reply(400, body));
            }
            if (line == null) {
                line = new Store.Line();
                line.productId = productId;
                cart.lines.add(line);
            }
            line.quantity = quantity;
            line.note = J.str(b, "note", line.note);
            line.source = J.str(b, "source", line.source);
            JsonElement options = b.get("product_options") != null ? b.get("product_options") : b.get("productOption");
            if (options != null && options.isJsonObject()) line.hot = J.bool(options.getAsJsonObject(), "hot", false);
            JsonElement formula = b.get("formula") != null ? b.get("formula") : b.get("formula_content");
            if (formula != null && formula.isJsonArray()) {
                line.formula.clear();
                for (JsonElement e : formula.getAsJsonArray()) {
                    JsonObject f = e.getAsJsonObject();
                    line.formula.add(J.obj("id", J.integer(f, "id", J.integer(f, "product_id", -1)), "hot", f.get("hot")));
                }
            }
            String slot = J.str(b, "delivery_slot", J.str(b, "slot_key"));
            if (slot != null) cart.slotKey = slot;
            return Pricing.cart(st, m, cart);
        }
    }

    /** Adds a guest cart's lines (kept on the device while signed out) to the member's cart. */
    static JsonObject sync(Store st, Req r) throws IOException {
        Store.Member m = r.member();
        JsonObject b = r.body();
        JsonElement items = b.has("items") ? b.get("items") : b.get("products");
        synchronized (st) {
            if (items != null && items.isJsonArray()) {
                for (JsonElement e : items.getAsJsonArray()) {
                    JsonObject it = e.getAsJsonObject();
                    int id = productIdOf(it);
                    JsonObject p = st.product(id);
                    if (p == null) continue;
                    Store.Line line = m.cart.line(id);
                    int want = J.integer(it, "quantity", 1) + (line == null ? 0 : line.quantity);
                    if (!J.bool(p, "unlimited_stocks", false)) want = Math.min(want, J.integer(p, "stock_quantity", 0));
                    if (want <= 0) continue;
                    if (line == null) {
                        line = new Store.Line();
                        line.productId = id;
                        m.cart.lines.add(line);
                    }
                    line.quantity = want;
                }
            }
            return Pricing.cart(st, m, m.cart);
        }
    }

    /** The check of a promo code, in the ApiPromoCodeCheck shape. */
    static JsonObject verifyCode(Store st, Req r, String code) {
        JsonObject c = code == null ? null : st.promoCodes.get(code.trim().toUpperCase());
        Store.Member m = r.memberOrNull();
        if (c == null) return J.obj("code", code, "amount", 0.0, "valid", false, "min_amount_basket", 0.0,
            "message", "Ce code promo n'existe pas.", "description", null);
        double subtotal = m == null ? 0 : J.num(view(st, m), "price", 0);
        double min = J.num(c, "min_amount_basket", 0);
        boolean ok = m == null || subtotal >= min;
        return J.obj("code", J.str(c, "code"), "amount", J.num(c, "amount", 0), "valid", ok, "min_amount_basket", min,
            "message", ok ? "Code promo valide." : "Ce code est valable dès " + J.money(min) + " € d'achat.",
            "description", J.str(c, "description"));
    }

    static JsonObject applyCode(Store st, Req r) throws IOException {
        Store.Member m = r.member();
        String code = J.str(r.body(), "code", J.str(r.body(), "promo_code", "")).trim().toUpperCase();
        JsonObject c = st.promoCodes.get(code);
        if (c == null) throw Reply.fail(400, "Ce code promo n'existe pas.", "code");
        synchronized (st) {
            double subtotal = J.num(Pricing.cart(st, m, m.cart), "price", 0);
            double min = J.num(c, "min_amount_basket", 0);
            if (subtotal < min) throw Reply.fail(400, "Ce code est valable dès " + J.money(min) + " € d'achat.", "code");
            m.cart.promoCode = code;
            return Pricing.cart(st, m, m.cart);
        }
    }

    /** The slots for the given address (default: the member's delivery address). */
    static JsonArray slots(Store st, Req r) {
        Store.Member m = r.member();
        String addressId = r.query("address_id") != null ? r.query("address_id") : r.query("address");
        JsonObject address = addressId == null ? m.defaultAddress() : m.address(Integer.parseInt(addressId));
        if (address == null) throw Reply.fail(400, "Choisissez d'abord une adresse de livraison.", "address_id");
        return J.arr(Slots.forAddress(st, address), x -> x);
    }

    static JsonObject selectSlot(Store st, Req r) throws IOException {
        Store.Member m = r.member();
        String key = J.str(r.body(), "key", J.str(r.body(), "slot_key", J.str(r.body(), "delivery_slot")));
        synchronized (st) {
            if (Slots.byKey(st, key, m.defaultAddress()) == null) throw Reply.fail(400, "Ce créneau n'est plus disponible.", "key");
            m.cart.slotKey = key;
            return Pricing.cart(st, m, m.cart);
        }
    }

    static JsonObject trPaper(Store st, Req r) throws IOException {
        Store.Member m = r.member();
        JsonElement list = r.body().get("items") != null ? r.body().get("items") : r.body().get("paper_tr_detail");
        synchronized (st) {
            m.cart.trPaper.clear();
            if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) m.cart.trPaper.add(e.getAsJsonObject());
            return Pricing.cart(st, m, m.cart);
        }
    }

    static JsonObject resolvePromotions(Store st, Req r) throws IOException {
        JsonObject b = r.body();
        JsonObject cart = b.has("cart") ? b.getAsJsonObject("cart") : b;
        List<int[]> quantities = new ArrayList<>();
        JsonArray products = cart.getAsJsonArray("products");
        if (products != null) {
            for (JsonElement e : products) {
                JsonObject p = e.getAsJsonObject();
                quantities.add(new int[] {productIdOf(p), J.integer(p, "quantity", 0)});
            }
        }
        return Pricing.resolveAll(st, quantities);
    }

    /** Puts a recipe's ingredients in the cart, scaled to the number of persons asked. */
    static JsonObject buyRecipe(Store st, Req r, JsonObject recipe) throws IOException {
        Store.Member m = r.member();
        JsonObject b = r.body();
        int persons = J.integer(b, "persons", J.integer(recipe, "persons", 1));
        JsonArray chosen = b.getAsJsonArray("products");
        synchronized (st) {
            List<int[]> adds = new ArrayList<>();
            if (chosen != null) {
                for (JsonElement e : chosen) {
                    JsonObject c = e.getAsJsonObject();
                    adds.add(new int[] {productIdOf(c), J.integer(c, "quantity", 1)});
                }
            } else {
                int base = Math.max(1, J.integer(recipe, "persons", 1));
                for (JsonElement e : recipe.getAsJsonArray("ingredients")) {
                    JsonObject ing = e.getAsJsonObject();
                    int q = (int) Math.ceil(J.integer(ing, "product_quantity", 1) * persons / (double) base);
                    adds.add(new int[] {J.integer(ing, "product_id", -1), q});
                }
            }
            for (int[] add : adds) {
                JsonObject p = st.product(add[0]);
                if (p == null || add[1] <= 0) continue;
                Store.Line line = m.cart.line(add[0]);
                if (line == null) {
                    line = new Store.Line();
                    line.productId = add[0];
                    m.cart.lines.add(line);
                }
                line.quantity += add[1];
                if (!J.bool(p, "unlimited_stocks", false)) line.quantity = Math.min(line.quantity, J.integer(p, "stock_quantity", 0));
                if (line.quantity <= 0) m.cart.lines.remove(line);
            }
            m.purchasedRecipes.add(J.integer(recipe, "id", 0));
        }
        return CatalogueApi.recipe(st, recipe, m);
    }
}
