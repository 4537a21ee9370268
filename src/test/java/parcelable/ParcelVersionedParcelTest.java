/*
 * Checks that ParcelVersionedParcel writes fields tagged with ids into a Parcel and reads them
 * back by id. The reader skips fields that are not asked for, and gives the caller's default for
 * an id that was never written. Writing and reading use two instances over the same Parcel,
 * rewound in between.
 */
package parcelable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ParcelVersionedParcelTest {
    @Test
    public void fieldsWrittenAreReadBackByIdSkippingAndDefaultingOthers() {
        Parcel parcel = Parcel.obtain();
        ParcelVersionedParcel out = new ParcelVersionedParcel(parcel);
        // Each write takes the value and then the field id; ids rise in the order written.
        out.writeInt(7, 1);
        out.writeString("Ana", 2);
        out.writeLong(1577836800L, 3);
        out.writeByteArray(new byte[]{1, 2, 3, 4}, 4);
        out.writeByteArray(null, 5);
        out.writeDouble(12.5, 6);
        // Ends the last field, so the reader can find where field 6 ends.
        out.closeField();

        // Rewinds so the reader starts at the first field.
        parcel.setDataPosition(0);
        ParcelVersionedParcel in = new ParcelVersionedParcel(parcel);
        assertEquals(7, in.readInt(0, 1));
        // Field 2 is skipped by its stored size.
        assertEquals(1577836800L, in.readLong(0L, 3));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, in.readByteArray(null, 4));
        // A byte array written as null reads back as null, not as the empty default passed in.
        assertNull(in.readByteArray(new byte[0], 5));
        assertEquals(12.5, in.readDouble(0.0, 6), 0.0);
        // A field that was never written gives the default.
        assertEquals(-1, in.readInt(-1, 9));
        parcel.recycle();
    }
}
