// Part of the stand-in for the app's API server (stubs/server); see ApiServer.java.
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's API server (stubs/server): one API call, its form values
 * by parameter name (as interface.xml names them) and the caller's token header.
 */
final class Req {
    final String api;
    final String[] names;
    final Map<String, List<String>> form;
    final String token;

    Req(String api, String[] names, Map<String, List<String>> form, String token) {
        this.api = api;
        this.names = names == null ? new String[0] : names;
        this.form = form;
        this.token = token == null || token.trim().isEmpty() ? null : token.trim();
    }

    /** The value under this name, or null when it was not sent. */
    String get(String name) {
        List<String> l = form.get(name);
        return l == null || l.isEmpty() ? null : l.get(0);
    }

    /** The value, or "" when not sent. */
    String str(String name) {
        String v = get(name);
        return v == null ? "" : v.trim();
    }

    /** Every value sent under this name (extra arguments reuse the last name). */
    List<String> all(String name) {
        List<String> l = form.get(name);
        return l == null ? Collections.emptyList() : l;
    }

    int num(String name, int def) {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double dbl(String name, double def) {
        try {
            return Double.parseDouble(str(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
