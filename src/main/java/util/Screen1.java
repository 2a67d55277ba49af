package util;

/**
 * A form's screen; the forms only hold one.
 */
public class Screen1 {
}
