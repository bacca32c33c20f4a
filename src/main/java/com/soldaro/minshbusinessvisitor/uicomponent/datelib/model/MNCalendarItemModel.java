/*
 * Mutable pair of a Date and a Lunar value for one calendar item; the no-argument constructor
 * leaves both fields null until the setters fill them in.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.datelib.model;

import java.util.Date;

public class MNCalendarItemModel
{

    public MNCalendarItemModel()
    {
    }

    public MNCalendarItemModel(Date date, Lunar lunar)
    {
        mDate = date;
        mLunar = lunar;
    }

    private Date mDate;
    private Lunar mLunar;

    public Date getDate()
    {
        return mDate;
    }

    public void setDate(Date date)
    {
        mDate = date;
    }

    public Lunar getLunar()
    {
        return mLunar;
    }

    public void setLunar(Lunar lunar)
    {
        mLunar = lunar;
    }
}
