/*
 * Holds one army model's state during the shooting phase: the wrapped SingleModel plus a position,
 * target unit, distance, to-hit value and moving flag. Callers set those values; this class does
 * not compute them. Ballistic skill and attacks are read from the model's profile on each call.
 * Range, strength and damage are read from the range weapon that SingleModelManager returns for
 * the model.
 */
package bao.game.boc.model.battle.shooting;

import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.item.RangeWeapon;
import bao.game.boc.model.battle.Unit;
import bao.game.manager.SingleModelManager;

import java.awt.geom.Point2D;

/**
 * The single model in shooting phase. 
 */
public class ShootingSingleModel {

    /**
     * Fixed at construction; every delegating getter and the name read through it.
     */
    private final SingleModel singleModel;

    private Point2D position;
    private Unit shootingTarget;
    /**
     * Stored as given by the caller; nothing here derives it from position or target.
     */
    private float distance;
    /**
     * Only stored and returned here; it is not worked out from ballistic skill.
     */
    private int toHit;
    private boolean moving;

    // -------------------------------------- The Constructor --------------------------------------

    public ShootingSingleModel(SingleModel singleModel) {
        this.singleModel = singleModel;
    }

    // -------------------------------------- Getter -----------------------------------------------

    public SingleModel getSingleModel() {
        return singleModel;
    }

    public Point2D getPosition() {
        return position;
    }

    public void setPosition(Point2D position) {
        this.position = position;
    }

    public Unit getShootingTarget() {
        return shootingTarget;
    }

    public void setShootingTarget(Unit target) {
        this.shootingTarget = target;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getToHit() {
        return toHit;
    }

    public void setToHit(int toHit) {
        this.toHit = toHit;
    }

    public int getBallisticSkill() {
        return singleModel.getProfile().getBallisticSkill();
    }

    public int getRange() {
        // The weapon is fetched anew on every call, with no caching, so a changed weapon shows up
        // at once.
        RangeWeapon rangeWeapon = SingleModelManager.getRangeWeapon(singleModel);
        return rangeWeapon.getRange();
    }

    public boolean isMoving() {
        return moving;
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    public int getAttacks() {
        return singleModel.getProfile().getAttacks();
    }

    public int getStrength() {
        // Same lookup as getRange, repeated for each stat.
        RangeWeapon rangeWeapon = SingleModelManager.getRangeWeapon(singleModel);
        return rangeWeapon.getStrength();
    }

    public int getDamage() {
        RangeWeapon rangeWeapon = SingleModelManager.getRangeWeapon(singleModel);
        return rangeWeapon.getDamage();
    }

    // -------------------------------------- Overridden methods --------------------------------------

    public String getName() {
        return singleModel.getName();
    }

    @Override
    public String toString() {
        // Makes lists and logs of shooters show the model's name.
        return getName();
    }
}
