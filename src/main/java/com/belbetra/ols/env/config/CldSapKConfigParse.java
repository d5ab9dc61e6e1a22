package com.belbetra.ols.env.config;

import com.belbetra.ols.tools.parse.CldKBaseParse;

import java.util.List;

/**
 * Config reply: a list of items, each a class id with its key/value pairs.
 */
public class CldSapKConfigParse {

    public static class ProtConfig extends CldKBaseParse.ProtBase {
        public List<ProtConfigItem> item;
    }

    public static class ProtConfigItem {
        public long classtype;
        public List<ProtConfigValue> data;
    }

    public static class ProtConfigValue {
        public String key;
        public String value;
    }
}
