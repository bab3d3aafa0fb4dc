/*
 * Plain JUnit checks of Util's parsing and conversion rules. socketMsgToMap and splitToMap cover
 * device messages and version.inf lines; jsonToArrayListMap returns an empty list on every
 * failure; convPostBody and convGetParam produce URL-encoded bodies. distance gives great-circle
 * metres or kilometres, doubleCut truncates to six decimals, and the null-tolerant conversions
 * turn bad input into empty strings or zero.
 */
package net.elvotro.jinjin.rd_app.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * The pure rules of Util that the device messages, version.inf, the server's JSON and the HTTP
 * bodies rest on. Plain JUnit: none of these needs the Android runtime.
 */
public class UtilTest {

    private final Util util = new Util();

    @Test
    public void socketMsgToMapAndSplitToMap() {
        // The prefix is stripped, fields are split on commas, and spaces around keys and values
        // are trimmed.
        HashMap<String, String> drive = util.socketMsgToMap("<DRIVE LATITUDE=37.5, LONGITUDE=127.0,SPEED=60/>", "<DRIVE ");
        assertEquals(3, drive.size());
        assertEquals("37.5", drive.get("LATITUDE"));
        assertEquals("127.0", drive.get("LONGITUDE"));
        assertEquals("60", drive.get("SPEED"));

        // key/value on the first "=", a field without "=" gets "", nothing after "/>" is read
        HashMap<String, String> settings = util.socketMsgToMap("<SETTINGS SSID = a=b ,MUTE/>TAIL=1", "<SETTINGS ");
        // "SSID = a=b " splits on its first "=" and both sides are trimmed, leaving "a=b".
        assertEquals("a=b", settings.get("SSID"));
        assertEquals("", settings.get("MUTE"));
        assertFalse(settings.containsKey("TAIL"));

        // no "/>": to the end
        assertEquals("300", util.socketMsgToMap("<DB TYPE=1,DIST=300", "<DB ").get("DIST"));

        // version.inf line with its "\r"
        HashMap<String, String> ver = util.splitToMap("TYPE=FW,VER=1.2,FILE=fw.bin\r", ",", "=");
        assertEquals(3, ver.size());
        assertEquals("FW", ver.get("TYPE"));
        assertEquals("1.2", ver.get("VER"));
        // The trailing "\r" of the last field does not end up in the value.
        assertEquals("fw.bin", ver.get("FILE"));
        // separators are text, not patterns
        HashMap<String, String> piped = util.splitToMap("a:1|b:x:y|c", "|", ":");
        assertEquals("1", piped.get("a"));
        // Splitting on the first ":" keeps the later ":" inside the value.
        assertEquals("x:y", piped.get("b"));
        assertEquals("", piped.get("c"));
        // Empty input gives an empty map, not a map with an empty key.
        assertTrue(util.splitToMap("", ",", "=").isEmpty());
    }

    @Test
    public void jsonToArrayListMap() {
        ArrayList<HashMap<String, Object>> list =
                util.jsonToArrayListMap("[{\"type\":\"1\",\"latitude\":37.5,\"note\":null},{\"type\":\"2\"}]");
        assertEquals(2, list.size());
        assertEquals("1", list.get(0).get("type"));
        // Non-string JSON values are kept as their own type, so the test turns 37.5 into text
        // through null2string.
        assertEquals("37.5", util.null2string(list.get(0).get("latitude")));
        assertTrue(list.get(0).containsKey("note"));
        // A JSON null keeps its key, mapped to a null value.
        assertNull(list.get(0).get("note"));
        assertEquals("2", list.get(1).get("type"));

        // An empty array, non-JSON text, a lone object, a truncated array, an empty string and
        // null all give an empty list rather than null or an exception.
        assertTrue(util.jsonToArrayListMap("[]").isEmpty());
        assertTrue(util.jsonToArrayListMap("not json").isEmpty());
        assertTrue(util.jsonToArrayListMap("{\"type\":\"1\"}").isEmpty());
        assertTrue(util.jsonToArrayListMap("[{\"type\":\"1\"},").isEmpty());
        assertTrue(util.jsonToArrayListMap("").isEmpty());
        assertTrue(util.jsonToArrayListMap(null).isEmpty());
    }

    @Test
    public void convPostBodyAndConvGetParam() {
        LinkedList<HashMap<String, Object>> body = new LinkedList<HashMap<String, Object>>();
        body.add(entry("serial", "user 1"));
        body.add(entry("password", "a&b=c?"));
        body.add(entry("name", "홍"));
        body.add(entry("latitude", 37.5));
        body.add(entry("note", null));

        // Pairs follow list order. A space becomes "+", and "&", "=" and "?" are percent-encoded.
        // The Hangul name becomes its three UTF-8 bytes, the number becomes its text, and null
        // becomes an empty value.
        String expected = "serial=user+1&password=a%26b%3Dc%3F&name=%ED%99%8D&latitude=37.5&note=";
        assertEquals(expected, util.convPostBody(body).toString());
        // The GET form is the same string with "?" in front; an empty or null list gives "" with
        // no "?".
        assertEquals("?" + expected, util.convGetParam(body));

        assertEquals("", util.convPostBody(new LinkedList<HashMap<String, Object>>()).toString());
        assertEquals("", util.convGetParam(new LinkedList<HashMap<String, Object>>()));
        assertEquals("", util.convGetParam(null));
    }

    @Test
    public void distance() {
        // One degree of latitude is 6,371,000 m × π / 180 ≈ 111,195 m; the kilometre form is that
        // divided by 1000.
        assertEquals(111195, util.distance(37.0, 127.0, 38.0, 127.0, "meter"), 1);
        assertEquals(111.195, util.distance(37.0, 127.0, 38.0, 127.0, "kilometer"), 0.001);
        // Swapping the two points must give the same distance.
        assertEquals(util.distance(37.0, 127.0, 38.0, 127.0, "meter"),
                util.distance(38.0, 127.0, 37.0, 127.0, "meter"), 1e-6);
        // one degree of longitude on the equator is one degree of the great circle too
        assertEquals(111195, util.distance(0, 0, 0, 1, "meter"), 1);
        assertEquals(0, util.distance(37.5, 127.0, 37.5, 127.0, "meter"), 0);
    }

    @Test
    public void doubleCut() {
        // The value is truncated, not rounded: 37.1234569 keeps 37.123456 where rounding would
        // give 37.123457.
        assertEquals(37.123456, util.doubleCut(37.1234569), 0);
        assertEquals(0.123456, util.doubleCut(0.1234565), 0);
        // A negative value is truncated toward zero in the same way.
        assertEquals(-37.123456, util.doubleCut(-37.1234569), 0);
        // already 6 decimals or fewer: unchanged (no binary rounding down)
        assertEquals(37.123456, util.doubleCut(37.123456), 0);
        assertEquals(0.29, util.doubleCut(0.29), 0);
        assertEquals(127.0, util.doubleCut(127.0), 0);
        assertEquals(0, util.doubleCut(0), 0);
    }

    @Test
    public void nullAndStringConversions() {
        assertEquals("", util.null2string(null));
        assertEquals("12", util.null2string(12));
        assertEquals("", util.null2empty(null));
        assertEquals(" a ", util.null2empty(" a "));

        // A decimal such as "37.5" gives 0 for the integer forms rather than 37.
        for (String bad : new String[]{null, "", "  ", "abc", "12a", "37.5"}) {
            assertEquals(bad, 0, util.null2int(bad));
            assertEquals(bad, 0, util.str2int(bad));
            assertEquals(bad, 0L, util.null2Long(bad));
        }
        // Surrounding spaces are trimmed before parsing.
        assertEquals(42, util.null2int(" 42 "));
        assertEquals(-7, util.str2int("-7"));
        assertEquals(20240101L, util.null2Long("20240101"));
        // A value beyond the int range still parses as a long.
        assertEquals(99999999999L, util.null2Long("99999999999"));

        // "NaN" and "Infinity" give 0 like any other bad input.
        for (String bad : new String[]{null, "", " ", "abc", "1.2.3", "NaN", "Infinity"}) {
            assertEquals(bad, 0, util.null2double(bad), 0);
            assertEquals(bad, 0, util.str2double(bad), 0);
        }
        assertEquals(37.5, util.null2double(" 37.5 "), 0);
        assertEquals(-127.25, util.str2double("-127.25"), 0);
        assertEquals(60, util.str2double("60"), 0);
    }

    /**
     * Each body entry is a one-key map, which is the form convPostBody and convGetParam read.
     */
    private static HashMap<String, Object> entry(String key, Object value) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(key, value);
        return map;
    }
}
