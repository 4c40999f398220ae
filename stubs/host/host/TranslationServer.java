// Stand-in for the translation web service that Utilities/translate_api calls (GET /translate_a/single?
// client=gtx&sl=..&tl=..&dt=t&q=..): a local HTTP server on 127.0.0.1 answering in that endpoint's JSON shape,
// [[["<translated>","<original>"]],null,"<sl>"]. It hands the text on to Debian's apertium for the installed
// language pairs and answers the text unchanged for any other pair.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class TranslationServer {
    private static Set<String> pairs;

    /** Starts the server once per JVM and points translate_api at it through "translate_api.url". */
    public static synchronized void start() {
        if (System.getProperty("translate_api.url", "").startsWith("http://127.0.0.1:")) return;
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/translate_a/single", TranslationServer::handle);
            // Started from a daemon thread, so the server's own thread is a daemon too and never holds the JVM open.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty("translate_api.url",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/translate_a/single");
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String part : query.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) params.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String text = params.getOrDefault("q", "");
        String from = params.getOrDefault("sl", "auto");
        if (from.equals("auto")) from = "en";
        String translated = translate(text, from, params.getOrDefault("tl", "en"));
        byte[] body = ("[[[" + json(translated) + "," + json(text) + "]],null," + json(from) + "]")
                .getBytes(StandardCharsets.US_ASCII);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String translate(String text, String from, String to) {
        String mode = null;
        for (String pair : new String[] {from + "-" + to, iso3(from) + "-" + iso3(to)}) {
            if (installedPairs().contains(pair)) mode = pair;
        }
        if (mode == null || text.isEmpty()) return text;
        try {
            return run(text, "apertium", "-u", mode);
        } catch (IOException e) {
            return text;
        }
    }

    private static synchronized Set<String> installedPairs() {
        if (pairs == null) {
            pairs = new HashSet<>();
            try {
                for (String line : run("", "apertium", "-l").split("\n")) pairs.add(line.trim());
            } catch (IOException e) {
                // apertium is not installed: every pair answers the text unchanged
            }
        }
        return pairs;
    }

    private static String iso3(String code) {
        try {
            return Locale.forLanguageTag(code).getISO3Language();
        } catch (RuntimeException e) {
            return code;
        }
    }

    private static String run(String input, String... command) throws IOException {
        Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // stdin is fed from another thread so a long text cannot fill both pipes and stall.
        Thread feeder = new Thread(() -> {
            try (OutputStream in = p.getOutputStream()) {
                in.write(input.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // the process ended early; its output says what it made of the text
            }
        });
        feeder.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream stdout = p.getInputStream()) {
            stdout.transferTo(out);
        }
        try {
            if (p.waitFor() != 0) throw new IOException(command[0] + " failed");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** A JSON string literal in plain ASCII (other characters as \\u escapes), whatever charset the reader assumes. */
    private static String json(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
