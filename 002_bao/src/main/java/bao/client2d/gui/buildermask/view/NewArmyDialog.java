/*
 * Modal dialog that asks for a new army's name and army list. The constructor builds the layout,
 * which fixes the size at 250 by 150, and then centres the dialog using that size. showDialog
 * blocks inside setVisible until actionPerformed hides the dialog after OK or Cancel, and returns
 * which button was hit. Callers then read getArmyName, getArmyList and getSelectedIndex from the
 * components, which are still live.
 */
package bao.client2d.gui.buildermask.view;

import bao.client2d.gui.buildermask.controller.ArmyListFilterBuilderModelController;
import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.client2d.gui.buildermask.view.util.DialogHelper;
import bao.game.boc.model.armylist.ArmyList;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NewArmyDialog extends JDialog implements ActionListener
{
    private static final Logger LOG = Logger.getLogger(NewArmyDialog.class.getName());
    private static final String CMD_OK = "cmdOk";
    private static final String CMD_CANCEL = "cmdCancel";
    private static final String CMD_ARMY_LIST_SELECTED = "cmdArmyListSelected";
    private JTextField txtArmyName = new JTextField();
    private JComboBox cboArmyList;
    /**
     * Stays -1 if the window is closed through its frame rather than a button. A result other than
     * OK_OPTION or CANCEL_OPTION therefore means no button was pressed.
     */
    private int buttonHit = -1;
    
    public NewArmyDialog()
    {
        super(DialogHelper.getTopFrame());
        this.setModal(true);
        this.setTitle("New army");
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
       
        // Must run before centring because it sets the size the centring uses. For example, a
        // width of 250 on a screen 1920 wide gives x = (1920 - 250) / 2 = 835.
        createLayout();
        
        // Center on screen
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        int w = toolkit.getScreenSize().width;
        int h = toolkit.getScreenSize().height;
        this.setLocation((w - this.getWidth())/2, 
                         (h- this.getHeight())/2);
    }
    
    private void createLayout()
    {
        this.getContentPane().add(createNewArmyPanel(), BorderLayout.CENTER);
        this.getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
        this.setSize(250,150);
    }
    
    private JComponent createNewArmyPanel()
    {
        JPanel result = new JPanel();
        result.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        result.add(new JLabel("Army name:"), gbc);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        txtArmyName = new JTextField("unknown");
        txtArmyName.selectAll();
        result.add(txtArmyName, gbc);
        gbc.weightx = 0;
        gbc.gridy = 1;
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.EAST;
        result.add(new JLabel("Army list:"), gbc);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // The combo's model is the filter controller over the shared BuilderModel, so the listed
        // army lists come from there.
        cboArmyList = new JComboBox(new ArmyListFilterBuilderModelController(BuilderModel.getInstance()));
        cboArmyList.setActionCommand(CMD_ARMY_LIST_SELECTED);
        // JComboBox throws IllegalArgumentException for index 0 on an empty model, so at least one
        // army list must be available. The listener is added only afterwards, so this initial
        // selection does not reach actionPerformed.
        cboArmyList.setSelectedIndex(0);
        cboArmyList.addActionListener(this);
        result.add(cboArmyList, gbc);
        return result;
    }
    
    private JComponent createButtonPanel()
    {
        JButton btnOk = new JButton("OK");
        btnOk.setActionCommand(CMD_OK);
        btnOk.addActionListener(this);
        JButton btnCancel = new JButton("Cancel");
        btnCancel.setActionCommand(CMD_CANCEL);
        btnCancel.addActionListener(this);
        JPanel result = new JPanel();
        result.add(btnOk);
        result.add(btnCancel);
        return result;
    }
    
    public int showDialog()
    {
        // On a modal dialog, setVisible(true) returns only once the dialog is hidden again, so
        // buttonHit is set by then.
        super.setVisible(true);
        return buttonHit;       
    }
    
    public ArmyList getArmyList()
    {
        // The cast assumes the model holds ArmyList objects. The result is null if nothing is
        // selected.
        return (ArmyList)cboArmyList.getSelectedItem();
    }
    
    public String getArmyName()
    {
        return txtArmyName.getText();
    }
    
    public int getSelectedIndex()
    {
        // Returns -1 when nothing is selected.
        return cboArmyList.getSelectedIndex();
    }

    public void actionPerformed(ActionEvent e)
    {
        LOG.fine("actionPerformed");
        String cmd = e.getActionCommand();
        LOG.finer("command: " + cmd);
        // Choosing a list returns early, so the dialog stays open and only the buttons close it.
        if (CMD_ARMY_LIST_SELECTED.equals(cmd))
        {
            return;
        }
        else if (CMD_OK.equals(cmd))
        {
            buttonHit = JOptionPane.OK_OPTION;
        }
        else if (CMD_CANCEL.equals(cmd))
        {
            buttonHit = JOptionPane.CANCEL_OPTION;
        }
        // Hiding instead of disposing keeps the text field and combo readable after showDialog
        // returns.
        this.setVisible(false);
    }
}
