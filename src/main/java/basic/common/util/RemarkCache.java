/*
 * Holds one shared map from account id to remark text, reached through getInstance; get returns
 * null for any id with no remark.
 */
package basic.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 描    述：好友备注缓存（按账号 id）
 */
public class RemarkCache {
    private static final RemarkCache instance = new RemarkCache();
    private final Map<Long, String> remarks = new HashMap<>();

    public static RemarkCache getInstance() {
        return instance;
    }

    public String get(long accountId) {
        return remarks.get(accountId);
    }
}
