/*
 * Shared base for RecyclerView adapters that get their rows either from a cursor or from a
 * prepared list of PlaceListItemInfo. swapCursor and setPlaceListItemsInfo each set the other
 * source to null, so after either call only one source is set, and getItemCount follows that
 * source. Subclasses read cursor, placeListItemsInfo, date and time when they bind a row, so
 * setDateTime should be called before rows are bound. getColorForOpeningState turns an opening
 * state into an optional color for display.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.R;

import java.util.List;

import javax.inject.Named;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Base adapter class for the place list, which can be either cursor or list.
 */
public abstract class PlaceListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
  final PlaceListItemProcessor placeListItemProcessor;

  final Long warningThresholdMin;
  protected final Context context;
  protected final Resources resources;
  protected Cursor cursor;
  protected LocalDate date;
  protected DateTime time;
  /**
   * Stays null until setItemClickListener is called. That method rejects null.
   */
  OnItemClickListener itemClickListener;
  List<PlaceListItemInfo> placeListItemsInfo;

  public PlaceListAdapter(Context context,
                          Resources resources,
                          PlaceListItemProcessor itemProcessor,
                          @Named("warningThresholdMin") Long warningThresholdMin) {
    this.context = context;
    this.resources = resources;
    this.placeListItemProcessor = itemProcessor;
    this.warningThresholdMin = warningThresholdMin;
  }

  void setItemClickListener(@NonNull final OnItemClickListener itemClickListener) {
    this.itemClickListener = Preconditions.checkNotNull(itemClickListener);
  }

  void setDateTime(LocalDate date, DateTime time) {
    this.date = date;
    this.time = time;
  }

  private int getColor(int colorCode) {
    return ContextCompat.getColor(context, colorCode);
  }

  CustomColor getColorForOpeningState(PlaceOpeningInfo.OpeningState openingState) {
    // MAX_VALUE is only a placeholder. The result depends on isCustomColor, not on this value.
    int color = Integer.MAX_VALUE;
    boolean isCustomColor = false;

    switch (openingState) {
      case OPEN:
        color = getColor(R.color.open);
        isCustomColor = true;
        break;
      case OPEN_WITH_COMMENT:
        color = getColor(R.color.open_with_comment);
        isCustomColor = true;
        break;
      case CLOSED:
        color = getColor(R.color.closed);
        isCustomColor = true;
        break;
    }

    // For CLOSED, this returns the color resolved from R.color.closed. Any state outside the three
    // cases returns a CustomColor with no color, so the caller leaves the text color unchanged.
    if (isCustomColor) {
      return new CustomColor(color);
    } else {
      return new CustomColor();
    }
  }

  protected String getString(int id) {
    return resources.getString(id);
  }

  @Override
  public int getItemCount() {
    // The cursor is checked first, but the setters never leave both sources set. With neither
    // source set, the list is empty.
    if (cursor != null) {
      return cursor.getCount();
    } else if (placeListItemsInfo != null) {
      return placeListItemsInfo.size();
    } else {
      return 0;
    }
  }

  public void swapCursor(Cursor cursor) {
    placeListItemsInfo = null;
    this.cursor = cursor;

    // Forces every visible row to rebind against the new source.
    notifyDataSetChanged();
  }

  void setPlaceListItemsInfo(List<PlaceListItemInfo> placeListItemsInfo) {
    cursor = null;
    this.placeListItemsInfo = placeListItemsInfo;

    notifyDataSetChanged();
  }

  interface OnItemClickListener {
    void onItemClick(long placeId);
  }

  /**
   * Pairs a color with a flag, because any int, including MAX_VALUE, can be a valid color, so the
   * value alone cannot mean "no color".
   */
  final static class CustomColor {
    private final boolean isCustomColor;
    private final int colorCode;

    CustomColor(int colorCode) {
      this.isCustomColor = true;
      this.colorCode = colorCode;
    }

    CustomColor() {
      this.isCustomColor = false;
      this.colorCode = Integer.MAX_VALUE;
    }

    boolean isCustomColor() {
      return isCustomColor;
    }

    int getColorCode() {
      return colorCode;
    }
  }
}
