/*
 * Toggle button subtype that adds no behaviour of its own.
 */
package jd.gui;

public class JDCheckbox extends JDToggleButton
{
}
