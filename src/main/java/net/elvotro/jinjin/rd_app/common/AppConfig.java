/*
 * Holds process-wide login, session, server, FTP, permission and display state for an Android app
 * as public mutable fields on its Application subclass. The fields are reachable from anywhere
 * through a static instance that onCreate sets and onTerminate clears. Callers read and write the
 * fields directly or through plain getters and setters, so every screen shares one copy with no
 * locking beyond the volatile instance reference. saveAppication copies most fields into a Bundle
 * under keys equal to the field names, and loadAppication reads the same keys back, so the two
 * must change together. Labinit clears WebView cookies and returns most fields to their starting
 * empty values.
 */
package net.elvotro.jinjin.rd_app.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.ArrayList;
import java.util.HashMap;

import net.elvotro.jinjin.rd_app.common.util.DLog;
import net.elvotro.jinjin.rd_app.common.util.MarkerItem;
import net.elvotro.jinjin.rd_app.common.util.Util;
import net.elvotro.jinjin.rd_app.view.dialog.CommonToast;

/**
 * The platform creates this object and calls onCreate only when the manifest names this class as
 * the application; until onCreate runs, instance is null and getGlobalApplicationContext throws.
 */
public class AppConfig extends Application {

    /**
     * volatile makes the reference written in onCreate visible to other threads that read it
     * later; it does not make the individual fields below thread-safe.
     */
    private static volatile AppConfig instance = null;
    /**
     * Once set through setCommonToast it is held for the life of the process; neither Labinit nor
     * saveAppication touches it, so it survives a reset and is not restored from a Bundle.
     */
    public CommonToast commonToast;

    /**
     * Static and false until onCreate sets it from the package's FLAG_DEBUGGABLE bit, so code that
     * reads it earlier in start-up always sees false.
     */
    public static boolean DEBUG = false;

    /**
     * Saved and restored as a Serializable; an ArrayList of HashMaps holding Strings serializes
     * without extra work.
     */
    public ArrayList<HashMap<String,String>> mFTPVersion = new ArrayList<HashMap<String,String>>();
    /**
     * Values are typed Object, so each value put into these maps must itself be Serializable, or
     * writing out the Bundle filled by saveAppication fails when this list is serialized.
     */
    public ArrayList<HashMap<String,Object>> alCodeList = new ArrayList<HashMap<String,Object>>();

    /**
     * Left out of saveAppication and loadAppication, so its contents are lost when state is
     * rebuilt from a Bundle; Labinit replaces it with a new empty list.
     */
    public ArrayList<MarkerItem> alAlertList = new ArrayList<MarkerItem>();

    /**
     * Flags are boxed Booleans, so a setter can store null; saveAppication then throws
     * NullPointerException while unboxing it for putBoolean, and a null flag also throws when used
     * directly in an if condition.
     */
    public Boolean bAutoLogin               = false;
    public Boolean bExit                    = false;
    public Boolean bGoErr                   = false;
    public Boolean bIntro                   = false;
    public Boolean bLogin                   = false;
    public Boolean bMain                    = false;
    public Boolean bManualNotView           = false;
    public Boolean bPermission_Access_Coarse_Location            = false;
    public Boolean bPermission_Call_Phone                        = false;
    public Boolean bPermission_Camera                            = false;
    public Boolean bPermission_External_Storage                  = false;
    public Boolean bPermission_Read_Phone_State                  = false;
    public Boolean bPermission_Send_Sms                          = false;
    public Boolean bPermission_Receive_Sms                       = false;
    public Boolean bPermission_Write_Settings                    = false;
    /**
     * Labinit does not reset this flag, so it keeps its value across a reset while every other
     * flag returns to false.
     */
    public Boolean bPush                 = false;
    public Boolean bSaveId                 = false;
    public Boolean bShowNetworkErr          = false;
    /**
     * Three separate socket flags, each saved, restored and reset on its own; nothing here keeps
     * them consistent with one another.
     */
    public Boolean mIsSocket            = false;
    public Boolean mIsSocketConnect     = false;
    public Boolean mIsSocketConn        = false;

    /**
     * Strings start as "" but loadAppication can turn them into null, because the one-argument
     * getString returns null when a key is absent; only the FTP string getters other than
     * getFtpPass map null back to "".
     */
    public String sAgc_Id               = "";
    public String sAppstart_Id          = "";
    public String sAuth_Token           = "";
    public String sCountry_Id           = "";
    public String sEnc_Key              = "";
    public String sLanguage_Id          = "";
    public String mFtpUser              = "";
    public String mFtpHost              = "";
    public String mFtpHostType          = "";
    public String mFtpHostIp            = "";
    /**
     * Zero until set; loadAppication also yields 0 when the Bundle lacks the key, because getInt
     * without a default returns 0.
     */
    public int mFtpHostPort             = 0;
    public String mFtpDirectory         = "";

    public String sLogin_Member_Id      = "";
    public String mFtpPass            = "";
    public String sLogin_TermId         = "";
    public String sMy_Image_Url         = "";
    public String sNickname             = "";
    public String sOrg_Id               = "";
    public String sProject_Id           = "";
    public String sPush_Token           = "";
    public String sPush_Type_Mode_Chg_Yn         = "";
    public String sPush_Type_Prsnc_Chg_Yn        = "";
    public String sPhone_Number         = "";
    public String sSESSIONID            = "";
    public String sService_Id           = "";
    public String sECM_Url              = "";
    public String sTemp_Password_Yn     = "";   // 임시비밀번호 변경여부
    public String sTimezone_Id          = "";
    public String sUrl                  = "";
    public String sUuid                 = "";
    public String sVer                  = "";
    public String sDataFolder           = "";
    public String sCrop_Folder          = "";
    public String sImage_Folder         = "";
    public String sUDPServerIP          = "";   // UDP 서버 IP
    public String sTCPServerIP          = "";   // TCP 서버 IP
    public String mCityMode           = "";
    public String mSpeedUnit          = "";

    /**
     * Zero until a caller stores a display scale; getScale boxes it into a Float and setScale
     * unboxes its argument.
     */
    public float fScale = 0;
    /**
     * Both display sizes stay zero until a caller sets them; nothing in this class measures the
     * screen.
     */
    public int iDisplayHeight = 0;
    public int iDisplayWidth = 0;
    /**
     * Start at 0.0 and, unlike the string fields, keep their current value when the Bundle lacks
     * the key, because loadAppication passes them as the default.
     */
    public double mLastRDLat = 0.0;
    public double mLastRDLon = 0.0;

    private Util util = new Util();

    /**
     * Returns the live list, so a caller's edits change the shared state directly.
     */
    public ArrayList<MarkerItem> getAlAlertList() {
        return this.alAlertList;
    }

    /**
     * Replaces the reference; anyone still holding the previous list keeps the old object, which
     * no longer reflects the shared state.
     */
    public void setAlAlertList(ArrayList<MarkerItem> alAlertList) {
        this.alAlertList = alAlertList;
    }

    /**
     * Global Variable
     * 어플리케이션 객체를 얻기위한 메소드
     *
     * @return ApplicationGlobal object
     */
    public static AppConfig getGlobalApplicationContext() {
        // Throws IllegalStateException instead of returning null, which happens before onCreate
        // has run or after onTerminate has cleared instance.
        if(instance == null)
            throw new IllegalStateException("this application does not inherit com.kakao.GlobalApplication");
        return instance;
    }

    /**
     * Unlike getGlobalApplicationContext, returns null in those same cases, so callers must check
     * the result.
     */
    public static AppConfig getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Calls the platform implementation first, as the Application contract requires before any
        // app set-up.
        super.onCreate();

        // DEBUG is set before instance is published, so code that reaches the instance after this
        // point already sees the final DEBUG value.
        DEBUG = isDebuggable(this);
        instance = this;

        // Sets a JVM-wide system property, so it affects HTTP connections opened anywhere in the
        // process after this call, not only those made by this class.
        patchEOFException();
    }

    /**
     * Reads the flags of the ApplicationInfo that the package manager reports for the given
     * context's own package name, so any Context from this app gives the same answer.
     */
    public boolean isDebuggable(Context pApplContext){
        PackageManager lPkgManager = pApplContext.getPackageManager();
        try {
            ApplicationInfo lPkgInfo = lPkgManager.getApplicationInfo(pApplContext.getPackageName(), 0);
            // Tests one bit: if flags AND FLAG_DEBUGGABLE is nonzero the build was marked
            // debuggable and the result is true; with the bit clear the AND yields 0 and the
            // result is false.
            return (0 != (lPkgInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }
        catch (android.content.pm.PackageManager.NameNotFoundException e) {
        }
        // Reached only when getApplicationInfo throws NameNotFoundException, which is swallowed so
        // the method reports a non-debuggable build instead of failing.
        return false;
    }

    /**
     * This is called by the system when the device configuration changes while your component is running.
     *
     * @param newConfig : The new device configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the superclass; no field here is updated on a configuration change, so
        // iDisplayHeight and iDisplayWidth keep whatever a caller last stored.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * This is called when the overall system is running low on memory, and would like actively running
     * process to try to tighten their belts.
     */
    @Override
    public void onLowMemory() {
        // Only delegates; none of the lists or fields is released when memory runs low.
        super.onLowMemory();
    }

    /**
     * Application 가 종료될 때 발생하는 이벤트
     */
    @Override
    public void onTerminate() {
        // The platform calls onTerminate only in emulated process environments, not on production
        // devices, so in practice instance stays set until the process is killed.
        super.onTerminate();
        instance = null;
    }

    /**
     * HTTP keep-alive 를 꺼서 EOFException 을 피함
     */
    private void patchEOFException()
    {
        // With keep-alive off, each HttpURLConnection request opens a fresh connection instead of
        // reusing a pooled socket, at the cost of a new connection set-up per request.
        System.setProperty("http.keepAlive", "false");
    }

    /**
     * 쿠키 삭제
     * <pre>
     *     - SdkVersion 21 기준
     *     - 21 미만 : CookieSyncManager 를 이용해서 쿠키를 삭제처리, 호출 이전에 CookieManager.setAcceptCookie(true) 가 호출되야함.
     *     - 21 : CookieManager 를 이용해서 쿠키를 삭제처리.
     * </pre>
     */
    public void clearCookie() {
        // Accepting cookies is switched on and left on after the method returns, so this also
        // changes WebView cookie behaviour for pages loaded later.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // API level 21 is the dividing line: below it removal goes through CookieSyncManager, from
        // 21 on through removeAllCookies.
        if(Build.VERSION.SDK_INT < 21)
        {
            // createInstance must be called before the sync manager is used; it is given this
            // Application as the context.
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
            // Removes session and persistent cookies alike, as below. sync() then pushes the
            // in-memory change to storage. It relies on the CookieSyncManager created just above.
            cookieManager.removeAllCookie();
            cookieSyncMngr.sync();
        }
        else
        {
            // removeAllCookies runs asynchronously and the null argument means no callback, so
            // cookies may still be present for a moment after clearCookie returns, and the caller
            // is not told when removal ends.
            cookieManager.removeAllCookies(null);
        }
    }

    // Labinit
    public void Labinit() {
        // Cookies are cleared before the fields are reset, so web sessions are dropped along with
        // the stored session and token fields.
        clearCookie();

        // New list objects are created rather than calling clear(), so code still holding the old
        // lists keeps their contents while this object starts empty.
        alAlertList         = new ArrayList<MarkerItem>();
        mFTPVersion    = new ArrayList<HashMap<String,String>>();
        alCodeList          = new ArrayList<HashMap<String,Object>>();
        // Every flag except bPush returns to false; commonToast is left as it is.
        bAutoLogin          = false;
        bExit               = false;
        bGoErr              = false;
        bIntro              = false;
        bLogin              = false;
        bMain               = false;
        bManualNotView      = false;
        bPermission_Access_Coarse_Location            = false;
        bPermission_Call_Phone                        = false;
        bPermission_Camera                            = false;
        bPermission_External_Storage                  = false;
        bPermission_Read_Phone_State                  = false;
        bPermission_Send_Sms                          = false;
        bPermission_Receive_Sms                       = false;
        bPermission_Write_Settings                    = false;
        bSaveId             = false;
        bShowNetworkErr     = false;
        mIsSocket        = false;
        mIsSocketConnect = false;
        mIsSocketConn    = false;
        // Numeric state returns to zero, matching the field initializers.
        fScale              = 0;
        iDisplayHeight      = 0;
        iDisplayWidth       = 0;
        mLastRDLat          = 0.0;
        mLastRDLon          = 0.0;
        // Every string goes back to "", which also replaces any null left behind by
        // loadAppication.
        sAgc_Id             = "";
        sAppstart_Id        = "";
        sAuth_Token         = "";
        sCountry_Id         = "";
        sEnc_Key            = "";
        sLanguage_Id        = "";
        mFtpUser          = "";
        mFtpHost          = "";
        mFtpHostType     = "";
        mFtpHostIp       = "";
        mFtpHostPort     = 0;
        mFtpDirectory    = "";
        sLogin_Member_Id    = "";
        mFtpPass          = "";
        sLogin_TermId       = "";
        sMy_Image_Url       = "";
        sNickname           = "";
        sOrg_Id             = "";
        sProject_Id         = "";
        sPush_Token         = "";
        sPush_Type_Mode_Chg_Yn  = "";
        sPush_Type_Prsnc_Chg_Yn = "";
        sPhone_Number       = "";
        sSESSIONID          = "";
        sService_Id         = "";
        sECM_Url            = "";
        sTemp_Password_Yn   = "";
        sTimezone_Id        = "";
        sUrl                = "";
        sUuid               = "";
        sVer                = "";
        sDataFolder         = "";
        sCrop_Folder        = "";
        sImage_Folder       = "";
        sUDPServerIP        = "";
        sTCPServerIP        = "";
        mCityMode         = "";
        mSpeedUnit        = "";
    }

    // 글로벌변수들을 Bundle 에 저장
    public Bundle saveAppication(Bundle savedInstanceState) {
        // HashMap,ArrayList는 Bundle에 바로 저장이 안되기에 Serializable로 처리
        savedInstanceState.putSerializable("mFTPVersion"  , mFTPVersion);
        // Each key equals the field name and must match the key read in loadAppication.
        // alAlertList and commonToast are not written. A null Bundle argument throws
        // NullPointerException at the first put, before anything is stored.
        savedInstanceState.putSerializable("alCodeList"  , alCodeList);

        // putBoolean takes a primitive, so each Boolean field is unboxed here; any flag set to
        // null throws NullPointerException and stops the save partway through.
        savedInstanceState.putBoolean("bAutoLogin"          ,bAutoLogin);
        savedInstanceState.putBoolean("bExit"               ,bExit);
        savedInstanceState.putBoolean("bGoErr"              ,bGoErr);
        savedInstanceState.putBoolean("bIntro"              ,bIntro);
        savedInstanceState.putBoolean("bLogin"              ,bLogin);
        savedInstanceState.putBoolean("bMain"               ,bMain);
        savedInstanceState.putBoolean("bManualNotView"      ,bManualNotView);
        savedInstanceState.putBoolean("bPermission_Access_Coarse_Location"             ,bPermission_Access_Coarse_Location            );
        savedInstanceState.putBoolean("bPermission_Call_Phone"                         ,bPermission_Call_Phone                        );
        savedInstanceState.putBoolean("bPermission_Camera"                             ,bPermission_Camera                            );
        savedInstanceState.putBoolean("bPermission_External_Storage"                   ,bPermission_External_Storage                  );
        savedInstanceState.putBoolean("bPermission_Read_Phone_State"                   ,bPermission_Read_Phone_State                  );
        savedInstanceState.putBoolean("bPermission_Send_Sms"                           ,bPermission_Send_Sms                          );
        savedInstanceState.putBoolean("bPermission_Receive_Sms"                        ,bPermission_Receive_Sms                       );
        savedInstanceState.putBoolean("bPermission_Write_Settings"                     ,bPermission_Write_Settings                    );
        savedInstanceState.putBoolean("bPush"               ,bPush);
        savedInstanceState.putBoolean("bSaveId"              ,bSaveId);
        savedInstanceState.putBoolean("bShowNetworkErr"     ,bShowNetworkErr);
        savedInstanceState.putBoolean("mIsSocket"        ,mIsSocket);
        savedInstanceState.putBoolean("mIsSocketConnect" ,mIsSocketConnect);
        savedInstanceState.putBoolean("mIsSocketConn"    ,mIsSocketConn);
        // Scale, display sizes, coordinates and the FTP port keep their primitive types, so
        // loadAppication must read them with the matching getFloat, getInt and getDouble.
        savedInstanceState.putFloat("fScale"           ,fScale);
        savedInstanceState.putInt("iDisplayHeight"      ,iDisplayHeight);
        savedInstanceState.putInt("iDisplayWidth"       ,iDisplayWidth);
        savedInstanceState.putDouble("mLastRDLat"       ,mLastRDLat);
        savedInstanceState.putDouble("mLastRDLon"       ,mLastRDLon);
        // Strings are stored as they are, including null, which getString later returns as null.
        savedInstanceState.putString("sAgc_Id"          ,sAgc_Id);
        savedInstanceState.putString("sAppstart_Id"     ,sAppstart_Id);
        savedInstanceState.putString("sAuth_Token"      ,sAuth_Token);
        savedInstanceState.putString("sCountry_Id"      ,sCountry_Id);
        savedInstanceState.putString("sEnc_Key"         ,sEnc_Key);
        savedInstanceState.putString("sLanguage_Id"     ,sLanguage_Id);
        savedInstanceState.putString("mFtpUser"        ,mFtpUser);
        savedInstanceState.putString("mFtpHost"        ,mFtpHost);
        savedInstanceState.putString("mFtpHostType"   ,mFtpHostType);
        savedInstanceState.putString("mFtpHostIp"     ,mFtpHostIp);
        savedInstanceState.putInt("mFtpHostPort"     ,mFtpHostPort);
        savedInstanceState.putString("mFtpDirectory"  ,mFtpDirectory);
        savedInstanceState.putString("sLogin_Member_Id" ,sLogin_Member_Id);
        savedInstanceState.putString("mFtpPass"       ,mFtpPass);
        savedInstanceState.putString("sLogin_TermId"    ,sLogin_TermId);
        savedInstanceState.putString("sMy_Image_Url"    ,sMy_Image_Url);
        savedInstanceState.putString("sNickname"        ,sNickname);
        savedInstanceState.putString("sOrg_Id"          ,sOrg_Id);
        savedInstanceState.putString("sProject_Id"      ,sProject_Id);
        savedInstanceState.putString("sPush_Token"      ,sPush_Token);
        savedInstanceState.putString("sPush_Type_Mode_Chg_Yn"   ,sPush_Type_Mode_Chg_Yn);
        savedInstanceState.putString("sPush_Type_Prsnc_Chg_Yn"  ,sPush_Type_Prsnc_Chg_Yn);
        savedInstanceState.putString("sPhone_Number"    ,sPhone_Number);
        savedInstanceState.putString("sSESSIONID"       ,sSESSIONID);
        savedInstanceState.putString("sService_Id"      ,sService_Id);
        savedInstanceState.putString("sECM_Url"         ,sECM_Url);
        savedInstanceState.putString("sTemp_Password_Yn",sTemp_Password_Yn);
        savedInstanceState.putString("sTimezone_Id"     ,sTimezone_Id);
        savedInstanceState.putString("sUrl"             ,sUrl);
        savedInstanceState.putString("sUuid"            ,sUuid);
        savedInstanceState.putString("sVer"             ,sVer);
        savedInstanceState.putString("sDataFolder"      ,sDataFolder);
        savedInstanceState.putString("sCrop_Folder"     ,sCrop_Folder);
        savedInstanceState.putString("sImage_Folder"    ,sImage_Folder);
        savedInstanceState.putString("sUDPServerIP"     ,sUDPServerIP);
        savedInstanceState.putString("sTCPServerIP"     ,sTCPServerIP);
        savedInstanceState.putString("mCityMode"      ,mCityMode);
        savedInstanceState.putString("mSpeedUnit"     ,mSpeedUnit);

        // Returns the same Bundle it was given, so the call can be nested inside the caller's own
        // save step.
        return savedInstanceState;
    }

    // 저장해둔 글로벌변수들 불러오기
    public void loadAppication(Bundle savedInstanceState) {

        // The casts are unchecked; if the Bundle lacks either key, getSerializable returns null
        // and the list field becomes null, so getCodeList and getFTPVersion then return null. Call
        // this only with a Bundle filled by saveAppication.
        mFTPVersion         = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("mFTPVersion");
        alCodeList          = (ArrayList<HashMap<String, Object>>) savedInstanceState.getSerializable("alCodeList");

        // Unlike the flags below, bAutoLogin is read without a default, so a missing key sets it
        // to false; the others pass their current value as the default and keep it. For example,
        // with bExit true and no "bExit" key, bExit stays true.
        bAutoLogin          = savedInstanceState.getBoolean("bAutoLogin");
        bExit               = savedInstanceState.getBoolean("bExit"              ,bExit);
        bGoErr              = savedInstanceState.getBoolean("bGoErr"             ,bGoErr);
        bIntro              = savedInstanceState.getBoolean("bIntro"             ,bIntro);
        bLogin              = savedInstanceState.getBoolean("bLogin"             ,bLogin);
        bMain               = savedInstanceState.getBoolean("bMain"              ,bMain);
        bManualNotView      = savedInstanceState.getBoolean("bManualNotView"     ,bManualNotView);
        bPermission_Access_Coarse_Location            = savedInstanceState.getBoolean("bPermission_Access_Coarse_Location"    ,bPermission_Access_Coarse_Location          );
        bPermission_Call_Phone                        = savedInstanceState.getBoolean("bPermission_Call_Phone"                ,bPermission_Call_Phone                      );
        bPermission_Camera                            = savedInstanceState.getBoolean("bPermission_Camera"                    ,bPermission_Camera                          );
        bPermission_External_Storage                  = savedInstanceState.getBoolean("bPermission_External_Storage"          ,bPermission_External_Storage                );
        bPermission_Read_Phone_State                  = savedInstanceState.getBoolean("bPermission_Read_Phone_State"          ,bPermission_Read_Phone_State                );
        bPermission_Send_Sms                          = savedInstanceState.getBoolean("bPermission_Send_Sms"                  ,bPermission_Send_Sms                        );
        bPermission_Receive_Sms                       = savedInstanceState.getBoolean("bPermission_Receive_Sms"               ,bPermission_Receive_Sms                     );
        bPermission_Write_Settings                    = savedInstanceState.getBoolean("bPermission_Write_Settings"            ,bPermission_Write_Settings                  );
        bPush               = savedInstanceState.getBoolean("bPush"              ,bPush);
        bSaveId             = savedInstanceState.getBoolean("bSaveId"            ,bSaveId);
        bShowNetworkErr     = savedInstanceState.getBoolean("bShowNetworkErr"    ,bShowNetworkErr);
        mIsSocket        = savedInstanceState.getBoolean("mIsSocket"        ,mIsSocket);
        mIsSocketConnect = savedInstanceState.getBoolean("mIsSocketConnect" ,mIsSocketConnect);
        mIsSocketConn    = savedInstanceState.getBoolean("mIsSocketConn"    ,mIsSocketConn);

        // Scale, display sizes and coordinates also fall back to their current values when the key
        // is absent.
        fScale              = savedInstanceState.getFloat("fScale"             ,fScale);
        iDisplayHeight      = savedInstanceState.getInt("iDisplayHeight"       ,iDisplayHeight);
        iDisplayWidth       = savedInstanceState.getInt("iDisplayWidth"        ,iDisplayWidth);
        mLastRDLat          = savedInstanceState.getDouble("mLastRDLat"         ,mLastRDLat);
        mLastRDLon          = savedInstanceState.getDouble("mLastRDLon"         ,mLastRDLon);

        // The one-argument getString returns null for a missing key, so a Bundle without "sAgc_Id"
        // leaves sAgc_Id null rather than "", and the same holds for every string read below.
        sAgc_Id             = savedInstanceState.getString("sAgc_Id");
        sAppstart_Id        = savedInstanceState.getString("sAppstart_Id");
        sAuth_Token         = savedInstanceState.getString("sAuth_Token");
        sCountry_Id         = savedInstanceState.getString("sCountry_Id");
        sEnc_Key            = savedInstanceState.getString("sEnc_Key");
        sLanguage_Id        = savedInstanceState.getString("sLanguage_Id");
        mFtpUser          = savedInstanceState.getString("mFtpUser");
        mFtpHost          = savedInstanceState.getString("mFtpHost");
        mFtpHostType     = savedInstanceState.getString("mFtpHostType");
        mFtpHostIp       = savedInstanceState.getString("mFtpHostIp");
        // getInt without a default gives 0 when the key is missing, discarding the current port.
        mFtpHostPort     = savedInstanceState.getInt("mFtpHostPort");
        mFtpDirectory    = savedInstanceState.getString("mFtpDirectory");
        sLogin_Member_Id    = savedInstanceState.getString("sLogin_Member_Id");
        mFtpPass          = savedInstanceState.getString("mFtpPass");
        sLogin_TermId       = savedInstanceState.getString("sLogin_TermId");
        sMy_Image_Url       = savedInstanceState.getString("sMy_Image_Url");
        sNickname           = savedInstanceState.getString("sNickname");
        sOrg_Id             = savedInstanceState.getString("sOrg_Id");
        sProject_Id         = savedInstanceState.getString("sProject_Id");
        sPush_Token         = savedInstanceState.getString("sPush_Token");
        sPush_Type_Mode_Chg_Yn  = savedInstanceState.getString("sPush_Type_Mode_Chg_Yn");
        sPush_Type_Prsnc_Chg_Yn = savedInstanceState.getString("sPush_Type_Prsnc_Chg_Yn");
        sPhone_Number       = savedInstanceState.getString("sPhone_Number");
        sSESSIONID          = savedInstanceState.getString("sSESSIONID");
        sService_Id         = savedInstanceState.getString("sService_Id");
        sECM_Url            = savedInstanceState.getString("sECM_Url");
        sTemp_Password_Yn   = savedInstanceState.getString("sTemp_Password_Yn");
        sTimezone_Id        = savedInstanceState.getString("sTimezone_Id");
        sUrl                = savedInstanceState.getString("sUrl");
        sUuid               = savedInstanceState.getString("sUuid");
        sVer                = savedInstanceState.getString("sVer");
        sDataFolder         = savedInstanceState.getString("sDataFolder");
        sCrop_Folder        = savedInstanceState.getString("sCrop_Folder");
        sImage_Folder       = savedInstanceState.getString("sImage_Folder");
        sUDPServerIP        = savedInstanceState.getString("sUDPServerIP");
        sTCPServerIP        = savedInstanceState.getString("sTCPServerIP");
        mCityMode         = savedInstanceState.getString("mCityMode");
        mSpeedUnit        = savedInstanceState.getString("mSpeedUnit");
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Proc. Getter & Setter
    //
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 코드리스트
     * @return ArrayList
     */
    public ArrayList<HashMap<String, Object>> getCodeList() {
        // Returns the live list, which is null after loadAppication has read a Bundle without
        // "alCodeList".
        return this.alCodeList;
    }

    /**
     * 코드리스트
     * @param msg ArrayList
     */
    public void setCodeList(ArrayList<HashMap<String, Object>> msg) {
        // Stores the reference as given, null included; Labinit later replaces it with a new empty
        // list.
        this.alCodeList = msg;
    }

    /**
     * FTPVersion
     * @return ArrayList
     */
    public ArrayList<HashMap<String, String>> getFTPVersion() {
        // Same live-list rule as getCodeList, here for the "mFTPVersion" key.
        return this.mFTPVersion;
    }

    /**
     * FTPVersion
     * @param msg ArrayList
     */
    public void setFTPVersion(ArrayList<HashMap<String, String>> msg) {
        this.mFTPVersion = msg;
    }

    /**
     * Session ID
     * @return String
     */
    public String getSESSIONID() {
        return this.sSESSIONID;
    }

    /**
     * Session ID 을 Setter
     * @param msg String
     */
    public void setSESSIONID(String msg) {
        // Stored as given; saveAppication writes it under "sSESSIONID" and Labinit resets it to
        // "".
        this.sSESSIONID = msg;
    }

    /**
     * Push_Type_Mode_Chg_Yn
     * @return String
     */
    public String getPush_Type_Mode_Chg_Yn() {
        return this.sPush_Type_Mode_Chg_Yn;
    }

    /**
     * Push_Type_Mode_Chg_Yn
     * @param msg String
     */
    public void setPush_Type_Mode_Chg_Yn(String msg) {
        this.sPush_Type_Mode_Chg_Yn = msg;
    }

    /**
     * Push_Type_Prsnc_Chg_Yn
     * @return String
     */
    public String getPush_Type_Prsnc_Chg_Yn() {
        return this.sPush_Type_Prsnc_Chg_Yn;
    }

    /**
     * Push_Type_Prsnc_Chg_Yn
     * @param msg String
     */
    public void setPush_Type_Prsnc_Chg_Yn(String msg) {
        this.sPush_Type_Prsnc_Chg_Yn = msg;
    }

    /**
     * Phone_Number
     * @return String
     */
    public String getPhone_Number() {
        return this.sPhone_Number;
    }

    /**
     * Phone_Number
     * @param msg String
     */
    public void setPhone_Number(String msg) {
        this.sPhone_Number = msg;
    }

    /**
     * Temp_Password_Yn
     * @return String
     */
    public String getTemp_Password_Yn() {
        return this.sTemp_Password_Yn;
    }

    /**
     * Temp_Password_Yn
     * @param msg String
     */
    public void setTemp_Password_Yn(String msg) {
        this.sTemp_Password_Yn = msg;
    }

    /**
     * Login_Member_Id
     * @return String
     */
    public String getLogin_Member_Id() {
        return this.sLogin_Member_Id;
    }

    /**
     * Login_Member_Id
     * @param msg String
     */
    public void setLogin_Member_Id(String msg) {
        this.sLogin_Member_Id = msg;
    }

    /**
     * Country_Id
     * @return String
     */
    public String getCountry_Id() {
        return this.sCountry_Id;
    }

    /**
     * Country_Id
     * @param msg String
     */
    public void setCountry_Id(String msg) {
        this.sCountry_Id = msg;
    }

    /**
     * 암호화키
     * @return String
     */
    public String getEnc_Key() {
        return this.sEnc_Key;
    }

    /**
     * 암호화키
     * @param msg String
     */
    public void setEnc_Key(String msg) {
        this.sEnc_Key = msg;
    }

    /**
     * 설정언어
     * @return String
     */
    public String getLanguage_Id() {
        return this.sLanguage_Id;
    }

    /**
     * 설정언어
     * @param msg String
     */
    public void setLanguage_Id(String msg) {
        this.sLanguage_Id = msg;
    }

    /**
     * Service_Id
     * @return String
     */
    public String getService_Id() {
        return this.sService_Id;
    }

    /**
     * Service_Id
     * @param msg String
     */
    public void setService_Id(String msg) {
        this.sService_Id = msg;
    }

    /**
     * Project_Id
     * @return String
     */
    public String getProject_Id() {
        return this.sProject_Id;
    }

    /**
     * Project_Id
     * @param msg String
     */
    public void setProject_Id(String msg) {
        this.sProject_Id = msg;
    }

    /**
     * Agc_Id
     * @return String
     */
    public String getAgc_Id() {
        return this.sAgc_Id;
    }

    /**
     * Agc_Id
     * @param msg String
     */
    public void setAgc_Id(String msg) {
        this.sAgc_Id = msg;
    }

    /**
     * Appstart_Id
     * @return String
     */
    public String getAppstart_Id() {
        return this.sAppstart_Id;
    }

    /**
     * Appstart_Id
     * @param msg String
     */
    public void setAppstart_Id(String msg) {
        this.sAppstart_Id = msg;
    }

    /**
     * Server Address
     * @return String
     */
    public String getUrl() {
        // Has no null guard, so it returns null after loadAppication has read a Bundle without
        // "sUrl".
        return this.sUrl ;
    }

    /**
     * Server Address를 Setter
     * @param msg String
     */
    public void setUrl(String msg) {
        this.sUrl = msg;
    }

    /**
     * ECM_Url
     * @return String
     */
    public String getECM_Url() {
        return this.sECM_Url ;
    }

    /**
     * ECM_Url 을 Setter
     * @param msg String
     */
    public void setECM_Url(String msg) {
        this.sECM_Url = msg;
    }

    /**
     * Access Token
     * @return String
     */
    public String getAuth_Token() {
        return this.sAuth_Token;
    }

    /**
     * Access Token 을 Setter
     * @param msg String
     */
    public void setAuth_Token(String msg) {
        this.sAuth_Token = msg;
    }

    /**
     * getScale Pixel 값
     */
    public Float getScale() {
        // Autoboxes the primitive fScale, so the result is never null.
        return this.fScale;
    }

    /**
     * setScale Pixel 값
     * @param msg Float
     */
    public void setScale(Float msg) {
        // Unboxes the argument; passing null throws NullPointerException and leaves fScale
        // unchanged.
        this.fScale = msg;
    }

    /**
     * 디바이스 높이
     * @return int
     */
    public int getDisplayHeight() {
        return this.iDisplayHeight;
    }

    /**
     * 디바이스 높이
     * @param msg int
     */
    public void setDisplayHeight(int msg) {
        this.iDisplayHeight = msg;
    }

    /**
     * 디바이스 폭
     * @return int
     */
    public int getDisplayWidth() {
        return this.iDisplayWidth;
    }

    /**
     * 디바이스 폭
     * @param msg int
     */
    public void setDisplayWidth(int msg) {
        this.iDisplayWidth = msg;
    }

    /**
     * LastRDLat
     * @return double
     */
    public double getLastRDLat() {
        return this.mLastRDLat;
    }

    /**
     * LastRDLat
     * @param msg double
     */
    public void setLastRDLat(double msg) {
        this.mLastRDLat = msg;
    }

    /**
     * LastRDLon
     * @return double
     */
    public double getLastRDLon() {
        return this.mLastRDLon;
    }

    /**
     * LastRDLon
     * @param msg double
     */
    public void setLastRDLon(double msg) {
        this.mLastRDLon = msg;
    }

    /**
     * FtpPass
     * @return String
     */
    public String getFtpPass() {
        // Unlike the other FTP string getters, this one has no null guard, so it can return null
        // after loadAppication.
        return this.mFtpPass;
    }

    /**
     * FtpPass
     * @param msg String
     */
    public void setFtpPass(String msg) {
        this.mFtpPass = msg;
    }

    /**
     * Push_Token
     * @return String
     */
    public String getPush_Token() {
        return this.sPush_Token;
    }

    /**
     * Push_Token
     * @param msg String
     */
    public void setPush_Token(String msg) {
        this.sPush_Token = msg;
    }

    /**
     * 마이이미지 URL
     * @return String
     */
    public String getMy_Image_Url() {
        return this.sMy_Image_Url;
    }

    /**
     * 마이이미지 URL
     * @param msg String
     */
    public void setMy_Image_Url(String msg) {
        this.sMy_Image_Url = msg;
    }

    /**
     * Nickname
     * @return String
     */
    public String getNickname() {
        return this.sNickname;
    }

    /**
     * Nickname
     * @param msg String
     */
    public void setNickname(String msg) {
        this.sNickname = msg;
    }

    /**
     * Org_Id
     * @return String
     */
    public String getOrg_Id() {
        return this.sOrg_Id;
    }

    /**
     * Org_Id
     * @param msg String
     */
    public void setOrg_Id(String msg) {
        this.sOrg_Id = msg;
    }

    /**
     * Timezone_Id
     * @return String
     */
    public String getTimezone_Id() {
        return this.sTimezone_Id;
    }

    /**
     * Timezone_Id
     * @param msg String
     */
    public void setTimezone_Id(String msg) {
        this.sTimezone_Id = msg;
    }

    /**
     * Err
     * @return Boolean
     */
    public Boolean getGoErr() {
        // Returns the boxed flag; it is null only if a caller stored null, in which case unboxing
        // it in a condition throws.
        return this.bGoErr;
    }

    /**
     * Err
     * @param msg Boolean
     */
    public void setGoErr(Boolean msg) {
        this.bGoErr = msg;
    }

    /**
     * sVer
     * @return String
     */
    public String getVer() {
        return this.sVer;
    }

    /**
     * sVer
     * @param msg String
     */
    public void setVer(String msg) {
        this.sVer = msg;
    }

    /**
     * sDataFolder
     * @return String
     */
    public String getDataFolder() {
        return this.sDataFolder;
    }

    /**
     * sDataFolder
     * @param msg String
     */
    public void setDataFolder(String msg) {
        this.sDataFolder = msg;
    }

    /**
     * sCrop_Folder
     * @return String
     */
    public String getCrop_Folder() {
        return this.sCrop_Folder;
    }

    /**
     * sCrop_Folder
     * @param msg String
     */
    public void setCrop_Folder(String msg) {
        this.sCrop_Folder = msg;
    }

    /**
     * sImage_Folder
     * @return String
     */
    public String getImage_Folder() {
        return this.sImage_Folder;
    }

    /**
     * sImage_Folder
     * @param msg String
     */
    public void setImage_Folder(String msg) {
        this.sImage_Folder = msg;
    }

    /**
     * sUDPServerIP
     * @return String
     */
    public String getUDPServerIP() {
        return this.sUDPServerIP;
    }

    /**
     * sUDPServerIP
     * @param msg String
     */
    public void setUDPServerIP(String msg) {
        this.sUDPServerIP = msg;
    }

    /**
     * sTCPServerIP
     * @return String
     */
    public String getTCPServerIP() {
        return this.sTCPServerIP;
    }

    /**
     * sTCPServerIP
     * @param msg String
     */
    public void setTCPServerIP(String msg) {
        this.sTCPServerIP = msg;
    }

    /**
     * mCityMode
     * @return String
     */
    public String getCityMode() {
        return this.mCityMode;
    }

    /**
     * mCityMode
     * @param msg String
     */
    public void setCityMode(String msg) {
        this.mCityMode = msg;
    }

    /**
     * mSpeedUnit
     * @return String
     */
    public String getSpeedUnit() {
        return this.mSpeedUnit;
    }

    /**
     * mSpeedUnit
     * @param msg String
     */
    public void setSpeedUnit(String msg) {
        this.mSpeedUnit = msg;
    }

    /**
     * UUID
     * @return String
     */
    public String getUuid() {
        return this.sUuid;
    }

    /**
     * UUID
     * @param msg String
     */
    public void setUuid(String msg) {
        this.sUuid = msg;
    }

    /**
     * 로그인
     * @return Boolean
     */
    public Boolean getLogin() {
        // Same boxed-flag rule as getGoErr; Labinit sets it back to false.
        return this.bLogin;
    }

    /**
     * 로그인
     * @param msg Boolean
     */
    public void setLogin(Boolean msg) {
        this.bLogin = msg;
    }

    /**
     * 인트로
     * @return Boolean
     */
    public Boolean getIntro() {
        return this.bIntro;
    }

    /**
     * 인트로
     * @param msg Boolean
     */
    public void setIntro(Boolean msg) {
        this.bIntro = msg;
    }

    /**
     * 메인
     * @return Boolean
     */
    public Boolean getMain() {
        return this.bMain;
    }

    /**
     * 메인
     * @param msg Boolean
     */
    public void setMain(Boolean msg) {
        this.bMain = msg;
    }

    /**
     * 네트워크
     * @return Boolean
     */
    public Boolean getShowNetworkErr() {
        return this.bShowNetworkErr;
    }

    /**
     * 네트워크
     * @param msg Boolean
     */
    public void setShowNetworkErr(Boolean msg) {
        this.bShowNetworkErr = msg;
    }

    /**
     * Socket
     * @return Boolean
     */
    public Boolean getIsSocket() {
        // One of three independent socket flags; this getter reads mIsSocket only.
        return this.mIsSocket;
    }

    /**
     * Socket
     * @param msg Boolean
     */
    public void setIsSocket(Boolean msg) {
        this.mIsSocket = msg;
    }

    /**
     * SocketConn
     * @return Boolean
     */
    public Boolean getIsSocketConn() {
        return this.mIsSocketConn;
    }

    /**
     * SocketConn
     * @param msg Boolean
     */
    public void setIsSocketConn(Boolean msg) {
        this.mIsSocketConn = msg;
    }

    /**
     * IsSocketConnect
     * @return Boolean
     */
    public Boolean getIsSocketConnect() {
        return this.mIsSocketConnect;
    }

    /**
     * IsSocketConnect
     * @param msg Boolean
     */
    public void setIsSocketConnect(Boolean msg) {
        this.mIsSocketConnect = msg;
    }

    /**
     * AutoLogin
     * @return Boolean
     */
    public Boolean getAutoLogin() {
        return this.bAutoLogin;
    }

    /**
     * AutoLogin
     * @param msg Boolean
     */
    public void setAutoLogin(Boolean msg) {
        this.bAutoLogin = msg;
    }

    /**
     * ManualNotView
     * @return Boolean
     */
    public Boolean getManualNotView() {
        return this.bManualNotView;
    }

    /**
     * ManualNotView
     * @param msg Boolean
     */
    public void setManualNotView(Boolean msg) {
        this.bManualNotView = msg;
    }

    /**
     * Push
     * @return Boolean
     */
    public Boolean getPush() {
        // bPush is the one flag Labinit leaves untouched, so this can still return true after a
        // reset.
        return this.bPush;
    }

    /**
     * Push
     * @param msg Boolean
     */
    public void setPush(Boolean msg) {
        this.bPush = msg;
    }

    /**
     * FtpUser
     * @return String
     */
    public String getFtpUser() {
        // Maps null to "", which covers the case where loadAppication read a Bundle without
        // "mFtpUser"; a stored "" and an absent value look the same to callers.
        return this.mFtpUser == null ? "" : this.mFtpUser;
    }

    /**
     * FtpUser
     * @param msg String
     */
    public void setFtpUser(String msg) {
        this.mFtpUser = msg;
    }

    /**
     * FtpHost
     * @return String
     */
    public String getFtpHost() {
        // Same null-to-"" mapping as getFtpUser, for mFtpHost.
        return this.mFtpHost == null ? "" : this.mFtpHost;
    }

    /**
     * FtpHost
     * @param msg String
     */
    public void setFtpHost(String msg) {
        this.mFtpHost = msg;
    }

    /**
     * FtpHostType
     * @return String
     */
    public String getFtpHostType() {
        // Same null-to-"" mapping, for mFtpHostType.
        return this.mFtpHostType == null ? "" : this.mFtpHostType;
    }

    /**
     * FtpHostType
     * @param msg String
     */
    public void setFtpHostType(String msg) {
        this.mFtpHostType = msg;
    }

    /**
     * FtpHostIp
     * @return String
     */
    public String getFtpHostIp() {
        // Same null-to-"" mapping, for mFtpHostIp.
        return this.mFtpHostIp == null ? "" : this.mFtpHostIp;
    }

    /**
     * FtpHostIp
     * @param msg String
     */
    public void setFtpHostIp(String msg) {
        this.mFtpHostIp = msg;
    }

    /**
     * FtpHostPort
     * @return int
     */
    public int getFtpHostPort() {
        // The port is a primitive int, so no null guard is needed; 0 means it was never set, was
        // reset by Labinit, or was missing from the Bundle.
        return this.mFtpHostPort;
    }

    /**
     * FtpHostPort
     * @param msg int
     */
    public void setFtpHostPort(int msg) {
        this.mFtpHostPort = msg;
    }

    /**
     * FtpDirectory
     * @return String
     */
    public String getFtpDirectory() {
        // Same null-to-"" mapping, for mFtpDirectory.
        return this.mFtpDirectory == null ? "" : this.mFtpDirectory;
    }

    /**
     * FtpDirectory
     * @param msg String
     */
    public void setFtpDirectory(String msg) {
        this.mFtpDirectory = msg;
    }

    /**
     * Login_TermId 를 리턴
     * @return String
     */
    public String getLogin_TermId() {
        // This class defines no matching setter; the field changes only through direct assignment,
        // Labinit or loadAppication, and can be null after loading.
        return sLogin_TermId;
    }

    /**
     * 외부storage
     * @return Boolean
     */
    public Boolean getPermission_External_Storage() {
        return this.bPermission_External_Storage;
    }

    /**
     * 외부storage
     * @param msg Boolean
     */
    public void setPermission_External_Storage(Boolean msg) {
        // Passes the new value to DLog.v before storing it; string concatenation turns a null
        // argument into "bVal=null" rather than throwing.
        DLog.v("bVal=" + msg);
        this.bPermission_External_Storage = msg;
    }

    /**
     * bPermission_Access_Coarse_Location
     * @return Boolean
     */
    public Boolean getPermission_Access_Coarse_Location() {
        return this.bPermission_Access_Coarse_Location;
    }

    /**
     * Same pattern as setPermission_External_Storage: the value is logged through DLog.v, then
     * stored, with null accepted.
     */
    public void setPermission_Access_Coarse_Location(Boolean msg) {
        DLog.v("bVal=" + msg);
        this.bPermission_Access_Coarse_Location = msg;
    }

    /**
     *  bPermission_Call_Phone
     * @return Boolean
     */
    public Boolean getPermission_Call_Phone() {
        return this.bPermission_Call_Phone;
    }

    /**
     * Logs, then stores; the flag is saved, restored and reset like the other permission flags.
     */
    public void setPermission_Call_Phone(Boolean msg) {
        DLog.v("bVal=" + msg);
        this.bPermission_Call_Phone = msg;
    }

    /**
     * bPermission_Camera
     * @return Boolean
     */
    public Boolean getPermission_Camera() {
        return this.bPermission_Camera;
    }

    /**
     * Logs, then stores the camera permission flag.
     */
    public void setPermission_Camera(Boolean msg) {
        DLog.v("bVal=" + msg);
        this.bPermission_Camera = msg;
    }

    /**
     * bPermission_Send_Sms
     * @return Boolean
     */
    public Boolean getPermission_Send_Sms() {
        return this.bPermission_Send_Sms;
    }

    /**
     * Logs, then stores the send-SMS permission flag.
     */
    public void setPermission_Send_Sms(Boolean msg) {
        DLog.v("bVal=" + msg);
        this.bPermission_Send_Sms = msg;
    }

    /**
     * bPermission_Receive_Sms
     * @return Boolean
     */
    public Boolean getPermission_Receive_Sms() {
        return this.bPermission_Receive_Sms;
    }

    /**
     * Logs, then stores the receive-SMS permission flag.
     */
    public void setPermission_Receive_Sms(Boolean msg) {
        DLog.v("bVal=" + msg);
        this.bPermission_Receive_Sms = msg;
    }

    /**
     * bPermission_Write_Settings
     * @return Boolean
     */
    public Boolean getPermission_Write_Settings() {
        return this.bPermission_Write_Settings;
    }

    /**
     * Logs, then stores the write-settings permission flag.
     */
    public void setPermission_Write_Settings(Boolean msg) {
        DLog.v("bVal=" + msg);
        this.bPermission_Write_Settings = msg;
    }

    /**
     * bPermission_Read_Phone_State
     * @return Boolean
     */
    public Boolean getPermission_Read_Phone_State() {
        return this.bPermission_Read_Phone_State;
    }

    /**
     * The log call shares the line with the declaration, but the order is the same: log first,
     * then store.
     */
    public void setPermission_Read_Phone_State(Boolean msg) { DLog.v("bVal=" + msg);
        this.bPermission_Read_Phone_State = msg;
    }

    /**
     * Returns null until setCommonToast has been called; Labinit does not clear it.
     */
    public CommonToast getCommonToast() {
        return commonToast;
    }

    /**
     * Replaces the shared toast for every caller that reads it later through this object.
     */
    public void setCommonToast(CommonToast commonToast) {
        this.commonToast = commonToast;
    }
}
