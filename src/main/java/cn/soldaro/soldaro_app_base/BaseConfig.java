package cn.soldaro.soldaro_app_base;

/**
 * <b>描 述：</b>Module配置文件。
 */
public class BaseConfig {
    /**
     * 操作SharePreferences时的文件名，默认：share_data。发布应用前可根据项目名更改。
     */
    public static String SHARE_FILE_NAME = "share_data";

    /**
     * Log打印TAG
     */
    public static String TAG_LIFE_CYCLE = "mab_life_cycle";

    /**
     * 整个Module的调试开关
     */
    public static boolean IS_DEBUG;
}
