package app.kid;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import ba.bilo.app.android.model.profile.Kid;
import l7.f3_2;

import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * Helpers for selecting a kid and validating phone numbers.
 */
public final class KidSelector {

  public static final KidSelectorCompanion companion = new KidSelectorCompanion(null);

  public static final class KidSelectorCompanion {

    public KidSelectorCompanion(sc.e_2 marker) {
    }

    /**
     * Returns the kid with the given id if there is one, else the first kid whose onboarding
     * isn't done, else the first kid; kids are ordered by birth date, then by first name.
     */
    public Kid selectKid(List<Kid> kids, String selectedKidId) {
      // Both searches below walk filteredKids in order, so when several kids match, the earliest
      // one in this ordering wins.
      List<Kid> filteredKids =
          hc.o_2.c0(
              kids,
              jc.a_2.a(
                  BirthDateGetter.instance,
                  FirstNameGetter.instance
              )
          );
      Kid kidToReturn = null;

      // A null id, or an id no kid has, falls through to the onboarding check.
      if (selectedKidId != null) {
        for (Object candidate : filteredKids) {
          if (Objects.equals(((Kid) candidate).getId(),
              selectedKidId
          )) {
            kidToReturn = (Kid) candidate;
            break;
          }
        }
      }

      if (kidToReturn == null) {
        for (Object candidate : filteredKids) {
          if (!((Kid) candidate).isOnboardingDone()) {
            kidToReturn = (Kid) candidate;
            break;
          }
        }
      }

      // Reached only when no kid matched the id and every kid has finished onboarding.
      return kidToReturn == null ? (Kid) hc.o_2.Z(filteredKids)
          : kidToReturn;
    }

    /**
     * A null countryCode throws. A code with no digits gives false. Non-digits are stripped, so
     * "+387" is read as 387.
     */
    public boolean isValidPhoneNumber(String countryCode, String phoneNumber) {
      try {
        Logger logger = PhoneNumberUtil.h;
        PhoneNumberUtil phoneUtil;
        // lazily creates the shared phone number util instance
        synchronized (PhoneNumberUtil.class) {
          // The nested lock is on the same class, and Java monitors are reentrant, so it can't
          // deadlock.
          if (PhoneNumberUtil.v == null) {
            ib.a_2 metadataLoader = ib.b_2.a;
            z1.g_2 metadataSource = new z1.g_2(metadataLoader);
            PhoneNumberUtil created = new PhoneNumberUtil(metadataSource, f3_2.m());
            synchronized (PhoneNumberUtil.class) {
              PhoneNumberUtil.v = created;
            }
          }
          phoneUtil = PhoneNumberUtil.v;
        }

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
        if (code.length() != 0 && ad.g_2.R(code) != null) {
          String regionCode = phoneUtil.h(
              Integer.parseInt(code)
          );
          // numberType stays 2 unless a branch below sets it; only 12 makes the number invalid.
          int numberType = 2;

          // checks that the number has a possible length
          boolean isPossible = false;
          try {
            com.google.i18n.phonenumbers.e_2 possibleNumber =
                new com.google.i18n.phonenumbers.e_2();
            // This first parse uses the fixed region "FR". A NumberParseException here gives
            // false, but one from the second parse below reaches the caller through rethrow.
            phoneUtil.o(phoneNumber, "FR", false, true, possibleNumber);
            String nationalNumber = phoneUtil.f(possibleNumber);
            int callingCode = possibleNumber.i;
            int lengthResult;
            if (!phoneUtil.b.containsKey(callingCode)) {
              lengthResult = 3;
            } else {
              lengthResult = phoneUtil.p(
                  nationalNumber,
                  phoneUtil.e(callingCode, phoneUtil.h(callingCode)),
                  12
              );
            }
            // Only length results 1 and 2 count as possible; 3 stands in when the calling code
            // isn't in phoneUtil.b.
            isPossible = lengthResult == 1 || lengthResult == 2;
          } catch (NumberParseException ignore) {
            isPossible = false;
          }

          if (isPossible) {
            com.google.i18n.phonenumbers.e_2 parsed = new com.google.i18n.phonenumbers.e_2();
            phoneUtil.o(phoneNumber, regionCode, true, true, parsed);
            int countryCallingCode = parsed.i;
            com.google.i18n.phonenumbers.c_2 metadata =
                phoneUtil.e(countryCallingCode, regionCode);
            boolean isValid;
            checkNumber:
            {
              if (metadata != null) {
                // For region "001" the check that the calling code matches the region is skipped.
                if (!"001".equals(regionCode)) {
                  com.google.i18n.phonenumbers.c_2 regionMetadata = phoneUtil.d(regionCode);
                  if (regionMetadata == null) {
                    // This exception is rethrown to the caller rather than turned into false.
                    throw new IllegalArgumentException("Invalid region code: " + regionCode);
                  }
                  if (countryCallingCode != regionMetadata.R) {
                    isValid = false;
                    break checkNumber;
                  }
                }
                // resolves the number type; 12 marks a number that isn't valid
                String nationalNumber = phoneUtil.f(parsed);
                if (phoneUtil.i(nationalNumber, metadata.j)) {
                  if (phoneUtil.i(nationalNumber, metadata.r)) {
                    numberType = 5;
                  } else if (phoneUtil.i(nationalNumber, metadata.p)) {
                    numberType = 4;
                  } else if (phoneUtil.i(nationalNumber, metadata.t)) {
                    numberType = 6;
                  } else if (phoneUtil.i(nationalNumber, metadata.x)) {
                    numberType = 7;
                  } else if (phoneUtil.i(nationalNumber, metadata.v)) {
                    numberType = 8;
                  } else if (phoneUtil.i(nationalNumber, metadata.z)) {
                    numberType = 9;
                  } else if (phoneUtil.i(nationalNumber, metadata.B)) {
                    numberType = 10;
                  } else if (phoneUtil.i(nationalNumber, metadata.F)) {
                    numberType = 11;
                  } else if (phoneUtil.i(nationalNumber, metadata.l)) {
                    numberType = metadata.d0 || phoneUtil.i(nationalNumber, metadata.n) ? 3 : 1;
                  } else if (metadata.d0 || !phoneUtil.i(nationalNumber, metadata.n)) {
                    numberType = 12;
                  }
                } else {
                  numberType = 12;
                }
                isValid = numberType != 12;
              } else {
                isValid = false;
              }
            }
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
  public static final class BirthDateGetter extends sc.k_2 {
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
  public static final class FirstNameGetter extends sc.k_2 {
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
