/*
 * Stateless static helpers. encodeVarint and readVarint are the two halves of the length framing.
 * The file helpers report failure as null or false rather than throwing. The network helpers
 * describe the device's current connection.
 */
package cn.weldalor.push.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import com.obvalia.network.HttpEngine;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;

/**
 * Helpers of the push connection: the varint length framing of messages, byte arrays, small json
 * files, and facts about the network.
 */
public class Util {

    private Util() {
    }

    public static void closeSocket(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Neither array may be null; the result is a new array holding a and then b.
     */
    public static byte[] concat(byte[] a, byte[] b) {
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /**
     * data followed by the first count bytes of buffer.
     */
    public static byte[] concatPrefix(byte[] data, byte[] buffer, int count) {
        // count must not exceed buffer.length, or arraycopy throws. For example, data [1,2],
        // buffer [9,8,7] and count 2 give [1,2,9,8].
        byte[] result = Arrays.copyOf(data, data.length + count);
        System.arraycopy(buffer, 0, result, data.length, count);
        return result;
    }

    public static byte[] byteMerger(byte[] a, byte[] b) {
        return concat(a, b);
    }

    /**
     * Base-128 varint, low 7 bits first.
     */
    public static byte[] encodeVarint(long value) {
        // Ten bytes are enough for all 64 bits at seven bits per byte.
        byte[] out = new byte[10];
        int i = 0;
        // The unsigned shift lets negative values finish after ten bytes. Trace for 300: the first
        // byte is 0x2C|0x80 = 0xAC, leaving 2, which is written as 0x02, giving [0xAC, 0x02].
        while ((value & ~0x7FL) != 0) {
            out[i++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out[i++] = (byte) value;
        return Arrays.copyOf(out, i);
    }

    /**
     * The varint at the start of data and how many bytes it took; (-1, 0) when data ends before
     * the varint does.
     */
    public static Pair<Long, Integer> readVarint(byte[] data) {
        long value = 0;
        int shift = 0;
        // Reading [0xAC, 0x02] gives 44 | 2<<7 = 300 with a length of 2. A byte count of 0 means
        // more bytes are needed, and it also appears when ten bytes all carry the continuation
        // bit.
        for (int i = 0; i < data.length && i < 10; i++) {
            byte b = data[i];
            // The cast to long comes before the shift, so shifts of 32 or more do not wrap.
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return new Pair<>(value, i + 1);
            }
            shift += 7;
        }
        return new Pair<>(-1L, 0);
    }

    public static String md5Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xFF keeps negative bytes at two hex digits, giving a 32-character
                // lowercase string.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject readJsonFile(File file) {
        // A missing file, a failed read and text that is not a JSON object all return null, so the
        // caller cannot tell them apart.
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public static boolean writeJsonFile(JSONObject json, File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            // The result of mkdirs is ignored. If the folder is still missing, opening the stream
            // throws, and the method returns false.
            parent.mkdirs();
        }
        // Overwrites any existing file; try-with-resources closes the stream even when the write
        // fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Keeps only the newest maxCount files of dir.
     */
    public static void limitFileCount(File dir, int maxCount) {
        File[] files = dir == null ? null : dir.listFiles();
        // Nothing is deleted when dir is null, cannot be listed, or already holds no more than
        // maxCount files.
        if (files == null || files.length <= maxCount) {
            return;
        }
        // Sorted oldest first, so the first length minus maxCount files are deleted. For example,
        // five files with maxCount 3 lose the two oldest. The results of delete are not checked.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length - maxCount; i++) {
            files[i].delete();
        }
    }

    public static String getLocalIp() {
        try {
            // Gives the first non-loopback IPv4 address in the order the interfaces are listed, or
            // "" when there is none or on any exception.
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            for (NetworkInterface ni : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * "wifi", "mobile" (with the subtype) or "none".
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkDescription(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // "none" also covers a missing ConnectivityManager.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected type other than Wi-Fi falls here, for example "mobile:LTE".
        return "mobile:" + info.getSubtypeName();
    }

    /**
     * POSTs to the app's API path url and returns the response data as json text (null on failure).
     */
    public static String requestHttp(Context context, String url) {
        // The request is sent with a null body. The method returns null when there is no result,
        // the call failed, or it carried no data.
        HttpEngine.Result result = HttpEngine.getInstance(context).postJson(url, null);
        if (result == null || !result.success || result.data == null) {
            return null;
        }
        return result.data.toString();
    }
}
