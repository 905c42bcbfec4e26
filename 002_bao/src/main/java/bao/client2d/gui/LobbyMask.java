package bao.client2d.gui;

import bao.client2d.gui.model.GameTableModel;
import bao.client2d.gui.util.Commands;
import bao.client2d.gui.util.DimensionCellRenderer;
import bao.client2d.gui.util.TurnCellRenderer;
import bao.net.host.HostInfo;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Panel showing the games currently hosted.
 *
 */

@SuppressWarnings("serial")
public class LobbyMask
extends JPanel
implements ActionListener, Commands {

    private static final Logger LOG = Logger.getLogger(LobbyMask.class.getName());

    private List<ActionListener> listeners = new LinkedList<ActionListener>();

    private JTable tblGame;
    private GameTableModel gameTableModel;
    
    public LobbyMask() {
        setLayout(new BorderLayout());
        
        add(createGamePanel(), BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
    }

    private JComponent createGamePanel() {
        gameTableModel = new GameTableModel();
        tblGame = new JTable(gameTableModel);
        
        // column 6: size, column 9: number of turns
        TableColumn sizeColumn = tblGame.getColumnModel().getColumn(6);
        sizeColumn.setCellRenderer(new DimensionCellRenderer());
        
        TableColumn numberOfTurnsColumn = tblGame.getColumnModel().getColumn(9);
        numberOfTurnsColumn.setCellRenderer(new TurnCellRenderer());
        
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 1));
        panel.add(new JScrollPane(tblGame));
        
        return panel;
    }

    private JComponent createButtonPanel() {
        JPanel panel = new JPanel();
        
        JButton btnLogoff = new JButton("Logoff");
        btnLogoff.setActionCommand("cmdLogoff");
        btnLogoff.addActionListener(this);
        panel.add(btnLogoff);

        JButton btnJoinGame = new JButton("Join Game");
        btnJoinGame.setActionCommand("cmdJoinGame");
        btnJoinGame.addActionListener(this);
        panel.add(btnJoinGame);
        
        return panel;
    }
    
    /**
     * Subscribe to the action events of this mask.
     * 
     * @param actionListener
     *         the actionListener to be notified
     */
    public void addActionListener(ActionListener actionListener) {
        listeners.add(actionListener);
    }
    
    /**
     * Unsubscribe from the action events of this mask.
     * 
     * @param actionListener
     *         the actionListener to be unsubscribed
     */
    public void removeActionListener(ActionListener actionListener) {
        listeners.remove(actionListener);
    }
    
    public void actionPerformed(ActionEvent actionEvent) {
        for (ActionListener listener: listeners) {
            listener.actionPerformed(actionEvent);
        }
    }

    /**
     * Add a game to the game table.
     * @param hostInfo
     *         the game to be added
     */
    public void addGame(HostInfo hostInfo) {
        gameTableModel.addGame(hostInfo);
    }
    
    /**
     * Remove a game from the game table.
     * @param hostInfo
     *         the game to be removed
     */
    public void removeGame(HostInfo hostInfo) {
        LOG.fine("removeGame");
        LOG.finer("hostInfo: " + hostInfo);
        gameTableModel.removeGame(hostInfo);
    }
    
    /**
     * Clear the game table.
     */
    public void clearGames() {
        gameTableModel.clear();
    }
    
    /**
     * Get the game currently selected in the game table.
     * @return
     *          the selected game
     */
    public HostInfo getSelectedGame() {
        LOG.finer("selected index: " + tblGame.getSelectedRow());
        HostInfo hostInfo = gameTableModel.getGame(tblGame.getSelectedRow());
        return hostInfo;
    }

}
