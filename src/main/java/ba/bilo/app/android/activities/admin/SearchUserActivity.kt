/*
 * Shows one RecyclerView that switches between two adapters: the user list, filtered by the search
 * text, and the kid list of the picked user. selectedUser tells which list is showing. showUsers
 * clears it and goes back to users; a user click sets it before the kids are loaded. Picking a kid
 * opens KidActivity in admin mode with that user's id. The user list is loaded once in onCreate,
 * and every edit of the search text refilters it.
 */
package ba.bilo.app.android.activities.admin

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.firebase.ResultCallback
import app.kid.DialogHelper
import app.ui.KidBirthDateComparator
import app.ui.KidListAdapter
import app.ui.UserIdComparator
import app.ui.UserListAdapter
import app.util.Preconditions.getAppComponent
import ba.bilo.app.android.R
import ba.bilo.app.android.activities.kid.KidActivity
import ba.bilo.app.android.model.profile.Kid
import ba.bilo.app.android.model.profile.User
import base.BaseActivity

/**
 * Admins only: finds users by part of their id, lists the picked user's kids and opens one on the
 * kid screen, read-only ("admin", "admin_user_id").
 */
class SearchUserActivity : BaseActivity(), UserListAdapter.OnUserClickListener, KidListAdapter.OnKidClickListener {

    private val kidRepository by lazy { getAppComponent().getKidRepository() }
    /**
     * Made at construction with this activity as its click listener, so it exists before onCreate
     * sets up the views.
     */
    private val userListAdapter = UserListAdapter(this)
    private lateinit var list: RecyclerView
    private lateinit var search: EditText
    private var selectedUser: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_user)
        list = findViewById(R.id.rv_results)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = userListAdapter
        search = findViewById(R.id.edit_search)
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Any edit, even while a kid list is showing, drops the selection and goes back to
                // the filtered users.
                showUsers()
            }
        })

        kidRepository.getUsers(object : ResultCallback<List<User>> {
            override fun onSuccess(result: List<User>) {
                // Users are added in id order, then filtered by whatever text is already typed.
                userListAdapter.users.addAll(result.sortedWith(UserIdComparator<User>()))
                showUsers()
            }

            override fun onError() {
                DialogHelper.companion.showFormattedMessage(this@SearchUserActivity, R.string.error, arrayOf(), null)
            }
        })
    }

    private fun showUsers() {
        // Cleared first, so back after this call leaves the screen instead of staying here.
        selectedUser = null
        list.adapter = userListAdapter
        userListAdapter.filter(search.text.toString())
    }

    override fun onUserClick(user: User) {
        selectedUser = user
        // The id must be non-null here; the !! throws on a user without one.
        kidRepository.getTargetUserKids(user.id!!, object : ResultCallback<List<Kid>> {
            override fun onSuccess(result: List<Kid>) {
                // The user list adapter is kept intact in the field, so showUsers can switch back
                // to it without reloading.
                list.adapter = KidListAdapter(result.sortedWith(KidBirthDateComparator<Kid>()), this@SearchUserActivity)
            }

            override fun onError() {
                DialogHelper.companion.showFormattedMessage(this@SearchUserActivity, R.string.error, arrayOf(), null)
            }
        })
    }

    override fun onKidSelected(kid: Kid) {
        startActivity(Intent(this, KidActivity::class.java).apply {
            putExtra("kid", kid)
            putExtra("admin", true)
            // selectedUser is still the user whose kids are shown, so the kid screen learns whose
            // data it is showing.
            putExtra("admin_user_id", selectedUser?.id)
        })
    }

    override fun onBackPressed() {
        // From a user's kids, back returns to the users found.
        if (selectedUser != null) showUsers() else super.onBackPressed()
    }
}
