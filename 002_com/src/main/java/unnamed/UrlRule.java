/*
 * Routing rule for one URL, of one of seven kinds. Each constructor fills only the fields that its
 * kind uses: two request handlers, a socket line source, or file settings with optional
 * parameters.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class UrlRule {
    public static enum RuleType {
        FILE,
        STANDARD_API,
        WEB_SOCKET_API,
        REDIRECT,
        REDIRECT_REGEX,
        REWRITE,
        REWRITE_REGEX;
    }

    public RuleType type;
    public String url;
    public String name;
    public boolean enabled;

    public RequestHandler primaryTarget = null;
    public RequestHandler secondaryTarget = null;

    public LineSourceProvider socketApi = null;

    public boolean useParams = false;
    /**
     * Starts as an empty map. The file-rule constructor replaces it with the caller's map only
     * when useParams is true.
     */
    private Map<Integer, String> params = new HashMap<>();

    // 2 req handlers
    public UrlRule(String url, RuleType type, RequestHandler h1, RequestHandler h2) {
        // Passing FILE to this constructor returns at once, which leaves url, type and both
        // handlers null.
        if (type == RuleType.FILE) {
            return;
        }

        this.url = url;
        this.type = type;

        this.primaryTarget = h1;
        this.secondaryTarget = h2;
    }

    // simple socket
    public UrlRule(String url, LineSourceProvider api) {
        this.url = url;
        this.socketApi = api;
        this.type = RuleType.WEB_SOCKET_API;
    }

    // file rule
    public UrlRule(String url, String name, boolean enabled, boolean useParams, Map<Integer, String> paramMap) {
        this.name = name;
        this.url = url;
        this.enabled = enabled;
        this.type = RuleType.FILE;

        this.useParams = useParams;
        if (this.useParams)
            this.params = paramMap;
    }

    /**
     * Returns the field itself, so callers see and change the same map the rule holds.
     */
    public Map<Integer, String> getParams() {
        return this.params;
    }
}
