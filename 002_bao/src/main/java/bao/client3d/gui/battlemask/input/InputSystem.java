/*
 * Routes the engine's keyboard and mouse events to the 3D renderer, the shared render settings,
 * the camera and a selection handler used for the minimap. Arrow key presses set held-direction
 * flags on the renderer, and the matching releases clear them. Other keys step resolution values,
 * double or halve the scale, or flip on/off settings. Mouse events whose point falls inside the
 * shown minimap go to the selection handler. Outside it, drags rotate the camera by the step from
 * the last stored cursor position, which mouseMoved and mouseDragged keep up to date.
 */
package bao.client3d.gui.battlemask.input;

import bao.client2d.gui.battlemask.SelectionMouseHandler;
import bao.client2d.gui.battlemask.model.RenderSettingModel;
import bao.client3d.gui.battlemask.view.Minimap;
import bao.client3d.gui.battlemask.view.Renderer3D;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import jd.engine.JDEngine;
import jd.engine.input.JDInputSystem;
import jd.util.JDCamera;

public class InputSystem implements JDInputSystem {
	private static Logger logger = Logger.getLogger(InputSystem.class.getName());
	
	private static InputSystem singleton;
	
	/**
	 * Last cursor position seen outside the minimap, used as the origin of the next drag step.
	 */
	private int mouseX;
	private int mouseY;
	
	private SelectionMouseHandler selectionMouseHandler;
	
	private InputSystem() {
		logger.fine("InputSystem");
		
		selectionMouseHandler = new SelectionMouseHandler();
	}
		
	/**
	 * Synchronized so that concurrent first calls still create one instance.
	 */
	public static synchronized JDInputSystem getInstance() {
		if (singleton == null) {
			singleton = new InputSystem();
		}
		return singleton;
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {		
		// The cast assumes the engine world is a Renderer3D; any other world type throws
		// ClassCastException.
		Renderer3D world = (Renderer3D) JDEngine.getInstance().getWorld();
		
		RenderSettingModel settings = RenderSettingModel.getInstance();
		
		switch (e.getKeyCode()) {
		
			case KeyEvent.VK_ESCAPE:
				settings.setRenderScene3D(false);
				break;
				
			// Arrow keys only set a flag here; keyReleased clears the same flag.
			case KeyEvent.VK_LEFT:
				world.setKeyLeft(true);
				break;
				
			case KeyEvent.VK_UP:
				world.setKeyUp(true);
				break;
				
			case KeyEvent.VK_RIGHT:
				world.setKeyRight(true);
				break;
				
			case KeyEvent.VK_DOWN:
				world.setKeyDown(true);
				break;
				
			case KeyEvent.VK_A:
				// Resolution keys step by 0.25 in either direction, e.g. a minimum of 1.0 becomes
				// 0.75 on A and 1.25 on Q.
				world.setMinResolution(world.getMinimumResolution() - 0.25f);
				break;
			
			case KeyEvent.VK_Q:
				world.setMinResolution(world.getMinimumResolution() + 0.25f);
				break;
				
			case KeyEvent.VK_S:
				world.setDesiredResolution(world.getDesiredResolution() - 0.25f);
				break;
				
			case KeyEvent.VK_W:
				world.setDesiredResolution(world.getDesiredResolution() + 0.25f);
				break;
				
			case KeyEvent.VK_ADD:
				// Scale doubles or halves, so 1.0 goes to 2.0 and then 4.0, and minus brings it
				// back to 2.0.
				settings.setScale(settings.getScale() * 2.0f);
				break;
				
			case KeyEvent.VK_SUBTRACT:
				settings.setScale(settings.getScale() / 2.0f);
				break;
				
			// The function keys toggle by writing back the negation of the current value.
			case KeyEvent.VK_F1:
				world.nextPolygonMode();
				break;
				
			case KeyEvent.VK_F2:
				world.setFrustumCulling(!world.isFrustumCulling());
				break;
				
			case KeyEvent.VK_F3:
				world.setCameraBorderEnabled(!world.isCameraBorderEnabled());
				break;
				
			case KeyEvent.VK_F4:
				settings.setRenderMinimap(!settings.isRenderMinimap());
				break;
				
			case KeyEvent.VK_F5:
				world.setSkydomeShown(!world.isSkydomeShown());
				break;

			case KeyEvent.VK_F6:
				settings.setRenderTrooper(!settings.isRenderTrooper());
				break;
				
			case KeyEvent.VK_F12:
				settings.setRenderInfo(!settings.isRenderInfo());
				break;
		}
	}

	public void keyReleased(KeyEvent e) {
		Renderer3D world = (Renderer3D) JDEngine.getInstance().getWorld();
		
		switch (e.getKeyCode()) {
			case KeyEvent.VK_LEFT:
				world.setKeyLeft(false);
				break;
				
			case KeyEvent.VK_UP:
				world.setKeyUp(false);
				break;
				
			case KeyEvent.VK_RIGHT:
				world.setKeyRight(false);
				break;
				
			case KeyEvent.VK_DOWN:
				world.setKeyDown(false);
				break;
		}
	}

	public void mouseClicked(MouseEvent e) {
		// Clicks outside the minimap are dropped, not passed on.
		if (isMinimapClicked(e)) {
			selectionMouseHandler.mouseClicked(e);
		}
	}

	public void mousePressed(MouseEvent e) {
		if (isMinimapClicked(e)) {
			selectionMouseHandler.mousePressed(e);
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (isMinimapClicked(e)) {
			selectionMouseHandler.mouseReleased(e);
		}
	}

	public void mouseEntered(MouseEvent e) {
		if (isMinimapClicked(e)) {
			selectionMouseHandler.mouseEntered(e);
		}
	}

	public void mouseExited(MouseEvent e) {
		if (isMinimapClicked(e)) {
			selectionMouseHandler.mouseExited(e);
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (isMinimapClicked(e)) {
			selectionMouseHandler.mouseDragged(e);
			return;
		}
		// Yaw drops by the horizontal step: with the stored X at 100 and the event X at 105, yaw
		// grows by 5. Pitch rises by 5 when the cursor moves up from Y 100 to 95.
		JDCamera camera = JDEngine.getInstance().getCamera();
		camera.setYaw(camera.getYaw() - (mouseX - e.getX()) * 1);
		camera.setPitch(camera.getPitch() + (mouseY - e.getY()) * 1);

		// Storing the new point makes the next drag event measure only its own step.
		mouseX = e.getX();
		mouseY = e.getY();
	}

	public void mouseMoved(MouseEvent e) {
		// Inside the minimap the position is not stored, so a later drag outside measures from the
		// last point outside the map.
		if (isMinimapClicked(e)) {
			selectionMouseHandler.mouseMoved(e);
			return;
		}
		
		mouseX = e.getX();
		mouseY = e.getY();
	}
	
	/**
	 * True only if the minimap is enabled and present, and the point converted by the selection
	 * handler lies within its position and size. Rectangle.contains counts the left and top edges
	 * but not the right and bottom, so x=10 with width=100 covers 10 through 109.
	 */
	private boolean isMinimapClicked(MouseEvent e) {
		
		if (RenderSettingModel.getInstance().isRenderMinimap()) {
			Renderer3D world = (Renderer3D) JDEngine.getInstance().getWorld();
			
			Minimap map = (Minimap) world.getMinimap();
			if (map == null) {
				return false;
			}
			
			Point clickPoint = selectionMouseHandler.convertMousePosition(e.getPoint());
			int x = map.getPosition().x;
			int y = map.getPosition().y;
			int width = map.getWidth();
			int height = map.getHeight();
			
			// The level check skips the string building when FINER is not logged.
			if (logger.isLoggable(Level.FINER)) {
				logger.finer("x: " + x);
				logger.finer("y: " + y);
				logger.finer("width: " + width);
				logger.finer("height: " + height);			
			}
			
			Rectangle minimapRect = new Rectangle(x, y, width, height);
			
			if (minimapRect.contains(clickPoint)) {
				return true;				
			}
		}
		
		return false;
	}
}
