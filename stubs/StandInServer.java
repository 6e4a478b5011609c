/*
 * Stand-in for the app's outside servers (the feed host, the radio station and the file host), for
 * tests and tries on this machine only. It is not part of the app.
 *
 * Run: java stubs/StandInServer.java [port] [folder]   (defaults: 8089 and stubs/data)
 * It answers HTTP/1.0 on 127.0.0.1 and prints "listening on <port>" once it accepts connections
 * (port 0 picks a free one). GET /<path> serves the file <folder>/<path>; where only <path>.gz
 * exists, its bytes go out with Content-Encoding: gzip. Anything else is 404.
 *
 * It also plays one radio station, described by <folder>/station.properties (read on every
 * request): GET /stream sends the station's audio file over and over, paced at its bitrate, for
 * at most a minute. A client that asks with "Icy-MetaData: 1" gets an icy-metaint header and,
 * after every metaint audio bytes, a metadata block: one length byte (in 16-byte units), then
 * StreamTitle='<title>'; padded with zero bytes. The status line is HTTP/1.0 and the icy-*
 * headers are lower case, so Java's HttpURLConnection reads them. GET /7.html is the status
 * page: current listeners (open streams), stream status (1 while the audio file exists), peak
 * listeners, max listeners, unique listeners (client addresses now listening), bitrate, title.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class StandInServer {
    final Path folder;
    /** The station's listeners: client address to the number of its open streams */
    final Map<String, Integer> listeners = new HashMap<>();
    int peakListeners;

    StandInServer(Path folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        StandInServer server = new StandInServer(folder);
        ServerSocket socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("listening on " + socket.getLocalPort());
        System.out.flush();
        while (true) {
            Socket client = socket.accept();
            new Thread(() -> server.serve(client)).start();
        }
    }

    void serve(Socket client) {
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            if (requestLine == null) {
                return;
            }
            Map<String, String> headers = new LinkedHashMap<>();
            for (String line; (line = in.readLine()) != null && !line.isEmpty();) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            String[] parts = requestLine.split(" ");
            String path = parts.length > 1 ? parts[1] : "/";
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            if (path.equals("/stream")) {
                stream(c, headers);
            } else if (path.equals("/7.html")) {
                status(c.getOutputStream());
            } else {
                answer(path, headers, c.getOutputStream());
            }
        } catch (IOException e) {
            // The client went away; nothing is left to answer.
        }
    }

    void answer(String path, Map<String, String> headers, OutputStream out) throws IOException {
        Path file = folder.resolve(path.substring(1)).normalize();
        if (!file.startsWith(folder.normalize())) {
            send(out, "404 Not Found", "text/plain", null, "not found\n".getBytes(StandardCharsets.UTF_8));
        } else if (Files.isRegularFile(file)) {
            send(out, "200 OK", contentType(path), null, Files.readAllBytes(file));
        } else if (Files.isRegularFile(Paths.get(file + ".gz"))) {
            send(out, "200 OK", contentType(path), "gzip", Files.readAllBytes(Paths.get(file + ".gz")));
        } else {
            send(out, "404 Not Found", "text/plain", null, "not found\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    Properties station() throws IOException {
        Properties station = new Properties();
        station.load(new InputStreamReader(Files.newInputStream(folder.resolve("station.properties")), StandardCharsets.UTF_8));
        return station;
    }

    void status(OutputStream out) throws IOException {
        Properties station = station();
        String line;
        synchronized (listeners) {
            int current = listeners.values().stream().mapToInt(Integer::intValue).sum();
            int online = Files.isRegularFile(folder.resolve(station.getProperty("audio"))) ? 1 : 0;
            line = current + "," + online + "," + peakListeners + "," + station.getProperty("max-listeners") + ","
                    + listeners.size() + "," + station.getProperty("bitrate") + "," + station.getProperty("title");
        }
        send(out, "200 OK", "text/html; charset=utf-8", null,
                ("<html><body>" + line + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    void stream(Socket client, Map<String, String> headers) throws IOException {
        Properties station = station();
        Path audioFile = folder.resolve(station.getProperty("audio"));
        if (!Files.isRegularFile(audioFile)) {
            send(client.getOutputStream(), "404 Not Found", "text/plain", null, "off the air\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] audio = Files.readAllBytes(audioFile);
        int bitrate = Integer.parseInt(station.getProperty("bitrate"));
        int metaint = Integer.parseInt(station.getProperty("metaint"));
        boolean metadata = "1".equals(headers.get("icy-metadata"));
        StringBuilder head = new StringBuilder("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\n");
        head.append("icy-name: ").append(station.getProperty("name")).append("\r\n");
        head.append("icy-br: ").append(bitrate).append("\r\n");
        if (metadata) {
            head.append("icy-metaint: ").append(metaint).append("\r\n");
        }
        OutputStream out = client.getOutputStream();
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        String address = client.getInetAddress().getHostAddress();
        synchronized (listeners) {
            listeners.merge(address, 1, Integer::sum);
            peakListeners = Math.max(peakListeners, listeners.values().stream().mapToInt(Integer::intValue).sum());
        }
        try {
            long millisPerBlock = metaint * 8L / bitrate;
            byte[] block = new byte[metaint];
            int sent = 0;
            for (long time = 0; time < 60000; time += millisPerBlock) {
                for (int i = 0; i < metaint; i++) {
                    block[i] = audio[sent++ % audio.length];
                }
                out.write(block);
                if (metadata) {
                    byte[] text = ("StreamTitle='" + station().getProperty("title") + "';").getBytes(StandardCharsets.UTF_8);
                    int blocks = Math.min(255, (text.length + 15) / 16);
                    out.write(blocks);
                    out.write(Arrays.copyOf(text, blocks * 16));
                }
                out.flush();
                Thread.sleep(millisPerBlock);
            }
        } catch (InterruptedException e) {
            // Stopped: the stream ends here.
        } finally {
            synchronized (listeners) {
                listeners.merge(address, -1, (a, b) -> a + b == 0 ? null : a + b);
            }
        }
    }

    static void send(OutputStream out, String status, String type, String encoding, byte[] body) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.0 ").append(status).append("\r\n");
        head.append("Content-Type: ").append(type).append("\r\n");
        if (encoding != null) {
            head.append("Content-Encoding: ").append(encoding).append("\r\n");
        }
        head.append("Content-Length: ").append(body.length).append("\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    static String contentType(String path) {
        String name = path.toLowerCase(Locale.ROOT);
        if (name.endsWith(".xml") || name.endsWith(".rss")) return "text/xml; charset=utf-8";
        if (name.endsWith(".html") || name.endsWith(".htm")) return "text/html; charset=utf-8";
        if (name.endsWith(".pls")) return "audio/x-scpls";
        if (name.endsWith(".m3u")) return "audio/x-mpegurl";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }
}
