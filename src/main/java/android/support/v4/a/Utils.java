package android.support.v4.a;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.jwt.calpol.data.DownloadResult;
import com.jwt.calpol.data.Place;
import com.jwt.calpolireland.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The app's own static helpers: dates and durations, temperatures, text markup and downloads.
 */
public final class Utils {

    /** Places found by the last find-my-nearest search, read by the map and the list. */
    public static ArrayList<Place> mItemsMapData;

    /**
     * 365.25 averages in the leap years, so one year is 31,557,600,000 ms.
     */
    private static final double DAYS_PER_YEAR = 365.25;

    /**
     * Splits a time into two-digit fields: [0] second, [1] minute, [2] hour (24 h), [3] day,
     * [4] month (1-based), [5] year.
     */
    public static String[] getDateArray(long millis) {
        // Uses the default time zone, so the fields are local time.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return new String[] { twoDigits(c.get(Calendar.SECOND)), twoDigits(c.get(Calendar.MINUTE)),
                twoDigits(c.get(Calendar.HOUR_OF_DAY)), twoDigits(c.get(Calendar.DAY_OF_MONTH)),
                twoDigits(c.get(Calendar.MONTH) + 1), String.valueOf(c.get(Calendar.YEAR)) };
    }

    /**
     * Pads only values below 10, so 5 gives "05" and 12 gives "12".
     */
    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static float celsiusToFahrenheit(float celsius, int decimals) {
        // For example, 37.5 °C gives 67.5 + 32 = 99.5 °F.
        return round(celsius * 9f / 5f + 32f, decimals);
    }

    public static float round(float value, int decimals) {
        // The float is widened to double and narrowed again, so the result keeps only float
        // precision.
        return (float) roundDouble(value, decimals);
    }

    public static double roundDouble(double value, int decimals) {
        // With decimals 1, 36.66 becomes 366.6, rounds to 367 and returns 36.7. Math.round takes
        // halves upward.
        double factor = Math.pow(10, decimals);
        return Math.round(value * factor) / factor;
    }

    /** A duration of hours, minutes and seconds in milliseconds. */
    public static long hmsToTimestamp(long hours, long minutes, long seconds) {
        // For example, 1 h 30 min 0 s gives 5,400,000 ms.
        return ((hours * 60 + minutes) * 60 + seconds) * 1000;
    }

    /** A duration of years, months and days in milliseconds, with months of a twelfth of a year. */
    public static long ymdToTimestamp(long years, long months, long days) {
        // A month is 30.4375 days, so 1 month gives 2,629,800,000 ms.
        double totalDays = years * DAYS_PER_YEAR + months * DAYS_PER_YEAR / 12 + days;
        return Math.round(totalDays * 24 * 60 * 60 * 1000);
    }

    /** An age such as "3m" or "6y" in months. */
    public static long getAgeInMonths(String age) {
        String value = age.trim().toLowerCase();
        // The last character is the unit. An empty age throws StringIndexOutOfBoundsException, and
        // a non-numeric one throws NumberFormatException.
        long number = Long.parseLong(value.substring(0, value.length() - 1).trim());
        // Any unit but "y" counts as months, so "6y" gives 72 and "3m" gives 3.
        return value.endsWith("y") ? number * 12 : number;
    }

    /** The lines of a text; the last one is the footer line. */
    public static String[] getInfoText(String text) {
        // split drops trailing empty strings, so a final newline adds no empty footer.
        return text.split("\n");
    }

    /** A format text split into its product line and, where there is one, its notice. */
    public static String[] splitString(String text) {
        // The limit of 2 splits only at the first newline. Further newlines stay in the notice,
        // and text without a newline gives one element.
        return text.split("\n", 2);
    }

    /** Removes both tags from the text and shows it. */
    public static void cleanAndSetTexts(TextView view, String text, String tagA, String tagB) {
        // Every occurrence of each tag is removed, and the tags are matched literally, not as
        // patterns.
        view.setText(text.replace(tagA, "").replace(tagB, ""));
    }

    /** Text between &lt;bold&gt; and &lt;/bold&gt; in bold, without the tags. */
    public static CharSequence getBoldTextFromHtmlTags(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int index = 0;
        while (index < text.length()) {
            int start = text.indexOf("<bold>", index);
            if (start < 0) {
                builder.append(text.substring(index));
                break;
            }
            builder.append(text.substring(index, start));
            int end = text.indexOf("</bold>", start);
            // 6 is the length of "<bold>". A <bold> that is never closed makes the rest of the
            // text bold.
            String bold = end < 0 ? text.substring(start + 6) : text.substring(start + 6, end);
            int spanStart = builder.length();
            builder.append(bold);
            builder.setSpan(new StyleSpan(Typeface.BOLD), spanStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 7 is the length of "</bold>". The index always moves forward, so the loop ends.
            index = end < 0 ? text.length() : end + 7;
        }
        return builder;
    }

    /** The product's pack picture. */
    public static int getProductImageId(int productId) {
        // Only ids 1, 2 and 7 have their own picture. Every other id gets product 10's picture.
        switch (productId) {
            case 1:
                return R.drawable.cp_product_1_package;
            case 2:
                return R.drawable.cp_product_2_package;
            case 7:
                return R.drawable.cp_product_7_package;
            default:
                return R.drawable.cp_product_10_package;
        }
    }

    /** The body of a GET, or null when it fails. */
    public static String downloadText(String url) {
        try {
            // A malformed URL is an IOException and gives null. A scheme other than http or https
            // throws ClassCastException, which leaves this method.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200 gives null, including other 2xx codes.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                return readText(connection.getInputStream());
            } finally {
                // Runs on every path, the early return included.
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A GET that sends If-Modified-Since; the body is empty when not modified or on failure, and
     * the status code 0 when the request fails.
     */
    public static DownloadResult downloadTextOnlyIfModified(String url, String lastModified) {
        DownloadResult result = new DownloadResult();
        result.lastModified = lastModified;
        result.body = "";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // A server that sees no change answers 304, leaving body empty and the passed
                // lastModified in place.
                connection.setRequestProperty("If-Modified-Since", lastModified);
                result.statusCode = connection.getResponseCode();
                if (result.statusCode == HttpURLConnection.HTTP_OK) {
                    // When the header is absent, the passed value is kept, so the result can be
                    // sent back on the next call.
                    String modified = connection.getHeaderField("Last-Modified");
                    if (modified != null) {
                        result.lastModified = modified;
                    }
                    result.body = readText(connection.getInputStream());
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // If reading the body fails after a 200, lastModified may already hold the new header
            // while the status becomes 0.
            result.statusCode = 0;
        }
        return result;
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Always decoded as UTF-8, whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
