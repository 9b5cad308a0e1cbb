/* Part of the stand-in for the shop's HTTP API: product views, promotions and cart totals. */
package shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

final class Pricing {
    private Pricing() { }

    /** A product as the app reads it: the seed's fields, completed with the category name and defaults. */
    static JsonObject product(Store store, JsonObject p) {
        JsonObject out = p.deepCopy();
        out.remove("tags");
        out.remove("popularity");
        JsonObject cat = store.category(J.integer(p, "category_id", -1));
        J.put(out, "category_name", cat == null ? "" : J.str(cat, "name"));
        if (!out.has("price")) out.addProperty("price", "0.00");
        else out.addProperty("price", J.money(J.num(p, "price", 0)));
        for (String k : new String[] {"picture", "picture_thumbnail_url", "picture_thumbnail_big_url"}) {
            if (!out.has(k)) out.addProperty(k, J.str(p, "picture", ""));
        }
        if (!out.has("selling_method")) out.addProperty("selling_method", "unit");
        if (!out.has("pack")) out.addProperty("pack", 1);
        if (!out.has("stock_quantity")) out.addProperty("stock_quantity", 0);
        JsonObject promo = activePromotion(p);
        out.add("promotion", promo);
        out.addProperty("is_on_sale", J.bool(p, "is_on_sale", false));
        return out;
    }

    /** The product's promotion while it runs, else null. */
    static JsonObject activePromotion(JsonObject p) {
        JsonElement e = p.get("promotion");
        if (e == null || !e.isJsonObject()) return null;
        JsonObject promo = e.getAsJsonObject();
        String end = J.str(promo, "end_date");
        if (end != null && LocalDate.parse(end.substring(0, 10)).isBefore(LocalDate.now())) return null;
        return promo;
    }

    /**
     * What a promotion gives for a quantity, in the app's ApiProductPromotion shape: buy X get Y
     * makes every (X+Y)th group's last Y units free; a percentage takes its share off up to its limit.
     */
    static JsonObject resolve(JsonObject p, int quantity) {
        JsonObject promo = activePromotion(p);
        if (promo == null) return null;
        double price = J.num(p, "price", 0);
        int x = J.integer(promo, "bxgy_x", 0);
        int y = J.integer(promo, "bxgy_y", 0);
        int limit = J.integer(promo, "limit", 0);
        int applicable;
        double unitDiscount;
        String progress;
        double percentage;
        String label;
        if (x > 0 && y > 0) {
            int group = x + y;
            int groups = quantity / group;
            if (limit > 0) groups = Math.min(groups, limit);
            applicable = groups * y;
            unitDiscount = price;
            int inGroup = quantity % group;
            progress = inGroup + "/" + group;
            percentage = quantity == 0 ? 0 : applicable > 0 && inGroup == 0 ? 100 : 100.0 * inGroup / group;
            label = applicable > 0 && inGroup == 0
                ? J.str(promo, "applied_template", "Promotion appliquée")
                : "Plus que " + (group - inGroup) + " pour profiter de l'offre";
        } else {
            double pct = J.num(promo, "discount_percentage", 0);
            applicable = limit > 0 ? Math.min(quantity, limit) : quantity;
            unitDiscount = J.cents(price * pct / 100);
            progress = applicable + "/" + (limit > 0 ? limit : applicable);
            percentage = applicable > 0 ? 100 : 0;
            label = applicable > 0 ? J.str(promo, "applied_template", "-" + (int) pct + "%") : J.str(promo, "label", "");
        }
        return J.obj(
            "data", promo,
            "applicable_quantity", applicable,
            "unit_discount_price", (float) unitDiscount,
            "total_discount_price", (float) J.cents(applicable * unitDiscount),
            "progress", progress,
            "progress_percentage", (float) percentage,
            "promotion_progress_label", label);
    }

    /** Unit price of a line: the product's, plus the extra price of each formula choice. */
    static double unitPrice(Store store, Store.Line line) {
        JsonObject p = store.product(line.productId);
        double price = store.price(p);
        for (JsonObject choice : line.formula) {
            JsonObject chosen = store.product(J.integer(choice, "id", -1));
            if (chosen != null) price += J.num(chosen, "formula_extra_price", 0);
        }
        return price;
    }

    /** What a promo code takes off a cart of this subtotal: its amount or percentage, from its minimum on. */
    static double codeCredit(JsonObject code, double subtotal) {
        if (code == null || subtotal < J.num(code, "min_amount_basket", 0)) return 0;
        double pct = J.num(code, "percentage", 0);
        return Math.min(subtotal, pct > 0 ? J.cents(subtotal * pct / 100) : J.num(code, "amount", 0));
    }

    /** The cart in the app's ApiCart shape, with every total computed. */
    static JsonObject cart(Store store, Store.Member m, Store.Cart cart) {
        JsonArray items = new JsonArray();
        double subtotal = 0;
        double trEligible = 0;
        double savings = 0;
        for (Store.Line line : cart.lines) {
            JsonObject p = store.product(line.productId);
            if (p == null) continue;
            double unit = unitPrice(store, line);
            JsonObject promotion = resolve(p, line.quantity);
            double discount = promotion == null ? 0 : J.num(promotion, "total_discount_price", 0);
            double total = J.cents(unit * line.quantity - discount);
            subtotal += total;
            savings += discount;
            if (J.bool(p, "is_restaurant_ticket_eligible", false)) trEligible += total;
            JsonArray formula = new JsonArray();
            for (JsonObject choice : line.formula) {
                JsonObject chosen = store.product(J.integer(choice, "id", -1));
                if (chosen == null) continue;
                formula.add(J.obj(
                    "id", J.integer(chosen, "id", 0),
                    "formula_extra_price", J.num(chosen, "formula_extra_price", 0),
                    "quantity", 1,
                    "selling_name", J.str(chosen, "selling_name"),
                    "thumbnail_url", J.str(chosen, "picture_thumbnail_url", J.str(chosen, "picture", "")),
                    "hot", choice.get("hot")));
            }
            items.add(J.obj(
                "id", String.valueOf(line.productId),
                "product", product(store, p),
                "quantity", line.quantity,
                "price", J.money(total),
                "unit_price", J.money(unit),
                "stock_status", store.inStock(p, line.quantity) ? "in_stock" : "out_of_stock",
                "formula_content", formula,
                "product_options", line.hot == null ? null : J.obj("hot", line.hot),
                "promotion", promotion,
                "note", line.note));
        }
        subtotal = J.cents(subtotal);

        JsonObject address = m == null ? null : cart.place != null ? cart.place : m.defaultAddress();
        JsonObject slot = Slots.byKey(store, cart.slotKey, address);
        // A canteen or kiosk delivers with no fee and no minimum, as its slots say.
        JsonObject zone = address == null || Slots.isCanteen(address) ? null : Slots.postalCode(store, J.str(address, "postal_code"));
        double fee = slot != null ? J.num(slot, "fee", 0) : J.num(zone, "shipping_fee", 0);
        double freeFrom = slot != null ? J.num(slot, "min_free_fee", 0) : J.num(zone, "free_shipping_from_v2", 0);
        double minimum = slot != null ? J.num(slot, "min_paid_fee", 0) : J.num(zone, "paid_shipping_from_v2", 0);
        double shipping = cart.lines.isEmpty() || (freeFrom > 0 && subtotal >= freeFrom) ? 0 : fee;

        double promoCredit = codeCredit(store.promoCode(cart.promoCode), subtotal);
        double toPay = J.cents(subtotal + shipping - promoCredit);
        double vouchers = 0;
        JsonArray trPaper = new JsonArray();
        for (JsonObject t : cart.trPaper) {
            vouchers += J.num(t, "amount", 0) * J.integer(t, "quantity", 0);
            trPaper.add(t);
        }
        // Paper vouchers pay for eligible products only.
        double trPaid = J.cents(Math.min(vouchers, Math.min(trEligible, toPay)));
        double credits = m == null ? 0 : m.credits;
        double creditsUsed = J.cents(Math.min(credits, toPay - trPaid));
        double balance = J.cents(toPay - trPaid - creditsUsed);

        JsonArray warnings = new JsonArray();
        if (!cart.lines.isEmpty() && subtotal < minimum) {
            warnings.add(J.obj("product_id", null, "title", "Minimum de commande",
                "message", "Le minimum de commande est de " + J.money(minimum) + " €"));
        }
        for (Store.Line line : cart.lines) {
            JsonObject p = store.product(line.productId);
            if (p != null && !store.inStock(p, line.quantity)) {
                // The warning's dialog offers the product's aisle on the shop's site (one button).
                warnings.add(J.obj("product_id", line.productId, "title", J.str(p, "selling_name"),
                    "message", "Plus que " + J.integer(p, "stock_quantity", 0) + " en stock",
                    "button_text", "Voir le rayon", "confirm_text", "Compris",
                    "link", "https://www.shop.example/category/" + J.integer(p, "category_id", 0)));
            }
        }
        // How the balance is met, in the types the cart screen reads: paper vouchers (with their
        // face value total), then what is left for the card.
        JsonArray payments = new JsonArray();
        if (trPaid > 0) payments.add(J.obj("type", "tr_paper", "amount", trPaid, "details", J.obj("amount", J.cents(vouchers))));
        if (!cart.lines.isEmpty()) payments.add(J.obj("type", "final", "amount", balance, "details", null));

        return J.obj(
            "id", cart.id,
            "price", J.money(subtotal),
            "price_to_pay", J.money(toPay),
            "staff_price", J.money(subtotal),
            "credits_used", J.money(creditsUsed),
            "credits", J.money(credits),
            "is_staff", false,
            "needs_truck_delivery", false,
            "products_count", cart.count(),
            "products", items,
            "alternates", new JsonArray(),
            "warnings", warnings,
            "payment_details", payments,
            "paper_tr_detail", trPaper,
            "is_restaurant_ticket_eligible", trEligible > 0,
            "restaurant_ticket_amount", J.cents(trEligible),
            "final_price_to_pay", balance,
            "shipping_fees", shipping,
            "promo_code_credit", promoCredit,
            "promo_code", cart.promoCode,
            "promotion_savings", J.cents(savings),
            "minimum_order", minimum,
            "delivery_slot", slot,
            "shipping_address", address);
    }

    /** Per-product promotions for the given quantities: {products: {id: ApiProductPromotion|null}}. */
    static JsonObject resolveAll(Store store, List<int[]> quantities) {
        JsonObject map = new JsonObject();
        for (int[] q : quantities) {
            JsonObject p = store.product(q[0]);
            map.add(String.valueOf(q[0]), p == null ? null : resolve(p, q[1]));
        }
        return J.obj("products", map);
    }
}
