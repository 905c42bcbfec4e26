package bao.client2d.gui.buildermask.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel implements ActionListener
{
    private Collection<ActionListener> listeners;
    private GridBagConstraints gridBagConstraints;

    public ButtonPanel()
    {
        listeners = new LinkedList<ActionListener>();
        gridBagConstraints = new GridBagConstraints();

        setLayout(new GridBagLayout());
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints.fill   = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
    }

    /**
     * Adds a button to this button panel.
     *
     * @param label
     *        is the name of the button.
     * @param command
     *        is the action command of the button.
     * @param x
     *        is the x position of the button.
     * @param y
     *        is the y position of the button.
     */
    public void addButton(String label, String command, int x, int y)
    {
        gridBagConstraints.gridx = x;
        gridBagConstraints.gridy = y;
        JButton button = new JButton(label);
        button.setActionCommand(command);
        button.addActionListener(this);
        add(button, gridBagConstraints);
    }

    /**
     * Adds the specified action to a button to this button panel.
     *
     * @param action
     *        is the action to attach to the button.
     * @param x
     *        is the x position of the button.
     * @param y
     *        is the y position of the button.
     */
    public void addButton(Action action, int x, int y)
    {
        gridBagConstraints.gridx = x;
        gridBagConstraints.gridy = y;
        JButton button = new JButton(action);
        add(button, gridBagConstraints);
    }

    /**
     * Handles the action events that come from the buttons.
     *
     * @param actionEvent
     *        contains the command to execute.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        for (
            Iterator<ActionListener> actionListenerIterator = listeners.iterator();
            actionListenerIterator.hasNext();)
        {
            ActionListener actionListener = actionListenerIterator.next();
            actionListener.actionPerformed(actionEvent);
        }
    }

    /**
     * Registers the specified action listener to this button panel.
     *
     * @param listener
     *        is the action listener to register.
     */
    public void addActionListener(ActionListener listener)
    {
        listeners.add(listener);
    }

    /**
     * Removes the specified action listener from this button panel.
     *
     * @param listener
     *        is the action listener to remove.
     */
    public void removeActionListner(ActionListener listener)
    {
        listeners.remove(listener);
    }
}
