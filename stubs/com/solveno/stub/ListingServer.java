// Stand-in for the listings server and the upsell page: a small local HTTP server over stubs/listings.json.
package com.solveno.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.*;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the search, the detail POST, placeholder PNGs and the upsell page on 127.0.0.1. Data: the
 * property "solveno.server.data" or stubs/listings.json (re-read on every request).
 */
public final class ListingServer {
    public static final String SERVER_PROPERTY = "solveno.server";
    public static final String DATA_PROPERTY = "solveno.server.data";
    private static final String JSON = "application/json; charset=UTF-8";
    private static final String[] SEARCH_KEYS = {"id", "type", "lat", "lng", "price", "beds", "baths", "aptType", "source"};
    private static HttpServer server;
    private static ExecutorService executor;
    private static String base;

    private ListingServer() {}

    /** Starts the server once (later calls return the same URL) and sets "solveno.server" to its base URL. */
    public static synchronized String start() {
        if (server != null) return base;
        try { server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0); }
        catch (IOException e) { throw new UncheckedIOException(e); }
        server.createContext("/", ListingServer::serve);
        executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "listing-stub"); t.setDaemon(true); return t; });
        server.setExecutor(executor);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(SERVER_PROPERTY, base);
        return base;
    }

    /** Stops the server. "solveno.server" stays set, so a later fetch fails to connect. */
    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0); executor.shutdownNow(); server = null;
    }

    public static void main(String[] args) { System.out.println(start()); }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        try {
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            if (method.equals("GET") && path.equals("/reloadMarkersJSON.php")) send(ex, 200, JSON, search(q));
            else if (method.equals("POST") && path.equals("/pullListingsForCache.php")) {
                Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
                q.putAll(form(body.hasNext() ? body.next() : ""));
                send(ex, 200, JSON, details(q.get("ids")));
            } else if (method.equals("GET") && path.equals("/android_upsell.html") && upsellFile().isFile())
                send(ex, 200, "text/html; charset=UTF-8", Files.readAllBytes(upsellFile().toPath()));
            else if (method.equals("GET") && path.matches("/img/[A-Za-z0-9_-]+\\.png")) send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
            else send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
        } catch (Exception e) { send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8)); }
        finally { ex.close(); }
    }

    private static byte[] search(Map<String, String> q) throws IOException {
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit").trim()) : Integer.MAX_VALUE;
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows()) {
            if (out.size() >= limit) break; else if (!matches(row, q)) continue;
            Map<String, String> r = new LinkedHashMap<>();
            for (String k : SEARCH_KEYS) if (row.containsKey(k)) r.put(k, row.get(k));
            out.add(r);
        }
        return toJson(out);
    }

    private static boolean matches(Map<String, String> row, Map<String, String> q) {
        return inRange(row, "lat", q, "southLat", "northLat") && inRange(row, "lng", q, "westLong", "eastLong")
                && inRange(row, "price", q, "minRent", "maxRent") && inRange(row, "beds", q, "minBR", "maxBR")
                && inRange(row, "baths", q, "minBA", "maxBA")
                && (!on(q, "cats") || "1".equals(row.get("cats"))) && (!on(q, "dogs") || "1".equals(row.get("dogs")))
                && on(q, typeFlag(row.get("aptType"))) && on(q, sourceFlags(row.get("source")));
    }

    private static boolean inRange(Map<String, String> row, String key, Map<String, String> q, String lo, String hi) {
        double v = Double.parseDouble(row.get(key));
        return (q.get(lo) == null || v >= Double.parseDouble(q.get(lo))) && (q.get(hi) == null || v <= Double.parseDouble(q.get(hi)));
    }

    private static boolean on(Map<String, String> q, String... flags) {
        for (String f : flags) if ("true".equals(q.get(f))) return true;
        return false;
    }
    // aptType 4 (vacation) has no flag, so it is never returned.
    private static String typeFlag(String aptType) {
        return "1".equals(aptType) ? "showNonSubs" : "2".equals(aptType) ? "showSubs" : "3".equals(aptType) ? "showRooms" : "";
    }

    private static String[] sourceFlags(String source) {
        switch (String.valueOf(source)) {
            case "1": case "8": case "101": case "103": return new String[] {"pl"};
            case "105": return new String[] {"aptsrch"};
            case "59": return new String[] {"airbnb"};
            case "4": return new String[] {"forrent"};
            case "152": return new String[] {"hmst"};
            case "5": return new String[] {"kijiji"};
            default: return new String[] {"cl", "rnt", "ood", "af"};
        }
    }

    private static byte[] details(String ids) throws IOException {
        List<Map<String, String>> rows = rows(), out = new ArrayList<>();
        for (String id : new LinkedHashSet<>(Arrays.asList(String.valueOf(ids).split(","))))
            for (Map<String, String> row : rows) if (id.trim().equals(row.get("id"))) {
                if (row.containsKey("images")) row.put("images", absoluteImages(row.get("images")));
                out.add(row);
            }
        return toJson(out);
    }

    /** Rewrites relative image paths to URLs on this server; a value that is not a JSON array is kept. */
    private static String absoluteImages(String images) {
        Object parsed;
        try { parsed = new Parser(images).value(); } catch (RuntimeException e) { return images; }
        if (!(parsed instanceof List)) return images;
        StringBuilder b = new StringBuilder("[");
        for (Object o : (List<?>) parsed) {
            String s = String.valueOf(o);
            quote(b.append(b.length() > 1 ? "," : ""), s.startsWith("http") ? s : base + "/" + s.replaceFirst("^/", ""));
        }
        return b.append(']').toString();
    }

    private static File dataFile() { return new File(System.getProperty(DATA_PROPERTY, "stubs/listings.json")); }

    /** android_upsell.html beside the data file, or else stubs/android_upsell.html. */
    private static File upsellFile() {
        File beside = new File(dataFile().getAbsoluteFile().getParentFile(), "android_upsell.html");
        return beside.isFile() ? beside : new File("stubs/android_upsell.html");
    }
    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> rows() throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Object o : (List<Object>) new Parser(new String(Files.readAllBytes(dataFile().toPath()), UTF_8)).value()) {
            Map<String, String> row = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) row.put(e.getKey(), String.valueOf(e.getValue()));
            rows.add(row);
        }
        return rows;
    }

    /** A 64x64 RGB PNG of one colour derived from the name. */
    static byte[] png(String name) throws IOException {
        int n = 64, h = name.hashCode() * 0x9E3779B1, stride = 1 + 3 * n;
        byte[] rgb = {(byte) (48 + ((h >>> 24) & 0xff) % 176), (byte) (48 + ((h >>> 12) & 0xff) % 176), (byte) (48 + (h & 0xff) % 176)};
        byte[] raw = new byte[n * stride]; // each scanline: filter byte 0, then RGB triples
        for (int y = 0; y < n; y++) for (int x = 0; x < n; x++) System.arraycopy(rgb, 0, raw, y * stride + 1 + 3 * x, 3);
        ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw); }
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(n).putInt(n).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(UTF_8);
        CRC32 crc = new CRC32(); crc.update(t); crc.update(data);
        byte[] b = ByteBuffer.allocate(12 + data.length).putInt(data.length).put(t).put(data).putInt((int) crc.getValue()).array();
        out.write(b, 0, b.length);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String p : raw == null ? new String[0] : raw.split("&")) {
            int e = p.indexOf('=');
            if (!p.isEmpty()) m.put(URLDecoder.decode(e < 0 ? p : p.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(p.substring(e + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] toJson(List<Map<String, String>> rows) {
        StringBuilder b = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            b.append(b.length() > 1 ? ",\n{" : "{");
            for (Map.Entry<String, String> e : row.entrySet()) {
                quote(b.append(b.charAt(b.length() - 1) == '{' ? "" : ","), e.getKey());
                quote(b.append(':'), e.getValue());
            }
            b.append('}');
        }
        return b.append("]\n").toString().getBytes(UTF_8);
    }

    private static void quote(StringBuilder b, String s) {
        b.append('"');
        for (char c : s.toCharArray())
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        b.append('"');
    }

    /** Tiny JSON reader: objects become maps, arrays lists, other values their text (null gives ""); skips // comment lines. */
    private static final class Parser {
        private final String s;
        private int i;
        Parser(String s) { this.s = s; }

        Object value() {
            char c = skip();
            if (c == '{' || c == '[') {
                boolean obj = c == '{';
                char close = obj ? '}' : ']';
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                i++;
                if (skip() == close) { i++; return obj ? m : l; }
                for (char d = ','; d == ','; i++) {
                    if (obj) {
                        String k = String.valueOf(value());
                        if (skip() != ':') throw new IllegalArgumentException("':' expected at " + i);
                        i++;
                        m.put(k, value());
                    } else l.add(value());
                    if ((d = skip()) == close) { i++; return obj ? m : l; }
                }
                throw new IllegalArgumentException("',' expected at " + i);
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; (c = s.charAt(i++)) != '"'; ) {
                    if (c != '\\') { b.append(c); continue; }
                    c = s.charAt(i++);
                    if (c == 'u') { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    else b.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
                }
                return b.toString();
            }
            int j = i;
            while (i < s.length() && ",:]} \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            if (j == i) throw new IllegalArgumentException("value expected at " + i);
            return s.substring(j, i).equals("null") ? "" : s.substring(j, i);
        }

        /** Skips whitespace and // comments; returns the next character. */
        private char skip() {
            while (i < s.length()) {
                if (s.startsWith("//", i)) i = s.indexOf('\n', i) < 0 ? s.length() : s.indexOf('\n', i);
                else if (Character.isWhitespace(s.charAt(i))) i++;
                else return s.charAt(i);
            }
            throw new IllegalArgumentException("unexpected end of JSON");
        }
    }
}
