/*
 * Booster holds an optional Delta plus interval, maxAge and an optional flag, and flattens them
 * into a Parcel; the creator reads the same fields back in the exact order writeToParcel wrote
 * them.
 */
package app.vaccination

import android.os.Parcel
import android.os.Parcelable

data class Booster(val delta: Delta?, val interval: Int, val maxAge: Int, val optionnal: Boolean) :
    Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading 0 or 1 marker tells the reader whether Delta fields follow, e.g. Booster(null,
        // 12, 24, true) writes 0, 12, 24, 1.
        if (delta == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            delta.writeToParcel(out, flags)
        }
        out.writeInt(interval)
        out.writeInt(maxAge)
        out.writeInt(if (optionnal) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Booster> = BoosterCreator()

        private class BoosterCreator : Parcelable.Creator<Booster> {
            override fun createFromParcel(parcel: Parcel) = Booster(
                if (parcel.readInt() == 0) null else Delta.CREATOR.createFromParcel(parcel),
                parcel.readInt(), parcel.readInt(), parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<Booster>(size)
        }
    }
}
