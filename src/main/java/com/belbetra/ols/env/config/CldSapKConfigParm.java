package com.belbetra.ols.env.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Parsed config classes. Each keeps the key/value pairs of its config item.
 */
public class CldSapKConfigParm {

    public static class CldConfigValues {
        public Map<String, String> values = new HashMap<String, String>();

        /** Takes every pair of the item; a later pair overwrites an earlier one with the same key. */
        public void protParse(CldSapKConfigParse.ProtConfigItem item) {
            if (item == null || item.data == null) {
                return;
            }
            for (CldSapKConfigParse.ProtConfigValue value : item.data) {
                if (value != null && value.key != null) {
                    values.put(value.key, value.value);
                }
            }
        }
    }

    /** Server base URLs; the key is the service type number. */
    public static class CldDomainConfig extends CldConfigValues {
        public String getDomain(int type) {
            return values.get(String.valueOf(type));
        }
    }

    /** Web page and file URLs by name. */
    public static class CldWebUrlConfig extends CldConfigValues {
        public String getUrl(String name) {
            return values.get(name);
        }
    }

    /** Third-party data switches; "usethird" = "1" allows third-party search data. */
    public static class CldThirdOpenConfig extends CldConfigValues {
        public boolean isUseThirdData() {
            return "1".equals(values.get("usethird"));
        }
    }

    /** Position upload rates in seconds; the key is the rate index. */
    public static class CldPosUpConfig extends CldConfigValues {
        public int getRate(int index, int def) {
            try {
                return Integer.parseInt(values.get(String.valueOf(index)));
            } catch (Exception e) {
                return def;
            }
        }
    }

    public static class CldKCloudConfig extends CldConfigValues {
    }

    public static class CldBlueToothConfig extends CldConfigValues {
    }
}
