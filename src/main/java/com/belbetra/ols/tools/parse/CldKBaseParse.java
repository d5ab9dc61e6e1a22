package com.belbetra.ols.tools.parse;

/**
 * Reply bodies shared by the JSON services: an error code and message, and the key-code reply.
 */
public class CldKBaseParse {

    public static class ProtBase {
        public int errcode = -1;
        public String errmsg = "";

        public int getErrcode() {
            return errcode;
        }

        public String getErrmsg() {
            return errmsg;
        }
    }

    public static class ProtKeyCode extends ProtBase {
        public String code;
    }
}
