package com.mivorio.dev131749.app214893;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Starts stubs/StandInServer.java once per test run, on the port that the app's resources name
 * (loopback). It serves a copy of stubs/data in target/standin, so tests may change the files
 * there. A server already listening on the port is used as it is.
 */
final class StandIn {
    static final int PORT = 8090;
    static final String BASE = "http://127.0.0.1:" + PORT;
    static final File FOLDER = new File("target/standin");
    private static Process process;

    static synchronized void start() throws Exception {
        if (process != null || listening()) {
            return;
        }
        Path from = new File("stubs/data").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = FOLDER.toPath().resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        String java = System.getProperty("java.home") + "/bin/java";
        process = new ProcessBuilder(java, "stubs/StandInServer.java", String.valueOf(PORT), FOLDER.getPath())
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = out.readLine();
        if (line == null || !line.startsWith("listening")) {
            throw new IllegalStateException("stand-in server did not start: " + line);
        }
    }

    private static boolean listening() {
        try (Socket s = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
