/*
 * A single-line text field drawn through OpenGL that turns an Enter press into an ActionEvent for
 * its listeners. Clicks set or clear focus depending on whether they land inside the field, and
 * other keys go to the parent text component. Listeners are called in the order they were added.
 */
package jd.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Ein Textfeld in welches ein Text eingegeben werden kann
 * 
 */
public class JDTextField extends JDTextComponent {

	/** logger **/
	private static final Logger LOG = Logger.getLogger(JDTextField.class
	    .getName());

	private String actionCommand;

	private List<ActionListener> actionListeners;

	public JDTextField() {
		this("");
	}

	public JDTextField(String text) {
		this(text, MAXIMUM_TEXT_LENGTH);
	}

	public JDTextField(String text, int maximumTextLength) {
		super();
		this.actionListeners = new LinkedList<ActionListener>();
		// The limit is stored before the initial text is set, so it is already in place when
		// setText runs.
		this.maximumTextLength = maximumTextLength;
		this.setSize(100, this.getFont().getFontHeight());
		this.setText(text);
	}

	@Override
	public void render() {
		super.render();
		if (isVisible()) {
			gl.glColor3f(this.getForeground().getRed(), this.getForeground()
			    .getGreen(), this.getForeground().getBlue());
			// Adding the height places the text's baseline at the field's bottom edge.
			this.getFont().glPrint(this.getLocation().x,
			    this.getLocation().y + this.getHeight(), this.getText());
		}
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		LOG.fine("processMouseEvent");
		// Only clicks are handled; other mouse events are dropped here and never reach the parent.
		if (e.getID() == MouseEvent.MOUSE_CLICKED) {
			if (this.contains(e.getPoint())) {
				setFocus(true);
			}
			else {
				setFocus(false);
			}
			super.processMouseEvent(e);
		}
	}

	public int getMaximumTextLength() {
		return this.maximumTextLength;
	}

	public void setMaximumTextLength(int maximumTextLength) {
		this.maximumTextLength = maximumTextLength;
	}

	public String getActionCommand() {
		return actionCommand;
	}

	public void setActionCommand(String actionCommand) {
		this.actionCommand = actionCommand;
	}

	public void addActionListener(ActionListener actionListener) {
		actionListeners.add(actionListener);
	}

	public void removeActionListener(ActionListener actionListener) {
		actionListeners.remove(actionListener);
	}

	@SuppressWarnings("unchecked")
	public List getActionListeners() {
		// Returns the live list, so caller changes affect which listeners are notified.
		return this.actionListeners;
	}

	protected void processActionEvent(ActionEvent actionEvent) {
		for (ActionListener l : this.actionListeners) {
			l.actionPerformed(actionEvent);
		}
	}

	@Override
	protected void handleKeyPressed(KeyEvent ke) {
		// Enter fires an action only when an action command is set; without one it goes to the
		// parent like any other key.
		if (ke.getKeyCode() == KeyEvent.VK_ENTER && this.actionCommand != null) {
			processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
			    this.actionCommand));
		}
		else {
			// Ansonsten uebernehmen wir wie die Elternklasse
			super.handleKeyPressed(ke);
		}
	}
}
