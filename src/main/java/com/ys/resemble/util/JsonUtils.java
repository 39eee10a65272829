package com.ys.resemble.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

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

    /** True when text is a JSON object or array. */
    public static boolean isJson(String text) {
        if (text == null) {
            return false;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() || element.isJsonArray();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** True when json is a JSON object, or an array of them, that reads as type. */
    public static boolean isValid(String json, Class<?> type) {
        if (!isJson(json)) {
            return false;
        }
        JsonElement element = JsonParser.parseString(json);
        try {
            for (JsonElement item : element.isJsonArray() ? element.getAsJsonArray() : java.util.Collections.singletonList(element)) {
                GSON.fromJson(item, type);
            }
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static Object fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
