package unnamed;

/**
 * The characters allowed in names the user types for files, tasks and folders: no control
 * characters and none of the characters file systems reserve (\ / : * ? " < > |).
 */
public final class FileNameChars {

    private static final String FILE_RESERVED = "\\/:*?\"<>|";

    private FileNameChars() {
    }

    /**
     * @return whether the character may be part of a name
     */
    public static boolean isNameChar(char ch) {
        return !Character.isISOControl(ch) && FILE_RESERVED.indexOf(ch) < 0;
    }

    /**
     * @return the text without the characters that may not be part of a name; null gives ""
     */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (char ch : text.toCharArray()) {
            if (isNameChar(ch)) {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
}
