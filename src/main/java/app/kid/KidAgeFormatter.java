package app.kid;

import android.content.Context;
import android.content.res.Resources;

import ba.bilo.app.android.model.profile.Kid;
import ba.bilo.app.android.R;

import java.util.Arrays;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.Period;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * Formats kid ages, vaccine notices and dates.
 */
public final class KidAgeFormatter {

  private static final String DATE_FORMAT = "dd/MM/yy";
  private static final String DATE_FORMAT_FULL_YEAR = "dd/MM/yyyy";

  public static final KidAgeFormatter instance = new KidAgeFormatter();

  public String formatKidAge(
      Context context,
      Kid kid,
      long referenceDateSeconds
  ) {
    final LocalDate birthDate = LocalDateTime.ofInstant(Instant.ofEpochSecond(kid.getBirthDate()), ZoneId.systemDefault()).toLocalDate();
    // a reference date of -1 stands for today
    final LocalDate referenceDate =
        referenceDateSeconds == -1L
            ? LocalDate.now(ZoneId.systemDefault())
            : LocalDateTime.ofInstant(Instant.ofEpochSecond(referenceDateSeconds), ZoneId.systemDefault()).toLocalDate();
    final Period period = Period.between(birthDate, referenceDate);

    int totalMonths = (int) period.toTotalMonths();

    // These counts run straight from birthDate to referenceDate, independent of period; for
    // example, 17 days gives weeks 2 and remainingDays 3.
    int totalDays = (int) birthDate.until(referenceDate, ChronoUnit.DAYS);
    int weeks = (int) birthDate.until(referenceDate, ChronoUnit.WEEKS);
    int remainingDays = totalDays % 7;

    String kidAge;
    // Branch order matters: the two period.years >= 2 cases come first, so every branch below is
    // reached only when period.years is under 2.
    if (period.getYears() >= 2 && period.getMonths() > 0) {
      // display years and months if we have at least 2 years and some months
      kidAge =
          String.format(
              "%s %s %s",
              context.getResources()
                  .getQuantityString(
                      R.plurals.kid_profile_age_years, period.getYears(), period.getYears()),
              context.getString(R.string.and),
              context.getResources()
                  .getQuantityString(
                      R.plurals.kid_profile_age_months, period.getMonths(), period.getMonths()));
    } else  if (period.getYears() >= 2) {
      // display years for kids of at least 2 years
      kidAge =
          context
              .getResources()
              .getQuantityString(R.plurals.kid_profile_age_years, period.getYears(), period.getYears());
    } else if (!(period.getYears() <= 0 && period.getMonths() < 2) && period.getDays() >= 7) {
      // display months and whole weeks of the remaining days
      kidAge =
          String.format(
              "%s %s %s",
              context
                  .getResources()
                  .getQuantityString(
                      R.plurals.kid_profile_age_months, totalMonths, totalMonths),
              context.getString(R.string.and),
              context
                  .getResources()
                  .getQuantityString(R.plurals.kid_profile_age_weeks, period.getDays() / 7, period.getDays() / 7));
    } else if (period.getYears() <= 0 && period.getMonths() < 2){
      // For example, 10 days reads as "1 week and 3 days"; exactly 14 days drops the days part.
      if (weeks > 0 && remainingDays > 0) {
        kidAge =
            String.format(
                "%s %s %s",
                context
                    .getResources()
                    .getQuantityString(
                        R.plurals.kid_profile_age_weeks, weeks, weeks),
                context.getString(R.string.and),
                context.getResources()
                    .getQuantityString(
                        R.plurals.kid_profile_age_days, remainingDays, remainingDays));
      } else if (weeks > 0) {
        // display whole weeks only
        kidAge =
            context
            .getResources()
            .getQuantityString(R.plurals.kid_profile_age_weeks, weeks, weeks);
      } else if (period.getDays() > 0){
        // display days only for kids under 7 days
        kidAge =
            context
            .getResources()
            .getQuantityString(R.plurals.kid_profile_age_days, period.getDays(), period.getDays());
      } else if (referenceDateSeconds == -1L) {
        // the "today" label is picked by the kid's gender
        Resources resources = context.getResources();
        // The label goes through String.format with no arguments, so any format specifier in it
        // would throw; a literal percent sign must be written as %%.
        Object[] formatArgs = new Object[0];
        // The array is indexed by the gender enum's ordinal, so it needs one entry per constant in
        // declaration order; reordering the enum changes the label.
        String todayLabel =
            resources.getStringArray(R.array.kid_profile_age_today)[kid.getGenderValue().ordinal()];
        kidAge = String.format(todayLabel, Arrays.copyOf(formatArgs, formatArgs.length));
      } else {
        // Reached only when period.days is not positive and an explicit reference date was given.
        kidAge = context.getResources().getString(R.string.kid_profile_age_birth);
      }
    } else {
      // display months only when fewer than 7 days remain
      kidAge =
          context
              .getResources()
              .getQuantityString(R.plurals.kid_profile_age_months, totalMonths, totalMonths);
    }
    return kidAge;
  }

  public String vaccineNoticeText(Context context, LocalDate vaccineDate) {
    final LocalDate today = LocalDate.now(ZoneId.systemDefault());
    final Period period = Period.between(today, vaccineDate);
    // A vaccine date in the past, even by a single negative component, also shows "now".
    if (period.getYears() < 0 || period.getMonths() < 0 || period.getDays() < 0 || period == Period.ZERO) {
      return context.getString(R.string.vaccine_notice_now);
    }
    if (period.getYears() >= 2) {
      // display years when the vaccine is at least 2 years away
      return context
          .getResources()
          .getQuantityString(R.plurals.vaccine_notice_years, period.getYears(), period.getYears());
    }
    if (period.toTotalMonths() >= 1) {
      // display months when the vaccine is at least a month away
      return context
          .getResources()
          .getQuantityString(
              R.plurals.vaccine_notice_months,
              (int) period.toTotalMonths(),
              (int) period.toTotalMonths()
          );
    }
    // Only reached when period.toTotalMonths() is below 1. Each band is labeled one step up: 21 or more days
    // reads as 1 month, 14 to 20 as 3 weeks, 7 to 13 as 2 weeks, under 7 as next week.
    if (period.getDays() >= 21) {
      return context.getResources().getQuantityString(
          R.plurals.vaccine_notice_months,
          1,
          1
      );
    }
    if (period.getDays() >= 14) {
      return context.getResources().getQuantityString(
          R.plurals.vaccine_notice_weeks,
          3,
          3
      );
    }
    if (period.getDays() >= 7) {
      return context.getResources().getQuantityString(
          R.plurals.vaccine_notice_weeks,
          2,
          2
      );
    }
    return context.getString(
        R.string.vaccine_notice_next_week
    );
  }

  /**
   * A new formatter is built on each call; the short pattern keeps only two year digits.
   */
  public String formatDate(LocalDate date, boolean fullYear) {
    return DateTimeFormatter
        .ofPattern(fullYear ? DATE_FORMAT_FULL_YEAR : DATE_FORMAT)
        .format(date);
  }

  public String formatDateSeconds(long dateSeconds, boolean fullYear) {
    LocalDate date = LocalDateTime
        .ofInstant(Instant.ofEpochSecond(dateSeconds), ZoneId.systemDefault()).toLocalDate();
    return formatDate(date, fullYear);
  }
}
