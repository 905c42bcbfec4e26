package jd.engine.entity;

/**
 * A node of the scene graph. A node has one parent and any number of
 * children. The children of a node are kept as a circular doubly-linked ring
 * of siblings; the parent points to the first child of the ring.
 */
public class JDNode implements JDNodeInterface {

	/**
	 * The parent of this node (null for a root).
	 */
	protected JDNode parentNode;

	/**
	 * The first child of this node (null if there is none).
	 */
	protected JDNode childNode;

	/**
	 * The previous sibling in the ring (this if there is none).
	 */
	protected JDNode prevNode;

	/**
	 * The next sibling in the ring (this if there is none).
	 */
	protected JDNode nextNode;

	/**
	 * Creates a root node without children.
	 */
	public JDNode() {
		this.parentNode = null;
		this.childNode = null;
		this.prevNode = this;
		this.nextNode = this;
	}

	/**
	 * Creates a node and attaches it to the given parent.
	 * 
	 * @param parent
	 *            the parent of the new node
	 */
	public JDNode(final JDNode parent) {
		this();
		this.attachTo(parent);
	}

	/**
	 * Attaches the given node as the last child of this node. A node that
	 * already has a parent is detached from it first.
	 * 
	 * @param child
	 *            the new child
	 */
	public void attach(final JDNode child) {
		if (child.hasParent()) {
			child.detach();
		}

		child.parentNode = this;

		if (this.childNode != null) {
			child.prevNode = this.childNode.prevNode;
			child.nextNode = this.childNode;
			this.childNode.prevNode.nextNode = child;
			this.childNode.prevNode = child;
		} else {
			this.childNode = child;
		}
	}

	/**
	 * Attaches this node as the last child of the given parent.
	 * 
	 * @param newParent
	 *            the new parent
	 */
	public void attachTo(final JDNode newParent) {
		newParent.attach(this);
	}

	/**
	 * @return the number of nodes in the tree below and including this node
	 */
	public int countNodes() {
		int count = 1;

		if (this.childNode != null) {
			JDNode child = this.childNode;
			do {
				count += child.countNodes();
				child = child.nextNode;
			} while (child != this.childNode);
		}

		return count;
	}

	/**
	 * Detaches this node (with its children) from its parent and siblings.
	 */
	public void detach() {
		if (this.parentNode != null && this.parentNode.childNode == this) {
			if (this.nextNode != this) {
				this.parentNode.childNode = this.nextNode;
			} else {
				this.parentNode.childNode = null;
			}
		}

		this.prevNode.nextNode = this.nextNode;
		this.nextNode.prevNode = this.prevNode;

		this.prevNode = this;
		this.nextNode = this;
		this.parentNode = null;
	}

	public boolean hasChild() {
		return this.childNode != null;
	}

	public boolean hasParent() {
		return this.parentNode != null;
	}

	public boolean isFirstChild() {
		if (this.parentNode != null) {
			return this.parentNode.childNode == this;
		}
		return false;
	}

	public boolean isLastChild() {
		if (this.parentNode != null) {
			return this.parentNode.childNode.prevNode == this;
		}
		return false;
	}

	public JDNode getFirstChild() {
		return this.childNode;
	}

}
