/*
 * Exercises the static helpers of Utils. They parse and format dd/MM/yyyy dates with optional time
 * and seconds, format numbers with dot grouping and comma decimals, and check calendar days and
 * times. They also compare date strings in either format, check the control characters of NIF,
 * CIF, NIE, NIG and account numbers, validate e-mail addresses and render mixed values and
 * containers. Unparseable input gives null from the parsers; the validators return 0 when the
 * input is valid and another code when it is not.
 */
package cat.gencat.justicia.common.util;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.time.Instant;
import java.util.Collections;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void parsesDates() {
        assertEquals("02/01/2024 10:30", Utils.date2DateTimeString(Utils.string2Date("02/01/2024 10:30")));
        // A date without a time parses to midnight.
        assertEquals("02/01/2024 00:00", Utils.date2DateTimeString(Utils.string2Date("02/01/2024")));
        // string2Date rejects ISO dates, while string2DateGeneral and the comparison helpers
        // accept them.
        assertNull(Utils.string2Date("2024-01-02"));
        assertEquals("02/01/2024 10:30:15", Utils.date2StringWithSeconds(Utils.string2DateWithSeconds("02/01/2024 10:30:15")));
        // The seconds variant needs the seconds, so a string with minutes only gives null.
        assertNull(Utils.string2DateWithSeconds("02/01/2024 10:30"));
        assertEquals(Utils.string2Date("02/01/2024 10:30"), Utils.string2DateGeneral("2024-01-02T10:30"));
        // An explicit offset is honoured: 10:30 at +01:00 is 09:30 UTC.
        assertEquals(Instant.parse("2024-01-02T09:30:00Z"), Utils.string2DateGeneral("2024-01-02T10:30:00.0+01:00").toInstant());
        // The dd-MMM-yyyy form with an English month abbreviation is accepted too.
        assertEquals(Utils.string2Date("02/01/2024 10:30"), Utils.string2DateGeneral("02-Jan-2024 10:30:00"));
        // Day 32 gives null instead of rolling over into February.
        assertNull(Utils.string2DateGeneral("32/01/2024"));
    }

    @Test
    public void formatsDatesAndNumbers() {
        assertEquals("02/01/2024", Utils.date2DateString(Utils.string2Date("02/01/2024 10:30")));
        // The display format groups thousands with dots and shows two decimals after a comma; the
        // edit format gives 1234,5, with no grouping or padding.
        assertEquals("1.234,50", Utils.float2StringConsulta(1234.5f));
        assertEquals("1234,5", Utils.float2StringEdicion(1234.5f));
        // Parsing reads dots as grouping and the comma as the decimal point.
        assertEquals(1234.5f, Utils.string2Float("1.234,5"), 0f);
    }

    @Test
    public void checksDatesTimesAndNumbers() {
        // 2024 is a leap year and 2023 is not, and April has 30 days, so the day must fit the
        // month and year.
        assertTrue(Utils.isData("29/02/2024"));
        assertFalse(Utils.isData("29/02/2023"));
        assertFalse(Utils.isData("31/04/2024"));
        assertTrue(Utils.isHora("23:59"));
        // Hours run from 00 to 23.
        assertFalse(Utils.isHora("24:00"));
        assertTrue(Utils.isNumero("-1,5"));
        // A leading minus is allowed, but a comma must be followed by digits.
        assertFalse(Utils.isNumero("1,"));
        // The range 01/01 to 02/01 includes its end date 02/01, which may be given in ISO form,
        // and excludes 03/01.
        assertTrue(Utils.isDateBetween("02/01/2024", "01/01/2024", "2024-01-02"));
        assertFalse(Utils.isDateBetween("03/01/2024", "01/01/2024", "02/01/2024"));
        assertTrue(Utils.isDateBefore("01/01/2024", "02/01/2024"));
        // A single argument that is not a date gives false, not an exception.
        assertFalse(Utils.isDateBefore("no és una data"));
        assertTrue(Utils.isDateEqual("02/01/2024", "2024-01-02"));
        assertTrue(Utils.isFechaAnterior("01/01/2024", "02/01/2024"));
        assertTrue(Utils.isFechaAnteriorIgual("01/01/2024", "01/01/2024"));
    }

    @Test
    public void validatesDocuments() {
        // 12345678 mod 23 is 14, which selects the letter Z. A wrong letter returns 4, and a
        // seven-digit number returns 1.
        assertEquals(0, Utils.validarNif("12345678Z"));
        assertEquals(4, Utils.validarNif("12345678A"));
        assertEquals(1, Utils.validarNif("1234567Z"));
        assertEquals("Z", Utils.lletraNif("12345678"));
        assertEquals(0, Utils.validarCif("B12345674"));
        assertEquals(0, Utils.validarCif("B1234567D"));
        assertEquals(4, Utils.validarCif("B12345670"));
        assertEquals(2, Utils.validarCif("I12345674"));
        assertEquals(0, Utils.validarDocument("12345678Z"));
        assertEquals(-1, Utils.validarDocument("res"));
        // X counts as 0 and Y as 1: 7654321 and 13141592 both leave 13 mod 23, which selects J.
        assertEquals(0, Utils.validarNie("X7654321J"));
        assertEquals(4, Utils.validarNie("X7654321A"));
        assertEquals(0, Utils.validarDocument("Y3141592J"));
        // With a two-digit year the NIG check returns 7.
        assertEquals(0, Utils.validarNig("08019-43-1-2024-1234567"));
        assertEquals(7, Utils.validarNig("08019-43-1-24-1234567"));
        assertEquals(0, Utils.validarCompteCorrent("2100-0001-12-1234567890"));
        // A two-digit second group returns 3 instead of 0.
        assertEquals(3, Utils.validarCompteCorrent("2100-01-12-1234567890"));
    }

    @Test
    public void validarEmailAcceptsOnlyWellFormedAddresses() {
        // Each of these fails with 1: no dot in the domain, a second @, and an empty part before
        // the @.
        assertEquals(0, Utils.validarEmail("anna.puig@justicia.example.cat"));
        assertEquals(1, Utils.validarEmail("anna.puig@justicia"));
        assertEquals(1, Utils.validarEmail("anna@puig@justicia.cat"));
        assertEquals(1, Utils.validarEmail("@justicia.cat"));
    }

    @Test
    public void toStringRendersPlainValuesAndContainers() {
        // Arguments are concatenated. Collections are rendered in parentheses, arrays in brackets
        // with null written as null, and maps in braces as key:value, with ", " between elements.
        assertEquals("a1", Utils.toString("a", 1));
        assertEquals("(1, 2)[x, null]{k:v}", Utils.toString(asList(1, 2), new Object[] {"x", null},
            Collections.singletonMap("k", "v")));
    }
}
