/*
 * Pins down DateUtil on typed and server dates. A date is valid only if it formats back to the
 * same text, and convert turns text it cannot parse into an empty string.
 */
package es.sw.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void examDateIsValidOnlyWhenItFormatsBackToTheSameText() {
        assertTrue(DateUtil.isValidDate("14/06/2025", DatePatterns.DD_MM_YYYY));
        assertTrue(DateUtil.isInvalidDate("31/02/2025", DatePatterns.DD_MM_YYYY));
        // Unpadded day and month format back padded, so the text differs and the date counts as
        // invalid.
        assertTrue(DateUtil.isInvalidDate("1/2/2025", DatePatterns.DD_MM_YYYY));
        assertFalse(DateUtil.isValidDate("2025-06-14", DatePatterns.DD_MM_YYYY));
    }

    @Test
    public void serverDatesAreShownDayFirstAndBadInputGivesEmptyText() {
        assertEquals("14/06/2025", DateUtil.convert("2025-06-14", DatePatterns.YYYY_MM_DD, DatePatterns.DD_MM_YYYY));
        assertEquals("", DateUtil.convert("junio", DatePatterns.YYYY_MM_DD, DatePatterns.DD_MM_YYYY));
    }
}
