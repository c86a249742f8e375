// Stand-in for the app's outside servers: the weather server (One Call 2.5) and the wallpaper
// file server. Loopback only; run from the repo root, data is read from stubs/server/:
//   java stubs/server/stubserver/StubServer.java [port]      (default port 8765)
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer {
    static final Path DIR = Paths.get("stubs", "server");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Stub server on http://127.0.0.1:" + port + "/");
    }

    /** Starts serving on 127.0.0.1:port; stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/2.5/onecall", StubServer::weather);
        server.createContext("/wallpapers/", StubServer::wallpaper);
        server.start();
        return server;
    }

    /**
     * Unlike One Call 2.5, which answers 401 without a valid appid, this ignores appid and every
     * query parameter but lat, lon and units.
     */
    static void weather(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(pair.substring(0, i), pair.substring(i + 1));
        }
        double lat, lon;
        try {
            lat = Double.parseDouble(q.get("lat"));
            lon = Double.parseDouble(q.get("lon"));
        } catch (RuntimeException e) {
            send(ex, 400, "application/json", "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String units = q.getOrDefault("units", "standard");
        Map<String, Object> place = null;
        double best = Double.MAX_VALUE;
        // Rather than forecasting for the exact point, the answer is taken from the places.json
        // entry nearest by great-circle distance; only lat and lon in the reply echo the request.
        for (Object o : (List<?>) new Json(Files.readString(DIR.resolve("places.json"))).value()) {
            Map<String, Object> p = map(o);
            double d = distance(lat, lon, num(p, "lat"), num(p, "lon"));
            if (d < best) {
                best = d;
                place = p;
            }
        }
        ZoneId zone = ZoneId.of((String) place.get("zone"));
        ZonedDateTime now = ZonedDateTime.now(zone);
        Map<String, Object> cur = map(place.get("current"));
        // Sunrise and sunset are today's fixed local times from the data, not computed for the
        // position as the real service does.
        long sunrise = ZonedDateTime.of(now.toLocalDate(), LocalTime.parse((String) cur.get("sunrise")), zone).toEpochSecond();
        long sunset = ZonedDateTime.of(now.toLocalDate(), LocalTime.parse((String) cur.get("sunset")), zone).toEpochSecond();
        long dt = now.toEpochSecond();
        String icon = ((String) cur.get("icon")).substring(0, 2) + (dt >= sunrise && dt < sunset ? "d" : "n");
        StringBuilder daily = new StringBuilder();
        LocalDate day = now.toLocalDate();
        for (Object o : (List<?>) place.get("daily")) {
            Map<String, Object> d = map(o);
            daily.append(daily.length() == 0 ? "" : ",").append(String.format(Locale.ROOT,
                    "{\"dt\":%d,\"temp\":{\"min\":%.2f,\"max\":%.2f}}", day.atTime(12, 0).atZone(zone).toEpochSecond(),
                    temp(num(d, "min"), units), temp(num(d, "max"), units)));
            day = day.plusDays(1);
        }
        // The reply carries only a subset of the real fields: no hourly, minutely or alerts, and
        // each daily entry holds just dt and min/max temperature.
        String json = String.format(Locale.ROOT, "{\"lat\":%.4f,\"lon\":%.4f,\"timezone\":\"%s\",\"timezone_offset\":%d,"
                        + "\"current\":{\"dt\":%d,\"sunrise\":%d,\"sunset\":%d,\"temp\":%.2f,\"humidity\":%.0f,\"clouds\":%.0f,"
                        + "\"uvi\":%.2f,\"wind_speed\":%.2f,\"weather\":[{\"icon\":\"%s\",\"description\":\"%s\"}]},\"daily\":[%s]}",
                lat, lon, zone.getId(), now.getOffset().getTotalSeconds(), dt, sunrise, sunset,
                temp(num(cur, "temp"), units), num(cur, "humidity"), num(cur, "clouds"), num(cur, "uvi"),
                units.equals("imperial") ? num(cur, "wind_speed") * 2.236936 : num(cur, "wind_speed"),
                icon, cur.get("description"), daily);
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Data temperatures are °C; imperial gives °F, standard (no units) Kelvin. */
    static double temp(double c, String units) {
        return units.equals("metric") ? c : units.equals("imperial") ? c * 1.8 + 32 : c + 273.15;
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return Math.asin(Math.sqrt(Math.min(1, a)));
    }

    static void wallpaper(HttpExchange ex) throws IOException {
        Path root = DIR.resolve("wallpapers").toAbsolutePath().normalize();
        Path file = root.resolve(ex.getRequestURI().getPath().substring("/wallpapers/".length())).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type = Map.of("jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "webp", "image/webp",
                "gif", "image/gif", "mp4", "video/mp4").getOrDefault(ext, "application/octet-stream");
        send(ex, 200, type, Files.readAllBytes(file));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    static double num(Map<String, Object> m, String key) {
        return (Double) m.get(key);
    }

    /** A minimal JSON reader: objects, arrays, strings, numbers (as Double), true/false/null. */
    static class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                while (!next('}')) {
                    skip();
                    String key = (String) value();
                    next(':');
                    m.put(key, value());
                    next(',');
                }
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                while (!next(']')) {
                    l.add(value());
                    next(',');
                }
                return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    if (s.charAt(i) == '\\') {
                        char e = s.charAt(++i);
                        b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'u' ? (char) Integer.parseInt(s.substring(i + 1, (i += 4) + 1), 16) : e);
                    } else {
                        b.append(s.charAt(i));
                    }
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            return word.equals("null") ? null : word.equals("true") || word.equals("false") ? Boolean.valueOf(word) : Double.valueOf(word);
        }

        private boolean next(char c) {
            skip();
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
