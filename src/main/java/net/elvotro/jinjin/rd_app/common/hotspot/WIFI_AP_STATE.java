/*
 * Enumerates five Wi-Fi access-point states, with ordinals running from 0 (DISABLING) to 4
 * (FAILED).
 */
package net.elvotro.jinjin.rd_app.common.hotspot;

public enum WIFI_AP_STATE {
    WIFI_AP_STATE_DISABLING, WIFI_AP_STATE_DISABLED, WIFI_AP_STATE_ENABLING,
    WIFI_AP_STATE_ENABLED, WIFI_AP_STATE_FAILED
}
