package bao.game.boc.model.battle;

import bao.client.service.ProtocolService;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.CompositeModel;

import java.awt.Dimension;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

/**
 * Units are regiment or army commands that constitute an army. Units have
 * graphical representation.
 */
public final class Unit extends Observable implements Positionable, Serializable, Observer {

    private static final Logger LOGGER = Logger.getLogger(Unit.class.getName());

    /** Unique identifier within battle (which is unique within game). */
    private Integer battleId;

    /** Top-left position of units collision box. */
    private Point3D position;

    /** Direction the unit is facing. */
    private Float facing = Facing.FACING_NORTH;

    private String name;

    /** Composite models that make up the unit. */
    private List<CompositeModel> compositeModels = new LinkedList<CompositeModel>();

    /** Number of columns in the unit. */
    private Integer numberOfColumns;

    /** Maximum distance the unit can move. */
    private Float movement;

    private Formation formation = Formation.NORMAL;

    /** ID of regiment model resource. */
    private Integer regimentModelId;

    private Integer shootingTargetId;

    private Point3D movingTarget;

    private boolean moving;

    private boolean done;

    /** Percent of movement of the unit can travel in one game tick. */
    private Float speed = 100.0f;

    /**
     * @return the numberOfColumns
     */
    public Integer getNumberOfColumns() {
        return this.numberOfColumns;
    }

    /**
     * @param numberOfColumns
     *            the numberOfColumns to set
     */
    public void setNumberOfColumns(final Integer numberOfColumns) {
        // The entry is recorded before the field changes, so it carries the previous column count
        // as the old value. This and every other protocol entry is keyed by battleId, so battleId
        // must be set first.
        final ProtocolService protocolService = (ProtocolService) ServiceLocator.getService(ProtocolService.class);
        protocolService.addProtocolEntry(this.battleId, "setNumberOfColumns", Integer.class, this.numberOfColumns, numberOfColumns);

        this.numberOfColumns = numberOfColumns;

    }

    /**
     * @return the facing
     */
    public Float getFacing() {
        return this.facing;
    }

    /**
     * @param facing
     *            the facing to set
     */
    public void setFacing(final Float facing) {
        // The bounds are inclusive, so both 0 and 360 pass. A null facing throws
        // NullPointerException when unboxed here. An out-of-range value is rejected before
        // anything is recorded or changed.
        if (facing < Facing.DEGREE_0 || facing > Facing.DEGREE_360) {
            throw new IllegalArgumentException("facing out of range: " + facing);
        }

        final ProtocolService protocolService = (ProtocolService) ServiceLocator.getService(ProtocolService.class);
        protocolService.addProtocolEntry(this.battleId, "setFacing", Float.class, this.facing, facing);

        this.facing = facing;
    }

    /**
     * @return the position
     */
    public Point3D getPosition() {
        return this.position;
    }

    /**
     * @param position
     *            the position to set
     */
    public void setPosition(final Point3D position) {
        final ProtocolService protocolService = (ProtocolService) ServiceLocator.getService(ProtocolService.class);
        protocolService.addProtocolEntry(this.battleId, "setPosition", Point3D.class, this.position, position);

        this.position = position;
    }

    /**
     * @return the compositeModels
     */
    public List<CompositeModel> getCompositeModels() {
        return this.compositeModels;
    }

    /**
     * No protocol entry is written for additions, only for removals. Duplicates are not checked,
     * so adding the same model twice lists it twice.
     */
    public void addCompositeModel(final CompositeModel compositeModel) {
        this.compositeModels.add(compositeModel);
        // The unit observes each model, so a change inside a model reaches this unit's observers
        // through update().
        compositeModel.addObserver(this);

        fireEvent();
    }

    /**
     * Removes a composite model but does not alter the status of the single
     * models. Therefore the method is meant to be used to move single models
     * from one unit to another.
     * 
     * @param compositeModel
     */
    public void removeCompositeModel(final CompositeModel compositeModel) {
        final ProtocolService protocolService = (ProtocolService) ServiceLocator.getService(ProtocolService.class);
        // Only the removed model's battleId is logged, with null as the old value.
        protocolService.addProtocolEntry(this.battleId, "removeCompositeModel", Integer.class, null, compositeModel.getBattleId());

        this.compositeModels.remove(compositeModel);

        fireEvent();
    }

    /**
     * Only the first model with a matching battleId is removed. If none matches, nothing is logged
     * and no event fires. A model with a null battleId throws NullPointerException here.
     */
    public void removeCompositeModel(final Integer battleId) {
        for (final CompositeModel compositeModel : this.compositeModels) {
            if (compositeModel.getBattleId().equals(battleId)) {
                removeCompositeModel(compositeModel);
                // Leaving the loop is required because the removal changes the list being
                // iterated. Continuing would throw ConcurrentModificationException.
                break;
            }
        }
    }

    public int getNumberOfCompositeModels() {
        return this.compositeModels.size();
    }

    /**
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @return the id
     */
    public Integer getBattleId() {
        return this.battleId;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setBattleId(final Integer id) {
        this.battleId = id;
    }

    /**
     * @return the movement
     */
    public Float getMovement() {
        return this.movement;
    }

    /**
     * @param movement
     *            the movement to set
     */
    public void setMovement(final Float movement) {
        final ProtocolService protocolService = (ProtocolService) ServiceLocator.getService(ProtocolService.class);
        protocolService.addProtocolEntry(this.battleId, "setMovement", Float.class, this.movement, movement);

        this.movement = movement;
    }

    /**
     * The first model's base stands in for every model in the unit. Example: a 20x25 base, 3
     * columns and 10 models give 4 rows, so the size is 60x100.
     */
    public Dimension getSize() {
        LOGGER.fine("getSize");

        // An empty unit returns 0x0 before numberOfColumns is read, so it works even with no
        // column count set.
        if (this.getCompositeModels().isEmpty()) {
            return new Dimension(0, 0);
        }

        final CompositeModel compositeModel = this.getCompositeModels().iterator().next();
        final Dimension base = compositeModel.getCompositeBase();
        LOGGER.finer("base: " + base);

        final int width = base.width * this.getNumberOfColumns();
        LOGGER.finer("width: " + width);

        final int height = base.height * getNumberOfRows();
        LOGGER.finer("height: " + height);

        return new Dimension(width, height);
    }

    public int getWidth() {
        return this.getSize().width;
    }

    public int getHeight() {
        return getSize().height;
    }

    /**
     * This is ceiling division: 10 models in 3 columns give 3 full rows plus 1 partial, so 4 rows.
     * 9 models give 3. A zero column count throws ArithmeticException, and a null one throws
     * NullPointerException.
     */
    public int getNumberOfRows() {
        if (this.getNumberOfCompositeModels() % this.getNumberOfColumns() == 0) {
            return this.getNumberOfCompositeModels() / this.getNumberOfColumns();
        }
        else {
            return this.getNumberOfCompositeModels() / this.getNumberOfColumns() + 1;
        }
    }

    /**
     * @return the formation
     */
    public Formation getFormation() {
        return this.formation;
    }

    /**
     * @param formation
     *            the formation to set
     */
    public void setFormation(final Formation formation) {
        final ProtocolService protocolService = (ProtocolService) ServiceLocator.getService(ProtocolService.class);
        protocolService.addProtocolEntry(this.battleId, "setFormation", Formation.class, this.formation, formation);

        this.formation = formation;
    }

    /**
     * @return the regimentModelId
     */
    public Integer getRegimentModelId() {
        return this.regimentModelId;
    }

    /**
     * @param regimentModelId
     *            the regimentModelId to set
     */
    public void setRegimentModelId(final Integer regimentModelId) {
        this.regimentModelId = regimentModelId;
    }

    /**
     * @return the moving
     */
    public boolean getMoving() {
        return this.moving;
    }

    /**
     * @param moving
     *            the moving to set
     */
    public void setMoving(final Boolean moving) {
        final ProtocolService protocolService = (ProtocolService) ServiceLocator.getService(ProtocolService.class);
        // The primitive field is boxed as the old value. A null argument is recorded first and
        // then throws on unboxing at the assignment.
        protocolService.addProtocolEntry(this.battleId, "setMoving", Boolean.class, this.moving, moving);

        this.moving = moving;
    }

    /**
     * @return the done
     */
    public Boolean getDone() {
        return this.done;
    }

    /**
     * @param done
     *            the done to set
     */
    public void setDone(final Boolean done) {
        this.done = done;
    }

    /**
     * @return the id
     */
    public Integer getShootingTargetId() {
        return this.shootingTargetId;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setShootingTargetId(final Integer id) {
        final ProtocolService protocolService = (ProtocolService) ServiceLocator.getService(ProtocolService.class);
        protocolService.addProtocolEntry(this.battleId, "setShootingTargetId", Integer.class, this.shootingTargetId, id);

        this.shootingTargetId = id;
    }

    private void fireEvent() {
        // Without the changed flag, notifyObservers() returns without notifying anyone.
        this.setChanged();
        this.notifyObservers();
    }

    /**
     * @return the movingTarget
     */
    public Point3D getMovingTarget() {
        return this.movingTarget;
    }

    /**
     * @param movingTarget
     *            the movingTarget to set
     */
    public void setMovingTarget(final Point3D movingTarget) {
        this.movingTarget = movingTarget;
    }

    /**
     * @return the speed
     */
    public Float getSpeed() {
        return this.speed;
    }

    /**
     * @param speed
     *            the speed to set
     */
    public void setSpeed(final Float speed) {
        this.speed = speed;
    }

    /** {@inheritDoc} */
    public void update(final Observable observable, final Object obj) {
        // Any change reported by an observed model is passed on as a change of this unit, without
        // the model or its argument.
        fireEvent();
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof Unit)) {
            return false;
        }

        final Unit other = (Unit) object;
        // Identity depends on battleId alone, so two units with the same id are equal whatever
        // their contents. A null battleId throws NullPointerException here and in hashCode().
        return this.battleId.equals(other.getBattleId());
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        return this.battleId.hashCode();
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("id: ");
        stringBuilder.append(getBattleId());
        stringBuilder.append(" name: ");
        stringBuilder.append(getName());
        stringBuilder.append(" position: ");
        stringBuilder.append(getPosition());
        stringBuilder.append(" facing: ");
        stringBuilder.append(getFacing());
        stringBuilder.append(" movement: ");
        stringBuilder.append(getMovement());
        stringBuilder.append(" numberOfColumns: ");
        stringBuilder.append(getNumberOfColumns());
        stringBuilder.append(" models: ");
        stringBuilder.append(getCompositeModels());

        return stringBuilder.toString();
    }

    /**
     * Calculates the totals of all points of the composite models of the unit.
     * 
     * @return the total points of this unit.
     */
    public Float getPoints() {
        // An empty unit yields 0.
        Float points = 0f;

        for (final CompositeModel compositeModel : this.compositeModels) {
            points += compositeModel.getPoints();
        }

        return points;
    }

}
