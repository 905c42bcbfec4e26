/*
 * A read-only view of the current page index for a preview panel.
 */
package bao.client2d.print.controller;

public interface PreviewController {

	public int getPageIndex();
}
