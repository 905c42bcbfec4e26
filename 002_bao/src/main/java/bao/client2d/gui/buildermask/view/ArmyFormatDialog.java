package bao.client2d.gui.buildermask.view;

import bao.client2d.gui.buildermask.view.util.DialogHelper;
import bao.game.boc.rule.army.ValidationResult;
import bao.game.boc.rule.army.ValidationSummary;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * Dialog showing the validation of the army against the ArmyFormats.
 */
public class ArmyFormatDialog extends JDialog implements ActionListener {

	/** Logger. */
	private static final Logger LOG = Logger
			.getLogger(ArmyFormatDialog.class.getName());

	/** Validation summaries of configured ArmyFormats. */
	private List<ValidationSummary> validationSummaries;

	/**
	 * Create a modal dialog with the top frame as its parent, centered on the
	 * screen. The dialog is not yet visible; for that, use the
	 * <code>showDialog</code> method.
	 * 
	 * @param validationSummaries
	 *            ArmyFormats and corresponding validation errors
	 */
	public ArmyFormatDialog(List<ValidationSummary> validationSummaries) {
		super(DialogHelper.getTopFrame());

		this.validationSummaries = validationSummaries;

		setModal(true);
		setTitle("Army Format");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		createLayout();

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		int screen_width = toolkit.getScreenSize().width;
		int screen_height = toolkit.getScreenSize().height;
		this.setLocation((screen_width - this.getWidth()) / 2,
				(screen_height - this.getHeight()) / 2);
	}

	/**
	 * Initializes layout.
	 */
	private void createLayout() {

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(createTabbedPanel(), BorderLayout.CENTER);
		getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

		super.setSize(700, 400);
	}

	private JComponent createTabbedPanel() {

		JTabbedPane tabbedPane;

		tabbedPane = new JTabbedPane(SwingConstants.TOP);
		tabbedPane.setBorder(BorderFactory.createLoweredBevelBorder());

		// sort validation summaries
		Collections.sort(validationSummaries,
				new Comparator<ValidationSummary>() {
					public int compare(ValidationSummary summary1,
							ValidationSummary summary2) {

						int result;

						result = summary1.getArmyFormat().getName()
								.compareTo(summary2.getArmyFormat().getName());

						return result;
					}
				});

		int ii = 0;
		Collection<ValidationResult> validationErrors;
		JPanel panel;
		boolean hasErrors;
		for (ValidationSummary validationSummary : validationSummaries) {
			validationErrors = validationSummary.getValidationResults();
			panel = new ArmyFormatPanel(validationSummary.getArmyFormat(),
					validationErrors);
			tabbedPane.add(panel, validationSummary.getArmyFormat().getName());
			// change color of tab
			hasErrors = hasErrors(validationErrors);
			if (hasErrors) {
				tabbedPane.setBackgroundAt(ii, Color.RED);
			} else {
				tabbedPane.setBackgroundAt(ii, Color.GREEN);
			}
			ii++;
		}

		return tabbedPane;
	}

	private JComponent createButtonPanel() {

		JButton btnClose;
		JPanel panel;

		btnClose = new JButton("Close");
		btnClose.addActionListener(this);

		panel = new JPanel();

		panel.add(btnClose);

		return panel;
	}

	/**
	 * Shows the dialog.
	 * 
	 * @return always -1
	 */
	public int showDialog() {

		super.setVisible(true);

		return -1;
	}

	// ##### ActionListener
	public void actionPerformed(ActionEvent actionEvent) {

		LOG.fine("actionPerformed");
		this.setVisible(false);
	}

	/**
	 * Finds out whether there are validation errors.
	 * 
	 * @param validationErrors
	 *            validation errors
	 * @return true when there are validation errors
	 */
	private boolean hasErrors(Collection<ValidationResult> validationErrors) {

		for (ValidationResult validationResult : validationErrors) {
			if (validationResult.hasErrors()) {
				return true;
			}
		}

		return false;
	}
}
