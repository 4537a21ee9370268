/*
 * Is the parent record. The two derived getters are kept out of Firebase by @Exclude.
 */
package ba.bilo.app.android.model.profile

import com.google.firebase.database.Exclude

/**
 * A parent, stored under users/<uid>; id is the auth uid. fullName and initials are derived from
 * the names and not stored.
 */
data class User @JvmOverloads constructor(
    var id: String? = null,
    var firstName: String? = null,
    var email: String? = null,
    var phone: String? = null,
    var lastName: String? = null
) {
    /**
     * Null names are dropped, the rest are trimmed, and blanks are removed. For example, " Ana "
     * and null give "Ana", and two blank names give null.
     */
    val fullName: String?
        @Exclude get() = listOfNotNull(firstName, lastName).map { it.trim() }.filter { it.isNotEmpty() }
            .joinToString(" ").ifEmpty { null }

    /**
     * Takes the upper-cased first letter of each non-blank name: "ana" and "Ba" give "AB".
     */
    val initials: String?
        @Exclude get() = listOfNotNull(firstName, lastName).mapNotNull { it.trim().firstOrNull()?.uppercaseChar() }
            .joinToString("").ifEmpty { null }
}
