/*
 * Plain holder for a year, a month and a day plus a leap flag.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.datelib.model;

public class Lunar
{
    public int lunarYear;
    public int lunarMonth;
    public int lunarDay;
    public boolean isLeap;
}
