/*
 * Callbacks the main screen exposes: progress on and off, logout, title and menu fades, menu
 * navigation, rule registration, and starting, stopping and querying the socket service.
 */
package net.elvotro.jinjin.rd_app.common.c_interface;

import net.elvotro.jinjin.rd_app.common.socket.SocketService;

public interface Main_Interface {
	public void onPrograssON();
	public void onPrograssOFF();
	public void onLogout();
	public void onTitleFadeIn(Boolean reSizing);
	public void onTitleFadeOut(Boolean reSizing);
	public void onMenuFadeIn();
	public void onMenuFadeOut();
	public void onMenuClick();
	public void initSocketService();
	public void disconnectSocketService();
	public void onRuleRegistClick();
	public  Boolean getSocketState();
	public SocketService getSocketService();
	public void onGotoMenu(int index);
}
