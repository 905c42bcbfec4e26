/*
 * Shows a modal "about" dialog, created once on first request and then reused. The constructor
 * lays out four rows in a single GridBagLayout column: a bold title holding the version built from
 * three properties, an author line, the list of version entries and an OK button. Pressing OK or
 * closing the window only hides the dialog, so later getInstance calls return the same laid-out
 * instance. Because the dialog is modal, showing it blocks the caller until it is hidden.
 */
package bao.client2d.gui;

import bao.client2d.gui.buildermask.view.util.DialogHelper;
import bao.core.manager.ServiceLocator;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jd.service.JDPropertyServiceInterface;

/**
 * Dialog showing the development milestones.
 * 
 * <p/>This class is a singleton.
 * 
 */

@SuppressWarnings("serial")
public class InfoDialog
extends JDialog
implements ActionListener {

    /**
     * Null until the first getInstance call. The synchronized getter keeps concurrent first calls
     * from creating two dialogs.
     */
    private static InfoDialog singleton;
    
    /**
     * Shown one per row in array order by createVersions.
     */
    private String[] versions = {
            "V0.5.0 (11.05.2008): Iteration 5", 
            "V0.4.0 (27.10.2007): Iteration 4",
            "V0.3.0 (22.07.2007): Iteration 3",
            "V0.2.0 (25.03.2007): Iteration 2", 
            "V0.1.0 (02.09.2006): Iteration 1", 
            "V0.0.0 (05.10.2004): Projectstart"
    };
    
    /**
     * Shared by every add in createLayout; GridBagLayout copies the constraints on each add, so
     * bumping gridy afterwards does not move rows already placed.
     */
    private GridBagConstraints gridBagConstraints = new GridBagConstraints();
    
    /**
     * Instantiate the singleton.
     */
    public static synchronized InfoDialog getInstance() {
        if (singleton == null) {
            singleton = new InfoDialog();
        }
        return singleton;
    }
    
    private InfoDialog() {
        // The parent frame is read once, at creation, and the dialog keeps it for its whole life.
        super(DialogHelper.getTopFrame());
        
        setModal(true);
        setTitle("Info about Battle Axe Online");
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        
        createLayout();
        
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        int screenWidth = toolkit.getScreenSize().width;
        int screenHeight = toolkit.getScreenSize().height;
        // Centering must come after pack in createLayout, because getWidth and getHeight are zero
        // before that. Example: a 1920x1080 screen and a 400x300 dialog give a location of (760,
        // 390).
        setLocation((screenWidth - getWidth()) / 2, (screenHeight - getHeight()) / 2);
    }
    
    private void createLayout() {
        setLayout(new GridBagLayout());
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1;
        
        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 0;
        getContentPane().add(createTitle(), gridBagConstraints);

        gridBagConstraints.gridy++;
        getContentPane().add(createInfo(), gridBagConstraints);

        gridBagConstraints.gridy++;
        getContentPane().add(createVersions(), gridBagConstraints);

        gridBagConstraints.gridy++;
        getContentPane().add(createButton(), gridBagConstraints);
        
        // Sizes the dialog to the preferred sizes of the four rows.
        pack();
    }
    
    private JComponent createTitle() {
        // Requires the property service to be registered with the ServiceLocator before the dialog
        // is first created. A property that is missing and returned as null appears as "null" in
        // the joined version text.
        JDPropertyServiceInterface propertyService = (JDPropertyServiceInterface) ServiceLocator.getService(JDPropertyServiceInterface.class);
        String majorVersion = propertyService.getProperty("Version.major");
        String minorVersion = propertyService.getProperty("Version.minor");
        String patchVersion = propertyService.getProperty("Version.patch");
        String version = majorVersion + "." + minorVersion + "." + patchVersion;
        
        String title = "Battle Axe Online V" + version;
        JLabel labTitle = new JLabel(title);
        labTitle.setFont(getDisplayFont(labTitle));
        
        JPanel panel = new JPanel();
        panel.add(labTitle);
        
        return panel;
    }
    
    private Font getDisplayFont(JLabel title) {
        Font defaultFont = title.getFont();
        Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
        
        attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        attributes.put(TextAttribute.SIZE, 16.0f);
        
        // Keeps the label's default font family and changes only the weight to bold and the size
        // to 16 points.
        Font displayFont = defaultFont.deriveFont(attributes);
        
        return displayFont;
    }

    private Component createInfo() {
        JPanel panel = new JPanel();
        panel.add(new JLabel("Author: Alex Sample (alex.sample@mail.example)"));
        return panel;
    }

    private Component createVersions() {
        JPanel panel = new JPanel();
        // One row per entry and a single column, so the panel grows with the array.
        panel.setLayout(new GridLayout(versions.length, 1));
        for (int i = 0; i < versions.length; i++) {
            panel.add(new JLabel(versions[i]));
        }
        return panel;
    }

    private Component createButton() {
        JPanel panel = new JPanel();
        JButton btnOK = new JButton("OK");
        btnOK.addActionListener(this);
        panel.add(btnOK);
        return panel;
    }

    public void actionPerformed(ActionEvent e) {
        // Hides rather than disposes, so the singleton can be shown again with its layout intact.
        setVisible(false);
    }

}
