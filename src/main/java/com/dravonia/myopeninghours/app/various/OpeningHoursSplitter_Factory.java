/*
 * Dagger factory that builds OpeningHoursSplitter from two providers it holds from construction
 * on.
 */
package com.dravonia.myopeninghours.app.various;

import com.dravonia.myopeninghours.app.converters.RuleConverter;
import com.dravonia.myopeninghours.app.utils.ParserUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OpeningHoursSplitter_Factory implements Factory<OpeningHoursSplitter> {
  private final Provider<RuleConverter> ruleConverterProvider;

  private final Provider<ParserUtil> parserUtilProvider;

  public OpeningHoursSplitter_Factory(Provider<RuleConverter> ruleConverterProvider,
      Provider<ParserUtil> parserUtilProvider) {
    this.ruleConverterProvider = ruleConverterProvider;
    this.parserUtilProvider = parserUtilProvider;
  }

  @Override
  public OpeningHoursSplitter get() {
    // Each call asks both providers again and constructs a new splitter; whether the same
    // RuleConverter or ParserUtil instance comes back is up to the providers.
    return new OpeningHoursSplitter(ruleConverterProvider.get(), parserUtilProvider.get());
  }

  /**
   * Unlike the dependency-free factories, this one keeps no shared instance: each create call
   * returns a new factory wrapping the given providers.
   */
  public static OpeningHoursSplitter_Factory create(Provider<RuleConverter> ruleConverterProvider,
      Provider<ParserUtil> parserUtilProvider) {
    return new OpeningHoursSplitter_Factory(ruleConverterProvider, parserUtilProvider);
  }
}
