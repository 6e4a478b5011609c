package com.mivorio.dev131749.app214893;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * Starts stubs/StandInServer.java once per test run, on the port that the app's resources name
 * (8089, loopback), serving the given folder. A server already listening there is used as it is.
 */
final class StandIn {
    static final int PORT = 8089;
    static final String BASE = "http://127.0.0.1:" + PORT;
    private static Process process;

    static synchronized void start(File folder) throws Exception {
        if (process != null || listening()) {
            return;
        }
        String java = System.getProperty("java.home") + "/bin/java";
        process = new ProcessBuilder(java, "stubs/StandInServer.java", String.valueOf(PORT), folder.getPath())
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
