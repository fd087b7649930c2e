/*
 * Stand-in for the two outside servers the app talks to, which can't be had here: the lyric search
 * server (POST /api/v3/lyric/search) and the song recognition server (POST /v1/identify). JDK only,
 * on 127.0.0.1; its songs come from catalogue.tsv (title, artist, album, tone in Hz, lyric lines).
 * Start it alone: java stubs/server/stubserver/StandInServer.java [port] [catalogue]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StandInServer {
    /** The recognition clip: 16-bit little-endian mono PCM at this rate. */
    static final int RATE = 8000;
    private final List<String[]> songs = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = start(port, args.length > 1 ? args[1] : "stubs/server/catalogue.tsv");
        System.out.println("stand-in server on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on port (0: a free one) with the songs of the catalogue file. */
    public static HttpServer start(int port, String catalogue) throws IOException {
        StandInServer s = new StandInServer();
        for (String line : Files.readAllLines(Paths.get(catalogue), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.isBlank()) {
                s.songs.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v3/lyric/search", ex -> answer(ex, s.search(form(ex))));
        server.createContext("/v1/identify", ex -> answer(ex, s.identify(ex.getRequestBody().readAllBytes())));
        server.start();
        return server;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The first lyric line of each song that holds the keyword, each hit in <em></em>, paged. */
    String search(Map<String, String> form) {
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        int pageSize = Integer.parseInt(form.getOrDefault("pagesize", "20"));
        String key = form.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        for (String[] song : songs) {
            for (String line : song[4].split("/")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (key.isEmpty() || !lower.contains(key)) {
                    continue;
                }
                StringBuilder lyric = new StringBuilder();
                int from = 0;
                for (int at = lower.indexOf(key); at >= 0; at = lower.indexOf(key, from)) {
                    lyric.append(line, from, at).append("<em>").append(line, at, at + key.length()).append("</em>");
                    from = at + key.length();
                }
                lyric.append(line.substring(from));
                found.add("{\"filename\":\"" + esc(song[1] + " - " + song[0]) + "\",\"singername\":\"" + esc(song[1])
                        + "\",\"lyric\":\"" + esc(lyric.toString()) + "\"}");
                break;
            }
        }
        int first = Math.min((page - 1) * pageSize, found.size());
        List<String> shown = found.subList(first, Math.min(first + pageSize, found.size()));
        return "{\"status\":1,\"error\":\"\",\"data\":{\"info\":[" + String.join(",", shown) + "]}}";
    }

    /** The song whose tone holds most of the clip's energy, or 1001 for silence or no such song. */
    String identify(byte[] pcm) {
        ByteBuffer buffer = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
        double[] x = new double[pcm.length / 2];
        double energy = 0;
        for (int i = 0; i < x.length; i++) {
            x[i] = buffer.getShort();
            energy += x[i] * x[i];
        }
        String[] best = null;
        double bestShare = 0.5;
        // Silence: below an RMS of about 1% of full scale.
        if (x.length > 0 && energy / x.length > 100_000) {
            for (String[] song : songs) {
                double share = 2 * goertzel(x, Double.parseDouble(song[3])) / (x.length * energy);
                if (share > bestShare) {
                    bestShare = share;
                    best = song;
                }
            }
        }
        if (best == null) {
            return "{\"status\":{\"msg\":\"No result\",\"code\":1001,\"version\":\"1.0\"}}";
        }
        return "{\"status\":{\"msg\":\"Success\",\"code\":0,\"version\":\"1.0\"},\"metadata\":{\"music\":[{\"title\":\""
                + esc(best[0]) + "\",\"artists\":[{\"name\":\"" + esc(best[1]) + "\"}],\"album\":{\"name\":\"" + esc(best[2]) + "\"}}]}}";
    }

    /** The power of frequency hz in x. */
    private static double goertzel(double[] x, double hz) {
        double coeff = 2 * Math.cos(2 * Math.PI * hz / RATE);
        double s1 = 0, s2 = 0;
        for (double v : x) {
            double s0 = v + coeff * s1 - s2;
            s2 = s1;
            s1 = s0;
        }
        return s1 * s1 + s2 * s2 - coeff * s1 * s2;
    }

    private static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
