package com.medy.retrofitwrapper;

import java.util.Locale;

/**
 * Base of every model read from or sent to the web service. It holds no fields of its own, so
 * Gson sees only the subclass fields.
 */
public class BaseModel {

    /**
     * Returns the string itself, or "" for null.
     */
    public String getValidString(String str) {
        // Useful for models whose string fields Gson left null.
        return str == null ? "" : str;
    }

    /**
     * Checks the string if it has any non-blank data.
     */
    public boolean isValidString(String str) {
        // Null, empty and whitespace-only strings are all invalid.
        return str != null && !str.trim().isEmpty();
    }

    /**
     * Formats the value with exactly two decimals and a "." separator, e.g. 12.5 -> "12.50".
     */
    public String getValidDecimalFormat(double value) {
        // Locale.US keeps the "." where the default locale might give ",". There is no grouping:
        // 1234.5 -> "1234.50".
        return String.format(Locale.US, "%.2f", value);
    }
}
