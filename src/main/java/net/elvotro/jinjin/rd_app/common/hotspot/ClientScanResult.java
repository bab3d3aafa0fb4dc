package net.elvotro.jinjin.rd_app.common.hotspot;

/**
 * One client of the phone's hotspot, as read from a line of /proc/net/arp.
 */
public class ClientScanResult {

    private String IpAddr;
    private String HWAddr;
    private String Device;

    public ClientScanResult(String ipAddr, String hWAddr, String device) {
        IpAddr = ipAddr;
        HWAddr = hWAddr;
        Device = device;
    }

    public String getIpAddr() {
        return IpAddr;
    }

    public String getHWAddr() {
        return HWAddr;
    }

    public String getDevice() {
        return Device;
    }
}
