/*
 * Shows the composite model currently exposed by a CompositeModelController. The display is a grid
 * of property labels, a description line and a vertical stack with one SingleModelPanel per single
 * model. The panel observes the controller, ignores the update arguments and rereads the
 * controller's model on every notification. On each update it refills the labels and rebuilds the
 * stack, or clears everything when there is no model. setController must be called before any
 * update, because update dereferences the controller. The name color reflects whether BuilderModel
 * reports the model as part of an army.
 */
package bao.client2d.gui.buildermask.view;

import bao.client2d.gui.buildermask.controller.CompositeModelController;
import bao.client2d.gui.buildermask.controller.SingleModelBuilderModelController;
import bao.client2d.gui.buildermask.controller.SingleModelController;
import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.SingleModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CompositeModelPanel extends JPanel implements Observer
{
    private static final Logger LOGGER = Logger.getLogger(CompositeModelPanel.class.getName());

    /**
     * Holds the single model panels and is emptied and refilled on every update.
     */
    private JPanel singleModelPane          = new JPanel();
    private JLabel labArmyList              = new JLabel();
    private JLabel labArmyCategory          = new JLabel();
    private JLabel labTroopType             = new JLabel();
    private JLabel labId                    = new JLabel();
    private JLabel labCollectedMiniatureId  = new JLabel();
    private JLabel labOwned                 = new JLabel();
    private JLabel labName                  = new JLabel();
    private JLabel labPoints                = new JLabel();
    private JLabel labCompositeBase         = new JLabel();
    private JLabel labDescription           = new JLabel();
    /**
     * Null until setController is called.
     */
    private CompositeModelController controller;

    public CompositeModelPanel()
    {
        // Init model pane
        setLayout(new BorderLayout());

        add(createPropertyPanel(), BorderLayout.NORTH);
        // Scrolling lets a composite model with many single models fit the panel.
        add(new JScrollPane(singleModelPane), BorderLayout.CENTER);
    }

    /**
     * Sets the controller for the composite model panel.
     *
     * @param controller
     *        is the controller for the composite model panel.
     */
    public void setController(CompositeModelController controller)
    {
        this.controller = controller;
        // Registering as an observer is what makes update run when the controller notifies.
        controller.addObserver(this);
    }

    /**
     * Returns the panel showing the properties of the composite model.
     *
     * @return the property panel.
     */
    private JComponent createPropertyPanel()
    {
        JPanel infoPanel = new JPanel();
        // The 3x3 grid fits exactly the nine property pairs below, filled row by row.
        infoPanel.setLayout(new GridLayout(3, 3));

        // upper area
        infoPanel.add(createLabelAndText("ArmyList:", labArmyList));
        infoPanel.add(createLabelAndText("ArmyCategory:", labArmyCategory));
        infoPanel.add(createLabelAndText("TroopType: ", labTroopType));
        infoPanel.add(createLabelAndText("Id:", labId));
        infoPanel.add(createLabelAndText("CollectedMiniatureId: "   , labCollectedMiniatureId));
        infoPanel.add(createLabelAndText("Owned: ", labOwned));
        infoPanel.add(createLabelAndText("Name:", labName));
        infoPanel.add(createLabelAndText("Points:", labPoints));
        infoPanel.add(createLabelAndText("CompositeBase:", labCompositeBase));

        // lower area
        JPanel descriptionPanel = new JPanel();
        descriptionPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        descriptionPanel.add(createLabelAndText("Description: ", labDescription));

        JPanel propertyPanel = new JPanel();
        propertyPanel.setLayout(new BorderLayout());
        propertyPanel.add(infoPanel, BorderLayout.CENTER);
        propertyPanel.add(descriptionPanel, BorderLayout.SOUTH);

        return propertyPanel;
    }

    /**
     * Pairs a fixed caption with a value label in a left-aligned row; only the value label is
     * updated later.
     */
    private JComponent createLabelAndText(String label, JLabel text)
    {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        panel.add(new JLabel(label));
        panel.add(text);

        return panel;
    }

    public void update(Observable o, Object arg)
    {
        CompositeModel compositeModel = controller.getCompositeModel();
        // With no model, all labels and the single model stack are emptied, and the name color is
        // reset to black.
        if(compositeModel == null)
        {
            clear();
            labName.setForeground(Color.BLACK);
            return;
        }

        // update the labels with the new information
        updateCompositeModelData(controller.getCompositeModel());

        // set color of composite model, depending on if it is part
        // of an army or not
        BuilderModel model = BuilderModel.getInstance();
        // Red if the current model is part of the army, green otherwise.
        if(model.isPartOfArmy())
            labName.setForeground(Color.RED);
        else
            labName.setForeground(Color.GREEN);

        // add the single models as panels
        singleModelPane.removeAll();
        // Earlier single model panels are discarded, and the layout is set again before the new
        // children are added.
        singleModelPane.setLayout(new BoxLayout(singleModelPane, BoxLayout.Y_AXIS));
        for (SingleModel singleModel : compositeModel.getSingleModels())
        {
            LOGGER.finer("singleModel.getName(): " + singleModel.getName());
            
            // create a single model panel for this single model. 
            SingleModelPanel singleModelPanel = new SingleModelPanel(singleModel);
            
            // add the right controller to it
            SingleModelController singleModelController = new SingleModelBuilderModelController(BuilderModel.getInstance(), singleModel);
            // Each single model panel gets its own controller bound to that one single model and
            // to the shared BuilderModel.
            singleModelPanel.setController(singleModelController);

            // limit the height of the single model panel to its preferred height
            Dimension maximumSize = new Dimension(Short.MAX_VALUE, singleModelPanel.getPreferredSize().height);
            singleModelPanel.setMaximumSize(maximumSize);

            // add the single model panel to its parent.
            singleModelPane.add(singleModelPanel);
        }
        // Needed after removing and adding children so the new panels are laid out before the
        // repaint.
        singleModelPane.validate();
        repaint();
    }

    private void updateCompositeModelData(CompositeModel compositeModel)
    {
        labArmyList.setText(compositeModel.getArmyList().getName());
        labArmyCategory.setText(compositeModel.getArmyCategory().getName());
        labTroopType.setText(compositeModel.getTroopType().getName());
        labId.setText(compositeModel.getArmyListId().toString());
        // The collected miniature id may be absent, in which case the label is left blank.
        Integer collectedMiniatureId = compositeModel.getCollectedMiniatureId();
        if(collectedMiniatureId == null)
            labCollectedMiniatureId.setText("");
        else
            labCollectedMiniatureId.setText(collectedMiniatureId.toString());
        // Shown as the text "true" or "false".
        labOwned.setText(String.valueOf(compositeModel.isOwned()));
        labName.setText(compositeModel.getName());
        labPoints.setText(compositeModel.getPoints().toString());
        labCompositeBase.setText(compositeModel.getCompositeBase().toString());
        labDescription.setText(compositeModel.getDescription());
    }

    /**
     * Leaves the name color unchanged; the null branch of update resets it afterwards.
     */
    private void clear()
    {
        labArmyList.setText("");
        labArmyCategory.setText("");
        labTroopType.setText("");
        labId.setText("");
        labCollectedMiniatureId.setText("");
        labOwned.setText("");
        labName.setText("");
        labPoints.setText("");
        labCompositeBase.setText("");
        labDescription.setText("");

        // Also empties the single model stack so that no panels from the previous model remain.
        singleModelPane.removeAll();
        singleModelPane.validate();
        repaint();
    }
}
