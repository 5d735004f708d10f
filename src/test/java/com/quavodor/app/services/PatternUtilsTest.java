/*
 * Checks that PatternUtils writes a pattern as press names each followed by a semicolon and parses
 * that text back, returning null for an unknown press name or for empty text.
 */
package com.quavodor.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavodor.sdk.PressyPattern;
import com.quavodor.sdk.PressyPatternElement.PressyButtonPressType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatternUtilsTest {
	@Test
	public void serializedPatternReadsBackAndBadNamesGiveNull() {
		PressyPattern pattern = new PressyPattern(PressyButtonPressType.Short);
		pattern.addPress(PressyButtonPressType.Long);
		String text = PatternUtils.serializePattern(pattern);
		assertEquals("Short;Long;", text);
		assertEquals(text, PatternUtils.serializePattern(PatternUtils.parsePattern(text)));
		// One bad name rejects the whole pattern rather than being skipped.
		assertNull(PatternUtils.parsePattern("Short;Twice;"));
		assertNull(PatternUtils.parsePattern(""));
	}
}
