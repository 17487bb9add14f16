package httputils.callback;

import java.util.Comparator;

class ParamKeyComparator implements Comparator {
    final SignedParamsCallback callback;

    ParamKeyComparator(SignedParamsCallback callback) {
        this.callback = callback;
    }

    public int compare(Object left, Object right) {
        // Keys must be Strings.
        return compareKeys((String) left, (String) right);
    }

    public int compareKeys(String key1, String key2) {
        // Plain String order: uppercase sorts before lowercase, and "a" sorts before "ab".
        return key1.compareTo(key2);
    }
}
