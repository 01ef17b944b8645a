package com.mimetia.appme.models.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mimetia.appme.common.utils.DateUtilsEx;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

/**
 * Date range kept as raw strings and parsed on every check, so a bound that is absent can be told
 * apart from one that is set but unparseable.
 */
public class Period {
	/**
	 * Formats tried for both bounds; slash and hyphen separators are both accepted.
	 */
	@NonNull
	private final static List<String> PARSEABLE_DATE_FORMATS = Collections.unmodifiableList(Arrays.asList(
			"yyyy/MM/dd",
			"yyyy-MM-dd"
	));
	@Nullable
	private final String mStartDateString;
	@Nullable
	private final String mEndDateString;

	public Period(@Nullable String startDateString, @Nullable String endDateString) {
		mStartDateString = startDateString;
		mEndDateString = endDateString;
	}

	/**
	 * Checks whether today is within this period.
	 * Implemented specification is,
	 *
	 * Both start/end available.
	 * 1. Check now is withIn start/end.
	 *
	 * Both start/end unavailable.
	 * 1. Always true, unless either value is set but unparseable.
	 *
	 * Only end available.
	 * 2. Check now is beforeLocalDate end.
	 *
	 * Only start available.
	 * 3. Check now is afterLocalDate start.
	 */
	public boolean withinPeriodToday() {
		return withinPeriod(DateTime.now());
	}

	/**
	 * True when no bound is set. A non-empty bound that fails to parse makes the result false,
	 * even when the other bound alone would admit the target.
	 */
	public boolean withinPeriod(@NonNull DateTime targetDateTime) {
		boolean result = true;

		final DateTime startDateTime = DateUtilsEx.parseDateTime(PARSEABLE_DATE_FORMATS, mStartDateString);
		final DateTime endDateTime = DateUtilsEx.parseDateTime(PARSEABLE_DATE_FORMATS, mEndDateString);

		// Beware: Server invalid date value..(-,-)/~~
		if (null != startDateTime && null != endDateTime) {
			result = DateUtilsEx.withinPeriod(targetDateTime, startDateTime, endDateTime);
		} else if (null == startDateTime && null == endDateTime) {
			// Both parses failed: null or empty strings mean unbounded, any other text is treated
			// as invalid.
			if (!StringUtils.isEmpty(mStartDateString) || !StringUtils.isEmpty(mEndDateString)) {
				// If any dirty value.
				result = false;
			}
		} else if (null == startDateTime) {
			// Only end parsed; a non-empty start that failed to parse rejects the target.
			if (!StringUtils.isEmpty(mStartDateString)
					|| !DateUtilsEx.isBeforeLocalDate(targetDateTime, endDateTime)) {
				// If any dirty value.
				result = false;
			}
		} else {
			if (!StringUtils.isEmpty(mEndDateString)
					|| !DateUtilsEx.isAfterLocalDate(targetDateTime, startDateTime)) {
				// If any dirty value.
				result = false;
			}
		}

		return result;
	}
}
