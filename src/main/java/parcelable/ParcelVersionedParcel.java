/*
 * Maps androidx VersionedParcel onto an Android Parcel. When writing, setOutputField opens each
 * field with a placeholder size int and the field id, and closeField later patches in the size.
 * Each field is therefore a frame of size, id and payload, and closeField must run after the last
 * field. When reading, readField hops from frame to frame by those sizes until it finds the wanted
 * id, leaving the Parcel at that payload for the typed read methods. Sub-parcels share the same
 * Parcel and method caches, bounded by the enclosing frame.
 */
package parcelable;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

public class ParcelVersionedParcel extends VersionedParcel {

    /** The Parcel we read from and write to. */
    public final Parcel mParcel;

    /** Position in {@link #mParcel} where the data of this parcel starts. */
    public final int mParcelStart;
    /** Position in {@link #mParcel} where the data of this parcel ends. */
    public final int mParcelEnd;

    /** Current position in the read operation. */
    public int mCurrentPosition = 0;

    /** Current key when reading fields. */
    public int mCurrentKey = -1;

    /** Helps with bookkeeping when writing into a Parcel. */
    public final SparseIntArray mPositions = new SparseIntArray();

    /**
     * Handed to each sub-parcel with two spaces appended, so its length grows with nesting depth.
     */
    public final String mPrefix;

    /** Current field we are writing into. */
    public int mCurrentField = -1;

    /**
     * Spans from the Parcel's current position to its data size, with an empty prefix and fresh
     * caches.
     */
    public ParcelVersionedParcel(Parcel p) {
        this(p, p.dataPosition(), p.dataSize(), "", new ArrayMap<String, Method>(),
            new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public ParcelVersionedParcel(Parcel p, int start, int end, String prefix,
            ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache,
            ArrayMap<String, Class> vrCache) {
        super(readCache, writeCache, vrCache);
        mParcel = p;
        mParcelStart = start;
        mParcelEnd = end;
        mCurrentPosition = mParcelStart;
        mPrefix = prefix;
    }

    @Override
    public VersionedParcel createSubParcel() {
        // The child starts where the Parcel is now. Its end is the end of the frame readField last
        // stepped over, or this parcel's own end if readField has not moved yet.
        return new ParcelVersionedParcel(mParcel, mParcel.dataPosition(),
            mCurrentPosition == mParcelStart ? mParcelEnd : mCurrentPosition, mPrefix + "  ", mReadCache,
            mWriteCache, mParcelizerCache);
    }

    @Override
    public boolean readBoolean() {
        return mParcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int len = mParcel.readInt();
        // A negative length is the null marker that writeByteArray stores as -1.
        if (len < 0) {
            return null;
        } else {
            byte[] bytes = new byte[len];
            mParcel.readByteArray(bytes);
            return bytes;
        }
    }

    @Override
    public CharSequence readCharSequence() {
        // Reads with the platform creator that matches TextUtils.writeToParcel in
        // writeCharSequence, so styled text round-trips.
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(mParcel);
    }

    @Override
    public boolean readField(int field) {
        // Example: a frame at 100 whose size int holds 20. The scan reads the size and id at 100
        // and 104, the Parcel is left at 108 where the payload starts, and mCurrentPosition moves
        // to 120, the next frame.
        while (mCurrentPosition < mParcelEnd) {
            if (mCurrentKey == field) {
                return true;
            } else if (String.valueOf(mCurrentKey).compareTo(String.valueOf(field)) > 0) {
                return false;
            }

            // Jumps to the next frame's start, because typed reads may have left the Parcel
            // anywhere inside the previous payload.
            mParcel.setDataPosition(mCurrentPosition);

            int size = mParcel.readInt();
            mCurrentKey = mParcel.readInt();
            mCurrentPosition += size;
        }

        // Reached once the scan passes mParcelEnd. It is true only if the last frame read carries
        // the wanted id.
        return mCurrentKey == field;
    }

    @Override
    public int readInt() {
        return mParcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // Uses this class's loader, while readBundle uses the runtime class's loader, which
        // differs in a subclass.
        return mParcel.readParcelable(ParcelVersionedParcel.class.getClassLoader());
    }

    @Override
    public String readString() {
        return mParcel.readString();
    }

    @Override
    public long readLong() {
        return mParcel.readLong();
    }

    @Override
    public float readFloat() {
        return mParcel.readFloat();
    }

    @Override
    public double readDouble() {
        return mParcel.readDouble();
    }

    @Override
    public IBinder readStrongBinder() {
        return mParcel.readStrongBinder();
    }

    @Override
    public Bundle readBundle() {
        return mParcel.readBundle(getClass().getClassLoader());
    }

    @Override
    public void setOutputField(int i) {
        closeField();

        mCurrentField = i;
        // Records where this field's size slot sits, for closeField to patch. Writing the same id
        // twice overwrites the earlier position.
        mPositions.put(i, mParcel.dataPosition());

        mParcel.writeInt(0); // We will write the size here
        mParcel.writeInt(i); // Write the field id
    }

    @Override
    public void closeField() {
        // -1 means no field has been opened yet, so there is no size to patch.
        if (mCurrentField >= 0) {
            int currentPos = mPositions.get(mCurrentField);
            // Example: size slot at 100, id at 104, 12 payload bytes ending at 120. 20 is written
            // at 100 and the Parcel returns to 120.
            int position = mParcel.dataPosition();
            // Go back to the size position
            mParcel.setDataPosition(currentPos);
            // Write the size (size = position - currentPos)
            mParcel.writeInt(position - currentPos);
            mParcel.setDataPosition(position);
        }
    }

    @Override
    public void writeBoolean(boolean val) {
        // A boolean takes a whole int, 1 or 0; readBoolean treats any nonzero int as true.
        mParcel.writeInt(val ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] b) {
        if (b != null) {
            mParcel.writeInt(b.length);
            mParcel.writeByteArray(b);
        } else {
            // -1 marks null, and readByteArray maps any negative length back to null.
            mParcel.writeInt(-1);
        }
    }

    @Override
    public void writeByteArray(byte[] b, int offset, int len) {
        if (b != null) {
            // The stored length is that of the slice, so readByteArray reads it back whole.
            mParcel.writeInt(len);
            mParcel.writeByteArray(b, offset, len);
        } else {
            mParcel.writeInt(-1);
        }
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, mParcel, 0);
    }

    @Override
    public void writeInt(int i) {
        mParcel.writeInt(i);
    }

    @Override
    public void writeLong(long val) {
        mParcel.writeLong(val);
    }

    @Override
    public void writeFloat(float val) {
        mParcel.writeFloat(val);
    }

    @Override
    public void writeDouble(double val) {
        mParcel.writeDouble(val);
    }

    @Override
    public void writeStrongBinder(IBinder val) {
        mParcel.writeStrongBinder(val);
    }

    @Override
    public void writeStrongInterface(IInterface val) {
        mParcel.writeStrongInterface(val);
    }

    @Override
    public void writeBundle(Bundle val) {
        mParcel.writeBundle(val);
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        mParcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeString(String s) {
        mParcel.writeString(s);
    }
}
