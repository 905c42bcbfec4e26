/*
 * Builds a menu bar of six menus whose items each carry a fixed action-command string, and
 * re-broadcasts every item click to its own list of subscribers. The bar registers itself as the
 * listener on each item, so subscribers receive the original event and tell items apart by its
 * action command. Calling configure after any state change enables or disables the items from the
 * rights in a State and from whether GameHost is currently hosting. The item fields are filled by
 * the constructor, so configure works only on a fully constructed bar.
 */
package bao.client2d.gui;

import bao.client.facade.GameHost;
import bao.client2d.gui.util.Commands;
import bao.game.boc.model.State;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * JMenuBar used to navigate between the panels.
 *
 */
public class Client2DMenuBar
extends JMenuBar
implements ActionListener, Commands {

    private JMenuItem itmFileExit;
    private JMenuItem itmLobbyLogon;
    private JMenuItem itmLobbyLogoff;
    private JMenuItem itmLobbyNewAccount;
    private JMenuItem itmBuilderOpen;
    private JMenuItem itmHostOpen;
    private JMenuItem itmHostClose;
    private JMenuItem itmHostCreateGame;
    private JMenuItem itmHostDestroyGame;
    private JMenuItem itmHostStartBattle;
    private JMenuItem itmClientLeaveGame;
    
    /**
     * Subscribers in registration order; a LinkedList allows duplicates, so a listener added twice
     * is notified twice.
     */
    private List<ActionListener> listeners = new LinkedList<ActionListener>();
    
    public Client2DMenuBar() {
        // Menus appear left to right in the order they are added here.
        add(createFileMenu());
        
        add(createLobbyMenu());
        
        add(createBuilderMenu());
        
        add(createHostMenu());
        
        add(createClientMenu());
        
        add(createHelpMenu());
    }

    private JMenu createFileMenu() {
        JMenu mnuFile = new JMenu("File");

        itmFileExit = new JMenuItem("Exit");
        itmFileExit.setActionCommand("cmdExit");
        itmFileExit.addActionListener(this);
        mnuFile.add(itmFileExit);
        
        return mnuFile;
    }

    private JMenu createLobbyMenu() {
        JMenu mnuLobby = new JMenu("Lobby");
        
        itmLobbyLogon = new JMenuItem("Logon");
        itmLobbyLogon.setActionCommand("cmdLogon");
        itmLobbyLogon.addActionListener(this);
        mnuLobby.add(itmLobbyLogon);
        
        itmLobbyLogoff = new JMenuItem("Logoff");
        itmLobbyLogoff.setActionCommand("cmdLogoff");
        itmLobbyLogoff.addActionListener(this);
        mnuLobby.add(itmLobbyLogoff);
        
        itmLobbyNewAccount = new JMenuItem("New Account");
        itmLobbyNewAccount.setActionCommand("cmdNewAccount");
        itmLobbyNewAccount.addActionListener(this);
        mnuLobby.add(itmLobbyNewAccount);
        
        return mnuLobby;
    }

    private JMenu createBuilderMenu() {
        JMenu mnuBuilder = new JMenu("Builder");

        itmBuilderOpen = new JMenuItem("Open Builder");
        itmBuilderOpen.setActionCommand("cmdOpenBuilder");
        itmBuilderOpen.addActionListener(this);
        mnuBuilder.add(itmBuilderOpen);
        
        return mnuBuilder;
    }

    private JMenu createHostMenu() {
        JMenu mnuHost = new JMenu("Host");
        
        itmHostOpen = new JMenuItem("Open Host");
        itmHostOpen.setActionCommand("cmdOpenHost");
        itmHostOpen.addActionListener(this);
        mnuHost.add(itmHostOpen);

        itmHostClose = new JMenuItem("Close Host");
        itmHostClose.setActionCommand("cmdCloseHost");
        itmHostClose.addActionListener(this);
        mnuHost.add(itmHostClose);
        
        itmHostCreateGame = new JMenuItem("Create Game");
        itmHostCreateGame.setActionCommand("cmdCreateGame");
        itmHostCreateGame.addActionListener(this);
        mnuHost.add(itmHostCreateGame);
        
        itmHostDestroyGame = new JMenuItem("Destroy Game");
        // The command string differs from the item label, so subscribers must match on
        // "cmdCancelGame" to handle Destroy Game.
        itmHostDestroyGame.setActionCommand("cmdCancelGame");
        itmHostDestroyGame.addActionListener(this);
        mnuHost.add(itmHostDestroyGame);
        
        itmHostStartBattle = new JMenuItem("Start Battle");
        itmHostStartBattle.setActionCommand("cmdStartBattle");
        itmHostStartBattle.addActionListener(this);
        mnuHost.add(itmHostStartBattle);
        
        return mnuHost;
    }

    private JMenu createClientMenu() {
        JMenu mnuClient = new JMenu("Client");
        
        itmClientLeaveGame = new JMenuItem("Leave Game");
        itmClientLeaveGame.setActionCommand("cmdLeaveGame");
        itmClientLeaveGame.addActionListener(this);
        mnuClient.add(itmClientLeaveGame);
        
        return mnuClient;
    }

    private JMenu createHelpMenu() {
        JMenu mnuHelp = new JMenu("?");
        
        // This item is kept in a local rather than a field, so configure never touches it and it
        // stays enabled in every state.
        JMenuItem itmInfo = new JMenuItem("Info");
        itmInfo.setActionCommand("cmdInfo");
        itmInfo.addActionListener(this);
        mnuHelp.add(itmInfo);
        
        return mnuHelp;
    }
    
    /**
     * Subscribe to the action events of this menu.
     * 
     * @param actionListener
     *         the actionListener to be notified
     */
    public void addActionListener(ActionListener actionListener) {
        // Add and remove should not be called from inside a listener callback, because the list's
        // iterator in actionPerformed would then throw a ConcurrentModificationException.
        listeners.add(actionListener);
    }
    
    /**
     * Unsubscribe from the action events of this menu.
     * 
     * @param actionListener
     *         the actionListener to be unsubscribed
     */
    public void removeActionListener(ActionListener actionListener) {
        // Removes only the first matching registration, so a listener added twice is still
        // notified once afterwards.
        listeners.remove(actionListener);
    }
    
    /**
     * Forwards the same event object unchanged, so getSource is the clicked JMenuItem and
     * getActionCommand is the string set when the item was created.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        for (ActionListener listener: listeners) {
            listener.actionPerformed(actionEvent);
        }
    }

    /**
     * The state must not be null. Each item is enabled by its own right index. The host-game items
     * also need GameHost to be hosting, and Leave Game needs it not to be hosting.
     */
    public void configure(State state) {
        itmFileExit.setEnabled(state.hasRight(0));

        itmLobbyLogon.setEnabled(state.hasRight(1));
        itmLobbyLogoff.setEnabled(state.hasRight(2));
        itmLobbyNewAccount.setEnabled(state.hasRight(3));

        itmBuilderOpen.setEnabled(state.hasRight(7));

        itmHostOpen.setEnabled(state.hasRight(8));
        itmHostClose.setEnabled(state.hasRight(9));
        itmHostCreateGame.setEnabled(state.hasRight(10));
        // Example: while hosting with rights 11 and 12, Destroy Game and Start Battle are enabled
        // and Leave Game is disabled even if right 5 is granted.
        itmHostDestroyGame.setEnabled(GameHost.getInstance().isHosting() && state.hasRight(11));
        itmHostStartBattle.setEnabled(GameHost.getInstance().isHosting() && state.hasRight(12));
        itmClientLeaveGame.setEnabled(!GameHost.getInstance().isHosting() && state.hasRight(5));
    }

}
