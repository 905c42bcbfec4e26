package bao.client2d.gui.battlemask.util;

import bao.game.boc.model.armylist.miniature.Miniature2D;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Special <code>Comparator</code> for <code>Miniature2D</code>s.
 */
public class Miniature2DComparator implements Comparator<Miniature2D>,
		Serializable {

	/**
	 * Compares the render orders of the Miniature2Ds.
	 */
	public int compare(Miniature2D miniature1, Miniature2D miniature2) {
		return miniature1.getRenderOrder() - miniature2.getRenderOrder();
	}

}
