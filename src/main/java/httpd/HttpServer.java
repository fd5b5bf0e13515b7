/*
 * Accepts connections on one background thread and handles them one at a time. Each connection
 * gets its request line and headers read, its body skipped, and then exactly one response from
 * serve(), after which the socket closes. Subclasses supply serve, which sees only the method and
 * the path without its query.
 */
package httpd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

// A small HTTP/1.1 server: one answer per connection, made by serve().
public abstract class HttpServer {
    public final String host;
    public final int port;
    /**
     * Set by start. Closing it ends the accept loop.
     */
    public ServerSocket serverSocket;
    public Thread serverThread;

    public HttpServer(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public interface Session {
    }

    public static final class SessionImpl implements Session {
        public final Method method;
        public final String uri;

        SessionImpl(Method method, String uri) {
            this.method = method;
            this.uri = uri;
        }
    }

    public enum Method { GET, POST, PUT, DELETE, HEAD, OTHER }

    public static final class Response {
        public enum Status {
            OK(200, "OK"), NOT_FOUND(404, "Not Found"), METHOD_NOT_ALLOWED(405, "Method Not Allowed"),
            INTERNAL_ERROR(500, "Internal Server Error");

            public final int code;
            public final String description;

            Status(int code, String description) {
                this.code = code;
                this.description = description;
            }
        }

        public final Status status;
        public final String mimeType;
        public final byte[] body;

        Response(Status status, String mimeType, byte[] body) {
            this.status = status;
            this.mimeType = mimeType;
            this.body = body;
        }
    }

    /**
     * The text is encoded as UTF-8 and the body keeps that byte count: "é" gives a 2-byte body.
     */
    public static Response newFixedLengthResponse(Response.Status status, String mimeType, String text) {
        return new Response(status, mimeType, text.getBytes(StandardCharsets.UTF_8));
    }

    public abstract Response serve(Session session);

    /**
     * Binds to host and port with a backlog of 50. A slow serve holds back every later connection,
     * because one thread takes them in turn.
     */
    public void start() throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName(host));
        serverThread = new Thread(() -> {
            // Closing serverSocket makes accept throw. The exception is caught, and the loop then
            // sees the socket closed and stops.
            while (!serverSocket.isClosed()) {
                // Try-with-resources closes each connection after its single answer, including
                // when handling throws IOException.
                try (Socket socket = serverSocket.accept()) {
                    handle(socket);
                } catch (IOException ignored) {
                }
            }
        }, "HttpServer");
        // A daemon thread does not keep the process alive.
        serverThread.setDaemon(true);
        serverThread.start();
    }

    private void handle(Socket socket) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        // At end of stream readLine gives null, which String.valueOf turns into "null", one part.
        // The length check then returns without any answer.
        String[] requestLine = String.valueOf(reader.readLine()).split(" ");
        if (requestLine.length < 2) return;
        Method method;
        try {
            // The lookup is case-sensitive: "GET" maps to GET, while "get" or "PATCH" become
            // OTHER.
            method = Method.valueOf(requestLine[0]);
        } catch (IllegalArgumentException e) {
            method = Method.OTHER;
        }
        int length = 0;
        // Headers are read up to the blank line, and only Content-Length is used.
        for (String line; (line = reader.readLine()) != null && !line.isEmpty(); ) {
            if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
        }
        reader.skip(length);
        // The query is dropped: "/list?page=2" reaches serve as "/list".
        Response response = serve(new SessionImpl(method, requestLine[1].split("\\?")[0]));
        OutputStream out = socket.getOutputStream();
        // Content-Length comes from the body's byte count. Connection: close matches the socket
        // being closed after this write.
        String head = "HTTP/1.1 " + response.status.code + " " + response.status.description + "\r\nContent-Type: "
                + response.mimeType + "\r\nContent-Length: " + response.body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(response.body);
        out.flush();
    }
}
