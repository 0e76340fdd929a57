// Part of the stand-in backend (stubs/): earnings from the driver's ended rides, trip fare details, the wallet
// (the company's share of each ride is owed, a top-up pays it), and the keys of the card-payment orders.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

public class EarningRoutes {
    static final double COMPANY_SHARE = 0.2;
    private final StubServer server;
    private final Map<String, PrivateKey> orderKeys = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    private final Set<String> recordedOrders = new HashSet<>();

    EarningRoutes(StubServer server) {
        this.server = server;
    }

    static long companyShare(long fare) {
        return Math.round(fare * COMPANY_SHARE);
    }

    /** Adds an entry to the driver's wallet history. */
    static void walletEntry(JSONObject driver, String type, long amount, String crn) throws org.json.JSONException {
        if (!driver.has("wallet")) driver.put("wallet", new JSONArray());
        driver.getJSONArray("wallet").put(new JSONObject().put("entry_type", type).put("created_at", BookingRoutes.now())
                .put("amount", amount).put("crn", crn == null ? JSONObject.NULL : crn));
    }

    static long walletBalance(JSONObject driver) {
        long balance = 0;
        JSONArray wallet = driver.optJSONArray("wallet");
        for (int i = 0; wallet != null && i < wallet.length(); i++) {
            JSONObject entry = wallet.optJSONObject(i);
            balance += entry.optString("entry_type").equals("credit") ? entry.optLong("amount") : -entry.optLong("amount");
        }
        return balance;
    }

    /** The card-payment page tells the server that an order is paid (a test's own call: the page is not rebuilt). */
    public synchronized void orderPaid(String orderId) {
        paidOrders.add(orderId);
    }

    /** Decrypts what the app encrypted with an order's public key. */
    public synchronized String decrypt(String orderId, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, orderKeys.get(orderId));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** The public key of an order, as get_rsa gives it; a new pair is made for a new order. */
    public synchronized String publicKey(String orderId) throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        orderKeys.put(orderId, pair.getPrivate());
        return Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
    }

    void register() {
        server.route("GET", "drivers/earnings", request -> {
            JSONObject driver = server.requireDriver(request);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String today = day.format(new java.util.Date());
            long weekStart = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
            int todayCount = 0, weekCount = 0;
            long todayFare = 0, weekFare = 0;
            JSONObject weekly = new JSONObject();
            for (JSONObject booking : server.bookings.bookings.values()) {
                if (booking.optInt("driver_id") != driver.getInt("id") || !booking.getString("booking_status").equals("Ended")) continue;
                java.util.Date ended = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(booking.getString("end_time"));
                if (ended.getTime() < weekStart) continue;
                long fare = booking.getLong("total_fare");
                weekCount++;
                weekFare += fare;
                String date = day.format(ended);
                if (date.equals(today)) {
                    todayCount++;
                    todayFare += fare;
                }
                if (!weekly.has(date)) weekly.put(date, new JSONArray());
                weekly.getJSONArray(date).put(new JSONObject().put("id", booking.getInt("id")).put("crn", booking.getString("crn"))
                        .put("updated_at", booking.getString("updated_at")).put("pick_address", booking.getString("pick_address"))
                        .put("drop_address", booking.getString("drop_address")).put("total_fare", fare)
                        .put("user_name", booking.getString("user_name")).put("user_profile_photo", booking.getString("user_profile_photo"))
                        .put("distance", String.format("%.1f km", booking.getDouble("distance_m") / 1000)));
            }
            return new StubServer.Reply(new JSONObject().put("wallet_balance", walletBalance(driver))
                    .put("today_earnings", new JSONArray().put(new JSONObject().put("booking_count", todayCount).put("fare", todayCount == 0 ? JSONObject.NULL : todayFare)))
                    .put("weekly_earnings", new JSONArray().put(new JSONObject().put("booking_count", weekCount).put("fare", weekCount == 0 ? JSONObject.NULL : weekFare)))
                    .put("weekly_bookings", weekly), null);
        });

        server.route("POST", "drivers/trip_fair_detail", request -> {
            JSONObject driver = server.requireDriver(request);
            for (JSONObject booking : server.bookings.bookings.values()) {
                if (booking.optInt("driver_id") == driver.getInt("id") && request.body.optString("booking_crn").equals(booking.optString("crn"))) {
                    long fare = booking.getLong("total_fare"), share = companyShare(fare);
                    return new StubServer.Reply(new JSONObject().put("distance", String.format("%.1f km", booking.getDouble("distance_m") / 1000))
                            .put("total_fare", String.valueOf(fare)).put("driver_earning", String.valueOf(fare - share))
                            .put("zybo_earning", String.valueOf(share)).put("cab_category_name", driver.getJSONObject("vehicle").optString("name"))
                            .put("payment_mode", booking.getString("payment_mode")), null);
                }
            }
            throw new StubServer.Failure(404, "Trip not found");
        });

        server.route("GET", "wallet_histories", request -> {
            JSONObject driver = server.requireDriver(request);
            JSONArray wallet = driver.optJSONArray("wallet");
            return new StubServer.Reply(new JSONObject().put("bookings", wallet == null ? new JSONArray() : wallet), null);
        });

        server.route("POST", "wallet_histories/add_balance", request -> {
            JSONObject driver = server.requireDriver(request);
            String orderId = request.body.optString("order_id");
            if (!paidOrders.contains(orderId) || !"Success".equals(request.body.optString("payment_status"))) {
                throw new StubServer.Failure(422, "The payment of this order is not confirmed");
            }
            if (!recordedOrders.add(orderId)) throw new StubServer.Failure(409, "This payment is already recorded");
            walletEntry(driver, "credit", Long.parseLong(request.body.getString("amount")), null);
            return new StubServer.Reply(new JSONObject().put("message", "Balance added").put("wallet_balance", walletBalance(driver)), null);
        });

        server.route("GET", "payments/get_rsa", request -> {
            server.requireDriver(request);
            String orderId = request.query.get("order_id");
            if (orderId == null || orderId.isEmpty()) throw new StubServer.Failure(422, "order_id is missing");
            return new StubServer.Reply(new JSONObject().put("rsa_key", publicKey(orderId)), null);
        });

        server.route("GET", "payments/saved_cards", request -> {
            server.requireDriver(request);
            return new StubServer.Reply(new JSONObject().put("cards", new JSONArray()), null);
        });
    }
}
