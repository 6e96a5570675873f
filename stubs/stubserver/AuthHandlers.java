package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Sign-in paths: SMS codes (auth/get-auth-code), login by phone and code or by a bound WeChat
 * open id, binding a phone to an open id (auth/composite-login), logout (auth/logout), and the
 * material texts (material/config, material/agreement). Codes and sessions (tickets) are issued
 * here and kept per server; a test reads an issued code with issuedCode(server, phone).
 * Exchanging a WeChat code for an open id is WeChat's sign-in service and is not rebuilt here.
 */
public final class AuthHandlers {
    /** The error a call that needs a session gets without a live one. */
    public static final int NOT_LOGGED_IN = 1000;
    static final int BAD_PHONE = 2100000;
    static final int BAD_CODE = 2100001;
    static final int NOT_BOUND = 2100002;

    private static final Map<ShopServer, State> states = new WeakHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private static final class State {
        final JsonObject data;
        final Map<String, String> codes = new HashMap<>();
        final Map<String, String> sessions = new HashMap<>();
        final Map<String, String> boundOpenIds = new HashMap<>();

        State(JsonObject data) {
            this.data = data;
            for (JsonElement user : ShopServer.array(data, "users")) {
                JsonObject u = user.getAsJsonObject();
                if (u.has("open_id")) {
                    boundOpenIds.put(u.get("open_id").getAsString(), u.get("phone").getAsString());
                }
            }
        }
    }

    private AuthHandlers() {
    }

    static void register(ShopServer server) throws IOException {
        State state = new State(ShopServer.loadData("login.json"));
        synchronized (states) {
            states.put(server, state);
        }
        server.on("auth/get-auth-code", request -> sendCode(state, request));
        server.on("auth/composite-login", request -> login(state, request));
        server.on("auth/logout", request -> {
            requirePhone(server, request);
            synchronized (state) {
                state.sessions.remove(ticketsOf(request));
            }
            return null;
        });
        server.on("material/config", request -> {
            JsonObject config = state.data.getAsJsonObject("config").deepCopy();
            for (String key : new String[]{"USER_PROTOCOL", "USER_POLICY", "venue_url"}) {
                config.addProperty(key, server.url(config.get(key).getAsString()));
            }
            return config;
        });
        server.on("material/agreement", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement element : ShopServer.array(state.data, "agreements")) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                item.addProperty("url", server.url(item.get("url").getAsString()));
                list.add(item);
            }
            return list;
        });
    }

    /** The last code the server sent to phone, or null. */
    public static String issuedCode(ShopServer server, String phone) {
        State state = stateOf(server);
        synchronized (state) {
            return state.codes.get(phone);
        }
    }

    /** The phone whose session the request's tickets (sent in _ENV_) are; an error when none. */
    public static String requirePhone(ShopServer server, JsonObject request) {
        State state = stateOf(server);
        synchronized (state) {
            String phone = state.sessions.get(ticketsOf(request));
            if (phone == null) {
                throw new ShopServer.ApiError(NOT_LOGGED_IN, "请先登录");
            }
            return phone;
        }
    }

    /** The phone of the request's session, or null for a guest. */
    public static String phoneOrNull(ShopServer server, JsonObject request) {
        try {
            return requirePhone(server, request);
        } catch (ShopServer.ApiError guest) {
            return null;
        }
    }

    /** The stored user with that phone (a new one is made on first login), or null. */
    public static JsonObject user(ShopServer server, String phone) {
        State state = stateOf(server);
        for (JsonElement element : ShopServer.array(state.data, "users")) {
            if (element.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static State stateOf(ShopServer server) {
        synchronized (states) {
            return states.get(server);
        }
    }

    private static String ticketsOf(JsonObject request) {
        JsonObject env = request.has("_ENV_") && request.get("_ENV_").isJsonObject() ? request.getAsJsonObject("_ENV_") : null;
        return env != null && env.has("tickets") && !env.get("tickets").isJsonNull() ? env.get("tickets").getAsString() : "";
    }

    private static String text(JsonObject request, String name) {
        return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsString() : "";
    }

    private static JsonElement sendCode(State state, JsonObject request) {
        String phone = text(request, "phone");
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new ShopServer.ApiError(BAD_PHONE, "手机号码格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (state) {
            state.codes.put(phone, code);
        }
        return new JsonPrimitive(true);
    }

    /**
     * login_type 1: phone and code. login_type 2: a WeChat open id already bound to a phone
     * (else NOT_BOUND, and the app asks for a phone). login_type 3: phone and code, binding the
     * open id sent to that phone.
     */
    private static JsonElement login(State state, JsonObject request) {
        int type = request.has("login_type") ? request.get("login_type").getAsInt() : 0;
        String openId = text(request, "open_id");
        String phone;
        synchronized (state) {
            if (type == 2) {
                phone = state.boundOpenIds.get(openId);
                if (phone == null) {
                    throw new ShopServer.ApiError(NOT_BOUND, "请先绑定手机号");
                }
            } else {
                phone = text(request, "phone");
                String code = state.codes.get(phone);
                if (code == null || !code.equals(text(request, "code"))) {
                    throw new ShopServer.ApiError(BAD_CODE, "验证码错误");
                }
                state.codes.remove(phone);
                if (type == 3) {
                    if (openId.isEmpty()) {
                        throw new ShopServer.ApiError(NOT_BOUND, "请先绑定手机号");
                    }
                    state.boundOpenIds.put(openId, phone);
                }
            }
            JsonObject user = null;
            for (JsonElement element : ShopServer.array(state.data, "users")) {
                if (element.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                    user = element.getAsJsonObject();
                }
            }
            if (user == null) {
                user = new JsonObject();
                int n = ShopServer.array(state.data, "users").size() + 1001;
                user.addProperty("phone", phone);
                user.addProperty("unit_id", String.valueOf(n));
                user.addProperty("passport_id", String.valueOf(20000 + n));
                user.addProperty("nickname", phone.substring(7));
                state.data.getAsJsonArray("users").add(user);
            }
            String tickets = UUID.randomUUID().toString();
            state.sessions.put(tickets, phone);
            JsonObject reply = new JsonObject();
            reply.addProperty("phone", phone);
            reply.addProperty("tickets", tickets);
            reply.add("unit_id", user.get("unit_id"));
            reply.add("passport_id", user.get("passport_id"));
            return reply;
        }
    }
}
