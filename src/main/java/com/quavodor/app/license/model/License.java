package com.quavodor.app.license.model;


/**
 * Model definition for License.
 */
public final class License extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String code;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String email;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer numOfActivations;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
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
    return (License) super.set(fieldName, value);
  }

  /**
   * Returns the superclass copy cast back to License.
   */
  @Override
  public License clone() {
    return (License) super.clone();
  }

  // Forward the library's setter to the typed version above
  @Override
  public License set(String fieldName, Object value) {
    // The inherited setter forwards to setField, so changes there cover every entry point.
    return setField(fieldName, value);
  }

public String getEmail() {
	return email;
}

public License setEmail(String email) {
	this.email = email;
	return this;
}

}
