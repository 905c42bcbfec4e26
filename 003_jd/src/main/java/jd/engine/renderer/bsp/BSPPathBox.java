/*
 * Holds one cell of a pathfinding grid whose cells lie 32 units apart, and provides the callbacks
 * an A* search runs on it. The connections array holds, for each neighbour offset of -1, 0 or +1
 * cells per axis, a nonzero cost if that neighbour can be reached. getSuccessors passes each such
 * neighbour except the parent to the search, getCost reads the step cost from the same array, and
 * goalDistanceEstimate gives the heuristic.
 */
package jd.engine.renderer.bsp;

import java.io.Serializable;
import java.util.logging.Logger;

import jd.engine.ai.JDAStarSearch;
import jd.engine.compiler.JDPathBox;

public class BSPPathBox implements Serializable {

	private static final Logger LOG = Logger.getLogger(BSPPathBox.class
		.getName());

	// position coordinates
	public short x;
	public short y;
	public short z;

	/**
	 * Indexed [dx][dy][dz], each index being the cell offset plus one; the array is shared with
	 * the source path box, not copied.
	 */
	public byte connections[][][];

	public BSPPathBox(final JDPathBox pathBox) {
		this.x = pathBox.x;
		this.y = pathBox.y;
		this.z = pathBox.z;
		this.connections = pathBox.connections;
	}

	public float getCost(BSPPathBox successor) {
		// Example: a successor 32 units further along x gives dx = 1 + 1 = 2, so only adjacent
		// cells keep the index within 0..2.
		int dx = (successor.x - this.x) / 32 + 1;
		int dy = (successor.y - this.y) / 32 + 1;
		int dz = (successor.z - this.z) / 32 + 1;
		LOG.fine("Moving from [" + x + " / " + y + " / " + z + "] to ["
			+ successor.x + " / " + successor.y + " / " + successor.z
			+ "] costs = " + this.connections[dx][dy][dz]);
		return this.connections[dx][dy][dz];
	}

	public boolean getSuccessors(JDAStarSearch aStarSearch,
		BSPPathBox parentNode) {
		int dx, dy, dz;
		int parentX = -1;
		int parentY = -1;
		int parentZ = -1;

		// get parent node's coordinates (if it exists)
		if (parentNode != null) {
			parentX = parentNode.x / 32;
			parentY = parentNode.y / 32;
			parentZ = parentNode.z / 32;
		}

		// test all 26 possible movements
		for (dx = 0; dx < 3; dx++) {
			for (dy = 0; dy < 3; dy++) {
				for (dz = 0; dz < 3; dz++) {

					// test if we can reach node
					if (this.connections[dx][dy][dz] != 0) {

						// skip the neighbour we came from
						if ((parentX != this.x
							/ 32
							+ (dx - 1))
							|| (parentY != this.y / 32 + (dy - 1))
							|| (parentZ != this.z / 32 + (dz - 1))) {
							// The neighbour lies at this position plus the offset times 32, and
							// the search maps those coordinates to its path box.
							aStarSearch.addSuccessor(aStarSearch
								.findPathBox((short)(this.x + (dx - 1)
										* 32),
									(short)(this.y + (dy - 1)
										* 32),
									(short)(this.z + (dz - 1)
										* 32)));
						}
					}
				}
			}
		}

		return true;
	}

	public float goalDistanceEstimate(BSPPathBox nodeGoal) {
		float xd = Math.abs((float)this.x - nodeGoal.x) / 32;
		float yd = Math.abs((float)this.y - nodeGoal.y) / 32;
		float zd = Math.abs((float)this.z - nodeGoal.z) / 32;

		// Largest per-axis distance in cells, as diagonal steps are allowed; a difference of (64,
		// 32, 0) gives 2.
		return Math.max(xd, Math.max(yd, zd));
	}

	public boolean isGoal(BSPPathBox nodeGoal) {
		if (this.x == nodeGoal.x && this.y == nodeGoal.y && this.z == nodeGoal.z) {
			return true;
		}
		return false;
	}

	public boolean isSameState(BSPPathBox rhs) {
		if (this.x == rhs.x && this.y == rhs.y && this.z == rhs.z) {
			return true;
		} else {
			return false;
		}
	}

	public void printNodeInfo() {
		BSPPathBox.LOG.info("Node position: [" + this.x + " / " + this.y
			+ " / " + this.z + "]");
	}

}
