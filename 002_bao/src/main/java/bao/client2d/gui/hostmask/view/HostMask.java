package bao.client2d.gui.hostmask.view;

import bao.client.facade.Player;
import bao.client2d.gui.hostmask.model.BattlefieldModel;
import bao.client2d.gui.hostmask.model.TurnModel;
import bao.client2d.gui.util.Commands;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.battlefield.Battlefield;
import bao.game.boc.rule.army.ArmyFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * The HostView is the view which is used when hosting a new game.
 */
public class HostMask extends JPanel implements ActionListener, Commands {

    // the logger
    private static final Logger LOG = Logger.getLogger(HostMask.class.getName());

    // the singleton instance
    private static HostMask singleton;

    // all the listeners to the events of this view
    private List<ActionListener> listeners = new LinkedList<ActionListener>();

    // create buttons
    private JButton btnCreateGame = new JButton();
    private JButton btnCloseHost = new JButton();

    // labels which are only for viewing
    private JLabel labArmyName = new JLabel();
    private JLabel labSize = new JLabel();
    private JLabel labNumberOfDeploymentAreas = new JLabel();

    // text field and their corresponding label
    private JTextField txtGameName = new JTextField();

    // combo boxes
    private JComboBox cboArmyFormat = new JComboBox();
    private JComboBox cboBattlefield = new JComboBox();
    private JComboBox cboNumberOfTurns = new JComboBox();

    // the image of the battlefield
    private Battlefield2DViewer battlefield2DViewer = new Battlefield2DViewer();

    /**
     * Retrieves the only instance of the HostView.
     * <p/>
     * @return the only instance of the HostView.
     */
    public synchronized static HostMask getInstance() {
        if (singleton == null) {
            singleton = new HostMask();
        }
        return singleton;
    }

    /**
     * Constructor.
     */
    private HostMask() {
        // set up the panel
        createLayout();
    }

    /**
     * Creates the layout of the HostView.
     */
    private void createLayout() {
        setLayout(new BorderLayout());
        add(createGamePanel(), BorderLayout.CENTER);
    }

    /**
     * Creates the panel containing everything which regards a single game.
     * <p/>
     * @return the panel containing everything which regards a single game.
     */
    private JComponent createGamePanel() {
        JPanel gamePanel = new JPanel();
        Border groupBorder =
                BorderFactory.createTitledBorder("Game Settings");
        gamePanel.setBorder(groupBorder);
        gamePanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.gridy = 0;
        c.gridx = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.EAST;
        gamePanel.add(new JLabel("Game name: "), c);
        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        txtGameName.setText("hostedGame");
        gamePanel.add(txtGameName, c);
        c.gridy = 1;
        c.gridx = 0;
        c.anchor = GridBagConstraints.EAST;
        gamePanel.add(new JLabel("Battlefield: "), c);
        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        gamePanel.add(cboBattlefield, c);
        // add the image
        c.gridy = 2;
        c.gridx = 0;
        c.anchor = GridBagConstraints.EAST;
        gamePanel.add(new JLabel("Image: "), c);
        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        battlefield2DViewer.setSize(new Dimension(257, 257));
        gamePanel.add(battlefield2DViewer, c);
        // battlefield information
        c.gridy = 3;
        c.gridx = 0;
        c.anchor = GridBagConstraints.EAST;
        gamePanel.add(new JLabel("Size: "), c);
        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        gamePanel.add(labSize, c);
        c.gridy = 4;
        c.gridx = 0;
        c.anchor = GridBagConstraints.EAST;
        gamePanel.add(new JLabel("Players: "), c);
        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        gamePanel.add(labNumberOfDeploymentAreas, c);
        c.gridy = 5;
        c.gridx = 0;
        c.anchor = GridBagConstraints.EAST;
        gamePanel.add(new JLabel("Armyformat: "), c);
        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        gamePanel.add(cboArmyFormat, c);
        c.gridy = 6;
        c.gridx = 0;
        c.anchor = GridBagConstraints.EAST;
        gamePanel.add(new JLabel("Number of turns: "), c);
        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        gamePanel.add(cboNumberOfTurns, c);
        c.gridy = 7;
        c.gridx = 0;
        c.anchor = GridBagConstraints.EAST;
        gamePanel.add(new JLabel("Armyname: "), c);
        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        gamePanel.add(labArmyName, c);
        c.gridy = 8;
        c.gridx = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gamePanel.add(createButtonPanel(), c);
        return gamePanel;
    }

    /**
     * Creates the panel containing the button functionality for the game.
     * <p/>
     * @return the panel containing the button functionality for the game.
     */
    private Component createButtonPanel() {
        JPanel pan = new JPanel();
        pan.setLayout(new GridLayout(1, 2));
        btnCreateGame.setText("Create Game");
        btnCreateGame.setActionCommand("cmdCreateGame");
        btnCreateGame.addActionListener(this);
        pan.add(btnCreateGame);
        btnCloseHost.setText("Close Host");
        btnCloseHost.setActionCommand("cmdCloseHost");
        btnCloseHost.addActionListener(this);
        pan.add(btnCloseHost);
        return pan;
    }

    /**
     * Retrieves the name of the chosen game.
     * <p/>
     * @return name of the chosen game
     */
    public String getGameName() {
        return txtGameName.getText();
    }

    /**
     * Retrieves the battlefield.
     * <p/>
     * @return the battlefield of the game.
     */
    public String getBattfieldName() {
        Battlefield battlefield = BattlefieldModel.getInstance().getBattlefield();
        return battlefield.getName();
    }

    /**
     * Retrieves ArmyFormat information from the Armyformat combo box.
     * <p/>
     * @return the ArmyFormat information
     */
    public ArmyFormat getArmyFormat() {
        return (ArmyFormat) cboArmyFormat.getSelectedItem();
    }

    /**
     * Returns the number of turns, which have been chosen for the game.
     * <p/>
     * @return the number of turns for the game.
     */
    public int getNumberOfTurns() {
        return TurnModel.getInstance().getNumberOfTurns();
    }

    /**
     * The method sets the visibility. When the mask becomes visible, the army name label is updated with the name of 
     * the player's current army.
     * <p/>
     * @param b is the new visibility value
     */
    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        if (b) {
            // set the label to the current army name at the point in time when the Host
            // view is making visible to the user.
            Army army = Player.getInstance().getArmy();
            String armyName;
            if (army == null) {
                armyName = "";
            } else {
                armyName = army.getName();
            }
            labArmyName.setText(armyName);
        }
    }

    /**
     * Adds a <code>ActionListener</code>. <code>ActionListener</code>s must be added to this class to receive 
     * information from the HostView (e.g. which button was pressed and so on).
     * <p/>
     * @param al a new <code>ActionListener</code> to be added to this class
     */
    public void addActionListener(ActionListener al) {
        listeners.add(al);
    }

    /**
     * Removes a <code>ActionListener</code> out of the listener list. If an <code>ActionListener</code> is removed it 
     * will no longer receive information from this view.
     * <p/>
     * @param al the <code>ActionListener</code> which is to be removed
     */
    public void removeActionListener(ActionListener al) {
        listeners.remove(al);
    }

    /**
     * Informs all listeners of this view about the command, which was send to the class.
     * <p/>
     * @param e the event which has occured
     */
    public void actionPerformed(ActionEvent e) {
        LOG.fine("actionPerformed");
        String cmd = e.getActionCommand();
        LOG.finer("command: " + cmd);
        Iterator<ActionListener> iten = listeners.iterator();
        while (iten.hasNext()) {
            iten.next().actionPerformed(e);
        }
    }

    /**
     * Sets the controler for the battlefield combo box.
     * <p/>
     * @param controller the controller for the combo box
     */
    public void setBattlefieldController(ComboBoxModel controller) {
        cboBattlefield.setModel(controller);
    }

    /**
     * Retrieves the image viewer of the battlefield view
     * <p/>
     * @return the image viewer of the battlefield
     */
    public Battlefield2DViewer getBattlefield2DViewer() {
        return battlefield2DViewer;
    }

    /**
     * Returns the label for the size of the battlefield
     * <p/>
     * @return the label for the size of the battlefield
     */
    public JLabel getLabSize() {
        return labSize;
    }

    /**
     * Returns the label for the number of deployment areas
     * <p/>
     * @return the label for the number of deployment areas
     */
    public JLabel getLabNumberOfDeploymentAreas() {
        return labNumberOfDeploymentAreas;
    }

    /**
     * Sets the controler for the armyformat combo box.
     * <p/>
     * @param controller the controller for the ArmyFormat combo box
     */
    public void setArmyFormatController(ComboBoxModel controller) {
        cboArmyFormat.setModel(controller);
    }

    /**
     * Sets the controler for the combo box, which contains the number of possible turns.
     * <p/>
     * @param controller the controller for the number of turns
     */
    public void setNumberOfTurnsController(ComboBoxModel controller) {
        cboNumberOfTurns.setModel(controller);
    }

    /**
     * Sets the battlefield which is viewed in the battlefield view.
     * <p/>
     * @param index the index of the selected battlefield
     */
    public void setBattlefield(int index) {
        cboBattlefield.setSelectedIndex(index);
    }

    /**
     * Sets the armyformat which is selected by the combo box.
     * <p/>
     * @param index the index of the selected armyformat
     */
    public void setArmyFormat(int index) {
        cboArmyFormat.setSelectedIndex(index);
    }

    /**
     * Sets the number of turns which is selected by the player.
     * <p/>
     * @param index the index of the selected number of turns
     */
    public void setNumberOfTurns(int index) {
        cboNumberOfTurns.setSelectedIndex(index);
    }
}
