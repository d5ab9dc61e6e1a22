/*
 * Turns the navigation engine's guidance data for the next junction into display pieces:
 * direction, safety, camera and lane pictures (as resource IDs or drawables), and styled distance,
 * time and road-name text. Most methods read the junction view (JV) from an HPGDInfo and look at
 * its first pin. getNextEnterTip picks the leading word of the road-name text, and
 * getNextCrossDistance also checks it to decide whether to add the "后" suffix. Two static fields
 * are shared by all callers. hudMode, set through setHud, changes spacing and drops colouring.
 * glintFrameIndex advances on each drawNormalDirection call while a glint is due, so the arrow
 * alternates frames, and getPlayGlintFrameCount reads the count it leaves.
 */
package com.belbetra.navisdk.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.location.CldLocator.GPSInfo;
import com.belbetra.nv.route.CldRoute;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPCommonAPI;
import hmi.packages.HPCommonAPI.HPCamera;
import hmi.packages.HPCommonAPI.HPSafety;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPGuidanceAPI.HPGDInfo;
import hmi.packages.HPGuidanceAPI.HPGDJV;
import hmi.packages.HPGuidanceAPI.HPGDPinExInfo;
import hmi.packages.HPGuidanceAPI.HPGDPinInfo;
import hmi.packages.HPLocAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 引导相关工具类。
 */
public class CldGuideUtil {

    /** 是否HUD模式 */
    private static boolean hudMode = false;

    /**
     * Stores a process-wide flag that fromateDis, getNextCrossDistance and getNextCrossRoadName
     * read on every later call, so it should be set before those texts are built.
     */
    public static void setHud(boolean hudMode) {
        CldGuideUtil.hudMode = hudMode;
    }
    
    /** 路口距离的格式化，公里/米转换 */
	private static String fromateDis(int distance) {

		String gongLi = "公里";
		String MiLi="米";
		// In HUD mode a space separates the number from its unit, e.g. "850 米" instead of "850米".
		if (hudMode) {
			gongLi = " 公里";
			MiLi=" 米";
		}

		// Integer division truncates rather than rounds. 12345 gives km 12 and remain_m 345, hence
		// "12.3公里". 1999 gives "1.9公里". 1,234,567 gives "1234公里".
		int km = distance / 1000;
		int remain_m = distance % 1000;
		String result;
		// From 1000 km upward the decimal digit is dropped and only whole kilometres are shown.
		if (km >= 1000) {
			result = String.format("%d" + gongLi, km);
		}else if (km >=10) {
			// Only the hundreds digit of the leftover metres is kept as the single decimal place.
			int decemal_m = (remain_m) / 100;
			result = String.format("%d.%d" + gongLi, km, decemal_m);
		}else if(km >= 1){
			int decemal_m = (remain_m) / 100;
			result = String.format("%d.%d" + gongLi, km, decemal_m);
		}else {
			// Here km is 0, so for non-negative input remain_m equals the full distance and is
			// shown in whole metres.
			result = String.format("%d" + MiLi, remain_m);
		}

		return result;
	}

    /** 获取常规路口方向图片 */
    public static Drawable drawNormalDirection(HPGuidanceAPI.HPGDInfo hpGdInfo) {

        // Stays null, so the method returns null, when there is no location API or the info
        // carries no JV.
        Drawable pngDrawable = null;

        //直接取出JV
        HPGDJV jv = hpGdInfo.getJv();
        HPLocAPI hpLocAPI = CldNvBaseEnv.getHpSysEnv().getLocAPI();

        if (hpLocAPI != null && jv != null) {

            boolean isHighWayLine = hpLocAPI.isHighWay();

            // The counter is -1 whenever no glint is due. On the first due call it becomes 0, and
            // each later due call adds one, so it counts consecutive calls for as long as the
            // glint lasts.
            if (!checkGlintTip(hpGdInfo)) {// 不需要播放闪动，则重置帧计数
                glintFrameIndex = -1;
            } else {
                if (-1 == glintFrameIndex) {
                    glintFrameIndex = 0;
                } else {
                    glintFrameIndex++;
                }
            }

            // 获取JV方向图片
            int nDrawableDirection = -1;

            // Base arrow comes from the JV direction. The two overrides below are applied after
            // it, in this order.
            nDrawableDirection = getNormalDrectionPic(jv.eDirection);

            // 高速公路上使用默认方向图片
            int highWay_Normal = 9660;
            // On a highway the direction-based arrow is replaced by a single default picture.
            if (isHighWayLine) {
                nDrawableDirection = highWay_Normal;
            }
            // 特殊点类型或无路口信息时使用同一图片
            if (jv.ucNumber > 0) { // 判断ucNum有没有大于0
                HPGuidanceAPI.HPGDPinInfo pinInfo0 = jv.getPinInfo(0);
                short eSPGPType = pinInfo0.eSPGPType;
                if (eSPGPType == 1)
                {
                    nDrawableDirection = 9730;
                } else if (eSPGPType == 2) {
                    nDrawableDirection = 9730;
                }
            } else {
                nDrawableDirection = 9730;
            }

            // While glinting, the overrides above are not used. An even frame index asks for the
            // glint frame (flag 0) and an odd one for the plain arrow (flag 1), so indexes 0, 1, 2
            // show glint, plain, glint.
            if (-1 != glintFrameIndex) {
                int backGroundIdx = glintFrameIndex % 2;
                boolean isDarkFrame = backGroundIdx == 0 ? true : false;
                pngDrawable = CldNaviSdkUtils.getDrawableByID(getNormalGlintDrectionPic(jv.eDirection,
                        isDarkFrame ? 0 : 1));
            } else {
                // 获取JV方向图片
                pngDrawable = CldNaviSdkUtils.getDrawableByID(nDrawableDirection);
            }
        }

        return pngDrawable;
    }

    /** 获取普通方向图片 */
    private static int getNormalDrectionPic(int drectionNormal) {
        // Directions 1 to 6 each get their own picture. Direction 7, direction 8 and any other
        // value all fall back to the same straight-ahead picture.
        int nDrawableDirection = 0;
        switch (drectionNormal) {
            case 1:
                nDrawableDirection = 9680;
                break;
            case 2:
                nDrawableDirection = 9700;
                break;
            case 3:
                nDrawableDirection = 9720;
                break;
            case 4:
                nDrawableDirection = 9710;
                break;
            case 5:
                nDrawableDirection = 9690;
                break;
            case 6:
                nDrawableDirection = 9670;
                break;
            case 7: /* 直行 */
                nDrawableDirection = 9660;
                break;
            case 8:
                nDrawableDirection = 9660;
                break;
            default:
                nDrawableDirection = 9660;
                break;
        }

        return nDrawableDirection;

    }

    /** 闪动方向图片，flag为0时取闪动帧图片，否则取普通方向图片 */
    private static int getNormalGlintDrectionPic(int nDirection, int flag) {
        // Only directions 1 to 6 have glint pictures; every other direction returns -1, which
        // checkGlintTip reads as "cannot glint".
        int nDrawableDirection = -1;
        switch (nDirection) {
            case 1:
                nDrawableDirection = flag == 0 ? 9780 : 9680;
                break;
            case 2:
                nDrawableDirection = flag == 0 ? 9800 : 9700;
                break;
            case 3:
                nDrawableDirection = flag == 0 ? 9820 : 9720;
                break;
            case 4:
                nDrawableDirection = flag == 0 ? 9810 : 9710;
                break;
            case 5:
                nDrawableDirection = flag == 0 ? 9790 : 9690;
                break;
            case 6:
                nDrawableDirection = flag == 0 ? 9770 : 9670;
                break;
            default:
                break;
        }
        return nDrawableDirection;
    }

    /** 播放的闪动帧计数 */
    private static int glintFrameIndex = -1;

    /**
     * GPS data is read fresh on each call, so the answer can change between guidance updates even
     * when the JV is unchanged. Example: first pin type 0, 40 m left, average speed 6, direction 3
     * gives true. The same case with direction 7, or with 60 m left, gives false.
     */
    private static boolean checkGlintTip(HPGuidanceAPI.HPGDInfo hpGdInfo) {

        HPGuidanceAPI.HPGDJV jv = hpGdInfo.getJv();
        if (jv.ucNumber > 0) {
            HPGDPinInfo pinInfo = jv.getPinInfo(0);
            short type = pinInfo.eSPGPType;

            GPSInfo gpsInfo = CldLocator.getGpsInfo();
            // Glint requires all of the following: at least one pin, a first pin type other than 1
            // or 2, at most 50 m remaining, enough speed, and a direction that has glint pictures (1..6).
            if (pinInfo != null && type != 1
                    && type != 2) {

                // Navigation emulation counts as moving fast enough, so a glint can show without a
                // GPS fix. Otherwise a fix and an average speed above 5.0 are both required.
                boolean isFastSpeed = (CldLocator.hasGpsFix() && gpsInfo != null && gpsInfo.dAvgSpeed > 5.0)
                        || CldGuideRecord.getInStance().isNaviEmulate();
                // 距离路口50米以内、车速足够且不是直行时播放闪动
                if (pinInfo.lRemLength <= 50 && isFastSpeed && jv.eDirection != 7) {
                    // Flag 0 is passed only to check whether the direction has glint pictures; the
                    // returned ID is not used here.
                    if (getNormalGlintDrectionPic(jv.eDirection, 0) != -1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** 获取下一处的名称或距离 */
    public static String getHighWayDistanceOrNameText(HPGuidanceAPI.HPGDPinInfo pinInfo, boolean isInNaviOut) {
        // A null pin returns null, while the other paths return a string, so callers must handle
        // both.
        String moreNextRoadtext = "";
        if (null == pinInfo) {
            return null;
        }
        if (isInNaviOut) {
            // With a second name present the two names are joined by ';'; otherwise only the first
            // name is returned, even if it is empty.
            if (!TextUtils.isEmpty(pinInfo.uiName2)) {
                moreNextRoadtext = pinInfo.uiName1 + ";" + pinInfo.uiName2;
            } else {
                moreNextRoadtext = pinInfo.uiName1;
            }
        } else {
            String routeLine = null;

            // Outside the naviOut case, the text is the first pin's remaining length formatted by
            // CldDataFromat.
            routeLine = CldDataFromat.meterDis2String(pinInfo.lRemLength, true, true);

            moreNextRoadtext = routeLine;
        }
        return moreNextRoadtext;
    }

    /** 计算当前路口已行驶距离的百分比 */
    public static int getHalfJVProgress(HPGuidanceAPI.HPGDInfo hPGdInfo) {
        // Returns the share of the first pin's length already driven, as a whole percent. Total
        // 800 with 200 remaining gives 600 * 100 / 800 = 75. A zero total returns 0 instead of
        // dividing by zero.
        int totalDiatance = hPGdInfo.getJv().getPinInfo(0).lTotalLength;
        int passedDis = hPGdInfo.getJv().getPinInfo(0).lTotalLength - hPGdInfo.getJv().getPinInfo(0).lRemLength;
        if(totalDiatance!=0){
            return passedDis * 100 / totalDiatance;
        }else{
            return 0;
        }
    }

    /** 是否直行方向 */
    private static boolean isStright(int direction) {
        // Direction codes 7 and 0 both count as straight, so a combined turn is not announced when
        // both pins are straight.
        return (direction == 7 || direction == 0);
    }

    /**
     * 获取连续路口的方向图片
     * 
     * @param hpGdInfo
     * @return 需要提示时返回下一路口的方向图片ID，否则返回-1
     */
    public static int getNormalLinkTurn(HPGuidanceAPI.HPGDInfo hpGdInfo) {
        // Returns -1 when there is no JV, when the first pin is not combined, when the gap to the
        // combined pin is outside 10 to 4000, or when both directions are straight. Otherwise it
        // returns the normal arrow for the combined pin. Example: first pin at 200 m and combined
        // pin at 350 m gives a gap of 150. With directions 7 and 3 the result is the arrow for 3.
        int iLinkTurn = 0;
        HPGDJV jv = hpGdInfo.getJv();
        if (null == jv) {
            return -1;
        }
        
        HPGDPinInfo PinInfo1st = jv.getPinInfo(0);

        boolean isHaveLinkPoint = PinInfo1st.blCombined > 0 ? true : false;
        CldLog.logInfo("GD", "isHaveLinkPoint:" + (isHaveLinkPoint ? true : false));

        if (isHaveLinkPoint) {
            boolean isNeedInTurn = false;
            HPGDPinInfo linkPoint = CldGuide.getCombinedPinInfo(hpGdInfo);
            // The gap is measured between the two remaining lengths, i.e. how far beyond the first
            // junction the combined one lies.
            int linkandDis = linkPoint.lRemLength - PinInfo1st.lRemLength;

            // Both limits are inclusive: gaps of exactly 10 or 4000 still qualify. Below 10 or
            // above 4000 leaves isNeedInTurn false.
            if (!(linkandDis < 10) && !(linkandDis > 4000)) {
                isNeedInTurn = !(isStright(jv.eDirection) && isStright(linkPoint.eDirection));
            }
            CldLog.logInfo("GD", "getDirection1:" + jv.eDirection);
            CldLog.logInfo("GD", "getDirection2:" + linkPoint.eDirection);
            if (isNeedInTurn) {
                iLinkTurn = getNormalDrectionPic(linkPoint.eDirection);
            } else {
                iLinkTurn = -1;
            }

        } else {
            iLinkTurn = -1;
        }

        return iLinkTurn;

    }

    /**
     * Collects the JV's pins whose eHWGPType is 1, in pin order, then appends the farther SA pins
     * from CldGuide when the JV flags them. Nearby pins therefore always come before farther ones.
     * The result is empty when neither source yields any pin.
     */
    public static ArrayList<HPGDPinInfo> getServiceList(HPGuidanceAPI.HPGDInfo hpGdInfo) {
        HPGDJV jv = hpGdInfo.getJv();
        ArrayList<HPGDPinInfo> serviece = new ArrayList<HPGDPinInfo>();
        for (int i = 0; i < jv.ucNumber; i++) {
            HPGDPinInfo info = jv.getPinInfo(i);
            if (1 == info.eHWGPType) {
                serviece.add(info);
            }

        }

        boolean isHaveFarSAs = isHaveFarSAs(hpGdInfo);
        if (isHaveFarSAs) {
            ArrayList<HPGDPinInfo> SAspinInfos = CldGuide.getFartherSAPins(hpGdInfo);
            if (SAspinInfos.size() > 0) {
                serviece.addAll(SAspinInfos);
            }
        }

        return serviece;
    }

    /**
     * Null info yields false. Otherwise any positive blFartherSAPins counts as present.
     */
    private static boolean isHaveFarSAs(HPGuidanceAPI.HPGDInfo hpGdInfo) {
        boolean isHaveFarSAs = false;
        if (hpGdInfo != null) {
            CldLog.logInfo("GD", "hpGdInfo.getJv().getFartherSAPins():" + hpGdInfo.getJv().blFartherSAPins);
            isHaveFarSAs = (hpGdInfo.getJv().blFartherSAPins > 0) ? true : false;
        }
        return isHaveFarSAs;
    }

    /**
     * Returns -1 when no glint is running. Otherwise it returns the frame index left by the latest
     * drawNormalDirection call, so that call must come first.
     */
    public static int getPlayGlintFrameCount() {
        return glintFrameIndex;
    }

    /** 获取安全提示图片资源ID */
    public static int getSafetyImageID(Object safetyInfo) {
        // Accepts either an HPGDPinExInfo (using lCode) or an HPSafety (using TypeCode). Null or
        // any other type returns 0 at once, and codes outside 1001 to 1020 also leave 0. Codes
        // 1001 and 1002 share one picture.
        int resID = 0;
        int typeCode = -1;
        if (safetyInfo instanceof HPGuidanceAPI.HPGDPinExInfo) {
            typeCode = ((HPGDPinExInfo) safetyInfo).lCode;
        } else if (safetyInfo instanceof HPCommonAPI.HPSafety) {
            typeCode = ((HPSafety) safetyInfo).TypeCode;
        } else {
            return 0;
        }
        switch (typeCode) {
        case 1001:
            resID = 7930;
            break;
        case 1002:
            resID = 7930;
            break;
        case 1003:
            resID = 7900;
            break;
        case 1004:
            resID = 7910;
            break;
        case 1005:
            resID = 7790;
            break;
        case 1006:
            resID = 7970;
            break;
        case 1007:
            resID = 7920;
            break;
        case 1008:
            resID = 7950;
            break;
        case 1009:
            resID = 7860;
            break;
        case 1010:
            resID = 7960;
            break;
        case 1011:
            resID = 7800;
            break;
        case 1012:
            resID = 7840;
            break;
        case 1013:
            resID = 7810;
            break;
        case 1014:
            resID = 7820;
            break;
        case 1015:
            resID = 7830;
            break;
        case 1016:
            resID = 7940;
            break;
        case 1017:
            resID = 7870;
            break;
        case 1018:
            resID = 7850;
            break;
        case 1019:
            resID = 7880;
            break;
        case 1020:
            resID = 8000;
            break;
        }

        return resID;
    }

    /** 获取电子眼图片资源ID */
    public static int getCameraImageID(Object pinExInfo) {
        // Types 1, 2, 3, and 4/14 pick a picture by speed-limit band of width 10. For type 1, a
        // limit of 65 falls in the "< 70" band and gives 7290. A negative limit lands in the first
        // band, and limits of 170 or more leave 0. Types 5 to 13 map to fixed pictures whatever
        // the limit. Unknown types, null and other classes return 0.
        int resID = 0;
        int typeCode = -1;
        int speedLimit = -1;
        if (pinExInfo instanceof HPGuidanceAPI.HPGDPinExInfo) {
            typeCode = ((HPGDPinExInfo) pinExInfo).lCode;
            speedLimit = ((HPGDPinExInfo) pinExInfo).lSpeedLimit;
        } else if (pinExInfo instanceof HPCommonAPI.HPCamera) {
            typeCode = ((HPCamera) pinExInfo).TypeCode;
            speedLimit = ((HPCamera) pinExInfo).SpeedLimit;
        } else {
            return 0;
        }
        switch (typeCode) {
            case 1:
                if (speedLimit < 10) {
                    resID = 7230;
                } else if (speedLimit < 20) {
                    resID = 7240;
                } else if (speedLimit < 30) {
                    resID = 7250;
                } else if (speedLimit < 40) {
                    resID = 7260;
                } else if (speedLimit < 50) {
                    resID = 7270;
                } else if (speedLimit < 60) {
                    resID = 7280;
                } else if (speedLimit < 70) {
                    resID = 7290;
                } else if (speedLimit < 80) {
                    resID = 7300;
                } else if (speedLimit < 90) {
                    resID = 7310;
                } else if (speedLimit < 100) {
                    resID = 7320;
                } else if (speedLimit < 110) {
                    resID = 7330;
                } else if (speedLimit < 120) {
                    resID = 7340;
                } else if (speedLimit < 130) {
                    resID = 7350;
                } else if (speedLimit < 140) {
                    resID = 7360;
                } else if (speedLimit < 150) {
                    resID = 7370;
                } else if (speedLimit < 160) {
                    resID = 7380;
                } else if (speedLimit < 170) {
                    resID = 7390;
                }
                break;
            case 2:
                if (speedLimit < 10) {
                    resID = 7060;
                } else if (speedLimit < 20) {
                    resID = 7070;
                } else if (speedLimit < 30) {
                    resID = 7080;
                } else if (speedLimit < 40) {
                    resID = 7090;
                } else if (speedLimit < 50) {
                    resID = 7100;
                } else if (speedLimit < 60) {
                    resID = 7110;
                } else if (speedLimit < 70) {
                    resID = 7120;
                } else if (speedLimit < 80) {
                    resID = 7130;
                } else if (speedLimit < 90) {
                    resID = 7140;
                } else if (speedLimit < 100) {
                    resID = 7150;
                } else if (speedLimit < 110) {
                    resID = 7160;
                } else if (speedLimit < 120) {
                    resID = 7170;
                } else if (speedLimit < 130) {
                    resID = 7180;
                } else if (speedLimit < 140) {
                    resID = 7190;
                } else if (speedLimit < 150) {
                    resID = 7200;
                } else if (speedLimit < 160) {
                    resID = 7210;
                } else if (speedLimit < 170) {
                    resID = 7220;
                }
                break;
            case 3:
                if (speedLimit < 10) {
                    resID = 7400;
                } else if (speedLimit < 20) {
                    resID = 7410;
                } else if (speedLimit < 30) {
                    resID = 7420;
                } else if (speedLimit < 40) {
                    resID = 7430;
                } else if (speedLimit < 50) {
                    resID = 7440;
                } else if (speedLimit < 60) {
                    resID = 7450;
                } else if (speedLimit < 70) {
                    resID = 7460;
                } else if (speedLimit < 80) {
                    resID = 7470;
                } else if (speedLimit < 90) {
                    resID = 7480;
                } else if (speedLimit < 100) {
                    resID = 7490;
                } else if (speedLimit < 110) {
                    resID = 7500;
                } else if (speedLimit < 120) {
                    resID = 7510;
                } else if (speedLimit < 130) {
                    resID = 7520;
                } else if (speedLimit < 140) {
                    resID = 7530;
                } else if (speedLimit < 150) {
                    resID = 7540;
                } else if (speedLimit < 160) {
                    resID = 7550;
                } else if (speedLimit < 170) {
                    resID = 7560;
                }
                break;
            case 5:
                resID = 7060;
                break;
            case 4:
            case 14:
                if (speedLimit < 10) {
                    resID = 7570;
                } else if (speedLimit < 20) {
                    resID = 7580;
                } else if (speedLimit < 30) {
                    resID = 7590;
                } else if (speedLimit < 40) {
                    resID = 7600;
                } else if (speedLimit < 50) {
                    resID = 7610;
                } else if (speedLimit < 60) {
                    resID = 7620;
                } else if (speedLimit < 70) {
                    resID = 7630;
                } else if (speedLimit < 80) {
                    resID = 7640;
                } else if (speedLimit < 90) {
                    resID = 7650;
                } else if (speedLimit < 100) {
                    resID = 7660;
                } else if (speedLimit < 110) {
                    resID = 7670;
                } else if (speedLimit < 120) {
                    resID = 7680;
                } else if (speedLimit < 130) {
                    resID = 7690;
                } else if (speedLimit < 140) {
                    resID = 7700;
                } else if (speedLimit < 150) {
                    resID = 7710;
                } else if (speedLimit < 160) {
                    resID = 7720;
                } else if (speedLimit < 170) {
                    resID = 7730;
                }
                break;
            case 7:
                resID = 7750;
                break;
            case 8:
                resID = 7770;
                break;
            case 9:
                resID = 7940;
                break;
            case 10:
                resID = 7740;
                break;
            case 11:
                resID = 7950;
                break;
            case 12:
                resID = 7960;
                break;
            case 13:
                resID = 7970;
                break;
            case 6:
                resID = 7760;
                break;
            default:
                break;
        }

        return resID;
    }

    /** 返回的是日 */
    private static int getRemainDay(int second) {
        // Adds the remaining seconds to the seconds already elapsed since local midnight, then
        // divides by 86400 to count day changes before arrival. At 22:00 (79200 s) with 10800 s
        // left, the sum is 90000, giving 1, i.e. tomorrow.
        long ts = System.currentTimeMillis() / 1000;
        Date date = new Date(ts * 1000L);
        return (date.getHours()*60*60 + date.getMinutes()*60 + date.getSeconds() + second)/(24*60*60);
    }

    /** 按平均速度计算剩余时间，单位秒 */
    private static long getRemainTime(int distance, double avgSpeed) {
        // With distance in metres and speed in km/h, the factor 3.6 turns the quotient into
        // seconds: 10000 m at 60 gives 600 s. Zero or negative speed returns 0 rather than
        // dividing.
        return ((avgSpeed > 0) ? (long) (distance * 3.6 / avgSpeed) : 0);
    }

    /** 获取剩余时间文本 */
    public static SpannableStringBuilder getRemainTime(HPGuidanceAPI.HPGDInfo hpGdInfo, boolean isBold) {
        // The engine's remaining time is used unless the GPS average speed is at least 20. In that
        // case an estimate from remaining distance and current average speed replaces it.
        int remTime = hpGdInfo.lRemTime; 
        GPSInfo info = CldLocator.getGpsInfo();
        if (info != null) {
            if (info.dAvgSpeed >= 20) {
                remTime = (int) getRemainTime(hpGdInfo.lRemDistance, info.dAvgSpeed);
            }
        }
        
        // Arrival today shows a formatted duration. Arrival 1 or 2 days later shows a fixed day
        // word, and later arrivals show the day count followed by "天 到达".
        int day = getRemainDay(remTime);
        String result = "";
        if (day < 1) {
            result = CldDataFromat.formatTime_1(remTime);
        } else if (day == 1) {
            result = "明天 到达";
        } else if (day == 2) {
            result = "后天 到达";
        } else if (day > 2) {
            result = day + "天 到达";
        }
        
        SpannableStringBuilder SysOutTimeText = new SpannableStringBuilder(result);
        // Spans are only added when the text contains "到达". In portrait the bold span stops before
        // " 到达", so "明天 到达" bolds just "明天". In landscape the bold span stops at "到达", taking in
        // the space, and "到达" itself is greyed.
        if (CldModeUtils.isPortraitScreen()) {
            if (isBold && result.contains("到达")) {
                SysOutTimeText.setSpan(new StyleSpan(Typeface.BOLD),
                        0, result.indexOf(" 到达"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            if (isBold && result.contains("到达")) {
                SysOutTimeText.setSpan(new StyleSpan(Typeface.BOLD),
                        0, result.indexOf("到达"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (result.contains("到达")) {
                SysOutTimeText.setSpan(new ForegroundColorSpan(Color.parseColor("#606e7b")),
                        result.indexOf("到达"), result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return SysOutTimeText;
    }
    
    /** 获取剩余距离文本 */
    public static SpannableStringBuilder getRemainDistance(HPGuidanceAPI.HPGDInfo hpGdInfo, boolean isBold) {
        // The text is first built in kilometres via CldDataFromat.m2Km, then rebuilt in metres
        // when under 1000 m, e.g. "剩 850 米". reSix is updated too, because the spans below locate
        // the unit with it.
        long remainDis = hpGdInfo.lRemDistance;
        
        String reFix = "剩"; String reSix = " 公里";
        String result = reFix + " " + CldDataFromat.m2Km((int) remainDis, 1) + reSix;
        if (remainDis < 1000) {
            reSix = " 米";
            result = reFix + " " + remainDis + reSix;
        }
        
        SpannableStringBuilder dis = new SpannableStringBuilder(result);
        if (CldModeUtils.isPortraitScreen()) {
            if (isBold ) {
                // The second bold span also starts at 0 and covers the first, so the prefix and
                // number are bold and only the unit stays plain. For "剩 850 米" that means "剩 850".
                dis.setSpan(new StyleSpan(Typeface.BOLD),
                        0, reFix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                dis.setSpan(new StyleSpan(Typeface.BOLD),
                        0, result.indexOf(reSix), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            if (isBold ) {
                dis.setSpan(new StyleSpan(Typeface.BOLD),
                        0, reFix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                dis.setSpan(new StyleSpan(Typeface.BOLD),
                        0, result.indexOf(reSix), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // When not bold in landscape, the prefix and the unit (from the space before it to
                // the end) are greyed, and the number keeps the default colour.
                dis.setSpan(new ForegroundColorSpan(Color.parseColor("#606e7b")),
                        0, reFix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                dis.setSpan(new ForegroundColorSpan(Color.parseColor("#606e7b")),
                        result.indexOf(reSix), result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        
        return dis;
    }
    
    /** 获取到下一路口的距离文本 */
    public static SpannableStringBuilder getNextCrossDistance(HPGuidanceAPI.HPGDInfo hpGdInfo) {
        int distance = 0;
        String tip = "";
        String distanceStr = "";
        // Outside HUD mode the suffix carries a leading space, which the span code below leaves
        // unstyled because it starts at "后".
        String suffix = hudMode ? "后" : " 后";

        SpannableStringBuilder dis;
        HPGuidanceAPI.HPGDJV jv = hpGdInfo.getJv();
        if (jv == null) {
            // Without a JV an empty builder is returned instead of null, so callers can always set
            // it on a view.
            return new SpannableStringBuilder("");
        } else {
            // With no pins the whole route's remaining distance is shown; otherwise the first
            // pin's remaining length is shown.
            if (jv.ucNumber <= 0) {
                distance = hpGdInfo.lRemDistance;
            } else {
                distance = jv.getPinInfo(0).lRemLength;
            }
            // Zero or negative distances are raised to 1 so the text reads "1米" rather than "0米"
            // or a negative value.
            if (distance <= 0) {
                distance = 1;
            }
            distanceStr = fromateDis(distance);
            tip = getNextEnterTip(hpGdInfo);
            // A "沿" tip means following the current road, so no "after" suffix is added. For
            // example, 1500 m with tip "进入" becomes "1.5公里 后".
            if (!tip.startsWith("沿")) {
                distanceStr += suffix;
            }
            dis = new SpannableStringBuilder(distanceStr);
            
            // Only the suffix part is styled, and never in HUD mode. Sizes are in dp (the second
            // AbsoluteSizeSpan argument). Portrait uses 20. Landscape uses 28 or 18 when JV2 is
            // displayed, depending on whether the JV type is 3, and 20 otherwise.
            if (!hudMode && distanceStr.endsWith("后")) {
                if (CldModeUtils.isPortraitScreen()) {
                    AbsoluteSizeSpan textSize_middle = new AbsoluteSizeSpan(20, true);
                    ForegroundColorSpan nextCrossDis_front_color = new ForegroundColorSpan(
                            Color.parseColor("#b8e2d5"));
                    dis.setSpan(textSize_middle, distanceStr.indexOf("后"), distanceStr.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    dis.setSpan(nextCrossDis_front_color, distanceStr.indexOf("后"), distanceStr.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    if (CldGuide.isDisplayJV2()) {
                        if (jv.eType == 3) {
                            AbsoluteSizeSpan textSize_middle = new AbsoluteSizeSpan(28, true);
                            ForegroundColorSpan nextCrossDis_front_color = new ForegroundColorSpan(Color.parseColor("#8996a2"));
                            dis.setSpan(textSize_middle, distanceStr.indexOf("后"), distanceStr.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            dis.setSpan(nextCrossDis_front_color, distanceStr.indexOf("后"), distanceStr.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            AbsoluteSizeSpan textSize_middle = new AbsoluteSizeSpan(18, true);
                            ForegroundColorSpan nextCrossDis_front_color = new ForegroundColorSpan(Color.parseColor("#8996a2"));
                            dis.setSpan(textSize_middle, distanceStr.indexOf("后"), distanceStr.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            dis.setSpan(nextCrossDis_front_color, distanceStr.indexOf("后"), distanceStr.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        AbsoluteSizeSpan textSize_middle = new AbsoluteSizeSpan(20, true);
                        ForegroundColorSpan nextCrossDis_front_color = new ForegroundColorSpan(Color.parseColor("#8996a2"));
                        dis.setSpan(textSize_middle, distanceStr.indexOf("后"), distanceStr.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        dis.setSpan(nextCrossDis_front_color, distanceStr.indexOf("后"), distanceStr.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } 
        }
        return dis;
    }
    
    /** 获取下一路口的道路名称文本 */
    public static SpannableStringBuilder getNextCrossRoadName(HPGuidanceAPI.HPGDInfo hpGdInfo) {
        // Text is the tip word from getNextEnterTip followed by a road description chosen by the
        // first pin. Special type 1 may use the current map road name, type 2 uses the pin name, a
        // named pin uses name(s), road number and direction, and an unnamed pin gives "岔路口". With
        // no pins at all, the route destination's name is used.
        String textContent = "";
        HPGuidanceAPI.HPGDJV jv = hpGdInfo.getJv();
        String tip = getNextEnterTip(hpGdInfo);
        String name1 = "";
        String name2 = "";
        String number = "";
        String mark = "进入";

        if (jv.ucNumber > 0) {
            HPGuidanceAPI.HPGDPinInfo pinInfo = jv.getPinInfo(0);
            name1 = pinInfo.uiName1;
            name2 = pinInfo.uiName2;
            number = pinInfo.uiRoadNo;
            short eSPGPType = pinInfo.eSPGPType;
            if (eSPGPType == 1) {
                if (tip.startsWith("沿")) {
                    // For special type 1 while following the road, the map view's current road
                    // name is shown. "当前道路" is the fallback when the tips or their road name are
                    // missing.
                    HPMapAPI.HPMapTips tips = CldNvBaseEnv.getHpSysEnv()
                            .getMapView()
                            .getTips(false);
                    if (tips != null) {
                        String nextRoad = tips.uiRoad;
                        if (nextRoad != null && nextRoad.length() > 0) {
                            textContent += tip + nextRoad;
                        } else {
                            textContent += tip + "当前道路";
                        }
                    } else {
                        textContent += tip + "当前道路";
                    }
                } else {
                    textContent += tip + name1;
                }
            } else if (eSPGPType == 2) {

                if (tip.startsWith("沿")) {
                    textContent += tip + "当前道路";
                } else {
                    textContent += tip + name1;
                }
            } else if (!TextUtils.isEmpty(name1)) {
                // Two names are joined with ';' after a space. With only one name, pins more than
                // 5000 m away show just the name, without a space or road number.
                if (name2 != null && !TextUtils.isEmpty(name2)) {
                    textContent += tip + " " + name1 + ";" + name2;
                } else {
                    if (pinInfo.lRemLength > 5000) {
                        textContent += tip + name1;
                    } else {
                        // 道路编号与名称首字重复时不显示编号
                        String routeNameTmp = number;
                        if (!TextUtils.isEmpty(routeNameTmp) && (1 < routeNameTmp.length())) {
                            // Only the second character of the number is compared with the first
                            // character of the name. A number "A7" with a name starting "7" drops
                            // the number and shows only the name.
                            if (routeNameTmp.charAt(1) == name1.charAt(0)) {
                                routeNameTmp = null;
                            }
                        }
                        textContent += tip + " " + (TextUtils.isEmpty(routeNameTmp) ? name1 : routeNameTmp + name1);
                    }
                }
                // The " 方向" suffix is added after whichever name form was chosen, and only for
                // named pins.
                if (pinInfo.blDirectionName > 0) {
                    textContent += " 方向";
                }
            } else {
                if (tip.startsWith("沿")) {
                    textContent += tip + " " + "当前道路";
                } else {
                    textContent += tip + " " + "岔路口";
                }
            }
        } else {
            if (tip.startsWith("沿")) {
                textContent += tip + " " + "当前道路";
            } else {
                textContent += tip + " " + CldRoute.getDestination().uiName;
            }
        }

        // The mark must match the leading word so the span or deletion below covers exactly it.
        // "经过" is not listed and keeps the default "进入", but both are two characters long, so the
        // same length is still right.
        if (textContent.startsWith("沿")) {
            mark = "沿";
        } else if(textContent.startsWith("往")) {
            mark = "往";
        } else if (textContent.startsWith("进入")) {
            mark = "进入";
        } else if (textContent.startsWith("到达")) {
            mark = "到达";
        }
        
        SpannableStringBuilder nextCrossRoadName = new SpannableStringBuilder(textContent);
        
        // HUD mode removes the leading word from the text. Otherwise it is coloured, with flag 33
        // being Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        if (hudMode) {
            nextCrossRoadName.delete(0, mark.length());
        } else {
            ForegroundColorSpan markTextStyle = new ForegroundColorSpan(Color.parseColor("#b8e2d5"));
            nextCrossRoadName.setSpan(markTextStyle, 0, mark.length(), 33);
            // A trailing "方向" gets the same colour as the leading word, so both ends of the text
            // stand out.
            if (textContent.endsWith("方向")) {
                ForegroundColorSpan OutTintStyle = new ForegroundColorSpan(Color.parseColor("#b8e2d5"));
                nextCrossRoadName.setSpan(OutTintStyle, textContent.indexOf("方向"), textContent.length(), 33);
            }
        }
        
        return nextCrossRoadName;
    }
    
    /** 获取下一路口的提示前缀 */
    public static String getNextEnterTip(HPGuidanceAPI.HPGDInfo hpGdInfo) {
        // Special pin types 2 and 1 are checked first and ignore the direction-name flag. A type-1
        // pin at 800 m gives "沿" and at 300 m gives "到达". Other pins give "往" when they carry a
        // direction name, then "经过" for JV types 14 and 15, else "进入". With no pins, the 500 m
        // test is applied to the route's remaining distance instead.
        String next = "进入";
        HPGDJV jv = hpGdInfo.getJv();
        if (jv.ucNumber > 0
         ) {
            HPGuidanceAPI.HPGDPinInfo pinInfo = jv.getPinInfo(0);
            short eSPGPType = pinInfo.eSPGPType;
            if (eSPGPType == 2) {
                if (pinInfo.lRemLength > 500) {
                    next = "沿";
                } else {
                    next = "到达";
                }
            } else if (eSPGPType == 1) {
                if (pinInfo.lRemLength > 500) {
                    next = "沿";
                } else {
                    next = "到达";
                }
            } else if (pinInfo.blDirectionName > 0) {
                next = "往";
            }else if(jv.eType == 14){
                    next = "经过";
            }else if(jv.eType == 15){
                    next = "经过";
            }
        }else {
            if (hpGdInfo.lRemDistance > 500) {
                next = "沿";
            } else {
                next = "到达";
            }
        }
        
        return next;
    }
    
    /** 车道状态转换为车道图片资源ID */
    private static int getLaneImage(byte laneType) {
        // Masking with 255 turns the signed byte into 0 to 255, so a byte of -127 matches case
        // 129. The shown cases are 0 to 32, odd values 65 to 95, 129 to 160 and odd values 193 to
        // 223. Any other value gives 0.
        int resId = 0;
        switch (laneType & 255) {
            case 0:
                resId = 42610;
                break;
            case 1:
                resId = 50310;
                break;
            case 2:
                resId = 50270;
                break;
            case 3:
                resId = 50450;
                break;
            case 4:
                resId = 50250;
                break;
            case 5:
                resId = 50390;
                break;
            case 6:
                resId = 50350;
                break;
            case 7:
                resId = 50550;
                break;
            case 8:
                resId = 50290;
                break;
            case 9:
                resId = 50490;
                break;
            case 10:
                resId = 50430;
                break;
            case 11:
                resId = 50630;
                break;
            case 12:
                resId = 50370;
                break;
            case 13:
                resId = 50590;
                break;
            case 14:
                resId = 50530;
                break;
            case 15:
                resId = 50670;
                break;
            case 16:
                resId = 50710;
                break;
            case 17:
                resId = 50870;
                break;
            case 18:
                resId = 50830;
                break;
            case 19:
                resId = 51010;
                break;
            case 20:
                resId = 50810;
                break;
            case 21:
                resId = 50950;
                break;
            case 22:
                resId = 50910;
                break;
            case 23:
                resId = 51110;
                break;
            case 24:
                resId = 50850;
                break;
            case 25:
                resId = 51050;
                break;
            case 26:
                resId = 50990;
                break;
            case 27:
                resId = 51190;
                break;
            case 28:
                resId = 50930;
                break;
            case 29:
                resId = 51150;
                break;
            case 30:
                resId = 51090;
                break;
            case 31:
                resId = 51230;
                break;
            case 32:
                resId = 50770;
                break;
            case 65:
                resId = 50330;
                break;
            case 67:
                resId = 50510;
                break;
            case 69:
                resId = 50410;
                break;
            case 71:
                resId = 50610;
                break;
            case 73:
                resId = 50470;
                break;
            case 75:
                resId = 50650;
                break;
            case 77:
                resId = 50570;
                break;
            case 79:
                resId = 50690;
                break;
            case 81:
                resId = 50890;
                break;
            case 83:
                resId = 51070;
                break;
            case 85:
                resId = 50970;
                break;
            case 87:
                resId = 51170;
                break;
            case 89:
                resId = 51030;
                break;
            case 91:
                resId = 51210;
                break;
            case 93:
                resId = 51130;
                break;
            case 95:
                resId = 51250;
                break;
            case 129:
                resId = 50300;
                break;
            case 130:
                resId = 50260;
                break;
            case 131:
                resId = 50440;
                break;
            case 132:
                resId = 50240;
                break;
            case 133:
                resId = 50380;
                break;
            case 134:
                resId = 50340;
                break;
            case 135:
                resId = 50540;
                break;
            case 136:
                resId = 50280;
                break;
            case 137:
                resId = 50480;
                break;
            case 138:
                resId = 50420;
                break;
            case 139:
                resId = 50620;
                break;
            case 140:
                resId = 50360;
                break;
            case 141:
                resId = 50580;
                break;
            case 142:
                resId = 50520;
                break;
            case 143:
                resId = 50660;
                break;
            case 144:
                resId = 50700;
                break;
            case 145:
                resId = 50860;
                break;
            case 146:
                resId = 50820;
                break;
            case 147:
                resId = 51000;
                break;
            case 148:
                resId = 50800;
                break;
            case 149:
                resId = 50940;
                break;
            case 150:
                resId = 50900;
                break;
            case 151:
                resId = 51100;
                break;
            case 152:
                resId = 50840;
                break;
            case 153:
                resId = 51040;
                break;
            case 154:
                resId = 50980;
                break;
            case 155:
                resId = 51180;
                break;
            case 156:
                resId = 50920;
                break;
            case 157:
                resId = 51140;
                break;
            case 158:
                resId = 51080;
                break;
            case 159:
                resId = 51220;
                break;
            case 160:
                resId = 50760;
                break;
            case 193:
                resId = 50320;
                break;
            case 195:
                resId = 50500;
                break;
            case 197:
                resId = 50400;
                break;
            case 199:
                resId = 50600;
                break;
            case 201:
                resId = 50460;
                break;
            case 203:
                resId = 50640;
                break;
            case 205:
                resId = 50560;
                break;
            case 207:
                resId = 50680;
                break;
            case 209:
                resId = 50880;
                break;
            case 211:
                resId = 51060;
                break;
            case 213:
                resId = 50960;
                break;
            case 215:
                resId = 51160;
                break;
            case 217:
                resId = 51020;
                break;
            case 219:
                resId = 51200;
                break;
            case 221:
                resId = 51120;
                break;
            case 223:
                resId = 51240;
                break;
        }
        return resId;
    }
    
    /** 获取车道图片列表，车道之间插入分隔线 */
    public static List<Drawable> getLanesDrawable(HPGDInfo hpGdInfo) {
        // The lane count comes from b5NumOfLanes, and each lane's state is read by index. Zero
        // lanes give an empty list.
        List<Drawable> lanePics = new ArrayList<Drawable>();
        int laneNum = hpGdInfo.getJv().b5NumOfLanes;
        Drawable laneLine = CldNaviSdkUtils.getDrawableByID(50230);
        for (int i = 0; i < laneNum; i++) {
            // A lane picture that resolves to null is skipped, but the separator after it is still
            // added, so the list can hold fewer pictures than lanes.
            int laneType = getLaneImage(hpGdInfo.getJv().getByteLaneStates(i));
            Drawable type = CldNaviSdkUtils.getDrawableByID(laneType);
            if (type != null) {
                lanePics.add(type);
            }
            // Separators go only between lanes, never after the last. Three lanes give lane, line,
            // lane, line, lane: five entries.
            if (i != laneNum - 1) {
                if (laneLine != null) {
                    lanePics.add(laneLine);
                }
            }

        }
        return lanePics;
    }
}
