/*
 * Shows the names of the diseases whose codes arrive in the "diseases_codes" extra. onCreate reads
 * the codes and asks the kid repository for the whole disease list. On success it keeps only the
 * diseases whose codes were passed, in the order the codes were given, and showDiseases draws
 * them. On error a dialog is shown whose callback finishes the activity.
 */
package ba.bilo.app.android.activities.diseases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.data.firebase.ResultCallback
import app.kid.DialogHelper
import app.util.Preconditions.getAppComponent
import app.vaccination.Disease
import ba.bilo.app.android.R
import base.BaseActivity

/**
 * The information on the diseases of a timeline element ("diseases_codes"), read from the
 * diseases list of the database.
 */
class DiseasesInfoActivity : BaseActivity() {

    lateinit var diseasesCodes: ArrayList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diseases_info)
        // The cast is unchecked, and the target type is non-null, so a missing extra makes this
        // line throw.
        @Suppress("UNCHECKED_CAST")
        diseasesCodes = intent.getSerializableExtra("diseases_codes") as ArrayList<String>

        getAppComponent().getKidRepository().fetchDiseasesInfo(object : ResultCallback<List<Disease>> {
            override fun onSuccess(data: List<Disease>) {
                // mapNotNull follows the order of diseasesCodes and drops codes that have no entry
                // in data. For example, codes [B, A, X] with data holding A and B give the rows B,
                // A. A duplicated code gives two rows.
                showDiseases(diseasesCodes.mapNotNull { code -> data.firstOrNull { it.code == code } })
            }

            override fun onError() {
                DialogHelper.companion.showFormattedMessage(this@DiseasesInfoActivity, R.string.error, arrayOf()) {
                    finish()
                }
            }
        })
    }

    /** One row per disease, in the order of the codes. */
    fun showDiseases(diseases: List<Disease>) {
        // The progress view stays visible until the first result arrives, whether or not any
        // disease matched.
        findViewById<View>(R.id.progress).visibility = View.GONE
        val list = findViewById<LinearLayout>(R.id.layout_diseases)
        // Clearing first means a second call replaces the rows instead of appending to them.
        list.removeAllViews()
        for (disease in diseases) {
            // Inflating with attachToRoot false still applies the list's layout params, and the
            // row is added explicitly below. The item layout's root must be a TextView, or the
            // cast throws.
            val row = LayoutInflater.from(this).inflate(R.layout.item_disease, list, false) as TextView
            row.text = disease.name
            list.addView(row)
        }
    }
}
