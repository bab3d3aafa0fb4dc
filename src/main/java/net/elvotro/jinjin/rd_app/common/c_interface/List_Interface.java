/*
 * Callbacks a list screen uses for row actions, logout and reload.
 */
package net.elvotro.jinjin.rd_app.common.c_interface;

public interface List_Interface {
	public void onCallAction(int position, int status);
	public void onLogout();
	public void onListReload();
}
