/*
 * A mutable place with an id, a name, opening hours, notes, a tag list and an OsmPlace. The tag
 * list is held live: getTags returns it, and setTags and the five-argument constructor store the
 * caller's list as is. Because of this, addTag and setTagsByIds also change the list the caller
 * passed in. equals and hashCode cover all six fields.
 */
package com.dravonia.myopeninghours.app.entities;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class Place {
	private Long id;
	private String name;
	private OpeningHours openingHours;
	private String notes;
	/**
	 * Starts as an empty ArrayList so addTag and setTagsByIds work after any constructor except
	 * the five-argument one.
	 */
	private List<Tag> tags = new ArrayList<>();
	private OsmPlace osmPlace;

	public Place() {
	}

	public Place(Long id) {
		this.id = id;
	}

	public Place(Long id, String name) {
		this.id = id;
		this.name = name;
	}

	public Place(Long id, String name, OpeningHours openingHours, String notes) {
		this.id = id;
		this.name = name;
		this.openingHours = openingHours;
		this.notes = notes;
	}

	/**
	 * Stores tags without a null check or copy; a null list makes equals, hashCode and the tag
	 * methods throw NullPointerException.
	 */
	public Place(Long id, String name, OpeningHours openingHours, String notes, List<Tag> tags) {
		this.id = id;
		this.name = name;
		this.openingHours = openingHours;
		this.notes = notes;
		this.tags = tags;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public OpeningHours getOpeningHours() {
		return openingHours;
	}

	public String getNotes() {
		return notes;
	}

	public OsmPlace getOsmPlace() {
		return osmPlace;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOpeningHours(OpeningHours openingHours) {
		this.openingHours = openingHours;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setOsmPlace(OsmPlace osmPlace) {
		this.osmPlace = osmPlace;
	}

	/**
	 * Returns the internal list itself, so changes the caller makes show up in this place's
	 * equality and hash.
	 */
	public List<Tag> getTags() {
		return tags;
	}

	/**
	 * Replaces the list reference; the previous list is left unchanged.
	 */
	public void setTags(List<Tag> tags) {
		Preconditions.checkNotNull(tags);

		this.tags = tags;
	}

	/**
	 * Empties the current list in place and then appends one Tag built from each id alone, keeping
	 * order and duplicates. For example, ids [3, 3] give two tags. An unmodifiable list throws
	 * here.
	 */
	public void setTagsByIds(List<Long> tagIds) {
		Preconditions.checkNotNull(tagIds);

        tags.clear();
        for (Long tagId : tagIds) {
            tags.add(new Tag(tagId));
        }
    }

	/**
	 * Appends with no duplicate or null check.
	 */
	public void addTag(Tag tag) {
		tags.add(tag);
	}

	@SuppressWarnings("RedundantIfStatement")
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Place place = (Place) o;

		if (id != null ? !id.equals(place.id) : place.id != null) return false;
		if (name != null ? !name.equals(place.name) : place.name != null) return false;
		if (openingHours != null ? !openingHours.equals(place.openingHours) : place.openingHours != null)
			return false;
		if (notes != null ? !notes.equals(place.notes) : place.notes != null) return false;
		// List equality is order-sensitive and depends on Tag.equals.
		if (!tags.equals(place.tags)) return false;
		// OsmPlace does not override equals, so this holds only for the same instance or when both
		// are null.
		if (osmPlace != null ? !osmPlace.equals(place.osmPlace) : place.osmPlace != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = id != null ? id.hashCode() : 0;
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + (openingHours != null ? openingHours.hashCode() : 0);
		result = 31 * result + (notes != null ? notes.hashCode() : 0);
		result = 31 * result + tags.hashCode();
		result = 31 * result + (osmPlace != null ? osmPlace.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "Place{" +
				"id=" + id +
				", name='" + name + '\'' +
				", openingHours=" + openingHours +
				", notes='" + notes + '\'' +
				", tags=" + tags +
				", osmPlace=" + osmPlace +
				'}';
	}
}
