package com.beltero.android.sajde.models.widgets;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.json.d_2;
import app.json.r_2;
import app.json.s_2;

import pf.a_2;
import pf.b_2;
import pf.c_2;

/**
 * Lowercases enum constants on the way out and accepts only those lowercase forms on the way in.
 */
public class LowercaseEnumTypeAdapterFactory implements s_2 {

    /** Lowercases the object's string form using the US locale. */
    private String toLowercase(Object o) {
        // A fixed locale keeps the keys stable across devices. Under a Turkish default locale, "I"
        // would lowercase to a dotless i and the lookup would miss.
        return o.toString().toLowerCase(Locale.US);
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public <T> r_2<T> create(final d_2 gson, final TypeToken<T> type) {
        final Class<T> rawType = (Class<T>) type.getRawType();
        // Non-enum types get null, so this factory only ever handles enums.
        if (!rawType.isEnum()) {
            return null;
        }

        // Built once per enum type. If two constants share a lowercase form, the later one
        // overwrites the earlier in the map.
        final Map<String, T> lowercaseToConstant = new HashMap<String, T>();
        for (final T constant : rawType.getEnumConstants()) {
            lowercaseToConstant.put(toLowercase(constant), constant);
        }

        return new r_2<T>() {

            @Override
            public void write(c_2 out, T value) throws IOException {
                if (value == null) {
                    out.t();
                } else {
                    // Written in the same lowercased form that the map below is keyed by, so a
                    // written value reads back to the same constant.
                    out.s0(toLowercase(value));
                }
            }

            @Override
            public T read(a_2 reader) throws IOException {
                if (reader.h0() == b_2.NULL) {
                    reader.R();
                    return null;
                }
                // The lookup is exact. Unknown strings and differently cased input such as "FOO"
                // give null rather than an error.
                return lowercaseToConstant.get(reader.Z());
            }
        };
    }
}
