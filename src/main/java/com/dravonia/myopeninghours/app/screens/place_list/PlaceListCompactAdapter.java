/*
 * Shows each place as a compact row: the name, an opening state with emphasis and color followed
 * by the remaining-time text, today's title and today's hours. Each row's data is either computed
 * from the cursor at the bound position or taken from the prepared list, whichever source the base
 * class holds. A click sends the place id to the base class's listener.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.dependencies.MyActivityScope;
import com.dravonia.myopeninghours.app.utils.StringUtils;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Adapter for the compact place list.
 *
 * Each element is shown through a ViewHolder holding the views of that element.
 */
@MyActivityScope
public class PlaceListCompactAdapter extends PlaceListAdapter<PlaceListCompactAdapter.ViewHolder> {

  private final CharacterStyle emphasisStyle;

  @Inject
  PlaceListCompactAdapter(Context context,
                          Resources resources,
                          PlaceListItemProcessor placeListItemProcessor,
                          @Named("warningThresholdMin") Long warningThresholdMin,
                          @Named("ohStateCompactEmphasisStyle") CharacterStyle emphasisStyle) {

    super(context, resources, placeListItemProcessor, warningThresholdMin);
    this.emphasisStyle = emphasisStyle;
  }

  @Override
  public PlaceListCompactAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches item views itself. The parent only
    // supplies the layout parameters.
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_place_compact, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(PlaceListCompactAdapter.ViewHolder holder, int position) {
    PlaceListItemInfo placeListItemInfo;

    if (cursor != null) {
      // The info is computed again on every bind from the cursor row at this position, using the
      // date and time last passed to setDateTime.
      placeListItemInfo = placeListItemProcessor.getPlaceListItemInfo(cursor, position, date, time);
    } else {
      // This branch is reached only when the list is set, because with neither source set
      // getItemCount returns 0 and no row is bound.
      placeListItemInfo = placeListItemsInfo.get(position);
    }

    holder.todayTitle.setText(placeListItemInfo.getTodayTitle());
    holder.placeNameView.setText(placeListItemInfo.getPlaceName());

    PlaceOpeningInfo placeOpeningInfo = placeListItemInfo.getPlaceOpeningInfo();

    // The same label is used for the state when the opening info is unknown and for today's hours.
    String openingStateUnknown = getString(R.string.unknown_uppercase);
    String openingStateString = openingStateUnknown;
    SpannableStringBuilder ssbStatePlusRemaining = new SpannableStringBuilder();

    if (!placeOpeningInfo.isUnknown()) {
      openingStateString = placeOpeningInfo.getOpeningStateString();
    }

    ssbStatePlusRemaining.append(openingStateString);
    // The emphasis covers only the state text. For a state string of 4 characters, the span runs
    // from 0 to 4.
    ssbStatePlusRemaining.setSpan(emphasisStyle,
        0,
        openingStateString.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    // The color span covers the same range as the emphasis. States without a color leave the
    // default text color.
    CustomColor customColor = getColorForOpeningState(placeOpeningInfo.getOpeningState());

    if (customColor.isCustomColor()) {
      ssbStatePlusRemaining.setSpan(
          new ForegroundColorSpan(customColor.getColorCode()),
          0,
          openingStateString.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // Remaining-time text that is blank adds nothing, not even the separating space.
    boolean isStateRemainingInfo = !StringUtils.isEmptyOrBlank(placeOpeningInfo.getOpeningStateRemainingCompact());
    if (isStateRemainingInfo) {
      ssbStatePlusRemaining.append(" ").append(placeOpeningInfo.getOpeningStateRemainingCompact());

      // Setting the same span object again moves it, so the emphasis grows from the state alone to
      // the whole text. With a threshold of 30, 15 minutes remaining emphasizes everything, while
      // 0 or 45 leaves only the state emphasized.
      if (placeOpeningInfo.getMinutesRemaining() > 0
          && placeOpeningInfo.getMinutesRemaining() <= warningThresholdMin) {
        ssbStatePlusRemaining.setSpan(emphasisStyle,
            0,
            ssbStatePlusRemaining.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }

    holder.statePlusRemainingView.setText(ssbStatePlusRemaining);

    holder.todayOpeningHours.setText(placeOpeningInfo.isUnknown() ? openingStateUnknown : placeOpeningInfo.getTodayOpeningHours());

    // special requirement: onclick needs a final value
    final PlaceListItemInfo finalPlaceListItemInfo = placeListItemInfo;
    // The listener is set again on every bind, so a recycled row reports its current place.
    // itemClickListener must be set before any click.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        itemClickListener.onItemClick(finalPlaceListItemInfo.getPlaceId());
      }
    });
  }

  /**
   * Its fields are filled by ButterKnife.bind using the matching view binding class, so they are
   * usable right after construction.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.place_item_name)
    TextView placeNameView;
    @BindView(R.id.place_opening_state_plus_remaining)
    TextView statePlusRemainingView;
    @BindView(R.id.place_today_title)
    TextView todayTitle;
    @BindView(R.id.place_today_opening_hours)
    TextView todayOpeningHours;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
