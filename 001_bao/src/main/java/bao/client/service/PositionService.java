/*
 * Holds the last click point and the current pointer point.
 */
package bao.client.service;

import java.awt.Point;

public interface PositionService {
	Point getClickPosition();
	void setClickPosition(Point clickPosition);
	Point getCurrentPosition();
	void setCurrentPosition(Point currentPosition);

}
