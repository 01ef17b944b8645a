/*
 * Stand-in for AltBeacon's Identifier (org.altbeacon.beacon), an outside library that no registry
 * serves; part of the stand-in for the BLE radio. A beacon id part: a UUID or a number.
 */
package org.altbeacon.beacon;

import java.util.Locale;

public class Identifier {

    /** Lower-case UUID text, or the number in decimal. */
    private final String mValue;

    private Identifier(String value) {
        mValue = value;
    }

    /** Takes a UUID or a decimal number; anything else throws IllegalArgumentException. */
    public static Identifier parse(String text) {
        if (text.contains("-")) {
            return new Identifier(java.util.UUID.fromString(text).toString().toLowerCase(Locale.US));
        }
        return new Identifier(Integer.toString(Integer.parseInt(text)));
    }

    public int toInt() {
        return Integer.parseInt(mValue);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier && ((Identifier) o).mValue.equals(mValue);
    }

    @Override
    public int hashCode() {
        return mValue.hashCode();
    }

    @Override
    public String toString() {
        return mValue;
    }
}
