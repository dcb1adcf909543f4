package com.obvalia.baselogic.social.wechat;

/**
 * The WeChat open-platform app this build shares and pays through (app id, secret, template
 * id). None is registered until the app calls Companion.register.
 */
public class OpenWeChatApp {
    public static final Companion Companion = new Companion();
    public static final Companion companion = Companion;

    private final String appId;
    private final String secretId;
    private final String templateId;

    public OpenWeChatApp(String appId, String secretId, String templateId) {
        this.appId = appId;
        this.secretId = secretId;
        this.templateId = templateId;
    }

    public String getAppId() {
        return appId;
    }

    public String getSecretId() {
        return secretId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public static final class Companion {
        private OpenWeChatApp apps;

        private Companion() {
        }

        /** The registered app, or null. */
        public OpenWeChatApp getApps() {
            return apps;
        }

        public void register(OpenWeChatApp app) {
            this.apps = app;
        }
    }
}
