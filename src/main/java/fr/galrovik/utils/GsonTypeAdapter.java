/*
 * Builds Gson builders that write and read java.util.Date as a JSON object holding epoch
 * milliseconds under the key "$date". Both enum values register the same DateTypeAdapter, so the
 * builder returned is the same either way.
 */
package fr.galrovik.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class GsonTypeAdapter {

    public static enum GsonAdapterType {
        DESERIALIZER,
        SERIALIZER,
    }

    /**
     * A null type makes the switch throw a NullPointerException.
     */
    public static GsonBuilder getGsonBuilder(GsonAdapterType type) {
        final GsonBuilder builder = new GsonBuilder();
        switch (type) {
            case SERIALIZER:
                builder.registerTypeAdapter(Date.class, new DateTypeAdapter());
                break;
            case DESERIALIZER:
                builder.registerTypeAdapter(Date.class, new DateTypeAdapter());
                break;
            default:
                return null;
        }
        return builder;
    }

    public static class DateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
        /**
         * A Date 1500 ms after the epoch becomes {"$date":1500}, and a null Date yields a null
         * element.
         */
        public JsonElement serialize(final Date src, final Type typeOfSrc, final JsonSerializationContext context) {
            JsonObject retJsonObj = null;
            if (src != null) {
                retJsonObj = new JsonObject();
                retJsonObj.addProperty("$date", src.getTime());
            }
            return retJsonObj;
        }

        public Date deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
                throws JsonParseException {
            Date retDate = null;
            try {
                final JsonObject jsonObject = json.getAsJsonObject();
                // A non-object element, a missing "$date" key or a non-numeric value each throws
                // inside the try, and the result is null.
                retDate = new Date(jsonObject.get("$date").getAsLong());
            } catch (final Exception ex) {
                // an unreadable date gives null
            }
            return (retDate);
        }
    }
}
