/*
 * Checks that KidsActionBar's popup list shows every kid except the current one, and that choosing
 * a kid switches to it. The list is read through the adapter inside the popup binding. A view
 * holder is built and bound by hand because no layout pass runs. After the switch, the adapter
 * must hold the previous kid and exclude the new one.
 */
package ba.bilo.app.android.view.actionbar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.actionbar.KidsAdapter;
import ba.bilo.app.android.model.profile.Kid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KidsActionBarTest {
  static Kid kid(String id, String name, long birth) {
    Kid k = new Kid(); k.setId(id); k.setFirstName(name); k.setBirthDate(birth); return k;
  }

  @Test
  public void listsTheOtherKidsSortedAndSwitches() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    KidsActionBar bar = new KidsActionBar(activity, Robolectric.buildAttributeSet().build());
    activity.setContentView(bar);
    // Ben and Adam share a birth value, so that value alone cannot order them; the expected order
    // puts Adam first.
    Kid zoe = kid("z", "Zoe", 3000), ben = kid("b", "Ben", 1000), adam = kid("a", "Adam", 1000);
    List<Kid> switched = new ArrayList<>();
    bar.setOnKidChangedListener(k -> { switched.add(k); return Unit.INSTANCE; });
    bar.setKids(Arrays.asList(zoe, ben, adam));
    bar.setCurrentKid(zoe, false);

    // The popup binding's field named context holds the RecyclerView.
    RecyclerView list = (RecyclerView) bar.getPopupBinding().context;
    KidsAdapter adapter = (KidsAdapter) list.getAdapter();
    // Zoe is current, so only the other two are listed.
    assertEquals(Arrays.asList(adam, ben), adapter.kids);

    bar.getBinding().layoutKid.performClick();
    RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
    // Position 1 is Ben in the list asserted above.
    adapter.onBindViewHolder(holder, 1);
    holder.itemView.performClick();
    // Idling runs anything the click posted to the main looper before the listener's list is
    // checked.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Arrays.asList(ben), switched);
    // txtKidName is a switcher, so the new name may sit in either its current or its next view;
    // this reads the current view unless it is empty.
    assertEquals("Ben", ((TextView) bar.getBinding().txtKidName.getCurrentView()).getText().toString().isEmpty()
        ? ((TextView) bar.getBinding().txtKidName.getNextView()).getText().toString()
        : ((TextView) bar.getBinding().txtKidName.getCurrentView()).getText().toString());
    assertEquals(Arrays.asList(adam, zoe), adapter.kids);
  }
}
