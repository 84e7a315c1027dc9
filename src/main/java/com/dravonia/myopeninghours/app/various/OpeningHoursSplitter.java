package com.dravonia.myopeninghours.app.various;

import com.google.common.collect.ImmutableList;
import com.dravonia.myopeninghours.app.converters.RuleConverter;
import com.dravonia.myopeninghours.app.entities.Rule;
import com.dravonia.myopeninghours.app.utils.ListUtils;
import com.dravonia.myopeninghours.app.utils.ParserUtil;
import com.dravonia.myopeninghours.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Splits string of opening hours into groups. one group - one day/several days rule (list of rule strings) The output contains all the given
 * days without validation them (check if start day is before end day etc), it does the validation only to split the entries - which are
 * separated by a comma.
 * <p/>
 * Invalid parts will be emitted like valid rules. It's up to the caller to check validity of each part.
 * <p/>
 * Will return empty list if the given string is null or only whitespace or empty elements
 */
@Singleton
public class OpeningHoursSplitter{

	private static final char SEMICOLON = ';';
	private final RuleConverter ruleConverter;
	private final ParserUtil parserUtil;

	@Inject
	public OpeningHoursSplitter(RuleConverter aRuleConverter, ParserUtil aParserUtil){
		ruleConverter = aRuleConverter;
		parserUtil = aParserUtil;
	}

	private List<Integer> findSemicolonsOutsideQuotes(String aOpeningHours){
		List<Integer> semicolons = new ArrayList<>();

		int len = aOpeningHours.length();
		for (int pos = 0; pos < len; pos++){
			// A returned position at or beyond the length means no more semicolons. The loop's
			// pos++ then steps past a found one. For example, "Mo 10:00-12:00; Tu off" yields
			// [14].
			pos = parserUtil.skipUntilCharacterOutsideQuotesOrEnd(aOpeningHours, SEMICOLON, pos);
			if (pos < len){
				semicolons.add(pos);
			}
		}

		return semicolons;
	}

	/**
	 * Separators are dropped and a trailing semicolon yields a final empty string, e.g. "Mo off;"
	 * gives ["Mo off", ""]. splitRule then turns the empty string into no parts.
	 */
	private List<String> split(String aOpeningHours, List<Integer> someSeparatorPositions){
		List<String> strings = new ArrayList<>();

		if (ListUtils.isNullOrEmpty(someSeparatorPositions)){
			strings.add(aOpeningHours.trim());
		}else{
			int ruleStart = 0;

			for (Integer separatorPos : someSeparatorPositions){
				strings.add(aOpeningHours.substring(ruleStart, separatorPos).trim());
				ruleStart = separatorPos + 1;
			}
			strings.add(aOpeningHours.substring(ruleStart).trim());
		}

		return strings;
	}

	private List<String> splitRule(String aRuleStr){
		ArrayList<String> parts = new ArrayList<>();

		String ruleStr = aRuleStr;
		while (!StringUtils.isEmptyOrBlank(ruleStr)){
			RuleConverter.Rule rule = ruleConverter.stringToRule(ruleStr);
			if (rule.isValid()){
				parts.add(ruleStr);
				break;
			}
			// Only DIFFERENT_WEEKDAYS is split further. Any other invalid part is emitted whole
			// for the caller to check.
			if (!rule.getInvalidReason().equals(RuleConverter.Rule.InvalidReason.DIFFERENT_WEEKDAYS)){
				parts.add(ruleStr);
				break;
			}
			String rulePartToAdd = ruleStr.substring(0, rule.getErrorPos()).trim();
			// Drops the last character before the error position, expected to be the comma between
			// weekday groups. The remainder from errorPos is parsed again.
			rulePartToAdd = rulePartToAdd.substring(0, rulePartToAdd.length() - 1);
			parts.add(rulePartToAdd);

			ruleStr = ruleStr.substring(rule.getErrorPos());
		}

		return parts;
	}

	public List<Rule> ohStringToRules(String aOHString){
		List<Rule> parts;

		if (StringUtils.isEmptyOrBlank(aOHString)){
			// Immutable; callers must not add to it.
			parts = ImmutableList.of();
		}else{
			List<Integer> semicolons = findSemicolonsOutsideQuotes(aOHString);
			List<String> rules = split(aOHString, semicolons);

			parts = new ArrayList<>();
			for (String ruleStr : rules){
				List<String> splitRules = splitRule(ruleStr);
				boolean firstRule = true;
				for (String splitRule : splitRules){
					// The first part of each semicolon-separated rule is not joined and later
					// parts are. This lets OpeningHoursComposer restore ", " between them.
					parts.add(new Rule(splitRule, !firstRule));
					firstRule = false;
				}
			}
		}

		return parts;
	}
}
