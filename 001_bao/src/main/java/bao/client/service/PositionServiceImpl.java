/*
 * Keeps one shared pair of points, the last click and the current position, in a lazily created
 * singleton. Getters return copies, so callers cannot change the stored points through them.
 */
package bao.client.service;

import java.awt.Point;

public class PositionServiceImpl implements PositionService {

	private Point clickPosition;
	private Point currenPosition;
	private static PositionService singleton;

	private PositionServiceImpl(){
	}
	
	public static synchronized PositionService getInstance(){
		if (singleton == null){
			singleton = new PositionServiceImpl();
		}
		return singleton;
	}

	public Point getClickPosition() {
		// Throws NullPointerException if no click position has been set, since the Point copy
		// constructor reads fields of the stored value.
		return new Point(clickPosition);
	}
	public void setClickPosition(Point clickPosition) {
		// Stores the caller's Point itself, so later changes the caller makes to that object show
		// up here.
		this.clickPosition = clickPosition;
	}
	public Point getCurrentPosition() {
		// Same copy rule as getClickPosition; fails while no current position has been set.
		return new Point(currenPosition);
	}
	public void setCurrentPosition(Point currentPosition) {
		this.currenPosition = currentPosition;
	}

}
