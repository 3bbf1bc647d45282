/*
 * Starts the Python stub servers that the tests talk to and waits until each one accepts
 * connections. start runs the shop stub on the port taken from the shop.baseUrl system property.
 * startTerminal picks a free port for the terminal stub and returns it. Both methods are
 * synchronized and remember what they started, so later calls in the same JVM do not launch a
 * second process, and a shutdown hook destroys each child process.
 */
package com.lanvavia.uhmsco;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;

/** Starts stubs/shop_server.py once per test JVM on the port that the shop.baseUrl property names. */
public final class ShopServer {
    private static Process process;
    private static int terminalPort;

    private ShopServer() {
    }

    public static synchronized void start() throws Exception {
        URI base = URI.create(System.getProperty("shop.baseUrl"));
        // A server already listening on that port, such as one started outside the JVM, is used as
        // it is and no process is launched.
        if (process != null || listening(base.getPort())) {
            return;
        }
        process = new ProcessBuilder("python3", "stubs/shop_server.py", String.valueOf(base.getPort()))
                .directory(new File(System.getProperty("user.dir")))
                .redirectErrorStream(true)
                .redirectOutput(new File("target/shop_server.log"))
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls up to 100 times at 100 ms, about ten seconds, then returns without error whether
        // or not the stub is listening yet.
        for (int i = 0; i < 100 && !listening(base.getPort()); i++) {
            Thread.sleep(100);
        }
    }

    /** Starts stubs/nets_terminal.py once per test JVM on a free port and returns that port. */
    public static synchronized int startTerminal() throws Exception {
        if (terminalPort == 0) {
            // Binding port 0 gets a free port from the system; the socket is closed so the stub
            // can bind that port.
            try (ServerSocket free = new ServerSocket(0)) {
                terminalPort = free.getLocalPort();
            }
            Process terminal = new ProcessBuilder("python3", "stubs/nets_terminal.py", String.valueOf(terminalPort))
                    .directory(new File(System.getProperty("user.dir")))
                    .redirectErrorStream(true)
                    .redirectOutput(new File("target/nets_terminal.log"))
                    .start();
            Runtime.getRuntime().addShutdownHook(new Thread(terminal::destroy));
            for (int i = 0; i < 100 && !listening(terminalPort); i++) {
                Thread.sleep(100);
            }
        }
        return terminalPort;
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            // A connect within 200 ms counts as listening; any exception, such as a refused
            // connection or a timeout, counts as not listening.
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
