/*
 * Reads and writes the signed-in user's kids, the vaccines list, vaccination books, user profiles
 * and admin data in Firebase Realtime Database. Vaccines and kids are also kept in memory for ten
 * minutes. Reads use single-value listeners that map each child snapshot with CustomClassMapper,
 * pass the list to a ResultCallback, then refill a shared cache and record the fetch time. Writes
 * stamp metadata, take a key from push() when the id is blank, and call setValue; a successful kid
 * or vaccination write clears the kids cache. auth and database are lateinit, so both must be
 * assigned before any method runs.
 */
package app.data.firebase

import app.vaccination.Disease
import app.vaccination.Vaccination
import app.vaccination.Vaccine
import ba.bilo.app.android.model.profile.Kid
import ba.bilo.app.android.model.profile.User
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper
import logging.AppLog
import java.util.ArrayList

class KidRepository {
    /**
     * The current uid is read at each call, so methods that need a user report onError when nobody
     * is signed in at that moment.
     */
    lateinit var auth: FirebaseAuth
    lateinit var database: FirebaseDatabase

    /**
     * Warms both caches with no callback; each fetch runs only when its timestamp is -1 or older
     * than ten minutes, and its result lands only in the cache.
     */
    fun refreshCaches() {
        if (isVaccinesCacheExpired()) {
            fetchVaccines(null)
        }
        if (isKidsCacheExpired()) {
            loadKids(null)
        }
    }

    @JvmOverloads
    fun loadKids(callback: ResultCallback<List<Kid>>?, forceRefresh: Boolean = false) {
        // Within ten minutes of the last fetch the cached list is served; forceRefresh skips that
        // check and always reads the database.
        if (forceRefresh || isKidsCacheExpired()) {
            val firebaseUserId = auth.currentUser?.uid
            if (firebaseUserId != null) {
                val reference = database.getReference("user-kids/$firebaseUserId")
                reference.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        val result = ArrayList<Kid>()
                        for (childSnapshot in dataSnapshot.children) {
                            val kid = CustomClassMapper.convertToCustomClass(childSnapshot.value, Kid::class.java)

                            // A single unparseable child aborts the whole load: onError fires, no
                            // list is returned, and the cache and its timestamp stay as they were.
                            if (kid == null) {
                                AppLog.e("getUserKids: cannot parse database user kid")
                                callback?.onError()
                                return
                            }
                            childSnapshot.key?.let {
                                // The database key becomes the kid id, so a later saveKid
                                // overwrites this same node instead of pushing a new one.
                                kid.id = it
                            }
                            // save records whether any field was repaired; such kids are written
                            // back once, and a successful write clears the cache filled at the end
                            // of this load.
                            var save = false
                            // fill whichever of name and firstName is blank from the other
                            if (!kid.name.isBlank() && kid.firstName.isBlank()) {
                                kid.firstName = kid.name
                                save = true
                            } else if (kid.name.isBlank() && !kid.firstName.isBlank()) {
                                kid.name = kid.firstName
                                save = true
                            }
                            // copy a zipeCode stored under city into city.zipCode
                            if (kid.city?.zipCode.isNullOrBlank() && childSnapshot.hasChild("city") && childSnapshot.child("city").hasChild("zipeCode")) {
                                kid.city?.zipCode = childSnapshot.child("city").child("zipeCode").value.toString();
                                save = true;
                            }
                            if (kid.city?.zipCode?.contains(',') == true) {
                                // Keeps the text before the first comma and drops every non-digit,
                                // e.g. "12 345, A" becomes "12345".
                                kid.city?.zipCode = (kid.city?.zipCode?.split(","))?.get(0)?.filter(Char::isDigit)
                                save = true;
                            }
                            // kids stored with a genderValue field are saved again
                            if(childSnapshot.hasChild("genderValue")) {
                                save = true
                            }
                            if (save) {
                                // The write is fire-and-forget; the repaired kid goes into the
                                // result whatever the write's outcome.
                                saveKid(kid, null)
                            }
                            result.add(kid)
                        }
                        // The caller receives result itself, while the cache gets a separate list
                        // holding the same Kid objects.
                        callback?.onSuccess(result)

                        // save cache
                        kidsCache.clear()
                        kidsCache.addAll(result)
                        // This timestamp starts the ten-minute window checked by
                        // isKidsCacheExpired.
                        kidsFetchedAt = System.currentTimeMillis()
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        AppLog.e("getUserKids: " + databaseError.message)
                        callback?.onError()
                    }
                })
            } else {
                AppLog.e("getUserKids: firebase user id is null")
                callback?.onError()
            }
        }
        else {
            // A new ArrayList is returned so callers cannot change the shared cache list, though
            // the Kid objects inside are shared.
            callback?.onSuccess(ArrayList(kidsCache))
        }
    }

    // Firebase listeners

    private class VaccinesFetchListener(private val callback: ResultCallback<List<Vaccine>>?) : ValueEventListener {
        /**
         * Same flow as the kid load without repairs; any null vaccine aborts with onError and
         * leaves the vaccines cache untouched.
         */
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            val result = ArrayList<Vaccine>()
            for (childSnapshot in dataSnapshot.children) {
                val vaccine = CustomClassMapper.convertToCustomClass(childSnapshot.value, Vaccine::class.java)

                if (vaccine == null) {
                    AppLog.e("getVaccinesList: cannot parse database vaccine")
                    callback?.onError()
                    return
                }
                childSnapshot.key?.let {
                    // The database key becomes the vaccine uid.
                    vaccine.uid = it
                }
                result.add(vaccine)
            }
            callback?.onSuccess(result)

            // save cache
            vaccinesCache.clear()
            vaccinesCache.addAll(result)
            vaccinesFetchedAt = System.currentTimeMillis()
        }

        override fun onCancelled(databaseError: DatabaseError) {
            AppLog.e("getVaccinesList: " + databaseError.message)
            callback?.onError()
        }

    }

    private class ProfileFetchListener(private val callback: ResultCallback<User>, val uid: String) : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            // A missing node counts as success with null, which tells "no profile yet" apart from
            // a read or parse failure, both of which call onError.
            if (dataSnapshot.value == null) {
                // no profile stored for this user
                callback.onSuccess(null)
                return
            }
            val user = CustomClassMapper.convertToCustomClass(dataSnapshot.value, User::class.java)
            if (user == null) {
                AppLog.e("getUserProfile: cannot parse database user")
                callback.onError()
                return
            }
            // The id comes from the uid given to the listener, not from the stored data, so it
            // always matches the path that was read.
            user.id = uid

            // send user to callback
            callback.onSuccess(user)
        }

        override fun onCancelled(databaseError: DatabaseError) {
            AppLog.e("getUserProfile: " + databaseError.message)
            callback.onError()
        }

    }

    fun fetchUserProfile(callback: ResultCallback<User>) {
        val firebaseUserId = auth.currentUser?.uid

        if (firebaseUserId != null) {
            val reference = database.getReference("users/$firebaseUserId")

            reference.addListenerForSingleValueEvent(ProfileFetchListener(callback, firebaseUserId))
        } else {
            AppLog.w("getUserProfile: firebase user id is null")
            callback.onError()
        }
    }

    // vaccines list

    fun fetchVaccines(callback: ResultCallback<List<Vaccine>>?) {
        // Only an expired or never-filled cache leads to a database read; otherwise a copy of the
        // cache is returned.
        if (!isVaccinesCacheExpired()) {
            callback?.onSuccess(ArrayList(vaccinesCache))
        } else {
            val listener = VaccinesFetchListener(callback)

            val reference = database.getReference("vaccines-v2")

            reference.addListenerForSingleValueEvent(listener)
        }
    }

    // diseases information

    fun fetchDiseasesInfo(callback: ResultCallback<List<Disease>>) {
        // Diseases are not cached, so every call reads the database.
        database.getReference("diseases-v2").addListenerForSingleValueEvent(DiseasesInfoListener(callback))
    }

    // cache expiry

    fun isVaccinesCacheExpired(): Boolean {
        // The window is 1000 * 60 * 10 = 600000 ms: a fetch at t = 0 is expired from t = 600001,
        // and -1 marks never fetched or cleared.
        return vaccinesFetchedAt == -1L || System.currentTimeMillis() > vaccinesFetchedAt + 1000 * 60 * 10
    }

    fun isKidsCacheExpired(): Boolean {
        return kidsFetchedAt == -1L || System.currentTimeMillis() > kidsFetchedAt + 1000 * 60 * 10
    }

    // save kid

    fun saveKid(kid: Kid, callback: ResultCallback<Kid>? ) {
        val firebaseUserId = auth.currentUser?.uid

        if (firebaseUserId != null) {
            // A blank id means the kid is not stored yet, so only createdAt is set; a stored kid
            // gets updatedAt instead, both in seconds.
            if (kid.id.isBlank()) { // new kid
                kid.createdAt = System.currentTimeMillis() / 1000
            }
            else {
                kid.updatedAt = System.currentTimeMillis() / 1000
            }
            kid.platform = "android"
            kid.appVersion = "1.9.0#57"

            val reference = database.getReference("user-kids").child(firebaseUserId)

            // push().key produces a new unique child key; an existing id reuses its node, so
            // setValue replaces the whole kid there.
            val key = (if (kid.id.isBlank()) reference.push().key else kid.id)

            // Without a usable key nothing is written and onError is called.
            if (key.isNullOrBlank()) {
                AppLog.w("saveKid: returned key is null")
                callback?.onError()
                return
            }
            kid.id = key

            // On success the kids cache is cleared so the next loadKids reads the saved data.
            reference.child(key).setValue(kid).addOnSuccessListener {
                clearKidsCache()
                callback?.onSuccess(kid)
            }.addOnFailureListener { e ->
                AppLog.e("saveKid: " + e.localizedMessage)
                callback?.onError()
            }

        } else {
            AppLog.w("saveKid: firebase user id is null")
            callback?.onError()
        }
    }

    fun applyMetadata(vaccination: Vaccination) {
        // Metadata is stamped only for a vaccination without an id; updating an existing one
        // changes none of these fields.
        if (vaccination.id.isNullOrBlank()) {
            vaccination.createdAt = System.currentTimeMillis() / 1000
            vaccination.platform = "android"
            vaccination.appVersion = "1.9.0#57"
        }
    }

    // vaccinations

    fun saveVaccination(kidId: String, vaccination: Vaccination, callback: ResultCallback<Vaccination>) {
        // Unlike the other writes, this path does not depend on the signed-in user; it is keyed
        // only by kidId.
        applyMetadata(vaccination)

        val reference = database.getReference("vaccination-books/$kidId")

        val key = if (vaccination.id.isNullOrBlank()) reference.push().key else vaccination.id

        if (key.isNullOrBlank()) {
            AppLog.w("saveVaccination: returned key is null")
            callback.onError()
            return
        }

        vaccination.id = key

        reference.child(key).setValue(vaccination).addOnSuccessListener {
            // A saved vaccination also clears the kids cache, so the next loadKids goes to the
            // database.
            clearKidsCache()
            callback.onSuccess(vaccination)
        }.addOnFailureListener { e ->
            AppLog.e("saveVaccination: " + e.localizedMessage)
            callback.onError()
        }

    }

    // User

    fun saveUserProfile(user: User, callback: ResultCallback<User>) {
        val firebaseUserId = auth.currentUser?.uid

        if (firebaseUserId != null) {
            // The id is set before writing, so the stored user carries the uid of its own path.
            user.id = firebaseUserId

            val reference = database.getReference("users").child(firebaseUserId)

            // setValue replaces the whole users node for this uid with the given user.
            reference.setValue(user).addOnSuccessListener {
                callback.onSuccess(user)
            }.addOnFailureListener { e ->
                AppLog.e("saveUserProfile: " + e.localizedMessage)
                callback.onError()
            }

        } else {
            AppLog.w("setUserProfile: firebase user id is null")
            callback.onError()
        }
    }

    // Admin: the admins list (uids as child keys), every user, and another user's kids

    fun getAdmins(callback: ResultCallback<List<String>>) {
        // An uncached single read of the admins node.
        database.getReference("admins").addListenerForSingleValueEvent(AdminsListener(callback))
    }

    fun getUsers(callback: ResultCallback<List<User>>) {
        database.getReference("users").addListenerForSingleValueEvent(UsersListener(callback))
    }

    fun getTargetUserKids(userId: String, callback: ResultCallback<List<Kid>>) {
        // Reads the kids of any given userId, not only the signed-in user's, and neither reads nor
        // fills kidsCache.
        database.getReference("user-kids").child(userId).addListenerForSingleValueEvent(TargetUserKidsListener(callback))
    }

    // clears the cached kids so the next load reads the database
    fun clearKidsCache() {
        // -1 makes isKidsCacheExpired true at once, so the next loadKids fetches even without
        // forceRefresh.
        kidsFetchedAt = -1L
        kidsCache.clear()
    }

    companion object {
        /**
         * Held in the companion object, so every KidRepository instance shares these caches and
         * timestamps; -1 means never fetched.
         */
        private var vaccinesFetchedAt = -1L
        private val vaccinesCache = arrayListOf<Vaccine>()
        private var kidsFetchedAt = -1L
        private val kidsCache = arrayListOf<Kid>()
    }
}
