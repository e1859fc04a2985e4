package com.velvinex.app.Utils;

/**
 * The body of update.json: the current version, its APK, what is new, and the website.
 */
public class UpdateResponse {
    private String version;
    private String url;
    private String description;
    private String website;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getWebsite() {
        return website;
    }
}
