// Stand-in for the app's content servers (every `*.example` host in the app's code; not served):
// one small HTTP server on 127.0.0.1 with its own small data set (below, in code). Only paths
// matter: GET /apiv1/api/picvoc/cats, GET /promote/v1, POST /apipicvoc (getLatestVocs, _like),
// POST /api/picvoc/save-word-mean and the image paths /image/picvoc/, /api/image/, /promote/img/.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class ContentServer {

    // ---------------------------------------------------------------- data

    private record Cat(long id, String title, String img, int status, int lft, long parentId,
            String description) {
    }

    private record Word(long id, String en, long catId, int status, String image, String mean,
            String ex, String audio, String type, String pr, String updated, int startLikes) {
    }

    private record Promo(String pkg, List<String> groups, String imageName, String title,
            int adrate) {
    }

    /** Categories: 2 is the root (parent_id 1), 19-21 are shown, 22 has status 0. */
    private static final List<Cat> CATS = List.of(
            new Cat(2, "English Vocabulary", "cats/english.png", 1, 1, 1,
                    "All the picture vocabulary"),
            new Cat(19, "Animals", "cats/animals.png", 1, 30, 2, "Animals at home and in the wild"),
            new Cat(20, "Food", "new/cats/food.png", 1, 20, 2, "Things we eat and drink"),
            new Cat(21, "Jobs", "", 1, 10, 2, "What people do for a living"),
            new Cat(22, "Old Words", "cats/old.png", 0, 40, 2, "Words no longer taught"));

    private static final String DOG_MEAN = "a domesticated carnivorous mammal that typically has"
            + " a long snout, an acute sense of smell, non-retractable claws and a barking, howling"
            + " or whining voice; kept as a pet or for work";

    /** Words; the cat (id 1) starts with 3 likes, every other word with 0. */
    private static final List<Word> WORDS = List.of(
            new Word(1, "cat", 19, 1, "new/cat.png", "a small furry animal kept as a pet",
                    "<b>cat</b> sleeps on the sofa.", "cat.mp3", "noun", "/kæt/",
                    "2026-01-10 09:00:00", 3),
            new Word(2, "dog", 19, 1, "dog.png", DOG_MEAN,
                    "The <b>dog</b> barks at the postman.", "dog.mp3", "noun", "/dɒɡ/",
                    "2026-01-12 10:30:00", 0),
            new Word(3, "horse", 19, 1, "horse.png", "a large animal that people ride",
                    "", "", "noun", "/hɔːs/",
                    "2026-01-15 08:00:00", 0),
            new Word(4, "rabbit", 19, 1, "rabbit.png", "a small animal with long ears",
                    "A <i>rabbit</i> can't stop eating carrots.", "rabbit.mp3", "noun", "/ˈræbɪt/",
                    "2026-02-01 12:00:00", 0),
            new Word(5, "dinosaur", 19, 0, "dinosaur.png", "a very large animal that lived long ago",
                    "", "", "noun", "/ˈdaɪnəsɔː/",
                    "2026-02-03 14:00:00", 0),
            new Word(6, "apple", 20, 1, "apple.png", "a round fruit with red or green skin",
                    "An <b>apple</b> a day keeps the doctor away.", "apple.mp3", "noun", "/ˈæpl/",
                    "2026-01-20 07:45:00", 0),
            new Word(7, "bread", 20, 1, "bread.png", "a food made from flour, water and yeast",
                    "", "", "noun", "/bred/",
                    "2026-01-21 16:20:00", 0),
            new Word(8, "cheese", 20, 1, "cheese.png", "a solid food made from milk",
                    "I'd like some <b>cheese</b>, please.", "", "noun", "/tʃiːz/",
                    "2026-02-05 11:10:00", 0),
            new Word(9, "ice-cream", 20, 1, "ice-cream.png", "a frozen sweet food made from cream",
                    "Children love <b>ice-cream</b> in summer.", "ice-cream.mp3", "noun",
                    "/ˌaɪs ˈkriːm/",
                    "2026-02-10 13:00:00", 0),
            new Word(10, "teacher", 21, 1, "teacher.png", "a person who teaches at a school",
                    "My <b>teacher</b> is very kind.", "teacher.mp3", "noun", "/ˈtiːtʃə/",
                    "2026-01-25 09:15:00", 0),
            new Word(11, "doctor", 21, 1, "doctor.png", "a person who treats sick people",
                    "", "doctor.mp3", "noun", "/ˈdɒktə/",
                    "2026-01-26 10:00:00", 0),
            new Word(12, "farmer", 21, 1, "farmer.png", "a person who owns or runs a farm",
                    "The <b>farmer</b> grows rice.", "", "noun", "/ˈfɑːmə/",
                    "2026-02-12 06:30:00", 0),
            new Word(13, "pilot", 21, 1, "pilot.png", "a person who flies a plane",
                    "", "", "noun", "/ˈpaɪlət/",
                    "2026-02-15 18:00:00", 0),
            new Word(14, "astronaut", 21, 0, "astronaut.png", "a person who travels into space",
                    "An <b>astronaut</b> flies to space.", "", "noun", "/ˈæstrənɔːt/",
                    "2026-02-18 20:00:00", 0),
            new Word(15, "typewriter", 22, 1, "typewriter.png", "a machine for typing letters",
                    "", "", "noun", "/ˈtaɪpraɪtə/",
                    "2026-01-05 12:00:00", 0),
            new Word(16, "vocabulary", 2, 1, "vocabulary.png", "all the words of a language",
                    "Learn new <b>vocabulary</b> every day.", "vocabulary.mp3", "noun",
                    "/vəˈkæbjələri/",
                    "2026-01-02 08:00:00", 0));

    /** Promo apps; the last one's adrate (20) is below the app's default of 30. */
    private static final List<Promo> PROMOS = List.of(
            new Promo("com.example.grammar",
                    List.of("com.example.grammar.pro", "com.example.grammar.plus"),
                    "grammar.png", "English Grammar", 45),
            new Promo("com.example.listening",
                    List.of("com.example.listening.full"),
                    "listening.png", "English Listening", 20));

    private static final Map<Long, Cat> CATS_BY_ID = new HashMap<>();
    private static final Set<String> WORD_IMAGES = new TreeSet<>();
    private static final Set<String> CAT_IMAGES = new TreeSet<>();
    private static final Set<String> PROMO_IMAGES = new TreeSet<>();

    static {
        for (Cat c : CATS) {
            CATS_BY_ID.put(c.id(), c);
            if (!c.img().isEmpty()) {
                CAT_IMAGES.add(c.img());
            }
        }
        for (Word w : WORDS) {
            WORD_IMAGES.add(w.image());
        }
        for (Promo p : PROMOS) {
            PROMO_IMAGES.add(p.imageName());
        }
    }

    // ---------------------------------------------------------------- state

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Integer> likes = new ConcurrentHashMap<>();
    private final Map<String, String> savedMeans = new ConcurrentHashMap<>();
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();

    private ContentServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        for (Word w : WORDS) {
            likes.put(Long.toString(w.id()), w.startLikes());
        }
    }

    /** Starts a server on 127.0.0.1 on a free port. */
    public static ContentServer start() {
        try {
            HttpServer http = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "content-server");
                t.setDaemon(true);
                return t;
            });
            ContentServer cs = new ContentServer(http, executor);
            http.createContext("/", cs::handle);
            http.setExecutor(executor);
            http.start();
            return cs;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** What save-word-mean last got for this word id, as "lang:mean", or null. */
    public String savedMean(String id) {
        return savedMeans.get(id);
    }

    /** The current like count of a word id (0 for an id never seen). */
    public int likes(String id) {
        return likes.getOrDefault(id, 0);
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (path.equals("/apiv1/api/picvoc/cats")) {
                if (requireMethod(ex, method, "GET")) {
                    sendJson(ex, 200, catsJson());
                }
            } else if (path.equals("/promote/v1")) {
                if (requireMethod(ex, method, "GET")) {
                    sendJson(ex, 200, promosJson());
                }
            } else if (path.equals("/apipicvoc")) {
                if (requireMethod(ex, method, "POST")) {
                    apiPicVoc(ex, params(ex));
                }
            } else if (path.equals("/api/picvoc/save-word-mean")) {
                if (requireMethod(ex, method, "POST")) {
                    saveWordMean(ex, params(ex));
                }
            } else if (path.startsWith("/image/picvoc/")) {
                image(ex, method, path.substring("/image/picvoc/".length()), WORD_IMAGES);
            } else if (path.startsWith("/api/image/")) {
                image(ex, method, path.substring("/api/image/".length()), CAT_IMAGES);
            } else if (path.startsWith("/promote/img/")) {
                image(ex, method, path.substring("/promote/img/".length()), PROMO_IMAGES);
            } else {
                sendText(ex, 404, "not found");
            }
        } catch (RuntimeException e) {
            sendText(ex, 500, "error: " + e);
        } finally {
            ex.close();
        }
    }

    private boolean requireMethod(HttpExchange ex, String method, String wanted)
            throws IOException {
        if (method.equals(wanted)) {
            return true;
        }
        ex.getResponseHeaders().set("Allow", wanted);
        sendText(ex, 405, "method not allowed");
        return false;
    }

    private void apiPicVoc(HttpExchange ex, Map<String, String> p) throws IOException {
        String type = p.getOrDefault("type", "");
        if (type.equals("getLatestVocs")) {
            sendJson(ex, 200, latestVocsJson(p.getOrDefault("updated", "")));
        } else if (type.equals("_like")) {
            String id = p.get("id");
            String like = p.get("like");
            if (id == null || id.isEmpty() || !("1".equals(like) || "0".equals(like))) {
                sendJson(ex, 400, "{\"error\":\"id and like (1 or 0) are required\"}");
                return;
            }
            int n = likes.merge(id, "1".equals(like) ? 1 : -1, (a, b) -> Math.max(0, a + b));
            sendJson(ex, 200, "{\"liked\":" + n + "}");
        } else {
            sendJson(ex, 400, "{\"error\":\"unknown type\"}");
        }
    }

    private void saveWordMean(HttpExchange ex, Map<String, String> p) throws IOException {
        String id = p.get("id");
        if (id == null || id.isEmpty()) {
            sendJson(ex, 400, "{\"error\":\"id is required\"}");
            return;
        }
        savedMeans.put(id, p.getOrDefault("lang", "") + ":" + p.getOrDefault("mean", ""));
        sendJson(ex, 200, "{\"status\":\"ok\"}");
    }

    private void image(HttpExchange ex, String method, String name, Set<String> known)
            throws IOException {
        if (!method.equals("GET") && !method.equals("HEAD")) {
            requireMethod(ex, method, "GET");
            return;
        }
        if (!known.contains(name)) {
            sendText(ex, 404, "no such image");
            return;
        }
        byte[] png = pngs.computeIfAbsent(name, ContentServer::makePng);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        if (method.equals("HEAD")) {
            ex.sendResponseHeaders(200, -1);
            return;
        }
        send(ex, 200, png);
    }

    // ---------------------------------------------------------------- JSON

    private static String catsJson() {
        StringBuilder sb = new StringBuilder("[");
        for (Cat c : CATS) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id());
            m.put("title", c.title());
            m.put("img", c.img());
            m.put("status", c.status());
            m.put("lft", c.lft());
            m.put("parent_id", c.parentId());
            m.put("description", c.description());
            appendObject(sb, m);
        }
        return sb.append(']').toString();
    }

    private static String promosJson() {
        StringBuilder sb = new StringBuilder("[");
        for (Promo p : PROMOS) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("package", p.pkg());
            m.put("groups", p.groups());
            m.put("image", "/promote/img/" + p.imageName());
            m.put("title", p.title());
            m.put("adrate", p.adrate());
            appendObject(sb, m);
        }
        return sb.append(']').toString();
    }

    /** Words whose "updated" is after the given one (string compare), oldest first. */
    private static String latestVocsJson(String since) {
        List<Word> newer = new ArrayList<>();
        for (Word w : WORDS) {
            if (w.updated().compareTo(since) > 0) {
                newer.add(w);
            }
        }
        newer.sort(Comparator.comparing(Word::updated).thenComparingLong(Word::id));
        StringBuilder sb = new StringBuilder("[");
        for (Word w : newer) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            Cat c = CATS_BY_ID.get(w.catId());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("voc_id", w.id());
            m.put("image", w.image());
            m.put("en_us", w.en());
            m.put("en_us_mean", w.mean());
            m.put("en_us_ex", w.ex());
            m.put("en_us_audio", w.audio());
            m.put("en_us_type", w.type());
            m.put("en_us_pr", w.pr());
            m.put("updated", w.updated());
            m.put("cat_id", w.catId());
            m.put("status", w.status());
            m.put("parent_id", c.parentId());
            m.put("title", c.title());
            m.put("description", c.description());
            appendObject(sb, m);
        }
        return sb.append(']').toString();
    }

    private static void appendObject(StringBuilder sb, Map<String, Object> m) {
        sb.append('{');
        boolean first = true;
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (!first) {
                sb.append(',');
            }
            first = false;
            appendString(sb, e.getKey());
            sb.append(':');
            appendValue(sb, e.getValue());
        }
        sb.append('}');
    }

    private static void appendValue(StringBuilder sb, Object v) {
        if (v instanceof Number) {
            sb.append(v);
        } else if (v instanceof List<?> list) {
            sb.append('[');
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                appendValue(sb, list.get(i));
            }
            sb.append(']');
        } else {
            appendString(sb, v == null ? "" : v.toString());
        }
    }

    private static void appendString(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> {
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
            }
        }
        sb.append('"');
    }

    // ---------------------------------------------------------------- HTTP helpers

    /** The query's parameters, then the form-encoded body's (the body wins). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void sendJson(HttpExchange ex, int code, String json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, code, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange ex, int code, String text) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        send(ex, code, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A 16x16 PNG of one colour picked from the name. */
    private static byte[] makePng(String name) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
