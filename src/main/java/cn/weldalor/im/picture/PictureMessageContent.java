/*
 * Holds a picture message's two images, the full-size origin and a smaller tiny preview, and
 * converts them to and from JSON shaped as {"origin":{"url","md5"},"tiny":{"url","md5","h","w"}}.
 * An instance is filled in one of three ways: from local files, from a path plus an already
 * decoded bitmap, or by fromJson on an empty instance. fromJson also turns the stored URLs back
 * into local file paths. The tiny entry carries its pixel size, and loadPicture fetches the origin
 * image through the picture manager.
 */
package cn.weldalor.im.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.obvalia.image.Picture;
import com.obvalia.image.PictureImpl;
import com.obvalia.image.PictureManagerImpl;
import com.obvalia.utils.toast.ToastUtil;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureMessageContent implements Serializable {
    /**
     * These are the origin and tiny entries as they are serialized. The two path fields below
     * mirror their URLs as local paths.
     */
    private Origin origin;
    private Tiny tiny;

    private String originPath;
    private String tinyPath;

    public PictureMessageContent() {
        this.origin = new Origin();
        this.tiny = new Tiny();
    }

    public PictureMessageContent(String originPath, String tinyPath) {
        // A null or empty tiny path falls back to the origin path, so both entries then point at
        // the same file.
        if (null == tinyPath || tinyPath.isEmpty()) {
            this.tinyPath = originPath;
        } else {
            this.tinyPath = tinyPath;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image header, so width and height are filled in without decoding any
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(this.tinyPath, options);

        this.originPath = originPath;

        this.tiny = new Tiny();
        // Stored as a file Uri string; after a JSON round trip, toLocalPath turns it back into the
        // plain path.
        this.tiny.url = Uri.fromFile(new File(this.tinyPath)).toString();
        this.tiny.md5 = "";
        this.tiny.width = options.outWidth;
        this.tiny.height = options.outHeight;

        this.origin = new Origin();
        this.origin.url = Uri.fromFile(new File(this.originPath)).toString();
        this.origin.md5 = "";
    }

    /**
     * Both entries use the given path as their URL without converting it to a Uri, and the size is
     * taken from the bitmap rather than read from disk.
     */
    public PictureMessageContent(String path, Bitmap bitmap) {
        this.originPath = path;
        this.tinyPath = path;

        this.tiny = new Tiny();
        this.tiny.url = path;
        this.tiny.md5 = "";
        this.tiny.width = bitmap.getWidth();
        this.tiny.height = bitmap.getHeight();

        this.origin = new Origin();
        this.origin.url = path;
        this.origin.md5 = "";
    }

    public int getTinyHeight() {
        return tiny.getHeight();
    }

    public int getTinyWidth() {
        return tiny.getWidth();
    }

    public String getTinyUrl() {
        return tiny.getUrl();
    }

    public String getOriginUrl() {
        return origin.getUrl();
    }

    public String getOriginPath() {
        return originPath;
    }

    public String getTinyPath() {
        return tinyPath;
    }

    public PictureMessageContent fromJson(String s) {
        try {
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (null != s) {
                    // getJSONObject throws when "origin" or "tiny" is missing. The toast then
                    // shows the message, and the instance keeps whatever fields were set before
                    // the failure.
                    this.origin = Origin.fromJson(jsonObject.getJSONObject("origin"));
                    this.tiny = Tiny.fromJson(jsonObject.getJSONObject("tiny"));

                    this.tinyPath = toLocalPath(tiny.getUrl());

                    this.originPath = toLocalPath(this.origin.getUrl());
                } else {
                    this.origin = new Origin();
                    this.tiny = new Tiny();
                }
            } catch (JSONException exception) {
                ToastUtil.showLong(exception.getMessage());
            }
        } finally {
            // Returning from finally hands back this same instance on every path, so callers can
            // chain fromJson on a new instance and never receive the exception.
            return this;
        }
    }

    /**
     * Example: a file Uri for /data/a.jpg and the bare string "/data/a.jpg" both give
     * "/data/a.jpg", while an http URL is returned unchanged.
     */
    private static String toLocalPath(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return null == scheme || "file".equals(scheme) ? uri.getPath() : url;
    }

    public JSONObject toJson() {
        try {
            JSONObject origin = new JSONObject();
            JSONObject tiny = new JSONObject();
            JSONObject json = new JSONObject();

            origin.put("url", this.origin.getUrl());
            origin.put("md5", this.origin.getMd5());

            json.put("origin", origin);

            tiny.put("md5", this.tiny.getMd5());
            tiny.put("url", this.tiny.getUrl());
            // Height and width are written under the short keys "h" and "w", which Tiny.fromJson
            // reads back.
            tiny.put("h", this.tiny.getHeight());
            tiny.put("w", this.tiny.getWidth());
            json.put("tiny", tiny);

            return json;
        } catch (JSONException exception) {
            // A failed put yields null rather than a partly filled object.
            return null;
        }
    }

    public Picture loadPicture(Context context) {
        // Loads the full-size origin image, not the preview.
        return PictureManagerImpl.instance().getPicture(context, PictureImpl.Type.kOrdinaryUri, origin.getUrl());
    }

    private static class Origin implements Serializable {
        private String md5;
        private String url;

        public String getMd5() {
            return md5;
        }

        public String getUrl() {
            return url;
        }

        public static Origin fromJson(JSONObject jsonObject) {
            Origin origin = new Origin();
            origin.md5 = jsonObject.optString("md5");
            origin.url = jsonObject.optString("url");
            return origin;
        }
    }

    private static class Tiny implements Serializable {
        private String md5;
        private String url;
        private int height;
        private int width;

        public int getHeight() {
            return height;
        }

        public String getMd5() {
            return md5;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public static Tiny fromJson(JSONObject jsonObject) {
            Tiny tiny = new Tiny();
            // optInt gives 0 and optString gives an empty string for a missing key, so a partial
            // object still produces an entry without throwing.
            tiny.height = jsonObject.optInt("h");
            tiny.width = jsonObject.optInt("w");
            tiny.md5 = jsonObject.optString("md5");
            tiny.url = jsonObject.optString("url");
            return tiny;
        }
    }
}
