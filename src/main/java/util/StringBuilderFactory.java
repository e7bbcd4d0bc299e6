package util;

public final class StringBuilderFactory {

    /**
     * A StringBuilder that already holds the text.
     */
    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }
}
