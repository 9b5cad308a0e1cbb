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
        JsonObject card = null;
        for (var c : OrderApi.cards(m, m.paymentProvider)) if (J.bool(c.getAsJsonObject(), "is_default", false)) card = c.getAsJsonObject();
        long placed = m.orders.stream().filter(o -> !"waiting_payment".equals(o.state)).count();
        JsonArray promoCodes = placed == 0 ? st.seed.getAsJsonArray("welcome_promo_codes") : new JsonArray();
        return J.obj(
            "id", m.id,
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
            "nb_orders", placed,
            "credits", J.money(m.credits),
            "referral_code", m.referralCode,
            "main_psp", m.paymentProvider,
            "hash", "m" + m.id,
            "default_shipping_address", m.defaultAddress(),
            "default_credit_card", card,
            "promo_codes", promoCodes);
    }

    private static boolean isEmail(String s) {
        return s != null && s.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static void checkPassword(String pw, String field) {
        if (pw == null || pw.length() < 6) throw Reply.fail(400, "Le mot de passe doit contenir au moins 6 caractères.", field);
    }

    static JsonObject login(Store st, Req r) throws IOException {
        JsonObject b = r.body();
        Store.Member m = st.memberByEmail(J.str(b, "email"));
        String password = J.str(b, "password");
        if (m == null || password == null || !password.equals(m.password)) {
            throw Reply.fail(400, "Identifiant ou mot de passe incorrect.", "non_field_errors");
        }
        return J.obj("token", st.newToken(m));
    }

    /** Signs up; a sponsor's e-mail makes the new member its godson. */
    static JsonObject signUp(Store st, Req r) throws IOException {
        JsonObject b = r.body();
        String email = J.str(b, "email");
        String password = J.str(b, "password");
        if (!isEmail(email)) throw Reply.fail(400, "Adresse e-mail invalide.", "email");
        checkPassword(password, "password");
        Store.Member m;
        if (st.memberByEmail(email) != null) throw Reply.fail(400, "Un compte existe déjà avec cette adresse e-mail.", "email");
        m = new Store.Member();
        m.id = st.newId();
        m.email = email.trim();
        m.password = password;
        m.birthdate = J.str(b, "birthdate");
        m.optinEmail = J.bool(b, "optin", false);
        m.optinSms = m.optinEmail;
        m.referralCode = "PARRAIN" + m.id;
        Store.Member sponsor = st.memberByEmail(J.str(b, "sponsor_email"));
        if (sponsor != null) sponsor.godsons.add(J.obj("email", m.email, "firstname", "", "has_ordered", false));
        st.members.put(m.id, m);
        return J.obj("token", st.newToken(m));
    }

    /** Starts a password reset: the link (uid and token) that the e-mail would carry is kept in resetTokens. */
    static Object forgotPassword(Store st, Req r) throws IOException {
        Store.Member m = st.memberByEmail(J.str(r.body(), "email"));
        if (m != null) st.resetTokens.put(UUID.randomUUID().toString().replace("-", ""), m.id);
        return J.obj("message", "Si un compte existe pour cette adresse, un e-mail a été envoyé.");
    }

    static Object resetPassword(Store st, Req r) throws IOException {
        JsonObject b = r.body();
        String token = J.str(b, "token");
        String password = J.str(b, "new_password");
        Integer id = token == null ? null : st.resetTokens.get(token);
        if (id == null || !String.valueOf(id).equals(J.str(b, "uid"))) throw Reply.fail(400, "Lien invalide ou expiré.", "token");
        checkPassword(password, "new_password");
        Store.Member m = st.members.get(id);
        m.password = password;
        st.resetTokens.remove(token);
        st.dropTokens(m);
        return J.obj("message", "Mot de passe modifié.");
    }

    static JsonObject updateMember(Store st, Req r) throws IOException {
        Store.Member m = r.member();
        JsonObject b = r.body();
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
        if (b.has("onesignal_player_id")) m.oneSignalPlayerId = J.str(b, "onesignal_player_id");
        if (b.has("default_shipping_address")) {
            int id = J.integer(b, "default_shipping_address", -1);
            if (m.address(id) == null) throw Reply.fail(400, "Adresse inconnue.", "default_shipping_address");
            m.defaultAddressId = id;
            m.cart.slotKey = null;
        }
        return member(st, m);
    }

    static Object deleteMember(Store st, Req r) {
        Store.Member m = r.member();
        st.dropTokens(m);
        st.members.remove(m.id);
        return null;
    }

    static JsonObject changePassword(Store st, Req r) throws IOException {
        Store.Member m = r.member();
        JsonObject b = r.body();
        if (!m.password.equals(J.str(b, "old_password"))) throw Reply.fail(400, "Mot de passe actuel incorrect.", "old_password");
        checkPassword(J.str(b, "new_password"), "new_password");
        m.password = J.str(b, "new_password");
        return member(st, m);
    }

    static JsonObject changeEmail(Store st, Req r) throws IOException {
        Store.Member m = r.member();
        JsonObject b = r.body();
        String email = J.str(b, "email");
        if (!String.valueOf(email).equals(J.str(b, "email_confirmation"))) throw Reply.fail(400, "Les deux adresses e-mail diffèrent.", "email_confirmation");
        if (!isEmail(email)) throw Reply.fail(400, "Adresse e-mail invalide.", "email");
        Store.Member other = st.memberByEmail(email);
        if (other != null && other != m) throw Reply.fail(400, "Cette adresse e-mail est déjà utilisée.", "email");
        m.email = email.trim();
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

    /** Adds or changes an address; the first one becomes the delivery address. */
    static JsonObject saveAddress(Store st, Req r, Integer id) throws IOException {
        Store.Member m = r.member();
        JsonObject b = r.body();
        String postal = J.str(b, "postal_code", "").trim();
        if (!postal.matches("[0-9]{5}")) throw Reply.fail(400, "Code postal invalide.", "postal_code");
        if (J.str(b, "street", "").isBlank()) throw Reply.fail(400, "L'adresse est obligatoire.", "street");
        JsonObject a = id == null ? new JsonObject() : m.address(id);
        if (a == null) throw Reply.fail(404, "Adresse inconnue.");
        for (var e : b.entrySet()) if (!e.getKey().equals("id") && !e.getValue().isJsonNull()) a.add(e.getKey(), e.getValue());
        if (id == null) {
            a.addProperty("id", st.newId());
            m.addresses.add(a);
        }
        if (!a.has("type")) a.addProperty("type", "home");
        if (!a.has("main_alternate")) a.addProperty("main_alternate", "home");
        a.addProperty("is_missing_delivery_info", Slots.postalCode(st, postal) == null);
        if (m.defaultAddressId == null) m.defaultAddressId = J.integer(a, "id", 0);
        return a;
    }

    static Object deleteAddress(Store st, Req r) {
        Store.Member m = r.member();
        int id = r.intParam("id");
        JsonObject a = m.address(id);
        if (a == null) throw Reply.fail(404, "Adresse inconnue.");
        m.addresses.remove(a);
        if (Integer.valueOf(id).equals(m.defaultAddressId)) {
            m.defaultAddressId = m.addresses.isEmpty() ? null : J.integer(m.addresses.get(0), "id", 0);
            m.cart.slotKey = null;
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

    static JsonObject workAddressOfCanteen(Store st, String canteenId) {
        for (JsonObject a : CatalogueApi.elements(st.seed.getAsJsonArray("work_addresses"))) {
            if (J.str(a, "canteen_id", "").equals(canteenId)) return a;
        }
        return null;
    }

    static JsonObject workAddress(Store st, String hash) {
        for (JsonObject a : CatalogueApi.elements(st.seed.getAsJsonArray("work_addresses"))) {
            if (J.str(a, "hash", "").equals(hash)) return a;
        }
        return null;
    }
}
