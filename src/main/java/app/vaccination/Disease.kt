/*
 * Disease writes code, then the custom flag as int 1 or 0, then name, and the creator reads them
 * back in that order; any nonzero int reads back as true.
 */
package app.vaccination

import android.os.Parcel
import android.os.Parcelable

data class Disease(val code: String = "", val custom: Boolean = false, val name: String = "") : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeInt(if (custom) 1 else 0)
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Disease> = DiseaseCreator()

        private class DiseaseCreator : Parcelable.Creator<Disease> {
            // A null string read from the parcel fails on !! rather than falling back to the
            // constructor defaults.
            override fun createFromParcel(parcel: Parcel) =
                Disease(parcel.readString()!!, parcel.readInt() != 0, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Disease>(size)
        }
    }
}
