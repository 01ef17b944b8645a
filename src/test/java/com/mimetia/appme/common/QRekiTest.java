package com.mimetia.appme.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QRekiTest {

    @Test
    public void oldNewYearsDayIsSensho() {
        // Old 1/1: (1 + 1) % 6 = 2 -> 先勝; the next day (1 + 2) % 6 = 3 -> 友引.
        assertEquals("先勝", QReki.RokuYo(2023, 1, 22));
        assertEquals("先勝", QReki.RokuYo(2024, 2, 10));
        assertEquals("友引", QReki.RokuYo(2024, 2, 11));
        assertEquals("先勝", QReki.RokuYo(2025, 1, 29));
    }

    @Test
    public void otherMonthsFollowOldMonthPlusDay() {
        // 2024-06-10 is old 5/5: (5 + 5) % 6 = 4 -> 先負.
        assertEquals("先負", QReki.RokuYo(2024, 6, 10));
        // 2024-12-01 starts old month 11 (the winter-solstice month): (11 + 1) % 6 = 0 -> 大安.
        assertEquals("大安", QReki.RokuYo(2024, 12, 1));
    }

    @Test
    public void leapMonthKeepsPrecedingMonthNumber() {
        // 2023 had a leap 2nd month from 2023-03-22: (2 + 1) % 6 = 3 -> 友引, then 3/1 on
        // 2023-04-20: (3 + 1) % 6 = 4 -> 先負.
        assertEquals("友引", QReki.RokuYo(2023, 3, 22));
        assertEquals("先負", QReki.RokuYo(2023, 4, 20));
    }
}
