// Part of the stand-in backend (stubs/): the driver's ratings from the riders, trip history, profile and password.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

class ProfileRoutes {

    static void register(StubServer server) {
        server.route("GET", "drivers/my_ratings", request -> {
            JSONObject driver = server.requireDriver(request);
            int[] stars = new int[6];
            int count = 0;
            double sum = 0;
            JSONArray reviews = new JSONArray();
            for (JSONObject booking : server.bookings.bookings.values()) {
                JSONObject rating = booking.optJSONObject("rating");
                if (booking.optInt("driver_id") != driver.getInt("id") || rating == null) continue;
                int value = rating.getInt("rating");
                stars[value]++;
                count++;
                sum += value;
                reviews.put(new JSONObject().put("id", booking.getInt("id")).put("user_id", booking.getInt("user_id"))
                        .put("name", booking.getString("user_name")).put("review", rating.getString("review"))
                        .put("rating", value).put("created_at", rating.getString("created_at"))
                        .put("profile_pic", booking.opt("user_profile_photo")));
            }
            String[] keys = {null, "one_star_rating", "two_star_rating", "three_star_rating", "four_star_rating", "five_star_rating"};
            JSONObject reply = new JSONObject().put("avg_ratings", count == 0 ? 0 : Math.round(sum / count * 10) / 10.0)
                    .put("total_users", count).put("all_ratings", reviews);
            for (int star = 1; star <= 5; star++) reply.put(keys[star], stars[star]);
            return new StubServer.Reply(reply, null);
        });

        server.route("GET", "drivers/my_rides", request -> {
            JSONObject driver = server.requireDriver(request);
            JSONArray rides = new JSONArray();
            for (JSONObject booking : server.bookings.bookings.values()) {
                if (booking.optInt("driver_id") != driver.getInt("id") || booking.optBoolean("cleared")) continue;
                JSONObject ride = new JSONObject();
                for (String key : new String[]{"id", "user_id", "booking_status", "pick_address", "pick_latitude", "pick_longitude",
                        "drop_address", "drop_latitude", "drop_longitude", "user_name"}) {
                    ride.put(key, booking.get(key));
                }
                rides.put(ride.put("updated_at", booking.optString("updated_at", BookingRoutes.now()))
                        .put("profile_pic", booking.getString("user_profile_photo")).put("car_name", driver.getJSONObject("vehicle").optString("name")));
            }
            return new StubServer.Reply(new JSONObject().put("bookings", rides), null);
        });

        server.route("POST", "driver_trips/cleartrip", request -> {
            JSONObject driver = server.requireDriver(request);
            for (JSONObject booking : server.bookings.bookings.values()) {
                if (booking.optInt("driver_id") == driver.getInt("id")) booking.put("cleared", true);
            }
            return new StubServer.Reply(new JSONObject().put("message", "Trip history cleared"), null);
        });

        server.route("(GET|PATCH)", "drivers/(\\d+)", request -> {
            JSONObject driver = server.requireDriver(request);
            if (driver.getInt("id") != Integer.parseInt(request.path.group(1))) throw new StubServer.Failure(403, "Not your profile");
            if (request.method.equals("PATCH")) {
                for (String key : new String[]{"name", "email", "phone_number", "profile_photo"}) {
                    if (request.body.has(key)) driver.put(key, request.body.getString(key));
                }
                String categoryId = request.body.optString("vehicle_attributes[category_id]", null);
                if (categoryId != null) {
                    String[] category = SignUpRoutes.category(categoryId);
                    driver.getJSONObject("vehicle").put("id", Integer.parseInt(category[0])).put("name", category[1]);
                }
            }
            JSONObject reply = new JSONObject(driver.toString());
            reply.remove("password");
            reply.remove("wallet");
            return new StubServer.Reply(reply.put("message", request.method.equals("PATCH") ? "Profile updated" : "Profile"), null);
        });

        server.route("PUT", "drivers/update_password", request -> {
            JSONObject driver = server.requireDriver(request);
            String password = request.body.optString("password");
            if (!driver.getString("password").equals(request.body.optString("old_password"))) {
                throw new StubServer.Failure(422, "Current password is wrong");
            }
            if (password.length() < 6 || !password.equals(request.body.optString("password_confirmation"))) {
                throw new StubServer.Failure(422, "New password is not valid");
            }
            driver.put("password", password);
            server.tokens.values().removeIf(id -> id == driver.optInt("id"));
            return new StubServer.Reply(new JSONObject().put("message", "Password changed"), null);
        });
    }
}
