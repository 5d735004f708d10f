/*
 * No method takes or returns anything: which one is called is the whole answer.
 */
package com.quavodor.sdk;

/**
 * One method for each answer: Pressy, headphones and headphones with Pressy.
 */
interface PressyStateCallbacks {
    void onPressy();
    void onHeadphones();
    void onHeadphonesWithPressy();
}
