package formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Labels the overview chart's x axis, whose values are hours of the day from 0 to 24: 0 and 24
 * read "12am", 2 reads "2am", 12 reads "12pm" and 14 reads "2pm".
 */
public class HourAxisValueFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        int hour = Math.round(value) % 24;
        if (hour < 0) {
            hour += 24;
        }
        int clockHour = hour % 12 == 0 ? 12 : hour % 12;
        return clockHour + (hour < 12 ? "am" : "pm");
    }
}
