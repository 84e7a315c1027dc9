/*
 * Turns today's intervals, each tagged with its position relative to now, into one comma-separated
 * styled string. Active intervals get activeStyle. Every interval before the first active or
 * future one, together with its separator, gets elapsedStyle. With no intervals, the method
 * returns the closed text unstyled.
 */
package com.dravonia.myopeninghours.app.view_helpers;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import com.dravonia.myopeninghours.app.formatters.IntervalsDisplayFormatter;
import com.dravonia.myopeninghours.app.processor.OpeningStateEvaluator;
import com.dravonia.myopeninghours.app.utils.ListUtils;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class TodayIntervalsBuilder {
	
	private static final String INTERVAL_SEPARATOR = ", ";
	
	private IntervalsDisplayFormatter intervalsFormatter;
	private CharacterStyle elapsedStyle;
	private CharacterStyle activeStyle;
	
	@Inject
	public TodayIntervalsBuilder(IntervalsDisplayFormatter intervalsFormatter, @Named("elapsedStyle") CharacterStyle elapsedStyle, @Named("activeStyle") CharacterStyle activeStyle) {
		this.intervalsFormatter = intervalsFormatter;
		this.elapsedStyle = elapsedStyle;
		this.activeStyle = activeStyle;
	}

	private void setElapsed(SpannableStringBuilder ssb) {
		ssb.setSpan(elapsedStyle, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	public SpannableStringBuilder buildIntervals(List<OpeningStateEvaluator.IntervalDetail> intervalDetails, String closedString) {
		SpannableStringBuilder ssb;
		if ( ListUtils.isNullOrEmpty(intervalDetails) ) {
			ssb = new SpannableStringBuilder(closedString);
		} else {
			ssb = new SpannableStringBuilder();
			int intervalStrSpanBgn = 0;
			boolean allElapsed = true;
			
			for (OpeningStateEvaluator.IntervalDetail intervalAndPosition : intervalDetails) {
				String intervalStr = intervalsFormatter.formatInterval(intervalAndPosition.getInterval());
				OpeningStateEvaluator.IntervalDetail.Position position = intervalAndPosition.getPosition();
				
				boolean active = position.equals(OpeningStateEvaluator.IntervalDetail.Position.ACTIVE);
				boolean future = position.equals(OpeningStateEvaluator.IntervalDetail.Position.FUTURE);
				
				// Any position other than ACTIVE or FUTURE counts as elapsed. At the first
				// interval that is active or future, intervalStrSpanBgn is above zero only if
				// earlier intervals were appended, and in that case all the text so far is marked
				// elapsed. For example, A elapsed followed by B active gives "A, " elapsed and "B"
				// active.
				if (allElapsed && (active || future)) {
					allElapsed = false;
					if (intervalStrSpanBgn != 0) {
						setElapsed(ssb);
					}
				}
				
				ssb.append(intervalStr);
				if (active) {
					ssb.setSpan(activeStyle, intervalStrSpanBgn, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				ssb.append(INTERVAL_SEPARATOR);
				intervalStrSpanBgn = ssb.length();
			}
			
			// The loop always leaves a trailing separator, and it is removed here.
			ssb.delete(ssb.length()-INTERVAL_SEPARATOR.length(), ssb.length());
			// If allElapsed is still true, no interval was active or future, so the whole string
			// is marked elapsed.
			if (allElapsed) {
				setElapsed(ssb);
			}
		}
		return ssb;
	}
	
}
