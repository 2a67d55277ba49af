package util;

/**
 * A check run before saving; getMsg tells the user why it failed.
 */
public interface Validator2 {
  boolean isValid();

  String getMsg();
}
