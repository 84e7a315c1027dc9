/*
 * A Dagger factory that builds a new RuleConverter on every get(), pulling a WeekdaysConverter and
 * a ParserUtil from the providers given to create() or to the constructor.
 */
package com.dravonia.myopeninghours.app.converters;

import com.dravonia.myopeninghours.app.utils.ParserUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RuleConverter_Factory implements Factory<RuleConverter> {
  private final Provider<WeekdaysConverter> weekdaysConverterProvider;
  private final Provider<ParserUtil> parserUtilProvider;

  public RuleConverter_Factory(
      Provider<WeekdaysConverter> weekdaysConverterProvider,
      Provider<ParserUtil> parserUtilProvider) {  
    this.weekdaysConverterProvider = weekdaysConverterProvider;
    this.parserUtilProvider = parserUtilProvider;
  }

  @Override
  public RuleConverter get() {  
    // Both dependencies are fetched from the providers at each call, so whether instances are
    // shared depends on how those providers are scoped.
    return new RuleConverter(
        weekdaysConverterProvider.get(), parserUtilProvider.get());
  }

  public static RuleConverter_Factory create(
      Provider<WeekdaysConverter> weekdaysConverterProvider,
      Provider<ParserUtil> parserUtilProvider) {  
    return new RuleConverter_Factory(weekdaysConverterProvider, parserUtilProvider);
  }
}
