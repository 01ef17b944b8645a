package com.mimetia.appme.common;

/**
 * Old Japanese lunisolar calendar (旧暦), computed in Japan time (UTC+9), and the rokuyō of a date.
 * A lunar month starts on the JST day of a true new moon (Meeus, Astronomical Algorithms ch. 49);
 * the month holding the winter solstice is month 11 and the month holding the chūki at 330° is
 * month 1 (sun's longitude: Meeus ch. 25, low accuracy). In a span of 13 months between two
 * winter-solstice months the first month without a chūki is a leap month and keeps the number of
 * the month before it.
 */
public class QReki {

    /** Indexed by (old month + old day) % 6. */
    private static final String[] ROKUYO = {"大安", "赤口", "先勝", "友引", "先負", "仏滅"};

    private static final double SYNODIC_MONTH = 29.530588861;
    private static final double JST = 9.0 / 24.0;

    // Periodic terms of the true new moon: coefficient, power of E, multiples of M, M', F, Ω.
    private static final double[][] NEW_MOON_TERMS = {
            {-0.40720, 0, 0, 1, 0, 0}, {0.17241, 1, 1, 0, 0, 0}, {0.01608, 0, 0, 2, 0, 0},
            {0.01039, 0, 0, 0, 2, 0}, {0.00739, 1, -1, 1, 0, 0}, {-0.00514, 1, 1, 1, 0, 0},
            {0.00208, 2, 2, 0, 0, 0}, {-0.00111, 0, 0, 1, -2, 0}, {-0.00057, 0, 0, 1, 2, 0},
            {0.00056, 1, 1, 2, 0, 0}, {-0.00042, 0, 0, 3, 0, 0}, {0.00042, 1, 1, 0, 2, 0},
            {0.00038, 1, 1, 0, -2, 0}, {-0.00024, 1, -1, 2, 0, 0}, {-0.00017, 0, 0, 0, 0, 1},
            {-0.00007, 0, 2, 1, 0, 0}, {0.00004, 0, 0, 2, -2, 0}, {0.00004, 0, 3, 0, 0, 0},
            {0.00003, 0, 1, 1, -2, 0}, {0.00003, 0, 0, 2, 2, 0}, {-0.00003, 0, 1, 1, 2, 0},
            {0.00003, 0, -1, 1, 2, 0}, {-0.00002, 0, -1, 1, -2, 0}, {-0.00002, 0, 1, 3, 0, 0},
            {0.00002, 0, 0, 4, 0, 0}};

    // Planetary arguments A1..A14: coefficient, angle at k = 0, degrees per lunation.
    private static final double[][] PLANETARY_TERMS = {
            {0.000325, 299.77, 0.107408}, {0.000165, 251.88, 0.016321}, {0.000164, 251.83, 26.651886},
            {0.000126, 349.42, 36.412478}, {0.000110, 84.66, 18.206239}, {0.000062, 141.74, 53.303771},
            {0.000060, 207.14, 2.453732}, {0.000056, 154.84, 7.306860}, {0.000047, 34.52, 27.261239},
            {0.000042, 207.19, 0.121824}, {0.000040, 291.34, 1.844379}, {0.000037, 161.72, 24.198154},
            {0.000035, 239.56, 25.513099}, {0.000023, 331.55, 3.592518}};

    /**
     * Returns the rokuyō of the Gregorian date (month 1-based): (old month + old day) % 6 with
     * 0 = 大安, 1 = 赤口, 2 = 先勝, 3 = 友引, 4 = 先負, 5 = 仏滅.
     */
    public static String RokuYo(int year, int month, int day) {
        int[] old = toOldCalendar(year, month, day);
        return ROKUYO[(old[0] + old[1]) % 6];
    }

    /** Returns {old month, old day} of the Gregorian date; a leap month has its preceding month's number. */
    private static int[] toOldCalendar(int year, int month, int day) {
        int date = julianDayNumber(year, month, day);
        int cycleYear = year;
        int k0 = monthElevenNewMoon(cycleYear);
        if (newMoonDay(k0) > date) {
            cycleYear--;
            k0 = monthElevenNewMoon(cycleYear);
        }
        boolean hasLeap = monthElevenNewMoon(cycleYear + 1) - k0 == 13;
        int k = k0;
        int oldMonth = 11;
        boolean leapUsed = false;
        while (newMoonDay(k + 1) <= date) {
            k++;
            if (hasLeap && !leapUsed && !hasChuki(newMoonDay(k), newMoonDay(k + 1))) {
                leapUsed = true;
            } else {
                oldMonth = oldMonth % 12 + 1;
            }
        }
        return new int[]{oldMonth, date - newMoonDay(k) + 1};
    }

    /** Lunation number of the new moon that starts month 11 (the winter-solstice month) of the year. */
    private static int monthElevenNewMoon(int year) {
        int day = julianDayNumber(year, 12, 18);
        while (normalize180(sunLongitudeAtDayStart(day + 1) - 270.0) < 0) {
            day++;
        }
        int k = (int) Math.floor((day - 2451550.09766) / SYNODIC_MONTH) + 1;
        while (newMoonDay(k) > day) {
            k--;
        }
        return k;
    }

    /** Whether a principal term (sun's longitude a multiple of 30°) falls on a JST day in [startDay, endDay). */
    private static boolean hasChuki(int startDay, int endDay) {
        return (int) Math.floor(sunLongitudeAtDayStart(startDay) / 30.0)
                != (int) Math.floor(sunLongitudeAtDayStart(endDay) / 30.0);
    }

    /** JST day (Julian day number) of the true new moon with lunation number k (k = 0 near 2000-01-06). */
    private static int newMoonDay(int k) {
        double t = k / 1236.85;
        double t2 = t * t;
        double jde = 2451550.09766 + SYNODIC_MONTH * k + 0.00015437 * t2 - 0.000000150 * t2 * t
                + 0.00000000073 * t2 * t2;
        double e = 1 - 0.002516 * t - 0.0000074 * t2;
        double m = 2.5534 + 29.10535670 * k - 0.0000014 * t2 - 0.00000011 * t2 * t;
        double mp = 201.5643 + 385.81693528 * k + 0.0107582 * t2 + 0.00001238 * t2 * t
                - 0.000000058 * t2 * t2;
        double f = 160.7108 + 390.67050284 * k - 0.0016118 * t2 - 0.00000227 * t2 * t
                + 0.000000011 * t2 * t2;
        double omega = 124.7746 - 1.56375588 * k + 0.0020672 * t2 + 0.00000215 * t2 * t;
        for (double[] term : NEW_MOON_TERMS) {
            double arg = term[2] * m + term[3] * mp + term[4] * f + term[5] * omega;
            jde += term[0] * Math.pow(e, term[1]) * Math.sin(Math.toRadians(arg));
        }
        for (int i = 0; i < PLANETARY_TERMS.length; i++) {
            double[] term = PLANETARY_TERMS[i];
            double arg = term[1] + term[2] * k - (i == 0 ? 0.009173 * t2 : 0);
            jde += term[0] * Math.sin(Math.toRadians(arg));
        }
        double jdUt = jde - deltaTSeconds(jde) / 86400.0;
        return (int) Math.floor(jdUt + JST + 0.5);
    }

    /** Apparent longitude of the sun in degrees [0, 360) at 00:00 JST of the Julian day number. */
    private static double sunLongitudeAtDayStart(int day) {
        double jdUt = day - 0.5 - JST;
        double t = (jdUt + deltaTSeconds(jdUt) / 86400.0 - 2451545.0) / 36525.0;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        return lambda - 360.0 * Math.floor(lambda / 360.0);
    }

    /** TT - UT in seconds (Espenak & Meeus: polynomial for 1986-2050, long-term parabola otherwise). */
    private static double deltaTSeconds(double jd) {
        double year = 2000.0 + (jd - 2451545.0) / 365.25;
        double t = year - 2000.0;
        if (year >= 2005 && year < 2050) {
            return 62.92 + 0.32217 * t + 0.005589 * t * t;
        }
        if (year >= 1986 && year < 2005) {
            return 63.86 + t * (0.3345 + t * (-0.060374 + t * (0.0017275 + t * (0.000651814
                    + t * 0.00002373599))));
        }
        double u = (year - 1820.0) / 100.0;
        return -20.0 + 32.0 * u * u;
    }

    private static double normalize180(double degrees) {
        return degrees - 360.0 * Math.floor((degrees + 180.0) / 360.0);
    }

    /** Julian day number of a Gregorian date (month 1-based). */
    private static int julianDayNumber(int year, int month, int day) {
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }
}
