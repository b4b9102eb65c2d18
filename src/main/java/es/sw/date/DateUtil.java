package es.sw.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Utility methods to {@link Date} and its parsing
 */

public class DateUtil {

    /**
     * Checks if the date contained into a string is real, non error.
     *
     * @param dateToValidate The input {@link String}
     * @param dateFormat     The {@link String} defining the {@link DatePatterns}
     *                       to use when validating the given date value.
     * @return true if the value parses with the given format and formats back to the same text
     */
    public static boolean isValidDate(String dateToValidate, String dateFormat) {

        // A new formatter on each call, since SimpleDateFormat is not thread-safe. Only
        // ParseException is caught below, so a bad pattern still throws.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = null;

        //check format.
        try {

            date = sdf.parse(dateToValidate);
            // rejects values the lenient parser accepts but normalizes to another date
            if (!dateToValidate.equals(sdf.format(date))) {
                // With dd/MM/yyyy, "31/02/2020" parses to 02/03/2020, and "1/2/2020" formats back
                // as "01/02/2020". Both fail the round trip and are reported invalid.
                date = null;
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        // Null means parsing failed or the formatted text differed from the input.
        return date != null;
    }


    public static boolean isInvalidDate(String dateToValidate, String dateFormat) {

        return !isValidDate(dateToValidate, dateFormat);
    }


    /**
     * @param outDateFormat format according to {@link java.text.SimpleDateFormat} to get the representation of the current Date.
     * @return {@link String} The representation of the current Date using the outDateFormat pattern, empty string if there was an error converting the Date
     */
    public static String now(String outDateFormat) {

        // Calendar.getInstance uses the default time zone and locale.
        final Calendar c = Calendar.getInstance();

        try {

            // A null pattern throws NullPointerException and a malformed one throws
            // IllegalArgumentException. Both give "" instead of propagating.
            return new SimpleDateFormat(outDateFormat).format(c.getTime());
        } catch (NullPointerException | IllegalArgumentException e) {

            e.printStackTrace();
            return "";
        }
    }


    /* Creates a new Date() with the given inDate and converts it into an expected format */

    /**
     * @param inDate    String with valid data according to inFormat.
     * @param inFormat  format according to {@link java.text.SimpleDateFormat} to get a {@link Date} from the inDate.
     * @param outFormat format according to {@link java.text.SimpleDateFormat} to get the representation of the Date obtained from inDate according to inFormat.
     * @return {@link String} The representation of the date from inDate according to inFormat using the pattern outFormat. If there was an error converting the inDate, it returns empty string
     */
    public static String convert(String inDate, String inFormat, String outFormat) {

        // Stays empty unless both parse and format succeed, so failures never throw out of this
        // method.
        String formattedDate = "";
        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat(inFormat);
            // Unlike isValidDate there is no round-trip check. Lenient parsing turns "32/01/2020"
            // into 01/02/2020, and trailing text after a match is ignored.
            Date date = dateFormat.parse(inDate);

            dateFormat = new SimpleDateFormat(outFormat);
            formattedDate = dateFormat.format(date);
        } catch (NullPointerException | IllegalArgumentException | ParseException e) {

            e.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * @param inDate String with the valid date expressed in the provided inFormat
     * @param inFormat {@link String} defining the {@link java.text.SimpleDateFormat} used to parse the provided date
     * @return a {@link Date} that represents the provided date by inDate
     * @throws CannotReadDateException if the date cannot be parsed with the given format
     */
    public static Date date(String inDate, String inFormat) throws CannotReadDateException {

        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat(inFormat);
            return dateFormat.parse(inDate);
        } catch (NullPointerException | IllegalArgumentException | ParseException e) {

            e.printStackTrace();
        }

        // Reached only when one of the caught exceptions left the try without returning.
        throw new CannotReadDateException();
    }

}
