// Stand-in for the game's console output: every line the stand-in host prints goes through here.
package host;

import java.util.ArrayList;
import java.util.List;

public final class Output {
    private static final List<String> LINES = new ArrayList<>();

    private Output() {
    }

    /** Prints one line to standard output and keeps it for the host's callers (the console, the tests). */
    public static synchronized void print(String line) {
        System.out.println(line);
        LINES.add(line);
    }

    /** The lines printed since the last call, and forgets them. */
    public static synchronized List<String> drain() {
        List<String> out = new ArrayList<>(LINES);
        LINES.clear();
        return out;
    }
}
