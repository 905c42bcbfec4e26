/*
 * Holds one shared set of battle-view render options: a flag per drawable layer, a zoom scale and
 * a selection rectangle. Callers reach the single instance through getInstance. Every flag or
 * scale setter stores its value and then notifies all observers synchronously on the calling
 * thread, passing no argument, so observers re-read the fields they need. Setting the selection
 * rectangle notifies nobody, so readers must fetch it themselves.
 */
package bao.client2d.gui.battlemask.model;

import java.awt.Rectangle;
import java.util.Observable;

public class RenderSettingModel extends Observable {
	private boolean renderMinimap;
	private boolean renderGrid;
	private boolean renderTerrain;
	private boolean renderStand;
	private boolean renderTrooper;
	private boolean renderDeploymentArea;
	private boolean renderInfo;
	/**
	 * Starts at 0.0, just as every flag starts false, until a caller sets it; no setter here
	 * clamps or checks the value.
	 */
	private float scale;
	private boolean renderScene2D;
	private boolean renderScene3D;
	private Rectangle selectionRectangle;

	private static RenderSettingModel singleton;

	private RenderSettingModel() {
	}

	/**
	 * Synchronized so that two threads calling this before the instance exists cannot each create
	 * one; once created, the instance is never replaced.
	 */
	public static synchronized RenderSettingModel getInstance() {
		if (singleton == null) {
			singleton = new RenderSettingModel();
		}
		return singleton;
	}

	public boolean isRenderDeploymentArea() {
		return renderDeploymentArea;
	}

	public void setRenderDeploymentArea(boolean renderDeploymentArea) {
		this.renderDeploymentArea = renderDeploymentArea;
		fireEvent();
	}

	public boolean isRenderGrid() {
		return renderGrid;
	}

	public void setRenderGrid(boolean renderGrid) {
		this.renderGrid = renderGrid;
		fireEvent();
	}

	public boolean isRenderInfo() {
		return renderInfo;
	}

	public void setRenderInfo(boolean renderInfo) {
		this.renderInfo = renderInfo;
		fireEvent();
	}

	public boolean isRenderStand() {
		return renderStand;
	}

	public void setRenderStand(boolean renderStand) {
		this.renderStand = renderStand;
		fireEvent();
	}

	public boolean isRenderTrooper() {
		return renderTrooper;
	}

	public void setRenderTrooper(boolean renderTrooper) {
		this.renderTrooper = renderTrooper;
		fireEvent();
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
		fireEvent();
	}

	public boolean isRenderScene3D() {
		return renderScene3D;
	}

	public void setRenderScene3D(boolean renderScene3D) {
		this.renderScene3D = renderScene3D;
		fireEvent();
	}

	public boolean isRenderScene2D() {
		return renderScene2D;
	}

	public void setRenderScene2D(boolean renderScene2D) {
		this.renderScene2D = renderScene2D;
		fireEvent();
	}

	/**
	 * setChanged is required because notifyObservers does nothing unless the changed flag is set,
	 * and it clears the flag afterwards. As a result, each setter call yields exactly one
	 * notification, even when it stores an unchanged value.
	 */
	private void fireEvent() {
		setChanged();
		notifyObservers();
	}

	public Rectangle getSelectionRectangle() {
		return selectionRectangle;
	}

	public void setSelectionRectangle(Rectangle selectionRectangle) {
		this.selectionRectangle = selectionRectangle;
	}

	public boolean isRenderTerrain() {
		return renderTerrain;
	}

	public void setRenderTerrain(boolean renderTerrain) {
		this.renderTerrain = renderTerrain;
		fireEvent();
	}

	public boolean isRenderMinimap() {
		return renderMinimap;
	}

	public void setRenderMinimap(boolean renderMinimap) {
		this.renderMinimap = renderMinimap;
		fireEvent();
	}

}
