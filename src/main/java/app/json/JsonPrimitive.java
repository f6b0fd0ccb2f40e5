package app.json;

import java.math.BigInteger;

import mf.LazyNumber;
import mf.Preconditions;

public final class JsonPrimitive extends StoredValue {
  /**
   * Set only by the three constructors, so it holds a Boolean, Number or String.
   */
  private final Object value;
  
  public JsonPrimitive(Boolean bool) {
    value = Preconditions.checkNotNull(bool);
  }
  
  public JsonPrimitive(Number number) {
    value = Preconditions.checkNotNull(number);
  }
  
  public JsonPrimitive(String string) {
    value = Preconditions.checkNotNull(string);
  }
  
  /**
   * Only whole-number boxed types count. Double, Float and any other Number fall back to
   * comparison as double.
   */
  private static boolean isIntegral(JsonPrimitive primitive) {
    if (primitive.value instanceof Number) {
      Number number = (Number) primitive.value;
      return number instanceof BigInteger
          || number instanceof Long
          || number instanceof Integer
          || number instanceof Short
          || number instanceof Byte;
    }
    return false;
  }
  
  public boolean isNumber() {
    return value instanceof Number;
  }
  
  public boolean isString() {
    return value instanceof String;
  }
  
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    JsonPrimitive other = (JsonPrimitive) obj;
    if (this.value == null) {
      return other.value == null;
    }
    // Integral values compare by long value, so Integer 1 equals Long 1L.
    if (isIntegral(this) && isIntegral(other)) {
      return this.getAsNumber().longValue() == other.getAsNumber().longValue();
    }
    // A mixed pair compares as double, so Integer 1 equals Double 1.0.
    if (this.value instanceof Number && other.value instanceof Number) {
      double a = this.getAsNumber().doubleValue();
      // Java standard types other than double return true for two NaN. So, need
      // special handling for double.
      double b = other.getAsNumber().doubleValue();
      return a == b || (Double.isNaN(a) && Double.isNaN(b));
    }
    // Strings and numbers never match here, so "1" does not equal 1.
    return this.value.equals(other.value);
  }
  
  @Override
  public int hashCode() {
    if (value == null) {
      return 31;
    }
    // Integral values hash by their long value taken as a double, so Integer 5, Long 5L and
    // Double 5.0 hash alike.
    if (isIntegral(this)) {
      long value = Double.doubleToLongBits(getAsNumber().longValue());
      return (int) (value ^ (value >>> 32));
    }
    if (value instanceof Number) {
      // All NaN values share one canonical bit pattern, which matches the NaN equality above.
      long value = Double.doubleToLongBits(getAsNumber().doubleValue() + 0.0);
      return (int) (value ^ (value >>> 32));
    }
    return value.hashCode();
  }
  
  public boolean getAsBoolean() {
    if (isBoolean()) {
      return (Boolean) value;
    }
    // Check to see if the value as a String is "true" in any case.
    return Boolean.parseBoolean(getAsString());
  }
  
  public double getAsDouble() {
    // A non-numeric string value makes the parse call throw NumberFormatException.
    return isNumber() ? getAsNumber().doubleValue() : Double.parseDouble(getAsString());
  }
  
  public int getAsInt() {
    return isNumber() ? getAsNumber().intValue() : Integer.parseInt(getAsString());
  }
  
  public long getAsLong() {
    return isNumber() ? getAsNumber().longValue() : Long.parseLong(getAsString());
  }
  
  public Number getAsNumber() {
    // String values are wrapped in LazyNumber instead of being parsed here.
    return value instanceof String ? new LazyNumber((String) value) : (Number) value;
  }
  
  public String getAsString() {
    if (isNumber()) {
      return getAsNumber().toString();
    } else if (isBoolean()) {
      return ((Boolean) value).toString();
    } else {
      return (String) value;
    }
  }
  
  /**
   * Returns whether this primitive is considered a boolean.
   *
   * @return true if this primitive is a boolean, false otherwise.
   */
  public boolean isBoolean() {
    return value instanceof Boolean;
  }
}
