/*
 * Keeps toggle buttons mutually exclusive: each added button reports its item changes to the
 * group, and any change on one clears every other member. setSelected selects a member in code and
 * ignores buttons that are not in the group.
 */
package jd.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class JDButtonGroup
    implements ItemListener
{
    private List<JDToggleButton> buttons = new LinkedList<JDToggleButton>();

    public JDButtonGroup()
    {
        super();
    }

    public void add(JDToggleButton button)
    {
        buttons.add(button);
        button.addItemListener(this);
    }

    public void remove(JDToggleButton button)
    {
        buttons.remove(button);
        button.removeItemListener(this);
    }

    public void itemStateChanged(ItemEvent e)
    {
        // The source is cast to JDToggleButton, so only such buttons may register this listener.
        deselectButtons((JDToggleButton) e.getSource());
    }

    public void setSelected(JDToggleButton button)
    {
        if(buttons.contains(button))
        {
            // Other members are cleared first, so at most one stays selected.
            deselectButtons(button);
            button.setSelected(true);
        }
    }

    private void deselectButtons(JDToggleButton selected)
    {
        Iterator<JDToggleButton> i = buttons.iterator();
        JDToggleButton button;
        while(i.hasNext())
        {
            button = i.next();
            if(button != selected)
            {
                button.setSelected(false);
            }
        }
    }
}
