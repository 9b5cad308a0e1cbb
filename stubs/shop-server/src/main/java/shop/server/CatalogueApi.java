/* Part of the stand-in for the shop's HTTP API: bootstrap, catalogue, search, recipes, favourites. */
package shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import shop.server.ShopServer.Reply;
import shop.server.ShopServer.Req;

final class CatalogueApi {
    private CatalogueApi() { }

    static void register(ShopServer s) {
        Store st = s.store;
        s.route("GET", "config/bootstrap", r -> {
            // Edenred's page, where the member signs in to pay by meal voucher, is this server's.
            JsonObject b = st.bootstrap.deepCopy();
            for (JsonObject t : elements(b.getAsJsonArray("payement_detail_types"))) {
                if ("edenred".equals(J.str(t, "type"))) t.addProperty("url", r.server.baseUrl() + "edenred");
            }
            return b;
        });
        s.route("GET", "edenred", r -> Reply.bytes("text/html; charset=utf-8", ("<!doctype html><html><body><h1>Edenred</h1>"
            + "<p>Connectez-vous à votre compte Edenred.</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        s.route("GET", "categories", r -> page(r, categories(st, r.memberOrNull()), c -> c));
        s.route("GET", "categories/{id}/products", r -> productsOf(st, r, r.intParam("id")));
        s.route("GET", "banners", r -> page(r, elements(st.banners), b -> withImageUrl(s, b)));
        s.route("GET", "images/{name}", r -> Reply.bytes("image/png", placeholderPng()));
        s.route("GET", "products", r -> products(st, r));
        s.route("GET", "products/on-sale", r -> onSale(st, r));
        s.route("GET", "products/most-ordered", r -> ordered(st, r, false));
        s.route("GET", "products/frequently-ordered", r -> ordered(st, r, true));
        s.route("GET", "products/recommendations", r -> recommended(st, r));
        s.route("GET", "products/{id}", r -> Pricing.product(st, product(st, r.intParam("id"))));
        s.route("GET", "postal_codes/find", r -> postalCode(st, r));
        s.route("GET", "extra-categories", r -> extraCategories(st, r));
        s.route("GET", "search/products", r -> searchProducts(st, r));
        s.route("GET", "search/recipes", r -> searchRecipes(st, r));
        s.route("GET", "recettes/recipes", r -> rows(r, new ArrayList<>(st.recipes.values()), x -> recipe(st, x, r.memberOrNull())));
        s.route("GET", "recettes/recipes/{key}", r -> recipe(st, recipeOf(st, r.param("key")), r.memberOrNull()));
        s.route("GET", "recettes/recipes/{id}/products", r -> recipe(st, recipeOf(st, r.param("id")), r.memberOrNull()));
        s.route("GET", "recettes/recipes/purchased", r -> memberRecipes(st, r, true));
        s.route("GET", "recettes/recipes/favorites", r -> memberRecipes(st, r, false));
        s.route("POST", "recettes/recipes/{id}/favorite", r -> toggleFavoriteRecipe(st, r));
        s.route("POST", "recettes/recipes/{id}/buy", r -> CartApi.buyRecipe(st, r, recipeOf(st, r.param("id"))));
        s.route("GET", "code-promo/{code}/verify", r -> CartApi.verifyCode(st, r, r.param("code")));
        s.route("GET", "products/lists", r -> List.of(favourites(st, r.member())));
        s.route("GET", "products/lists/{listId}", r -> favourites(st, r.member()));
        s.route("POST", "products/lists/{listId}/products", r -> addFavourite(st, r));
        s.route("DELETE", "products/lists/{listId}/products/{productId}", r -> {
            Store.Member m = r.member();
            m.favourites.remove(r.intParam("productId"));
            return favourites(st, m);
        });
        s.route("DELETE", "products/lists/{listId}/products", r -> {
            Store.Member m = r.member();
            m.favourites.clear();
            return favourites(st, m);
        });
    }

    /** A banner whose image is a path of this server, with the image's full URL. */
    static JsonObject withImageUrl(ShopServer s, JsonObject banner) {
        String image = J.str(banner, "image", "");
        if (image.isEmpty() || image.startsWith("http")) return banner;
        JsonObject out = banner.deepCopy();
        out.addProperty("image", s.baseUrl() + image);
        return out;
    }

    /** The images the seed names: a plain light placeholder (the shop's pictures are not here). */
    static byte[] placeholderPng() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 320; x++) for (int y = 0; y < 120; y++) image.setRGB(x, y, 0xFFE8C2);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static List<JsonObject> elements(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    /**
     * A page of a list in the shape {count, next, previous, results}: by page (1-based, 20 a page)
     * when the request names a page, else by offset and limit. next/previous are full URLs of this
     * same request with the page moved.
     */
    static <T> JsonObject page(Req r, List<T> all, Function<T, Object> f) {
        boolean byPage = r.query("page") != null;
        int limit = Math.max(1, r.queryInt("limit", r.queryInt("per_page", 20)));
        int offset = byPage ? (Math.max(1, r.queryInt("page", 1)) - 1) * limit : Math.max(0, r.queryInt("offset", 0));
        int from = Math.min(offset, all.size());
        int to = Math.min(all.size(), from + limit);
        String next = to < all.size() ? r.urlWith(byPage ? "page" : "offset", String.valueOf(byPage ? offset / limit + 2 : to)) : null;
        String prev = from > 0 ? r.urlWith(byPage ? "page" : "offset", String.valueOf(byPage ? offset / limit : Math.max(0, from - limit))) : null;
        return J.obj("count", all.size(), "next", next, "previous", prev, "results", J.arr(all.subList(from, to), f));
    }

    static JsonObject product(Store st, int id) {
        JsonObject p = st.product(id);
        if (p == null) throw Reply.fail(404, "Product not found");
        return p;
    }

    /**
     * Categories that show: the tree, without hidden ones (the cutlery product's, for instance);
     * the past orders' one only for a member with a delivered order.
     */
    static List<JsonObject> categories(Store st, Store.Member m) {
        boolean delivered = m != null && m.orders.stream().anyMatch(o -> "delivered".equals(o.liveState()));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : elements(st.categories)) {
            if (!J.bool(c, "hidden", false) && (delivered || !"past_orders".equals(J.str(c, "type")))) out.add(categoryView(st, c, null));
        }
        return out;
    }

    private static JsonObject categoryView(Store st, JsonObject c, Integer parentId) {
        JsonObject out = c.deepCopy();
        out.addProperty("parent_id", parentId);
        int id = J.integer(c, "id", 0);
        JsonArray children = new JsonArray();
        JsonArray seedChildren = c.getAsJsonArray("children");
        if (seedChildren != null) for (JsonElement e : seedChildren) children.add(categoryView(st, e.getAsJsonObject(), id));
        out.add("children", children);
        out.addProperty("number_of_products", inCategory(st, id).size());
        out.addProperty("is_active", true);
        if (!out.has("content_url")) out.add("content_url", null);
        out.remove("hidden");
        return out;
    }

    /** The products of a category and its sub-categories. */
    static List<JsonObject> inCategory(Store st, int id) {
        Set<Integer> ids = st.categoryAndDescendants(id);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.products.values()) if (ids.contains(J.integer(p, "category_id", -1))) out.add(p);
        return out;
    }

    /** Sorts by price_asc or price_desc; else the shop's own order (most popular first). */
    static List<JsonObject> sorted(List<JsonObject> list, String sort) {
        List<JsonObject> out = new ArrayList<>(list);
        Comparator<JsonObject> c = "price_asc".equals(sort) || "price_desc".equals(sort)
            ? Comparator.comparingDouble(p -> J.num(p, "price", 0))
            : Comparator.comparingInt(p -> -J.integer(p, "popularity", 0));
        if ("price_desc".equals(sort)) c = c.reversed();
        out.sort(c);
        return out;
    }

    static JsonObject productsOf(Store st, Req r, int categoryId) {
        if (st.category(categoryId) == null) throw Reply.fail(404, "Category not found");
        return page(r, sorted(inCategory(st, categoryId), r.query("sort")), p -> Pricing.product(st, p));
    }

    /** Products by ids (in the order asked). */
    static JsonObject products(Store st, Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : String.valueOf(r.query("ids")).split(",")) {
            try {
                JsonObject p = st.product(Integer.parseInt(id.trim()));
                if (p != null) list.add(p);
            } catch (NumberFormatException ignored) { }
        }
        return page(r, list, p -> Pricing.product(st, p));
    }

    static JsonObject onSale(Store st, Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : st.products.values()) {
            if (!J.bool(p, "hidden", false) && (Pricing.activePromotion(p) != null || J.bool(p, "is_on_sale", false))) list.add(p);
        }
        return page(r, sorted(list, r.query("sort")), p -> Pricing.product(st, p));
    }

    /**
     * The signed-in member's products by how many units (most-ordered) or how many orders
     * (frequently-ordered) they had; a guest gets the shop's most popular.
     */
    static JsonObject ordered(Store st, Req r, boolean byOrders) {
        Store.Member m = r.memberOrNull();
        List<JsonObject> list = new ArrayList<>();
        if (m == null) {
            for (JsonObject p : sorted(new ArrayList<>(st.products.values()), null)) if (!J.bool(p, "hidden", false)) list.add(p);
        } else {
            java.util.Map<Integer, Integer> score = new java.util.HashMap<>();
            for (Store.Order o : m.orders) {
                if ("waiting_payment".equals(o.state)) continue;
                for (JsonElement e : o.cart.getAsJsonArray("products")) {
                    JsonObject it = e.getAsJsonObject();
                    int id = J.integer(it.getAsJsonObject("product"), "id", -1);
                    score.merge(id, byOrders ? 1 : J.integer(it, "quantity", 1), Integer::sum);
                }
            }
            score.entrySet().stream()
                .sorted((a, b) -> b.getValue() - a.getValue())
                .forEach(e -> { JsonObject p = st.product(e.getKey()); if (p != null && !J.bool(p, "hidden", false)) list.add(p); });
        }
        return page(r, list, p -> Pricing.product(st, p));
    }

    /**
     * Products to suggest with the member's cart: when it holds a meal part, the other parts
     * (desserts, drinks) first; then popular products of categories the cart has none of. In stock,
     * not in the cart, six at most.
     */
    static JsonObject recommended(Store st, Req r) {
        Store.Member m = r.memberOrNull();
        Set<Integer> inCart = new java.util.HashSet<>();
        Set<Integer> cartCategories = new java.util.HashSet<>();
        boolean meal = false;
        if (m != null) {
            for (Store.Line l : m.cart.lines) {
                JsonObject p = st.product(l.productId);
                if (p == null) continue;
                inCart.add(l.productId);
                cartCategories.add(J.integer(p, "category_id", -1));
                meal |= "main".equals(J.str(p, "formula_part_type")) || !l.formula.isEmpty();
            }
        }
        List<JsonObject> first = new ArrayList<>();
        List<JsonObject> then = new ArrayList<>();
        for (JsonObject p : sorted(new ArrayList<>(st.products.values()), null)) {
            int id = J.integer(p, "id", -1);
            if (J.bool(p, "hidden", false) || inCart.contains(id) || !st.inStock(p, 1)) continue;
            String part = J.str(p, "formula_part_type", "");
            if (meal && (part.equals("dessert") || part.equals("drink"))) first.add(p);
            else if (!cartCategories.contains(J.integer(p, "category_id", -1))) then.add(p);
        }
        first.addAll(then);
        return page(r, first.subList(0, Math.min(6, first.size())), p -> Pricing.product(st, p));
    }

    static JsonObject postalCode(Store st, Req r) {
        JsonObject zone = Slots.postalCode(st, r.query("postal_code"));
        if (zone == null) throw Reply.fail(404, "Nous ne livrons pas encore ce code postal.", "postal_code");
        return zone;
    }

    /**
     * The extra catalogue of a work address (its canteen's own categories, each with its products'
     * URL), named by the address' hash.
     */
    static JsonObject extraCategories(Store st, Req r) {
        JsonObject a = AccountApi.workAddress(st, r.query("hash"));
        if (a == null) throw Reply.fail(404, "Catalogue introuvable.");
        List<JsonObject> cats = new ArrayList<>();
        JsonArray ids = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("extra_category_ids")) {
            JsonObject c = categoryView(st, st.category(e.getAsInt()), null);
            c.addProperty("content_url", "categories/" + e.getAsInt() + "/products");
            cats.add(c);
            ids.add(String.valueOf(e.getAsInt()));
        }
        return J.obj("categories", J.arr(cats, c -> c),
            "sections", List.of(J.obj("name", J.str(a, "name"), "category_ids", ids)),
            "alternate", J.str(a, "main_alternate"));
    }

    // ---- search ----

    private static String q(Req r) {
        String q = r.query("q");
        return q == null ? "" : q;
    }

    static JsonObject searchProducts(Store st, Req r) {
        String q = q(r);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : st.products.values()) {
            if (J.bool(p, "hidden", false)) continue;
            JsonObject cat = st.category(J.integer(p, "category_id", -1));
            String text = J.str(p, "selling_name", "") + " " + J.str(p, "brand", "") + " " + J.str(p, "tags", "")
                + " " + (cat == null ? "" : J.str(cat, "name"));
            if (Store.matches(text, q)) hits.add(p);
        }
        return searchResult(r, sorted(hits, null), p -> Pricing.product(st, p), "products");
    }

    static JsonObject searchRecipes(Store st, Req r) {
        String q = q(r);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject x : st.recipes.values()) {
            if (Store.matches(J.str(x, "name", "") + " " + J.str(x, "description", "") + " " + J.str(x, "tags", ""), q)) hits.add(x);
        }
        return searchResult(r, hits, x -> recipe(st, x, r.memberOrNull()), "recipes");
    }

    /** A search page: the paginated shape plus page, per_page and the query's parameters. */
    private static <T> JsonObject searchResult(Req r, List<T> hits, Function<T, Object> f, String index) {
        JsonObject page = page(r, hits, f);
        page.addProperty("page", Math.max(1, r.queryInt("page", 1)));
        page.addProperty("nb_results_per_page", 20);
        page.add("query_params", J.obj("per_page", 20, "q", q(r), "original_q", q(r), "collection_name", index));
        return page;
    }

    // ---- recipes ----

    /** A recipe by id or by its key (slug). */
    static JsonObject recipeOf(Store st, String key) {
        for (JsonObject x : st.recipes.values()) {
            if (String.valueOf(J.integer(x, "id", 0)).equals(key) || J.str(x, "key", "").equals(key)) return x;
        }
        throw Reply.fail(404, "Recipe not found");
    }

    /** A page of recipes by offset and limit, in the {count, rows} shape the recipe lists read. */
    static <T> JsonObject rows(Req r, List<T> all, Function<T, Object> f) {
        int offset = Math.min(all.size(), Math.max(0, r.queryInt("offset", 0)));
        int limit = Math.max(1, r.queryInt("limit", 20));
        return J.obj("count", all.size(), "rows", J.arr(all.subList(offset, Math.min(all.size(), offset + limit)), f));
    }

    /**
     * A recipe with its ingredients' products; its price is what the default products cost for
     * its number of persons, and it is available when they are all in stock.
     */
    static JsonObject recipe(Store st, JsonObject x, Store.Member m) {
        JsonObject out = x.deepCopy();
        out.remove("tags");
        out.remove("key");
        double price = 0;
        boolean available = true;
        for (JsonElement e : out.getAsJsonArray("ingredients")) {
            for (JsonElement pe : e.getAsJsonObject().getAsJsonArray("products")) {
                JsonObject ip = pe.getAsJsonObject();
                JsonObject p = st.product(J.integer(ip, "id", -1));
                if (p == null) continue;
                ip.add("product", Pricing.product(st, p));
                if (J.bool(ip, "is_default", false)) {
                    price += st.price(p) * J.integer(ip, "quantity", 1);
                    available &= st.inStock(p, J.integer(ip, "quantity", 1));
                }
            }
        }
        out.addProperty("price", J.money(price));
        out.addProperty("is_available", available);
        out.addProperty("is_favorite", m != null && m.favoriteRecipes.contains(J.integer(x, "id", 0)));
        return out;
    }

    static JsonObject memberRecipes(Store st, Req r, boolean purchased) {
        Store.Member m = r.member();
        List<JsonObject> list = new ArrayList<>();
        for (int id : purchased ? m.purchasedRecipes : m.favoriteRecipes) {
            JsonObject x = st.recipes.get(id);
            if (x != null) list.add(x);
        }
        return rows(r, list, x -> recipe(st, x, m));
    }

    static JsonObject toggleFavoriteRecipe(Store st, Req r) {
        Store.Member m = r.member();
        JsonObject x = recipeOf(st, r.param("id"));
        int id = J.integer(x, "id", 0);
        if (!m.favoriteRecipes.remove(id)) m.favoriteRecipes.add(id);
        return recipe(st, x, m);
    }

    // ---- favourites (the member's product list) ----

    static JsonObject favourites(Store st, Store.Member m) {
        JsonArray products = new JsonArray();
        int order = 0;
        for (var e : m.favourites.entrySet()) {
            products.add(J.obj("product_id", String.valueOf(e.getKey()), "quantity", e.getValue(), "order", order++));
        }
        return J.obj("id", "favorites", "name", "Mes favoris", "order", 0, "products", products);
    }

    static JsonObject addFavourite(Store st, Req r) throws java.io.IOException {
        Store.Member m = r.member();
        JsonObject b = r.body();
        int id = J.integer(b, "product_id", J.integer(b, "product", -1));
        if (id < 0 && b.has("product_id")) id = Integer.parseInt(J.str(b, "product_id"));
        product(st, id);
        m.favourites.putIfAbsent(id, Math.max(1, J.integer(b, "quantity", 1)));
        return favourites(st, m);
    }
}
