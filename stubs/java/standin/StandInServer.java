// Stand-in for the two servers the app talks to, which can't be had here: one small HTTP server on
// this machine (loopback), started by the app's start and its tests, which point the app's
// settings (Utils.song_url, Utils.base_url) at it.
// - Song site: POST /play_song.php?name=<name> answers a page whose audio#html5player plays a short
//   tune built from the name's letters (GET /song/<name>); a name that is no proper person name
//   (anything but letters, spaces, dots, hyphens, apostrophes) gets a page without that element.
// - Backend: POST /api.php with the form fields package, token and password lists the files held
//   for that package, {"data":{"posts":[{"file_name": <url>, "filesize": <bytes>}]}}; a post
//   without a token is refused (403). The files are stubs/data/<package>/<folder>/<file>; a
//   theme's asset bundle and text file sit in that folder's assetbundles/ and text/ and count in
//   its filesize. GET /files/<package>/... serves them, with Content-Length.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
    private final HttpServer server;
    private final File data;

    public StandInServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/play_song.php", this::songPage);
        server.createContext("/song/", this::song);
        server.createContext("/api.php", this::list);
        server.createContext("/files/", this::file);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The server's address, ending in "/". */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void songPage(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String name = query == null ? "" : form(query).getOrDefault("name", "");
        String page = name.matches("[A-Za-z][A-Za-z .'-]*")
                ? "<html><body><h1>" + name + "</h1><audio id=\"html5player\" src=\"" + url() + "song/"
                + URLEncoder.encode(name, "UTF-8").replace("+", "%20") + "\" controls></audio></body></html>"
                : "<html><body><p>No song found for this name.</p></body></html>";
        send(exchange, 200, page.getBytes(StandardCharsets.UTF_8));
    }

    private void song(HttpExchange exchange) throws IOException {
        String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/song/".length()), "UTF-8");
        send(exchange, 200, tune(name));
    }

    /** A WAV file, 8 kHz 8-bit mono: each letter of the text plays 150 ms of its own note. */
    public static byte[] tune(String text) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (char c : text.toLowerCase().toCharArray()) {
            double frequency = Character.isLetter(c) ? 220 * Math.pow(2, (c - 'a') / 12.0) : 0;
            for (int i = 0; i < 1200; i++) {
                pcm.write((int) (128 + 100 * Math.sin(2 * Math.PI * frequency * i / 8000)));
            }
        }
        int length = pcm.size();
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, 36 + length, 4);
        wav.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, 16, 4);
        writeInt(wav, 1, 2);
        writeInt(wav, 1, 2);
        writeInt(wav, 8000, 4);
        writeInt(wav, 8000, 4);
        writeInt(wav, 1, 2);
        writeInt(wav, 8, 2);
        wav.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, length, 4);
        wav.writeBytes(pcm.toByteArray());
        return wav.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write(value >> (8 * i));
    }

    private void list(HttpExchange exchange) throws IOException {
        Map<String, String> fields = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (fields.getOrDefault("token", "").isEmpty()) {
            send(exchange, 403, "{\"error\":\"token required\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String pack = fields.getOrDefault("package", "");
        StringBuilder posts = new StringBuilder();
        File[] folders = pack.matches("[A-Za-z0-9_]+") ? new File(data, pack).listFiles(File::isDirectory) : null;
        for (File folder : folders == null ? new File[0] : folders) {
            File[] files = folder.listFiles(File::isFile);
            for (File listed : files == null ? new File[0] : files) {
                if (posts.length() > 0) posts.append(',');
                posts.append("{\"file_name\":\"").append(url()).append("files/").append(pack).append('/')
                        .append(folder.getName()).append('/').append(listed.getName())
                        .append("\",\"filesize\":\"").append(size(folder, listed)).append("\"}");
            }
        }
        send(exchange, 200, ("{\"data\":{\"posts\":[" + posts + "]}}").getBytes(StandardCharsets.UTF_8));
    }

    /** The bytes of the listed file's companions in assetbundles/ and text/, or of the file alone. */
    private static long size(File folder, File listed) {
        String base = listed.getName().replaceFirst("\\.[^.]*$", "");
        long size = new File(folder, "assetbundles/" + base).length() + new File(folder, "text/" + base + ".txt").length();
        return size > 0 ? size : listed.length();
    }

    private void file(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/files/".length()), "UTF-8");
        File file = new File(data, path);
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        }
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getRequestBody().readAllBytes();
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
