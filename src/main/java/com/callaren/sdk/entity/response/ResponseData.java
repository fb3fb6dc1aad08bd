/*
 * Base class for parsed server replies. The constructor parses the raw JSON and keeps the
 * top-level code and msg and the data object's time and sign. It then lets the subclass read its
 * own fields through parseData. validateSign later rebuilds the signature from the data fields and
 * the app secret and compares it with the received sign.
 */
package com.callaren.sdk.entity.response;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.MrRequestMap;
import com.callaren.sdk.utils.SignUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public abstract class ResponseData {
    private int mCode;
    private String mMsg;
    private String mTime;
    private String mSign;
    private JSONObject mDataJSON;

    private String mRawResponse;

    public ResponseData(String rawResponse) {
        // -1 marks a reply that failed to parse or carried no code, which the handlers treat as no
        // server answer.
        mCode = -1;
        this.mRawResponse = rawResponse;
        parseRawResponse(rawResponse);
    }

    /**
     * Called from the base constructor before subclass field initializers run, so subclass fields
     * set here must not have initializers of their own or those would overwrite the parsed values.
     */
    protected abstract void parseData(JSONObject dataJSON);

    private void parseRawResponse(String rawResponse) {
        try {
            JSONObject responseJSON = new JSONObject(rawResponse);
            mCode = responseJSON.optInt("code", -1);
            mMsg = responseJSON.optString("msg", "");
            mDataJSON = responseJSON.optJSONObject("data");

            if (mDataJSON != null) {
                mTime = mDataJSON.optString("time", "");
                mSign = mDataJSON.optString("sign", "");

                parseData(mDataJSON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCode() {
        return mCode;
    }

    public JSONObject getDataJSON() {
        return mDataJSON;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getRawResponse() {
        return mRawResponse;
    }

    public String getSign() {
        return mSign;
    }

    public String getTime() {
        return mTime;
    }

    public boolean validateSign(Context context) {
        if (mDataJSON == null) {
            MrLogger.e("the data of response is null, so the sign cannot be validated");
            return false;
        }

        if (TextUtils.isEmpty(mSign)) {
            return false;
        }

        // Every data key except sign goes into the signed string, including time.
        Iterator<String> keys = mDataJSON.keys();
        MrRequestMap map = new MrRequestMap();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!"sign".equals(key)) {
                map.put(key, mDataJSON.optString(key, ""));
            }
        }

        List<String> sortedKeys = new ArrayList<>(map.keySet());
        Collections.sort(sortedKeys);

        // Values are joined in sorted key order with no separator, then the secret is appended:
        // data {b:2, a:1, time:9} gives "129" plus the secret.
        String combined = "";
        for (String key : sortedKeys) {
            combined += map.get(key);
        }
        combined += MetadataHelper.getMrAppSecret(context);
        String sign = SignUtil.sign(combined);
        boolean validateResult = mSign.equals(sign);

        if (validateResult) {
            MrLogger.d("validate sign successfully");
        } else {
            MrLogger.d("validate sign failed");
        }

        return validateResult;
    }
}
