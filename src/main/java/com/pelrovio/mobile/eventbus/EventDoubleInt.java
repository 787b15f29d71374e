package com.pelrovio.mobile.eventbus;

/**
 * Event carrying a year and a month (moon, 1 to 12), chosen in the pay record picker.
 */
public class EventDoubleInt {

    private int year;
    private int moon;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMoon() {
        return moon;
    }

    public void setMoon(int moon) {
        // Stored as given; nothing here checks the 1 to 12 range.
        this.moon = moon;
    }
}
