/*
 * Creates TodayIntervalsBuilder instances for Dagger from three providers: one for the interval
 * formatter and two CharacterStyle providers for the elapsed and active styles.
 */
package com.dravonia.myopeninghours.app.view_helpers;

import android.text.style.CharacterStyle;

import com.dravonia.myopeninghours.app.formatters.IntervalsDisplayFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TodayIntervalsBuilder_Factory implements Factory<TodayIntervalsBuilder> {
  private final Provider<IntervalsDisplayFormatter> intervalsFormatterProvider;
  /**
   * Both style providers have the same type and are told apart only by position. Swapping them in
   * the constructor or in create would swap which style marks elapsed intervals and which marks
   * active ones.
   */
  private final Provider<CharacterStyle> elapsedStyleProvider;
  private final Provider<CharacterStyle> activeStyleProvider;

  public TodayIntervalsBuilder_Factory(
      Provider<IntervalsDisplayFormatter> intervalsFormatterProvider,
      Provider<CharacterStyle> elapsedStyleProvider,
      Provider<CharacterStyle> activeStyleProvider) {
    assert intervalsFormatterProvider != null;
    this.intervalsFormatterProvider = intervalsFormatterProvider;
    assert elapsedStyleProvider != null;
    this.elapsedStyleProvider = elapsedStyleProvider;
    assert activeStyleProvider != null;
    this.activeStyleProvider = activeStyleProvider;
  }

  /**
   * Each call takes a value from every provider and passes them in the order formatter, elapsed
   * style, active style.
   */
  @Override
  public TodayIntervalsBuilder get() {
    return new TodayIntervalsBuilder(
        intervalsFormatterProvider.get(),
        elapsedStyleProvider.get(),
        activeStyleProvider.get());
  }

  public static Factory<TodayIntervalsBuilder> create(
      Provider<IntervalsDisplayFormatter> intervalsFormatterProvider,
      Provider<CharacterStyle> elapsedStyleProvider,
      Provider<CharacterStyle> activeStyleProvider) {
    return new TodayIntervalsBuilder_Factory(
        intervalsFormatterProvider, elapsedStyleProvider, activeStyleProvider);
  }
}
