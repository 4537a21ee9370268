/*
 * Both vaccination screens carry the source in the "source" extra. Reordering the entries shifts
 * the ordinals that the callback switches on.
 */
package ba.bilo.app.android.activities.kid.vaccination

/**
 * The screen that opened the add-vaccination flow. VaccinationDateSaveCallback switches on the
 * ordinal: Timeline (1) and VaccinationsList (2) report a saved vaccination to their opener.
 */
enum class VaccinationSource {
    OnBoarding,
    Timeline,
    VaccinationsList
}
