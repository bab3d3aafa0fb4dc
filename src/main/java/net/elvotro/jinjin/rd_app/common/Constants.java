/*
 * Collects the app's shared constants in one interface whose fields are all implicitly public,
 * static and final. It holds message codes and the string lists that group them by dialog button,
 * activity request codes, and the preference, HTTP-parameter and intent-extra keys. It also holds
 * storage paths, socket command strings and menu numbers. Most values are compile-time constants
 * that callers inline. The storage paths, the string arrays and the Boolean flags are instead
 * assigned in textual order when the interface is first initialized.
 */
package net.elvotro.jinjin.rd_app.common;

import android.os.Environment;

/**
 * 기능별 정의
 */
public interface Constants {
    // ---------------------------------------------------------------------------------------------
    //  메시지
    // ---------------------------------------------------------------------------------------------
    // MESSAGE TYPE
    int MSG000 = 0;
    /**
     * Each code equals the digits of its name, e.g. MSG812 is 812; the MSG_BTN_ lists below refer
     * to these codes by their name strings, not by these int values.
     */
    int MSG101 = 101;
    int MSG102 = 102;
    int MSG103 = 103;
    int MSG104 = 104;
    int MSG105 = 105;

    int MSG801 = 801;
    int MSG802 = 802;
    int MSG803 = 803;
    int MSG804 = 804;
    int MSG805 = 805;
    int MSG806 = 806;
    int MSG807 = 807;
    int MSG808 = 808;
    int MSG809 = 809;
    int MSG810 = 810;
    int MSG811 = 811;
    int MSG812 = 812;
    int MSG813 = 813;
    int MSG814 = 814;
    int MSG815 = 815;
    int MSG816 = 816;
    int MSG817 = 817;
    int MSG818 = 818;
    int MSG819 = 819;
    int MSG820 = 820;
    int MSG821 = 821;
    int MSG822 = 822;
    int MSG823 = 823;
    int MSG824 = 824;
    int MSG825 = 825;
    int MSG826 = 826;
    int MSG827 = 827;
    int MSG828 = 828;
    int MSG829 = 829;
    int MSG830 = 830;
    int MSG831 = 831;
    int MSG832 = 832;
    int MSG833 = 833;
    int MSG834 = 834;
    int MSG835 = 835;
    int MSG836 = 836;
    int MSG837 = 837;
    int MSG838 = 838;
    int MSG839 = 839;
    int MSG840 = 840;
    int MSG841 = 841;
    int MSG842 = 842;
    int MSG843 = 843;
    int MSG844 = 844;
    int MSG845 = 845;
    int MSG846 = 846;
    int MSG847 = 847;
    int MSG848 = 848;
    int MSG849 = 849;
    int MSG850 = 850;
    int MSG851 = 851;
    int MSG852 = 852;
    int MSG853 = 853;
    int MSG854 = 854;
    int MSG855 = 855;
    int MSG856 = 856;
    int MSG857 = 857;
    int MSG858 = 858;
    int MSG859 = 859;
    int MSG860 = 860;
    int MSG861 = 861;
    int MSG862 = 862;
    int MSG863 = 863;
    int MSG864 = 864;
    int MSG865 = 865;
    int MSG866 = 866;
    int MSG867 = 867;
    int MSG868 = 868;
    int MSG869 = 869;
    int MSG870 = 870;
    int MSG871 = 871;
    int MSG872 = 872;
    int MSG873 = 873;
    int MSG874 = 874;
    int MSG875 = 875;
    int MSG876 = 876;
    int MSG877 = 877;
    int MSG878 = 878;
    int MSG879 = 879;
    int MSG880 = 880;
    int MSG881 = 881;
    int MSG882 = 882;
    int MSG883 = 883;
    int MSG884 = 884;
    int MSG885 = 885;
    int MSG886 = 886;
    int MSG887 = 887;
    int MSG888 = 888;
    int MSG889 = 889;
    int MSG890 = 890;
    int MSG891 = 891;
    int MSG892 = 892;
    int MSG893 = 893;
    int MSG894 = 894;
    int MSG895 = 895;
    int MSG896 = 896;
    int MSG897 = 897;
    int MSG898 = 898;
    int MSG899 = 899;

    /**
     * Codes 801 to 899 run without gaps, then 900 to 924 and 995 to 999 follow, so 925 to 994 hold
     * no code.
     */
    int MSG900 = 900;
    int MSG901 = 901;
    int MSG902 = 902;
    int MSG903 = 903;
    int MSG904 = 904;
    int MSG905 = 905;
    int MSG906 = 906;
    int MSG907 = 907;
    int MSG908 = 908;
    int MSG909 = 909;
    int MSG910 = 910;
    int MSG911 = 911;
    int MSG912 = 912;
    int MSG913 = 913;
    int MSG914 = 914;
    int MSG915 = 915;
    int MSG916 = 916;
    int MSG917 = 917;
    int MSG918 = 918;
    int MSG919 = 919;
    int MSG920 = 920;
    int MSG921 = 921;
    int MSG922 = 922;
    int MSG923 = 923;
    int MSG924 = 924;

    int MSG995 = 995;
    int MSG996 = 996;
    int MSG997 = 997;
    int MSG998 = 998;
    int MSG999 = 999;


    /**
     * Entries are name strings, so checking an int code against this list needs its text form,
     * e.g. 804 becomes "MSG804". The order is not sorted (MSG858 comes before MSG852), so a lookup
     * has to scan it. It differs from MSG_BTN_2_CANCEL only by MSG103, MSG105, MSG819, MSG995 and
     * MSG996; MSG819 is in MSG_BTN_2_LATER, and the other four are in no MSG_BTN_2_ list.
     */
    String[] MSG_BTN_COUNT_2 = {
            "MSG101", "MSG103", "MSG105",
            "MSG804", "MSG805", "MSG807", "MSG808", "MSG809", "MSG810", "MSG819", "MSG820", "MSG821", "MSG833", "MSG835",
            "MSG851", "MSG858", "MSG852", "MSG875", "MSG876", "MSG877", "MSG884", "MSG888", "MSG889", "MSG892", "MSG893",
            "MSG904", "MSG905", "MSG907", "MSG910", "MSG911", "MSG923",
            "MSG995", "MSG996"
    };

    /**
     * MSG_BTN_1_CANCEL, MSG_BTN_1_LATER, MSG_BTN_1_NOW and MSG_BTN_2_RETRAY each hold one element,
     * while MSG_BTN_2_NOW and MSG_BTN_2_CONFIRM hold none, so a scan over those two never matches.
     */
    String[] MSG_BTN_1_CANCEL = {
            ""
    };
    /**
     * MSG851 also appears in MSG_BTN_2_CANCEL and MSG_BTN_COUNT_2, so it sits in both a
     * first-button and a second-button list; MSG807 does the same through MSG_BTN_1_RETRAY.
     */
    String[] MSG_BTN_1_DELETE = {
            "MSG851"
    };
    String[] MSG_BTN_1_RETRAY = {
            "MSG807"
    };
    String[] MSG_BTN_1_LATER = {
            ""
    };
    String[] MSG_BTN_1_NOW = {
            ""
    };
    String[] MSG_BTN_2_LATER = {
            "MSG819"
    };
    /**
     * MSG_BTN_COUNT_2 currently contains every code listed in MSG_BTN_2_CANCEL and
     * MSG_BTN_2_LATER, so a code added to a second-button list and not there breaks that match.
     */
    String[] MSG_BTN_2_NOW = {

    };
    String[] MSG_BTN_2_CONFIRM = {

    };
    String[] MSG_BTN_2_CANCEL = {
            "MSG804", "MSG805", "MSG807", "MSG808", "MSG809", "MSG810", "MSG820", "MSG821", "MSG833", "MSG835",
            "MSG851", "MSG852", "MSG858", "MSG875", "MSG876", "MSG877", "MSG884", "MSG888", "MSG889", "MSG892", "MSG893",
            "MSG904", "MSG905", "MSG907", "MSG910", "MSG911", "MSG923","MSG101"

    };
    String[] MSG_BTN_2_RETRAY = {
            ""
    };


    // ---------------------------------------------------------------------------------------------
    //  하위페이지 액티비티 제어
    // ---------------------------------------------------------------------------------------------
    int ACT_REQUEST_CODE_OPEN_NETWORK_ERROR = 9998;
    /**
     * Request codes across this interface are all distinct, but the 1082 to 1088 run is split
     * between this block and the menu section at the end (1082, 1085, 1086, 1087), so both places
     * need checking before picking a new value.
     */
    int ACT_ERROR_PAGE = 9999;
    int ACT_LOGIN = 1001;
    int ACT_JOIN = 1002;
    int ACT_MAIN = 1011;
    int ACT_SCANNETWORKS = 1021;
    int ACT_FTP_INFO_INPUT = 1022;
    int ACT_PAIRING_INPUT = 1023;
    int ACT_HOTSPOT = 1024;

    int ACT_CHARGE_GOOD_SELECT = 1084;            // 충전목록 선택 Activity
    int ACT_CAMERA = 1088;                        // 카메라(Camera)

    int ACT_NOTICE_DETAIL = 1083;






    // ---------------------------------------------------------------------------------------------
    //  Spinner (Activity Code)
    // ---------------------------------------------------------------------------------------------
    int ACT_SPINNER = 8000;
    /**
     * Each ACT_SPINNERn is 8000 plus n, e.g. ACT_SPINNER3 is 8003; the range 8000 to 8010 overlaps
     * no other request code here.
     */
    int ACT_SPINNER1 = 8001;
    int ACT_SPINNER2 = 8002;
    int ACT_SPINNER3 = 8003;
    int ACT_SPINNER4 = 8004;
    int ACT_SPINNER5 = 8005;
    int ACT_SPINNER6 = 8006;
    int ACT_SPINNER7 = 8007;
    int ACT_SPINNER8 = 8008;
    int ACT_SPINNER9 = 8009;
    int ACT_SPINNER10 = 8010;


    // ---------------------------------------------------------------------------------------------
    //  고유아이디
    // ---------------------------------------------------------------------------------------------
    // 채널구분코드
    String APP_CHCCODE = "U";
    // 앱코드
    String APP_OPCODE1 = "APPOP01";
    /**
     * The suffix of each name matches the last digits of its value, e.g. APP_OPCODE5 is "APPOP05".
     */
    String APP_OPCODE2 = "APPOP02";
    String APP_OPCODE3 = "APPOP03";
    String APP_OPCODE4 = "APPOP04";
    String APP_OPCODE5 = "APPOP05";
    String APP_OPCODE6 = "APPOP06";
    String APP_OPCODE7 = "APPOP07";

    // 앱서비스코드
    String APP_SERVICECODE1 = "APP0001";
    String APP_SERVICECODE2 = "APP0002";
    String APP_SERVICECODE3 = "APP0003";
    // 매장코드
    String APP_STORE_CD = "G";
    // 단말구분코드(android:A)
    String TERM_TYPE_CD = "A";




    // ---------------------------------------------------------------------------------------------
    // PATH / KEY / URL
    // ---------------------------------------------------------------------------------------------

    /** SDCARD PATH */
    String PATH_SD = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * PATH_SD is read from Environment once, at interface initialization, so later changes to the
     * storage root are not reflected. BASE_DIR, CACHE_DIR and TEMP_DIR are declared near the end
     * but are compile-time constants, so their values are inlined here despite the order. For a
     * storage root S, PATH_ROOT is S + "/RD", PATH_CACHE is S + "/.temp_tmp" and PATH_TEMP is S +
     * "/uploadTemp".
     */
    String PATH_ROOT = Constants.PATH_SD + Constants.BASE_DIR;
    String PATH_CACHE = Constants.PATH_SD + Constants.CACHE_DIR;
    String PATH_TEMP = Constants.PATH_SD + Constants.TEMP_DIR;

    /** DOWNLOAD PATH */
    String PATH_SDCARD = Environment.getExternalStorageDirectory().toString();
    /**
     * PATH_SDCARD uses toString() on the same directory that PATH_SD reads through
     * getAbsolutePath(). PATH_DOWNLOADTEMP nests the temp folder under the base folder, giving S +
     * "/RD/uploadTemp", whereas PATH_TEMP sits directly under S.
     */
    String PATH_DOWNLOAD = Constants.PATH_SDCARD + Constants.BASE_DIR;
    String PATH_DOWNLOADTEMP = Constants.PATH_DOWNLOAD + Constants.TEMP_DIR;

    /**
     * HTTP PARAM KEY
     */
    String KEY_HTTP_TOKEN = "token";
    /**
     * HTTP parameter names are lowercase, so "angle" here and KEY_ANGLE's "ANGLE" are different
     * strings and different keys.
     */
    String KEY_HTTP_STATUS = "status";
    String KEY_HTTP_TYPE = "type";
    String KEY_HTTP_MESSAGE = "message";
    String KEY_HTTP_INFO = "info";
    String KEY_HTTP_MODEL = "model";
    String KEY_HTTP_EMAIL = "email";
    String KEY_HTTP_FNAME = "fname";
    String KEY_HTTP_LNAME = "lname";
    String KEY_HTTP_PASSWORD = "password";
    String KEY_HTTP_NOTE = "note";
    String KEY_HTTP_SERIAL = "serial";
    String KEY_HTTP_LATITUDE = "latitude";
    String KEY_HTTP_LONGITUDE = "longitude";
    String KEY_HTTP_ANGLE = "angle";
    String KEY_HTTP_SPEED = "speed";
    String KEY_HTTP_BAND = "band";
    String KEY_HTTP_CAMS = "cams";
    String KEY_HTTP_DISTANCE = "distance";
    String KEY_HTTP_DEVICE = "device";

    /**
     * SP Key
     */
    String KEY_RD = "RD";
    /**
     * Each version key is its base key plus "_VER", e.g. KEY_FW is "FW" and KEY_FW_VER is
     * "FW_VER"; the same holds for DB, WIFI, GPS and VOICE.
     */
    String KEY_DIM = "DIM";
    String KEY_BAND = "BAND";
    String KEY_MODEL = "MODEL";
    String KEY_VER = "VER";
    String KEY_DEGREES = "DEGREES";
    String KEY_DIRECTION = "DIRECTION";
    String KEY_ASPEED = "ASPEED";
    String KEY_ANGLE = "ANGLE";
    String KEY_DIST = "DIST";
    String KEY_DT = "DT";
    String KEY_LEN = "LEN";
    String KEY_WIFI = "WIFI";
    String KEY_FW = "FW";
    String KEY_DB = "DB";
    String KEY_GPS = "GPS";
    String KEY_DB_VER = "DB_VER";
    String KEY_WIFI_VER = "WIFI_VER";
    String KEY_FW_VER = "FW_VER";
    String KEY_GPS_VER = "GPS_VER";
    String KEY_CRC = "CRC";
    String KEY_FILE = "FILE";
    String KEY_TYPE = "TYPE";
    /**
     * Same string as EXTRA_TITLE, so the two address one entry if written to the same Bundle or
     * store.
     */
    String KEY_TITLE = "TITLE";
    String KEY_FILE_PATH = "FILE_PATH";
    String KEY_LANGUAGE = "LANGUAGE";
    /**
     * Unlike the uppercase keys around them, these two values are lowercase, and key lookups match
     * case exactly.
     */
    String KEY_HOTSPOT_SSID = "hotspot_ssid";
    String KEY_HOTSPOT_PASS = "hotspot_pass";
    String KEY_FILTER = "FILTER";
    String KEY_VOICE = "VOICE";
    String KEY_VOICE_VER = "VOICE_VER";
    String KEY_LATITUDE = "LATITUDE";
    String KEY_LONGITUDE = "LONGITUDE";

    String KEY_ALERT = "ALERT";
    String KEY_ALERTSPEED = "ALERTSPEED";
    String KEY_LASERDETECT = "LASERDETECT";
    String KEY_TIMEZONE = "TIMEZONE";
    String KEY_VOLUME = "VOLUME";
    String KEY_AUTOMUTE = "AUTOMUTE";
    String KEY_SPEED = "SPEED";
    String KEY_LSPEED = "LSPEED";
    String KEY_GPSDETECTION = "GPSDETECTION";
    String KEY_GPSUNIT = "GPSUNIT";
    String KEY_CITYMODE = "CITYMODE";        // 도심 모드
    String KEY_SSM = "SSM";
    String KEY_TEST = "TEST";

    String KEY_SERVER = "SERVER";


    /**
     * URL
     */
    String TARGET_URL = "https://service.example/api-v1";
    /**
     * Same value as TARGET_URL; the two are separate fields, so editing one leaves the other
     * unchanged.
     */
    String API_TARGET_URL = "https://service.example/api-v1";

    /**
     * KEY_URL and KEY_URL_DEV are both 0, so comparing values cannot tell them apart.
     */
    int KEY_URL = 0;
    int KEY_URL_DEV = 0;

    /**
     * EXTRA KEY
     */
    String EXTRA_APPSTART_ID = "APPSTART_ID";
    String EXTRA_APP_PROC = "APP_PROC";
    String EXTRA_RESULT = "RESULT";
    String EXTRA_RESULT_STATE = "RESULT_STATE";
    String EXTRA_ERROR_CODE = "ERROR_CODE";
    String EXTRA_BUNDLE_DATA = "BUNDLE_DATA";
    String EXTRA_ACT_NAME = "ACT_NAME";
    String EXTRA_ACT_ANIM = "ACT_ANIM";
    String EXTRA_TITLE = "TITLE";
    String EXTRA_URL = "URL";
    String EXTRA_POSITION = "POSITION";
    String EXTRA_IS_SKTL_CTRT = "IS_SKTL_CTRT";
    String EXTRA_BODY = "BODY";
    String EXTRA_LOGOUT = "LOGOUT";
    String EXTRA_FILE_NAME = "FILE_NAME";

    String EXTRA_SPINNER_TITLE= "SPINNER_TITLE";
    String EXTRA_SPINNER_BTN1= "SPINNER_BTN1";
    String EXTRA_SPINNER_BTN2= "SPINNER_BTN2";
    String EXTRA_SPINNER_LIST1= "SPINNER_LIST1";
    String EXTRA_SPINNER_LIST2= "SPINNER_LIST2";
    String EXTRA_SPINNER_RESULT= "SPINNER_RESULT";
    String EXTRA_SPINNER_RESULT_LIST= "SPINNER_RESULT_LIST";
    String EXTRA_SPINNER_POSITION= "SPINNER_POSITION";
    String EXTRA_SPINNER_POSITION_LIST= "SPINNER_POSITION_LIST";
    String EXTRA_SPINNER_ICON_LIST = "SPINNER_ICON_LIST";
    String EXTRA_SPINNER_TYPE = "SPINNER_TYPE";
    String EXTRA_TITLE_ICON = "TITLE_ICON";

    String EXTRA_DELETE_YN = "DELETE_YN";

    String EXTRA_NOTICE_ID = "NOTICE_ID";
    String EXTRA_SEND_YN = "SEND_YN";

    String EXTRA_PREPD_MDL_ID = "PREPD_MDL_ID";
    String EXTRA_PREPD_MDL_NM = "PREPD_MDL_NM";
    String EXTRA_PREPD_MDL_DESC = "PREPD_MDL_DESC";
    String EXTRA_PREPD_MDL_DESC_SUB = "PREPD_MDL_DESC_SUB";
    String EXTRA_PREPD_MDL_AMT = "PREPD_MDL_AMT";
    String EXTRA_PREPD_MDL_USEAMT = "PREPD_MDL_USEAMT";
    String EXTRA_SEND_JOIN_TYPE_CODE = "SEND_JOIN_TYPE_CODE";
    String EXTRA_SEND_FORM_TYPE_CODE = "SEND_FORM_TYPE_CODE";
    String EXTRA_SEND_DOC_NUM = "SEND_DOC_NUM";
    String EXTRA_SEND_TOKEN = "SEND_TOKEN";
    String EXTRA_CROP_YN = "CROP_YN";
    String EXTRA_RESULT_IMAGE_PATH = "RESULT_IMAGE_PATH";


    String EXTRA_START_CHECK = "START_CHECK";
    String EXTRA_PUSH_LINK = "PUSH_LINK";



    String EXTRA_RETRY_YN = "RETRY_YN";


    /**
     * 푸시키
     */
    String EXTRA_PUSH_TYPE_CODE = "PUSH_TYPE_CODE";
    String EXTRA_PUSH_INVITEID = "PUSH_INVITEID";


    /**
     * ETC
     */
    String OS_TYPE = "MA";
    int HANDLER_DELAY_MILLIS = 10;
    /**
     * Unlike CACHE_DIR, TEMP_DIR and BASE_DIR, this name has no leading slash.
     */
    String FTP_VERSION_FILE_NAME = "version.inf";

    String REGISTRATION_READY = "registrationReady";
    String REGISTRATION_GENERATING = "registrationGenerating";
    String REGISTRATION_COMPLETE = "registrationComplete";

    /**
     * ImageLruCache Size
     */
    int getImageFileCacheSize = 100;
    int getMaxImagePixelSize = 1024;

    /**
     * 파일전송구분
     */
    String SEND_TYPE_POST = "POST";
    /**
     * SEND_TYPE_GET and SEND_TYPE_DELETE spell HTTP method names, while the numbered POST1,
     * MULTIPART1 and MULTIPART2 are not method names.
     */
    String SEND_TYPE_MULTIPART = "MULTIPART";
    String SEND_TYPE_POST1 = "POST1";
    String SEND_TYPE_MULTIPART1 = "MULTIPART1";
    String SEND_TYPE_MULTIPART2 = "MULTIPART2";
    String SEND_TYPE_GET = "GET";
    String SEND_TYPE_DELETE = "DELETE";
    /**
     * 일반 Push Code
     */
    int NOTIFICATION_ID = 75757512;


    /**
     * Each of these starts with "/" because the path fields at the top append it straight to a
     * storage root with no separator. Being compile-time constants, they can be used there before
     * this declaration.
     */
    String CACHE_DIR = "/.temp_tmp";
    String TEMP_DIR = "/uploadTemp";
    String BASE_DIR = "/RD";

    /**
     * USIM_CHECK and CHANGE_EVENT_CHECK are boxed Boolean rather than compile-time constants, so
     * they get their values in textual order during initialization.
     */
    Boolean USIM_CHECK = true;
    /**
     * Because APP_PROTECTER_CHECK is not a constant either, reading this field from above its own
     * declaration would see null rather than false.
     */
    Boolean CHANGE_EVENT_CHECK = false;
    // CHANGE_EVENT_CHECK 가 먼저 초기화되어야 함
    Boolean APP_PROTECTER_CHECK = Constants.CHANGE_EVENT_CHECK;
    /**
     * Each code has two digits: the first stands for the edge named first and the second for the
     * edge named second, with TOP 1, BOTTOM 2, LEFT 3 and RIGHT 4, e.g. CHANGE_EVENT_LEFT_BOTTOM
     * is "32".
     */
    String CHANGE_EVENT_TOP_TOP = "11";
    String CHANGE_EVENT_TOP_BOTTOM = "12";
    String CHANGE_EVENT_TOP_LEFT = "13";
    String CHANGE_EVENT_TOP_RIGHT = "14";
    String CHANGE_EVENT_BOTTOM_TOP = "21";
    String CHANGE_EVENT_BOTTOM_BOTTOM = "22";
    String CHANGE_EVENT_BOTTOM_LEFT = "23";
    String CHANGE_EVENT_BOTTOM_RIGHT = "24";
    String CHANGE_EVENT_LEFT_TOP = "31";
    String CHANGE_EVENT_LEFT_BOTTOM = "32";
    String CHANGE_EVENT_LEFT_LEFT = "33";
    String CHANGE_EVENT_LEFT_RIGHT = "34";
    String CHANGE_EVENT_RIGHT_TOP = "41";
    String CHANGE_EVENT_RIGHT_BOTTOM = "42";
    String CHANGE_EVENT_RIGHT_LEFT = "43";
    String CHANGE_EVENT_RIGHT_RIGHT = "44";



    // ---------------------------------------------------------------------------------------------
    //  SOCKET_COMMAND
    // ---------------------------------------------------------------------------------------------

    String SOCKET_RECEIVE_TYPE_DRIVE = "<DRIVE ";
    /**
     * Prefixes in this group end with a space before the attributes, while "<verify", "<download"
     * and "<ready" below have none.
     */
    String SOCKET_RECEIVE_TYPE_SETTINGS = "<SETTINGS ";
    String SOCKET_RECEIVE_TYPE_SYSINFORM = "<SYSINFORM ";
    String SOCKET_RECEIVE_TYPE_DB = "<DB ";
    String SOCKET_RECEIVE_TYPE_ALERT = "<ALERT ";

    String SOCKET_RECEIVE_TYPE_VERIFY = "<verify";
    String SOCKET_RECEIVE_TYPE_DOWNLOAD = "<download";
    String SOCKET_RECEIVE_TYPE_READY = "<ready";


    /**
     * The download and CAMS commands end in a space and stay open, unlike the complete tags ending
     * in "/>" that follow. The receive prefix "<download" is lowercase, while this send value is
     * "<Download ".
     */
    String SOCKET_SEND_TYPE_DOWNLOAD = "<Download ";
    /**
     * Query commands end with "?/>", e.g. "<SETTINGS?/>", while action commands such as "<Save
     * Settings/>" carry a spaced phrase and no question mark.
     */
    String SOCKET_SEND_TYPE_SETTINGS = "<SETTINGS?/>";
    String SOCKET_SEND_TYPE_SYSINFORM = "<SYSINFORM?/>";
    String SOCKET_SEND_TYPE_SAVE_SETTINGS = "<Save Settings/>";
    String SOCKET_SEND_TYPE_RESET_SYSTEM = "<Reset System/>";
    String SOCKET_SEND_TYPE_RESET_FACTORY = "<Reset Factory/>";
    String SOCKET_SEND_TYPE_CLEAR_USERAREA = "<Clear UserArea/>";
    String SOCKET_SEND_TYPE_CAMS = "<CAMS ";

    // 소켓통신 에러코드
    int SOCKET_ERROR_TIMEOUT = 100;
    /**
     * The codes 100 and 101 are consecutive, while 999 is kept apart for failures of unknown kind.
     */
    int SOCKET_ERROR_NOT_CONNECTED = 101;
    int SOCKET_ERROR_CODE_UNKNOWN = 999;


    // 소켓통신 시스템구분코드
    int SOCKET_SEND_AUTH = 1001;
    /**
     * These share values 1001 and 1002 with ACT_LOGIN and ACT_JOIN, so one number can mean either,
     * depending on which channel reads it.
     */
    int SOCKET_SEND_AUTH_AUTO = 1002;
    int SOCKET_SEND_CONNECT_AUTH = 1003;
    int SOCKET_SEND_AUTH_OUT = 1004;




    // menu number
    static final int MENU_SYSTEM = 10;
    static final int MENU_PIC = 11;

    /**
     * MENU_CHARGE and MENU_DRIVING are both 20, so they cannot both be case labels in one switch,
     * and a test against one also matches the other.
     */
    static final int MENU_CHARGE = 20;
    static final int MENU_DRIVING = 20;

    // 주행 하위 메뉴
    static final int MENU_DRIVING_MAP = 21;
    static final int MENU_DRIVING_DASHBOARD = 22;
    /**
     * MENU_LOG_DETAIL shares 21 with MENU_DRIVING_MAP, with the same effect on switches and
     * comparisons.
     */
    static final int MENU_LOG_DETAIL = 21;




    static final int MENU_NOTICE = 40;
    static final int MENU_APPLICATION_FORM = 30;

    static final int MENU_EXIT = 99;

    /**
     * This request code sits among the menu numbers but belongs to the 108x run, next to
     * ACT_NOTICE_DETAIL 1083.
     */
    static final int ACT_MESSAGE_CENTER = 1082;




    // Request
    static final int ACT_PIC_OPEN_MAIN = 1086;
    static final int ACT_PIC_SELECT_MAIN = 1087;


    /**
     * ACT_SCANACTIVITY 1085 fills the gap between ACT_CHARGE_GOOD_SELECT 1084 and
     * ACT_PIC_OPEN_MAIN 1086.
     */
    static final int ACT_SCANACTIVITY = 1085;
}
