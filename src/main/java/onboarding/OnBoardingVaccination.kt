/*
 * Carries a fragment index together with a Vaccination through a Parcel, writing the index first
 * and then letting Vaccination write its own fields after it.
 */
package onboarding

import android.os.Parcel
import android.os.Parcelable
import app.vaccination.Vaccination

data class OnBoardingVaccination(var fragmentIndex: Int, var vaccination: Vaccination) :
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match createFromParcel, which reads the int before the vaccination;
     * swapping them would misalign every read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(fragmentIndex)
        vaccination.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<OnBoardingVaccination> {
        override fun createFromParcel(parcel: Parcel): OnBoardingVaccination {
            return OnBoardingVaccination(
                parcel.readInt(),
                Vaccination.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<OnBoardingVaccination?> {
            return arrayOfNulls(size)
        }
    }
}
