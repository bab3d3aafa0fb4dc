/*
 * Debug-only logging that tags each message with the calling file, line and method and sends it to
 * Android's log. Each public level method checks AppConfig.DEBUG, builds the text with
 * buildLogMsg, and passes it to processLogMsg, which splits it into pieces for printLogMsg to
 * route to the matching Log level. When AppConfig reports the external storage permission,
 * building the text also appends it to a file through FileUtil. The caller lookup depends on the
 * exact call depth, so buildLogMsg gives the right location only when called directly from one of
 * the level methods.
 */
package net.elvotro.jinjin.rd_app.common.util;

import android.util.Log;

import net.elvotro.jinjin.rd_app.common.AppConfig;

public class DLog
{
    /**
     * One tag for every entry, so a single logcat filter shows all of this class's output.
     */
    static final String TAG = "Jino";        
        
    /**
     * Internal level codes passed from the public methods through processLogMsg to printLogMsg;
     * only these five values print anything.
     */
    static final int LOG_TYPE_V = 0;
    static final int LOG_TYPE_D = 1;
    static final int LOG_TYPE_I = 2;
    static final int LOG_TYPE_W = 3;
    static final int LOG_TYPE_E = 4;
    
    
    public static final void e(final Object msg)
    {
        if(AppConfig.DEBUG == true)
            processLogMsg(LOG_TYPE_E, buildLogMsg(msg));
    }

    public static final void w(final Object msg)
    {
        if(AppConfig.DEBUG == true)
            processLogMsg(LOG_TYPE_W, buildLogMsg(msg));
    }

    public static final void i(final Object msg)
    {
        if(AppConfig.DEBUG == true)
            processLogMsg(LOG_TYPE_I, buildLogMsg(msg));
    }

    public static final void d(final Object msg)
    {
        if(AppConfig.DEBUG == true)
            processLogMsg(LOG_TYPE_D, buildLogMsg(msg));
    }

    public static final void v(final Object msg)
    {
        if(AppConfig.DEBUG == true)
            processLogMsg(LOG_TYPE_V, buildLogMsg(msg));
    }
    
    
    
    /**
     * Two-argument forms log "property=msg", e.g. "[(Main.java:42)::onCreate]count=3".
     */
    public static final void e(final Object property,final Object msg)
    {
        if(AppConfig.DEBUG == true)
            processLogMsg(LOG_TYPE_E, buildLogMsg(property,msg));
    }
    
    public static final void w(final Object property,final Object msg)
    {
        if(AppConfig.DEBUG == true)
            processLogMsg(LOG_TYPE_W, buildLogMsg(property,msg));
    }
    
    public static final void i(final Object property,final Object msg)
    {
        if(AppConfig.DEBUG == true)
            processLogMsg(LOG_TYPE_I, buildLogMsg(property,msg));
    }
    
    public static final void d(final Object property,final Object msg)
    {
        if(AppConfig.DEBUG == true)
            processLogMsg(LOG_TYPE_D, buildLogMsg(property,msg));
    }
    
    public static final void v(final Object property,final Object msg)
    {
        if(AppConfig.DEBUG == true)
            processLogMsg(LOG_TYPE_V,buildLogMsg(property,msg));
    }
    
    
    
    



    /**
     * Chunking example: a 9500-char message gives nLoop 2, printing chars 0-3999 and 4000-7999,
     * then the final 1500; a 4000-char message is not split.
     */
    public static void processLogMsg(int type, String msg)
    {
        // Logcat truncates long entries, so split into 4000-char chunks
        int nLoop = (msg.length() > 4000) ? msg.length() / 4000 : 0;

        for (int k = 0; k < nLoop; k++)
        {
            printLogMsg(type, msg.substring(0, 4000));
            msg = msg.substring(4000);
        }

        printLogMsg(type, msg);
    }

    /**
     * A type outside the five codes falls through the switch and logs nothing.
     */
    public static void printLogMsg(int type, String msg)
    {
        switch (type)
        {
            case LOG_TYPE_E:
                Log.e(TAG, msg);
                break;

            case LOG_TYPE_W:
                Log.w(TAG, msg);
                break;

            case LOG_TYPE_I:
                Log.i(TAG, msg);
                break;

            case LOG_TYPE_D:
                Log.d(TAG, msg);
                break;

            case LOG_TYPE_V:
                Log.v(TAG, msg);
                break;
        }
    }
    
    

    /**
     * 지정된 메시지를 조립하여 리턴하는 함수
     */
    public static String buildLogMsg(Object msg)
    {
        try
        {
            // Index 4 counts past the stack-walk frames, this method and the public level method
            // to reach their caller; an extra wrapper layer in between would report the wrapper's
            // location instead.
            StackTraceElement ste = Thread.currentThread().getStackTrace()[4];

            if (ste == null)
            {
                // Returns an empty string rather than null, so processLogMsg can still call
                // length() on the result.
                return "";
            }
            
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append("(");
            sb.append(ste.getFileName());
            sb.append(":");
            sb.append(ste.getLineNumber());
            sb.append(")");
            sb.append("::");
            sb.append(ste.getMethodName());
            sb.append("]");
            
            sb.append(msg);            
            // The file copy is written while the text is built, before anything reaches logcat.
            if(AppConfig.getInstance().getPermission_External_Storage() == true)
            {
                FileUtil.appendLog(sb.toString());
            }
            
            return sb.toString();
        }
        catch (Exception e)
        {
            // Any failure, including one from AppConfig or FileUtil, yields an empty entry instead
            // of propagating to the caller.
            e.printStackTrace();
            return "";
        }    
    }
    
    
    public static String buildLogMsg(Object property , Object msg)
    {
        try
        {
            StackTraceElement ste = Thread.currentThread().getStackTrace()[4];

            if (ste == null)
            {
                return "";
            }
            
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append("(");
            sb.append(ste.getFileName());
            sb.append(":");
            sb.append(ste.getLineNumber());
            sb.append(")");
            sb.append("::");
            sb.append(ste.getMethodName());
            sb.append("]");
            
            sb.append(property);
            sb.append("=");
            sb.append(msg);
            if(AppConfig.getInstance().getPermission_External_Storage() == true)
            {
                FileUtil.appendLog(sb.toString());
            }
            
            return sb.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }
    


}
