/*
 * A mutable link between a place id and a tag id. Both ids start null and can be set through the
 * constructor or the setters. Equality and hash are computed over the two ids, so the pair works
 * as a value for lookups.
 */
package com.dravonia.myopeninghours.app.entities;

public class PlaceTag {
    private Long placeId = null;
    private Long tagId = null;

    public PlaceTag() {
    }

    public PlaceTag(Long placeId, Long tagId) {
        this.placeId = placeId;
        this.tagId = tagId;
    }

    public void setPlaceId(Long placeId) {
        this.placeId = placeId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }

    public Long getPlaceId() {
        return placeId;
    }

    public Long getTagId() {
        return tagId;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlaceTag placeTag = (PlaceTag) o;

        // Null ids match only null ids.
        if (placeId != null ? !placeId.equals(placeTag.placeId) : placeTag.placeId != null)
            return false;
        return !(tagId != null ? !tagId.equals(placeTag.tagId) : placeTag.tagId != null);
    }

    @Override
    public int hashCode() {
        int result = placeId != null ? placeId.hashCode() : 0;
        // For example, PlaceTag(1, 2) hashes to 31 * 1 + 2 = 33, since a small Long hashes to its
        // own value.
        result = 31 * result + (tagId != null ? tagId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PlaceTag{" +
                "placeId=" + placeId +
                ", tagId=" + tagId +
                '}';
    }
}
