package util;

/**
 * What a form does once a record has been moved to its screen.
 */
public interface ProgMove {
  void setMove();
}
