// Stand-in for the app's push server: the push end of the server stand-in (StubServer starts it).
// A loopback TCP end that speaks the app's push protocol (jalsalix/Push.java: Talk messages, each
// framed as a varint length, the message's bytes and a 0 byte) to the app's MessageThread.
//
// It answers SYN with SYNACK (with a client id) and HEART with HEART, and records every Talk the
// app sends ("<- ", its ACKs among them) and every one it sends ("-> "). After SYNACK and after
// each HEART it delivers, as BUSSINESS Talks, the files of <dataDir>/push that the app has not
// acknowledged yet, one push each, in name order: the file's text is the push as the app reads it
// (JSON: "mid" the user it is for, "type", "aps": {"alert": {"body": ...}}, "route", "data"), sent
// with the data type in its "dt" (2, the JSON pushes, when it names none). Each file keeps its
// message id while the stand-in runs.
package com.rendavel.stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PushEnd {
    private static final int SYN = 1;
    private static final int SYNACK = 2;
    private static final int HEART = 5;
    private static final int ACK = 6;
    private static final int BUSSINESS = 7;
    private static final Map<Integer, String> TYPES = Map.of(1, "SYN", 2, "SYNACK", 3, "RESET",
            4, "REROUTE", 5, "HEART", 6, "ACK", 7, "BUSSINESS", 100, "ERR", 101, "ECHO");
    // Talk's fields by number (type is 1).
    private static final Map<Integer, String> FIELDS = Map.ofEntries(Map.entry(2, "clientid"),
            Map.entry(3, "msgid"), Map.entry(4, "ackmsgid"), Map.entry(1001, "auth"),
            Map.entry(1002, "appid"), Map.entry(1003, "installid"), Map.entry(1004, "clienttype"),
            Map.entry(1005, "clientver"), Map.entry(1006, "nettype"), Map.entry(1500, "ziptype"),
            Map.entry(1501, "datatype"), Map.entry(1502, "bussdata"), Map.entry(2000, "extdata"));
    private static final Pattern DT = Pattern.compile("\"dt\"\\s*:\\s*(\\d+)");

    private final File folder;
    private final Consumer<String> log;
    private final ServerSocket socket;
    private final List<String> talks = new ArrayList<>();
    private final List<Socket> connections = new ArrayList<>();
    private final Map<String, Long> msgIds = new HashMap<>();
    private final Set<Long> acked = new HashSet<>();
    private long nextMsgId = System.currentTimeMillis();
    private int clients;

    PushEnd(File folder, Consumer<String> log) throws IOException {
        this.folder = folder;
        this.log = log;
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "push end");
        accept.setDaemon(true);
        accept.start();
    }

    public String host() {
        return socket.getInetAddress().getHostAddress();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** A copy of the Talks received ("<- ") and sent ("-> ") so far, oldest first. */
    public List<String> talks() {
        synchronized (talks) {
            return new ArrayList<>(talks);
        }
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        synchronized (connections) {
            for (Socket connection : connections) {
                try {
                    connection.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                synchronized (connections) {
                    connections.add(connection);
                }
                record("connection from " + connection.getRemoteSocketAddress());
                Thread serve = new Thread(() -> serve(connection), "push connection");
                serve.setDaemon(true);
                serve.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket connection) {
        Set<String> sent = new HashSet<>();
        try (Socket c = connection) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            byte[] data;
            while ((data = readFrame(in)) != null) {
                Map<Integer, Object> talk = decode(data);
                record("<- " + describe(talk));
                Object type = talk.get(1);
                if (type == null) {
                    continue;
                }
                int kind = ((Long) type).intValue();
                if (kind == SYN) {
                    Map<Integer, Object> synAck = new TreeMap<>();
                    synAck.put(1, (long) SYNACK);
                    synchronized (this) {
                        synAck.put(2, ("push-client-" + ++clients).getBytes(StandardCharsets.UTF_8));
                    }
                    send(out, synAck, "");
                    deliver(out, sent);
                } else if (kind == HEART) {
                    send(out, new TreeMap<>(Map.of(1, (Object) (long) HEART)), "");
                    deliver(out, sent);
                } else if (kind == ACK && talk.get(3) != null) {
                    synchronized (acked) {
                        acked.add((Long) talk.get(3));
                    }
                }
            }
            record("connection closed by the app");
        } catch (IOException e) {
            record("connection ended: " + e.getMessage());
        }
    }

    /** Sends each push file that the app has not acknowledged, nor been sent on this connection. */
    private void deliver(OutputStream out, Set<String> sent) throws IOException {
        File[] files = folder.listFiles(f -> f.isFile() && !f.getName().startsWith("."));
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            long msgId;
            synchronized (msgIds) {
                msgId = msgIds.computeIfAbsent(file.getName(), name -> nextMsgId++);
            }
            synchronized (acked) {
                if (acked.contains(msgId) || !sent.add(file.getName())) {
                    continue;
                }
            }
            byte[] body = Files.readAllBytes(file.toPath());
            Matcher dt = DT.matcher(new String(body, StandardCharsets.UTF_8));
            Map<Integer, Object> push = new TreeMap<>();
            push.put(1, (long) BUSSINESS);
            push.put(3, msgId);
            push.put(1501, dt.find() ? Long.parseLong(dt.group(1)) : 2L);
            push.put(1502, body);
            send(out, push, " (" + file.getName() + ")");
        }
    }

    private void send(OutputStream out, Map<Integer, Object> talk, String note) throws IOException {
        byte[] data = encode(talk);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        writeVarint(frame, data.length);
        frame.write(data);
        frame.write(0);
        out.write(frame.toByteArray());
        out.flush();
        record("-> " + describe(talk) + note);
    }

    private void record(String line) {
        synchronized (talks) {
            talks.add(line);
        }
        log.accept("PUSH " + line);
    }

    private static String describe(Map<Integer, Object> talk) {
        Object type = talk.get(1);
        StringBuilder out = new StringBuilder(type == null ? "?" : TYPES.getOrDefault(((Long) type).intValue(), "type " + type));
        for (Map.Entry<Integer, Object> field : talk.entrySet()) {
            if (field.getKey() == 1) {
                continue;
            }
            out.append(' ').append(FIELDS.getOrDefault(field.getKey(), "field" + field.getKey())).append('=');
            Object value = field.getValue();
            if (field.getKey() == 1502 || field.getKey() == 2000) {
                out.append(((byte[]) value).length).append(" bytes");
            } else {
                out.append(value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : value);
            }
        }
        return out.toString();
    }

    /** One frame's message bytes; null when the stream ends or the frame is not closed by a 0 byte. */
    private static byte[] readFrame(InputStream in) throws IOException {
        long length = 0;
        for (int shift = 0; ; shift += 7) {
            int b = in.read();
            if (b < 0 || shift > 63) {
                return null;
            }
            length |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                break;
            }
        }
        byte[] data = in.readNBytes((int) length);
        return data.length == length && in.read() == 0 ? data : null;
    }

    /** The fields of a Talk by number: varints and fixed64 as Long, length-delimited as byte[]. */
    static Map<Integer, Object> decode(byte[] data) throws IOException {
        Map<Integer, Object> fields = new TreeMap<>();
        int[] at = {0};
        while (at[0] < data.length) {
            long tag = readVarint(data, at);
            int wireType = (int) (tag & 7);
            Object value;
            if (wireType == 0) {
                value = readVarint(data, at);
            } else if (wireType == 1 && at[0] + 8 <= data.length) {
                long v = 0;
                for (int i = 7; i >= 0; i--) {
                    v = (v << 8) | (data[at[0] + i] & 0xFF);
                }
                at[0] += 8;
                value = v;
            } else if (wireType == 2) {
                int length = (int) readVarint(data, at);
                if (length < 0 || at[0] + length > data.length) {
                    throw new IOException("bad Talk: field past the end");
                }
                value = Arrays.copyOfRange(data, at[0], at[0] + length);
                at[0] += length;
            } else {
                throw new IOException("bad Talk: wire type " + wireType);
            }
            fields.put((int) (tag >>> 3), value);
        }
        return fields;
    }

    /** A Talk's bytes: a Long is a varint, but fixed64 for msgid and ackmsgid; byte[] is length-delimited. */
    static byte[] encode(Map<Integer, Object> fields) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, Object> field : fields.entrySet()) {
            int number = field.getKey();
            Object value = field.getValue();
            if (value instanceof byte[]) {
                writeVarint(out, (long) number << 3 | 2);
                writeVarint(out, ((byte[]) value).length);
                out.write((byte[]) value);
            } else if (number == 3 || number == 4) {
                writeVarint(out, (long) number << 3 | 1);
                long v = (Long) value;
                for (int i = 0; i < 8; i++) {
                    out.write((int) (v >>> (8 * i)) & 0xFF);
                }
            } else {
                writeVarint(out, (long) number << 3);
                writeVarint(out, (Long) value);
            }
        }
        return out.toByteArray();
    }

    private static long readVarint(byte[] data, int[] at) throws IOException {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (at[0] >= data.length) {
                break;
            }
            byte b = data[at[0]++];
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IOException("bad Talk: varint past the end");
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }
}
