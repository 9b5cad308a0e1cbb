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
            Store.Member m = r.member();
            List<Store.Order> list = new ArrayList<>(m.orders);
            list.removeIf(o -> "waiting_payment".equals(o.state) || "cancelled".equals(o.state));
            list.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
            return CatalogueApi.page(r, list, o -> order(r, o), "orders");
        });
        s.route("GET", "orders/last", r -> {
            Store.Order last = null;
            for (Store.Order o : r.member().orders) {
                if (!"waiting_payment".equals(o.state) && (last == null || o.createdAt >= last.createdAt)) last = o;
            }
            return last == null ? null : order(r, last);
        });
        s.route("GET", "orders/pending", r -> {
            JsonArray pending = new JsonArray();
            for (Store.Order o : r.member().orders) {
                String state = o.liveState();
                if (!state.equals("delivered") && !state.equals("waiting_payment") && !state.equals("cancelled")) pending.add(pending(o));
            }
            return J.obj("count", pending.size(), "results", pending);
        });
        s.route("GET", "orders/{id}", r -> order(r, orderOf(r)));
        s.route("GET", "orders/{id}/invoice", r -> Reply.bytes("application/pdf", invoice(orderOf(r))));
        s.route("POST", "payment/confirm", r -> checkout(st, r));
        s.route("POST", "payment/confirm/{id}", r -> confirmPaid(st, r));
        s.route("GET", "payment-methods", r -> paymentMethods(r.member()));
        s.route("POST", "payment-methods", r -> addCard(st, r));
        s.route("DELETE", "payment-methods/{id}", r -> deleteCard(st, r));
        s.route("POST", "payment-methods/setup", r -> {
            Store.Member m = r.member();
            String id = "seti_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            return J.obj("setupIntentClientSecret", id + "_secret_" + m.id, "customer", "cus_" + m.id,
                "ephemeralKey", "ek_" + UUID.randomUUID().toString().replace("-", ""), "publishableKey", "pk_test_standin");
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
            default -> "Annulée";
        };
    }

    /** An order as the app reads it. */
    static JsonObject order(Req r, Store.Order o) {
        String state = o.liveState();
        return J.obj(
            "id", o.id,
            "reference", o.reference,
            "created_at", Instant.ofEpochMilli(o.createdAt).toString(),
            "status", state,
            "status_label", label(state),
            "price", J.str(o.cart, "price"),
            "total", J.str(o.cart, "price_to_pay"),
            "final_price_to_pay", o.cart.get("final_price_to_pay"),
            "shipping_fees", o.cart.get("shipping_fees"),
            "products_count", o.cart.get("products_count"),
            "products", o.cart.get("products"),
            "shipping_address", o.address,
            "delivery_slot", o.slot,
            "payment_type", o.paymentType,
            "invoice_url", r.server.baseUrl() + "orders/" + o.id + "/invoice");
    }

    /** A pending order's live state, with the labels the status page shows. */
    static JsonObject pending(Store.Order o) {
        String state = o.liveState();
        long start = (long) J.num(o.slot, "value", o.createdAt);
        String day = Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault()).format(DAY);
        int step = switch (state) {
            case "confirmed" -> 1;
            case "preparing" -> 2;
            default -> 3;
        };
        return J.obj(
            "id", o.id,
            "reference", o.reference,
            "status", state,
            "step", step,
            "status_message", label(state),
            "estimate_time_arrival_label", J.str(o.slot, "shortText"),
            "shipping_slot_label", J.str(o.slot, "text"),
            "slot_title_label", "Votre créneau",
            "shipping_date_label", day,
            "tracking_url", null);
    }

    /**
     * Turns the cart into an order. With nothing left to pay (credits, promo, or a pay-later
     * account) the order is placed at once; otherwise it waits for the payment provider, whose
     * result the app reports through payment/confirm/{id}.
     */
    static JsonObject checkout(Store st, Req r) throws IOException {
        Store.Member m = r.member();
        JsonObject b = r.body();
        synchronized (st) {
            Store.Cart cart = m.cart;
            if (cart.lines.isEmpty()) throw Reply.fail(400, "Votre panier est vide.", "cart");
            JsonObject address = m.defaultAddress();
            if (address == null) throw Reply.fail(400, "Choisissez une adresse de livraison.", "address");
            JsonObject slot = Slots.byKey(st, cart.slotKey, address);
            if (slot == null) throw Reply.fail(400, "Choisissez un créneau de livraison.", "delivery_slot");
            JsonObject priced = Pricing.cart(st, m, cart);
            double minimum = J.num(slot, "minPaidFee", 0);
            if (J.num(priced, "price", 0) < minimum) throw Reply.fail(400, "Le minimum de commande est de " + J.money(minimum) + " €.", "cart");
            for (Store.Line l : cart.lines) {
                JsonObject p = st.product(l.productId);
                if (!st.inStock(p, l.quantity)) throw Reply.fail(400, J.str(p, "selling_name") + " : stock insuffisant.", "cart");
            }
            Store.Order o = new Store.Order();
            o.id = st.newId();
            o.reference = "C" + o.id;
            o.createdAt = System.currentTimeMillis();
            o.cart = priced;
            o.address = address.deepCopy();
            o.slot = slot;
            o.paymentType = J.str(b, "payment_type", J.str(b, "paymentType", "CB"));
            m.orders.add(o);
            double balance = J.num(priced, "final_price_to_pay", 0);
            if (balance <= 0 || "UNLIMITED_FUNDS".equals(o.paymentType)) {
                place(st, m, o);
                return J.obj("order", order(r, o), "paymentIntentClientSecret", null, "error", null);
            }
            o.paymentIntent = "pi_" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            return J.obj(
                "order", order(r, o),
                "paymentIntentClientSecret", o.paymentIntent + "_secret_" + o.id,
                "paymentProvider", "stripe",
                "stripePublishableKey", "pk_test_standin",
                "customer", "cus_" + m.id,
                "paymentUrl", null,
                "challengeURL", null,
                "error", null);
        }
    }

    /** The provider's payment came through: the order is placed. */
    static JsonObject confirmPaid(Store st, Req r) throws IOException {
        Store.Member m = r.member();
        Store.Order o = orderOf(r);
        String intent = J.str(r.body(), "payment_intent", J.str(r.body(), "paymentIntentId"));
        synchronized (st) {
            if (!"waiting_payment".equals(o.state)) return J.obj("order", order(r, o));
            if (intent == null || !intent.startsWith(o.paymentIntent)) throw Reply.fail(400, "Paiement non reconnu.", "payment_intent");
            place(st, m, o);
        }
        return J.obj("order", order(r, o));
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
            "message", "Livraison " + J.str(o.slot, "text"), "created_at", Instant.now().toString(), "is_read", false));
    }

    static JsonArray paymentMethods(Store.Member m) {
        JsonArray out = new JsonArray();
        for (JsonObject c : m.cards) {
            JsonObject v = c.deepCopy();
            v.addProperty("is_default", J.str(c, "id").equals(m.defaultCardId));
            out.add(v);
        }
        return out;
    }

    /** Saves a card the provider tokenized (the app never sends card numbers here). */
    static JsonArray addCard(Store st, Req r) throws IOException {
        Store.Member m = r.member();
        JsonObject b = r.body();
        String token = J.str(b, "token", J.str(b, "payment_method_id"));
        if (token == null || token.isBlank()) throw Reply.fail(400, "Carte manquante.", "token");
        synchronized (st) {
            JsonObject card = J.obj("id", "pm_" + st.newId(), "brand", J.str(b, "brand", "visa"),
                "last4", J.str(b, "last4", "0000"), "exp_month", J.integer(b, "exp_month", 12), "exp_year", J.integer(b, "exp_year", 2030));
            m.cards.add(card);
            if (m.defaultCardId == null) m.defaultCardId = J.str(card, "id");
        }
        return paymentMethods(m);
    }

    static JsonArray deleteCard(Store st, Req r) {
        Store.Member m = r.member();
        String id = r.param("id");
        synchronized (st) {
            if (!m.cards.removeIf(c -> id.equals(J.str(c, "id")))) throw Reply.fail(404, "Carte inconnue.");
            if (id.equals(m.defaultCardId)) m.defaultCardId = m.cards.isEmpty() ? null : J.str(m.cards.get(0), "id");
        }
        return paymentMethods(m);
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
