/*
 * Callback that hands a single Response back to its receiver.
 */
package net.elvotro.jinjin.rd_app.common.c_interface;

import net.elvotro.jinjin.rd_app.common.http.Response;

public interface OnDataSendToReslut {
	public void resultResponse(Response response);
}
