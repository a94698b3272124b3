/*
 * Stand-in for IBM's coordinate conversion class (not served by a registry): WGS84 latitude and
 * longitude to an MGRS/UTM grid reference, "31 U DQ 48251 11932" (zone, latitude band, 100 km
 * square, easting, northing, in metres). Transverse Mercator series after Snyder; only the member
 * the app calls.
 */
package com.ibm.util;

public class CoordinateConversion {

    private static final double A = 6378137.0;
    private static final double F = 1 / 298.257223563;
    private static final double K0 = 0.9996;
    private static final String BANDS = "CDEFGHJKLMNPQRSTUVWX";
    private static final String[] COLUMNS = {"ABCDEFGH", "JKLMNPQR", "STUVWXYZ"};
    private static final String ROWS = "ABCDEFGHJKLMNPQRSTUV";

    public String latLon2MGRUTM(double latitude, double longitude) {
        int zone = (int) Math.floor((longitude + 180) / 6) + 1;
        if (zone > 60) zone = 60;
        // Norway and Svalbard exceptions of the UTM grid.
        if (latitude >= 56 && latitude < 64 && longitude >= 3 && longitude < 12) zone = 32;
        if (latitude >= 72 && latitude < 84 && longitude >= 0 && longitude < 42) {
            zone = longitude < 9 ? 31 : longitude < 21 ? 33 : longitude < 33 ? 35 : 37;
        }
        char band = BANDS.charAt(Math.max(0, Math.min(19, (int) Math.floor((latitude + 80) / 8))));

        double e2 = F * (2 - F);
        double e4 = e2 * e2;
        double e6 = e4 * e2;
        double ep2 = e2 / (1 - e2);
        double phi = Math.toRadians(latitude);
        double lambda0 = Math.toRadians((zone - 1) * 6 - 180 + 3);
        double sin = Math.sin(phi);
        double cos = Math.cos(phi);
        double n = A / Math.sqrt(1 - e2 * sin * sin);
        double t = Math.tan(phi) * Math.tan(phi);
        double c = ep2 * cos * cos;
        double a = cos * (Math.toRadians(longitude) - lambda0);
        double m = A * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
                - (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi)
                - (35 * e6 / 3072) * Math.sin(6 * phi));

        double easting = K0 * n * (a + (1 - t + c) * Math.pow(a, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(a, 5) / 120) + 500000;
        double northing = K0 * (m + n * Math.tan(phi) * (a * a / 2
                + (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(a, 6) / 720));
        if (latitude < 0) northing += 10000000;

        // 100 km square: column letters cycle every 3 zones, row letters are shifted by 5 in even zones.
        int set = (zone - 1) % 6;
        int e = (int) Math.floor(easting);
        int nn = (int) Math.floor(northing);
        String columns = COLUMNS[set % 3];
        char column = columns.charAt(Math.max(0, Math.min(7, e / 100000 - 1)));
        char row = ROWS.charAt((nn / 100000 + (set % 2 == 1 ? 5 : 0)) % 20);

        return String.format("%02d %c %c%c %05d %05d", zone, band, column, row, e % 100000, nn % 100000);
    }
}
