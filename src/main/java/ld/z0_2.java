/*
 * A set holding exactly one element: its size is always 1, membership is an equals test against
 * that element, and its hash code is the element's hash code.
 */
package ld;

import java.util.Iterator;

final class z0_2 extends x_2 {
  final transient Object element;

  z0_2(Object object) {
    this.element = kd.m_2.j(object);
  }

  @Override
  public boolean contains(Object object) {
    return this.element.equals(object);
  }

  @Override
  public u_2 f() {
    return u_2.C(this.element);
  }

  @Override
  int g(Object[] storage, int offset) {
    storage[offset] = this.element;
    return offset + 1;
  }

  @Override
  public final int hashCode() {
    return this.element.hashCode();
  }

  @Override
  public Iterator iterator() {
    return r_4();
  }

  @Override
  boolean o() {
    return false;
  }

  @Override
  public d1_2 r_4() {
    return c0_2.q(this.element);
  }

  @Override
  public int size() {
    return 1;
  }

  @Override
  public String toString() {
    String str = this.element.toString();
    // Capacity is the text length plus two for the brackets, so an element whose text is "a" gives
    // "[a]" in a 3-char builder.
    StringBuilder sb = new StringBuilder(String.valueOf(str).length() + 2);
    sb.append('[');
    sb.append(str);
    sb.append(']');
    return sb.toString();
  }
}
