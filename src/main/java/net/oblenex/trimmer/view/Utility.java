/*
 * Static helpers that convert dp to pixels, apply bundled Roboto fonts to text views, and format
 * file sizes and durations as display strings.
 */
package net.oblenex.trimmer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class Utility {

    /**
     * Publisher name that the activities use in store searches.
     */
    public static final String DEV_ACC_NAME = "Example Publisher";

    /**
     * Convert Dp to Pixel
     */
    public static int dpToPx(Context context, int dp){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Multiplies by the display density and truncates: 10 dp at density 2.75 gives 27 px.
        return (int) (dp * displayMetrics.density);
    }

    public static void setFont(Activity mContext, TextView tv) {
        // A new Typeface is loaded from assets on each call; createFromAsset throws if the font
        // file is not in the APK's assets.
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/ROBOTO-MEDIUM.TTF");
        tv.setTypeface(typeFace);
    }

    public static void setHeaderFont(Context mContext, TextView tv) {
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/ROBOTO-BLACK.TTF");
        tv.setTypeface(typeFace);
    }

    public static void setFont(Context mContext, TextView tvFileSize) {
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/ROBOTO-MEDIUM.TTF");
        tvFileSize.setTypeface(typeFace);
    }

    public static String readableFileSize(long size) {
        String s;
        // Sizes of zero or below give "0" with no unit.
        if(size <= 0){
            s = "0";
        }else{
            String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
            // The unit index is the base-1024 log of the size, truncated: 1,536,000 bytes gives
            // about 2.05, so index 2 ("MB"), and 1,536,000 / 1024² ≈ 1.46 prints as "1.5 MB".
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            s = new DecimalFormat("#,##0.#").format(size
                    / Math.pow(1024, digitGroups))
                    + " " + units[digitGroups];
        }
        return s;
    }

    public static String getDurationBreakdown(long millis) {
        if(millis < 0)
            throw new IllegalArgumentException("Duration must be greater than zero!");
        // Splits the time into hours, minutes and seconds, subtracting each part before taking the
        // next. For example, 3,725,000 ms gives "1:2:5". 5,000 ms gives "00:5", because hours are
        // left out when zero and zero minutes are written as "00".
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        millis -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        millis -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        StringBuilder sb = new StringBuilder(64);
        if(hours != 0){
            sb.append(hours);
            sb.append(":");
        }
        if(minutes == 0){
            sb.append(minutes+"0");
        }else {
            sb.append(minutes);
        }
        sb.append(":");
        sb.append(seconds);
        return(sb.toString());
    }
}
