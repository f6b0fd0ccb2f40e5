/*
 * Abstract read/write pair that every conversion helper here funnels into. toJson wraps a Writer
 * in a JsonWriter, or collects output in a StringWriter for the String form. fromJson wraps a
 * Reader in a JsonStreamReader. The tree variants use Gson's JsonTreeWriter and JsonTreeReader
 * instead of text. nullSafe wraps this adapter so JSON null maps to Java null in both directions.
 */
package app.json;

import com.google.gson.JsonIOException;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.internal.bind.JsonTreeWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import pf.JsonStreamReader;
import pf.JsonToken;
import pf.JsonWriter;

public abstract class TypeAdapter {
  public abstract Object read(JsonStreamReader in);
  
  public abstract void write(JsonWriter out, Object value);
  
  public final void toJson(Writer out, Object value) throws IOException {
    write(new JsonWriter(out), value);
  }
  
  public final String toJson(Object value) {
    StringWriter stringWriter = new StringWriter();
    try {
      toJson(stringWriter, value);
    } catch (IOException e) {
      // Writing into a StringWriter is not expected to raise IOException, so one arriving here
      // becomes an AssertionError.
      throw new AssertionError(e);
    }
    return stringWriter.toString();
  }
  
  public final Object fromJson(Reader json) throws IOException {
    return read(new JsonStreamReader(json));
  }
  
  public final Object fromJson(String json) throws IOException {
    return fromJson(new StringReader(json));
  }
  
  public final TypeAdapter nullSafe() {
    return new TypeAdapter() {
      @Override
      public Object read(JsonStreamReader reader) {
        // The null token is consumed with skipValue so the reader moves past it, and the wrapped
        // adapter never sees it.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          return null;
        }
        return TypeAdapter.this.read(reader);
      }
      
      @Override
      public void write(JsonWriter writer, Object value) {
        // A null value is written as JSON null without calling the wrapped adapter.
        if (value == null) {
          writer.nullValue();
        } else {
          TypeAdapter.this.write(writer, value);
        }
      }
    };
  }
  
  public final StoredValue toJsonTree(Object value) {
    try {
      // lets the compiler accept the catch clause for the checked exception below
      if (false) {
        throw (IOException) null;
      }
      JsonTreeWriter jsonWriter = new JsonTreeWriter();
      // The tree writer builds elements in memory; get then returns the finished root.
      write(jsonWriter, value);
      return jsonWriter.get();
    } catch (IOException e) {
      throw new JsonIOException(e);
    }
  }
  
  public final Object fromJsonTree(StoredValue jsonTree) {
    try {
      // lets the compiler accept the catch clause for the checked exception below
      if (false) {
        throw (IOException) null;
      }
      // Reads back from an existing tree rather than from text.
      JsonTreeReader jsonReader = new JsonTreeReader(jsonTree);
      return read(jsonReader);
    } catch (IOException e) {
      throw new JsonIOException(e);
    }
  }
}
