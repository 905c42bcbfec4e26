package jd.engine.ai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.logging.Logger;

import jd.engine.renderer.bsp.BSPPathBox;

/**
 * A* search over the path boxes of a compiled level. The path boxes are the
 * states of the search: they know their cost to a neighbour, their distance
 * estimate to the goal and their successors (BSPPathBox.getSuccessors hands
 * them back through addSuccessor).
 * 
 * Usage: setStartAndGoalStates(start, goal), then call searchStep() until it
 * no longer returns SEARCH_STATE_SEARCHING. After SEARCH_STATE_SUCCEEDED the
 * path runs from getSolutionStart() through getSolutionNext() to the goal.
 */
public class JDAStarSearch {

	private static final Logger LOG = Logger.getLogger(JDAStarSearch.class
			.getName());

	public static final int SEARCH_STATE_NOT_INITIALISED = 0;
	public static final int SEARCH_STATE_SEARCHING = 1;
	public static final int SEARCH_STATE_SUCCEEDED = 2;
	public static final int SEARCH_STATE_FAILED = 3;

	/**
	 * A node of the search: a path box with its costs and its place in the
	 * path.
	 */
	private static class Node implements Comparable<Node> {
		BSPPathBox pathBox;
		Node parent;
		Node child;
		float g; // cost from the start
		float h; // estimated cost to the goal
		float f; // g + h

		Node(final BSPPathBox pathBox) {
			this.pathBox = pathBox;
		}

		public int compareTo(final Node node) {
			return Float.compare(this.f, node.f);
		}
	}

	// all path boxes of the level by "x_y_z"
	private Map<String, BSPPathBox> pathBoxes = new HashMap<String, BSPPathBox>();

	private PriorityQueue<Node> openList = new PriorityQueue<Node>();
	private Map<String, Node> openNodes = new HashMap<String, Node>();
	private Map<String, Node> closedNodes = new HashMap<String, Node>();

	// successors of the node being expanded
	private List<Node> successors = new ArrayList<Node>();

	private Node start;
	private Node goal;
	private Node currentSolutionNode;

	private int state = SEARCH_STATE_NOT_INITIALISED;
	private int steps;

	/**
	 * @param pathArray
	 *            the path boxes of the level
	 */
	public JDAStarSearch(final BSPPathBox[] pathArray) {
		for (int i = 0; i < pathArray.length; i++) {
			this.pathBoxes.put(key(pathArray[i].x, pathArray[i].y,
					pathArray[i].z), pathArray[i]);
		}
	}

	private static String key(final short x, final short y, final short z) {
		return x + "_" + y + "_" + z;
	}

	private static String key(final BSPPathBox pathBox) {
		return key(pathBox.x, pathBox.y, pathBox.z);
	}

	/**
	 * Adds a successor of the node being expanded (called back by
	 * BSPPathBox.getSuccessors).
	 * 
	 * @param pathBox
	 *            the successor, null is ignored
	 * @return false if there was no successor
	 */
	public boolean addSuccessor(final BSPPathBox pathBox) {
		if (pathBox == null) {
			return false;
		}
		this.successors.add(new Node(pathBox));
		return true;
	}

	/**
	 * @return the path box at the given position, null if there is none
	 */
	public BSPPathBox findPathBox(final short x, final short y, final short z) {
		return this.pathBoxes.get(key(x, y, z));
	}

	/**
	 * Starts a new search.
	 */
	public void setStartAndGoalStates(final BSPPathBox startBox,
			final BSPPathBox goalBox) {
		this.freeSolutionNodes();
		this.steps = 0;

		this.start = new Node(startBox);
		this.goal = new Node(goalBox);

		this.start.h = startBox.goalDistanceEstimate(goalBox);
		this.start.f = this.start.h;

		this.openList.add(this.start);
		this.openNodes.put(key(startBox), this.start);

		this.state = SEARCH_STATE_SEARCHING;
	}

	/**
	 * Expands the best open node.
	 * 
	 * @return the state of the search
	 */
	public int searchStep() {
		if (this.state != SEARCH_STATE_SEARCHING) {
			return this.state;
		}

		if (this.openList.isEmpty()) {
			this.freeSolutionNodes();
			this.state = SEARCH_STATE_FAILED;
			LOG.fine("No path found (" + this.steps + " steps)");
			return this.state;
		}

		this.steps++;

		Node node = this.openList.poll();
		this.openNodes.remove(key(node.pathBox));

		if (node.pathBox.isGoal(this.goal.pathBox)) {
			// link the path from the start to the goal
			this.goal = node;
			Node child = node;
			while (child.parent != null) {
				child.parent.child = child;
				child = child.parent;
			}
			this.state = SEARCH_STATE_SUCCEEDED;
			LOG.fine("Path found (" + this.steps + " steps)");
			return this.state;
		}

		this.successors.clear();
		node.pathBox.getSuccessors(this, node.parent != null ? node.parent.pathBox
				: null);

		for (Node successor : this.successors) {
			String successorKey = key(successor.pathBox);
			float newG = node.g + node.pathBox.getCost(successor.pathBox);

			Node open = this.openNodes.get(successorKey);
			if (open != null && open.g <= newG) {
				continue;
			}
			Node closed = this.closedNodes.get(successorKey);
			if (closed != null && closed.g <= newG) {
				continue;
			}

			// this is the best way to the successor so far
			if (open != null) {
				this.openList.remove(open);
			}
			this.closedNodes.remove(successorKey);

			successor.parent = node;
			successor.g = newG;
			successor.h = successor.pathBox
					.goalDistanceEstimate(this.goal.pathBox);
			successor.f = successor.g + successor.h;

			this.openList.add(successor);
			this.openNodes.put(successorKey, successor);
		}

		this.closedNodes.put(key(node.pathBox), node);

		return this.state;
	}

	/**
	 * Forgets the open and closed nodes.
	 */
	public void freeSolutionNodes() {
		this.openList.clear();
		this.openNodes.clear();
		this.closedNodes.clear();
		this.successors.clear();
	}

	public BSPPathBox getSolutionStart() {
		this.currentSolutionNode = this.start;
		return this.start != null ? this.start.pathBox : null;
	}

	public BSPPathBox getSolutionNext() {
		if (this.currentSolutionNode != null
				&& this.currentSolutionNode.child != null) {
			this.currentSolutionNode = this.currentSolutionNode.child;
			return this.currentSolutionNode.pathBox;
		}
		return null;
	}

}
