/*
 * Formats and compares timestamps in the pattern yyyy-MM-dd HH:mm:ss.SSS using a Spanish-Colombia
 * locale and the device's time zone. getActualDate builds such a string for now, and
 * getTimeUntilFight takes two such strings and returns their gap in a chosen unit.
 * getFightDayMonthYear rewrites the date part as dd/MM/yyyy. Parse failures are printed as stack
 * traces and not rethrown.
 */
package com.renlenix.combatespaceko.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtil {

    private static final String TAG = "DateUtil";

    public String getActualDate(){

        // The locale sets calendar conventions. The time zone stays the device default.
        Calendar cal = Calendar.getInstance(new Locale("es", "CO"));
        cal.setTime(new Date());

        // getTimeUntilFight parses strings with this same pattern, so the two must stay in step.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",new Locale("es", "CO"));
        String formattedDate = sdf.format(cal.getTime());

        return formattedDate;
    }

    /**
     * The result is fightDate minus actualDate, so it is negative once the fight has passed. For
     * example, a fight 90 minutes ahead gives 5,400,000 ms, and TimeUnit.HOURS turns that into 1.
     */
    public long  getTimeUntilFight(String actualDate,String fightDate,TimeUnit conversion){

        Date actual = null;
        Date fecha = null;
        long diffInMillies = 0;

        SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",new Locale("es", "CO"));

        try {
            actual   =  format.parse(actualDate);
            fecha =format.parse(fightDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Unparseable dates yield a difference of zero
        if (fecha != null) {
            diffInMillies = fecha.getTime() - actual.getTime();
            Log.i(TAG,"diffInMillies " + diffInMillies);
        }
        // TimeUnit.convert truncates toward zero, so 5,400,000 ms becomes 1 hour and not 1.5.
        long diff = conversion.convert(diffInMillies, TimeUnit.MILLISECONDS);

        return diff;
    }


    public String getFightDayMonthYear(String fecha){
        Date fec = null;
        // DateFormat.parse(String) may stop before the end of the text, so a full timestamp also
        // parses here and its time part is ignored.
        SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd",new Locale("es", "CO"));
        try {
            fec = format.parse(fecha);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // An unparseable date is returned as it came
        if (fec == null) {
            return fecha;
        }

        Calendar cal = Calendar.getInstance(new Locale("es", "CO"));
        cal.setTime(fec);

        // Reorders the parsed date into day/month/year with slashes and drops any time of day.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",new Locale("es", "CO"));
        String formattedDate = sdf.format(cal.getTime());

        return formattedDate;
    }


}
