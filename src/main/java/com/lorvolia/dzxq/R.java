package com.lorvolia.dzxq;

/**
 * 应用程序资源
 */
public final class R {
    private R() {}

    /**
     * 字符串资源值
     */
    public static final class string {
        public static int ad_rewarded_id = 0x7f0f001b;
        public static int admob_app_id = 0x7f0f001c;
        public static int app_name = 0x7f0f001e;
        public static int default_web_client_id = 0x7f0f0051;
        public static int facebook_app_id = 0x7f0f0055;
        public static int facebook_client_token = 0x7f0f0056;
        public static int fb_login_protocol_scheme = 0x7f0f005a;
        public static int gcm_defaultSenderId = 0x7f0f005c;
        public static int google_api_key = 0x7f0f005e;
        public static int google_app_id = 0x7f0f005f;
        public static int google_crash_reporting_api_key = 0x7f0f0060;
        public static int google_oauth_web_client_id = 0x7f0f0061;
        public static int google_storage_bucket = 0x7f0f0062;
        public static int line_kefu = 0x7f0f0064;
        public static int project_id = 0x7f0f0089;

        private string() {}
    }

    /**
     * 本地图标资源
     */
    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;

        private mipmap() {}
    }

    public static final class layout {
        public static int ad_background = 0x7f0b001d;

        private layout() {}
    }
}
