/*
 * Contract for an item filter panel: the four filter flags, the point value and observer
 * registration.
 */
package bao.client2d.gui.buildermask.controller;

import java.util.Observer;

public interface ItemFilterController {
	public void addObserver(Observer observer);
	public boolean isOwnedItems();
	public boolean isMagicItems();
	public boolean isNonMagicItems();
	public boolean isUniqueItems();
	public int getPoints();
}
