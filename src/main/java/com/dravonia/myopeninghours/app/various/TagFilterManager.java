package com.dravonia.myopeninghours.app.various;

import com.google.common.base.Splitter;
import com.dravonia.myopeninghours.app.utils.StringUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Handles selected tags - Longs, ids of tags - and can convert them to and from a String, e.g. to store them in the preferences
 */
public class TagFilterManager implements Serializable{

	private static final String STR_SEPARATOR = ";";
	private HashSet<Long> filteredTags = new HashSet<>();

	@Inject
	public TagFilterManager(){
	}

	public Set<Long> getFilteredTags(){
		// A read-only view: later toggles and fromStr calls show through it.
		return Collections.unmodifiableSet(filteredTags);
	}

	public void toggleTag(Long aTagId){
		if (filteredTags.contains(aTagId)){
			filteredTags.remove(aTagId);
		}else{
			filteredTags.add(aTagId);
		}
	}

	public void reset(){
		filteredTags.clear();
	}

	public boolean isEmpty(){
		return filteredTags.isEmpty();
	}

	public String toStr(){
		String s;

		if (filteredTags.isEmpty()){
			s = "";
		}else{
			StringBuilder sb = new StringBuilder();

			// Order follows HashSet iteration, not numeric order: {3, 7} may give "3;7" or "7;3".
			for (Long tag : filteredTags){
				sb.append(tag.toString()).append(STR_SEPARATOR);
			}
			// Removes the trailing separator.
			sb.delete(sb.length() - 1, sb.length());

			s = sb.toString();
		}

		return s;
	}

	public void fromStr(String aStr){
		if (StringUtils.isEmptyOrBlank(aStr)){
			// Blank input clears the filter.
			filteredTags.clear();
		}else{
			//zkusim naparsovat seznam jako long, pokud se to nepodari, hodim IllegalArgumentException a nezmenim stavajici hodnotu
			List<Long> tags = new ArrayList<>(); //prvni pouziju list, aby ke zmene doslo az po probrani vseho - chyba v tagech (spatne cislo - NumberFormatException) tedy nesmi zpusobit ani castecne provedeni zmeny

			final Splitter tagsSplitter = Splitter.on(STR_SEPARATOR);
			Iterable<String> tagsStr = tagsSplitter.split(aStr);
			for (String tagStr : tagsStr){
				try{
					// Empty segments, as in "3;;4" or a trailing ";", fail to parse and throw.
					// Duplicate ids collapse into one.
					Long tagId = Long.parseLong(tagStr);
					tags.add(tagId);
				}catch (NumberFormatException e){
					throw new IllegalArgumentException(tagStr + " is not a number", e);
				}
			}

			// Reached only when every segment parsed, so "3;x" leaves the current set untouched.
			filteredTags.clear();
			filteredTags.addAll(tags);
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException{
		// Only the set is written; readObject must read back the same single object.
		out.writeObject(filteredTags);
	}

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		filteredTags = (HashSet<Long>) in.readObject();
	}
}
