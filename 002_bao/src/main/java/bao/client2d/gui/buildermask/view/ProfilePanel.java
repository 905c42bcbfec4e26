/*
 * Shows a profile's stats as a two-row table: short header labels on top and the matching values
 * beneath. The constructor lays out both rows and fills the values through update. Callers such as
 * SingleModelPanel call update again with a fresh profile to refresh the same labels in place.
 */
package bao.client2d.gui.buildermask.view;

import bao.game.boc.model.armylist.Profile;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProfilePanel extends JPanel
{
    private JLabel labId = new JLabel();
    private JLabel labMovement = new JLabel();
    private JLabel labWeaponSkill = new JLabel();
    private JLabel labBallisticSkill = new JLabel();
    private JLabel labStrength = new JLabel();
    private JLabel labToughness = new JLabel();
    private JLabel labWounds = new JLabel();
    private JLabel labInitative = new JLabel();
    private JLabel labAttack = new JLabel();
    private JLabel labMorale = new JLabel();
    private JLabel labPoints = new JLabel();
    private JLabel labBase = new JLabel();

    public ProfilePanel(Profile profile)
    {        
        // GridLayout with a non-zero row count ignores the column count. Here 24 components over 2
        // rows give (24 + 2 - 1) / 2 = 12 columns, so each value lands under its header.
        this.setLayout(new GridLayout(2, 11));
        this.add(new JLabel("Id"));
        this.add(new JLabel("M"));        
        this.add(new JLabel("WS"));
        this.add(new JLabel("BS"));
        this.add(new JLabel("S"));
        this.add(new JLabel("T"));
        this.add(new JLabel("W"));
        this.add(new JLabel("I"));
        this.add(new JLabel("A"));
        this.add(new JLabel("M"));
        this.add(new JLabel("P"));
        this.add(new JLabel("Base"));        
        // Value labels are added in the same order as the headers above. Changing either order
        // breaks the column alignment.
        this.add(labId);
        this.add(labMovement);  
        this.add(labWeaponSkill);
        this.add(labBallisticSkill);
        this.add(labStrength);
        this.add(labToughness);
        this.add(labWounds);       
        this.add(labInitative); 
        this.add(labAttack); 
        this.add(labMorale);
        this.add(labPoints);
        this.add(labBase); 
        update(profile);
    }
    
    /**
     * getId and getBase are turned into text with toString, so both must be non-null. The numeric
     * stats go through String.valueOf.
     */
    public void update(Profile profile)
    {
        labId.setText(profile.getId().toString());
        labMovement.setText(String.valueOf(profile.getMovement()));
        labWeaponSkill.setText(String.valueOf(profile.getWeaponSkill()));
        labBallisticSkill.setText(String.valueOf(profile.getBallisticSkill()));
        labStrength.setText(String.valueOf(profile.getStrength()));
        labToughness.setText(String.valueOf(profile.getToughness()));
        labWounds.setText(String.valueOf(profile.getWounds()));
        labInitative.setText(String.valueOf(profile.getInitiative()));
        labAttack.setText(String.valueOf(profile.getAttacks()));
        labMorale.setText(String.valueOf(profile.getMorale()));
        labPoints.setText(String.valueOf(profile.getPoints()));
        labBase.setText(profile.getBase().toString());
    }
}
