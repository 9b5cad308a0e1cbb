/* Part of the stand-in for the shop's HTTP API: delivery slots, computed from the current date. */
package shop.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Slots {
    private Slots() { }

    /** Start hours of the two-hour windows of a day. */
    private static final int[] STARTS = {10, 12, 18, 20};
    private static final int[] LUNCH = {11, 12, 13};
    private static final int DAYS = 4;

    /** The delivery conditions of a postal code, or null where the shop does not deliver. */
    static JsonObject postalCode(Store store, String code) {
        for (JsonElement e : store.seed.getAsJsonArray("postal_codes")) {
            JsonObject p = e.getAsJsonObject();
            if (J.str(p, "postal_code", "").equals(code == null ? "" : code.trim())) return p;
        }
        return null;
    }

    /**
     * The bookable slots for an address: the next days' two-hour windows that have not started
     * yet; a canteen or kiosk gets one-hour lunch windows on weekdays, with no fee.
     */
    static List<JsonObject> forAddress(Store store, JsonObject address) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject zone = address == null ? null : postalCode(store, J.str(address, "postal_code"));
        if (zone == null || J.str(address, "closed_message") != null) return out;
        boolean canteen = isCanteen(address);
        if (canteen) zone = J.obj("postal_code", J.str(zone, "postal_code"), "shipping_fee", 0.0, "delivery_delay", 30);
        LocalDateTime earliest = LocalDateTime.now().plusMinutes(J.integer(zone, "delivery_delay", 60));
        for (int d = 0; d < DAYS; d++) {
            LocalDate day = LocalDate.now().plusDays(d);
            if (canteen && day.getDayOfWeek().getValue() >= 6) continue;
            for (int h : canteen ? LUNCH : STARTS) {
                LocalDateTime start = day.atTime(h, 0);
                if (start.isBefore(earliest)) continue;
                JsonObject slot = slot(start, canteen ? 1 : 2, zone);
                if (canteen) slot.addProperty("is_canteen", true);
                out.add(slot);
            }
        }
        return out;
    }

    /** Canteens, cafeterias and kiosks deliver at lunch on weekdays. */
    static boolean isCanteen(JsonObject address) {
        String type = J.str(address, "type", "");
        return type.equals("canteen") || type.equals("cafet") || type.equals("kiosk");
    }

    /** The slot of a key, as long as its window has not started. */
    static JsonObject byKey(Store store, String key, JsonObject address) {
        if (key == null) return null;
        for (JsonObject s : forAddress(store, address)) if (key.equals(J.str(s, "key"))) return s;
        return null;
    }

    static JsonObject slot(LocalDateTime start, int hours, Store store) {
        JsonElement first = store.seed.getAsJsonArray("postal_codes").get(0);
        return slot(start, hours, first.getAsJsonObject());
    }

    static JsonObject slot(LocalDateTime start, int hours, JsonObject zone) {
        LocalDateTime end = start.plusHours(hours);
        long from = Store.epochMillis(start);
        long to = Store.epochMillis(end);
        String window = start.getHour() + "h - " + end.getHour() + "h";
        String day = start.toLocalDate().equals(LocalDate.now()) ? "Aujourd'hui"
            : start.toLocalDate().equals(LocalDate.now().plusDays(1)) ? "Demain"
            : cap(start.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.FRANCE)) + " "
                + start.format(DateTimeFormatter.ofPattern("d MMMM", Locale.FRANCE));
        double fee = J.num(zone, "shipping_fee", 0);
        return J.obj(
            "key", (from / 1000) + "-" + (to / 1000),
            "value", from,
            "max_delivery_time", to,
            "text", day + ", " + window,
            "short_text", window,
            "fee", fee,
            "extra_fee", 0.0,
            "initial_price", fee,
            "min_free_fee", J.num(zone, "free_shipping_from_v2", 0),
            "min_paid_fee", J.num(zone, "paid_shipping_from_v2", 0),
            "max_orders_count", 20,
            "info1", 0,
            "info2", 0,
            "is_canteen", false,
            "is_speed", false,
            "tranquility_allowed", J.bool(zone, "tranquility_allowed", false),
            "pickup_info", null,
            "pickup_text", null,
            "description", "Livraison " + day.toLowerCase(Locale.FRANCE) + " entre " + window,
            "is_offert", fee == 0,
            "offert_text", fee == 0 ? "Offerte" : null);
    }

    private static String cap(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
