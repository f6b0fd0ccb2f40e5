/*
 * Reads one number from a JSON stream; implementations choose the Number type.
 */
package app.json;

import pf.JsonStreamReader;

public interface ToNumberStrategy {
  Number readNumber(JsonStreamReader in);
}
