package util;

/**
 * Declared by the forms as a field type only.
 */
public class ChainData2Way {
}
