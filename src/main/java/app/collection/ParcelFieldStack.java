package app.collection;

/**
 * A stack of field ids that a writer and its sub-writers share.
 */
public final class ParcelFieldStack extends java.util.ArrayDeque<Integer> {
}
