package com.dravonia.myopeninghours.app.various;

import com.dravonia.myopeninghours.app.entities.Rule;
import com.dravonia.myopeninghours.app.utils.StringUtils;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Performs the reverse operation to the OpeningHoursSplitter. While the splitter takes opening hours string and splits it into one day/dayInterval groups, this class does the
 * opposite. Gets list of these groups and creates opening hours string. This does not check if the opening hours string is really valid.
 * <p/>
 * Will return empty string if the given list is empty or contains only whitespace or empty elements
 */
@Singleton
public class OpeningHoursComposer{

	private static final String RULE_JOIN_STR = ", ";
	private static final String RULE_SEPARATOR = "; ";

	@Inject
	public OpeningHoursComposer(){
	}

	/**
	 * Blank rules are skipped and add no separator. The isJoined flag of the first rule emitted is
	 * ignored. For example, "Mo 10:00-12:00" (not joined), "Tu 08:00-09:00" (joined) and "We off"
	 * (not joined) give "Mo 10:00-12:00, Tu 08:00-09:00; We off". A null list throws
	 * NullPointerException.
	 */
	public String compose(List<Rule> someRules){
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (Rule rule : someRules){
			String ruleText = rule.getRuleStr();
			if (!StringUtils.isEmptyOrBlank(ruleText)){
				if (!first){
					sb.append(rule.isJoined() ? RULE_JOIN_STR : RULE_SEPARATOR);
				}
				sb.append(ruleText.trim());
				first = false;
			}
		}
		return sb.toString();
	}
}
