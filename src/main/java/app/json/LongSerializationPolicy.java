/*
 * Names two long serialization choices, DEFAULT and STRING; neither constant carries behavior.
 */
package app.json;

public enum LongSerializationPolicy {
  DEFAULT {
  },
  STRING {
  }
}
