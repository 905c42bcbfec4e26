/*
 * Slides a container between a start and an end point by one velocity step per render call, then
 * draws it through the inherited render. onPush starts the move toward the end point and onPop
 * starts the move back. Both clear the pushed and popped flags, which render sets again on
 * arrival. Input is dropped while either move runs. Start point, end point and velocity must be
 * set first, and velocity should point from start toward end.
 */
package jd.gui;

import java.awt.AWTEvent;
import java.awt.Point;
import java.util.logging.Logger;

public class JDMovingContainer extends JDContainer {
	/** logger **/
	private static final Logger LOG = Logger.getLogger(JDMovingContainer.class
	    .getName());

	private Point startPosition;
	private Point endPosition;
	private Point velocity;
	private long deltaTime;
	private boolean isPushing;

	private boolean isPopping;

	@Override
	public void render() {
		// Push is checked first, so an onPop during a push only takes effect once the push has
		// arrived.
		if (isPushing) {
			int x = step(this.getLocation().x, this.velocity.x, endPosition.x);
			int y = step(this.getLocation().y, this.velocity.y, endPosition.y);
			this.setLocation(x, y);
			
			LOG.fine("x: " + x);
			LOG.fine("y: " + y);
			LOG.fine("endPosition: " + endPosition);
			
			if (x == endPosition.x && y == endPosition.y) {
				setPushed(true);
				isPushing = false;
			}
		}
		else if (isPopping) {
			// Popping walks back toward the start point with the negated velocity.
			int x = step(this.getLocation().x, -this.velocity.x, startPosition.x);
			int y = step(this.getLocation().y, -this.velocity.y, startPosition.y);
			this.setLocation(x, y);
			
			LOG.fine("x: " + x);
			LOG.fine("y: " + y);
			LOG.fine("startPosition: " + startPosition);
			
			if (x == startPosition.x && y == startPosition.y) {
				setPoped(true);
				isPopping = false;
			}
		}
		
		super.render();
	}

	/**
	 * Bei Animationen reagieren wir nicht auf Eingaben
	 */
	@Override
	public void processAWTEvent(AWTEvent e) {
		if (isPushing || isPopping)
			return;
		super.processAWTEvent(e);
	}
	
	/**
	 * Adds v to pos but clamps to target on overshoot: pos 90, v 20, target 100 gives 100 rather
	 * than 110. With v 0 the position stays where it is.
	 */
	private static int step(int pos, int v, int target) {
		int next = pos + v;
		if ((v > 0 && next > target) || (v < 0 && next < target))
			return target;
		return next;
	}

	public Point getEndPosition() {
		return endPosition;
	}

	public void setEndPosition(Point endPosition) {
		this.endPosition = endPosition;
	}
	
	public void setEndPosition(int x, int y) {
		setEndPosition(new Point(x, y));
	}

	public Point getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(Point startPosition) {
		this.startPosition = startPosition;
		// Location gets its own Point, so later moves leave the stored start point unchanged.
		this.setLocation(new Point(startPosition));
	}
	
	public void setStartPosition(int x, int y) {
		this.setStartPosition(new Point(x, y));
	}

	@Override
	public void onPush() {
		setPushed(false);
		setPoped(false);
		this.isPushing = true;
	}

	@Override
	public void onPop() {
		setPushed(false);
		setPoped(false);
		this.isPopping = true;
	}

	public Point getVelocity() {
  	return velocity;
  }

	public void setVelocity(Point velocity) {
  	this.velocity = velocity;
  }
	
	public void setVelocity(int x, int y) {
		this.setVelocity(new Point(x, y));
	}
}
