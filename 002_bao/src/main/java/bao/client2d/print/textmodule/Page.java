/*
 * Holds the text modules of one printed page in the order they were added, which is the order
 * RendererPrint draws them.
 */
package bao.client2d.print.textmodule;

import java.util.LinkedList;
import java.util.List;

/**
 * A page consists of several text modules.<br>
 */
public class Page {

    //-----------
    // Attributes
    //-----------

    private List<TextModule> textModules;

    //-------------
    // Constructors
    //-------------

    public Page() {
	textModules = new LinkedList<TextModule>();
    }

    //-------------
    // Public Logic
    //-------------

    public void addTextModule(final TextModule textModule) {
	textModules.add(textModule);
    }

    /**
     * Returns the live list rather than a copy, so modules added through it, such as footers, land
     * on the page.
     */
    public List<TextModule> getTextModules() {
	return textModules;
    }

}
