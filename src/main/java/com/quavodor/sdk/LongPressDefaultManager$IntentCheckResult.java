package com.quavodor.sdk;

/**
 * Per-action outcome stored by collectDefaultState. Only DefaultPressy means no setup is needed.
 */
enum LongPressDefaultManager$IntentCheckResult {
	NoDefault,
	DefaultPressy,
	DefaultOtherAppRequiresClearDefault,
	DefaultOtherAppRequiresDisable
}
