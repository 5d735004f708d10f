/*
 * Converts press patterns to and from a string of press type names separated by semicolons, and
 * loads the full pattern list from an XML asset. Serializing a pattern with types X and Y gives
 * "X;Y;". Parsing splits that string back into the same two types in the same order. On a bad
 * name, both parsing paths log the error and return null rather than a partial result.
 */
package com.quavodor.app.services;

import android.content.Context;
import android.util.Log;

import com.quavodor.sdk.PressyPattern;
import com.quavodor.sdk.PressyPatternElement;
import com.quavodor.sdk.PressyPatternElement.PressyButtonPressType;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PatternUtils {

	public static PressyPattern parsePattern(String s) {
		PressyPattern pattern = null;
		
		// split drops trailing empty tokens, so the trailing semicolon from serializePattern does
		// no harm. An empty input yields one empty token, which valueOf rejects, so the result is
		// null.
		String[] patternTokens = s.split(";");
		if(null != patternTokens && patternTokens.length > 0) {
			try {
				// The first token goes to the constructor and the remaining tokens are appended in
				// order.
				pattern = new PressyPattern(PressyButtonPressType.valueOf(patternTokens[0]));
				for(int i = 1; i < patternTokens.length; i++) {
					pattern.addPress(PressyButtonPressType.valueOf(patternTokens[i]));
				}
			} catch(Exception e) {
				Log.e("PressyApp", "Error deserializing pattern (" + s + ")", e);
				pattern = null;
			}
		}
		return pattern;
	}

	public static String serializePattern(PressyPattern pattern) {
		// Each element adds its type name plus a semicolon. A null pattern or a null element list
		// gives an empty string.
		String s = ""; 
		
		if(null != pattern && null != pattern.getElements()) {
			for(PressyPatternElement e : pattern.getElements()) {
				s += e.getType().name() + ";";
			}
		}
		
		return s;
	}

	public static List<PressyPattern> loadPatterns(Context context) {
		List<PressyPattern> patternsList;
		InputStream patternsFileStream = null;

		try {
			// 1 while inside a Press tag, 0 otherwise
			int readingPress = 0;
			// Holds the presses of the Pattern element being read. A Press outside any Pattern
			// makes the add below throw, which aborts the whole load.
			ArrayList<PressyPatternElement> currentPattern = null;
			
			patternsList = new ArrayList<PressyPattern>();
			patternsFileStream = context.getAssets().open("all_patterns.xml");
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(patternsFileStream, "US-ASCII");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType){
				case XmlPullParser.START_TAG:
					if(true == "Pattern".equals(parser.getName())) {
						currentPattern = new ArrayList<PressyPatternElement>();
					} else if(true == "Press".equals(parser.getName())) {
						readingPress = 1;
					}
					break;
				case XmlPullParser.END_TAG:
					if(true == "Pattern".equals(parser.getName())) {
						patternsList.add(new PressyPattern(currentPattern));
					} else if(true == "Press".equals(parser.getName())) {
						readingPress = 0;
					}
					break;
				// TEXT events between tags are ignored because readingPress is 0 there. Inside a
				// Press the text must be exactly an enum name; surrounding whitespace makes
				// valueOf throw.
				case XmlPullParser.TEXT:
					if(1 == readingPress) {
						String pressType = parser.getText();
						currentPattern.add(new PressyPatternElement(PressyButtonPressType.valueOf(pressType)));
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e("PressyApp", "Error loading patterns list", e);
			// Patterns already read are discarded, so callers get either the whole list or null.
			patternsList = null;
		} finally {
			// The asset stream is closed whether parsing succeeded or not.
			try {
				if (null != patternsFileStream) {
					patternsFileStream.close();
				}
			} catch (Exception ignored) { }
		}
		
		return patternsList;
	}

}
