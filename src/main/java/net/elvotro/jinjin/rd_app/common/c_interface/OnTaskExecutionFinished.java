/*
 * Callback that receives the array of Responses when a task finishes.
 */
package net.elvotro.jinjin.rd_app.common.c_interface;

import net.elvotro.jinjin.rd_app.common.http.Response;

/**
 * 태스크가 끝났을때
 */
public interface OnTaskExecutionFinished {
	public void OnTaskFihishedEvent(Response responses[]);
}
