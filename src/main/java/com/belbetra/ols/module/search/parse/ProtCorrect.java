/*
 * Request and result for keyword correction. CorrectParam asks for count candidates (1 by default)
 * for a keyword within an area code. CorrectResult returns them with a type saying whether they
 * replace the keyword or are only suggested, and getErrorcode reports success when no error object
 * is stored.
 */
package com.belbetra.ols.module.search.parse;

import java.util.ArrayList;
import java.util.List;

public class ProtCorrect {
    public enum CorrectType {
        CORRECT_REPLACE, // 自动替换
        CORRECT_SUGGEST // 建议
    }

    public static class CorrectParam {
        public String search_id;
        public int adcode;
        public String keyword;
        public int count = 1;
    }

    public static class CorrectResult {
        private ProtCommon.ErrorCode errorCode;
        public List<String> keyword = new ArrayList<String>();
        public CorrectType type = CorrectType.CORRECT_SUGGEST;

        public ProtCommon.ErrorCode getErrorcode() {
            return errorCode == null ? new ProtCommon.ErrorCode(0, "success!") : errorCode;
        }
    }
}
