/*
 * A mutable record holding an id, an opening hours string and a three-state stable flag. The
 * constructors cover different subsets of these, and the fields left out stay null. equals and
 * hashCode include all three fields, so changing one after the object is placed in a hash-based
 * collection leaves it under a stale hash.
 */
package com.dravonia.myopeninghours.app.entities;

public class OpeningHours {
	private Long id;
	private String ohStr;
	/**
	 * Three states: null means not set, and TRUE or FALSE are explicit values.
	 */
	private Boolean stable = null;

	public OpeningHours() {
	}

	public OpeningHours(Long id) {
		this.id = id;
	}

	public OpeningHours(Long id, String ohStr) {
		this.id = id;
		this.ohStr = ohStr;
	}

	public OpeningHours(Long id, String ohStr, Boolean stable) {
		this.id = id;
		this.ohStr = ohStr;
		this.stable = stable;
	}

	/**
	 * Leaves id null, so two objects built this way with the same string and no stable flag
	 * compare equal.
	 */
	public OpeningHours(String ohStr) {
		this.ohStr = ohStr;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOhStr() {
		return ohStr;
	}

	public void setOhStr(String ohStr) {
		this.ohStr = ohStr;
	}

	public Boolean getStable() {
		return stable;
	}

	public void setStable(Boolean stable) {
		this.stable = stable;
	}

	@SuppressWarnings("SimplifiableIfStatement")
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		OpeningHours that = (OpeningHours) o;

		// Null ids match each other, but a null id never matches a non-null id.
		if (id != null ? !id.equals(that.id) : that.id != null) return false;
		if (ohStr != null ? !ohStr.equals(that.ohStr) : that.ohStr != null) return false;
		return !(stable != null ? !stable.equals(that.stable) : that.stable != null);
	}

	@Override
	public int hashCode() {
		int result = id != null ? id.hashCode() : 0;
		result = 31 * result + (ohStr != null ? ohStr.hashCode() : 0);
		// A null stable contributes 0, the same as an empty ohStr or a null id.
		result = 31 * result + (stable != null ? stable.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "OpeningHours{" +
				"id=" + id +
				", ohStr='" + ohStr + '\'' +
				", stable=" + stable +
				'}';
	}
}
