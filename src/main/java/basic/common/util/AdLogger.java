/*
 * Passes ad log messages to Logger.d under a tag prefixed with AdLogger.
 */
package basic.common.util;

import basic.common.log.Logger;

/**
 * 描    述：广告日志
 */
public class AdLogger {

    public static void log(String tag, String msg) {
        Logger.d("AdLogger" + tag, msg);
    }
}
