/*
 * A string-keyed map of byte arrays whose toString prints each value as hex in brackets, such as
 * {a=[...], b=[...]}, instead of array identities; the constructor's type byte is only stored.
 */
package com.daltavel.uhf.b.a.decode;

import java.util.HashMap;
import java.util.Iterator;

import com.rscja.util.HexUtils;

public class ByteArrayMap extends HashMap<String, byte[]> {

  private byte type;

  public ByteArrayMap(byte type) { 
    this.type = type;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    Iterator<HashMap.Entry<String, byte[]>> iterator = this.entrySet().iterator();
    // An empty map returns "{}" here, because the loop below calls next() before checking
    // hasNext().
    if (!iterator.hasNext()) {
      return "{}";
    }
    sb.append("{");
    for (;;) {
      Entry<String, byte[]> e = iterator.next();
      String key = e.getKey();
      byte[] value = e.getValue();
      sb.append(key);
      sb.append("=");
      sb.append("[");
      sb.append(HexUtils.bytesToHex(value, value.length));
      sb.append("]");
      if (!iterator.hasNext()) {
        return sb.append("}").toString();
      }
      sb.append(",").append(" ");
    }
  }
}
