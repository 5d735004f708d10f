package com.quavodor.app.tutorial;

/**
 * Represents a single tutorial step.
 */
public class TutorialPhase {
	public String message;
	/**
	 * Optional image resource. It is null when the two-argument constructor is used.
	 */
	public Integer imageRes;
	/**
	 * Public and mutable so the highlight can be set after the list is built. TriggerDisplayView
	 * does this once the popup position is known.
	 */
	public HighlightShape target;

	/**
	 * @param target	The group of shapes to highlight for this phase. This parameter may be null.
	 * @param message	The prompt text to display during this phase.
	 */
	public TutorialPhase(HighlightShape target, String message) {
		this(target, message, null);
	}
	
	/**
	 * @param target	The group of shapes to highlight for this phase. This parameter may be null.
	 * @param message	The prompt text to display during this phase.
	 * @param imageRes 	The image resource to show above the text, or null.
	 */
	public TutorialPhase(HighlightShape target, String message,
			Integer imageRes) {
		super();
		this.target = target;
		this.message = message;
		this.imageRes = imageRes;
	}
}
