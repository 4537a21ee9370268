/*
 * Checks IntSlotTable's reads through a vtable held in a ByteBuffer. The table's position minus
 * the int stored there locates the vtable, whose short slots give each field's offset from the
 * table, 0 meaning absent. The int field is reached by adding the stored self-relative offset to
 * the field's own position.
 */
package table;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

public class TableTest {
    /** A vtable at 0 (fields 0 and 1 at the given offsets), the table at 8, an int target at 20. */
    private static IntSlotTable table(int field1Offset) {
        ByteBuffer buffer = ByteBuffer.allocate(24);
        // Slots: vtable size 8, table size 12, field 0 at offset 0 (absent), field 1 at the given
        // offset.
        buffer.putShort(0, (short) 8).putShort(2, (short) 12).putShort(4, (short) 0).putShort(6, (short) field1Offset);
        buffer.putInt(8, 8);   // the table's vtable lies 8 bytes back
        buffer.putInt(12, 8);  // field 1: self-relative offset to the int at 20
        buffer.putInt(20, 42);
        IntSlotTable table = new IntSlotTable();
        table.buffer = buffer;
        table.position = 8;
        return table;
    }

    @Test
    public void readsFieldsThroughTheVtable() {
        IntSlotTable table = table(4);
        // Slot byte 6 is field 1's entry; its value 4 places the field at 8 + 4 = 12, and 12 + 8 =
        // 20 holds 42.
        assertEquals(4, table.getFieldOffset(6));
        assertEquals(42, table.getIntField());
        // An absent field and an index past the vtable both give 0.
        assertEquals(0, table.getFieldOffset(4));
        // Byte 8 is not less than the vtable size 8, so it is past the vtable.
        assertEquals(0, table.getFieldOffset(8));
        // With field 1's offset set to 0, the field is absent and the read gives 0.
        assertEquals(0, table(0).getIntField());
    }
}
