/*
 * Builds a TypeAdapter for a requested type, given a Gson instance.
 */
package app.json;

import com.google.gson.reflect.TypeToken;

public interface TypeAdapterFactory {
  <T extends Object> TypeAdapter create(Gson gson, TypeToken<T> type);
}
