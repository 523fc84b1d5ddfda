/*
 * Renders a date, a time or both as label text, either with one of five fixed modes or with a
 * caller-supplied DateFormat. A null date means "now", so such labels track the clock through the
 * timer callbacks, which re-render on minute boundaries. The shared static formats are derived
 * from the user locale's own patterns and rebuilt lazily whenever that locale object changes. Any
 * text set from outside freezes the automatic text from then on.
 */
package sage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * A text component that displays a date and/or time in one of several formats (or a custom
 * format). While its timer runs the text is refreshed on each minute boundary.
 */
public class DateLabel extends TextComponent
{
    private static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;

    private static DateFormat timeFormat;
    private static DateFormat shortDateFormat;
    private static DateFormat dateTimeFormat;

    /**
     * Shows only the time when d falls on today's calendar day and year, otherwise date plus time;
     * e.g. a date yesterday at 9:05 uses dateTimeFormat, while one today at 9:05 uses timeFormat.
     */
    public static String formatRelative(Date d)
    {
        String rv;
        initFormats();

        // A fresh calendar starts at the current time, so today and thisYear are read before
        // setTime moves it to d.
        Calendar cal = new GregorianCalendar();
        int today = cal.get(Calendar.DAY_OF_YEAR);
        int thisYear = cal.get(Calendar.YEAR);
        cal.setTime(d);
        if (today == cal.get(Calendar.DAY_OF_YEAR) && thisYear == cal.get(Calendar.YEAR))
            rv = timeFormat.format(d);
        else
            rv = dateTimeFormat.format(d);

        return rv;
    }

    private static Locale formatLocale;

    /**
     * Builds the shared formats once at class load so formatRelative can use them before any label
     * exists.
     */
    static
    {
        initFormats();
    }

    private static void initFormats()
    {
        // Identity check on the locale object: the formats are rebuilt only when a different
        // Locale instance is installed, and the first call always builds them because formatLocale
        // starts out null.
        if (formatLocale == Sage.userLocale) // re-initialize for language changes
            return;
        // Get a short format time (not the seconds parameters though)
        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Sage.userLocale);
        if (timeFormat instanceof SimpleDateFormat)
        {
            String pat = ((SimpleDateFormat) timeFormat).toPattern();

            // Drops the space before the AM/PM marker, e.g. "h:mm a" becomes "h:mma".
            if (pat.endsWith(" a"))
                timeFormat = new SimpleDateFormat(pat.substring(0, pat.length() - 2) + "a", Sage.userLocale);
        }
        // Fallback formats; they stay in use if deriving the locale's own pattern below throws.
        shortDateFormat = new SimpleDateFormat("EEE M/d", Sage.userLocale);
        dateTimeFormat = new SimpleDateFormat("EEE M/d h:mma", Sage.userLocale);
        try
        {
            String orgPat = ((SimpleDateFormat) DateFormat.getDateInstance(
                    DateFormat.FULL, Sage.userLocale)).toPattern();
            String datePat = orgPat;
            // Use the short form of the day name
            datePat = Pattern.compile("E+").matcher(datePat).replaceAll("EEE");
            // Use abbreviated month names
            datePat = Pattern.compile("M+").matcher(datePat).replaceAll("MMM");
            // Strip the year along with its surrounding separators
            datePat = Pattern.compile("[\\W&&[^\\']]*y+\\W*").matcher(datePat).replaceAll("");
            // If the pattern ends in a quoted literal, cut it off at that literal's opening quote
            if (datePat.charAt(datePat.length() - 1) == '\'')
            {
                // Searches from the second-to-last character so that the closing quote itself is
                // not found; e.g. "EEE d 'x'" becomes "EEE d".
                int openingQuote = datePat.lastIndexOf('\'', datePat.length() - 2);
                if (openingQuote != -1)
                    datePat = datePat.substring(0, openingQuote).trim();
            }
            // An empty datePat makes charAt above throw, and a non-SimpleDateFormat locale format
            // fails the casts; either way the catch below keeps any fallback that has not yet been
            // replaced.
            if (Sage.DBG) System.out.println("DatePat=" + datePat + " orgPat=" + orgPat);
            shortDateFormat = new SimpleDateFormat(datePat, Sage.userLocale);
            dateTimeFormat = new SimpleDateFormat(datePat + " " +
                    ((SimpleDateFormat) timeFormat).toPattern(), Sage.userLocale);
        } catch (Exception e)
        {
            System.out.println("DateFormat init error:" + e);
            e.printStackTrace();
        }
        // Recorded even after a failure, so a failing locale is not retried on every call.
        formatLocale = Sage.userLocale;
    }

    public DateLabel(SageContainer r, int mode)
    {
        this(r, mode, null, null);
    }

    public DateLabel(SageContainer r, int mode, Date date)
    {
        this(r, mode, date, null);
    }

    public DateLabel(SageContainer r, int mode, MetaFont font)
    {
        this(r, mode, null, font);
    }

    /**
     * With a null date the label shows the current time; the text is computed immediately.
     */
    public DateLabel(SageContainer r, int mode, Date date, MetaFont mf)
    {
        super(r, null, mf);
        this.date = date;
        this.mode = mode;
        updateText();
    }

    /**
     * customFormat takes precedence over mode, which stays 0 here.
     */
    public DateLabel(SageContainer r, DateFormat myFormat, Date date, MetaFont mf)
    {
        super(r, null, mf);
        this.date = date;
        this.customFormat = myFormat;
        updateText();
    }

    public void setDate(Date newDate)
    {
        date = newDate;
        updateText();
    }

    public long getDateMillis()
    {
        // A null date stands for the current time, matching what updateText displays.
        return (date == null) ? Sage.time() : date.getTime();
    }

    /**
     * The first timer call starts the minute-aligned updates; after that tick reschedules itself.
     * For example, when Sage.time() % 60000 is 15000, the next run is at eventTime + 45000.
     */
    protected void onTimer()
    {
        if (!timerScheduled)
        {
            timerScheduled = true;
            // Schedule the next update on the next minute boundary
            timerQueue.schedule(this, Sage.eventTime() + 60L * 1000 - (Sage.time() % (60L * 1000)));
        }
        updateText();
        super.onTimer();
    }

    /**
     * When the owner is an inactive ParentNode, nothing is redrawn, but the next tick is still
     * scheduled.
     */
    public void tick(long when)
    {
        if (!(ownerNode instanceof ParentNode) || ((ParentNode) ownerNode).isActive())
        {
            // updateText ignores edited labels, so an edited label can only be refreshed by having
            // its owning node rebuild it.
            if (userEdited && (ownerNode instanceof ParentNode))
            {
                ((ParentNode) ownerNode).markDirty(true);
                ((ParentNode) ownerNode).refresh(false, true);
            } else
            {
                updateText();
            }
        }
        // Schedule the next update on the next minute boundary
        timerQueue.schedule(this, Sage.eventTime() + 60L * 1000 - (Sage.time() % (60L * 1000)));
    }

    /**
     * Marks the text as user-set, which stops updateText from overwriting it.
     */
    public boolean setText(String s)
    {
        userEdited = true;
        return super.setText(s);
    }

    private void updateText()
    {
        // Text set through setText wins over the formatted date for the life of the label.
        if (userEdited)
            return;
        initFormats();
        Date displayDate = (date == null) ? new Date(Sage.time()) : date;
        // The internal writes go through super.setText so that they do not set userEdited.
        if (customFormat != null)
            super.setText(customFormat.format(displayDate));
        else if (mode == MODE_TIME)
            super.setText(timeFormat.format(displayDate));
        else if (mode == MODE_SMART)
        {
            super.setText(formatRelative(displayDate));
        } else if (mode == MODE_DATE)
            super.setText(shortDateFormat.format(displayDate));
        else if (mode == MODE_DATE_TIME)
            super.setText(shortDateFormat.format(displayDate) +
                    ' ' + timeFormat.format(displayDate));
        else if (mode == MODE_TIME_DATE)
            super.setText(timeFormat.format(displayDate) + ' '
                    + shortDateFormat.format(displayDate));
        else
            super.setText(dateTimeFormat.format(displayDate));
    }

    public static final int MODE_TIME = 1;
    public static final int MODE_DATE = 2;
    public static final int MODE_DATE_TIME = 3;
    public static final int MODE_TIME_DATE = 4;
    // Only the time for today's date, otherwise date and time
    public static final int MODE_SMART = 5;
    private int mode;

    protected Date date;
    private DateFormat customFormat;

    /**
     * Set only by setText and never cleared.
     */
    private boolean userEdited;
}
