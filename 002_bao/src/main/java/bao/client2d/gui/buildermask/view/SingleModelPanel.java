/*
 * Displays one single model in a titled box, stacked top to bottom: a row with its ids and points,
 * its modified profile, its slots and its description. After setController registers the panel as
 * an observer, each notification re-reads the model from the controller and refreshes the points
 * and the profile. The title, ids, description and slot panel built in the constructor are not
 * rebuilt.
 */
package bao.client2d.gui.buildermask.view;

import bao.client2d.gui.buildermask.controller.SingleModelController;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.manager.SingleModelManager;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SingleModelPanel extends JPanel implements Observer
{
    private static final Logger LOGGER = Logger.getLogger(SingleModelPanel.class.getName());
    private ProfilePanel profilePanel;
    private SlotProfilePanel slotProfilePanel;
    /**
     * One constraints object is reused for every row. Only gridy changes between adds, so the fill
     * and weightx set once apply to all four rows.
     */
    private GridBagConstraints gridBagConstraints = new GridBagConstraints();
    private JLabel labPoints;
    private SingleModelController controller;
    
    /**
     * Constructor.
     * 
     * @param singleModel
     * @PreCondition: singleModel  not null
     */
    public SingleModelPanel(SingleModel singleModel)
    {
        setBorder(BorderFactory.createTitledBorder(singleModel.getName()));
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        setLayout(new GridBagLayout());
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        this.add(createPropertyPanel(singleModel), gridBagConstraints);
        gridBagConstraints.gridy = 1;
        // The profile shown is the one from SingleModelManager.getModifiedProfile, not the raw
        // profile. update uses the same call, so both paths agree.
        profilePanel = new ProfilePanel(SingleModelManager.getModifiedProfile(singleModel));
        this.add(profilePanel, gridBagConstraints);
        gridBagConstraints.gridy = 2;
        // The slot panel wires its own controllers per slot, independently of this panel's
        // controller.
        slotProfilePanel = new SlotProfilePanel(singleModel.getSlotProfile(), singleModel);
        this.add(slotProfilePanel, gridBagConstraints);
        gridBagConstraints.gridy = 3;
        this.add(new JLabel("Description: " + singleModel.getDescription()), gridBagConstraints);
    }

    private JComponent createPropertyPanel(SingleModel singleModel)
    {
        JPanel result = new JPanel();
        result.setLayout(new GridLayout(1, 3));
        result.add(createLabelAndText("Id:", new JLabel(singleModel.getArmyListId().toString())));
        result.add(createLabelAndText("MiniatureId:", new JLabel(singleModel.getMiniatureId().toString())));
        // Kept in a field so that update can change its text later.
        labPoints = new JLabel(String.valueOf(singleModel.getPoints()));
        result.add(createLabelAndText("Points: ", labPoints));
        return result;
    }

    public void update(Observable o, Object arg)
    {
        LOGGER.fine("update");
        // Reads the model from the controller, not the constructor argument. setController must
        // therefore have been called before any notification arrives.
        SingleModel singleModel = controller.getSingleModel();
        LOGGER.finer("singleModel: " + singleModel);
        // Stored as a float, so a value of 12 is shown as "12.0" after an update.
        float points = singleModel.getPoints();
        LOGGER.finer("points: " + points);
        labPoints.setText(String.valueOf(points));
        profilePanel.update(SingleModelManager.getModifiedProfile(singleModel));
    }
    private JComponent createLabelAndText(String label, JLabel text)
    {
        JPanel result = new JPanel();
        result.setLayout(new FlowLayout(FlowLayout.LEFT));
        result.add(new JLabel(label));
        result.add(text);
        return result;
    }

    public void setController(SingleModelController controller)
    {
        this.controller = controller;
        // Registering here is what makes update run on controller changes.
        controller.addObserver(this);
    }
}
