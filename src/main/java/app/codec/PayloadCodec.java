package app.codec;

/**
 * Builds the Categories setting from its two sections.
 */
public final class PayloadCodec {

    /**
     * The names section followed by the icons section, as CategoryStore.load reads them back.
     */
    public static String combine(String categories, String icons) {
        return categories + icons;
    }
}
