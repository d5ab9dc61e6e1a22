package com.belbetra.typecode;

/**
 * Native entry points of the POI type-code tables.
 */
public class CldTypeCodeJni {

    public static native String getCodeName(String code);

    public static native String getCodeVersion();

    public static native int getHidePOI(int num, int[] ids);

    public static native long getLevel1TextColor(int index);

    public static native String getLevel2TypeName(int level2code);

    public static native long getMetroColor(int type);

    public static native String getSymbolVersion();

    public static native String getTypeName(int eCodeType);

    public static native int getVersion();
}
