package filters;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilter implements FilenameFilter {
    public final String prefix;

    public PrefixFilter(String str) {
        this.prefix = str;
    }

    @Override // java.io.FilenameFilter
    public boolean accept(File file, String str) {
        // Matching is case-sensitive and ignores the directory; a null prefix throws
        // NullPointerException.
        if (str.startsWith(this.prefix)) {
            return true;
        }
        return false;
    }
}
