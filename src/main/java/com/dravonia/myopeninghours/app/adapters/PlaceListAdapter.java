/*
 * Binds a cursor of places to RecyclerView rows, showing each place's name, current opening state,
 * time remaining, and today's and tomorrow's hours under weekday titles. PlaceListAdapterHelper
 * works out all opening data from the cursor position and the date and time last passed to
 * updateDateTime, which must be set before any row is bound. State colours come from fixed colour
 * resources, and the remaining time turns bold near a change. Clicks report the place id through
 * OnItemClickListener, and swapCursor replaces the data and redraws every row.
 */
package com.dravonia.myopeninghours.app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.utils.StringUtils;
import com.dravonia.myopeninghours.app.view_helpers.PlaceListAdapterHelper;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class PlaceListAdapter extends RecyclerView.Adapter<PlaceListAdapter.ViewHolder> {
    private static final String LOG_TAG = PlaceListAdapter.class.getSimpleName();

    /**
     * Minutes left at or below which the remaining-time text is shown bold; zero minutes does not
     * count.
     */
    public final static long WARNING_THRESHOLD_MIN = 30;
    private Cursor cursor;
    private LocalDate date;
    private DateTime time;
    private OnItemClickListener itemClickListener;
    private Context context;
    private Resources resources;
    private DataStore dataStore;
    private PlaceListAdapterHelper helper;
    /**
     * Weekday names indexed from Monday, loaded once from resources and checked in the constructor
     * to hold exactly 7 entries.
     */
    private String[] weekDays;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.place_item_name) TextView placeNameView;
        @BindView(R.id.place_opening_state) TextView stateView;
        @BindView(R.id.place_opening_state_remaining) TextView stateRemainingView;
        @BindView(R.id.place_today_opening_hours) TextView todayOpeningHours;
        @BindView(R.id.place_tomorrow_opening_hours) TextView tomorrowOpeningHours;
        @BindView(R.id.place_today_title) TextView todayTitle;
        @BindView(R.id.place_tomorrow_title) TextView tomorrowTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(long placeId);
    }

    public PlaceListAdapter(Context context, Cursor cursor, int flags, DataStore dataStore, PlaceListAdapterHelper helper, OnItemClickListener itemClickListener) {
        Preconditions.checkNotNull(dataStore);
        Preconditions.checkNotNull(helper);
        Preconditions.checkNotNull(itemClickListener);
        this.context = context;
        this.cursor = cursor;
        this.dataStore = dataStore;
        this.helper = helper;
        this.itemClickListener = itemClickListener;
        this.resources = this.context.getResources();
        this.weekDays = resources.getStringArray(R.array.weekdays);
        if (this.weekDays.length != 7) {
            throw new RuntimeException("Weekdays string array must have 7 items");
        }
    }

    /**
     * Only stores the values; rows already on screen keep their old text until they are bound
     * again.
     */
    public void updateDateTime(LocalDate date, DateTime time) {
        this.date = date;
        this.time = time;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_place, parent, false);
        return new ViewHolder(view);
    }

    private String getWeekDayDate(LocalDate date) {
        // Joda day-of-week runs from 1 for Monday to 7 for Sunday, so subtracting one gives an
        // index from 0 to 6. For example, Wednesday is 3, which reads weekDays[2].
        return weekDays[date.getDayOfWeek() - 1];
    }

    private int getColor(int id) {
        return ContextCompat.getColor(context, id);
    }

    private void setOpeningStateColor(PlaceListAdapterHelper.PlaceOpeningInfo.OpeningState openingState, TextView view, ColorStateList defaultColor) {
        boolean hasColor;
        int color = Integer.MAX_VALUE;
        switch (openingState) {
            case OPEN:
                color = getColor(R.color.open);
                hasColor = true;
                break;
            case OPEN_WITH_COMMENT:
                color = getColor(R.color.open_with_comment);
                hasColor = true;
                break;
            case CLOSED:
                color = getColor(R.color.closed);
                hasColor = true;
                break;
            default:
                // objects in recycled list reuse the style of invisible ones (use gray in this case). Better to set default color.
                hasColor = false;
                break;
        }
        if (hasColor) {
            view.setTextColor(color);
        }
        else { // restore the default
            // The caller passes the place name's colours as the default because this adapter never
            // recolours that view, so it still has the layout's own colours.
            view.setTextColor(defaultColor);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.todayTitle.setText(getWeekDayDate(date));
        LocalDate tomorrow = date.plusDays(1);
        holder.tomorrowTitle.setText(getWeekDayDate(tomorrow));

        // The last argument is true when the device uses 12-hour time, so the helper formats times
        // to match.
        PlaceListAdapterHelper.PlaceOpeningInfo info = helper.getPlaceOpeningInfo(cursor, position, date, time, !DateFormat.is24HourFormat(context));

        final Place place = info.placeWithOh;
        holder.placeNameView.setText(place.getName());
        String unknownStr = context.getResources().getString(R.string.unknown);
        // When the helper cannot tell the state, the same "unknown" text replaces the state and
        // both days' hours.
        holder.stateView.setText(info.unknown ? unknownStr : info.openingStateString);

        ColorStateList defaultColor = holder.placeNameView.getTextColors();
        setOpeningStateColor(info.openingState, holder.stateView, defaultColor);

        boolean hasStateRemainingInfo = !StringUtils.isEmptyOrBlank(info.openingStateRemaining);
        if (hasStateRemainingInfo) {
            holder.stateRemainingView.setText(info.openingStateRemaining);
            // With a threshold of 30, 30 or 1 minute left gives bold text, while 31 or 0 gives
            // normal. Both branches set the typeface because a recycled row may still be bold.
            if (info.minutesRemaining > 0 && info.minutesRemaining <= WARNING_THRESHOLD_MIN)
                holder.stateRemainingView.setTypeface(null, Typeface.BOLD);
            else
                holder.stateRemainingView.setTypeface(null, Typeface.NORMAL);
        }
        // Rows with blank remaining text collapse that view, and its old text is left unchanged
        // since it is hidden.
        holder.stateRemainingView.setVisibility(hasStateRemainingInfo ? View.VISIBLE : View.GONE);

        holder.todayOpeningHours.setText(info.unknown ? unknownStr : info.todayOpeningHours);
        holder.tomorrowOpeningHours.setText(info.unknown ? unknownStr : info.tomorrowOpeningHours);

        // A new listener is set on each bind so a recycled row reports its current place rather
        // than the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(place.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null cursor counts as an empty list.
        return cursor == null ? 0 : cursor.getCount();
    }

    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        // The whole list is redrawn because the new cursor may differ from the old one in any row.
        notifyDataSetChanged();
    }
}
