package com.quavodor.app.license.model;

import com.google.api.client.json.b;
import com.google.api.client.util.GenericData;

/**
 * Model definition for License.
 */
public final class License extends com.google.api.client.json.b {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.v
  private String code;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.v
  private String email;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.v
  private Integer numOfActivations;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.v
  private Boolean valid;

  /**
   * The value may be {@code null}.
   */
  public java.lang.Integer getNumOfActivations() {
    // This is a nullable Integer. Unboxing a missing count into an int throws
    // NullPointerException.
    return numOfActivations;
  }

  /**
   * The value may be {@code null}.
   */
  public License setNumOfActivations(java.lang.Integer numOfActivations) {
    this.numOfActivations = numOfActivations;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public String getCode() {
    return code;
  }

  /**
   * The value may be {@code null}.
   */
  public License setCode(String code) {
    this.code = code;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public Boolean getValid() {
    // Nullable, so compare with Boolean.TRUE.equals(...) rather than unboxing. Unlike the other
    // fields, valid has no typed setter.
    return valid;
  }

  public License setField(String fieldName, Object value) {
    return (License) super.b(fieldName, value);
  }

  /**
   * Returns the superclass copy cast back to License.
   */
  @Override
  public License clone() {
    return (License) super.b();
  }

  // Forward the library's setters and copy methods to the typed versions above
  @Override
  public b b(String fieldName, Object value) {
    // The inherited setter and copy names all forward to setField and clone, so changes to those
    // two cover every entry point.
    return setField(fieldName, value);
  }

  @Override
  public GenericData c(String fieldName, Object value) {
    return setField(fieldName, value);
  }

  @Override
  public b b() {
    return clone();
  }

  @Override
  public GenericData c() {
    return clone();
  }

public String getEmail() {
	return email;
}

public License setEmail(String email) {
	this.email = email;
	return this;
}

}
