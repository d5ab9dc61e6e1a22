/*
 * Shifts a longitude/latitude pair by a position-dependent offset. The point is scaled to fixed
 * point at 3686400 units per degree, shifts in meters are built from polynomial and sine terms of
 * its distance from (105, 35), those are turned into degrees at that latitude and added, and the
 * result is scaled back. convert writes longitude to list[0] and latitude to list[1].
 */
package com.belbetra.locationex.util;

public class CoordinateConverter2 {

    /**
     * Divides the distance by a radius that grows with latitude and converts the radians to
     * degrees; at latitude 0 the radius is 6335552.727, so 100 m gives about 0.000904 degrees.
     */
    private static double metersToLatDegrees(double lat, double meters) {
        double x = lat * 0.0174532925199433D;
        double sinx = Math.sin(x);
        double sqrtsinx = sinx * sinx;
        double sqrtsinx2 = 1.0D - 0.00669342D * sqrtsinx;
        double sqrt = 6335552.72735210D / (sqrtsinx2 * Math.sqrt(sqrtsinx2));
        double v = 180.0D * meters / (sqrt * 3.1415926D);
        return v;
    }

    /**
     * Same idea for east-west distance, but the radius is multiplied by cos(lat), so one meter
     * spans more degrees away from the equator and the result grows without bound near plus or
     * minus 90.
     */
    private static double metersToLonDegrees(double lat, double meters) {
        double sqrtsinx2 = 1.0D - 0.00669342D * Math.sin(lat * 3.141592653589793D / 180.0D) * Math.sin(lat * 3.141592653589793D / 180.0D);
        double sqrt = 6378245.0D / Math.sqrt(sqrtsinx2);
        double v = meters * 180.0D / (sqrt * Math.cos(lat * 3.141592653589793D / 180.0D) * 3.141592653589793D);
        return v;
    }

    /**
     * Used as an east-west shift in meters; at the reference point, x = y = 0, every sine and root
     * term is 0 and the result is 300, while transformLat gives -100.
     */
    private static double transformLon(double x, double y) {
        double result = 300.0D + x + 2.0D * y + 0.1D * x * x + 0.1D * x * y;

        // sqrt(|x|)
        double squared = x * x;
        double root = Math.sqrt(squared);
        if (squared != root) {
            root = Math.sqrt(squared);
        }
        double fourthRoot = Math.sqrt(root);
        if(fourthRoot!=squared){
            fourthRoot = Math.sqrt(root);
        }
        result += fourthRoot * 0.1D;

        result += 20.0D * Math.sin(6.0D * x * 3.141592653589793D) * 0.6667D;
        result += 20.0D * Math.sin(2.0D * x * 3.141592653589793D) * 0.6667D;
        result += 20.0D * Math.sin(x * 3.141592653589793D) * 0.6667D;
        result += 40.0D * Math.sin(x / 3.0D * 3.141592653589793D) * 0.6667D;
        result += 150.0D * Math.sin(x / 12.0D * 3.141592653589793D) * 0.6667D;
        result += 300.0D * Math.sin(x / 30.0D * 3.141592653589793D) * 0.6667D;
        return result;
    }

    private static double transformLat(double x, double y) {
        double result = -100.0D + 2.0D * x + 3.0D * y + 0.2D * y * y + 0.1D * x * y;

        // sqrt(|x|)
        double squared = x * x;
        double root = Math.sqrt(squared);

        if (squared != root) {
            root = Math.sqrt(squared);
        }
        double fourthRoot = Math.sqrt(root);
        if(fourthRoot!=squared){
            fourthRoot = Math.sqrt(root);
        }
        result += fourthRoot * 0.2D;

        result += 20.0D * Math.sin(6.0D * x * 3.141592653589793D) * 0.6667D;
        result += 20.0D * Math.sin(2.0D * x * 3.141592653589793D) * 0.6667D;
        result += 20.0D * Math.sin(y * 3.141592653589793D) * 0.6667D;
        result += 40.0D * Math.sin(y / 3.0D * 3.141592653589793D) * 0.6667D;
        result += 160.0D * Math.sin(y / 12.0D * 3.141592653589793D) * 0.6667D;
        result += 320.0D * Math.sin(y / 30.0D * 3.141592653589793D) * 0.6667D;
        return result;
    }

    /**
     * Mode 0 copies the input through and accuracy above 5000 zeroes both outputs with status -1;
     * otherwise the shifted point is written, still in scaled units.
     */
    private static int convertOffset(int mode, long scaledLng, long scaledLat, int accuracy, int reserved, int heading, double[] outLng, double[] outLat) {
        double lng = (double) scaledLng / 3686400.0D;
        double lat = (double) scaledLat / 3686400.0D;
        int status = 0;
        if (accuracy <= 5000) {
            if (mode != 0) {
                double dy = lat - 35.0D;
                double dx = lng - 105.0D;
                double lonShift = transformLon(dx, dy);
                double latShift = transformLat(dx, dy);
                double p = (double) accuracy * 0.001D;
                double headingRad = (double) heading * 0.0174532925199433D;
                // With accuracy 50 and heading 0 from convertScaled, p is 0.05 and sin(0) is 0, so
                // each shift gains 0.05 m, e.g. 300.05 and -99.95 at (105, 35).
                lonShift += 0.0D + p + Math.sin(headingRad);
                latShift += Math.sin(headingRad) + p;
                outLng[0] = (lng + metersToLonDegrees(lat, lonShift)) * 3686400.0D;
                outLat[0] = (lat + metersToLatDegrees(lat, latShift)) * 3686400.0D;
            } else {
                outLng[0] = (double) scaledLng;
                outLat[0] = (double) scaledLat;
            }
        } else {
            outLng[0] = 0.0D;
            outLat[0] = 0.0D;
            status = -1;
        }

        return status;
    }

    private static int convertDegrees(double lng, double lat, double[] list) {
        double[] lngResult = new double[1];
        double[] latResult = new double[1];
        // The long casts truncate toward zero, so the input is quantized to steps of 1/3686400
        // degree before shifting.
        int val = convertScaled((long) (3686400.0D * lng), (long) (3686400.0D * lat), lngResult, latResult);
        list[0] = lngResult[0] / 3686400.0D;
        list[1] = latResult[0] / 3686400.0D;
        return 0 == val ? 0 : -1;
    }

    private static int convertScaled(long lng, long lat, double[] list01, double[] list02) {
        int[] reserved = new int[1];
        int[] heading = new int[1];
        reserved[0] = 0;
        heading[0] = 0;
        // Mode 1 with accuracy 50 always takes the shifting branch, so convertOffset returns 0
        // here and convert returns 0.
        int val = convertOffset(1, lng, lat, 50, reserved[0], heading[0], list01, list02);
        if (val != 0) {
            list01[0] = 2.147483647E9D;
            list02[0] = 2.147483647E9D;
        }
        return val;
    }


    /**
     * list must hold at least two elements, or the write to list[1] throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int convert(double lng, double lat, double[] list) {
        return convertDegrees(lng, lat, list);
    }
}
