/*
 * Stand-in for the game server (part of the backend stand-in). It keeps, per attendee, the
 * actions done; a known code becomes its action, an unknown one fails with a message; tabs and
 * leaderboard are answered from that state.
 *   GET  {base}/game/tabs?attendee=N        {"points":P,"rank":R,"tabs":[{"title":..,"actions":[..]}]}
 *   GET  {base}/game/leaderboard?attendee=N [{"attendee":S,"points":P,"rank":R}, ...] by points
 *   POST {base}/game/action?attendee=N      body {"type":"CODE","data":{"code":"..."}} or
 *                                           {"type":"ENABLE_BLUETOOTH"}; answers
 *                                           {"success":true|false|null,"message":...}
 *                                           (null: already done, nothing changes)
 */
package com.selbero.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameHandler implements HttpHandler {

    /** An action of the game: id, tab, type, code (CODE actions), label, description, points. */
    static final class Action {
        final int id;
        final String tab;
        final String type;
        final String code;
        final String label;
        final String description;
        final int points;

        Action(int id, String tab, String type, String code, String label, String description, int points) {
            this.id = id;
            this.tab = tab;
            this.type = type;
            this.code = code;
            this.label = label;
            this.description = description;
            this.points = points;
        }
    }

    static final List<Action> ACTIONS = new ArrayList<>();
    static {
        ACTIONS.add(new Action(1, "Codes", "CODE", "BOOTH42", "Visit the sponsor booth",
                "Find the code at the sponsor booth and enter it.", 10));
        ACTIONS.add(new Action(2, "Codes", "CODE", "KEYNOTE", "Attend the keynote",
                "The keynote's code is shown on its last slide.", 20));
        ACTIONS.add(new Action(3, "Bonus", "ENABLE_BLUETOOTH", null, "Turn on Bluetooth",
                "Turn on Bluetooth so beacons can greet you.", 5));
    }

    /** Attendee serial -> ids of the actions done. */
    private final Map<Long, Set<Integer>> mDone = new HashMap<>();

    public GameHandler() {
        done(2).add(1);
        done(2).add(2);
        done(3).add(1);
        done(4).add(3);
    }

    /** Registers the game endpoints under basePath ("" or the path of the base URL, e.g. "/api"). */
    public static void register(HttpServer server, String basePath) {
        server.createContext(basePath + "/game/", new GameHandler());
    }

    private synchronized Set<Integer> done(long attendee) {
        Set<Integer> done = mDone.get(attendee);
        if (done == null) {
            done = new LinkedHashSet<>();
            mDone.put(attendee, done);
        }
        return done;
    }

    private synchronized int points(long attendee) {
        int points = 0;
        for (Action action : ACTIONS) {
            if (done(attendee).contains(action.id)) {
                points += action.points;
            }
        }
        return points;
    }

    /** 1 + the number of attendees with more points. */
    private synchronized int rank(long attendee) {
        int mine = points(attendee);
        int rank = 1;
        for (Long other : mDone.keySet()) {
            if (other != attendee && points(other) > mine) {
                rank++;
            }
        }
        return rank;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        long attendee = attendeeParam(exchange.getRequestURI().getRawQuery());
        String answer;
        int status = 200;
        if (path.endsWith("/game/tabs")) {
            answer = tabs(attendee);
        } else if (path.endsWith("/game/leaderboard")) {
            answer = leaderboard();
        } else if (path.endsWith("/game/action") && "POST".equals(exchange.getRequestMethod())) {
            answer = action(attendee, readBody(exchange.getRequestBody()));
        } else {
            status = 404;
            answer = "{\"error\":\"not found\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized String tabs(long attendee) {
        StringBuilder json = new StringBuilder();
        json.append("{\"points\":").append(points(attendee)).append(",\"rank\":").append(rank(attendee));
        json.append(",\"tabs\":[");
        List<String> tabTitles = new ArrayList<>();
        for (Action action : ACTIONS) {
            if (!tabTitles.contains(action.tab)) {
                tabTitles.add(action.tab);
            }
        }
        for (int t = 0; t < tabTitles.size(); t++) {
            if (t > 0) {
                json.append(',');
            }
            json.append("{\"title\":").append(quote(tabTitles.get(t))).append(",\"actions\":[");
            boolean first = true;
            for (Action action : ACTIONS) {
                if (!action.tab.equals(tabTitles.get(t))) {
                    continue;
                }
                if (!first) {
                    json.append(',');
                }
                first = false;
                json.append("{\"id\":").append(action.id)
                        .append(",\"type\":").append(quote(action.type))
                        .append(",\"label\":").append(quote(action.label))
                        .append(",\"description\":").append(quote(action.description))
                        .append(",\"points\":").append(action.points)
                        .append(",\"done\":").append(done(attendee).contains(action.id))
                        .append('}');
            }
            json.append("]}");
        }
        return json.append("]}").toString();
    }

    private synchronized String leaderboard() {
        List<Long> leaders = new ArrayList<>();
        for (Long attendee : mDone.keySet()) {
            if (points(attendee) > 0) {
                leaders.add(attendee);
            }
        }
        leaders.sort((a, b) -> points(b) != points(a) ? points(b) - points(a) : Long.compare(a, b));
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < leaders.size(); i++) {
            long attendee = leaders.get(i);
            if (i > 0) {
                json.append(',');
            }
            json.append("{\"attendee\":").append(attendee)
                    .append(",\"points\":").append(points(attendee))
                    .append(",\"rank\":").append(rank(attendee)).append('}');
        }
        return json.append(']').toString();
    }

    private synchronized String action(long attendee, String body) {
        if (attendee <= 0) {
            return answer("false", "Log in to play.");
        }
        String type = field(body, "type");
        Action target = null;
        if ("CODE".equals(type)) {
            String code = field(body, "code");
            for (Action action : ACTIONS) {
                if (action.code != null && code != null && action.code.equalsIgnoreCase(code.trim())) {
                    target = action;
                }
            }
            if (target == null) {
                return answer("false", "Unknown code: " + (code == null ? "" : code));
            }
        } else if ("ENABLE_BLUETOOTH".equals(type)) {
            for (Action action : ACTIONS) {
                if (action.type.equals(type)) {
                    target = action;
                }
            }
        } else {
            return answer("false", "Unknown action: " + type);
        }
        if (done(attendee).contains(target.id)) {
            return answer("null", "CODE".equals(type) ? "You already have this code." : null);
        }
        done(attendee).add(target.id);
        return answer("true", "+" + target.points + " points: " + target.label);
    }

    private static String answer(String success, String message) {
        return "{\"success\":" + success + ",\"message\":" + (message == null ? "null" : quote(message)) + "}";
    }

    private static long attendeeParam(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("attendee=")) {
                    try {
                        return Long.parseLong(pair.substring("attendee=".length()));
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

    /** The string value of a field anywhere in a small JSON body, or null. */
    private static String field(String body, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(body);
        return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : null;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
