package com.dravonia.myopeninghours.app.utils;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class XmlUtils
{
	public static void startTag(XmlSerializer serializer, String name) throws IOException
	{
		// An empty string means no namespace
		serializer.startTag("", name);
	}
	
	public static void endTag(XmlSerializer serializer, String name) throws IOException
	{
		serializer.endTag("", name);
	}
	
	public static void addSimpleTag(XmlSerializer serializer, String tag, String text) throws IOException
	{
		startTag(serializer, tag);
		serializer.text(text);
		endTag(serializer, tag);
	}
	
	public static void attribute(XmlSerializer serializer, String name, String value) throws IOException
	{
		serializer.attribute("", name, value);
	}
	
	//------------------------------------------------------------------------------------------------------------------
	public static void require(XmlPullParser parser, int type, String name) throws XmlPullParserException, TagNotFoundException
	{
		Preconditions.checkNotNull(name);
		
		int eventType = parser.getEventType();
		
		// Names are compared ignoring case. A null name (non-tag event) never matches.
		if(type != eventType
			|| !name.equalsIgnoreCase(parser.getName()))
		{
			throw new TagNotFoundException("Tag expected: " + name + ", tag found: " + parser.getName());
		}
	}
	
	private static void skipRestOfTagInternal(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		// Depth starts at 1 because the parser is inside one open tag. Returns at that tag's
		// END_TAG, or at END_DOCUMENT on truncated input.
		int depth = 1;
		
		while(depth != 0)
		{
			switch (parser.next())
			{
				case XmlPullParser.START_TAG:
					depth++;
					break;
				case XmlPullParser.END_TAG:
					depth--;
					break;
				case XmlPullParser.END_DOCUMENT:
					return;
			}
		}
	}
	
	// Skips from the current START_TAG to its END_TAG
	// Throws when the current state isn't START_TAG
	public static void skipTag(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		// Depth counting is only correct if it begins inside the tag, hence the START_TAG
		// requirement.
		if(parser.getEventType() != XmlPullParser.START_TAG) throw new IllegalStateException();
		
		skipRestOfTagInternal(parser);
	}
	
	// Skips to the END_TAG of the current tag; does nothing if the current state is already END_TAG
	public static void skipRestOfTag(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		// If the processor already read up to the tag's own END_TAG, skipping again would consume
		// the parent's content.
		if(parser.getEventType() != XmlPullParser.END_TAG)
			skipRestOfTagInternal(parser);
	}
	
	// Skips the current tag if it isn't one of knownTags
	// Returns true if the tag was skipped
	public static boolean skipUnknownTag(XmlPullParser parser, String tagName, String[] knownTags)
		throws IOException, XmlPullParserException
	{
		// Unlike require and waitForTag, this lookup is case-sensitive.
		boolean unknown = !Arrays.asList(knownTags).contains(tagName);
		if(unknown) skipTag(parser);
		
		return unknown;
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// Goes to the first instance of name and stops there
	// For start tags only
	// If name isn't specified, returns at the first found tag. If there aren't any, an exception is thrown
	// If currentLevelOnly is true, tags inside other tags will be ignored. For obvious reasons, if a tag inside another
	// tag has name, it would be ignored
	public static void waitForTag(XmlPullParser parser, String name, boolean currentLevelOnly)
		throws TagNotFoundException, IOException, XmlPullParserException
	{
		// Advances first, so the tag the parser is currently on is never itself matched.
		int eventType = parser.next();
		
		while(eventType != XmlPullParser.END_TAG && eventType != XmlPullParser.END_DOCUMENT)
		{
			if(eventType != XmlPullParser.START_TAG)
			{
				eventType = parser.next();
				continue;
			}
			
			if(name == null) return;
			
			String tagName = parser.getName();
			if(tagName.equalsIgnoreCase(name)) return;
			
			// Without currentLevelOnly, the next event enters the child tag, and that child's
			// END_TAG ends the search with an exception.
			if(currentLevelOnly)
			{
				skipTag(parser);
			}
			
			eventType = parser.next();
		}
		
		// Reached at the enclosing END_TAG or at END_DOCUMENT.
		throw new TagNotFoundException("Tag " + (name != null ? name + " " : "") + "not found");
	}
	
	// Goes to the next START_TAG before the current tag ends
	// Returns false if there isn't any
	public static boolean getNextTag(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		int eventType = parser.next();
		
		while(eventType != XmlPullParser.END_TAG && eventType != XmlPullParser.END_DOCUMENT)
		{
			if(eventType == XmlPullParser.START_TAG) return true;
			
			eventType = parser.next();
		}
		
		// The parser is left at the current tag's END_TAG or at END_DOCUMENT.
		return false;
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// MissingAttributeException is thrown when any attribute in requiredAttributes is missing.
	public static Map<String, String> getAttributeMap(XmlPullParser parser, boolean namesToLowerCase,
		String[] requiredAttributes) throws MissingAttributeException
	{
		Preconditions.checkNotNull(parser);
		Map<String, String> map = new HashMap<>();
		for(int i = 0; i < parser.getAttributeCount(); ++i)
		{
			String attributeName = parser.getAttributeName(i);
			// Uses the default locale. If two names lowercase alike, the later value wins.
			if(namesToLowerCase) attributeName = attributeName.toLowerCase();
			map.put(attributeName, parser.getAttributeValue(i));
		}
		
		// Required names aren't lowercased. With namesToLowerCase set, they must already be lower
		// case to match.
		if(!ListUtils.isNullOrEmpty(requiredAttributes))
		{
			Set<String> keys = map.keySet();
			List<String> requiredAttributesList = Arrays.asList(requiredAttributes);
			
			if(!keys.containsAll(requiredAttributesList))
			{
				// The tree set sorts the missing names so the message is stable. For example,
				// required [b, a, c] with {c} found reports [a, b].
				Sets.SetView<String> difference = Sets.difference(Sets.newTreeSet(requiredAttributesList), keys);
				throw new MissingAttributeException("Missing attributes: " + difference.toString()
					+ ". Attributes found: " + keys.toString() + ", attributes required: " + Arrays.toString(requiredAttributes));
			}
		}
		
		return map;
	}
	
	//------------------------------------------------------------------------------------------------------------------
	public static class TagNotFoundException extends Exception
	{
		public TagNotFoundException()
		{
		}
		
		public TagNotFoundException(String detailMessage)
		{
			super(detailMessage);
		}
		
		public TagNotFoundException(String detailMessage, Throwable throwable)
		{
			super(detailMessage, throwable);
		}
		
		public TagNotFoundException(Throwable throwable)
		{
			super(throwable);
		}
	}
	
	public static class MissingAttributeException extends Exception
	{
		public MissingAttributeException()
		{
		}
		
		public MissingAttributeException(String detailMessage)
		{
			super(detailMessage);
		}
		
		public MissingAttributeException(String detailMessage, Throwable throwable)
		{
			super(detailMessage, throwable);
		}
		
		public MissingAttributeException(Throwable throwable)
		{
			super(throwable);
		}
	}
}
