/*
 * A ViewPager2 page that reads two string resource ids from its arguments and sets them as its
 * title and text. newInstance is the way to build it: the arguments Bundle is restored when the
 * system recreates the fragment, while constructor parameters would be lost.
 */
package ba.bilo.app.android.activities.introduction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import ba.bilo.app.android.R

/** One page of the intro pager: a picture, a title and a text (string ids in the arguments). */
class IntroPageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_intro_page, container, false)
        // requireArguments throws if the fragment was built without newInstance. getInt returns 0
        // for a missing key, and setText(0) would then fail to find the resource.
        val args = requireArguments()
        view.findViewById<TextView>(R.id.txt_page_title).setText(args.getInt(ARG_TITLE))
        view.findViewById<TextView>(R.id.txt_page_text).setText(args.getInt(ARG_TEXT))
        return view
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_TEXT = "text"

        fun newInstance(title: Int, text: Int) = IntroPageFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_TITLE, title)
                putInt(ARG_TEXT, text)
            }
        }
    }
}
