/*
 * Reads the int that field slot 6 points to, else 0.
 */
package table;

public final class IntSlotTable extends Table {
  public int getIntField() {
    final int offset = getFieldOffset(6);
    return offset != 0 ? buffer.getInt(position + buffer.getInt(position + offset) + offset) : 0;
  }
}
