/*
 * Parses the users/show JSON into the five fields the login reads. For text that is not a JSON
 * object, parse returns null instead of throwing. Missing fields come back as empty strings, never
 * null.
 */
package me.quavitor.act.www.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo user as the users/show answer gives it; only the fields the login reads.
 */
public class SinaUser {

    public String id;
    public String screen_name;
    public String avatar_large;
    public String description;
    public String location;

    /**
     * Reads a user from the answer's JSON; null when it is not a JSON object.
     */
    public static SinaUser parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            SinaUser user = new SinaUser();
            // optString turns non-string values into text, so {"id":123} gives id "123"; a missing
            // key gives "".
            user.id = object.optString("id", "");
            user.screen_name = object.optString("screen_name", "");
            user.avatar_large = object.optString("avatar_large", "");
            user.description = object.optString("description", "");
            user.location = object.optString("location", "");
            return user;
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers get null here and must check for it before reading any field.
            return null;
        }
    }
}
