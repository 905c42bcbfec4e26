/*
 * Declares tree operations on JDNode objects: attaching, detaching, counting nodes and querying
 * parent, children and sibling position.
 */
package jd.engine.entity;

public interface JDNodeInterface {

	void attach(JDNode child);

	void attachTo(JDNode newParent);

	int countNodes();

	void detach();

	boolean hasChild();

	boolean hasParent();

	boolean isFirstChild();

	boolean isLastChild();

	JDNode getFirstChild();

}
