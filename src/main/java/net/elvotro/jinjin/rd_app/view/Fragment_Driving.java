/*
 * Runs a live driving screen with two modes, a Google map and a speed dashboard. The host activity
 * feeds it socket messages through recevicedSocket, and alert calls arrive through alertDrivingMap
 * and alertDashboard. Setup is split across onCreateView (map view and compass images),
 * onActivityCreated (activity, AppConfig, toolbar, click wiring, start mode and orientation) and
 * onMapReady (camera, car marker, alert markers). Each alert panel that is shown gets a one-shot
 * thread that hides it three seconds later, and the next alert for the same panel cancels and
 * replaces that thread. Report buttons post a delayed handler message that starts an HTTP request,
 * and its response re-enables the buttons and clears the loading guard. The last car position from
 * DRIVE messages is kept in preferences and reused for the first camera position and for reports.
 */
package net.elvotro.jinjin.rd_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.c_interface.Main_Interface;
import net.elvotro.jinjin.rd_app.common.c_interface.OnDataSendToReslut;
import net.elvotro.jinjin.rd_app.common.http.HttpSend;
import net.elvotro.jinjin.rd_app.common.http.Response;
import net.elvotro.jinjin.rd_app.common.socket.SocketClient;
import net.elvotro.jinjin.rd_app.common.util.DLog;
import net.elvotro.jinjin.rd_app.common.util.MarkerItem;
import net.elvotro.jinjin.rd_app.common.util.Util;
import net.elvotro.jinjin.rd_app.common.widget.SeekArc;
import net.elvotro.jinjin.rd_app.view.dialog.CustomDialog;
import net.elvotro.jinjin.rd_app.common.Constants;

import org.json.JSONObject;

/**
 * Implements the map-ready, click and dialog-result callbacks itself, so this fragment is what
 * gets passed to getMapAsync, to every setOnClickListener call and to customDialog. The host
 * activity must implement Main_Interface, and onAttach checks that.
 */
public class Fragment_Driving extends Fragment implements OnMapReadyCallback, OnClickListener,
        CustomDialog.OnMsgAlterToResult {
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Fields

    SocketClient socketClient;
    /**
     * Activity stored in onActivityCreated; nearly every view lookup goes through it rather than
     * through the fragment's own view, so those views must be part of the activity's current
     * layout.
     */
    private Activity act;
    private GridLayoutManager glmList;
    private LinearLayoutManager llmList;
    private RecyclerView rcvList;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Toolbar owned by the activity, found in setToolbar; it is shown in portrait and hidden in
     * landscape by setConfigrationChange.
     */
    private LinearLayout toolbar;
    Boolean bReload_Flag = false;

    /**
     * Built with the Handler constructor that takes only a callback, so it binds to the looper of
     * the thread that constructs the fragment. It routes every message to IncomingHandlerCallBack,
     * and the report buttons use it to delay their requests.
     */
    Handler ComHandler = new Handler(new IncomingHandlerCallBack());
    /**
     * Host activity cast in onAttach; used for menu navigation, the progress indicator, the socket
     * state and the socket service.
     */
    private Main_Interface mCallback;
    /**
     * A single dialog instance, registered in onActivityCreated with this fragment as its result
     * listener and reused for every retry prompt.
     */
    private CustomDialog customDialog = new CustomDialog();

    private ArrayList<HashMap<String, Object>> alTotalList = new ArrayList<HashMap<String, Object>>();
    private int iType = 0;
    /**
     * Guard for report requests: set when a report button posts its message, cleared in
     * resultPostReport2, and checked so a second report cannot start while one is pending.
     */
    private boolean loading = false;
    private boolean bListHeader = false;
    private boolean bListFooter = false;
    private boolean bListFooterVisible = false;
    private boolean bListFooterAnd = false;
    private int iListColumnsCnt = 1;
    private Util util = new Util();
    private String sCallType = "";
    private Boolean bPollingPause = false;
    private Boolean bPollingCancel = false;
    private Boolean bActStop = false;

    private String sSearch_Type = "";
    private String sRule_id = "";
    private String sMaxRule_id = "";
    private String sMinRule_id = "";
    private boolean bMore = true;
    private int iSelectPosition = -1;
    private String sActName = "";

    private String sPhone1 = "";
    private String sPhone2 = "";
    private String sPin1 = "";
    private String sPinPass1 = "";
    private String sMng_No1 = "";
    private String sPrepd_Mdl_Id2 = "";
    private String sPrepd_Plcy_Id2 = "";
    private String sIs_Sktl_Ctrt = "";

    /**
     * Holds the toast currently shown, so the next one can cancel it instead of queueing behind
     * it.
     */
    private Toast mToast;

    /**
     * Report type code sent by postReport2; each report button writes its own code just before it
     * posts the handler message.
     */
    private String mReportType = "";
    private String mReportLat = "";
    private String mReportLon = "";
    private String mReportBand = "";
    private String mReportAngle = "";
    private String mReportSpeed = "";
    /**
     * Position of the alert whose panel was last tapped, stored as text. sendPostReport2 can send
     * it in place of the car position, and a 200 response to a report clears both values.
     */
    private String mSendLat = "";
    private String mSendLon = "";

    /**
     * Application object cast in onActivityCreated; it holds the socket connection flag, the city
     * mode, the speed unit, the login state and the list of alerts.
     */
    private AppConfig appConfig;

    /**
     * Message codes for ComHandler; only MSG_COM_P_REPORT2 causes work in IncomingHandlerCallBack.
     */
    private static final int MSG_COM_P_REPORT1 = 1;
    private static final int MSG_COM_P_REPORT2 = 2;

    private Intent intent;
    /**
     * Current mode, dashboard or map, copied into the "mSubMenu" preference by onClick. Each alert
     * method returns without doing anything unless this matches its own mode.
     */
    private int mSubMenu;

    /**
     * The MapView has every lifecycle call forwarded to it by the methods of this fragment.
     * mGoogleMap stays null until onMapReady runs.
     */
    MapView mMapView;
    GoogleMap mGoogleMap;

    /**
     * Orientation last passed to setConfigrationChange. alertDashboard fills the _1 panels when
     * this is portrait and the _2 panels for any other value.
     */
    private int mOrientation;

    /**
     * Compass on the toolbar and compass on the page, both turned opposite to the heading of each
     * DRIVE message.
     */
    private ImageView mImaveView;
    private ImageView mImaveView1;

    /**
     * One inflated marker layout shared by every addMarker call. Each call overwrites its child
     * views and then snapshots the whole view to a bitmap, so the children must be set before the
     * snapshot is taken.
     */
    View marker_root_view;
    LinearLayout llMarkerAlert;
    TextView tvMarkerAlertSpeed;
    TextView tvMarkerAlertBand;
    LinearLayout llMarkerNote;
    TextView tvMarkerNote;
    ImageView ivMarkerIcon;

    /**
     * One pending hide timer per panel group: 1_x for the map page and 2_x for the dashboard. A
     * timer is stopped and replaced whenever a new alert targets its panel.
     */
    private AlramFinishCheck2_2 mAlramFinishCheck2_2;
    private AlramFinishCheck2_1 mAlramFinishCheck2_1;
    private AlramFinishCheck1_2 mAlramFinishCheck1_2;
    private AlramFinishCheck1_1 mAlramFinishCheck1_1;
    private boolean mSyncMove;

    /**
     * Marker for the car's position. onMapReady creates it, every DRIVE message recreates it, and
     * clearMarker removes it together with every other marker.
     */
    Marker markerCar;

    public Fragment_Driving() {
    }

    /**
     * Runs before any view exists, so only the callback cast happens here. An activity that does
     * not implement the interface fails at once with a ClassCastException that names it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (Main_Interface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Main_Interface");
        }

    }

    /**
     * Handles a broadcast passed on by the host: the "INTENT_NAME_TYPE" extra marks a connect, a
     * disconnect or a data message carried in "RESULT". Connect and disconnect only switch the two
     * socket icons and the AppConfig flag. Data messages with a non-zero "RESULT_STATE" are
     * dropped, and the rest are sent to a branch by their leading tag. Any exception inside that
     * dispatch is printed and swallowed, so one bad message does not stop the ones after it.
     */
    public void recevicedSocket(Intent _intent) {
        String sMsg1 = _intent.getStringExtra("INTENT_NAME_TYPE");
        if (sMsg1.equals("INTENT_ACTION_SOCKET_CONNECT")) {
            util.getView(toolbar, R.id.ivToolbarCompass1).setVisibility(View.VISIBLE);
            util.getView(act, R.id.ivCompass1).setVisibility(View.VISIBLE);
            // setToolbar reads this flag when the screen is set up again, so the icons start in
            // the matching state.
            appConfig.setIsSocketConnect(true);
        } else if (sMsg1.equals("INTENT_ACTION_SOCKET_DISCONNECT")) {
            util.getView(toolbar, R.id.ivToolbarCompass1).setVisibility(View.GONE);
            util.getView(act, R.id.ivCompass1).setVisibility(View.GONE);
            appConfig.setIsSocketConnect(false);
        } else {
            int iResult_State = _intent.getIntExtra("RESULT_STATE", 0);
            if (iResult_State != 0) {
                return;
            }
            try {
                String sReceiveMsg = _intent.getStringExtra("RESULT");
                DLog.v(sReceiveMsg);
                // A message that matches none of the tags checked here is ignored without error.
                if (sReceiveMsg.startsWith("<ALERT ") || sReceiveMsg.startsWith("<DB ")) {
                    // nothing to do for these messages here
                } else if (sReceiveMsg.startsWith("<DRIVE ")) {
                    // Fields come from util.socketMsgToMap, which is given the tag prefix. Every
                    // value passes through null2string before it is used.
                    HashMap<String, String> msgDatas = util.socketMsgToMap(sReceiveMsg, "<DRIVE ");
                    DLog.v("map", msgDatas.toString());
                    String sAngle = util.null2string(msgDatas.get("DIRECTION"));
                    String sSpeed = util.null2string(msgDatas.get("SPEED"));
                    String sLat = util.null2string(msgDatas.get("LATITUDE"));
                    String sLng = util.null2string(msgDatas.get("LONGITUDE"));

                    // The position is saved before any map work, so it is kept even when the
                    // camera code below throws. One such case is a DRIVE message that arrives
                    // before onMapReady has set mGoogleMap; the catch at the end then absorbs the
                    // error.
                    util.setPreferences(act, "lanLastMyCar", sLat);
                    util.setPreferences(act, "lonLastMyCar", sLng);

                    LatLng mLatLng = new LatLng(util.null2double(sLat), util.null2double(sLng));
                    // Two passes. The first hides the existing marker, moves it and positions the
                    // camera. The second removes that marker, adds a new one at the same point and
                    // positions the camera again from the new marker. After the loop, markerCar is
                    // the newly added, visible marker.
                    for (int ij = 0; ij < 2; ij++) {
                        if (ij == 0) {
                            if (markerCar != null) {
                                markerCar.setVisible(false);
                                markerCar.setPosition(mLatLng);
                            }

                        } else {
                            if (markerCar != null) markerCar.remove();

                            // The car uses the plain location icon as its bitmap, unlike alert
                            // markers, which use the rendered marker view.
                            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon_location);

                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(mLatLng);    // 위도 경도
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bm));
                            markerCar = mGoogleMap.addMarker(markerOptions);
                        }

                        RelativeLayout viewMap = (RelativeLayout) act.findViewById(R.id.rlMap);
                        // If the container has not been laid out yet, its height is 0, so the
                        // offset below is zero and the camera centres on the marker itself.
                        int mapHeight = viewMap.getHeight();

                        Projection projection = mGoogleMap.getProjection();
                        LatLng markerLatLng = new LatLng(markerCar.getPosition().latitude,
                                markerCar.getPosition().longitude);
                        Point markerScreenPosition = projection.toScreenLocation(markerLatLng);
                        // The camera target is a point a quarter of the map height above the
                        // marker on screen. Example: with a map 800 px high and the marker at
                        // screen y 500, the target is at y 300, so after the move the marker sits
                        // 200 px below the centre. The offset is measured in the current
                        // projection, before the new bearing is applied.
                        Point pointHalfScreen = new Point(markerScreenPosition.x,
                                markerScreenPosition.y - (mapHeight / 4));
                        LatLng aboveMarkerLatLng = projection.fromScreenLocation(pointHalfScreen);
                        markerCar.showInfoWindow();
                        // The zoom is kept from the current camera, and the bearing is the heading
                        // parsed to an int, so the map turns with each new heading.
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(aboveMarkerLatLng)
                                .zoom(mGoogleMap.getCameraPosition().zoom)
                                .bearing(util.str2int(sAngle))
                                .build();
                        mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }

                    int iAngle = util.str2int(sAngle);

                    // The images turn opposite to the heading: a heading of 90 gives a rotation of
                    // -90 degrees, which matches the map bearing set above.
                    mImaveView.setRotation(0);
                    mImaveView.setRotation(iAngle * -1);

                    mImaveView1.setRotation(0);
                    mImaveView1.setRotation(iAngle * -1);

                    // The speed text is shown exactly as received on both pages. The arc's
                    // progress uses null2int, and setSpeedUnit sets the arc's maximum.
                    util.getTextView(act, R.id.tvSpeedMap).setText(sSpeed);
                    util.getTextView(act, R.id.tvSpeed).setText(sSpeed);
                    ((SeekArc) util.getView(act, R.id.seekSpeed)).setProgress(util.null2int(sSpeed));


                } else if (sReceiveMsg.startsWith("<SETTINGS ")) {
                    // SETTINGS updates the city mode shown on the dashboard and the stored speed
                    // unit.
                    HashMap<String, String> map = util.socketMsgToMap(sReceiveMsg, "<SETTINGS ");

                    DLog.v("map", map.toString());
                    appConfig.setCityMode(map.get("CITYMODE"));
                    util.getTextView(act, R.id.tvCityMode).setText(appConfig.getCityMode());
                    // A GPSUNIT of "0" keeps the unit at "0", and any other value becomes "1". If
                    // the key is absent, map.get returns null and equals throws; the catch below
                    // absorbs that after the city mode has already been updated.
                    if (map.get("GPSUNIT").equals("0")) {
                        appConfig.setSpeedUnit("0");
                    } else {
                        appConfig.setSpeedUnit("1");
                    }
                    // Applies the new unit to the dashboard background, the arc range and every
                    // unit label at once.
                    setSpeedUnit();
                } else if (sReceiveMsg.startsWith("<SYSINFORM ")) {
                    HashMap<String, String> map = new HashMap<>();
                    // SYSINFORM is parsed here: the text is split at commas, together with any
                    // spaces around them, and each piece is split at its first run of spaces into
                    // a key and a value. Example: "<SYSINFORM X 1, Y 2, Z" gives "<SYSINFORM"
                    // mapped to "X 1", "Y" mapped to "2", and "Z" mapped to an empty string. The
                    // resulting map is only logged.
                    String[] sTmp = sReceiveMsg.split(" *, *");

                    for (String anSTmp : sTmp) {
                        String[] sTmp1 = anSTmp.split(" *  *", 2);
                        map.put(sTmp1[0], sTmp1.length == 1 ? "" : sTmp1[1]);
                    }
                    DLog.v("map", map.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLog.v("onCreate()");

    }

    @Override
    public void onStop() {
        super.onStop();
        DLog.v("onStop()");
    }

    @Override
    public void onStart() {
        super.onStart();
        DLog.v("onStart()");

    }

    /**
     * Inflates the layout and starts the MapView. onCreate and onResume are forwarded here, then
     * getMapAsync registers this fragment, so map setup carries on in onMapReady. The two compass
     * images are looked up in the fragment view, unlike most other views, which are found later
     * through the activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inVew = inflater.inflate(R.layout.fragment_driving, container, false);

        mImaveView = ((ImageView) util.getView(inVew, R.id.ivToolbarCompass));
        mImaveView.setScaleType(ImageView.ScaleType.FIT_XY);

        mImaveView1 = ((ImageView) util.getView(inVew, R.id.ivCompass));
        mImaveView1.setScaleType(ImageView.ScaleType.FIT_XY);

        mMapView = (MapView) inVew.findViewById(R.id.mapview);
        // Passing savedInstanceState lets the MapView restore what it stored through
        // onSaveInstanceState.
        mMapView.onCreate(savedInstanceState);

        mMapView.onResume();

        mMapView.getMapAsync(this);

        return inVew;
    }

    /**
     * Sets up the map once it is ready. It places the camera at the last saved car position at
     * zoom 17, limits zoom to the range 10 to 18, and adds the car marker. It then applies the
     * same quarter-height camera offset as the DRIVE handling, but with no bearing, and adds a
     * marker for each alert held in AppConfig. It reads act, so onActivityCreated must already
     * have run.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        String latLastMyCar = util.getPreferences(act, "lanLastMyCar");
        String lonLastMyCar = util.getPreferences(act, "lonLastMyCar");

        // These are the values stored by the DRIVE handling; null2double turns the stored strings
        // into coordinates.
        LatLng mLatLng = new LatLng(util.null2double(latLastMyCar), util.null2double(lonLastMyCar));

        mGoogleMap = googleMap;

        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);

        mGoogleMap.setMinZoomPreference(10);
        mGoogleMap.setMaxZoomPreference(18);

        // The position and the zoom are applied as two separate camera moves. A zoom of 17 lies
        // inside the 10 to 18 range set just above.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(mLatLng));

        mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(17));


        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon_location);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(mLatLng);    // 위도 경도
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bm));
        markerCar = mGoogleMap.addMarker(markerOptions);


        RelativeLayout viewMap = (RelativeLayout) act.findViewById(R.id.rlMap);
        // Example: a container 1000 px high puts the target 250 px above the marker on screen, so
        // the marker appears below the centre.
        int mapHeight = viewMap.getHeight();

        Projection projection = mGoogleMap.getProjection();
        LatLng markerLatLng = new LatLng(markerCar.getPosition().latitude,
                markerCar.getPosition().longitude);
        Point markerScreenPosition = projection.toScreenLocation(markerLatLng);
        Point pointHalfScreen = new Point(markerScreenPosition.x,
                markerScreenPosition.y - (mapHeight / 4));
        LatLng aboveMarkerLatLng = projection.fromScreenLocation(pointHalfScreen);
        markerCar.showInfoWindow();
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(aboveMarkerLatLng)
                .zoom(mGoogleMap.getCameraPosition().zoom)
                .build();
        mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        // setCustomMarkerView must run before getAlertMarkerItems, because addMarker writes into
        // the views it inflates.
        setCustomMarkerView();
        getAlertMarkerItems();

    }

    /**
     * Inflates the marker layout once, with no parent, and keeps references to its parts so
     * addMarker can fill them in for each marker.
     */
    private void setCustomMarkerView() {

        marker_root_view = LayoutInflater.from(act).inflate(R.layout.marker_layout, null);
        llMarkerAlert = (LinearLayout) marker_root_view.findViewById(R.id.llMarkerAlert);
        tvMarkerAlertSpeed = (TextView) marker_root_view.findViewById(R.id.tvMarkerAlertSpeed);
        tvMarkerAlertBand = (TextView) marker_root_view.findViewById(R.id.tvMarkerAlertBand);
        llMarkerNote = (LinearLayout) marker_root_view.findViewById(R.id.llMarkerNote);
        tvMarkerNote = (TextView) marker_root_view.findViewById(R.id.tvMarkerNote);
        ivMarkerIcon = (ImageView) marker_root_view.findViewById(R.id.ivMarkerIcon);

    }

    /**
     * Applies the speed unit from AppConfig. A value of "1" selects the string layout_driving_08,
     * the dashboard_mile background, an arc maximum of 199 and "ft". Any other value selects
     * layout_driving_02, the dashboard background, a maximum of 319 and "m". Both speed unit
     * labels and all three distance unit labels change together.
     */
    private void setSpeedUnit() {
        String sSpeedUnit = "";
        String sMiterUnit = "";
        if (appConfig.getSpeedUnit().equals("1")) {
            sSpeedUnit = util.getString(act, R.string.layout_driving_08);
            util.getImageView(act, R.id.ivSpeed).setBackgroundResource(R.drawable.dashboard_mile);
            ((SeekArc) util.getView(act, R.id.seekSpeed)).setMax(199);
            sMiterUnit = "ft";
        } else {
            sSpeedUnit = util.getString(act, R.string.layout_driving_02);
            util.getImageView(act, R.id.ivSpeed).setBackgroundResource(R.drawable.dashboard);
            ((SeekArc) util.getView(act, R.id.seekSpeed)).setMax(319);
            sMiterUnit = "m";
        }

        util.getTextView(act, R.id.tvSpeedMapUnit).setText(sSpeedUnit);
        util.getTextView(act, R.id.tvSpeedUnit).setText(sSpeedUnit);

        util.getTextView(act, R.id.tvDashMiterUnit1_1).setText(sMiterUnit);
        util.getTextView(act, R.id.tvDashMiterUnit1_2).setText(sMiterUnit);
        util.getTextView(act, R.id.tvMainMiterUnit1).setText(sMiterUnit);
    }

    // 알람 String sDistance 이거 사용
    public void alertDrivingMap(final MarkerItem item,
                                String sLat, String sLon, String sSSM, String sDistance, String sMsg) {
        // Shows an alert on the map page, and only while map mode is active. The distance from the
        // given position to the item is rounded to the nearest whole number (152.6 becomes 153)
        // and shown only when sDistance is empty. Items whose alert type is "<ALERT " fill the
        // second panel with level and band; every other item fills the first panel with icon,
        // distance, speed and average. Each of the two paths restarts its own three-second hide
        // timer.
        long lMili2 = Math.round(util.distance(util.null2double(sLat), util.null2double(sLon), item.getLat(), item.getLon(), "meter"));
        DLog.v("ssm = " + sSSM);

        if (mSubMenu == Constants.MENU_DRIVING_MAP) {

            // The type code picks a small icon. A type not listed keeps icon_s_s, the same icon as
            // "S".
            int iAlert = R.drawable.icon_s_s;
            switch (item.getType()) {
                case "R":
                    iAlert = R.drawable.icon_s_r;
                    break;
                case "S":
                    iAlert = R.drawable.icon_s_s;
                    break;
                case "M":
                    iAlert = R.drawable.icon_s_m;
                    break;
                case "W":
                    iAlert = R.drawable.icon_s_w;
                    break;
                case "P":
                    iAlert = R.drawable.icon_s_p;
                    break;
                case "A":
                    iAlert = R.drawable.icon_s_a;
                    break;
                case "D":
                    iAlert = R.drawable.icon_s_d;
                    break;
                case "H":
                    iAlert = R.drawable.icon_s_h;
                    break;
                case "T":
                    iAlert = R.drawable.icon_s_t;
                    break;
                case "E":
                    iAlert = R.drawable.icon_s_e;
                    break;
                case "F":
                    iAlert = R.drawable.icon_s_f;
                    break;
                case "B":
                    iAlert = R.drawable.icon_s_b;
                    break;
                case "U":
                    iAlert = R.drawable.icon_s_u;
                    break;
                case "V":
                    iAlert = R.drawable.icon_s_v;
                    break;
                case "O":
                    iAlert = R.drawable.icon_s_o;
                    break;
                case "1":
                    iAlert = R.drawable.icon_s_ca;
                    break;
                case "2":
                    iAlert = R.drawable.icon_s_mc;
                    break;
                case "3":
                    iAlert = R.drawable.icon_s_ac;
                    break;
                case "4":
                    iAlert = R.drawable.icon_s_si;
                    break;
                case "5":
                    iAlert = R.drawable.icon_s_wa;
                    break;
                case "7":
                    iAlert = R.drawable.icon_s_ch;
                    break;
            }

            // The container is shown before either panel is filled; the hide timers take it away
            // again once both panels are gone.
            util.getView(act, R.id.rlAlramMap).setVisibility(View.VISIBLE);

            if (item.getAlertType().equals("<ALERT ")) {
                util.getView(act, R.id.llAlramMap2).setVisibility(View.VISIBLE);
                // An empty click listener: the panel takes taps and does nothing with them.
                util.getView(act, R.id.llAlramMap2).setOnClickListener(new OnClickListener() {
                    int tag = 0;

                    @Override
                    public void onClick(View v) {
                    }
                });

                util.getTextView(act, R.id.tvMainSSM2).setText(sSSM);
                // Level strings "1" to "5" each pick their own icon. Anything else, including an
                // empty string, shows icon_level0.
                if (sSSM.equals("1")) {
                    util.getImageView(act, R.id.ivMainSSM2).setBackgroundResource(R.drawable.icon_level1);
                } else if (sSSM.equals("2")) {
                    util.getImageView(act, R.id.ivMainSSM2).setBackgroundResource(R.drawable.icon_level2);
                } else if (sSSM.equals("3")) {
                    util.getImageView(act, R.id.ivMainSSM2).setBackgroundResource(R.drawable.icon_level3);
                } else if (sSSM.equals("4")) {
                    util.getImageView(act, R.id.ivMainSSM2).setBackgroundResource(R.drawable.icon_level4);
                } else if (sSSM.equals("5")) {
                    util.getImageView(act, R.id.ivMainSSM2).setBackgroundResource(R.drawable.icon_level5);
                } else {
                    util.getImageView(act, R.id.ivMainSSM2).setBackgroundResource(R.drawable.icon_level0);
                }
                // A non-empty sDistance is shown in place of the computed distance.
                if (sDistance.equals(""))
                    util.getTextView(act, R.id.tvMainMiter2).setText("" + lMili2);
                else {
                    util.getTextView(act, R.id.tvMainMiter2).setText(sDistance);
                }
                // A band of "N" is shown as blank text.
                if (item.getBand().equals("N"))
                    util.getTextView(act, R.id.tvMainBand2).setText("");
                else
                    util.getTextView(act, R.id.tvMainBand2).setText(item.getBand());
                // Stopping the old timer only sets its flag. It still sleeps out its three seconds
                // but then skips the hide, so the new alert gets its full display time. Example:
                // alerts at 0 s and 2 s on the same panel are hidden at 5 s, not at 3 s.
                if (mAlramFinishCheck1_2 != null) {
                    mAlramFinishCheck1_2.stopThread();
                    mAlramFinishCheck1_2 = null;
                }
                mAlramFinishCheck1_2 = new AlramFinishCheck1_2();
                mAlramFinishCheck1_2.start();

            } else {

                DLog.v("distince = " + sDistance);

                if (sDistance.equals(""))
                    util.getTextView(act, R.id.tvMainMiter1).setText("" + lMili2);
                else
                    util.getTextView(act, R.id.tvMainMiter1).setText(sDistance);

                // The icon chosen by the type switch is used only in this non-ALERT panel.
                util.getImageView(act, R.id.ivMainType1).setImageResource(iAlert);

                util.getView(act, R.id.llAlramMap1).setVisibility(View.VISIBLE);
                util.getView(act, R.id.llAlramMap1).setOnClickListener(new OnClickListener() {
                    int tag = 0;

                    // Tapping this panel records the item's position. sendPostReport2 can later
                    // send it in place of the car position.
                    @Override
                    public void onClick(View v) {
                        mSendLat = "" + item.getLat();
                        mSendLon = "" + item.getLon();
                    }
                });

                // The average row is hidden unless the type is "V". A speed of "0" hides the
                // warning icon and colours the average with color_text_05; any other speed is
                // shown next to the warning icon, and the average uses color_text_03.
                util.getView(act, R.id.llMainAvg1).setVisibility(View.INVISIBLE);
                if (item.getType().equals("V")) util.getView(act, R.id.llMainAvg1).setVisibility(View.VISIBLE);
                if (item.getSpeed().equals("0")) {
                    util.getView(act, R.id.ivMainWarning1).setVisibility(View.GONE);
                    util.getTextView(act, R.id.tvMainWarningSpeed1).setText("");
                    // The getColor overload that takes a theme exists from API 23 (M); earlier
                    // versions use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        util.getTextView(act, R.id.tvMainAvg1).setTextColor(getActivity().getResources().getColor(R.color.color_text_05, getActivity().getTheme()));
                    } else {
                        util.getTextView(act, R.id.tvMainAvg1).setTextColor(getResources().getColor(R.color.color_text_05));
                    }
                } else {
                    util.getView(act, R.id.ivMainWarning1).setVisibility(View.VISIBLE);
                    util.getTextView(act, R.id.tvMainWarningSpeed1).setText(item.getSpeed());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        util.getTextView(act, R.id.tvMainAvg1).setTextColor(getActivity().getResources().getColor(R.color.color_text_03, getActivity().getTheme()));
                    } else {
                        util.getTextView(act, R.id.tvMainAvg1).setTextColor(getResources().getColor(R.color.color_text_03));
                    }
                }
                util.getTextView(act, R.id.tvMainAvg1).setText(sSSM);

                // The same stop-and-restart pattern as the second panel, using this panel's own
                // timer.
                if (mAlramFinishCheck1_1 != null) {
                    mAlramFinishCheck1_1.stopThread();
                    mAlramFinishCheck1_1 = null;
                }
                mAlramFinishCheck1_1 = new AlramFinishCheck1_1();
                mAlramFinishCheck1_1.start();
            }

        }
    }


    // 알람 String sDistance 이거 사용
    public void alertDashboard(final MarkerItem item,
                               String sLat, String sLon, String sSSM, String sDistance, String sMsg) {
        // Dashboard counterpart of alertDrivingMap, active only in dashboard mode. It uses the
        // same distance and icon rules. Each panel has a portrait variant (_1) and a variant for
        // any other orientation (_2), chosen from mOrientation, and the variant not used is
        // hidden. Both kinds of panel share the vDashAlramBack backdrop, which the timers hide
        // only after all four panels are gone.
        long lMili2 = Math.round(util.distance(util.null2double(sLat), util.null2double(sLon), item.getLat(), item.getLon(), "meter"));

        if (mSubMenu == Constants.MENU_DRIVING_DASHBOARD) {

            int iAlert = R.drawable.icon_s_s;
            switch (item.getType()) {
                case "R":
                    iAlert = R.drawable.icon_s_r;
                    break;
                case "S":
                    iAlert = R.drawable.icon_s_s;
                    break;
                case "M":
                    iAlert = R.drawable.icon_s_m;
                    break;
                case "W":
                    iAlert = R.drawable.icon_s_w;
                    break;
                case "P":
                    iAlert = R.drawable.icon_s_p;
                    break;
                case "A":
                    iAlert = R.drawable.icon_s_a;
                    break;
                case "D":
                    iAlert = R.drawable.icon_s_d;
                    break;
                case "H":
                    iAlert = R.drawable.icon_s_h;
                    break;
                case "T":
                    iAlert = R.drawable.icon_s_t;
                    break;
                case "E":
                    iAlert = R.drawable.icon_s_e;
                    break;
                case "F":
                    iAlert = R.drawable.icon_s_f;
                    break;
                case "B":
                    iAlert = R.drawable.icon_s_b;
                    break;
                case "U":
                    iAlert = R.drawable.icon_s_u;
                    break;
                case "V":
                    iAlert = R.drawable.icon_s_v;
                    break;
                case "O":
                    iAlert = R.drawable.icon_s_o;
                    break;
                case "1":
                    iAlert = R.drawable.icon_s_ca;
                    break;
                case "2":
                    iAlert = R.drawable.icon_s_mc;
                    break;
                case "3":
                    iAlert = R.drawable.icon_s_ac;
                    break;
                case "4":
                    iAlert = R.drawable.icon_s_si;
                    break;
                case "5":
                    iAlert = R.drawable.icon_s_wa;
                    break;
                case "7":
                    iAlert = R.drawable.icon_s_ch;
                    break;
            }

            // The backdrop is shown for either kind of alert, before the panel itself is filled.
            util.getView(act, R.id.vDashAlramBack).setVisibility(View.VISIBLE);

            if (item.getAlertType().equals("<ALERT ")) {
                if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    util.getView(act, R.id.llDashAlert2_1).setVisibility(View.VISIBLE);
                    util.getView(act, R.id.llDashAlert2_2).setVisibility(View.GONE);
                    util.getTextView(act, R.id.tvDashSSM2_1).setText(sSSM);
                    if (sSSM.equals("1")) {
                        util.getImageView(act, R.id.ivDashSSM2_1).setBackgroundResource(R.drawable.icon_level1);
                    } else if (sSSM.equals("2")) {
                        util.getImageView(act, R.id.ivDashSSM2_1).setBackgroundResource(R.drawable.icon_level2);
                    } else if (sSSM.equals("3")) {
                        util.getImageView(act, R.id.ivDashSSM2_1).setBackgroundResource(R.drawable.icon_level3);
                    } else if (sSSM.equals("4")) {
                        util.getImageView(act, R.id.ivDashSSM2_1).setBackgroundResource(R.drawable.icon_level4);
                    } else if (sSSM.equals("5")) {
                        util.getImageView(act, R.id.ivDashSSM2_1).setBackgroundResource(R.drawable.icon_level5);
                    } else {
                        util.getImageView(act, R.id.ivDashSSM2_1).setBackgroundResource(R.drawable.icon_level0);
                    }
                    if (item.getBand().equals("N"))
                        util.getTextView(act, R.id.tvDashBand2_1).setText("");
                    else
                        util.getTextView(act, R.id.tvDashBand2_1).setText(item.getBand());
                } else {
                    util.getView(act, R.id.llDashAlert2_1).setVisibility(View.GONE);
                    util.getView(act, R.id.llDashAlert2_2).setVisibility(View.VISIBLE);
                    util.getTextView(act, R.id.tvDashSSM2_2).setText(sSSM);
                    if (sSSM.equals("1")) {
                        util.getImageView(act, R.id.ivDashSSM2_2).setBackgroundResource(R.drawable.icon_level1);
                    } else if (sSSM.equals("2")) {
                        util.getImageView(act, R.id.ivDashSSM2_2).setBackgroundResource(R.drawable.icon_level2);
                    } else if (sSSM.equals("3")) {
                        util.getImageView(act, R.id.ivDashSSM2_2).setBackgroundResource(R.drawable.icon_level3);
                    } else if (sSSM.equals("4")) {
                        util.getImageView(act, R.id.ivDashSSM2_2).setBackgroundResource(R.drawable.icon_level4);
                    } else if (sSSM.equals("5")) {
                        util.getImageView(act, R.id.ivDashSSM2_2).setBackgroundResource(R.drawable.icon_level5);
                    } else {
                        util.getImageView(act, R.id.ivDashSSM2_2).setBackgroundResource(R.drawable.icon_level0);
                    }
                    if (item.getBand().equals("N"))
                        util.getTextView(act, R.id.tvDashBand2_2).setText("");
                    else
                        util.getTextView(act, R.id.tvDashBand2_2).setText(item.getBand());
                }
                // The ALERT timer runs separately from the other panel's timer, so both panels can
                // be visible at the same time and each disappears three seconds after its own
                // latest alert.
                if (mAlramFinishCheck2_2 != null) {
                    mAlramFinishCheck2_2.stopThread();
                    mAlramFinishCheck2_2 = null;
                }
                mAlramFinishCheck2_2 = new AlramFinishCheck2_2();
                mAlramFinishCheck2_2.start();
            } else {
                if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (sDistance.equals(""))
                        util.getTextView(act, R.id.tvDashMiter1_1).setText("" + lMili2);
                    else
                        util.getTextView(act, R.id.tvDashMiter1_1).setText(sDistance);

                    util.getImageView(act, R.id.ivDashType1_1).setImageResource(iAlert);


                    util.getView(act, R.id.llDashAlert1_1).setVisibility(View.VISIBLE);
                    util.getView(act, R.id.llDashAlert1_2).setVisibility(View.GONE);
                    // As on the map page, a tap stores this item's position for a later report.
                    util.getView(act, R.id.llDashAlert1_1).setOnClickListener(new OnClickListener() {
                        int tag = 0;

                        @Override
                        public void onClick(View v) {
                            mSendLat = "" + item.getLat();
                            mSendLon = "" + item.getLon();
                        }
                    });
                    util.getView(act, R.id.llDashAvg1_1).setVisibility(View.INVISIBLE);
                    if (item.getType().equals("V")) util.getView(act, R.id.llDashAvg1_1).setVisibility(View.VISIBLE);
                    if (item.getSpeed().equals("0")) {
                        util.getView(act, R.id.ivDashWarning1_1).setVisibility(View.GONE);
                        util.getTextView(act, R.id.tvDashAlertSpeed1_1).setText("");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            util.getTextView(act, R.id.tvDashAvg1_1).setTextColor(getActivity().getResources().getColor(R.color.color_text_05, getActivity().getTheme()));
                        } else {
                            util.getTextView(act, R.id.tvDashAvg1_1).setTextColor(getResources().getColor(R.color.color_text_05));
                        }
                    } else {
                        util.getView(act, R.id.ivDashWarning1_1).setVisibility(View.VISIBLE);
                        util.getTextView(act, R.id.tvDashAlertSpeed1_1).setText(item.getSpeed());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            util.getTextView(act, R.id.tvDashAvg1_1).setTextColor(getActivity().getResources().getColor(R.color.color_text_03, getActivity().getTheme()));
                        } else {
                            util.getTextView(act, R.id.tvDashAvg1_1).setTextColor(getResources().getColor(R.color.color_text_03));
                        }
                    }
                    util.getTextView(act, R.id.tvDashAvg1_1).setText(sSSM);

                } else {
                    if (sDistance.equals(""))
                        util.getTextView(act, R.id.tvDashMiter1_2).setText("" + lMili2);
                    else
                        util.getTextView(act, R.id.tvDashMiter1_2).setText(sDistance);

                    util.getImageView(act, R.id.ivDashType1_2).setImageResource(iAlert);

                    util.getView(act, R.id.llDashAlert1_1).setVisibility(View.GONE);
                    util.getView(act, R.id.llDashAlert1_2).setVisibility(View.VISIBLE);
                    util.getView(act, R.id.llDashAlert1_2).setOnClickListener(new OnClickListener() {
                        int tag = 0;

                        @Override
                        public void onClick(View v) {
                            mSendLat = "" + item.getLat();
                            mSendLon = "" + item.getLon();
                        }
                    });
                    util.getView(act, R.id.llDashAvg1_2).setVisibility(View.INVISIBLE);
                    if (item.getType().equals("V")) util.getView(act, R.id.llDashAvg1_2).setVisibility(View.VISIBLE);
                    if (item.getSpeed().equals("0")) {
                        util.getView(act, R.id.ivDashWarning1_2).setVisibility(View.GONE);
                        util.getTextView(act, R.id.tvDashAlertSpeed1_2).setText("");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            util.getTextView(act, R.id.tvDashAvg1_2).setTextColor(getActivity().getResources().getColor(R.color.color_text_05, getActivity().getTheme()));
                        } else {
                            util.getTextView(act, R.id.tvDashAvg1_2).setTextColor(getResources().getColor(R.color.color_text_05));
                        }
                    } else {
                        util.getView(act, R.id.ivDashWarning1_2).setVisibility(View.VISIBLE);
                        util.getTextView(act, R.id.tvDashAlertSpeed1_2).setText(item.getSpeed());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            util.getTextView(act, R.id.tvDashAvg1_2).setTextColor(getActivity().getResources().getColor(R.color.color_text_03, getActivity().getTheme()));
                        } else {
                            util.getTextView(act, R.id.tvDashAvg1_2).setTextColor(getResources().getColor(R.color.color_text_03));
                        }
                    }
                    util.getTextView(act, R.id.tvDashAvg1_2).setText(sSSM);
                }
                // The non-ALERT timer covers both orientation variants, whichever of them was
                // filled.
                if (mAlramFinishCheck2_1 != null) {
                    mAlramFinishCheck2_1.stopThread();
                    mAlramFinishCheck2_1 = null;
                }
                mAlramFinishCheck2_1 = new AlramFinishCheck2_1();
                mAlramFinishCheck2_1.start();
            }

        }
    }

    /**
     * Adds a map marker for each alert in AppConfig's list; an empty list adds none. It needs both
     * the map and the shared marker view, so it runs at the end of onMapReady.
     */
    private void getAlertMarkerItems() {
        for (MarkerItem item : appConfig.getAlAlertList()) {
            addMarker(item);
        }

    }

    /**
     * GoogleMap.clear removes every marker, markerCar included. The second pass of the next DRIVE
     * message adds a new car marker.
     */
    public void clearMarker() {
        mGoogleMap.clear();
    }

    /**
     * Builds one alert marker. The shared marker view is filled in for the item's type and
     * rendered to a bitmap that becomes the icon, so each marker keeps its own image even though
     * the view is reused. Returns the marker that was added to the map.
     */
    public Marker addMarker(MarkerItem markerItem) {

        Marker mMarkerCurPoi = null;
        int iAlert;
        Boolean bAlerticon = false;
        LatLng mLatLng = null;
        mLatLng = new LatLng(markerItem.getLat(), markerItem.getLon());

        // The note row is reset on every call, so a note set for an earlier type "7" item does not
        // carry over to this one.
        llMarkerNote.setVisibility(View.GONE);
        switch (markerItem.getType()) {
            case "R":
                bAlerticon = true;
                iAlert = R.drawable.map_icon_r;
                break;
            case "S":
                bAlerticon = true;
                iAlert = R.drawable.map_icon_s;
                break;
            case "M":
                bAlerticon = true;
                iAlert = R.drawable.map_icon_m;
                break;
            case "W":
                bAlerticon = true;
                iAlert = R.drawable.map_icon_w;
                break;
            case "P":
                bAlerticon = true;
                iAlert = R.drawable.map_icon_p;
                break;
            case "A":
                bAlerticon = true;
                iAlert = R.drawable.map_icon_a;
                break;
            case "D":
                bAlerticon = true;
                iAlert = R.drawable.map_icon_d;
                break;
            case "H":
                bAlerticon = false;
                iAlert = R.drawable.map_icon_h;
                break;
            case "T":
                bAlerticon = false;
                iAlert = R.drawable.map_icon_t;
                break;
            case "E":
                bAlerticon = false;
                iAlert = R.drawable.map_icon_e;
                break;
            case "F":
                bAlerticon = false;
                iAlert = R.drawable.map_icon_f;
                break;
            case "B":
                bAlerticon = false;
                iAlert = R.drawable.map_icon_b;
                break;
            case "U":
                bAlerticon = false;
                iAlert = R.drawable.map_icon_u;
                break;
            case "V":
                bAlerticon = false;
                iAlert = R.drawable.map_icon_v;
                break;
            case "O":
                bAlerticon = false;
                iAlert = R.drawable.map_icon_o;
                break;
            case "1":
                bAlerticon = false;
                iAlert = R.drawable.map_icon_ca;
                break;
            case "2":
                bAlerticon = false;
                iAlert = R.drawable.map_icon_mc;
                break;
            case "3":
                bAlerticon = false;
                iAlert = R.drawable.map_icon_ac;
                break;
            case "4":
                bAlerticon = false;
                iAlert = R.drawable.map_icon_si;
                break;
            case "5":
                bAlerticon = false;
                iAlert = R.drawable.map_icon_wa;
                break;
            case "7":
                bAlerticon = false;
                iAlert = R.drawable.map_icon_ch;
                // Only a type "7" item with a non-empty note shows its note text inside the
                // marker.
                if (!markerItem.getNote().equals("")) {
                    llMarkerNote.setVisibility(View.VISIBLE);
                    tvMarkerNote.setText(markerItem.getNote());
                }
                break;
            case "L":
                bAlerticon = false;
                iAlert = R.drawable.map_icon_l;
                break;
            // A type not listed draws the same icon as "S".
            default:
                bAlerticon = true;
                iAlert = R.drawable.map_icon_s;
        }

        // llMarkerAlert ends up hidden for every type, whatever value bAlerticon holds.
        ivMarkerIcon.setImageResource(iAlert);
        if (bAlerticon) {
            llMarkerAlert.setVisibility(View.GONE);
        } else {
            llMarkerAlert.setVisibility(View.GONE);
        }

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(mLatLng);    // 위도 경도
        // The bitmap is taken at this point, so later changes to the shared view do not affect
        // this marker.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(act, marker_root_view)));

        mMarkerCurPoi = mGoogleMap.addMarker(markerOptions);

        return mMarkerCurPoi;
    }

    /**
     * Renders a detached view to a bitmap. The view gets wrap-content params, is measured, laid
     * out at the origin and drawn through a canvas onto an ARGB_8888 bitmap, so transparent areas
     * stay transparent. context must be an Activity because of the cast.
     */
    private Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The screen sizes are passed as raw measure specs. With no mode bits set they count as
        // UNSPECIFIED, so the view takes its natural content size.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        // The bitmap matches the measured size of the view, not the size of the screen. A measured
        // width or height of zero would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the map view's rendering together with the fragment; onPause below pauses it the
        // same way.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A timer stopped here skips its hide when it wakes, so it does not touch views after the
        // fragment is destroyed.
        if (mAlramFinishCheck2_2 != null) {
            mAlramFinishCheck2_2.stopThread();
            mAlramFinishCheck2_2 = null;
        }

        mMapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }


    /**
     * Runs after the view exists. It stores the activity, registers the dialog listener and takes
     * AppConfig before setToolbar and displayListView run, because both read them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DLog.v("onActivityCreated().");
        DLog.v((savedInstanceState == null) ? "true" : "false");

        act = getActivity();
        customDialog.setOnMsgAlterToResultEvent(this);
        appConfig = ((AppConfig) act.getApplicationContext());

        setToolbar();

        displayListView();

    }

    /**
     * Returns the width in pixels of the default display, read through the WindowManager of the
     * given context.
     */
    public int getMyDisplayWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Switches the layout between portrait and landscape. The root gets match-parent params, the
     * toolbar is shown only in portrait, the system button and compass panel only in landscape,
     * and the three vDashboardEmpty views swap visibility. The orientation is stored first, so
     * alertDashboard sees it even for a value other than these two, which changes nothing else.
     */
    public void setConfigrationChange(int iOrientation) {
        mOrientation = iOrientation;

        if (iOrientation == Configuration.ORIENTATION_PORTRAIT) {
            DLog.v("jino", "onConfigurationChanged = 세로");

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            act.findViewById(R.id.rlPageRoot).setLayoutParams(params);

            toolbar.setVisibility(View.VISIBLE);

            util.getView(act, R.id.btnSystem).setVisibility(View.GONE);
            util.getView(act, R.id.rlCompass).setVisibility(View.GONE);
            util.getView(act, R.id.vDashboardEmpty).setVisibility(View.VISIBLE);
            util.getView(act, R.id.vDashboardEmptyMap).setVisibility(View.GONE);
            util.getView(act, R.id.vDashboardEmptyMap1).setVisibility(View.VISIBLE);

        } else if (iOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            DLog.v("jino", "onConfigurationChanged = 가로");

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            act.findViewById(R.id.rlPageRoot).setLayoutParams(params);

            toolbar.setVisibility(View.GONE);

            util.getView(act, R.id.btnSystem).setVisibility(View.VISIBLE);
            util.getView(act, R.id.rlCompass).setVisibility(View.VISIBLE);
            util.getView(act, R.id.vDashboardEmpty).setVisibility(View.GONE);
            util.getView(act, R.id.vDashboardEmptyMap).setVisibility(View.VISIBLE);
            util.getView(act, R.id.vDashboardEmptyMap1).setVisibility(View.GONE);

        }
    }

    /**
     * Sets up the activity's toolbar for this screen: system button and title shown, map button
     * hidden, title text layout_driving_01. Both system buttons route to onClick. The socket icons
     * start from the AppConfig flag until recevicedSocket changes them.
     */
    private void setToolbar() {
        toolbar = (LinearLayout) act.findViewById(R.id.llToolBar);

        util.setKeyboardHide(act, toolbar);

        util.getView(toolbar, R.id.btnToolbarSystem).setVisibility(View.VISIBLE);
        util.getView(toolbar, R.id.btnToolbarMap).setVisibility(View.GONE);
        util.getView(toolbar, R.id.tvToolbarTitle).setVisibility(View.VISIBLE);
        util.getTextView(toolbar, R.id.tvToolbarTitle).setText(util.getString(act, R.string.layout_driving_01));

        util.getView(act, R.id.btnToolbarSystem).setOnClickListener(this);
        util.getView(act, R.id.btnSystem).setOnClickListener(this);

        if (appConfig.getIsSocketConnect()) {
            util.getView(toolbar, R.id.ivToolbarCompass1).setVisibility(View.VISIBLE);
            util.getView(act, R.id.ivCompass1).setVisibility(View.VISIBLE);
        } else {
            util.getView(toolbar, R.id.ivToolbarCompass1).setVisibility(View.GONE);
            util.getView(act, R.id.ivCompass1).setVisibility(View.GONE);
        }
    }

    /**
     * Resets every alert panel and alert text to hidden or empty, and routes all the buttons below
     * to onClick. It then zeroes the speed and shows the city mode, and finally picks the start
     * mode and applies the speed unit and the orientation.
     */
    private void displayListView() {

        util.getView(act, R.id.rlAlramMap).setVisibility(View.GONE);
        util.getTextView(act, R.id.tvMainMiter1).setText("");
        util.getTextView(act, R.id.tvMainMiter2).setText("");
        util.getTextView(act, R.id.tvMainWarningSpeed1).setText("");
        util.getTextView(act, R.id.tvMainSSM2).setText("");
        util.getTextView(act, R.id.tvMainAvg1).setText("");
        util.getTextView(act, R.id.tvMainBand2).setText("");

        util.getView(act, R.id.llDashAlert1_1).setVisibility(View.GONE);
        util.getView(act, R.id.llDashAlert1_2).setVisibility(View.GONE);
        util.getView(act, R.id.ivSpeed).setVisibility(View.VISIBLE);
        util.getView(act, R.id.seekSpeed).setVisibility(View.VISIBLE);
        util.getView(act, R.id.llSpeed).setVisibility(View.VISIBLE);
        util.getView(act, R.id.llDashCityMode).setVisibility(View.VISIBLE);
        util.getTextView(act, R.id.tvDashMiter1_1).setText("");
        util.getTextView(act, R.id.tvDashAlertSpeed1_1).setText("");
        util.getTextView(act, R.id.tvDashAvg1_1).setText("");
        util.getTextView(act, R.id.tvDashMiter1_2).setText("");
        util.getTextView(act, R.id.tvDashAlertSpeed1_2).setText("");
        util.getTextView(act, R.id.tvDashAvg1_2).setText("");

        util.getView(act, R.id.llDashAlert2_1).setVisibility(View.GONE);
        util.getView(act, R.id.llDashAlert2_2).setVisibility(View.GONE);
        util.getTextView(act, R.id.tvDashSSM2_1).setText("");
        util.getTextView(act, R.id.tvDashSSM2_2).setText("");
        util.getTextView(act, R.id.tvDashBand2_1).setText("");
        util.getTextView(act, R.id.tvDashBand2_2).setText("");


        util.getView(act, R.id.btnDashboard).setOnClickListener(this);
        util.getView(act, R.id.btnMap).setOnClickListener(this);
        util.getView(act, R.id.btnRA).setOnClickListener(this);
        util.getView(act, R.id.btnUA).setOnClickListener(this);
        util.getView(act, R.id.btnPoint).setOnClickListener(this);
        util.getView(act, R.id.btnPop).setOnClickListener(this);
        util.getView(act, R.id.llPopup).setOnClickListener(this);
        util.getView(act, R.id.btnDashboardIcon1).setOnClickListener(this);
        util.getView(act, R.id.btnDashboardIcon2).setOnClickListener(this);
        util.getView(act, R.id.btnDashboardIcon3).setOnClickListener(this);
        util.getView(act, R.id.btnDashboardIcon4).setOnClickListener(this);
        util.getView(act, R.id.btnDashboardIcon5).setOnClickListener(this);
        util.getView(act, R.id.btnDashboardIcon6).setOnClickListener(this);


        // The speed stays at zero until the first DRIVE message arrives.
        util.getTextView(act, R.id.tvSpeedMap).setText("0");
        util.getTextView(act, R.id.tvSpeed).setText("0");
        ((SeekArc) util.getView(act, R.id.seekSpeed)).setProgress(0);
        util.getTextView(act, R.id.tvCityMode).setText("");
        util.getTextView(act, R.id.tvCityMode).setText(appConfig.getCityMode());

        // 22: dashboard, 21: map
        mSubMenu = Constants.MENU_DRIVING_DASHBOARD;

        // The dashboard value is written to the "mSubMenu" preference and read back, so the branch
        // below sees the value just stored.
        util.setPreferences(act, "mSubMenu", "" + mSubMenu);

        mSubMenu = util.null2int(util.getPreferences(act, "mSubMenu"));
        DLog.v("mSubMenu = " + mSubMenu);


        if (mSubMenu == Constants.MENU_DRIVING_DASHBOARD) {
            DLog.v("mSubMenu = " + mSubMenu);
            util.setPreferences(act, "mSubMenu", "" + mSubMenu);
            // performClick runs onClick, so the same code that handles a user's tap sets which
            // page is visible and stops the pending timers.
            util.getView(act, R.id.btnDashboard).performClick();
        } else {
            DLog.v("mSubMenu = " + mSubMenu);
            mSubMenu = Constants.MENU_DRIVING_MAP;
            util.setPreferences(act, "mSubMenu", "" + mSubMenu);
            util.getView(act, R.id.btnMap).performClick();
        }

        setSpeedUnit();
        // Display.getOrientation returns the rotation in quarter turns, from 0 to 3, and odd
        // values are treated as landscape. Example: 3 gives 3 % 2 = 1, so landscape; 2 gives 0, so
        // portrait.
        int iRotation = act.getWindowManager().getDefaultDisplay().getOrientation();
        DLog.v("jino" + iRotation);
        iRotation = iRotation % 2;
        DLog.v("jino" + iRotation);

        if (iRotation == 0) {
            setConfigrationChange(Configuration.ORIENTATION_PORTRAIT);
        } else {
            setConfigrationChange(Configuration.ORIENTATION_LANDSCAPE);
        }

    }


    /**
     * Handles clicks by view id. The mode buttons swap the map and dashboard containers, store the
     * mode and cancel pending hide timers. The area and reset buttons send socket commands only
     * while connected. The report buttons start one report at a time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnToolbarSystem:
                mCallback.onGotoMenu(Constants.MENU_SYSTEM);
                break;
            case R.id.btnMap:
                // Cancels the map page hide timers; any panel they would have hidden keeps its
                // current visibility.
                if (mAlramFinishCheck1_1 != null) {
                    mAlramFinishCheck1_1.stopThread();
                    mAlramFinishCheck1_1 = null;
                }
                if (mAlramFinishCheck1_2 != null) {
                    mAlramFinishCheck1_2.stopThread();
                    mAlramFinishCheck1_2 = null;
                }

                // The mode is stored both in the field and in the preference, and displayListView
                // reads the preference back.
                mSubMenu = Constants.MENU_DRIVING_MAP;

                util.setPreferences(act, "mSubMenu", "" + mSubMenu);

                // Only the button for the other mode stays visible, so the two buttons work as a
                // toggle.
                util.getView(act, R.id.btnMap).setVisibility(View.GONE);
                util.getView(act, R.id.btnDashboard).setVisibility(View.VISIBLE);
                util.getView(act, R.id.rlMap).setVisibility(View.VISIBLE);
                util.getView(act, R.id.rlDashboard).setVisibility(View.GONE);

                break;
            case R.id.btnDashboard:
                if (mAlramFinishCheck2_1 != null) {
                    mAlramFinishCheck2_1.stopThread();
                    mAlramFinishCheck2_1 = null;
                }
                if (mAlramFinishCheck2_2 != null) {
                    mAlramFinishCheck2_2.stopThread();
                    mAlramFinishCheck2_2 = null;
                }

                mSubMenu = Constants.MENU_DRIVING_DASHBOARD;

                util.setPreferences(act, "mSubMenu", "" + mSubMenu);
                util.getView(act, R.id.btnMap).setVisibility(View.VISIBLE);
                util.getView(act, R.id.btnDashboard).setVisibility(View.GONE);
                util.getView(act, R.id.rlMap).setVisibility(View.GONE);
                util.getView(act, R.id.rlDashboard).setVisibility(View.VISIBLE);
                break;
            case R.id.btnRA:
                // The popup closes and the command is sent only when the host reports a connected
                // socket; otherwise the tap does nothing.
                if (getSocketState()) {
                    util.getView(act, R.id.llPopup).setVisibility(View.GONE);
                    mCallback.getSocketService().send("<AREA user/>");
                }
                break;
            case R.id.btnUA:
                if (getSocketState()) {
                    util.getView(act, R.id.llPopup).setVisibility(View.GONE);
                    mCallback.getSocketService().send("<AREA rejection/>");
                }
                break;
            case R.id.btnPoint:
                // Opens PointPopup without animation. CLEAR_TOP together with SINGLE_TOP reuses a
                // PointPopup already in the task, clearing anything above it, instead of starting
                // a second one.
                Intent mIntent = new Intent(act, PointPopup.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                util.callActivityNoAnim(act, mIntent);
                break;
            case R.id.btnPop:
                util.getView(act, R.id.llPopup).setVisibility(View.VISIBLE);
                break;
            case R.id.llPopup:
                util.getView(act, R.id.llPopup).setVisibility(View.GONE);
                break;
            case R.id.btnDashboardIcon1:
                // Report flow: a tap is ignored while a report is pending. If the user is logged
                // in, the popup closes, loading is set, this button is disabled and the type code
                // is stored, then MSG_COM_P_REPORT2 is posted after
                // Constants.HANDLER_DELAY_MILLIS. If not logged in, MSG106 is shown instead.
                if (!loading) {
                    if (checkLogin()) {
                        util.getView(act, R.id.llPopup).setVisibility(View.GONE);

                        loading = true;
                        util.getView(act, R.id.btnDashboardIcon1).setEnabled(false);
                        mReportType = "2";
                        // The request is started by the delayed message, which reaches
                        // sendPostReport2 through IncomingHandlerCallBack, not by a direct call.
                        ComHandler.sendMessageDelayed(ComHandler.obtainMessage(MSG_COM_P_REPORT2), Constants.HANDLER_DELAY_MILLIS);
                    } else {
                        if (mToast != null) mToast.cancel();
                        mToast = Toast.makeText(act, util.getString(act, R.string.MSG106), Toast.LENGTH_SHORT);
                        mToast.show();
                    }
                }
                break;
            case R.id.btnDashboardIcon2:
                if (!loading) {
                    if (checkLogin()) {
                        util.getView(act, R.id.llPopup).setVisibility(View.GONE);

                        loading = true;
                        util.getView(act, R.id.btnDashboardIcon2).setEnabled(false);
                        mReportType = "3";
                        ComHandler.sendMessageDelayed(ComHandler.obtainMessage(MSG_COM_P_REPORT2), Constants.HANDLER_DELAY_MILLIS);
                    } else {
                        if (mToast != null) mToast.cancel();
                        mToast = Toast.makeText(act, util.getString(act, R.string.MSG106), Toast.LENGTH_SHORT);
                        mToast.show();
                    }
                }
                break;
            case R.id.btnDashboardIcon3:
                if (!loading) {
                    if (checkLogin()) {
                        util.getView(act, R.id.llPopup).setVisibility(View.GONE);

                        loading = true;
                        util.getView(act, R.id.btnDashboardIcon3).setEnabled(false);
                        mReportType = "4";
                        ComHandler.sendMessageDelayed(ComHandler.obtainMessage(MSG_COM_P_REPORT2), Constants.HANDLER_DELAY_MILLIS);
                    } else {
                        if (mToast != null) mToast.cancel();
                        mToast = Toast.makeText(act, util.getString(act, R.string.MSG106), Toast.LENGTH_SHORT);
                        mToast.show();
                    }
                }
                break;
            case R.id.btnDashboardIcon4:
                if (!loading) {
                    if (checkLogin()) {
                        util.getView(act, R.id.llPopup).setVisibility(View.GONE);

                        loading = true;
                        util.getView(act, R.id.btnDashboardIcon4).setEnabled(false);
                        mReportType = "6";
                        ComHandler.sendMessageDelayed(ComHandler.obtainMessage(MSG_COM_P_REPORT2), Constants.HANDLER_DELAY_MILLIS);
                    } else {
                        if (mToast != null) mToast.cancel();
                        mToast = Toast.makeText(act, util.getString(act, R.string.MSG106), Toast.LENGTH_SHORT);
                        mToast.show();
                    }
                }
                break;
            case R.id.btnDashboardIcon5:
                // The reset is a socket command, so it needs a connection but neither a login nor
                // the loading guard.
                if (getSocketState()) {
                    util.getView(act, R.id.llPopup).setVisibility(View.GONE);
                    // 사용자영역 초기화
                    mCallback.getSocketService().send("<RESET USERAREA/>");
                }
                break;
            case R.id.btnDashboardIcon6:
                if (!loading) {
                    if (checkLogin()) {
                        util.getView(act, R.id.llPopup).setVisibility(View.GONE);

                        loading = true;
                        util.getView(act, R.id.btnDashboardIcon6).setEnabled(false);
                        mReportType = "5";
                        ComHandler.sendMessageDelayed(ComHandler.obtainMessage(MSG_COM_P_REPORT2), Constants.HANDLER_DELAY_MILLIS);
                    } else {
                        if (mToast != null) mToast.cancel();
                        mToast = Toast.makeText(act, util.getString(act, R.string.MSG106), Toast.LENGTH_SHORT);
                        mToast.show();
                    }
                }
                break;
            case R.id.btnSystem:
                mCallback.onGotoMenu(Constants.MENU_SYSTEM);
                break;

        }
    }

    /**
     * Login state from AppConfig, returned as a boxed Boolean.
     */
    private Boolean checkLogin() {
        if (appConfig.getLogin()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Passes the question on to the host activity, which owns the socket.
     */
    private Boolean getSocketState() {
        return mCallback.getSocketState();
    }

    @Override
    public void resultCustomDialogResponse(int iDialogIdx, int what) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Records the message code in iType and runs sendPostReport2 for MSG_COM_P_REPORT2; any other
     * code is consumed without doing work. Returning true tells the Handler that the message has
     * been handled.
     */
    class IncomingHandlerCallBack implements Callback {
        @Override
        public boolean handleMessage(Message msg) {
            iType = msg.what;

            if(msg.what == MSG_COM_P_REPORT2){
                sendPostReport2();
            }
            return true;
        }
    }

    /**
     * Turns on the host's progress indicator, registers resultPostReport2 as the response
     * callback, and posts the report type together with the last saved car position. Exceptions
     * thrown while the request is built are printed.
     */
    private void sendPostReport2() {
        try {
            mCallback.onPrograssON();
            HttpSend httpSend = new HttpSend(act);
            httpSend.setOnDataSendToReslutEvent(new OnDataSendToReslut() {
                public void resultResponse(Response rs) {
					/* 결과 값을 받는 부분 */
                    DLog.v("RECEIVED report data **********************************************************");

                    resultPostReport2(rs);
                }
            });

            // These are the same preference keys that the DRIVE handling writes.
            String sLat = util.getPreferences(act, "lanLastMyCar");
            String sLon = util.getPreferences(act, "lonLastMyCar");
            // report type "7" is sent as "6" with the position of the tapped alert
            if(mReportType.equals("7")){
                sLat = mSendLat;
                sLon = mSendLon;
                mReportType = "6";
            }
            DLog.v("SEND report data **********************************************************");
            httpSend.postReport2(mReportType, sLat, sLon);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Ends a report. It clears the loading guard, hides the progress indicator and re-enables
     * every report button, whichever one was pressed; this happens before the response is checked,
     * so failed responses also unlock the buttons. A 200 response clears the stored alert position
     * and is parsed as JSON: status "0" shows MSG107, and any other status shows the server's
     * message. A status other than 200, or any exception, opens the retry dialog.
     */
    private void resultPostReport2(Response rs) {
        try {
            loading = false;
            mCallback.onPrograssOFF();
            util.getView(act, R.id.btnDashboardIcon1).setEnabled(true);
            util.getView(act, R.id.btnDashboardIcon2).setEnabled(true);
            util.getView(act, R.id.btnDashboardIcon3).setEnabled(true);
            util.getView(act, R.id.btnDashboardIcon4).setEnabled(true);
            util.getView(act, R.id.btnDashboardIcon6).setEnabled(true);

            if (rs.getStatusCode() == 200) {
                mSendLat = "";
                mSendLon = "";
                JSONObject jsonObject = new JSONObject(rs.getContent());

                // jsonObject.get throws JSONException when the key is missing, and that ends in
                // the catch and the retry dialog.
                String sStatus = util.null2string(jsonObject.get("status"));
                if (sStatus.equals("0")) {
                    if (mToast != null) mToast.cancel();
                    mToast = Toast.makeText(act, util.getString(act, R.string.MSG107), Toast.LENGTH_SHORT);
                    mToast.show();

                } else {

                    String sMsg = util.null2string(jsonObject.get("message"));
                    util.setShowToast(act, "[Login] " + sMsg, 0);
                }

            } else {
                dialog_Http_Retry();
            }
            DLog.v(rs.getContent());
        } catch (Exception e) {
            dialog_Http_Retry();
            e.printStackTrace();

        }
    }

    /**
     * Shows Constants.MSG807 through the shared dialog instance.
     */
    private void dialog_Http_Retry() {
        customDialog.msgAlert(act, Constants.MSG807);
    }

    /**
     * One-shot hide timer for the dashboard ALERT panels, the _2 views in both orientations.
     * Nothing interrupts its sleep, so a stopped timer still waits three seconds and then exits
     * without touching any view.
     */
    private class AlramFinishCheck2_2 extends Thread {

        private boolean stopped = false;

        public void run() {
            // 루프를 돌리지는 않고 3초간 sleep 입니다.
            try {
                // An interrupt only ends the sleep early; the hide still runs unless stopped has
                // been set.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // stopped 가 false 이면
            if (!stopped) {
                // 기본쓰레드이며 UI 작업을 수행하는 쓰레드에서 작업을 진행해야 하므로
                // runOnUiThread를 사용합니다.
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        // Both orientation variants are hidden. The backdrop is then hidden only
                        // if the other two panels are gone as well, so a non-ALERT panel that is
                        // still visible keeps it.
                        util.getView(act, R.id.llDashAlert2_1).setVisibility(View.GONE);
                        util.getView(act, R.id.llDashAlert2_2).setVisibility(View.GONE);

                        if (util.getView(act, R.id.llDashAlert1_1).getVisibility() == View.GONE &&
                                util.getView(act, R.id.llDashAlert1_2).getVisibility() == View.GONE &&
                                util.getView(act, R.id.llDashAlert2_1).getVisibility() == View.GONE &&
                                util.getView(act, R.id.llDashAlert2_2).getVisibility() == View.GONE) {
                            util.getView(act, R.id.vDashAlramBack).setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        /**
         * Cancels the pending hide. It has no effect once the hide has already been posted to the
         * UI thread.
         */
        public void stopThread() {
            stopped = true;
        }
    }

    /**
     * The same kind of timer for the dashboard non-ALERT panels, llDashAlert1_1 and
     * llDashAlert1_2. Any exception in its UI work is swallowed.
     */
    private class AlramFinishCheck2_1 extends Thread {

        private boolean stopped = false;

        public void run() {
            // 루프를 돌리지는 않고 3초간 sleep 입니다.
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // stopped 가 false 이면
            if (!stopped) {
                // 기본쓰레드이며 UI 작업을 수행하는 쓰레드에서 작업을 진행해야 하므로
                // runOnUiThread를 사용합니다.
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // The backdrop goes only once the ALERT panels are also hidden; the
                            // check reads all four views after this pair has been set to GONE.
                            util.getView(act, R.id.llDashAlert1_1).setVisibility(View.GONE);
                            util.getView(act, R.id.llDashAlert1_2).setVisibility(View.GONE);
                            if (util.getView(act, R.id.llDashAlert1_1).getVisibility() == View.GONE &&
                                    util.getView(act, R.id.llDashAlert1_2).getVisibility() == View.GONE &&
                                    util.getView(act, R.id.llDashAlert2_1).getVisibility() == View.GONE &&
                                    util.getView(act, R.id.llDashAlert2_2).getVisibility() == View.GONE) {
                                util.getView(act, R.id.vDashAlramBack).setVisibility(View.GONE);
                            }
                        }catch (Exception e){

                        }
                    }
                });
            }
        }

        public void stopThread() {
            stopped = true;
        }
    }

    /**
     * Timer for the map page ALERT panel. It hides llAlramMap2, and then hides the rlAlramMap
     * container as well when llAlramMap1 is already gone.
     */
    private class AlramFinishCheck1_2 extends Thread {

        private boolean stopped = false;

        public void run() {
            // 루프를 돌리지는 않고 3초간 sleep 입니다.
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // stopped 가 false 이면
            if (!stopped) {
                // 기본쓰레드이며 UI 작업을 수행하는 쓰레드에서 작업을 진행해야 하므로
                // runOnUiThread를 사용합니다.
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            util.getView(act, R.id.llAlramMap2).setVisibility(View.GONE);
                            if (util.getView(act, R.id.llAlramMap1).getVisibility() == View.GONE &&
                                    util.getView(act, R.id.llAlramMap2).getVisibility() == View.GONE) {
                                util.getView(act, R.id.rlAlramMap).setVisibility(View.GONE);
                            }
                        }catch (Exception e){

                        }
                    }
                });
            }
        }

        public void stopThread() {
            stopped = true;
        }
    }

    /**
     * Timer for the map page's first panel, the counterpart of AlramFinishCheck1_2 for
     * llAlramMap1, with the same container check.
     */
    private class AlramFinishCheck1_1 extends Thread {

        private boolean stopped = false;

        public void run() {
            // 루프를 돌리지는 않고 3초간 sleep 입니다.
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // stopped 가 false 이면
            if (!stopped) {
                // 기본쓰레드이며 UI 작업을 수행하는 쓰레드에서 작업을 진행해야 하므로
                // runOnUiThread를 사용합니다.
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            util.getView(act, R.id.llAlramMap1).setVisibility(View.GONE);
                            if (util.getView(act, R.id.llAlramMap1).getVisibility() == View.GONE &&
                                    util.getView(act, R.id.llAlramMap2).getVisibility() == View.GONE) {
                                util.getView(act, R.id.rlAlramMap).setVisibility(View.GONE);
                            }

                        }catch (Exception e){

                        }
                    }
                });
            }
        }

        public void stopThread() {
            stopped = true;
        }
    }
    /**
     * Returns a new bitmap rotated by degree around its origin. createBitmap sizes the result to
     * the rotated bounds and filters while transforming. Example: a 100 x 50 source turned 90
     * degrees gives a 50 x 100 bitmap.
     */
    public Bitmap rotateImage(Bitmap src, float degree) {
        // Matrix 객체 생성

        Matrix matrix = new Matrix();
        // 회전 각도 셋팅
        matrix.postRotate(degree);

        // 이미지와 Matrix 를 셋팅해서 Bitmap 객체 생성
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), matrix, true);
    }

}
