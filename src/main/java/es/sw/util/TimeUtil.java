/*
 * Formats a count of seconds as zero-padded hours and minutes, hours, minutes and seconds, or
 * whole minutes. If formatting throws, it returns an empty string.
 */
package es.sw.util;

import java.util.IllegalFormatException;

public class TimeUtil {

	// time for seconds

	public static String timeFor(int seconds) {
		try {
			// For 3725 seconds: 3725 / 3600 = 1 hour, and (3725 % 3600) / 60 = 125 / 60 = 2
			// minutes, giving "01:02". Leftover seconds are dropped, and hours have no cap, so
			// 90000 gives "25:00".
			int hur = seconds / 3600;
			int min = (seconds % 3600) / 60;
			return String.format("%02d:%02d", hur, min);
		} catch (NullPointerException | IllegalFormatException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	 public static String timeForPatternHHMMSS(int seconds) {
	        try {
	            int hur = seconds / 3600;
	            int min = (seconds % 3600) / 60;
	            // 3725 seconds gives "01:02:05".
	            int sec = seconds % 60;
	            return String.format("%02d:%02d:%02d", hur, min, sec);
	        } catch (NullPointerException | IllegalFormatException e) {
	            e.printStackTrace();
	            return "";
	        }
	    }
	
    public static String minutesFor(int seconds) {
        try {
            // Integer division truncates, so 119 seconds gives "1".
            int min = seconds / 60;
            return String.format("%d", min);
        } catch (NullPointerException | IllegalFormatException e) {
            e.printStackTrace();
            return "";
        }
    }
}
