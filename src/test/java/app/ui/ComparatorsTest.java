/*
 * Checks two comparators by sorting. KidBirthDateComparator puts the larger birth date first, and
 * UserIdComparator orders users by id, placing a null id before any other.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import ba.bilo.app.android.model.profile.Kid;
import ba.bilo.app.android.model.profile.User;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComparatorsTest {

  @Test
  public void kidsSortNewestFirstAndUsersByIdWithoutIdFirst() {
    Kid older = new Kid();
    older.setBirthDate(1000);
    Kid newer = new Kid();
    newer.setBirthDate(2000);
    List<Kid> kids = new ArrayList<>(Arrays.asList(older, newer));
    // Birth date 2000 sorts before 1000.
    kids.sort(new KidBirthDateComparator<Kid>());
    assertEquals(Arrays.asList(newer, older), kids);

    User b = new User();
    b.setId("b");
    User a = new User();
    a.setId("a");
    User none = new User();
    // The null id is set explicitly; the comparator must place it first instead of throwing.
    none.setId(null);
    List<User> users = new ArrayList<>(Arrays.asList(b, none, a));
    users.sort(new UserIdComparator<User>());
    assertEquals(Arrays.asList(none, a, b), users);
  }
}
