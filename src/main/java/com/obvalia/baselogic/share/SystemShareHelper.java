/*
 * The Builder collects the activity, MIME type, text and file Uri, and build copies them into
 * final fields. shareBySystem turns them into an ACTION_SEND intent and starts it through the
 * system chooser. share, setType and setText are aliases of shareBySystem, setContentType and
 * setTextContent.
 */
package com.obvalia.baselogic.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares through the system chooser (ACTION_SEND) with a text or a file.
 */
public class SystemShareHelper {
    private final Activity activity;
    private final String contentType;
    private final String text;
    private final Uri fileUri;

    /**
     * Copies the builder's fields, so later builder calls do not change an already built helper.
     */
    private SystemShareHelper(Builder builder) {
        this.activity = builder.activity;
        this.contentType = builder.contentType;
        this.text = builder.text;
        this.fileUri = builder.fileUri;
    }

    public void shareBySystem() {
        // Without an activity nothing is started.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The type defaults to text/plain. Sharing an image Uri therefore needs setContentType,
        // for example "image/png".
        intent.setType(contentType == null ? "text/plain" : contentType);
        // Text and file are independent: either, both or neither can be sent.
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (fileUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // Lets the chosen app read a content Uri it could not open on its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // A null title makes the chooser show its own default heading.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public void share() {
        shareBySystem();
    }

    public static class Builder {
        private final Activity activity;
        private String contentType;
        private String text;
        private Uri fileUri;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setType(String contentType) {
            return setContentType(contentType);
        }

        public Builder setTextContent(String text) {
            this.text = text;
            return this;
        }

        public Builder setText(String text) {
            return setTextContent(text);
        }

        public Builder setShareFileUri(Uri uri) {
            this.fileUri = uri;
            return this;
        }

        public SystemShareHelper build() {
            return new SystemShareHelper(this);
        }
    }
}
