// Stands for Kotlin's StringsKt: blank checks and trimming.
package unnamed;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence text) {
        // Empty or all-whitespace text counts as blank.
        return trimText(text).length() == 0;
    }

    public static CharSequence trimText(CharSequence text) {
        // The indices move inward past Character.isWhitespace chars. For example, " ab " gives
        // start 1 and end 3, so "ab". All-space text ends with start equal to end, which returns
        // an empty sequence.
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) start++;
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
        return text.subSequence(start, end);
    }
}
