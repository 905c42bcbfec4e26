/*
 * Builds the game lobby panel. The left half stacks the player table, a chat area with a message
 * field, and the game buttons; the right half shows the chosen game's settings. Every button sends
 * its ActionEvent to this panel, which passes it on unchanged to each registered listener, so
 * those listeners tell the buttons apart by action command. The caller fills the view through
 * applyGame and applyPlayerInfos. The second of these goes through PlayerModel, whose change
 * notice makes PlayerTableController refresh the table. Which buttons are shown depends on
 * GameHost's hosting state, checked on each setVisible call.
 */
package bao.client2d.gui.gamemask.view;

import bao.client.facade.GameHost;
import bao.client2d.gui.gamemask.controller.PlayerTableController;
import bao.client2d.gui.gamemask.model.PlayerModel;
import bao.client2d.gui.hostmask.model.TurnModel;
import bao.client2d.gui.hostmask.view.Battlefield2DViewer;
import bao.client2d.gui.util.Commands;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.battlefield.Battlefield2D;
import bao.game.boc.rule.army.ArmyFormat;
import bao.game.service.BattlefieldService;
import bao.net.host.GameInfo;
import bao.net.host.PlayerInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class GameMask extends JPanel implements ActionListener, Commands {

    /**
     * Receivers of the relayed button events, kept in a list, so a listener added twice is
     * notified twice.
     */
    private List<ActionListener> listeners;
    // Players and chat
    private JTable tblPlayer;
    private JTextArea txtaraChat;
    private JTextField txtMessage;
    // Game
    private JLabel labGameName = new JLabel();
    private JLabel labBattlefieldName = new JLabel();
    private Battlefield2DViewer battlefield2DViewer = new Battlefield2DViewer();
    private JLabel labSize = new JLabel();
    private JLabel labNumberOfDeploymentAreas = new JLabel();
    private JLabel labArmyFormat = new JLabel();
    private JLabel labNumberOfTurns = new JLabel();

    // Buttons
    private JButton btnLeaveGame;
    private JButton btnStartBattle;
    private JButton btnDestoryGame;

    // Model
    private PlayerModel playerModel;

    public GameMask() {
        listeners = new LinkedList<ActionListener>();
        // Two equal columns: the left panel with players, chat and buttons, and the game settings
        // panel.
        setLayout(new GridLayout(1, 2));
        add(createLeftPanel());
        add(createGamePanel());
    }

    private JComponent createLeftPanel() {
        JPanel panel = new JPanel();
        // Three rows of equal height for players, chat and buttons, whatever each one contains.
        panel.setLayout(new GridLayout(3, 1));
        panel.add(createPlayerPanel());
        panel.add(createChatPanel());
        panel.add(createButtonPanel());
        return panel;
    }

    private JComponent createPlayerPanel() {
        // This single model instance is shared: applyPlayerInfos writes to it and the table
        // controller observes it, so neither may be given a different one.
        playerModel = new PlayerModel();
        tblPlayer = new JTable(new PlayerTableController(playerModel));
        JPanel panel = new JPanel();
        Border border = BorderFactory.createTitledBorder("Players");
        panel.setBorder(border);
        panel.setLayout(new GridLayout(1, 1));
        panel.add(new JScrollPane(tblPlayer));
        return panel;
    }

    private JComponent createChatPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Chat"));
        panel.setLayout(new BorderLayout());
        txtaraChat = new JTextArea();
        txtaraChat.setBorder(BorderFactory.createLoweredBevelBorder());
        panel.add(txtaraChat, BorderLayout.CENTER);
        JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new BorderLayout());
        txtMessage = new JTextField();
        txtMessage.setBorder(BorderFactory.createLoweredBevelBorder());
        messagePanel.add(txtMessage, BorderLayout.CENTER);
        JButton btnSendMessage = new JButton("Send");
        // Listeners see only this command string; the Send button itself is not kept in a field.
        btnSendMessage.setActionCommand("cmdSendMessage");
        btnSendMessage.addActionListener(this);

        messagePanel.add(btnSendMessage, BorderLayout.EAST);
        panel.add(messagePanel, BorderLayout.SOUTH);
        return panel;
    }

    private JComponent createButtonPanel() {
        JPanel panel = new JPanel();

        btnLeaveGame = new JButton("Leave Game");
        btnLeaveGame.setActionCommand("cmdLeaveGame");
        btnLeaveGame.addActionListener(this);
        panel.add(btnLeaveGame);

        btnStartBattle = new JButton("Start Battle");
        btnStartBattle.setActionCommand("cmdStartBattle");
        btnStartBattle.addActionListener(this);
        panel.add(btnStartBattle);

        btnDestoryGame = new JButton("Destroy Game");
        // The Destroy Game button sends cmdCancelGame, so listeners must match that string and not
        // a destroy command.
        btnDestoryGame.setActionCommand("cmdCancelGame");
        btnDestoryGame.addActionListener(this);
        panel.add(btnDestoryGame);
        return panel;
    }

    private JComponent createGamePanel() {
        JPanel panel = new JPanel();
        Border border = BorderFactory.createTitledBorder("Game Settings");
        panel.setBorder(border);
        panel.setLayout(new GridBagLayout());

        // One constraints object is reused for every row. Each row sets gridy, then gridx 0 with
        // an EAST anchor for the caption and gridx 1 with a WEST anchor for the value. Insets and
        // HORIZONTAL fill stay unchanged throughout.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints.gridy = 0;

        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        panel.add(new JLabel("Game name:"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panel.add(labGameName, gridBagConstraints);

        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        panel.add(new JLabel("Battlefield:"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panel.add(labBattlefieldName, gridBagConstraints);

        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        panel.add(new JLabel("Image:"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        battlefield2DViewer.setSize(new Dimension(257, 257));
        panel.add(battlefield2DViewer, gridBagConstraints);

        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        panel.add(new JLabel("Size:"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panel.add(labSize, gridBagConstraints);

        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // The Players caption shows the game's number of deployment areas.
        panel.add(new JLabel("Players:"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panel.add(labNumberOfDeploymentAreas, gridBagConstraints);

        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        panel.add(new JLabel("Armyformat:"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panel.add(labArmyFormat, gridBagConstraints);

        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        panel.add(new JLabel("Number of turns:"), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panel.add(labNumberOfTurns, gridBagConstraints);
        return panel;
    }

    /**
     * Copies the game settings into the right-hand labels. The battlefield is looked up by name
     * through the BattlefieldService, the army format by id, and the turn label through TurnModel,
     * so each name or id in gameInfo is turned into something displayable.
     */
    public void applyGame(GameInfo gameInfo) {
        labGameName.setText(gameInfo.getGameName());
        labBattlefieldName.setText(gameInfo.getBattlefieldName());
        BattlefieldService battlefieldService = (BattlefieldService) ServiceLocator.getService(BattlefieldService.class);
        Battlefield2D battlefield2d = (Battlefield2D) battlefieldService.getBattlefield(gameInfo.getBattlefieldName());
        battlefield2DViewer.setBattlefield2d(battlefield2d);
        // The new battlefield is set before the repaint, so the redraw shows it.
        battlefield2DViewer.repaint();
        // For example, a size 40 wide and 30 high shows as "40 x 30".
        labSize.setText(gameInfo.getSize().width + " x " + gameInfo.getSize().height);
        labNumberOfDeploymentAreas.setText(String.valueOf(gameInfo.getNumberOfDeploymentAreas()));
        ArmyFormat armyFormat = ArmyFormat.getById(gameInfo.getArmyFormatId());
        labArmyFormat.setText(armyFormat.getName());
        labNumberOfTurns.setText(TurnModel.getInstance().getLabelByNumberOfTurns(gameInfo.getNumberOfTurns()));
    }

    public void applyPlayerInfos(java.util.List<PlayerInfo> playerInfos) {
        // Replacing the list notifies the table controller, which redraws all rows.
        playerModel.setPlayerInfo(playerInfos);
    }

    public String getMessage() {
        // Returns the typed text without clearing the field; clear() resets both the chat and the
        // input.
        return txtMessage.getText();
    }

    public void appendMessage(String message) {
        // Each message is followed by a newline, so the next one starts on its own line.
        txtaraChat.append(message);
        txtaraChat.append("\n");
    }

    public void clear() {
        txtaraChat.setText("");
        txtMessage.setText("");
    }

    /**
     * Besides showing or hiding the panel, this picks the buttons: a host sees Start Battle and
     * Destroy Game, while a joining player sees only Leave Game. The hosting state is read on
     * every call, so it must be set before the panel is shown.
     */
    public void setVisible(boolean isVisible) {
        super.setVisible(isVisible);
        if (GameHost.getInstance().isHosting()) {
            btnLeaveGame.setVisible(false);
            btnStartBattle.setVisible(true);
            btnDestoryGame.setVisible(true);
        } else {
            btnLeaveGame.setVisible(true);
            btnStartBattle.setVisible(false);
            btnDestoryGame.setVisible(false);
        }
    }

    // /////////////////
    // Action Listener
    // /////////////////
    public void addActionListener(ActionListener actionListener) {
        listeners.add(actionListener);
    }

    public void removeActionListener(ActionListener actionListener) {
        // If a listener was added twice, this removes only one of the entries.
        listeners.remove(actionListener);
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // Each event arriving here, including every button click, is passed on in the order the
        // listeners were added.
        for (ActionListener listener : listeners) {
            listener.actionPerformed(actionEvent);
        }
    }
}
