/*
 * Gson deserializer that keeps any JSON value, whether object, array or primitive, as its
 * serialized JSON text, so a String field can hold nested JSON.
 */
package cn.evmeto.traffic.ui.webkit;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonObjToStringAdapter implements JsonDeserializer<String> {
    @Override
    public String deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // A JSON string value keeps its surrounding quotes, and a null reference becomes the empty
        // string.
        return jsonElement != null ? jsonElement.toString() : "";
    }
}
