/*
 * Parses a line made of two halves joined by ": : ". The value is the second space-separated token
 * of the right half. The type comes from the first token of the left half.
 */
package com.talrilix.dialogs;

final class ParsedRecord {

    private static int TYPE_NONE = 0;
    public static int TYPE_ENTRY = 1;
    public static int TYPE_EXIT = 2;

    public String value;
    public int type;

    public static ParsedRecord parse(String raw) {
        ParsedRecord record = null;

        if (raw != null) {
            String sSeparator = ": : ";
            // split takes a regex, but this separator has no special characters. Null input or a
            // line without the separator returns null.
            String[] segments = raw.split(sSeparator);

            if (segments.length > 1) {
                record = new ParsedRecord();
                sSeparator = " ";

                String[] name = segments[1].split(sSeparator);

                if (name.length > 1) {
                    record.value = name[1];
                }

                name = segments[0].split(sSeparator);

                if (name.length > 1) {
                    record.type = TYPE_NONE;

                    // Only an exact match of the first token against one of the two fixed words
                    // sets TYPE_ENTRY or TYPE_EXIT. A single-token left half leaves type at 0. For
                    // example, "P Q: : R S" gives value "S".
                    if ("כניסה".equals(name[0])) {
                        record.type = TYPE_ENTRY;
                    }

                    if ("יציאה".equals(name[0])) {
                        record.type = TYPE_EXIT;
                    }
                }
            }
        }

        return record;
    }
}
