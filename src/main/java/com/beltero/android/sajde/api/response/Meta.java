/*
 * Holds a numeric response code behind Integer-typed accessors.
 */
package com.beltero.android.sajde.api.response;

public class Meta {
  public int code;
  
  public Meta() {}
  
  public Integer getCode() {
    return code;
  }
  
  /**
   * A null argument throws NullPointerException when unboxed into the int field.
   */
  public void setCode(Integer code) {
    this.code = code;
  }
}
