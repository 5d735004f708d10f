package com.quavodor.sdk;

/**
 * One method for each event: press, release and completed pattern.
 */
interface PressCallbacks {
    void onPress();
    void onRelease();
    void onPatternComplete();
}
