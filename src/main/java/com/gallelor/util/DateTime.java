package com.gallelor.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds a Date and a Calendar that every constructor sets to the same instant.
 */
public class DateTime {

    /**
     * "hh" is the 12-hour clock, so the "a" marker is what tells morning from afternoon.
     */
    public static final String TIME_FORMAT = "hh:mm a";
    public static final String LOCAL_DATE = "dd-MMM-yyyy";
    public static final String DATE_FORMAT_FOR_DB = "yyyy-MM-dd HH:mm:ss";

    private Date mDate;
    private Calendar mCalendar;

    /**
     * Constructs a default instance with the current time.
     */
    public DateTime() {
        this(new Date());
    }

    /***
     * constructor with Date type
     * @param date
     */
    public DateTime(Date date) {
        mDate = date;
        mCalendar = Calendar.getInstance();
        mCalendar.setTime(mDate);
    }

    /***
     * constructor with Date as String
     * @param pattern
     * @param date
     */
    public DateTime(String pattern, String date) {
        // If parsing fails, mDate stays null while the calendar keeps the current time.
        mCalendar = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            mDate = sdf.parse(date);
            mCalendar.setTime(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Constructs an instance with the specified date and time.
     *
     * @param year   the year
     * @param month  the month, from 0 to 11
     * @param day    the day, from 1 to 31
     * @param hour   the hour, from 0 to 23
     * @param minute the minute, from 0 to 59
     * @param second the second, from 0 to 59
     */
    public DateTime(int year, int month, int day, int hour, int minute, int second) {
        mCalendar = Calendar.getInstance();
        // Calendar.set leaves the milliseconds of the current time in place.
        mCalendar.set(year, month, day, hour, minute, second);
        mDate = mCalendar.getTime();
    }

    /**
     * Constructs an instance with the specified date and time.
     *
     * @param year   the year
     * @param month  the month, from 0 to 11
     * @param day    the day, from 1 to 31
     * @param hour   the hour, from 0 to 23
     * @param minute the minute, from 0 to 59
     */
    public DateTime(int year, int month, int day, int hour, int minute) {
        this(year, month, day, hour, minute, 0);
    }

    /**
     * Constructs an instance with the specified date and time.
     *
     * @param year  the year
     * @param month the month, from 0 to 11
     * @param day   the day, from 1 to 31
     */
    public DateTime(int year, int month, int day) {
        this(year, month, day, 0, 0, 0);
    }

    public Date getDate() {
        return mDate;
    }

    /**
     * @return Calendar
     */
    public Calendar getCalendar() {
        return mCalendar;
    }

    /**
     * @param format
     * @return date
     */
    public String getDateString(String format) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Formats in the default locale.
        return sdf.format(mDate);
    }

    public int getYear() {
        return mCalendar.get(Calendar.YEAR);
    }

    public int getMonthOfYear() {
        return mCalendar.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return mCalendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHourOfDay() {
        return mCalendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinuteOfHour() {
        return mCalendar.get(Calendar.MINUTE);
    }

    public int getSecondOfMinute() {
        return mCalendar.get(Calendar.SECOND);
    }

    /**
     * @param time convert from Miliseccond to date time
     * @return
     */
    public static String convertDateTime(long time) {
        Date date = new Date(time);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        return format.format(date);
    }

    /**
     * @param time convert from Miliseccond to date time
     * @return
     */
    public static String convertTimeFromMilliseccond(long time) {
        Date date = new Date(time);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    /**
     * @param stringDate
     * @param format
     * @return milisecond
     */
    public static long getMilisecond(String stringDate, String format) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        try {
            Date date = sdf.parse(stringDate);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 signals a parse failure or null input.
        return -1;
    }

    /**
     * @param milliseconds
     * @param dateFormat
     * @return
     */
    public static String getDateString(long milliseconds, String dateFormat) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliseconds);
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
            return formatter.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string signals failure.
        return "";
    }

    /**
     * @param inputDate
     * @param inputFormat
     * @param resultFormat
     * @return
     */
    public static String getFormatedDate(String inputDate, String resultFormat, String inputFormat) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
        try {
            Date date = sdf.parse(inputDate);
            // The input is read in English, but the output is written in the default locale.
            sdf = new SimpleDateFormat(resultFormat);
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
