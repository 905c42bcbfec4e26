/*
 * Read access to the builder's compressed flag with change notification.
 */
package bao.client2d.gui.buildermask.controller;

import java.util.Observer;

public interface ArmyFilterController {

    boolean isCompressed();

    void addObserver(Observer observer);
}
