/*
 * Dagger factory for TodayIntervalsBuilder. It holds providers for the formatter and the two named
 * styles, "elapsedStyle" and "activeStyle". Each call to get() builds a new builder from their
 * current values. The two style providers have the same type and differ only by position, so their
 * order must match the constructor.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.text.style.CharacterStyle;

import com.dravonia.myopeninghours.app.formatters.IntervalsDisplayFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TodayIntervalsBuilder_Factory implements Factory<TodayIntervalsBuilder> {
  private final Provider<IntervalsDisplayFormatter> intervalsFormatterProvider;

  private final Provider<CharacterStyle> elapsedStyleProvider;

  private final Provider<CharacterStyle> activeStyleProvider;

  public TodayIntervalsBuilder_Factory(
      Provider<IntervalsDisplayFormatter> intervalsFormatterProvider,
      Provider<CharacterStyle> elapsedStyleProvider,
      Provider<CharacterStyle> activeStyleProvider) {
    this.intervalsFormatterProvider = intervalsFormatterProvider;
    this.elapsedStyleProvider = elapsedStyleProvider;
    this.activeStyleProvider = activeStyleProvider;
  }

  @Override
  public TodayIntervalsBuilder get() {
    // The elapsed style must be passed second and the active style third; swapping them would not
    // show up as a type error.
    return new TodayIntervalsBuilder(
        intervalsFormatterProvider.get(), elapsedStyleProvider.get(), activeStyleProvider.get());
  }

  /**
   * Static form of the constructor, taking the providers in the same order.
   */
  public static TodayIntervalsBuilder_Factory create(
      Provider<IntervalsDisplayFormatter> intervalsFormatterProvider,
      Provider<CharacterStyle> elapsedStyleProvider,
      Provider<CharacterStyle> activeStyleProvider) {
    return new TodayIntervalsBuilder_Factory(
        intervalsFormatterProvider, elapsedStyleProvider, activeStyleProvider);
  }
}
