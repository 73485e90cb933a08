package unnamed;

/**
 * Only named by DataHolder's fields.
 */
public final class ValueType {
}
