/* Part of the stand-in for the shop's HTTP API: checkout, orders, pending orders, payment methods. */
package shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import shop.server.ShopServer.Reply;
import shop.server.ShopServer.Req;

final class OrderApi {
    private OrderApi() { }

    static void register(ShopServer s) {
        Store st = s.store;
        s.route("GET", "orders", r -> {
            List<Store.Order> list = new ArrayList<>(r.member().orders);
            list.removeIf(o -> "waiting_payment".equals(o.state));
            list.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
            return CatalogueApi.page(r, list, o -> order(st, o));
        });
        s.route("GET", "orders/last", r -> {
            Store.Order last = null;
            for (Store.Order o : r.member().orders) {
                if (!"waiting_payment".equals(o.state) && (last == null || o.createdAt >= last.createdAt)) last = o;
            }
            return last == null ? null : order(st, last);
        });
        s.route("GET", "orders/pending", r -> {
            List<Store.Order> pending = new ArrayList<>();
            for (Store.Order o : r.member().orders) {
                String state = o.liveState();
                if (!state.equals("delivered") && !state.equals("waiting_payment") && !state.equals("cancelled")) pending.add(o);
            }
            return CatalogueApi.page(r, pending, OrderApi::pending);
        });
        s.route("GET", "orders/{id}", r -> order(st, orderOf(r)));
        s.route("GET", "orders/{id}/invoice", r -> Reply.bytes("application/pdf", invoice(orderOf(r))));
        s.route("POST", "payments/confirm", r -> confirm(st, r));
        s.route("POST", "payments/webhook", r -> webhook(st, r));
        s.route("GET", "paygreen/{id}", r -> paygreenPage(st, r));
        s.route("GET", "paygreen/{id}/pay", r -> paygreenPay(st, r));
        s.route("GET", "paygreen/{id}/{result}", r -> Reply.bytes("text/html; charset=utf-8",
            ("<!doctype html><html><body><p>" + r.param("result") + "</p></body></html>").getBytes(StandardCharsets.UTF_8)));
        s.route("GET", "payment-methods", r -> paymentMethod(st, r));
        s.route("GET", "payment-methods/{provider}/cards", r -> cards(r.member(), r.param("provider")));
        s.route("DELETE", "payment-methods/cards/{id}", r -> {
            Store.Member m = r.member();
            int id = r.intParam("id");
            if (!m.cards.removeIf(c -> J.integer(c, "id", -1) == id)) throw Reply.fail(404, "Carte inconnue.");
            if (Integer.valueOf(id).equals(m.defaultCardId)) m.defaultCardId = m.cards.isEmpty() ? null : J.integer(m.cards.get(0), "id", 0);
            return null;
        });
    }

    static Store.Order orderOf(Req r) {
        int id = r.intParam("id");
        for (Store.Order o : r.member().orders) if (o.id == id) return o;
        throw Reply.fail(404, "Commande introuvable.");
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEEE d MMMM", Locale.FRANCE);

    private static String label(String state) {
        return switch (state) {
            case "waiting_payment" -> "En attente de paiement";
            case "confirmed" -> "Commande confirmée";
            case "preparing" -> "En préparation";
            case "delivering" -> "En cours de livraison";
            case "delivered" -> "Livrée";
            case "undelivered" -> "Livraison échouée";
            default -> "Annulée";
        };
    }

    /**
     * The status code the app reads for a state: paid, preparing, shipping, received (delivered),
     * undeliveredclient (undelivered), canceled; waiting_payment as is.
     */
    static String status(String state) {
        return switch (state) {
            case "confirmed" -> "paid";
            case "delivering" -> "shipping";
            case "delivered" -> "received";
            case "undelivered" -> "undeliveredclient";
            case "cancelled" -> "canceled";
            default -> state;
        };
    }

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.FRANCE);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy 'à' HH'h'mm", Locale.FRANCE);

    /** An order as the app reads it: its lines with today's stock, its amount and addresses. */
    static JsonObject order(Store st, Store.Order o) {
        String state = o.liveState();
        var created = Instant.ofEpochMilli(o.createdAt).atZone(ZoneId.systemDefault());
        JsonArray products = new JsonArray();
        for (var e : o.cart.getAsJsonArray("products")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = it.getAsJsonObject("product");
            JsonObject now = st.product(J.integer(p, "id", -1));
            products.add(J.obj(
                "id", J.integer(p, "id", 0),
                "name", J.str(p, "selling_name"),
                "amount", J.str(it, "price"),
                "picture", J.str(p, "picture_thumbnail_url"),
                "quantity", J.integer(it, "quantity", 1),
                "stock_quantity", now == null ? 0 : J.bool(now, "unlimited_stocks", false) ? 999 : J.integer(now, "stock_quantity", 0),
                "product", now == null ? p : Pricing.product(st, now)));
        }
        boolean placed = !"waiting_payment".equals(state);
        return J.obj(
            "id", o.id,
            "status", status(state),
            "status_message", label(state),
            "source", "app",
            "order_time_formated", created.format(TIME),
            "order_date_formated", created.format(DATE),
            "shipping_time_formated", J.str(o.slot, "text"),
            "amount", J.str(o.cart, "price_to_pay"),
            "products", products,
            "shipping_address", o.address,
            "billing_address", o.address,
            "display_trustpilot", placed,
            "display_rate_store", placed);
    }

    /** A pending order's live state, with the labels the status page shows. */
    static JsonObject pending(Store.Order o) {
        String state = o.liveState();
        long start = (long) J.num(o.slot, "value", o.createdAt);
        return J.obj(
            "id", o.id,
            "status", status(state),
            "status_message", label(state),
            "estimate_time_arrival_label", J.str(o.slot, "short_text"),
            "shipping_date_label", Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault()).format(DAY),
            "shipping_slot_label", J.str(o.slot, "text"),
            "slot_title_label", "Votre créneau",
            "tracking_url", null);
    }

    /**
     * payments/confirm turns the cart into an order for the delivery slot asked. With nothing left
     * to pay (credits, promo code, a pay-later account) the order is placed at once. By card it
     * waits for the payment provider: the answer carries a Stripe payment intent for the app's
     * payment sheet, and only the provider's notice (payments/webhook) places the order. By meal
     * voucher the buyer goes to the provider's hosted page (payment_url); there too only the
     * provider's notice, naming the payment pg_{order id}, places the order. UNLIMITED_FUNDS places
     * it only when the cart's payment details hold unlimited funds covering the balance.
     */
    static JsonObject confirm(Store st, Req r) throws IOException {
        Store.Member m = r.member();
        JsonObject b = r.body();
        Store.Cart cart = m.cart;
        String slotKey = J.str(b, "delivery_slot", cart.slotKey);
        if (cart.lines.isEmpty()) throw refused("Votre panier est vide.");
        JsonObject address = cart.place != null ? cart.place : m.defaultAddress();
        if (address == null) throw refused("Choisissez une adresse de livraison.");
        JsonObject slot = Slots.byKey(st, slotKey, address);
        if (slot == null) throw refused("Choisissez un créneau de livraison.");
        cart.slotKey = slotKey;
        JsonObject priced = Pricing.cart(st, m, cart);
        double minimum = J.num(slot, "min_paid_fee", 0);
        if (J.num(priced, "price", 0) < minimum) throw refused("Le minimum de commande est de " + J.money(minimum) + " €.");
        for (Store.Line l : cart.lines) {
            JsonObject p = st.product(l.productId);
            if (!st.inStock(p, l.quantity)) throw refused(J.str(p, "selling_name") + " : stock insuffisant.");
        }
        m.orders.removeIf(o -> "waiting_payment".equals(o.state));
        Store.Order o = new Store.Order();
        o.id = st.newId();
        o.reference = "C" + o.id;
        o.createdAt = System.currentTimeMillis();
        o.cart = priced;
        o.address = address.deepCopy();
        o.slot = slot;
        o.paymentType = J.str(b, "payment_type", "card");
        m.orders.add(o);
        boolean unlimited = "UNLIMITED_FUNDS".equalsIgnoreCase(o.paymentType);
        if (J.num(priced, "final_price_to_pay", 0) <= 0 || unlimited && covered(priced)) {
            place(st, m, o);
            return J.obj("order", order(st, o), "is_stripe", false);
        }
        if (unlimited) throw refused("Paiement refusé.");
        if (J.str(b, "tr_provider") != null) {
            o.paymentIntent = "pg_" + o.id;
            return J.obj("order", order(st, o), "is_stripe", false, "payment_provider", "paygreen",
                "payment_url", r.server.baseUrl() + "paygreen/" + o.id);
        }
        Integer cardId = J.intOrNull(b, "credit_card_id");
        if (cardId != null && m.cards.stream().noneMatch(c -> J.integer(c, "id", -1) == cardId)) {
            throw refused("Carte inconnue.");
        }
        // The payment intent id and its client secret are made up here from a random UUID and the
        // order id, and nothing is sent to Stripe, unlike a real Stripe payment intent, which
        // Stripe itself creates and whose client secret it issues.
        o.paymentIntent = "pi_" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        return J.obj(
            "order", order(st, o),
            "is_stripe", true,
            "payment_provider", "stripe",
            "payment_intent_id", o.paymentIntent,
            "payment_intent_client_secret", o.paymentIntent + "_secret_" + o.id,
            "customer_key", "cus_" + m.id,
            "ephemeral_key", "ek_test_" + UUID.randomUUID().toString().replace("-", ""),
            "publishable_key", "pk_test_standin",
            "merchant_display_name", "La Belle Vie");
    }

    /** Whether the cart's payment details hold unlimited funds of at least its balance. */
    private static boolean covered(JsonObject priced) {
        double funds = 0;
        for (var e : priced.getAsJsonArray("payment_details")) {
            JsonObject p = e.getAsJsonObject();
            if ("unlimited_funds".equalsIgnoreCase(J.str(p, "type"))) funds += J.num(p, "amount", 0);
        }
        return funds >= J.num(priced, "final_price_to_pay", 0);
    }

    /** A refused payment, in the error shape the payment screens read: {error}. */
    private static Reply.Failure refused(String message) {
        return new Reply.Failure(new Reply(400, J.obj("error", message)));
    }

    /**
     * The payment provider's notices: a payment intent succeeded (its order is placed), or a card
     * setup succeeded (the card it saved joins the member's cards).
     */
    static Object webhook(Store st, Req r) throws IOException {
        // The notice is read as a flat body that names payment_intent_id or setup_intent_id, and
        // no signature is checked, unlike Stripe's webhooks, which post signed event objects that
        // hold the intent under data.object.
        JsonObject body = r.body();
        if (J.str(body, "setup_intent_id") != null) return cardSaved(st, body);
        String intent = J.str(body, "payment_intent_id");
        for (Store.Member m : st.members.values()) {
            for (Store.Order o : m.orders) {
                if (intent != null && intent.equals(o.paymentIntent)) {
                    if ("waiting_payment".equals(o.state)) place(st, m, o);
                    return J.obj("order", order(st, o));
                }
            }
        }
        throw Reply.fail(404, "Paiement inconnu.", "payment_intent_id");
    }

    /** A card the provider saved for a setup intent this server issued; each setup saves one card. */
    private static JsonObject cardSaved(Store st, JsonObject body) {
        Integer memberId = st.setupIntents.remove(J.str(body, "setup_intent_id"));
        if (memberId == null) throw Reply.fail(404, "Enregistrement de carte inconnu.", "setup_intent_id");
        Store.Member m = st.members.get(memberId);
        JsonObject card = body.has("card") && body.get("card").isJsonObject() ? body.getAsJsonObject("card") : new JsonObject();
        String lastFour = J.str(card, "last_four");
        if (lastFour == null || !lastFour.matches("\\d{4}")) throw Reply.fail(400, "Carte invalide.", "card");
        JsonObject saved = J.obj(
            "id", st.newId(),
            "brand", J.str(card, "brand", "visa"),
            "exp_month", J.integer(card, "exp_month", 12),
            "exp_year", J.integer(card, "exp_year", 2030),
            "last_four", lastFour,
            "payment_provider", m.paymentProvider,
            "is_tr_card", false);
        m.cards.add(saved);
        if (m.defaultCardId == null) m.defaultCardId = J.integer(saved, "id", 0);
        return saved;
    }

    private static Store.Order waitingOrder(Store st, Req r) {
        int id = r.intParam("id");
        for (Store.Member m : st.members.values()) {
            for (Store.Order o : m.orders) if (o.id == id && "waiting_payment".equals(o.state)) return o;
        }
        throw Reply.fail(404, "Commande introuvable.");
    }

    /** The meal-voucher provider's hosted page: the buyer pays or cancels there; only the provider's notice pays. */
    static Reply paygreenPage(Store st, Req r) {
        Store.Order o = waitingOrder(st, r);
        String base = r.server.baseUrl() + "paygreen/" + o.id;
        String html = "<!doctype html><html><body><h1>Paiement titres-restaurant</h1><p>Commande " + o.reference
            + " : " + J.money(J.num(o.cart, "final_price_to_pay", 0)) + " &euro;</p>"
            + "<p><a id=\"pay\" href=\"" + base + "/pay\">Payer</a></p>"
            + "<p><a id=\"cancel\" href=\"" + base + "/payment-failure?reason=cancelled&amp;message=Paiement%20annul%C3%A9\">Annuler</a></p>"
            + "</body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Paying on the page is refused here: no voucher provider stands behind it. */
    static Reply paygreenPay(Store st, Req r) {
        Store.Order o = waitingOrder(st, r);
        Reply redirect = new Reply(302, null);
        redirect.location = r.server.baseUrl() + "paygreen/" + o.id + "/payment-failure?reason=refused&message=Paiement%20refus%C3%A9";
        return redirect;
    }

    /** Takes the stock and credits, empties the cart, and starts the order's life. */
    private static void place(Store st, Store.Member m, Store.Order o) {
        for (Store.Line l : m.cart.lines) {
            JsonObject p = st.product(l.productId);
            if (!J.bool(p, "unlimited_stocks", false)) p.addProperty("stock_quantity", J.integer(p, "stock_quantity", 0) - l.quantity);
        }
        m.credits = J.cents(m.credits - J.num(o.cart, "credits_used", 0));
        m.cart = new Store.Cart();
        o.state = "confirmed";
        m.notifications.add(0, J.obj("id", st.newId(), "title", "Commande " + o.reference + " confirmée",
            "message", "Livraison " + J.str(o.slot, "text"), "date", Instant.now().toString(), "link", null, "is_read", false));
    }

    /**
     * What the app needs to add a card with the member's payment provider (a Stripe setup intent,
     * or a card-payment session of the components SDK's provider), with the member's cards.
     */
    static JsonObject paymentMethod(Store st, Req r) {
        Store.Member m = r.member();
        boolean session = "checkout".equals(m.paymentProvider);
        // The setup intent or session id is made up here and only kept in the store's setupIntents
        // map, whereas a Stripe setup intent and its client secret are created by Stripe. The
        // publishable key below is a fixed value rather than one issued for a Stripe account.
        String seti = (session ? "ps_" : "seti_") + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        st.setupIntents.put(seti, m.id);
        return J.obj(
            "payment_provider", m.paymentProvider,
            "publishable_key", "pk_test_standin",
            "setup_intent", session ? null : seti + "_secret_" + m.id,
            "customer_key", session ? null : "cus_" + m.id,
            "ephemeral_key", session ? null : "ek_test_" + UUID.randomUUID().toString().replace("-", ""),
            "session_id", session ? seti : null,
            "payment_session_secret", session ? "pss_" + UUID.randomUUID().toString().replace("-", "") : null,
            "environment", "sandbox",
            "is_production", false,
            "cards", cards(m, m.paymentProvider));
    }

    /** The member's saved cards with a provider, the default one first. */
    static JsonArray cards(Store.Member m, String provider) {
        JsonArray out = new JsonArray();
        for (JsonObject c : m.cards) {
            if (!provider.equalsIgnoreCase(J.str(c, "payment_provider", "stripe"))) continue;
            JsonObject v = c.deepCopy();
            boolean isDefault = Integer.valueOf(J.integer(c, "id", -1)).equals(m.defaultCardId);
            v.addProperty("is_default", isDefault);
            if (isDefault) {
                JsonArray first = new JsonArray();
                first.add(v);
                first.addAll(out);
                out = first;
            } else {
                out.add(v);
            }
        }
        return out;
    }

    /** A one-page PDF listing the order. */
    static byte[] invoice(Store.Order o) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL (Facture " + o.reference + ") Tj T*");
        for (var e : o.cart.getAsJsonArray("products")) {
            JsonObject it = e.getAsJsonObject();
            String name = J.str(it.getAsJsonObject("product"), "selling_name", "").replaceAll("[()\\\\]", "");
            text.append(" (").append(it.get("quantity").getAsInt()).append(" x ").append(ascii(name)).append("  ")
                .append(J.str(it, "price")).append(") Tj T*");
        }
        text.append(" (Total ").append(J.str(o.cart, "price_to_pay")).append(") Tj ET");
        String content = text.toString();
        List<String> objs = List.of(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String ascii(String s) {
        return java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFD).replaceAll("[^\\x20-\\x7e]", "");
    }
}
