package basic.common.util;

import android.content.Context;

/**
 * 描    述：应用运行期配置
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private Context context;

    public static ConfigManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
