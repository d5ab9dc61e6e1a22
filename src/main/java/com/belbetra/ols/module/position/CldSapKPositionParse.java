/*
 * Converts the JSON-mapped position responses into the CldKFellow records that listeners receive.
 * ProtListKFellow holds the parsed fellow list, and protParse copies each non-null entry into a
 * caller-supplied list, normalising speed and name on the way. ProtPosKey carries the posKey
 * returned by the key request.
 */
package com.belbetra.ols.module.position;

import android.text.TextUtils;

import com.belbetra.ols.tools.parse.CldKBaseParse;

import java.util.List;

public class CldSapKPositionParse {
    public static class ProtListKFellow extends CldKBaseParse.ProtBase {
        public List<ProtKFellow> fellows;

        /**
         * Appends to friends without clearing it; a null fellows list or a null entry adds
         * nothing.
         */
        public void protParse(List<CldSapKPositionParm.CldKFellow> friends) {
            if (fellows != null) {
                for (int i = 0; i < fellows.size(); i++) {
                    ProtKFellow item = fellows.get(i);
                    if (item != null) {
                        CldSapKPositionParm.CldKFellow friend = new CldSapKPositionParm.CldKFellow();
                        friend.setX(item.x);
                        friend.setY(item.y);
                        friend.setTime(item.time);
                        // Speed is divided by 1000 with integer truncation and capped at 200. For
                        // example, 45678 becomes 45, 200000 becomes 200 by division, and anything
                        // above 200000 becomes 200 directly.
                        if (item.speed > 200000) {
                            friend.setSpeed(200);
                        } else {
                            friend.setSpeed((long) (item.speed / 1000));
                        }
                        friend.setHigh(item.high);
                        friend.setDirection(item.direction);
                        friend.setRoaduid(item.roaduid);
                        friend.setSrc(item.src);
                        friend.setCartype(item.cartype);
                        friend.setRemark(item.remark);
                        friend.setDuid(item.duid);
                        friend.setKuid(item.kuid);
                        friend.setSpeedlevel(item.speedlevel);
                        // An empty or null name is replaced with the fixed anonymous label, the
                        // same default the wire field starts with.
                        if (!TextUtils.isEmpty(item.kuName)) {
                            friend.setKuName(item.kuName);
                        } else {
                            friend.setKuName("匿名");
                        }
                        friends.add(friend);
                    }
                }
            }
        }

        public static class ProtKFellow {
            public int x;
            public int y;
            public long time;
            public long speed;
            public double high;
            public int direction;
            public long roaduid;
            public int src;
            public int cartype;
            public int remark;
            public long duid;
            public long kuid;
            public int speedlevel;
            public String kuName = "匿名";
        }

    }

    public static class ProtPosKey extends CldKBaseParse.ProtBase {
        public ProtData data;

        public static class ProtData {
            /**
             * Read by initPosKey, which stores it as the posKey that later fellow requests are
             * signed with.
             */
            public String key;
        }
    }
}
