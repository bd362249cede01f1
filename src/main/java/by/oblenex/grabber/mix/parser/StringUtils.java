package by.oblenex.grabber.mix.parser;

public class StringUtils {
    /** Collapses runs of whitespace (including no-break spaces) into one space and trims. */
    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        return text.replace('\u00a0', ' ').replaceAll("\\s+", " ").trim();
    }
}
