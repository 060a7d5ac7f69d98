/*
 * Runs a fake HTTP proxy on an ephemeral loopback port for tests. A daemon thread accepts one
 * connection at a time, reads the request line and headers, records the line with any
 * `Proxy-Authorization` header appended, and replies with a fixed 200 "ok". Tests pass `port()` to
 * the code under test, inspect `requests` afterwards and call `close()` to stop the loop.
 */
package com.mathworks.instwiz;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** An HTTP proxy on 127.0.0.1 that answers every request itself and keeps its request line and credentials. */
class TestProxy implements Closeable {
    /**
     * Port 0 lets the system choose a free port; the backlog is 50; only loopback connections are
     * accepted.
     */
    final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    /**
     * Written by the accept thread and read by the test thread, so it uses a thread-safe list.
     */
    final List<String> requests = new CopyOnWriteArrayList<String>();

    TestProxy() throws IOException {
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    String request = in.readLine();
                    for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                        if (header.startsWith("Proxy-Authorization:")) {
                            request += " " + header;
                        }
                    }
                    requests.add(request);
                    OutputStream out = socket.getOutputStream();
                    // `Content-Length` 2 matches the body "ok"; `Connection: close` tells the
                    // client the socket ends after it.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".getBytes());
                    out.flush();
                } catch (IOException e) {
                    // closed
                }
            }
        });
        // A daemon thread, so an unclosed proxy does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    String port() {
        return Integer.toString(server.getLocalPort());
    }

    /** A port on 127.0.0.1 where nothing listens. */
    static String closedPort() throws IOException {
        // The socket is closed when the try block ends, so the returned port is unbound and
        // connections to it are expected to be refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return Integer.toString(s.getLocalPort());
        }
    }

    public void close() throws IOException {
        server.close();
    }
}
