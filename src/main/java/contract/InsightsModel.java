package contract;

import java.util.ArrayList;

/**
 * What the earnings-insights tab asks of its presenter: the shown week and its series.
 */
public interface InsightsModel {

    /**
     * Amounts in cents, one per day of the shown week.
     */
    ArrayList<Integer> getAmountSeries();

    /**
     * Transaction counts, one per day of the shown week.
     */
    ArrayList<Integer> getCountSeries();

    /**
     * Day-of-month numbers ("dd") of the shown week.
     */
    ArrayList<String> getWeekDayNumbers();

    /**
     * Short weekday names ("EE") of the shown week.
     */
    ArrayList<String> getWeekDayNames();

    String[] getAmountLabels();

    String[] getCountLabels();

    ArrayList<Float> getAmountPercents();

    ArrayList<Float> getCountPercents();

    String getTodayDate();

    String getTodayWeekDay();

    /**
     * The oldest week that can be shown, as the date range text shows it.
     */
    String getMaxWeekWindow();

    /**
     * The week ending today, as the date range text shows it.
     */
    String getThisWeekWindow();

    /**
     * Moves the shown week by change days and loads it.
     */
    void shiftWeek(int change, boolean setToLastDay);
}
