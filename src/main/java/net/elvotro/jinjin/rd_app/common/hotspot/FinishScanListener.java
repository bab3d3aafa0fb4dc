/*
 * Callback interface whose onFinishScan receives an ArrayList of ClientScanResult objects.
 */
package net.elvotro.jinjin.rd_app.common.hotspot;

import java.util.ArrayList;

public interface FinishScanListener {
    public void onFinishScan(final ArrayList<ClientScanResult> clients);
}
