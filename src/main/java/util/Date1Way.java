package util;

/**
 * A date filter of the reports; the report forms only declare fields of this type.
 */
public class Date1Way {
}
