/*
 * Holds a JSON object's members in an OrderedMap keyed by member name. add stores
 * JsonNull.INSTANCE in place of a null value, so values added through it are never null. The
 * remaining accessors pass straight to the map, and equality and hash code come from the map
 * alone.
 */
package app.json;

import java.util.Map;
import java.util.Set;

import mf.OrderedMap;

public final class JsonObject extends StoredValue {
  private final OrderedMap<String, StoredValue> members = new OrderedMap<>();
  
  public void add(String property, StoredValue value) {
    members.put(property, value == null ? JsonNull.INSTANCE : value);
  }
  
  public Set<Map.Entry<String, StoredValue>> entrySet() {
    return members.entrySet();
  }
  
  public StoredValue get(String memberName) {
    return members.get(memberName);
  }
  
  public boolean has(String memberName) {
    return members.containsKey(memberName);
  }
  
  public StoredValue remove(String memberName) {
    return members.remove(memberName);
  }
  
  @Override
  public boolean equals(Object o) {
    return (o == this) || (o instanceof JsonObject && ((JsonObject) o).members.equals(members));
  }
  
  @Override
  public int hashCode() {
    return members.hashCode();
  }
}
