/*
 * Declares an empty public final class with no fields or methods.
 */
package com.quavodor.sdk;

public final class ResourceStub {
}
