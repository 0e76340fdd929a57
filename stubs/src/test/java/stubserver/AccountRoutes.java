// Part of the stand-in backend (stubs/): logging in with a password or a one-time code, and resetting a password.
package stubserver;

import org.json.JSONObject;

class AccountRoutes {

    static void register(StubServer server) {
        server.route("POST", "drivers/sign_in", request -> {
            JSONObject credentials = request.body.getJSONObject("driver");
            JSONObject driver = server.driverByField("user_name", credentials.optString("user_name"));
            if (driver == null || !driver.getString("password").equals(credentials.optString("password"))) {
                throw new StubServer.Failure(401, "Invalid user name or password");
            }
            JSONObject reply = server.login(driver, "Login successful");
            return new StubServer.Reply(reply, reply.getString("auth_token"));
        });

        server.route("POST", "users/login_with_phone", request -> {
            String phone = request.body.optString("phone_number");
            if (server.driverByField("phone_number", phone) == null) {
                throw new StubServer.Failure(404, "No driver is registered with this phone number");
            }
            StubServer.CodeSession session = server.sendCode(phone, "login", null);
            return new StubServer.Reply(new JSONObject().put("message", "Code sent").put("session_id", session.id), null);
        });

        server.route("POST", "verify_otp_for_login", request -> {
            StubServer.CodeSession session = server.sessions.get(request.body.optString("session_id"));
            String phone = request.body.optString("phone_number");
            if (session == null || !session.purpose.equals("login") || !session.phone.equals(phone)
                    || !session.code.equals(request.body.optString("code"))) {
                throw new StubServer.Failure(422, "Invalid code");
            }
            server.sessions.remove(request.body.optString("session_id"));
            return new StubServer.Reply(server.login(server.driverByField("phone_number", phone), "Login successful"), null);
        });

        server.route("POST", "drivers/forgot_password", request -> {
            String phone = request.body.optString("phone_number");
            if (server.driverByField("phone_number", phone) == null) {
                throw new StubServer.Failure(404, "No driver is registered with this phone number");
            }
            StubServer.CodeSession session = server.sendCode(phone, "reset", server.randomToken());
            return new StubServer.Reply(new JSONObject().put("message", "Code sent")
                    .put("session_id", session.id).put("reset_password_token", session.resetToken), null);
        });

        server.route("POST", "drivers/reset_password", request -> {
            String sessionId = request.body.optString("session_id");
            StubServer.CodeSession session = server.sessions.get(sessionId);
            if (session == null || !session.purpose.equals("reset")
                    || !session.resetToken.equals(request.body.optString("reset_password_token"))
                    || !session.code.equals(request.body.optString("otp"))) {
                throw new StubServer.Failure(422, "Invalid code");
            }
            String password = request.body.optString("password");
            if (password.length() < 6) throw new StubServer.Failure(422, "Password is too short");
            server.sessions.remove(sessionId);
            server.driverByField("phone_number", session.phone).put("password", password);
            return new StubServer.Reply(new JSONObject().put("message", "Password changed"), null);
        });
    }
}
