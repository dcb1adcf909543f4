// Stand-in for the app's HTTP API server: a loopback server (plain JDK com.sun.net.httpserver)
// that answers each API path from a JSON file in a data folder and records every request.
//
// Response shape the app parses (com.obvalia.network.HttpEngine.Result.parseResult):
//   success:        HTTP 200, {"ret":1,"data":{...}}  - only ret == 1 is success; "data" must be
//                   a JSON object (anything else reaches the caller as {}).
//   business error: HTTP 200, {"ret":<not 1>,"msg":"..."} - errorCode = ret, message = msg.
//   HTTP error:     non-2xx with a JSON body: errorCode = "code", message = "msg", data = "data";
//                   with an empty body: errorCode = the HTTP status.
// POSTs carry the JSON request object as body and "sign=<md5>&v=1" in the query.
//
// Data folder: one file per path. /teacherapi/foo is answered from <dir>/teacherapi/foo.json,
// else from <dir>/teacherapi/foo; the file is sent as is (200, application/json). A path with no
// file gets 404 and {"ret":0,"code":404,"msg":"no such API: <path>"}. In a served file,
// ${push.host} and ${push.port} stand for the address of the push end (PushEnd), which delivers the
// pushes of <dir>/push to the app.
//
// Start: java -cp <classes> com.rendavel.stubserver.StubServer <dataDir> [port] [--log]
//   port 0 (the default) takes a free port; the URL is printed. --log appends each request to
//   <dataDir>/requests.log, and each Talk of the push end as a line "PUSH ...". Point the app at it
//   with -Dspoken.server.url=<printed URL>.
// From a test: StubServer s = StubServer.start(dir, 0, false); s.url(); s.requests(); s.push(); s.stop().
package com.rendavel.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class StubServer {

    /** One request as received. */
    public static final class Request {
        public final String method;
        public final String path;
        /** The raw query string, or null. */
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + "\t" + body;
        }
    }

    private final File dir;
    private final boolean log;
    private final HttpServer server;
    private final List<Request> requests = new ArrayList<>();
    private final PushEnd push;

    private StubServer(File dir, int port, boolean log) throws IOException {
        this.dir = dir.getCanonicalFile();
        this.log = log;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        push = new PushEnd(new File(this.dir, "push"), this::writeLog);
    }

    public static StubServer start(File dir, int port, boolean log) throws IOException {
        StubServer stub = new StubServer(dir, port, log);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** A copy of the requests received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public PushEnd push() {
        return push;
    }

    public void stop() {
        server.stop(0);
        push.stop();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path,
                exchange.getRequestURI().getRawQuery(),
                new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        synchronized (requests) {
            requests.add(request);
        }
        writeLog(request.toString());

        File file = find(path);
        int status;
        byte[] answer;
        if (file != null) {
            status = 200;
            answer = Files.readAllBytes(file.toPath());
            String text = new String(answer, StandardCharsets.UTF_8);
            if (text.contains("${push.")) {
                answer = text.replace("${push.host}", push.host())
                        .replace("${push.port}", Integer.toString(push.port())).getBytes(StandardCharsets.UTF_8);
            }
        } else {
            status = 404;
            answer = ("{\"ret\":0,\"code\":404,\"msg\":\"no such API: " + path.replace("\"", "\\\"") + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private void writeLog(String line) {
        if (!log) {
            return;
        }
        synchronized (requests) {
            try (Writer writer = new FileWriter(new File(dir, "requests.log"), StandardCharsets.UTF_8, true)) {
                writer.write(line + "\n");
            } catch (IOException e) {
                System.err.println("requests.log: " + e);
            }
        }
    }

    /** The file for a path: <dir>/<path>.json, else <dir>/<path>; null if neither is in dir. */
    private File find(String path) throws IOException {
        String relative = path.startsWith("/") ? path.substring(1) : path;
        if (relative.isEmpty()) {
            return null;
        }
        for (String name : new String[] {relative + ".json", relative}) {
            File file = new File(dir, name).getCanonicalFile();
            if (file.isFile() && file.getPath().startsWith(dir.getPath() + File.separator)) {
                return file;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: StubServer <dataDir> [port] [--log]");
            System.exit(2);
        }
        int port = 0;
        boolean log = false;
        for (int i = 1; i < args.length; i++) {
            if ("--log".equals(args[i])) {
                log = true;
            } else {
                port = Integer.parseInt(args[i]);
            }
        }
        StubServer stub = start(new File(args[0]), port, log);
        System.out.println("StubServer serving " + stub.dir + " at " + stub.url()
                + ", push end at " + stub.push.host() + ":" + stub.push.port());
    }
}
