/*
 * Holds one timestamped reading with its unit. It is written to a Parcel as long, double and
 * string in that order, and the creator reads them back in the same order. The estimated flag is
 * not written, so after unparceling it is always false.
 */
package app.measures

import android.os.Parcel
import android.os.Parcelable

data class Measure(var measuredAtMillis: Long, var value: Double, var unit: String = "") : Parcelable
{
    @Transient
    var estimated = false

    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<Measure> = MeasureCreator()
    }

    private class MeasureCreator : Parcelable.Creator<Measure>
    {
        override fun createFromParcel(source: Parcel): Measure
        {
            return Measure(source.readLong(), source.readDouble(), source.readString()!!)
        }

        override fun newArray(size: Int): Array<Measure?>
        {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeLong(measuredAtMillis)
        dest.writeDouble(value)
        dest.writeString(unit)
    }
}
