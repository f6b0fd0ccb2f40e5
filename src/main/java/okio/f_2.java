/*
 * Extends a0_2 and WritableByteChannel. Most methods take an int, a long, a byte array, a String
 * or an h_2 value and return type f_2, so calls can be chained; flush may throw IOException.
 */
package okio;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface f_2 extends a0_2, WritableByteChannel {
  f_2 E();

  f_2 G(int value);

  f_2 H0(byte[] bytes);

  f_2 J(int value);

  f_2 J0(h_2 bytes);

  f_2 Q(int value);

  f_2 T0(long value);

  f_2 X();

  e_2 f();

  @Override
  void flush() throws IOException;

  f_2 g(byte[] bytes, int offset, int byteCount);

  f_2 m0(String string);

  f_2 w0(String string, int beginIndex, int endIndex);

  long x0(c0_2 source);

  f_2 y0(long value);
}
