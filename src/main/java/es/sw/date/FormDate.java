package es.sw.date;

/**
 * Utility builder to format to string normalized dates returned from date pickers(input fields) in forms
 */

public class FormDate {

    /**
     * @param year values obtained from forms date pickers
     * @param month values obtained from forms date pickers
     * @param day values obtained from forms date pickers
     * @return a valid {@link String} formatted to dd/MM/yyyy
     */
    public final static String fromInput(int year,int month,int day){

        // Zero-pads each part, so (2020, 3, 7) gives "07/03/2020". The month is used exactly as
        // given, with no offset.
        return  String.format("%02d/%02d/%04d",day,month,year);
    }
}
