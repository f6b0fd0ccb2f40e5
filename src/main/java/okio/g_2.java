/*
 * Extends c0_2 and ReadableByteChannel with read operations that return bytes, shorts, ints,
 * longs, Strings, byte arrays or h_2 values. Some fill an e_2 buffer or a given byte array, one
 * decodes with a given Charset, and Y0 exposes an InputStream. Methods declaring EOFException
 * signal that input ended before the requested data could be read.
 */
package okio;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface g_2 extends c0_2, ReadableByteChannel {
  String E0() throws EOFException;

  byte[] F0(long byteCount);

  long M0(a0_2 sink);

  byte[] N();

  long O(h_2 bytes);

  boolean P();

  g_2 Q0();

  void S0(long byteCount);

  void U(e_2 buffer, long byteCount) throws EOFException;

  long W(h_2 bytes);

  long X0() throws EOFException;

  long Y() throws EOFException;

  InputStream Y0();

  int Z0(s_2 options);

  String a0(long byteCount) throws EOFException;

  e_2 f();

  void l(long byteCount) throws EOFException;

  boolean n(long byteCount);

  boolean q0(long offset, h_2 bytes);

  String r0(Charset charset);

  byte readByte();

  void readFully(byte[] sink) throws EOFException;

  int readInt();

  long readLong() throws EOFException;

  short readShort() throws EOFException;

  e_2 x();

  h_2 y(long byteCount) throws EOFException;

  h_2 z0() throws EOFException;
}
