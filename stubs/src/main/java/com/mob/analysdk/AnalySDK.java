// Stand-in for Mob's AnalySDK (analytics, not rebuilt): the last location is kept.
package com.mob.analysdk;

public class AnalySDK {

    private static double[] location;

    public static void setLocation(double longitude, double latitude) {
        location = new double[] {longitude, latitude};
    }

    public static double[] getLocation() {
        return location;
    }
}
