package app.json;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import mf.JsonElementAdapter;
import pf.JsonStreamReader;
import pf.JsonToken;

public final class JsonParser {

  @Deprecated
  public JsonParser() {
  }

  /**
   * Instance form of parseString; the constructor is deprecated in favour of the static methods.
   */
  public StoredValue parse(String json) {
    return parseString(json);
  }

  /**
   * Parses the specified JSON string into a parse tree
   *
   * @param json JSON text
   * @return a parse tree of {@link StoredValue}s corresponding to the specified JSON
   * @throws JsonSyntaxException if the specified text is not valid JSON
   */
  public static StoredValue parseString(String json) {
    return parseReader(new StringReader(json));
  }

  /**
   * Parses the JSON read from the specified reader into a parse tree
   *
   * @param json reader of the JSON text
   * @return a parse tree of {@link StoredValue}s corresponding to the specified JSON
   * @throws JsonSyntaxException if the specified text is not valid JSON
   */
  public static StoredValue parseReader(Reader json) {
    try {
      // lets the compiler accept the catch clauses for checked exceptions below
      if (false) {
        throw (MalformedJsonException) null;
      }
      JsonStreamReader jsonReader = new JsonStreamReader(json);
      StoredValue element = parseJsonReader(jsonReader);
      // A top-level JSON null skips the trailing-content check, so text after it is not rejected.
      if (!element.isJsonNull() && jsonReader.peek() != JsonToken.END_DOCUMENT) {
        throw new JsonSyntaxException("Did not consume the entire document.");
      }
      return element;
    } catch (MalformedJsonException e) {
      // Malformed text and bad numbers both surface as JsonSyntaxException; other read failures
      // surface as JsonIOException.
      throw new JsonSyntaxException(e);
    } catch (IOException e) {
      throw new JsonIOException(e);
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
  }

  /**
   * Parses a JSON value from a JsonReader. Unlike other methods, this leaves the JsonReader in a
   * non-final state so the caller can read the next value.
   */
  public static StoredValue parseJsonReader(JsonStreamReader reader) {
    // Remember the caller's setting so the finally block restores it, even when parsing throws.
    boolean lenient = reader.isLenient();
    // Parsing here is always lenient, whatever the reader was set to.
    reader.setLenient(true);
    try {
      return JsonElementAdapter.read(reader);
    } catch (StackOverflowError e) {
      // Deeply nested or very large input ends up here as JsonParseException naming the reader,
      // not as an Error.
      throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
    } catch (OutOfMemoryError e) {
      throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
    } finally {
      reader.setLenient(lenient);
    }
  }
}
