/*
 * Orders parameter keys by String.compareTo, which is UTF-16 code-unit order.
 */
package httputils.callback;

import java.util.Comparator;

class ParamKeyComparator implements Comparator<String> {

    public int compare(String key1, String key2) {
        return key1.compareTo(key2);
    }
}
