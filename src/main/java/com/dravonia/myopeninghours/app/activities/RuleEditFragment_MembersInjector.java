/*
 * Fills the ruleConverter field of a RuleEditFragment. injectMembers asks the stored provider for
 * a RuleConverter on each call and passes it to the static setter, which writes the fragment's
 * package-visible field directly, so that field must stay non-private for this class to compile.
 */
package com.dravonia.myopeninghours.app.activities;

import com.dravonia.myopeninghours.app.converters.RuleConverter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RuleEditFragment_MembersInjector implements MembersInjector<RuleEditFragment> {
  private final Provider<RuleConverter> ruleConverterProvider;

  public RuleEditFragment_MembersInjector(Provider<RuleConverter> ruleConverterProvider) {
    this.ruleConverterProvider = ruleConverterProvider;
  }

  public static MembersInjector<RuleEditFragment> create(
      Provider<RuleConverter> ruleConverterProvider) {
    return new RuleEditFragment_MembersInjector(ruleConverterProvider);
  }

  @Override
  public void injectMembers(RuleEditFragment instance) {
    // Calls get() once per injection. Whether the fragment receives a shared or a new converter is
    // decided where the provider was built.
    injectRuleConverter(instance, ruleConverterProvider.get());
  }

  public static void injectRuleConverter(RuleEditFragment instance,
      RuleConverter ruleConverter) {
    instance.ruleConverter = ruleConverter;
  }
}
