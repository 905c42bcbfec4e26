/*
 * Tree-model contract for the army tree that also observes builder state and army changes. It
 * turns selected tree paths into army, unit, composite-model, slot or single-model selections.
 */
package bao.client2d.gui.buildermask.controller;

import bao.client.facade.ArmyListener;

import java.util.Observer;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public interface ArmyTreeController extends TreeModel, Observer, ArmyListener {

    void addObserver(Observer observer);

    boolean isPartOfArmy();

    void selectArmy(TreePath treePath);

    void selectUnit(TreePath treePath, TreeNode treeNode);

    void selectCompositeModel(TreePath treePath, TreeNode treeNode);

    void selectSlot(TreePath treePath);

    void selectSingleModel(TreePath treePath, TreeNode treeNode);
}
