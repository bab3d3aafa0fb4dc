/*
 * Receives each reply string that a request task or unit gets.
 */
package net.elvotro.jinjin.rd_app.common.networkutil;

public interface RequestReceiverListener {

	public void onSuccessRequest(String request_result);
}
