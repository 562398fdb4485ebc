package com.syverel.loners.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account data handed to the game on login, as the text of a JSON object.
 */
public class SDKUserInfo {

    private JSONObject json = new JSONObject();

    public void put(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
