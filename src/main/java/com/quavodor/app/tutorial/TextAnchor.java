/*
 * Where tutorial text sits relative to its anchor; with Center no arrow is drawn.
 */
package com.quavodor.app.tutorial;

enum TextAnchor {
	Left, Right, Center;
}
