/*
 * Represents JSON null; every JsonNull equals every other and shares one hash code.
 */
package app.json;

public final class JsonNull extends StoredValue {
  @Deprecated
  public JsonNull() {
  }
  
  public static final JsonNull INSTANCE = new JsonNull();
  
  @Override
  public boolean equals(Object obj) {
    return this == obj || obj instanceof JsonNull;
  }
  
  @Override
  public int hashCode() {
    return JsonNull.class.hashCode();
  }
}
