// Part of the stand-in backend (stubs/): signing a driver up with a verified phone, vehicle categories, the
// vehicle documents, and the static pages.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

class SignUpRoutes {
    static final String[] DOCUMENTS = {"pan_card", "driving_license", "profile_photo", "registration_certificate",
            "police_verification", "insurance", "aadhar_card", "polution"};
    static final String[][] CATEGORIES = {{"1", "Sedan"}, {"2", "Hatchback"}, {"3", "SUV"}};

    /** The server's category with this id; 422 for an unknown one. */
    static String[] category(String id) {
        for (String[] category : CATEGORIES) {
            if (category[0].equals(id)) return category;
        }
        throw new StubServer.Failure(422, "Unknown vehicle category");
    }

    static void register(StubServer server) {
        Set<String> verifiedPhones = new HashSet<>();

        server.route("POST", "drivers/check_username", request -> {
            if (server.driverByField("user_name", request.body.optString("user_name")) != null) {
                throw new StubServer.Failure(409, "username already exists");
            }
            return new StubServer.Reply(new JSONObject().put("message", "available"), null);
        });

        server.route("POST", "generate_otp", request -> {
            StubServer.CodeSession session = server.sendCode(request.body.optString("phone"), "sign_up", null);
            return new StubServer.Reply(new JSONObject().put("message", "Code sent").put("session_id", session.id), null);
        });

        server.route("POST", "verify_otp", request -> {
            String sessionId = request.body.optString("session_id");
            StubServer.CodeSession session = server.sessions.get(sessionId);
            if (session == null || !session.purpose.equals("sign_up") || !session.code.equals(request.body.optString("code"))) {
                throw new StubServer.Failure(422, "Invalid code");
            }
            server.sessions.remove(sessionId);
            verifiedPhones.add(session.phone);
            return new StubServer.Reply(new JSONObject().put("message", "Phone number verified"), null);
        });

        server.route("POST", "drivers", request -> {
            JSONObject body = request.body;
            String phone = body.optString("phone_number");
            if (server.driverByField("user_name", body.optString("user_name")) != null) {
                throw new StubServer.Failure(409, "username already exists");
            }
            if (server.driverByField("phone_number", phone) != null) {
                throw new StubServer.Failure(422, "Phone number already registered!");
            }
            if (!verifiedPhones.remove(phone)) throw new StubServer.Failure(422, "Phone number is not verified");
            JSONObject driver = server.addDriver(body.optString("user_name"), body.optString("password"), body.optString("name"),
                    phone, body.optString("city"), false, false);
            // The vehicle has no category, colour or registration until the driver gives them.
            driver.put("email", body.optString("email")).put("vehicle", new JSONObject());
            JSONObject reply = server.login(driver, "Registered successfully");
            // The sign-up reply lists the vehicles; a new driver has none yet.
            reply.put("vehicle", new JSONArray());
            return new StubServer.Reply(reply, reply.getString("auth_token"));
        });

        server.route("GET", "categories", request -> {
            JSONArray categories = new JSONArray();
            for (String[] category : CATEGORIES) {
                categories.put(new JSONObject().put("id", Integer.parseInt(category[0])).put("name", category[1]));
            }
            return new StubServer.Reply(new JSONObject().put("success", true).put("categories", categories), null);
        });

        // The server checks the documents by hand; here a driver with all of them is taken as verified.
        server.route("POST", "drivers/upload_documents", request -> {
            JSONObject driver = server.requireDriver(request);
            JSONObject documents = new JSONObject();
            for (String document : DOCUMENTS) {
                if (request.body.optString(document).isEmpty()) {
                    throw new StubServer.Failure(422, "Please upload the " + document.replace('_', ' '));
                }
                documents.put(document, request.body.getString(document));
            }
            driver.put("documents", documents).put("is_document_uploaded", true).put("is_verified", true)
                    .put("profile_photo", documents.getString("profile_photo"));
            return new StubServer.Reply(new JSONObject().put("message", "Documents uploaded")
                    .put("profile_photo", documents.getString("profile_photo")), null);
        });

        server.route("GET", "static_pages/(tnc|privacy_policy|about_us)", request -> {
            String page = request.path.group(1);
            String text = page.equals("tnc") ? "Terms and conditions: drivers keep their documents valid and their car safe."
                    : page.equals("privacy_policy") ? "Privacy policy: we keep your trips and location only to run your rides."
                    : "About us: a taxi service that connects riders with drivers.";
            return new StubServer.Reply(new JSONObject().put("description", "<html><body style=\"color:#222\"><p>" + text + "</p></body></html>"), null);
        });
    }
}
