package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Invitations (invite/...): the signed-in user's invite code (invite.json's for the seeded users;
 * any other user's is made on first asking and kept for the server's life), and the users that
 * user invited, one page at a time (page from 1, size rows), with the invite activity's header
 * data (its rules page served beside the invite page) and the user's totals. A guest's list is
 * empty and a guest has no code.
 */
final class InviteHandlers {
    private static final String CODE_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final java.util.Random RANDOM = new java.security.SecureRandom();

    private InviteHandlers() {
    }

    static void register(ShopServer server) throws IOException {
        JsonObject data = ShopServer.loadData("invite.json");
        Map<String, String> codes = new HashMap<>();
        for (Map.Entry<String, JsonElement> seeded : data.getAsJsonObject("codes").entrySet()) {
            codes.put(seeded.getKey(), seeded.getValue().getAsString());
        }
        server.on("invite/get-my-invite-list", request -> inviteList(server, data, request));
        server.on("invite/get-invitecode-by-tickets", request -> inviteCode(server, codes, request));
    }

    /** The user's code: six capital letters and digits, no two users' alike. */
    static JsonElement inviteCode(ShopServer server, Map<String, String> codes, JsonObject request) {
        String phone = AuthHandlers.requirePhone(server, request);
        JsonObject reply = new JsonObject();
        synchronized (codes) {
            if (!codes.containsKey(phone)) {
                String code;
                do {
                    code = "";
                    for (int i = 0; i < 6; i++) {
                        code += CODE_CHARACTERS.charAt(RANDOM.nextInt(CODE_CHARACTERS.length()));
                    }
                } while (codes.containsValue(code));
                codes.put(phone, code);
            }
            reply.addProperty("invite_code", codes.get(phone));
        }
        return reply;
    }

    static JsonElement inviteList(ShopServer server, JsonObject data, JsonObject request) {
        String phone;
        try {
            phone = AuthHandlers.requirePhone(server, request);
        } catch (ShopServer.ApiError guest) {
            phone = null;
        }
        int page = Math.max(1, ShopServer.number(request, "page", 1));
        int size = Math.max(1, ShopServer.number(request, "size", 10));
        JsonArray mine = new JsonArray();
        int successes = 0;
        double award = 0;
        for (JsonElement element : ShopServer.array(data, "invited")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("inviter").getAsString().equals(phone)) {
                mine.add(row);
                if (row.get("success_status").getAsString().equals("已下单")) {
                    successes++;
                }
                award += Double.parseDouble(row.get("complete_status").getAsString());
            }
        }
        JsonObject reply = data.getAsJsonObject("activity").deepCopy();
        reply.addProperty("object_img", server.url(reply.get("object_img").getAsString()));
        reply.addProperty("invite_url", server.url(reply.get("invite_url").getAsString()));
        reply.addProperty("activity_rules_url", server.url(reply.get("activity_rules_url").getAsString()));
        reply.addProperty("user_award_count", String.format("%.2f", award));
        reply.addProperty("invite_count", mine.size());
        reply.addProperty("invite_success_count", successes);
        JsonArray rows = new JsonArray();
        int from = (page - 1) * size;
        for (int i = from; i < Math.min(mine.size(), from + size); i++) {
            JsonObject row = mine.get(i).getAsJsonObject().deepCopy();
            row.remove("inviter");
            rows.add(row);
        }
        reply.add("trigger_info_list", rows);
        reply.addProperty("has_next", from + size < mine.size());
        return reply;
    }
}
