/*
 * An immutable rule made of its text and a joined flag. Equality and hash cover both, and null
 * text is allowed.
 */
package com.dravonia.myopeninghours.app.entities;

public class Rule {
    private final String ruleStr;
    private final boolean joined;

    public Rule(String ruleStr, boolean joined) {
        this.ruleStr = ruleStr;
        this.joined = joined;
    }

    public String getRuleStr() {
        return ruleStr;
    }

    public boolean isJoined() {
        return joined;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Rule rule = (Rule) o;

        if (joined != rule.joined) return false;
        // Rules with the same text but different joined flags are not equal.
        return !(ruleStr != null ? !ruleStr.equals(rule.ruleStr) : rule.ruleStr != null);
    }

    @Override
    public int hashCode() {
        int result = ruleStr != null ? ruleStr.hashCode() : 0;
        // For example, Rule(null, true) hashes to 31 * 0 + 1 = 1.
        result = 31 * result + (joined ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Rule{" +
                "ruleStr='" + ruleStr + '\'' +
                ", joined=" + joined +
                '}';
    }
}
