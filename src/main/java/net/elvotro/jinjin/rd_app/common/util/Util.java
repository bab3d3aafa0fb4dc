/*
 * Stateless helpers that screens create with new Util() and call directly: view lookups with
 * casts, activity starts without transition animation, toasts and vibration, string preferences in
 * one private file, text-to-number conversion that falls back to 0, truncation and haversine
 * distance, parsing of device messages, key/value text and JSON arrays into maps, URL-encoded form
 * and query strings, reading a text file from the app's data folder, and date strings. The class
 * has no instance fields, so no call depends on an earlier one; preferences and the data folder
 * are reached through the given Context or AppConfig.
 */
package net.elvotro.jinjin.rd_app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.Constants;
import net.elvotro.jinjin.rd_app.view.Intro;
import net.elvotro.jinjin.rd_app.view.dialog.CommonToast;

/**
 * 공통 유틸
 */
public class Util {

    /** The app's one private preferences file. */
    private static final String PREF_NAME = "RD_PREF";

    /** Earth radius in metres, for distance. */
    private static final double EARTH_RADIUS_M = 6371000d;

    // ---------------------------------------------------------------------------------------------
    //  View
    // ---------------------------------------------------------------------------------------------
    public View getView(Activity act, int id) {
        // findViewById returns null when no view has the id; the typed getters below cast that
        // same result, so a view of another type throws ClassCastException.
        return act.findViewById(id);
    }

    public View getView(View view, int id) {
        return view.findViewById(id);
    }

    public TextView getTextView(Activity act, int id) {
        return (TextView) act.findViewById(id);
    }

    public TextView getTextView(View view, int id) {
        return (TextView) view.findViewById(id);
    }

    public ImageView getImageView(Activity act, int id) {
        return (ImageView) act.findViewById(id);
    }

    public EditText getEditText(Activity act, int id) {
        return (EditText) act.findViewById(id);
    }

    /**
     * The id must find an EditText, because getText is called on the lookup result directly.
     */
    public String getEditTextVal(Activity act, int id) {
        return getEditText(act, id).getText().toString();
    }

    public LinearLayout getLinearLayout(Activity act, int id) {
        return (LinearLayout) act.findViewById(id);
    }

    public void setKeyboardHide(Activity act, View view) {
        // The window token of any view in the window works; flag 0 hides the keyboard however it
        // was shown.
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sets the drawable resource named name.
     */
    public void setImage(Activity act, String name, ImageView iv) {
        // getIdentifier returns 0 when the package has no drawable of that name, which happens for
        // example when the name includes a file extension.
        int resId = act.getResources().getIdentifier(name, "drawable", act.getPackageName());
        iv.setImageResource(resId);
    }

    public float getDisplayScale(Activity act) {
        // Factor from dp to px: at density 2.0, 8 dp becomes 16 px, the same conversion SeekArc
        // applies to its stroke.
        return act.getResources().getDisplayMetrics().density;
    }

    public String getMyDisplayHeight(Activity act) {
        return String.valueOf(act.getResources().getDisplayMetrics().heightPixels);
    }

    public String getMyDisplayWidth(Activity act) {
        return String.valueOf(act.getResources().getDisplayMetrics().widthPixels);
    }

    // ---------------------------------------------------------------------------------------------
    //  Activity
    // ---------------------------------------------------------------------------------------------
    public void callActivityForResultNoAnim(Activity act, Intent intent, int requestCode) {
        act.startActivityForResult(intent, requestCode);
        // overridePendingTransition must follow the start call directly; 0, 0 removes both the
        // enter and the exit animation.
        act.overridePendingTransition(0, 0);
    }

    public void callActivityNoAnim(Activity act, Intent intent) {
        act.startActivity(intent);
        act.overridePendingTransition(0, 0);
    }

    /**
     * Starts the app from its Intro with the push extras.
     */
    public void callApp_Start(Activity act, String pushTypeCode, String url) {
        Intent intent = new Intent(act, Intro.class);
        intent.putExtra(Constants.EXTRA_PUSH_TYPE_CODE, pushTypeCode);
        intent.putExtra(Constants.EXTRA_URL, url);
        // CLEAR_TOP finishes any activities above an Intro already in the task, so the app starts
        // again from Intro with these extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.startActivity(intent);
    }

    // ---------------------------------------------------------------------------------------------
    //  Toast / Vibrator
    // ---------------------------------------------------------------------------------------------
    public CommonToast setShowToast(Context context, String text, int duration) {
        CommonToast toast = new CommonToast(context);
        toast.showToast(text, duration);
        return toast;
    }

    public void setVibrator(long ms) {
        // Goes through the application instance from AppConfig, so no caller context is needed; ms
        // is the length of one vibration.
        Vibrator vibrator = (Vibrator) AppConfig.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(ms);
    }

    // ---------------------------------------------------------------------------------------------
    //  Preferences
    // ---------------------------------------------------------------------------------------------
    public String getPreferences(Context context, String key) {
        // Every key lives in the one private file PREF_NAME; a missing key reads as "", so an
        // unset value and an empty one look alike.
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    public void setPreferences(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new value.
        pref.edit().putString(key, value).apply();
    }

    // ---------------------------------------------------------------------------------------------
    //  Text / Number
    // ---------------------------------------------------------------------------------------------
    public String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public String null2string(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    public String null2empty(String str) {
        return str == null ? "" : str;
    }

    /** 0 for null, empty or not a number. */
    public int null2int(String str) {
        try {
            // The trim lets " 42 " parse as 42; null throws inside the try and gives 0, as do
            // "12.5" and values outside the int range such as "3000000000".
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 0 for null, empty or not a (finite) number. */
    public double null2double(String str) {
        try {
            // Accepts forms such as "1e3" (1000.0); "NaN" and "Infinity" parse without error, so
            // they are mapped to 0 here.
            double d = Double.parseDouble(str.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? 0 : d;
        } catch (Exception e) {
            return 0;
        }
    }

    public long null2Long(String str) {
        try {
            // Same rules as null2int, over the long range.
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public int str2int(String str) {
        // Plain aliases of the null2 conversions, with the same fallback to 0.
        return null2int(str);
    }

    public double str2double(String str) {
        return null2double(str);
    }

    /**
     * Cuts (does not round) to 6 decimals.
     */
    public double doubleCut(double d) {
        // valueOf goes through the shortest decimal text of d and DOWN drops digits toward zero:
        // 37.1234567 gives 37.123456 and -1.2345678 gives -1.234567; a NaN or infinite d throws
        // NumberFormatException.
        return BigDecimal.valueOf(d).setScale(6, RoundingMode.DOWN).doubleValue();
    }

    /**
     * Great-circle (haversine) distance: metres for "meter", kilometres otherwise.
     */
    public double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
        // The differences are turned into radians before halving; a is the haversine term and
        // atan2 gives the central angle.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Example: two points one degree of latitude apart give a ≈ 7.615e-5, an angle ≈ 0.017453
        // rad and dist ≈ 111195 m, or 111.195 for any unit other than "meter".
        double dist = EARTH_RADIUS_M * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return "meter".equals(unit) ? dist : dist / 1000d;
    }

    // ---------------------------------------------------------------------------------------------
    //  Parsing
    // ---------------------------------------------------------------------------------------------

    /**
     * Device message <TAG KEY=VALUE,KEY=VALUE/>: the text after tag up to "/>" (or to the end).
     */
    public HashMap<String, String> socketMsgToMap(String msg, String tag) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Finds the first occurrence of tag anywhere in msg; with no match an empty map is
        // returned, not null.
        int start = msg.indexOf(tag);
        if (start < 0) {
            return map;
        }
        // Example: msg "<ST SPD=10,RPM=2000/>" with tag "<ST" leaves " SPD=10,RPM=2000" after the
        // cut at "/>", which gives SPD=10 and RPM=2000.
        String body = msg.substring(start + tag.length());
        int end = body.indexOf("/>");
        if (end >= 0) {
            body = body.substring(0, end);
        }
        putFields(map, body, ",", "=");
        return map;
    }

    public HashMap<String, String> splitToMap(String text, String itemSep, String keyValueSep) {
        HashMap<String, String> map = new HashMap<String, String>();
        putFields(map, text, itemSep, keyValueSep);
        return map;
    }

    /**
     * Key and value split on the first keyValueSep, both trimmed; a field without it gets "".
     * Blank fields are skipped.
     */
    private void putFields(HashMap<String, String> map, String text, String itemSep, String keyValueSep) {
        // Pattern.quote makes separators such as "|" or "." literal rather than regex; split
        // already drops trailing empty fields and the blank check skips the others.
        for (String field : text.split(Pattern.quote(itemSep))) {
            if (field.trim().length() == 0) {
                continue;
            }
            // Only the first separator splits, so "C=x=y" gives key C and value "x=y"; a repeated
            // key keeps its last value because put overwrites.
            int idx = field.indexOf(keyValueSep);
            if (idx < 0) {
                map.put(field.trim(), "");
            } else {
                map.put(field.substring(0, idx).trim(), field.substring(idx + keyValueSep.length()).trim());
            }
        }
    }

    /**
     * A JSON array of objects to maps; an empty list when the text is not such an array.
     */
    public ArrayList<HashMap<String, Object>> jsonToArrayListMap(String jsonArray) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        try {
            // Any error, such as text that is not an array or an element that is not an object,
            // drops every map built so far and yields an empty list.
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = obj.get(key);
                    // JSON null becomes Java null; nested arrays and objects stay JSONArray and
                    // JSONObject, and numbers keep the type org.json parsed them as.
                    map.put(key, value == JSONObject.NULL ? null : value);
                }
                list.add(map);
            }
        } catch (Exception e) {
            return new ArrayList<HashMap<String, Object>>();
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------------
    //  HTTP
    // ---------------------------------------------------------------------------------------------

    /**
     * URL-encoded (UTF-8) form body key=value&... in list order.
     */
    public String convPostBody(List<HashMap<String, Object>> body) {
        StringBuilder sb = new StringBuilder();
        if (body == null) {
            return "";
        }
        try {
            // Maps follow list order, but the entries inside one HashMap come in that map's own
            // order, so only one key per map fixes the order of pairs.
            for (HashMap<String, Object> item : body) {
                for (Map.Entry<String, Object> entry : item.entrySet()) {
                    // The & goes before every pair but the first, so the body has no leading or
                    // trailing separator.
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(null2string(entry.getKey()), "UTF-8"));
                    sb.append('=');
                    // URLEncoder writes a space as "+" and escapes & and =: a="1 2", b="x&y" gives
                    // "a=1+2&b=x%26y"; a null value is sent as an empty value.
                    sb.append(URLEncoder.encode(null2string(entry.getValue()), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * ?key=value&... or "" for no parameters.
     */
    public String convGetParam(List<HashMap<String, Object>> body) {
        String param = convPostBody(body);
        // Reuses the encoded body, so the query has the same order and escaping; a null or empty
        // list adds nothing to the URL.
        return param.equals("") ? "" : "?" + param;
    }

    // ---------------------------------------------------------------------------------------------
    //  File
    // ---------------------------------------------------------------------------------------------

    /**
     * The named file in the app's data folder, lines joined by "\n"; "" when missing.
     */
    public String ReadTextFile(Context context, String name) {
        // The application context is cast to AppConfig to get the data folder, so the app must run
        // with that Application class.
        File file = new File(((AppConfig) context.getApplicationContext()).getDataFolder(), name);
        if (!file.exists()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            boolean first = true;
            // readLine strips \n, \r\n or \r, so the text has no trailing newline and every line
            // end becomes \n.
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    sb.append('\n');
                }
                sb.append(line);
                first = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------------------------------------
    //  Date
    // ---------------------------------------------------------------------------------------------
    public String getTodayDate() {
        // Locale.US keeps the digits ASCII whatever the device language; the time is in the
        // device's default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(Calendar.getInstance().getTime());
    }

    public String getNowDate(String format) {
        if (format == null) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(format, Locale.US).format(Calendar.getInstance().getTime());
    }

    public String getDateAdd(int days, String format) {
        Calendar cal = Calendar.getInstance();
        // Negative days go back; Calendar carries over month and year ends, so adding 1 to the
        // last day of a month gives the first of the next.
        cal.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(format, Locale.US).format(cal.getTime());
    }
}
