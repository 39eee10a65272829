package com.ys.resemble.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/** JSON text to objects, with Gson. */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** True when json is a JSON object that reads as type. */
    public static boolean isJson(String json, Class<?> type) {
        try {
            return json != null && JsonParser.parseString(json).isJsonObject() && GSON.fromJson(json, type) != null;
        } catch (JsonParseException e) {
            return false;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
