/* Part of the stand-in for the shop's HTTP API: sign-in, members, addresses, notifications, gift codes. */
package shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import shop.server.ShopServer.Reply;
import shop.server.ShopServer.Req;

final class AccountApi {
    private AccountApi() { }

    static void register(ShopServer s) {
        Store st = s.store;
        s.route("POST", "auth/login", r -> login(st, r));
        s.route("POST", "auth/register", r -> signUp(st, r));
        s.route("POST", "auth/logout", r -> {
            if (r.memberOrNull() != null) st.tokens.remove(r.token());
            return null;
        });
        s.route("POST", "auth/password/reset", r -> forgotPassword(st, r));
        s.route("POST", "auth/password/reset/confirm", r -> resetPassword(st, r));
        s.route("GET", "members/me", r -> member(st, r.member()));
        s.route("PATCH", "members/me", r -> updateMember(st, r));
        s.route("DELETE", "members/me", r -> deleteMember(st, r));
        s.route("POST", "members/me/password", r -> changePassword(st, r));
        s.route("POST", "members/me/email", r -> changeEmail(st, r));
        s.route("GET", "members/me/godsons", r -> r.member().godsons);
        s.route("GET", "members/me/gift-codes", r -> r.member().giftCodes);
        s.route("GET", "members/me/alternates", r -> alternates(st, r));
        s.route("GET", "addresses", r -> CatalogueApi.page(r, r.member().addresses, a -> a));
        s.route("POST", "addresses", r -> saveAddress(st, r, null));
        s.route("PUT", "addresses/{id}", r -> saveAddress(st, r, r.intParam("id")));
        s.route("DELETE", "addresses/{id}", r -> deleteAddress(st, r));
        s.route("GET", "addresses/work", r -> workAddresses(st, r));
        s.route("GET", "notifications", r -> CatalogueApi.page(r, r.member().notifications, n -> n));
    }

    /** The member as the app reads it. */
    static JsonObject member(Store st, Store.Member m) {
        return J.obj(
            "id", m.id,
            "user_id", String.valueOf(m.id),
            "email", m.email,
            "firstname", m.firstname,
            "lastname", m.lastname,
            "phone", m.phone,
            "birthdate", m.birthdate,
            "civility", m.civility,
            "optin_email", m.optinEmail,
            "optin_sms", m.optinSms,
            "optin_push", m.optinPush,
            "is_replace_allowed", m.replaceAllowed,
            "credits", J.money(m.credits),
            "nb_orders", m.orders.size(),
            "sponsor_code", m.sponsorCode,
            "next_promo_code", m.giftCodes.isEmpty() ? null : J.str(m.giftCodes.get(0), "code"),
            "default_shipping_address", m.defaultAddress(),
            "default_credit_card", m.defaultCardId,
            "onesignal_id", m.oneSignalId,
            "player_id", m.playerId);
    }

    private static String first(JsonObject b, String... keys) {
        for (String k : keys) {
            String v = J.str(b, k);
            if (v != null) return v;
        }
        return null;
    }

    static JsonObject login(Store st, Req r) throws IOException {
        JsonObject b = r.body();
        String email = first(b, "email", "username");
        String password = first(b, "password");
        Store.Member m = st.memberByEmail(email);
        if (m == null || password == null || !password.equals(m.password)) {
            throw Reply.fail(400, "Identifiant ou mot de passe incorrect.", "non_field_errors");
        }
        return J.obj("token", st.newToken(m), "member", member(st, m));
    }

    static JsonObject signUp(Store st, Req r) throws IOException {
        JsonObject b = r.body();
        String email = first(b, "email", "username");
        String password = first(b, "password", "password1");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Reply.fail(400, "Adresse e-mail invalide.", "email");
        if (password == null || password.length() < 6) throw Reply.fail(400, "Le mot de passe doit contenir au moins 6 caractères.", "password");
        Store.Member m;
        synchronized (st) {
            if (st.memberByEmail(email) != null) throw Reply.fail(400, "Un compte existe déjà avec cette adresse e-mail.", "email");
            m = new Store.Member();
            m.id = st.newId();
            m.email = email.trim();
            m.password = password;
            m.firstname = first(b, "firstname", "first_name") == null ? "" : first(b, "firstname", "first_name");
            m.lastname = first(b, "lastname", "last_name") == null ? "" : first(b, "lastname", "last_name");
            m.phone = first(b, "phone") == null ? "" : first(b, "phone");
            m.birthdate = first(b, "birthdate", "birth_date");
            boolean optin = J.bool(b, "optin", false) || J.bool(b, "optin_email", false);
            m.optinEmail = optin;
            m.optinSms = optin || J.bool(b, "optin_sms", false);
            m.sponsorCode = "PARRAIN" + m.id;
            m.sponsorEmail = first(b, "sponsor", "sponsor_email", "godfather_email");
            Store.Member sponsor = m.sponsorEmail == null ? null : st.memberByEmail(m.sponsorEmail);
            if (sponsor != null) {
                sponsor.godsons.add(J.obj("email", m.email, "firstname", m.firstname, "has_ordered", false));
            }
            st.members.put(m.id, m);
        }
        return J.obj("token", st.newToken(m), "member", member(st, m));
    }

    /** Starts a password reset; the link's uid and token are kept for the confirm step. */
    static Object forgotPassword(Store st, Req r) throws IOException {
        Store.Member m = st.memberByEmail(first(r.body(), "email"));
        if (m != null) st.resetTokens.put(UUID.randomUUID().toString().replace("-", ""), m.id);
        return J.obj("detail", "Si un compte existe pour cette adresse, un e-mail a été envoyé.");
    }

    static Object resetPassword(Store st, Req r) throws IOException {
        JsonObject b = r.body();
        String token = first(b, "token");
        String uid = first(b, "uid");
        String password = first(b, "new_password", "new_password1", "password");
        Integer id = token == null ? null : st.resetTokens.get(token);
        if (id == null || (uid != null && !uid.equals(String.valueOf(id)))) throw Reply.fail(400, "Lien invalide ou expiré.", "token");
        if (password == null || password.length() < 6) throw Reply.fail(400, "Le mot de passe doit contenir au moins 6 caractères.", "new_password");
        synchronized (st) {
            Store.Member m = st.members.get(id);
            m.password = password;
            st.resetTokens.remove(token);
            st.dropTokens(m);
        }
        return J.obj("detail", "Mot de passe modifié.");
    }

    static JsonObject updateMember(Store st, Req r) throws IOException {
        Store.Member m = r.member();
        JsonObject b = r.body();
        synchronized (st) {
            if (b.has("firstname")) m.firstname = J.str(b, "firstname", "");
            if (b.has("lastname")) m.lastname = J.str(b, "lastname", "");
            if (b.has("phone")) {
                String phone = J.str(b, "phone", "").replaceAll("[\\s.-]", "");
                if (!phone.isEmpty() && !phone.matches("(\\+33|0)[1-9][0-9]{8}")) throw Reply.fail(400, "Numéro de téléphone invalide.", "phone");
                m.phone = phone;
            }
            if (b.has("birthdate")) m.birthdate = J.str(b, "birthdate");
            if (b.has("civility")) m.civility = J.intOrNull(b, "civility");
            if (b.has("optin_email")) m.optinEmail = J.bool(b, "optin_email", false);
            if (b.has("optin_sms")) m.optinSms = J.bool(b, "optin_sms", false);
            if (b.has("optin_push")) m.optinPush = J.bool(b, "optin_push", false);
            if (b.has("is_replace_allowed")) m.replaceAllowed = J.bool(b, "is_replace_allowed", true);
            if (b.has("onesignal_id")) m.oneSignalId = J.str(b, "onesignal_id");
            if (b.has("player_id")) m.playerId = J.str(b, "player_id");
            if (b.has("default_shipping_address")) {
                int id = J.integer(b, "default_shipping_address", -1);
                if (m.address(id) == null) throw Reply.fail(400, "Adresse inconnue.", "default_shipping_address");
                m.defaultAddressId = id;
                m.cart.slotKey = null;
            }
        }
        return member(st, m);
    }

    static Object deleteMember(Store st, Req r) {
        Store.Member m = r.member();
        synchronized (st) {
            st.dropTokens(m);
            st.members.remove(m.id);
        }
        return null;
    }

    static JsonObject changePassword(Store st, Req r) throws IOException {
        Store.Member m = r.member();
        JsonObject b = r.body();
        String old = first(b, "old_password", "current_password");
        String pw = first(b, "new_password", "password");
        if (old == null || !old.equals(m.password)) throw Reply.fail(400, "Mot de passe actuel incorrect.", "old_password");
        if (pw == null || pw.length() < 6) throw Reply.fail(400, "Le mot de passe doit contenir au moins 6 caractères.", "new_password");
        synchronized (st) { m.password = pw; }
        return member(st, m);
    }

    static JsonObject changeEmail(Store st, Req r) throws IOException {
        Store.Member m = r.member();
        JsonObject b = r.body();
        String email = first(b, "email", "new_email");
        String password = first(b, "password");
        if (password != null && !password.equals(m.password)) throw Reply.fail(400, "Mot de passe incorrect.", "password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Reply.fail(400, "Adresse e-mail invalide.", "email");
        synchronized (st) {
            Store.Member other = st.memberByEmail(email);
            if (other != null && other != m) throw Reply.fail(400, "Cette adresse e-mail est déjà utilisée.", "email");
            m.email = email.trim();
        }
        return member(st, m);
    }

    /**
     * The catalogue variants of the member's delivery address (or of the address asked): home
     * delivery, or the canteen/kiosk of a work address, whose products may carry their own prices.
     */
    static JsonArray alternates(Store st, Req r) {
        Store.Member m = r.member();
        String addressId = r.query("address_id");
        JsonObject address = addressId == null ? m.defaultAddress() : m.address(Integer.parseInt(addressId));
        String key = r.query("alternate") != null ? r.query("alternate") : J.str(address, "main_alternate", "home");
        String name = "home".equals(key) ? "Livraison à domicile" : J.str(workAddress(st, key), "name", key);
        JsonArray out = new JsonArray();
        out.add(J.obj("key", key, "name", name, "filter", true));
        return out;
    }

    static JsonObject saveAddress(Store st, Req r, Integer id) throws IOException {
        Store.Member m = r.member();
        JsonObject b = r.body();
        String postal = J.str(b, "postal_code");
        if (postal == null || !postal.trim().matches("[0-9]{5}")) throw Reply.fail(400, "Code postal invalide.", "postal_code");
        if (J.str(b, "street", J.str(b, "address", "")).isBlank()) throw Reply.fail(400, "L'adresse est obligatoire.", "street");
        synchronized (st) {
            JsonObject a = id == null ? new JsonObject() : m.address(id);
            if (a == null) throw Reply.fail(404, "Adresse inconnue.");
            for (var e : b.entrySet()) if (!e.getKey().equals("id")) a.add(e.getKey(), e.getValue());
            if (id == null) {
                a.addProperty("id", st.newId());
                m.addresses.add(a);
            }
            a.addProperty("is_delivered", Slots.postalCode(st, postal.trim()) != null);
            int aid = J.integer(a, "id", 0);
            if (m.defaultAddressId == null || J.bool(b, "is_default", false)) m.defaultAddressId = aid;
            return a;
        }
    }

    static Object deleteAddress(Store st, Req r) {
        Store.Member m = r.member();
        int id = r.intParam("id");
        synchronized (st) {
            JsonObject a = m.address(id);
            if (a == null) throw Reply.fail(404, "Adresse inconnue.");
            m.addresses.remove(a);
            if (Integer.valueOf(id).equals(m.defaultAddressId)) {
                m.defaultAddressId = m.addresses.isEmpty() ? null : J.integer(m.addresses.get(0), "id", 0);
                m.cart.slotKey = null;
            }
        }
        return null;
    }

    /** Company addresses, canteens and kiosks, searched by name or town (from 3 letters). */
    static JsonObject workAddresses(Store st, Req r) {
        String q = r.query("q");
        String type = r.query("type");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : CatalogueApi.elements(st.seed.getAsJsonArray("work_addresses"))) {
            if (type != null && !type.equalsIgnoreCase(J.str(a, "type"))) continue;
            if (q != null && q.length() >= 3 && !Store.matches(J.str(a, "name", "") + " " + J.str(a, "city", ""), q)) continue;
            out.add(a);
        }
        return CatalogueApi.page(r, out, a -> a);
    }

    static JsonObject workAddress(Store st, String hash) {
        for (JsonObject a : CatalogueApi.elements(st.seed.getAsJsonArray("work_addresses"))) {
            if (J.str(a, "canteen_hash", "").equals(hash)) return a;
        }
        return null;
    }
}
