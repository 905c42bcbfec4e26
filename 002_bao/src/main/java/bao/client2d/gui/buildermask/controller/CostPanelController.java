package bao.client2d.gui.buildermask.controller;

public interface CostPanelController {

  /**
   * Return the number of chosen CompositeModels.
   */
  public int getNumber();

  /**
   * Return the point value of the currently chosen Composite Model.
   */
  public float getPoints();

  /**
   * Return the cost of the building.
   */
  public float getCost();

  /**
   * Return if the number and points field are editable.
   */
  public boolean isEditable();
}
