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
        s.route("POST", "cart/items", r -> changeLine(st, r, r.member(), r.body()));
        s.route("DELETE", "cart", r -> {
            Store.Member m = r.member();
            m.cart.lines.clear();
            m.cart.promoCode = null;
            return view(st, m);
        });
        s.route("POST", "cart/promo-code", r -> applyCode(st, r));
        // The work place delivered to, by its hash; without one, the member's own address.
        s.route("POST", "cart/delivery-place", r -> {
            Store.Member m = r.member();
            String hash = J.str(r.body(), "hash");
            m.cart.place = hash == null ? null : AccountApi.workAddress(st, hash);
            if (hash != null && m.cart.place == null) throw Reply.fail(404, "Adresse inconnue.");
            return view(st, m);
        });
        s.route("POST", "cart/tr-paper", r -> {
            Store.Member m = r.member();
            m.cart.trPaper.clear();
            JsonArray lines = r.body().getAsJsonArray("tr_paper");
            if (lines != null) {
                for (JsonElement e : lines) {
                    JsonObject t = e.getAsJsonObject();
                    if (J.num(t, "amount", 0) <= 0 || J.integer(t, "quantity", 0) <= 0) continue;
                    m.cart.trPaper.add(J.obj("amount", J.num(t, "amount", 0), "quantity", J.integer(t, "quantity", 0)));
                }
            }
            return view(st, m);
        });
        s.route("POST", "promotions/resolve", r -> resolvePromotions(st, r));
        s.route("GET", "addresses/{id}/delivery-slots", r -> {
            JsonObject address = r.member().address(r.intParam("id"));
            if (address == null) throw Reply.fail(404, "Adresse inconnue.");
            return slots(st, r.member(), address);
        });
        s.route("GET", "delivery-slots", r -> {
            String hash = String.valueOf(r.query("hash"));
            JsonObject address = "true".equals(r.query("is_b2c"))
                ? J.obj("postal_code", hash) : AccountApi.workAddress(st, hash);
            // The app names a canteen or kiosk by its canteen id.
            if (address == null) address = AccountApi.workAddressOfCanteen(st, hash);
            if (address == null) throw Reply.fail(404, "Adresse inconnue.");
            return slots(st, r.memberOrNull(), address);
        });
    }

    static JsonObject view(Store st, Store.Member m) {
        return Pricing.cart(st, m, m.cart);
    }

    private static int productIdOf(JsonObject b) {
        for (String k : new String[] {"product_id", "product", "id"}) {
            Integer v = J.intOrNull(b, k);
            if (v != null) return v;
        }
        throw Reply.fail(400, "Produit manquant.", "product_id");
    }

    /**
     * Changes a line by body.quantity (a negative quantity takes units off; at 0 the line goes),
     * with its note, formula choices and hot option; the delivery_slot query sets the cart's slot.
     * More than the stock caps the line at the stock: a 400 with the cart and the line's error, as
     * the app reads it.
     */
    static JsonObject changeLine(Store st, Req r, Store.Member m, JsonObject b) {
        int productId = productIdOf(b);
        int delta = J.integer(b, "quantity", 1);
        JsonObject p = st.product(productId);
        if (p == null) throw Reply.fail(404, "Produit inconnu.");
        Store.Cart cart = m.cart;
        if (r.query("delivery_slot") != null) cart.slotKey = r.query("delivery_slot");
        Store.Line line = cart.line(productId);
        int quantity = (line == null ? 0 : line.quantity) + delta;
        if (quantity <= 0) {
            if (line != null) cart.lines.remove(line);
            return Pricing.cart(st, m, cart);
        }
        if (delta > 0 && !st.inStock(p, quantity)) {
            int left = J.integer(p, "stock_quantity", 0);
            // The line is capped at the stock; the answer gives the capped cart and says so.
            if (left > 0 && line == null) { line = new Store.Line(); line.productId = productId; cart.lines.add(line); }
            if (left > 0) line.quantity = left;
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
        if (b.has("note")) line.note = J.str(b, "note");
        JsonElement option = b.get("product_options");
        if (option != null && option.isJsonObject()) line.hot = J.bool(option.getAsJsonObject(), "hot", false);
        JsonElement formulas = b.get("formulas");
        if (formulas != null && formulas.isJsonArray()) {
            line.formula.clear();
            for (JsonElement e : formulas.getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject();
                line.formula.add(J.obj("id", J.integer(f, "id", -1), "hot", f.get("option")));
            }
        }
        return Pricing.cart(st, m, cart);
    }


    /**
     * The check of a promo code against the member's cart (in the ApiPromoCodeCheck shape): the
     * amount it takes off, or why it does not apply. A guest's request carries no cart: nothing.
     */
    static JsonObject verifyCode(Store st, Req r, String code) {
        JsonObject c = st.promoCode(code);
        Store.Member m = r.memberOrNull();
        // A gift code serves once, and not its owner.
        if (c != null && c.has("email") && (J.str(c, "email") != null || m == null || m.giftCodes.contains(c))) c = null;
        if (c == null) return J.obj("code", code, "amount", 0.0, "valid", false, "min_amount_basket", 0.0,
            "message", "Ce code promo n'existe pas.", "description", null);
        double subtotal = m == null ? 0 : J.num(view(st, m), "price", 0);
        double min = J.num(c, "min_amount_basket", 0);
        boolean ok = subtotal >= min;
        return J.obj("code", J.str(c, "code"), "amount", Pricing.codeCredit(c, subtotal),
            "valid", ok, "min_amount_basket", min,
            "message", ok ? "Code promo valide." : "Ce code est valable dès " + J.money(min) + " € d'achat.",
            "description", J.str(c, "description"));
    }

    /** Applies a code to the cart when it is valid for it; the check answers either way. */
    static JsonObject applyCode(Store st, Req r) throws IOException {
        Store.Member m = r.member();
        String code = J.str(r.body(), "code", "").trim();
        JsonObject check = verifyCode(st, r, code);
        if (J.bool(check, "valid", false)) {
            m.cart.promoCode = code.toUpperCase();
            JsonObject gift = st.promoCode(code);
            if (gift.has("email")) gift.addProperty("email", m.email);
        }
        return check;
    }

    /**
     * The slots of an address in the app's GetDeliverySlotsResponse shape; a warning lists the
     * cart's products that are out of stock, with in-stock ones of the same category to add instead.
     */
    static JsonObject slots(Store st, Store.Member m, JsonObject address) {
        JsonObject warning = null;
        if (m != null) {
            List<JsonObject> missing = new ArrayList<>();
            List<JsonObject> instead = new ArrayList<>();
            for (Store.Line l : m.cart.lines) {
                JsonObject p = st.product(l.productId);
                if (p == null || st.inStock(p, l.quantity)) continue;
                missing.add(p);
                for (JsonObject o : CatalogueApi.inCategory(st, J.integer(p, "category_id", -1))) {
                    if (o != p && st.inStock(o, 1) && !instead.contains(o) && m.cart.line(J.integer(o, "id", -1)) == null) instead.add(o);
                }
            }
            if (!missing.isEmpty()) {
                StringBuilder names = new StringBuilder();
                for (JsonObject p : missing) names.append(names.length() == 0 ? "" : ", ").append(J.str(p, "selling_name"));
                warning = J.obj("title", "Produits indisponibles", "text1", names.toString(),
                    "text2", "Ces produits ne seront pas livrés.", "text3", instead.isEmpty() ? null : "Vous pouvez les remplacer par :",
                    "products", J.arr(instead, p -> Pricing.product(st, p)),
                    "title_confirm", "Remplacer ces produits ?", "text_confirm", "Les produits proposés seront ajoutés à votre panier.");
            }
        }
        List<JsonObject> slots = Slots.forAddress(st, address);
        JsonObject closed = null;
        if (slots.isEmpty() && Slots.isCanteen(address)) {
            closed = J.obj("title", "Cantine fermée", "message", J.str(address, "closed_message", "La cantine n'ouvre pas ces prochains jours."), "slot", null);
        }
        return J.obj("closed_info", closed, "delivery_warning", warning, "slots_list", J.arr(slots, x -> x));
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

    /** Records a recipe as bought (the member's purchased recipes); the app puts the products in the cart itself. */
    static JsonObject buyRecipe(Store st, Req r, JsonObject recipe) {
        Store.Member m = r.member();
        m.purchasedRecipes.add(J.integer(recipe, "id", 0));
        return CatalogueApi.recipe(st, recipe, m);
    }
}
