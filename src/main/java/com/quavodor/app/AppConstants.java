/*
 * Final class with no members, which also cannot be subclassed.
 */
package com.quavodor.app;

public final class AppConstants {
}
