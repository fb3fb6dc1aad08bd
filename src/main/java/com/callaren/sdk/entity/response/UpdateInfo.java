/*
 * Update-check reply, parsed by parseData. It holds whether the update is forced, the update text,
 * the APK size and the download URL.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

/**
 * 版本更新信息
 */
public class UpdateInfo extends ResponseData {
    private boolean force;
    private String updateContent;
    private long apkSize;
    private String downloadUrl;

    public UpdateInfo(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // Only the number 1 means forced. 0, 2 or a missing key all give false.
        force = dataJSON.optInt("force", 0) == 1;
        updateContent = dataJSON.optString("updateContent", "");
        // Defaults to 0 when the server omits the size.
        apkSize = dataJSON.optLong("apkSize", 0);
        downloadUrl = dataJSON.optString("downloadUrl", "");
    }

    public boolean isForce() {
        return force;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public long getApkSize() {
        return apkSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
