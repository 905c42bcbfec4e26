/*
 * Action command strings for the client GUI, grouped into exit, zoom, drawing toggles, hosting and
 * game lifecycle, account and chat, army builder and info. Components set them as action commands
 * and listeners compare against them.
 */
package bao.client2d.gui.util;

public interface Commands {

	
	String CMD_EXIT = "cmdExit";
	
	String CMD_ZOOM_IN = "cmdZoomIn";
	String CMD_ZOOM_OUT = "cmdZoomOut";
	
	String CMD_DRAW_MINIMAP = "cmdDrawMinimap";
	String CMD_DRAW_GRID = "cmdDrawGrid";
	String CMD_DRAW_INFO = "cmdDrawInfo";
	String CMD_DRAW_TERRAIN = "cmdDrawTerrain";
	String CMD_DRAW_STAND = "cmdDrawStand";
	String CMD_DRAW_TROOPER = "cmdDrawTrooper";
	String CMD_DRAW_SCENE_2D = "cmdDrawScene2D";
	String CMD_DRAW_SCENE_3D = "cmdDrawScene3D";
	String CMD_DRAW_DEPLOYMENT_AREA = "cmdDrawDeploymentArea";
	
	String CMD_OPEN_HOST = "cmdOpenHost";
	String CMD_CLOSE_HOST = "cmdCloseHost";
	String CMD_CREATE_GAME = "cmdCreateGame";
	/**
	 * The value is "cmdCancelGame", so listeners must compare against this constant, not against a
	 * string derived from its name.
	 */
	String CMD_DESTROY_GAME = "cmdCancelGame";
	String CMD_JOIN_GAME = "cmdJoinGame";
	String CMD_LEAVE_GAME = "cmdLeaveGame";
	String CMD_START_BATTLE = "cmdStartBattle";

	String CMD_LOGON = "cmdLogon";
	String CMD_LOGOFF = "cmdLogoff";
	String CMD_NEW_ACCOUNT = "cmdNewAccount";
	String CMD_SEND_MESSAGE = "cmdSendMessage";

	String CMD_OPEN_BUILDER = "cmdOpenBuilder";
	String CMD_CLOSE_BUILDER = "cmdCloseBuilder";

	String CMD_INFO = "cmdInfo";
}
