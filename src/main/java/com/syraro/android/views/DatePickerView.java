/*
 * Keeps a year/month/day selection in currentCalendar, within a fixed range of 1950-01-01 to
 * 2020-12-31, and shows it on three WheelViews inflated from a layout. Picking a year clamps the
 * day and rebuilds the month list. The day list is rebuilt 100 ms later, and that rebuild reports
 * the date through OnChangeListener. Picking a month clamps the day and rebuilds the days at once.
 * Picking a day sets it and reports directly. The years, months and days lists are the same
 * objects given to the wheels and searched by setTime.
 */
package com.syraro.android.views;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.syraro.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.syraro.android.utils.DebugLog;

/**
 * 日期选择控件
 */

public class DatePickerView extends FrameLayout {

    /**
     * List entries use months 1–12, while Calendar.MONTH is zero-based, hence the ±1 wherever the
     * two meet.
     */
    private static final int MONTHS_IN_YEAR = 12;
    private static final int MIN_HOUR = 0;
    private static final int MAX_HOUR = 23;
    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;

    //Holds Calendar instance of the currently displayed date.
    private Calendar currentCalendar;

    //Holds Calendar instances of the minimum and maximum date supported by this control.
    private Calendar minCalendar, maxCalendar;
    //Holds minimum and maximum value of supported by the control year, month, day
    private int minYear, minMonth, minDay, maxYear, maxMonth, maxDay;

    //Holds the information on which parts of the control are scrollable or not
    private boolean yearScrollable, monthScrollable, dayScrollable;

    WheelView yearWheel, monthWheel, dayWheel;
    /**
     * The populate methods clear and refill these lists in place before handing them back to the
     * wheels.
     */
    private ArrayList<String> years, months, days;

    OnChangeListener changeListener;

    public interface OnChangeListener {
        void onChange(Date date);
    }

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);

    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View view = inflate(context, R.layout.date_time_picker, this);

        currentCalendar = Calendar.getInstance();

        currentCalendar.setTime(new Date(System.currentTimeMillis()));
        minCalendar = Calendar.getInstance();
        maxCalendar = Calendar.getInstance();
        // If parsing fails, the stack trace is printed and the min and max calendars keep the
        // current time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);//设置日期格式
        try {
            minCalendar.setTime(df.parse("1950-01-01 00:00"));// 定义最小日期
            maxCalendar.setTime(df.parse("2020-12-31 00:00"));// 最大日期
        } catch (ParseException e) {
            e.printStackTrace();
        }
        minYear = minCalendar.get(Calendar.YEAR);
        minMonth = minCalendar.get(Calendar.MONTH) + 1;
        minDay = minCalendar.get(Calendar.DAY_OF_MONTH);

        maxYear = maxCalendar.get(Calendar.YEAR);
        maxMonth = maxCalendar.get(Calendar.MONTH) + 1;
        maxDay = maxCalendar.get(Calendar.DAY_OF_MONTH);

        // Months scroll only when both bounds share a year, and days only when they also share a
        // month. With 1950 and 2020, only yearScrollable is true.
        yearScrollable = minYear != maxYear;
        monthScrollable = (!yearScrollable && (minMonth != maxMonth));
        dayScrollable = (!monthScrollable && (minDay != maxDay));

        // The selection starts at the minimum date, not at today.
        currentCalendar.setTime(minCalendar.getTime());

        yearWheel = view.findViewById(R.id.year_wheel);
        monthWheel = view.findViewById(R.id.month_wheel);
        dayWheel = view.findViewById(R.id.day_wheel);

        yearWheel.setOnSelectListener(new WheelView.SelectListener() {
            @Override
            public void onSelected(String text) {
                // Setting day 1 before changing the year keeps the Calendar from rolling into the
                // next month. The old day is then restored or cut to the month's length: Feb 29,
                // 2000 becomes Feb 28 in 2001.
                int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
                currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
                currentCalendar.set(Calendar.YEAR,Integer.parseInt(text));

                int max = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                if (currentDay > max) {
                    currentCalendar.set(Calendar.DAY_OF_MONTH, max);
                } else {
                    currentCalendar.set(Calendar.DAY_OF_MONTH, currentDay);
                }
                populateMonths();
            }
        });

        monthWheel.setOnSelectListener(new WheelView.SelectListener() {
            @Override
            public void onSelected(String text) {
                // Text such as "02" becomes 1, the zero-based value Calendar.MONTH needs; the same
                // day clamp applies, so Jan 31 becomes Feb 28 in 2019.
                int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
                currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
                currentCalendar.set(Calendar.MONTH,Integer.parseInt(text) - 1);

                int max = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                if (currentDay > max) {
                    currentCalendar.set(Calendar.DAY_OF_MONTH, max);
                } else {
                    currentCalendar.set(Calendar.DAY_OF_MONTH, currentDay);
                }
                populateDays();
            }
        });

        dayWheel.setOnSelectListener(new WheelView.SelectListener() {
            @Override
            public void onSelected(String text) {
                // A day pick changes no lists; it only updates the calendar and reports the new
                // date.
                currentCalendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(text));
                if (changeListener!=null){
                    changeListener.onChange(currentCalendar.getTime());
                }
            }
        });

        if(years == null)
        {
            years = new ArrayList<String>();
        }
        if(months == null)
        {
            months = new ArrayList<String>();
        }
        if(days == null)
        {
            days = new ArrayList<String>();
        }
        years.clear();
        months.clear();
        days.clear();


        //Load the lists based on the scrollable flags determined earlier
        if(yearScrollable){
            // Month and day lists are built for the minimum year and month: for 1950-01-01 that
            // gives months 01–12 and days 01–31.
            for (int year = minYear; year <= maxYear; year++) {
                years.add(String.valueOf(year));
            }
            for (int month = minMonth; month <= MONTHS_IN_YEAR; month++) {
                months.add(formatTwoDigits(month));
            }

            for (int day = minDay; day <= minCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {

                days.add(formatTwoDigits(day));
            }

        }
        else if(monthScrollable){

            years.add(String.valueOf(minYear));

            for (int month = minMonth; month <= maxMonth; month++) {
                months.add(formatTwoDigits(month));
            }
            for (int day = minDay; day <= minCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
                days.add(formatTwoDigits(day));
            }

        }
        else if(dayScrollable){

            // Only the day wheel gets more than one entry here.
            years.add(String.valueOf(minYear));

            months.add(formatTwoDigits(minMonth));

            for (int day = minDay; day <= maxDay; day++) {
                days.add(formatTwoDigits(day));
            }
        }
        yearWheel.setData(years);
        monthWheel.setData(months);
        dayWheel.setData(days);

        // Initial selections are fixed wheel indices. Wheels with a single entry are then made
        // non-scrollable.
        yearWheel.setSelected(54);
        monthWheel.setSelected(9);
        dayWheel.setSelected(9);

        yearWheel.setCanScroll(years.size()>1);
        monthWheel.setCanScroll(months.size()>1);
        dayWheel.setCanScroll(days.size()>1);

        yearWheel.notifySelected();
        monthWheel.notifySelected();
        dayWheel.notifySelected();

        DebugLog.logValue(getTime());

    }

    private void populateDays() {

        days.clear();
        int y = currentCalendar.get(Calendar.YEAR);
        int m = currentCalendar.get(Calendar.MONTH) + 1;
        int d = currentCalendar.get(Calendar.DAY_OF_MONTH);

        // The minimum month starts at minDay, the maximum month ends at maxDay, and any other
        // month lists 1 to its actual length.
        if (y == minYear && m == minMonth) {
            for (int day = minDay; day <= currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
                days.add(formatTwoDigits(day));
            }
        } else if (y == maxYear && m == maxMonth) {
            for (int day = 1; day <= maxDay; day++) {
                days.add(formatTwoDigits(day));
            }
        } else {
            for (int day = 1; day <= currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
                days.add(formatTwoDigits(day));
            }
        }

        // If the kept day exceeds the entry count, the last entry is chosen: day 31 with 30
        // entries selects index 29.
        if(d>days.size())d = days.size();

        dayWheel.setData(days);
        dayWheel.setSelected(d-1);

        animateView(dayWheel);

        if (changeListener != null) {
            changeListener.onChange(currentCalendar.getTime());
        }

    }

    /**
     * Pads single digits so list entries are two characters: 5 gives "05", 12 gives "12".
     */
    private String formatTwoDigits(int value) {
        return value < 10 ? "0" + String.valueOf(value) : String.valueOf(value);
    }

    private void populateMonths() {

        months.clear();
        int selectedYear = currentCalendar.get(Calendar.YEAR);

        if (selectedYear == minYear) {
            for (int month = minMonth; month <= MONTHS_IN_YEAR; month++) {
                months.add(formatTwoDigits(month));
            }
        } else if (selectedYear == maxYear) {
            for (int month = 1; month <= maxMonth; month++) {
                months.add(formatTwoDigits(month));
            }
        } else {
            for (int month = 1; month <= MONTHS_IN_YEAR; month++) {
                months.add(formatTwoDigits(month));
            }
        }
        monthWheel.setData(months);
        // The zero-based month is used directly as the list index.
        monthWheel.setSelected(currentCalendar.get(Calendar.MONTH));

        animateView(monthWheel);

        // The day list is rebuilt 100 ms later on monthWheel's handler, so after a year change
        // onChange arrives only then.
        monthWheel.postDelayed(new Runnable() {
            @Override
            public void run() {
                populateDays();
            }
        }, 100);

    }


    /**
     * Returns the Date held by currentCalendar at the time of the call.
     */
    public Date getTime(){
        return currentCalendar.getTime();
    }

    public void setOnChangeListener(OnChangeListener changeListener){

        this.changeListener = changeListener;

    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss", for example "2003-05-06 12:00:00", or throws ParseException.
     * The text is parsed and its fields are read in the default zone. A value missing from a
     * wheel's list leaves that wheel unchanged.
     */
    public void setTime(String time) throws ParseException {
        DebugLog.logValue(time);

        // This pattern includes seconds, unlike the constructor's pattern, and uses the default
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse(time);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);


        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DAY_OF_MONTH);

        DebugLog.logValue(y+"  "+m+"  "+d);

        // Entries are parsed back to ints, so "05" matches 5. Years are applied first, then
        // months, then days.
        for(int i=0; i<years.size(); i++)
        {
            if(Integer.valueOf(years.get(i))==y){

                DebugLog.logValue("    "+i);

                yearWheel.setSelected(i);
                yearWheel.notifySelected();
            }
        }

        for(int i=0; i<months.size(); i++)
        {
            if(Integer.valueOf(months.get(i))==m){

                DebugLog.logValue("    "+i);

                monthWheel.setSelected(i);
                monthWheel.notifySelected();

            }
        }

        for(int i=0; i<days.size(); i++)
        {
            if(Integer.valueOf(days.get(i))==d){

                DebugLog.logValue("    "+i);


                dayWheel.setSelected(i);
                dayWheel.notifySelected();

            }
        }

        DebugLog.logValue(getTime());

    }


    /**
     * Over 200 ms the view fades out and back in, while growing to 1.3× and back on both axes.
     */
    private void animateView(View view)
    {
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha",1,0,1);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX",1,1.3f,1);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY",1,1.3f,1);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,alpha,scaleX,scaleY);
        animator.setDuration(200);
        animator.start();
    }
}
