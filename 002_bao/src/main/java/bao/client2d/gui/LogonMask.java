package bao.client2d.gui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Panel for logging on the lobby.
 *
 */
@SuppressWarnings("serial")
public class LogonMask
extends JPanel
implements ActionListener {

    private JTextField txtLogin;
    private JTextField txtPassword;
    
    private JButton btnLogon;
    private JButton btnNewAccount;
    
    private List<ActionListener> listeners = new LinkedList<ActionListener>();
    
    public LogonMask() {
        setLayout(new GridLayout(3, 1));
        
        add(createTextfieldPanel());
        add(createButtonPanel());
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout());
        
        btnNewAccount = new JButton("New account");
        btnNewAccount.setActionCommand("cmdNewAccount");
        btnNewAccount.addActionListener(this);
        panel.add(btnNewAccount);
        
        btnLogon = new JButton("Logon");
        btnLogon.setActionCommand("cmdLogon");
        btnLogon.addActionListener(this);
        panel.add(btnLogon);
        
        return panel;
    }

    private JPanel createTextfieldPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout());

        JLabel labLogin = new JLabel("Login:");
        txtLogin = new JTextField();
        txtLogin.setPreferredSize(new Dimension(80, 20));
        panel.add(labLogin);
        panel.add(txtLogin);
        
        JLabel labPassword = new JLabel("Password:");
        txtPassword = new JPasswordField();
        txtPassword.setPreferredSize(new Dimension(80, 20));
        panel.add(labPassword);
        panel.add(txtPassword);
        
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
    
    /**
     * Get the currently set Login string.
     * 
     * @return
     *          the currently set Login string
     */
    public String getLogin() {
        return txtLogin.getText();
    }
    
    /**
     * Set the new Login string.
     * 
     * @param login
     *         the new Login string
     */
    public void setLogin(String login) {
        txtLogin.setText(login);
    }

    /**
     * Get the currently set Password string.
     * 
     * @return
     *          the currently set Password string
     */
    public String getPassword() {
        return txtPassword.getText();
    }
    
    /**
     * Set the new Password string.
     * 
     * @param password
     *         the new Password string
     */
    public void setPassword(String password) {
        txtPassword.setText(password);
    }
    
    public void actionPerformed(ActionEvent actionEvent) {
        for (ActionListener listener: listeners) {
            listener.actionPerformed(actionEvent);
        }
    }

}
