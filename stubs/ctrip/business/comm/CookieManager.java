package ctrip.business.comm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's SOTP cookie store: keeps the cookies set for each domain group, which
 * the SOTP client would send along with the requests to that group.
 */
public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    private final Map<String, Map<String, String>> cookies = new HashMap<>();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setCookieForDomainList(String key, String value, List<String> domainList) {
        if (domainList == null) {
            return;
        }
        for (String domain : domainList) {
            Map<String, String> map = cookies.get(domain);
            if (map == null) {
                map = new HashMap<>();
                cookies.put(domain, map);
            }
            map.put(key, value);
        }
    }

}
