// Stand-in for OPPO push (heytap mcssdk): a message the push service hands to the app.
package com.heytap.mcssdk.mode;

public class SptDataMessage {
    private String content;

    public String getContent() {
        return content;
    }
}
