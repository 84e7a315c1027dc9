/*
 * Walks the direct children of one XML element with an XmlPullParser. Selected child tags go to a
 * caller-supplied TagProcessor and the rest are skipped whole, then the code checks that the
 * required children appeared. TagRules names the enclosing tag, the children to process and the
 * required ones. objectLoop threads one object through every processor call and returns its final
 * value; listLoop collects each value the processor returned. The loop stops at the enclosing
 * element's END_TAG or at END_DOCUMENT, and a missing enclosing or required tag raises
 * TagsMissingException.
 */
package com.dravonia.myopeninghours.app.utils;

import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Singleton
public class XmlLooper
{
	@Inject
	public XmlLooper() {}
	
	//------------------------------------------------------------------------------------------------------------------
	// Returns the object as left by the last processed tag
	public <ObjectType, CustomException extends Exception> ObjectType objectLoop(XmlPullParser parser, boolean documentStart,
		TagRules tagRules, ObjectType object, TagProcessor<ObjectType, CustomException> tagProcessor)
		throws XmlPullParserException, IOException, TagsMissingException, CustomException
	{
		// If no child is processed, the object passed in is returned unchanged.
		return loop(parser, documentStart, tagRules, object, tagProcessor).first;
	}
	
	// Returns the results of every processed tag
	public <ObjectType, CustomException extends Exception> List<ObjectType> listLoop(XmlPullParser parser,
		boolean documentStart, TagRules tagRules, TagProcessor<ObjectType, CustomException> tagProcessor)
		throws XmlPullParserException, IOException, TagsMissingException, CustomException
	{
		// Starts from null, so the processor gets null on its first call and then whatever it
		// returned for the previous tag.
		return loop(parser, documentStart, tagRules, null, tagProcessor).second;
	}
	
	// If documentStart is true, thisTag is searched for first; otherwise the parser must already be at its start
	private static <ObjectType, CustomException extends Exception> Pair<ObjectType, List<ObjectType>> loop(XmlPullParser parser,
		boolean documentStart, TagRules tagRules, ObjectType object, TagProcessor<ObjectType, CustomException> tagProcessor)
		throws XmlPullParserException, IOException, TagsMissingException, CustomException
	{
		String thisTag = tagRules.getThisTag();
		String[] tagsToProcess = tagRules.getTagsToProcess();
		String[] requiredTags = tagRules.getRequiredTags();
		boolean allowNoRequiredTags = tagRules.isAllowNoRequiredTags();
		
		// With a null thisTag, the parser's current position is taken as the enclosing element and
		// no tag check is made.
		if(thisTag != null)
		{
			try
			{
				if(documentStart)
				{
					// Searches only the current nesting level, skipping sibling subtrees, so a
					// same-named tag nested deeper is not matched.
					XmlUtils.waitForTag(parser, thisTag, true);
				}
				else
				{
					XmlUtils.require(parser, XmlPullParser.START_TAG, thisTag);
				}
			}
			catch (XmlUtils.TagNotFoundException e)
			{
				// Converted so that callers handle one exception type for every missing tag.
				throw new TagsMissingException(ImmutableList.of(thisTag));
			}
		}
		
		List<String> tagsToProcessList = tagsToProcess == null ? null : Arrays.asList(tagsToProcess);
		
		// Rejects rules such as required {"b"} with tagsToProcess {"a"} by throwing
		// IllegalArgumentException. A null tagsToProcess processes every child, so no check is
		// needed.
		if(tagsToProcess != null && requiredTags != null)
		{
			for(String requiredTag : requiredTags)
			{
				if(!tagsToProcessList.contains(requiredTag))
					throw new IllegalArgumentException("A required tag must be in the tagsToProcess array."
						+ " The affected tag: \"" + requiredTag
						+ "\". tagsToProcess: \"" + Arrays.toString(tagsToProcess) + "\", requiredTags: \""
						+ Arrays.toString(requiredTags) + "\"");
			}
		}
		
		List<String> tagsFound = new ArrayList<>();
		List<ObjectType> processedObjects = new ArrayList<>();
		// This first next() moves past the enclosing START_TAG. Because each child subtree is
		// consumed fully inside the loop, the END_TAG that ends the loop belongs to the enclosing
		// element.
		int eventType = parser.next();
		while(eventType != XmlPullParser.END_TAG && eventType != XmlPullParser.END_DOCUMENT)
		{
			switch(eventType)
			{
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					
					// Names are recorded only when required tags are checked; a repeated tag is
					// stored twice, which does not affect the contains test.
					if(requiredTags != null)
						tagsFound.add(tagName);
					
					// If tagsToProcess is null, it's assumed that all tags should be processed
					if(tagsToProcess == null || tagsToProcessList.contains(tagName))
					{
						object = tagProcessor.processTag(parser, tagName, object);
						// Values are added in document order for every processed tag, so the list
						// may hold the same object several times when the processor returns its
						// input.
						processedObjects.add(object);
					}
					else
					{
						// Consumes the unprocessed child's whole subtree up to its matching
						// END_TAG.
						XmlUtils.skipTag(parser);
					}
					
					// Skip whatever the processor left unread of the tag
					XmlUtils.skipRestOfTag(parser);
			}
			
			eventType = parser.next();
		}
		
		if(requiredTags != null)
		{
			List<String> missingRequiredTags = new ArrayList<>();
			
			for(String requiredTag : requiredTags)
			{
				if(!tagsFound.contains(requiredTag)) missingRequiredTags.add(requiredTag);
			}
			
			int missingTagsCount = missingRequiredTags.size();
			if(allowNoRequiredTags)
			{
				// Either all required tags or none of them may be present
				boolean allRequiredMissing = missingTagsCount == requiredTags.length;
				
				// Example: with required {"a","b"}, finding neither passes because 2 equals the
				// array length, while finding only "a" throws for [b].
				if(missingTagsCount > 0 && !allRequiredMissing)
					throw new TagsMissingException(missingRequiredTags);
			}
			else if(missingTagsCount > 0)
			{
				throw new TagsMissingException(missingRequiredTags);
			}
		}
		
		return new Pair<>(object, processedObjects);
	}
	
	//------------------------------------------------------------------------------------------------------------------
	public static class TagRules
	{
		private final String thisTag;
		private final String[] tagsToProcess;
		private final String[] requiredTags;
		/**
		 * Defaults to false, so with the three-argument constructor every listed required tag must
		 * appear.
		 */
		private boolean allowNoRequiredTags = false;
		
		/**
		 * Any argument may be null: a null tagsToProcess processes every child, and a null
		 * requiredTags turns off the presence check.
		 */
		public TagRules(String thisTag, String[] tagsToProcess, String[] requiredTags)
		{
			this.thisTag = thisTag;
			this.tagsToProcess = tagsToProcess;
			this.requiredTags = requiredTags;
		}
		
		public TagRules(String thisTag, String[] tagsToProcess, String[] requiredTags, boolean allowNoRequiredTags)
		{
			this.thisTag = thisTag;
			this.tagsToProcess = tagsToProcess;
			this.requiredTags = requiredTags;
			this.allowNoRequiredTags = allowNoRequiredTags;
		}
		
		public String getThisTag()
		{
			return thisTag;
		}
		
		public String[] getTagsToProcess()
		{
			return tagsToProcess;
		}
		
		public String[] getRequiredTags()
		{
			return requiredTags;
		}
		
		public boolean isAllowNoRequiredTags()
		{
			return allowNoRequiredTags;
		}
	}
	
	public static class TagsMissingException extends Exception
	{
		public TagsMissingException(List<String> missingTags)
		{
			// Example message: "Required tags: [b] were not found."
			super("Required tags: " + missingTags.toString() + " were not found.");
		}
	}
	
	//------------------------------------------------------------------------------------------------------------------
	public interface TagProcessor<ObjectType, CustomException extends Exception>
	{
		// Called with the parser at the START_TAG of a processed tag; returns the updated object
		ObjectType processTag(XmlPullParser parser, String tag, ObjectType object)
			throws IOException, XmlPullParserException, TagsMissingException, CustomException;
	}
}
