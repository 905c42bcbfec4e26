/*
 * Keeps a Swing tree model that mirrors the player's army as army, unit, composite model, single
 * model and slot nodes, and turns tree selections into builder model state. A new army, or a
 * change to the compression flag, rebuilds the whole tree along with flat lists of the nodes it
 * creates. A changed army is instead synced in place: unit and composite model nodes are added and
 * removed with tree-model events, and then any observing JTree is repainted. The contains and
 * lookup helpers search those lists rather than the tree, so the lists must stay in step with the
 * nodes and must exist (via build) before any sync.
 */
package bao.client2d.gui.buildermask.controller;

import bao.client.facade.Player;
import bao.client2d.gui.buildermask.BuilderConsole;
import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.client2d.gui.buildermask.model.BuilderModelEvent;
import bao.client2d.gui.buildermask.tree.ArmyTreeNode;
import bao.client2d.gui.buildermask.tree.CompositeModelTreeNode;
import bao.client2d.gui.buildermask.tree.SingleModelTreeNode;
import bao.client2d.gui.buildermask.tree.SlotTreeNode;
import bao.client2d.gui.buildermask.tree.UnitTreeNode;
import bao.core.util.CompressedFilter;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.collections.Predicate;

public class ArmyTreeBuilderModelController extends DefaultTreeModel implements
        ArmyTreeController {

    private static final Logger LOGGER = Logger
            .getLogger(ArmyTreeBuilderModelController.class.getName());

    private BuilderModel builderModel;

    /**
     * Flat index of every unit node built so far, searched by battle id; it stays null until the
     * first build.
     */
    private Collection<UnitTreeNode> unitNodes;

    private Collection<CompositeModelTreeNode> compositeModelNodes;

    private Collection<SingleModelTreeNode> singleModelNodes;

    private Collection<SlotTreeNode> slotTreeNodes;

    /**
     * Receives every builder-model event forwarded by update; those that are JTrees are also
     * repainted after a sync.
     */
    private Collection<Observer> observers = new LinkedList<Observer>();

    public ArmyTreeBuilderModelController(TreeNode root,
            BuilderModel builderModel) {
        super(root);

        this.builderModel = builderModel;
        // Registering here makes the builder model call update, and the player registration
        // delivers the newArmy, changedArmy and clearArmy callbacks.
        builderModel.addObserver(this);

        Player.getInstance().addArmyListener(this);
    }

    /**
     * Fresh lists drop the index of any previous army, so nodes from an old tree can never be
     * matched by the contains or lookup helpers.
     */
    private void build(Army army) {
        unitNodes = new LinkedList<UnitTreeNode>();
        compositeModelNodes = new LinkedList<CompositeModelTreeNode>();
        singleModelNodes = new LinkedList<SingleModelTreeNode>();
        slotTreeNodes = new LinkedList<SlotTreeNode>();

        setRoot(createArmyNode(army));

        // compress runs once for each CompressedFilter among the filters; a second run finds no
        // empty slots left, so duplicates change nothing.
        for (Predicate armyFilter : builderModel.getArmyFilters()) {
            if (armyFilter instanceof CompressedFilter) {
                compress();
            }
        }
    }

    /**
     * Units are added before composite models so that getUnitNode finds a node for every unit in
     * the army. New unit nodes already carry their composite models, so addCompositeModels skips
     * them.
     */
    private void sync(Army army) {
        LOGGER.fine("sync(Army)");
        addUnits(army.getUnits());
        removeUnits(army.getUnits());
        addCompositeModels(army.getUnits());
        removeCompositeModels(army.getUnits());
        repaint();

        // The console dump of the army is printed only when FINEST logging is enabled.
        if (LOGGER.isLoggable(Level.FINEST)) {
            BuilderConsole.print(army);
        }
    }

    private void repaint() {
        for (Observer observer : observers) {
            if (observer instanceof JTree) {
                JTree tree = (JTree) observer;
                tree.repaint();
            }
        }
    }

    /**
     * Units whose battle id already has a node are skipped. New nodes are appended after the
     * existing children.
     */
    private void addUnits(List<Unit> units) {
        ArmyTreeNode armyNode = (ArmyTreeNode) getRoot();

        for (Unit unit : units) {
            if (contains(unit)) {
                continue;
            }

            UnitTreeNode unitNode = createUnitNode(unit);
            // insertNodeInto, unlike add, fires a node-inserted event, so views of an
            // already-shown tree update.
            insertNodeInto(unitNode, armyNode, armyNode.getChildCount());
        }
    }

    /**
     * Nodes are gathered and removed from the index after the loop, because removing from
     * unitNodes while iterating it would throw ConcurrentModificationException.
     */
    private void removeUnits(List<Unit> units) {
        Collection<UnitTreeNode> unitNodesToRemove = new LinkedList<UnitTreeNode>();
        for (UnitTreeNode unitNode : unitNodes) {
            if (!contains(unitNode, units)) {
                removeNodeFromParent(unitNode);
                unitNodesToRemove.add(unitNode);
            }
        }
        unitNodes.removeAll(unitNodesToRemove);
    }

    private void addCompositeModels(List<Unit> units) {
        for (Unit unit : units) {
            for (CompositeModel compositeModel : unit.getCompositeModels()) {
                if (contains(compositeModel)) {
                    continue;
                }

                CompositeModelTreeNode compositeModelNode = createCompositeNode(compositeModel);
                UnitTreeNode unitNode = getUnitNode(unit);
                insertNodeInto(compositeModelNode, unitNode, unitNode
                        .getChildCount());
            }
        }
    }

    /**
     * Each child of a unit node is cast to CompositeModelTreeNode, so a unit node must hold only
     * composite model children.
     */
    private void removeCompositeModels(List<Unit> units) {

        Collection<CompositeModelTreeNode> compositeModelNodesToRemove = new LinkedList<CompositeModelTreeNode>();
        for (Unit unit : units) {
            LOGGER.finer("unit: " + unit);

            UnitTreeNode unitNode = getUnitNode(unit);
            for (int i = 0; i < unitNode.getChildCount(); i++) {
                CompositeModelTreeNode compositeModelNode = (CompositeModelTreeNode) unitNode
                        .getChildAt(i);
                LOGGER.finer("compositeModelNode: " + compositeModelNode);

                if (!contains(compositeModelNode, unit.getCompositeModels())) {
                    removeNodeFromParent(compositeModelNode);
                    compositeModelNodesToRemove.add(compositeModelNode);
                    // Removing a child shifts the later ones left, so the index steps back: after
                    // removing child 1, the old child 2 is now at 1 and is checked next.
                    i--;
                }
            }
        }
        compositeModelNodes.removeAll(compositeModelNodesToRemove);
    }

    /**
     * Units are matched by battle id, while composite models are matched by equals.
     */
    private boolean contains(Unit unit) {
        for (UnitTreeNode unitNode : unitNodes) {
            if (unit.getBattleId().equals(unitNode.getUnit().getBattleId())) {
                return true;
            }
        }
        return false;
    }

    private boolean contains(CompositeModel compositeModel) {
        for (CompositeModelTreeNode compositeModelNode : compositeModelNodes) {
            if (compositeModel.equals(compositeModelNode.getCompositeModel())) {
                return true;
            }
        }
        return false;
    }

    private boolean contains(UnitTreeNode unitNode, List<Unit> units) {
        for (Unit unit : units) {
            if (unitNode.getUnit().getBattleId().equals(unit.getBattleId())) {
                return true;
            }
        }
        return false;
    }

    private boolean contains(CompositeModelTreeNode compositeModelNode,
            List<CompositeModel> compositeModels) {
        for (CompositeModel compositeModel : compositeModels) {
            if (compositeModelNode.getCompositeModel().equals(compositeModel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no node has the unit's battle id; callers in sync rely on addUnits having
     * run first.
     */
    private UnitTreeNode getUnitNode(Unit unit) {
        for (UnitTreeNode unitNode : unitNodes) {
            if (unit.getBattleId().equals(unitNode.getUnit().getBattleId())) {
                return unitNode;
            }
        }
        return null;
    }

    /**
     * Children are attached with add, which fires no events, because the whole new root is
     * announced once through setRoot.
     */
    private ArmyTreeNode createArmyNode(Army army) {
        ArmyTreeNode armyNode = new ArmyTreeNode(army);

        List<Unit> units = army.getUnits();
        for (Unit unit : units) {
            UnitTreeNode unitNode = createUnitNode(unit);
            armyNode.add(unitNode);
        }

        return armyNode;
    }

    /**
     * Each created node registers itself in its index list before its children are built, so the
     * lists cover the whole subtree.
     */
    private UnitTreeNode createUnitNode(Unit unit) {
        UnitTreeNode unitNode = new UnitTreeNode(unit);
        unitNodes.add(unitNode);

        for (CompositeModel compositeModel : unit.getCompositeModels()) {
            CompositeModelTreeNode compositeNode = createCompositeNode(compositeModel);
            unitNode.add(compositeNode);
        }
        return unitNode;
    }

    private CompositeModelTreeNode createCompositeNode(
            CompositeModel compositeModel) {
        CompositeModelTreeNode compositeNode = new CompositeModelTreeNode(
                compositeModel);
        compositeModelNodes.add(compositeNode);

        for (SingleModel singleModel : compositeModel.getSingleModels()) {
            compositeNode.add(createSingleModelNode(singleModel));
        }

        return compositeNode;
    }

    private SingleModelTreeNode createSingleModelNode(SingleModel singleModel) {
        SingleModelTreeNode singleModelNode = new SingleModelTreeNode(
                singleModel);
        singleModelNodes.add(singleModelNode);

        // One slot node is created per slot of the single model's slot profile, in profile order.
        for (Slot slot : singleModel.getSlotProfile().getSlots()) {
            SlotTreeNode slotNode = new SlotTreeNode(slot);
            slotTreeNodes.add(slotNode);

            singleModelNode.add(slotNode);
        }

        return singleModelNode;
    }

    private void compress() {
        removeEmptyItems();
    }

    /**
     * Drops slot nodes whose item equals Item.EMPTY_ITEM, editing the parent node directly and
     * removing the node from the slot index. The user object must be a SingleModel and every child
     * a SlotTreeNode.
     */
    private void removeEmptyItems() {
        LOGGER.fine("removeEmptyItems");
        for (SingleModelTreeNode singleModelNode : singleModelNodes) {
            SingleModel singleModel = (SingleModel) singleModelNode
                    .getUserObject();
            LOGGER.finer("singleModel.getName(): " + singleModel.getName());
            LOGGER.finer("singleModelNode.getChildCount(): "
                    + singleModelNode.getChildCount());
            for (int i = 0; i < singleModelNode.getChildCount(); i++) {
                SlotTreeNode slotTreeNode = (SlotTreeNode) singleModelNode
                        .getChildAt(i);

                if (slotTreeNode.getItem().equals(Item.EMPTY_ITEM)) {
                    singleModelNode.remove(i);
                    slotTreeNodes.remove(slotTreeNode);
                    // Same index step back as in removeCompositeModels, so two empty slots in a
                    // row are both removed.
                    i--;
                }
            }
        }
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    /**
     * The argument must be a BuilderModelEvent. The tree is rebuilt only when the compression flag
     * changed and the player has an army. The same arguments are then forwarded to every observer,
     * whether or not a rebuild happened.
     */
    public void update(Observable observable, Object object) {
        LOGGER.fine("update");

        BuilderModelEvent builderModelEvent = (BuilderModelEvent) object;
        if (builderModelEvent.isCompressedChanged()) {
            final Army army = Player.getInstance().getArmy();
            if (army != null) {
                build(army);
            }
        }
        for (Observer observer : observers) {
            observer.update(observable, object);
        }
    }

    public boolean isPartOfArmy() {
        LOGGER.fine("isPartOfArmy");
        return builderModel.isPartOfArmy();
    }

    /**
     * Selecting the army root clears both the composite model and the unit in the builder model.
     */
    public void selectArmy(TreePath treePath) {
        LOGGER.fine("selectArmy");

        BuilderModel.getInstance().setCompositeModel(null, true);
        BuilderModel.getInstance().setUnit(null);
    }

    public void selectUnit(TreePath treePath, TreeNode treeNode) {
        LOGGER.fine("selectUnit");

        BuilderModel.getInstance().setCompositeModel(null, true);
        BuilderModel.getInstance().setUnit(null);
    }

    /**
     * Composite model, single model and slot selections all resolve the composite model and unit
     * from the ancestors on the selected path.
     */
    public void selectCompositeModel(TreePath treePath, TreeNode treeNode) {
        LOGGER.fine("selectCompositeModel");

        BuilderModel.getInstance().setCompositeModel(
                getCompositeModel(treePath), true);
        BuilderModel.getInstance().setUnit(getUnit(treePath));
    }

    public void selectSingleModel(TreePath treePath, TreeNode lastPathComponent) {
        LOGGER.fine("selectSingleModel");

        BuilderModel.getInstance().setCompositeModel(
                getCompositeModel(treePath), true);
        BuilderModel.getInstance().setUnit(getUnit(treePath));
    }

    public void selectSlot(TreePath treePath) {
        LOGGER.fine("selectSlot");

        BuilderModel.getInstance().setCompositeModel(
                getCompositeModel(treePath), true);
        BuilderModel.getInstance().setUnit(getUnit(treePath));
    }

    /**
     * Returns the composite model of the first CompositeModelTreeNode on the path, counting from
     * the root, or null for paths that stop above that level.
     */
    private CompositeModel getCompositeModel(TreePath treePath) {
        Object[] objects = treePath.getPath();
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] instanceof CompositeModelTreeNode) {
                CompositeModelTreeNode compositeModelTreeNode = (CompositeModelTreeNode) objects[i];
                return compositeModelTreeNode.getCompositeModel();
            }
        }
        return null;
    }

    /**
     * Returns the unit of the first UnitTreeNode on the path, or null when the path holds only the
     * army root.
     */
    private Unit getUnit(TreePath treePath) {
        Object[] objects = treePath.getPath();
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] instanceof UnitTreeNode) {
                UnitTreeNode unitTreeNode = (UnitTreeNode) objects[i];
                return unitTreeNode.getUnit();
            }
        }
        return null;
    }

    /**
     * Syncs the existing tree instead of rebuilding it, then marks the builder model as modified.
     */
    public void changedArmy(Army army) {
        sync(army);
        builderModel.setModified(true);
    }

    /**
     * Empties the tree and resets the modified flag. The node lists are left as they are until the
     * next build.
     */
    public void clearArmy() {
        setRoot(null);
        builderModel.setModified(false);
    }

    /**
     * Rebuilds the tree from scratch, which also creates the node lists that later syncs depend
     * on.
     */
    public void newArmy(Army army) {
        build(army);
        builderModel.setModified(true);
    }
}
