package app.kid;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import ba.bilo.app.android.model.profile.Kid;

import java.util.List;
import java.util.Objects;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.text.StringsKt;

/**
 * Helpers for selecting a kid and validating phone numbers.
 */
public final class KidSelector {

  public static final KidSelectorCompanion companion = new KidSelectorCompanion(null);

  public static final class KidSelectorCompanion {

    public KidSelectorCompanion(DefaultConstructorMarker marker) {
    }

    /**
     * Returns the kid with the given id if there is one, else the first kid whose onboarding
     * isn't done, else the first kid; kids are ordered by birth date, then by first name.
     */
    public Kid selectKid(List<Kid> kids, String selectedKidId) {
      // Both searches below walk sortedKids in order, so when several kids match, the earliest
      // one in this ordering wins.
      List<Kid> sortedKids =
          CollectionsKt.sortedWith(
              kids,
              ComparisonsKt.<Kid>compareBy(
                  BirthDateGetter.instance,
                  FirstNameGetter.instance
              )
          );
      Kid kidToReturn = null;

      // A null id, or an id no kid has, falls through to the onboarding check.
      if (selectedKidId != null) {
        for (Object candidate : sortedKids) {
          if (Objects.equals(((Kid) candidate).getId(),
              selectedKidId
          )) {
            kidToReturn = (Kid) candidate;
            break;
          }
        }
      }

      if (kidToReturn == null) {
        for (Object candidate : sortedKids) {
          if (!((Kid) candidate).isOnboardingDone()) {
            kidToReturn = (Kid) candidate;
            break;
          }
        }
      }

      // Reached only when no kid matched the id and every kid has finished onboarding.
      return kidToReturn == null ? (Kid) CollectionsKt.first(sortedKids)
          : kidToReturn;
    }

    /**
     * A null countryCode throws. A code with no digits gives false. Non-digits are stripped, so
     * "+387" is read as 387.
     */
    public boolean isValidPhoneNumber(String countryCode, String phoneNumber) {
      try {
        // lazily creates the shared phone number util instance
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        // keeps only the digits of the country code
        StringBuilder builder = new StringBuilder();
        int length = countryCode.length();
        boolean match = false;
        for (int index = 0; index < length; index++) {
          char character = countryCode.charAt(index);
          if (Character.isDigit(character)) {
            builder.append(character);
          }
        }
        String code = builder.toString();
        if (code.length() != 0 && StringsKt.toIntOrNull(code) != null) {
          String regionCode = phoneUtil.getRegionCodeForCountryCode(
              Integer.parseInt(code)
          );
          // checks that the number has a possible length
          boolean isPossible = false;
          try {
            // This first parse uses the country code's region. A NumberParseException here gives
            // false, but one from the second parse below reaches the caller through rethrow.
            isPossible = phoneUtil.isPossibleNumber(phoneUtil.parse(phoneNumber, regionCode));
          } catch (NumberParseException ignore) {
            isPossible = false;
          }

          if (isPossible) {
            // An unknown region code throws IllegalArgumentException.
            // This exception is rethrown to the caller rather than turned into false.
            boolean isValid = phoneUtil.isValidNumberForRegion(phoneUtil.parseAndKeepRawInput(phoneNumber, regionCode), regionCode);
            if (isValid) {
              match = true;
            }
          }
        }
        return match;
      } catch (Throwable thrown) {
        // Checked exceptions such as NumberParseException leave this method undeclared, so callers
        // can't rely on a false result for bad input.
        throw rethrow(thrown);
      }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }

  /**
   * The property name and the "getBirthDate()J" signature passed to super describe Kid's accessor
   * and have to stay in step with it.
   */
  public static final class BirthDateGetter extends PropertyReference1Impl {
    public static final BirthDateGetter instance = new BirthDateGetter();

    @Override
    public Object get(Object receiver) {
      return ((Kid) receiver).getBirthDate();
    }

    public BirthDateGetter() {
      super(
          Kid.class,
          "birthDate",
          "getBirthDate()J",
          0
      );
    }
  }

  /**
   * As with BirthDateGetter, the name and signature strings have to match Kid.getFirstName.
   */
  public static final class FirstNameGetter extends PropertyReference1Impl {
    public static final FirstNameGetter instance = new FirstNameGetter();

    @Override
    public Object get(Object receiver) {
      return ((Kid) receiver).getFirstName();
    }

    public FirstNameGetter() {
      super(
          Kid.class,
          "firstName",
          "getFirstName()Ljava/lang/String;",
          0
      );
    }
  }
}
