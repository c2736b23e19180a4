/*
 * Thin wrappers over Gson that turn JSON from strings, readers and JsonReaders into objects, lists
 * and string-keyed maps, and serialise objects back to JSON. Every method except parseJsonArray
 * shares one lenient Gson instance held in GsonHolder. Gson instances are thread-safe, so that
 * shared instance can be used from any thread.
 */
package com.syraro.android.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    private static Gson gson() {
        return GsonHolder.getInstance();
    }

    // 反序列化
    public static <T> T fromJsonReader(JsonReader reader, Type type) throws JsonIOException, JsonSyntaxException {
        return gson().fromJson(reader, type);
    }

    // 反序列化
    public static <T> T fromReader(Reader reader, Class<T> clazz) throws JsonSyntaxException, JsonIOException {
        return gson().fromJson(reader, clazz);
    }

    public static <T> T fromReaderType(Reader reader, Type type) throws JsonIOException, JsonSyntaxException {
        return gson().fromJson(reader, type);
    }

    // 反序列化
    public static <T> T fromString(String json, Class<T> clazz) throws JsonIOException, JsonSyntaxException {
        return gson().fromJson(json, clazz);
    }

    // 反序列化
    public static <T> T fromStringType(String json, Type type) {
        return gson().fromJson(json, type);
    }

    // 反序列化 JSONArray -> List<model>
    public static <T> List<T> parseJsonArray(String json, Class<T> cls) {
        // Parses with a fresh default Gson rather than the shared lenient one. The JSON root must
        // be an array or getAsJsonArray throws IllegalStateException, and each element is
        // converted to cls separately.
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonArray jsonArray = parser.parse(json).getAsJsonArray();
        for (JsonElement element : jsonArray) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }

    // 反序列化 {[{k:v, k:v,...}, {...}, ...]} -> List<Map<String, T>>
    public static <T> List<Map<String, T>> parseListOfMaps(String json, Class<T> cls) {
        // TypeToken.getParameterized builds the runtime type List<Map<String, cls>>, which a plain
        // Class argument cannot express because of erasure. With cls Integer, [{"a":1}] becomes a
        // list holding one map from "a" to 1.
        return gson().fromJson(json, TypeToken.getParameterized(List.class, TypeToken.getParameterized(Map.class, String.class, cls).getType()).getType());
    }

    // 反序列化 {k:v, k:v...} -> Map<String, T>
    public static <T> Map<String, T> parseMap(String json, Class<T> cls) {
        return gson().fromJson(json, TypeToken.getParameterized(Map.class, String.class, cls).getType());
    }

    // 序列化
    public static <T> String mapToJson(Map<String, T> map) {
        return gson().toJson(map);
    }

    // 序列化
    public static String toJson(Object o) {
        return gson().toJson(o);
    }

    public static String toJsonWithType(Object o, Type type) {
        return gson().toJson(o, type);
    }

    private static class GsonHolder {
        /**
         * The holder class is initialised on the first call to gson(), and the JVM's class
         * initialisation ensures the Gson is created exactly once.
         */
        private static Gson instance = new GsonBuilder().setLenient().create();

        static Gson getInstance() {
            return instance;
        }
    }

}
