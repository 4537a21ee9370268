package table;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public class Table {
  public ByteBuffer buffer;
  public int position;

  static {
    new ThreadLocal<CharsetDecoder>() {
      @Override public CharsetDecoder initialValue() {
        return Charset.forName("UTF-8").newDecoder();
      }
    };
    new ThreadLocal<Charset>() {
      @Override public Charset initialValue() {
        return Charset.forName("UTF-8");
      }
    };
    new ThreadLocal<>();
  }

  // Looks up the field's offset in the vtable; 0 when the vtable has no such slot.
  public int getFieldOffset(final int typeIndex) {
    // The int at position is the vtable's distance back from the table, so subtracting it gives
    // the vtable's start.
    int vTable = position - buffer.getInt(position);
    // The vtable's first short bounds the valid indexes, and typeIndex is a byte offset into the
    // vtable.
    return typeIndex < buffer.getShort(vTable)
        ? buffer.getShort(vTable + typeIndex)
        : 0;
  }
}
