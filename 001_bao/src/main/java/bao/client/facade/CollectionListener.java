/*
 * Receives notice that the miniature or item collection has changed.
 */
package bao.client.facade;

public interface CollectionListener {

	void miniatureCollectionChanged();

	void itemCollectionChanged();

}
