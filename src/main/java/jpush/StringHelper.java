package jpush;

public class StringHelper {

    /**
     * True for null, "" and text of only blanks.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
