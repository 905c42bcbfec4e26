/*
 * Builds a panel that reports an army's validation results against an ArmyFormat: a coloured LEGAL
 * or ILLEGAL headline on top and, below it in a scroll pane, one grid row per rule. Each row shows
 * an OK or NOT OK status and the rule name, plus the rule's error messages for failing rules. One
 * GridBagConstraints field is shared by all rows; createValidationResult sets its insets, fill and
 * anchor once before the rows are added, and each row overwrites only gridx, gridy and weightx.
 */
package bao.client2d.gui.buildermask.view;

import bao.game.boc.rule.army.ArmyFormat;
import bao.game.boc.rule.army.ValidationError;
import bao.game.boc.rule.army.ValidationResult;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This panel shows whether the army is compliant to a certain ArmyFormat.
 */
public class ArmyFormatPanel extends JPanel {

	/**
	 * Reused for every cell, so any value not reset for a cell carries over from earlier cells.
	 */
	private GridBagConstraints gridBagConstraints;

	public ArmyFormatPanel(ArmyFormat armyFormat,
			Collection<ValidationResult> validationErrors) {
		super();

		gridBagConstraints = new GridBagConstraints();

		setLayout(new BorderLayout());

		add(createLegalMessage(armyFormat, validationErrors),
				BorderLayout.NORTH);
		add(new JScrollPane(createValidationResult(validationErrors)),
				BorderLayout.CENTER);

	}

	/**
	 * Creates a panel with the validation errors.
	 * 
	 * @param validationResults
	 *            the validation results
	 * @return The panel with the validation errors.
	 */
	private JComponent createValidationResult(
			Collection<ValidationResult> validationResults) {

		JPanel panelValidationResult;

		panelValidationResult = new JPanel();
		panelValidationResult.setLayout(new GridBagLayout());
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;

		// Row counter: the n-th result goes into grid row n, so three results fill rows 0, 1 and
		// 2, and an empty collection leaves the grid empty.
		int ii = 0;

		for (ValidationResult validationResult : validationResults) {
			addValidationError(panelValidationResult, validationResult, ii);
			ii++;
		}

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// Capping the grid's maximum height at its preferred height lets the vertical BoxLayout
		// stretch it horizontally but not make it taller, so the rows stay packed at the top of
		// the scroll pane.
		Dimension maximumSize = new Dimension(Short.MAX_VALUE,
				panelValidationResult.getPreferredSize().height);
		panelValidationResult.setMaximumSize(maximumSize);
		panel.add(panelValidationResult);

		return panel;
	}

	/**
	 * Adds one row at index y. Column 0 gets 20 percent of the spare width for the status label,
	 * and column 1 gets 80 percent for the rule details.
	 */
	private void addValidationError(JPanel panel,
			ValidationResult validationResult, int y) {

		// errors indicate that the rule was not fulfilled
		if (validationResult.hasErrors()) {

			// rule not okay.
			JLabel labOk = new JLabel("NOT OK");
			labOk.setForeground(Color.RED);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = y;
			gridBagConstraints.weightx = 0.20;
			panel.add(labOk, gridBagConstraints);

			// name of the rule not fulfilled
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = y;
			gridBagConstraints.weightx = 0.80;
			// For a failing rule, the rule name is stacked above a text area of its messages in
			// one cell.
			JPanel textAreaPanel = new JPanel();
			textAreaPanel.setLayout(new BorderLayout());
			textAreaPanel.add(new JLabel(validationResult.getRuleName()),
					BorderLayout.NORTH);

			// error messages of the rule
			JTextArea textArea = createTextArea(validationResult);
			textAreaPanel.add(textArea, BorderLayout.CENTER);

			panel.add(textAreaPanel, gridBagConstraints);
		} else {
			// rule okay
			JLabel labOk = new JLabel("OK");
			labOk.setForeground(Color.GREEN);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = y;
			gridBagConstraints.weightx = 0.20;
			panel.add(labOk, gridBagConstraints);

			// rule name
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = y;
			gridBagConstraints.weightx = 0.80;
			panel.add(new JLabel(validationResult.getRuleName()),
					gridBagConstraints);
		}
	}

	/**
	 * Joins the rule's error messages with newlines and no trailing newline, so messages A and B
	 * become "A\nB"; with no messages the area stays empty.
	 */
	private JTextArea createTextArea(ValidationResult validationResult) {

		JTextArea textArea;
		Iterator<ValidationError> validationErrors;
		ValidationError validationError;

		textArea = new JTextArea();
		validationErrors = validationResult.getValidationErrors().iterator();
		while (validationErrors.hasNext()) {
			validationError = validationErrors.next();
			textArea.append(validationError.getErrorMessage());

			if (validationErrors.hasNext()) {
				textArea.append("\n");
			}
		}

		return textArea;
	}

	/**
	 * @return a panel stating whether the army is legal for the ArmyFormat
	 */
	private JComponent createLegalMessage(ArmyFormat armyFormat,
			Collection<ValidationResult> validationErrors) {

		StringBuffer message;
		JLabel labLegalMessage;
		JPanel panel;

		message = new StringBuffer();

		labLegalMessage = new JLabel();

		message.append("Army is ");
		// With no results, or with none failing, the army is reported LEGAL.
		if (hasErrors(validationErrors)) {
			message.append("ILLEGAL ");
			labLegalMessage.setForeground(Color.RED);
		} else {
			message.append("LEGAL ");
			labLegalMessage.setForeground(Color.GREEN);
		}
		message.append("for ");
		message.append(armyFormat.getName());

		labLegalMessage.setText(message.toString());

		panel = new JPanel();
		panel.add(labLegalMessage);

		return panel;
	}

	/**
	 * Finds out whether there are validation errors.
	 * 
	 * @param validationErrors
	 *            validation errors
	 * @return true when there are validation errors
	 */
	private boolean hasErrors(Collection<ValidationResult> validationErrors) {

		// Returns at the first failing result, so the army counts as illegal if any single rule
		// has errors.
		for (ValidationResult validationResult : validationErrors) {
			if (validationResult.hasErrors()) {
				return true;
			}
		}

		return false;
	}
}
