// Part of the stand-in backend (stubs/): bookings. The rider's own app is not rebuilt: bookRide and cancelByRider
// do what it would, and give the data of the push (FCM, not rebuilt either) the server would send the driver.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BookingRoutes {
    private static final double EARTH_RADIUS_M = 6_371_000, SPEED_M_PER_S = 25_000 / 3600.0;
    final Map<Integer, JSONObject> bookings = new LinkedHashMap<>();
    private final StubServer server;
    private int nextBookingId = 1, nextRiderId = 1;

    BookingRoutes(StubServer server) {
        this.server = server;
    }

    /** Metres between two points on the earth. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }

    /** Distance and duration texts and values of a trip, as a distance-matrix element. */
    static JSONObject tripElement(double meters) throws JSONException {
        // Always whole minutes here, at least 1, ending in "mins"; the Distance Matrix API writes
        // "1 min" and hours as "1 hour 5 mins".
        long seconds = Math.round(meters / SPEED_M_PER_S);
        return new JSONObject().put("status", "OK")
                .put("distance", new JSONObject().put("text", String.format("%.1f km", meters / 1000)).put("value", Math.round(meters)))
                .put("duration", new JSONObject().put("text", Math.max(1, seconds / 60) + " mins").put("value", seconds));
    }

    /**
     * A rider books a ride: the server keeps the booking, offers it to the drivers, and gives the data of
     * the "wants a ride" push. The rider's start code is kept with the booking.
     */
    public synchronized Map<String, String> bookRide(String riderName, String riderPhone, double pickLat, double pickLng,
                                                     String pickAddress, double dropLat, double dropLng, String dropAddress) {
        try {
            int id = nextBookingId++;
            double meters = distance(pickLat, pickLng, dropLat, dropLng);
            JSONObject booking = new JSONObject().put("id", id).put("booking_status", "requested").put("is_start", false)
                    .put("user_id", nextRiderId++).put("user_name", riderName).put("user_phone_number", riderPhone)
                    .put("user_email", riderName.toLowerCase().replace(' ', '.') + "@rider.example")
                    .put("user_profile_photo", server.baseAddress() + "riders/photo.png")
                    .put("pick_address", pickAddress).put("pick_latitude", String.valueOf(pickLat)).put("pick_longitude", String.valueOf(pickLng))
                    .put("drop_address", dropAddress).put("drop_latitude", String.valueOf(dropLat)).put("drop_longitude", String.valueOf(dropLng))
                    .put("distance_m", meters).put("payment_mode", "cash")
                    .put("otp", String.format("%04d", new java.util.Random().nextInt(10_000)));
            bookings.put(id, booking);
            Map<String, String> push = new HashMap<>();
            push.put("message", "wants a ride");
            push.put("user_id", String.valueOf(booking.getInt("user_id")));
            push.put("user_name", riderName);
            push.put("mobile", riderPhone);
            push.put("lat", String.valueOf(pickLat));
            push.put("long", String.valueOf(pickLng));
            push.put("Dlatitude", String.valueOf(dropLat));
            push.put("Dlongitude", String.valueOf(dropLng));
            push.put("pick_address", pickAddress);
            push.put("drop_address", dropAddress);
            push.put("booking", new JSONObject().put("id", id).toString());
            push.put("time", new JSONObject().put("elements", new org.json.JSONArray().put(tripElement(meters))).toString());
            return push;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rider cancels: the booking ends, and the driver gets the "UserCancelBooking" push with this data. */
    public synchronized Map<String, String> cancelByRider(int bookingId) {
        try {
            bookings.get(bookingId).put("booking_status", "cancelled");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Map<String, String> push = new HashMap<>();
        push.put("type", "UserCancelBooking");
        push.put("alert", "The rider cancelled the ride");
        push.put("booking_id", String.valueOf(bookingId));
        return push;
    }

    public synchronized JSONObject booking(int id) {
        return bookings.get(id);
    }

    JSONObject ownBooking(StubServer.Request request, JSONObject driver) throws JSONException {
        JSONObject booking = bookings.get(Integer.parseInt(request.path.group(1)));
        if (booking == null || booking.optInt("driver_id") != driver.getInt("id")) throw new StubServer.Failure(404, "Booking not found");
        return booking;
    }

    void register() {
        registerRide();
        server.route("POST", "bookings/(\\d+)/accept", request -> {
            JSONObject driver = server.requireDriver(request);
            JSONObject booking = bookings.get(Integer.parseInt(request.path.group(1)));
            if (booking == null || !booking.getString("booking_status").equals("requested")) {
                throw new StubServer.Failure(422, "This ride is no longer available");
            }
            booking.put("booking_status", "accepted").put("driver_id", driver.getInt("id")).put("updated_at", now());
            JSONObject rider = new JSONObject().put("fullname", booking.getString("user_name"))
                    .put("user_phone_number", booking.getString("user_phone_number")).put("UserEmail", booking.getString("user_email"))
                    .put("imag", new JSONObject().put("url", booking.getString("user_profile_photo")));
            return new StubServer.Reply(new JSONObject().put("message", new JSONObject().put("id", booking.getInt("id"))
                    .put("user_id", booking.getInt("user_id")).put("driver_id", driver.getInt("id")).put("user_info", rider)), null);
        });

        server.route("GET", "drivers/active_booking", request -> {
            JSONObject driver = server.requireDriver(request);
            for (JSONObject booking : bookings.values()) {
                String status = booking.getString("booking_status");
                if (booking.optInt("driver_id") == driver.getInt("id") && (status.equals("accepted") || status.equals("Started"))) {
                    JSONObject reply = new JSONObject(booking.toString());
                    reply.remove("otp");
                    double meters = booking.getDouble("distance_m");
                    reply.put("message", "Active booking").put("total_fare", fare(meters))
                            .put("min_time", tripElement(meters).getJSONObject("duration").getString("text"));
                    return new StubServer.Reply(reply, null);
                }
            }
            throw new StubServer.Failure(404, "No active bookings available");
        });

        server.route("PUT", "drivers/update_status", request -> {
            JSONObject driver = server.requireDriver(request);
            boolean online = Boolean.parseBoolean(request.body.optString("is_online"));
            driver.put("is_online", online).put("lat", request.body.optDouble("lat", 0)).put("long", request.body.optDouble("long", 0));
            return new StubServer.Reply(new JSONObject().put("message", online ? "Driver duty On" : "Driver duty Off"), null);
        });

        // Signing out is done once the token no longer works, so an unknown token signs out too.
        server.route("DELETE", "drivers/sign_out", request -> {
            server.tokens.remove(request.token);
            return new StubServer.Reply(new JSONObject().put("message", "Signed out"), null);
        });
    }

    /** The rider's app reports the driver at the pickup: the data of the "DriverReachedPickup" push. */
    public Map<String, String> reachedPickup(int bookingId) {
        Map<String, String> push = new HashMap<>();
        push.put("type", "DriverReachedPickup");
        push.put("booking_id", String.valueOf(bookingId));
        return push;
    }

    /** The data of the "DriverReachedDrop" push, sent when the driver is at the drop point. */
    public Map<String, String> reachedDrop(int bookingId) {
        Map<String, String> push = reachedPickup(bookingId);
        push.put("type", "DriverReachedDrop");
        return push;
    }

    /** The rider rates the ride, from 1 to 5 stars, with a review. */
    public synchronized void rateRide(int bookingId, int stars, String review) {
        try {
            bookings.get(bookingId).put("rating", new JSONObject().put("rating", stars).put("review", review).put("created_at", now()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", java.util.Locale.US).format(new java.util.Date());
    }

    void registerRide() {
        server.route("POST", "bookings/(\\d+)/start", request -> {
            JSONObject booking = ownBooking(request, server.requireDriver(request));
            if (!booking.getString("booking_status").equals("accepted")) throw new StubServer.Failure(422, "The ride cannot start now");
            if (!booking.getString("otp").equals(request.body.optString("otp"))) throw new StubServer.Failure(422, "Invalid code");
            booking.put("booking_status", "Started").put("is_start", true).put("ride_started_at", now());
            JSONObject reply = new JSONObject().put("message", "Ride started");
            for (String key : new String[]{"pick_latitude", "pick_longitude", "drop_latitude", "drop_longitude"}) reply.put(key, booking.get(key));
            return new StubServer.Reply(reply, null);
        });

        server.route("POST", "bookings/(\\d+)/end_ride", request -> {
            JSONObject driver = server.requireDriver(request);
            JSONObject booking = ownBooking(request, driver);
            if (!booking.getString("booking_status").equals("Started")) throw new StubServer.Failure(422, "The ride has not started");
            String end = now();
            booking.put("booking_status", "Ended").put("end_time", end).put("updated_at", end)
                    .put("total_fare", fare(booking.getDouble("distance_m"))).put("crn", "CRN" + (100000 + booking.getInt("id")));
            // The rider paid the driver in cash: the driver owes the company its share.
            EarningRoutes.walletEntry(driver, "debit", EarningRoutes.companyShare(booking.getLong("total_fare")), booking.getString("crn"));
            JSONObject reply = new JSONObject(booking.toString());
            reply.remove("otp");
            reply.put("message", "Ride ended").put("trip_id", booking.getInt("id")).put("user_name", booking.getString("user_name"))
                    .put("name", driver.getJSONObject("vehicle").optString("name")).put("fine", 0).put("payment_status", false)
                    .put("distance", String.format("%.1f", booking.getDouble("distance_m") / 1000)).put("created_at", booking.getString("ride_started_at"))
                    .put("total_fare", String.valueOf(booking.getLong("total_fare"))).put("driver_profile_picture", driver.optString("profile_photo"));
            return new StubServer.Reply(reply, null);
        });

        server.route("POST", "bookings/(\\d+)/cancel_by_driver", request -> {
            JSONObject booking = ownBooking(request, server.requireDriver(request));
            String status = booking.getString("booking_status");
            if (!status.equals("accepted") && !status.equals("Started")) throw new StubServer.Failure(422, "The ride cannot be cancelled now");
            booking.put("booking_status", "cancelled").put("cancelled_reason", request.body.optString("cancelled_reason"));
            return new StubServer.Reply(new JSONObject().put("message", "Booking cancelled"), null);
        });

        // The directions a map service would give: a straight route between the two points.
        server.route("(GET|POST)", "directions/json", request -> {
            // Origin and destination must be "lat,lng" here; an address, which the Directions API
            // accepts, fails to parse.
            String[] from = request.query.get("origin").split(","), to = request.query.get("destination").split(",");
            double lat1 = Double.parseDouble(from[0]), lng1 = Double.parseDouble(from[1]);
            double lat2 = Double.parseDouble(to[0]), lng2 = Double.parseDouble(to[1]);
            JSONObject leg = tripElement(distance(lat1, lng1, lat2, lng2));
            leg.remove("status");
            String points = encodePolyline(lat1, lng1, lat2, lng2, 10);
            // Unlike the Directions API, the leg has no start_location or end_location, and one
            // step covers the whole line.
            leg.put("start_address", request.query.get("origin")).put("end_address", request.query.get("destination"))
                    .put("steps", new org.json.JSONArray().put(new JSONObject().put("polyline", new JSONObject().put("points", points))));
            JSONObject route = new JSONObject().put("legs", new org.json.JSONArray().put(leg))
                    .put("overview_polyline", new JSONObject().put("points", points));
            return new StubServer.Reply(new JSONObject().put("status", "OK").put("routes", new org.json.JSONArray().put(route)), null);
        });
    }

    /** The points of a straight line, in the encoded polyline format of map services. */
    static String encodePolyline(double lat1, double lng1, double lat2, double lng2, int segments) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (int i = 0; i <= segments; i++) {
            long lat = Math.round((lat1 + (lat2 - lat1) * i / segments) * 1e5), lng = Math.round((lng1 + (lng2 - lng1) * i / segments) * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    out.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                out.append((char) (value + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    /** The fare of a trip: a base of 50 and 12 a kilometre. */
    static long fare(double meters) {
        return Math.round(50 + 12 * meters / 1000);
    }
}
