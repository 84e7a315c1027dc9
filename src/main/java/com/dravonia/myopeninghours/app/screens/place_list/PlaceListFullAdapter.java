/*
 * Renders each place as a row with its name, opening state, remaining time, and today's and
 * tomorrow's opening hours. Row data comes from a cursor, converted per position by the item
 * processor using the adapter's date and time. When no cursor is set, it comes from a precomputed
 * list instead. The state text takes the base adapter's colour for the state, and the
 * remaining-time text turns bold inside the warning threshold. The class is activity-scoped.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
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

@MyActivityScope
public class PlaceListFullAdapter extends PlaceListAdapter<PlaceListFullAdapter.ViewHolder> {

    /**
     * warningThresholdMin is the named Long binding that onBindViewHolder compares with
     * getMinutesRemaining to decide on bold text.
     */
    @Inject
    PlaceListFullAdapter(Context context, Resources resources,
                         PlaceListItemProcessor placeListItemProcessor,
                         @Named("warningThresholdMin") Long warningThresholdMin) {
        super(context, resources, placeListItemProcessor, warningThresholdMin);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View ret = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_place, parent, false);
        return new ViewHolder(ret);
    }

    /**
     * Rows are recycled, so the default colour must be set back explicitly. Otherwise a reused row
     * keeps the custom colour from its previous place.
     */
    private void setOpeningStateColor(PlaceOpeningInfo.OpeningState openingState, TextView stateView, ColorStateList defaultColor) {
        final CustomColor colorForOpeningState = getColorForOpeningState(openingState);
        if (colorForOpeningState.isCustomColor()) {
            stateView.setTextColor(colorForOpeningState.getColorCode());
        } else {
            //restore the default color passed in by the caller
            stateView.setTextColor(defaultColor);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // A non-null cursor takes precedence; the list is read only when cursor is null. With a
        // cursor, the item info is rebuilt on every bind.
        final boolean useCursor = cursor != null;

        final PlaceListItemInfo placeListItemInfo = useCursor ?
                placeListItemProcessor.getPlaceListItemInfo(cursor, i, date, time)
                : placeListItemsInfo.get(i);

        viewHolder.todayTitle.setText(placeListItemInfo.getTodayTitle());
        viewHolder.tomorrowTitle.setText(placeListItemInfo.getTomorrowTitle());

        viewHolder.placeNameView.setText(placeListItemInfo.getPlaceName());

        final PlaceOpeningInfo openingInfo = placeListItemInfo.getPlaceOpeningInfo();

        // Unknown places show this same placeholder in the state field and in both hours fields.
        final String unknownStr = getString(R.string.unknown_uppercase);
        viewHolder.stateView.setText(openingInfo.isUnknown() ? unknownStr : openingInfo.getOpeningStateString());

        // The name view's colours serve as the default, since stateView's own colour may already
        // have been overwritten by an earlier bind of this recycled row.
        ColorStateList defaultColor = viewHolder.placeNameView.getTextColors();
        setOpeningStateColor(openingInfo.getOpeningState(), viewHolder.stateView, defaultColor);

        final boolean isStateRemainingInfo = !StringUtils.isEmptyOrBlank(openingInfo.getOpeningStateRemaining());
        if (isStateRemainingInfo) {
            viewHolder.stateRemainingView.setText(openingInfo.getOpeningStateRemaining());

            // Bold only when between 1 and warningThresholdMin minutes remain, inclusive. For
            // example, with a threshold of 30, a value of 30 is bold, while 31 and 0 are normal.
            if (openingInfo.getMinutesRemaining() > 0L
                    && openingInfo.getMinutesRemaining() <= warningThresholdMin) {
                viewHolder.stateRemainingView.setTypeface(null, Typeface.BOLD);
            } else {
                // The typeface is reset explicitly so a recycled row does not keep bold text.
                viewHolder.stateRemainingView.setTypeface(null, Typeface.NORMAL);
            }

        }
        // Visibility is set on every bind, including when the text is blank, so a recycled row
        // never shows stale remaining text.
        viewHolder.stateRemainingView.setVisibility(isStateRemainingInfo ? View.VISIBLE : View.GONE);

        viewHolder.todayOpeningHours.setText(openingInfo.isUnknown() ? unknownStr : openingInfo.getTodayOpeningHours());
        viewHolder.tomorrowOpeningHours.setText(openingInfo.isUnknown() ? unknownStr : openingInfo.getTomorrowOpeningHours());

        // A new listener is set on each bind and captures this row's item info, so a click reports
        // the place bound most recently, not the one first shown in the view.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(placeListItemInfo.getPlaceId());
            }
        });
    }

    /**
     * The fields are package-private so the row view binding can assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.place_item_name) TextView placeNameView;
        @BindView(R.id.place_opening_state) TextView stateView;
        @BindView(R.id.place_opening_state_remaining) TextView stateRemainingView;
        @BindView(R.id.place_today_opening_hours) TextView todayOpeningHours;
        @BindView(R.id.place_tomorrow_opening_hours) TextView tomorrowOpeningHours;

        @BindView(R.id.place_today_title) TextView todayTitle;
        @BindView(R.id.place_tomorrow_title) TextView tomorrowTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
