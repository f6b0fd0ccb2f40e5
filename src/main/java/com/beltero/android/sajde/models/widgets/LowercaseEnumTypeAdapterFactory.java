/*
 * Gson factory that reads and writes any enum type as the lowercase form of each constant's
 * toString. For each enum type, create builds a lowercase-to-constant map once; the adapter it
 * returns uses that map when reading and the same lowercasing when writing, so "RED" is written as
 * "red" and read back as RED.
 */
package com.beltero.android.sajde.models.widgets;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class LowercaseEnumTypeAdapterFactory implements TypeAdapterFactory {

    /** Lowercases the object's string form using the US locale. */
    private String toLowercase(Object o) {
        // Locale.US keeps the case mapping from changing with the device locale, such as the
        // Turkish dotted and dotless i.
        return o.toString().toLowerCase(Locale.US);
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        final Class<T> rawType = (Class<T>) type.getRawType();
        // Returning null tells Gson this factory does not handle the type, so Gson tries its other
        // factories.
        if (!rawType.isEnum()) {
            return null;
        }

        final Map<String, T> lowercaseToConstant = new HashMap<String, T>();
        for (final T constant : rawType.getEnumConstants()) {
            // If two constants lowercase to the same string, the later one in declaration order
            // replaces the earlier in the map.
            lowercaseToConstant.put(toLowercase(constant), constant);
        }

        return new TypeAdapter<T>() {

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    out.value(toLowercase(value));
                }
            }

            @Override
            public T read(JsonReader reader) throws IOException {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return null;
                }
                // The lookup is exact against lowercased keys, so "Red" or an unknown string
                // returns null rather than throwing.
                return lowercaseToConstant.get(reader.nextString());
            }
        };
    }
}
