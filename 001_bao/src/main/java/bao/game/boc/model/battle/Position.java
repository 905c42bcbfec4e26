package bao.game.boc.model.battle;

import java.awt.Dimension;

/**
 * Position beschreibt eine Position im XY-Raster.
 */
public class Position implements Positionable
    {
    /*
     * Instance members.
     */
    private Point3D position;

    private Float facing;

    private Dimension size;

    /**
     * Creates a new position with default values.
     */
    public Position()
        {
        this(new Point3D(), new Float(0), new Dimension());
        }

    /**
     * Creates a new position with the given Point3D and default values.
     */
    public Position(Point3D position)
        {
        this(position, new Float(0), new Dimension());
        }

    /**
     * Creates a new position with the given facing and default values.
     */
    public Position(Float facing)
        {
        this(new Point3D(), facing, new Dimension());
        }

    /**
     * Creates a new position with the given dimension and default values.
     */
    public Position(Dimension size)
        {
        this(new Point3D(), new Float(0), size);
        }

    /**
     * Creates a new position.
     *
     * @param position
     *            Position in x and y on grid.
     * @param facing
     *            Facing of the position.
     */
    public Position(Point3D position, Float facing)
        {
        this(position, facing, new Dimension());
        }

    /**
     * Creates a new position.
     * 
     * @param position
     *            Position in x and y on grid.
     * @param size
     *            Dimension.
     */
    public Position(Point3D position, Dimension size)
        {
        this(position, new Float(0), size);
        }

    /**
     * Creates a new position.
     *
     * @param facing
     *            Facing of the position.
     * @param size
     *            Dimension.
     */
    public Position(Float facing, Dimension size)
        {
        this(new Point3D(), facing, size);
        }

    /**
     * Creates a new position.
     *
     * @param position
     *            Position in x and y on grid.
     * @param facing
     *            Facing of the position.
     * @param size
     *            Dimension.
     */
    public Position(Point3D position, Float facing, Dimension size)
        {
        this.position = position;
        this.facing = facing;
        this.size = size;
        }

    /**
     * Creates a new position based on the given Positionable. Just passes the x and y coordinates of the
     * position to create a Point3D with z = 0. Uses the given facing.
     * 
     * @param positionable
     *            Positionable the Position is based on.
     */
    public Position(Positionable positionable)
        {
        this.position = new Point3D((float) positionable.getPosition().getX(), (float) positionable
                .getPosition().getY());
        this.facing = new Float(positionable.getFacing().floatValue());
        this.size = new Dimension(positionable.getSize());
        }

    /**
     * Returns the position of the position object.
     *
     * @return The position.
     */
    public Point3D getPosition()
        {
        return position;
        }

    /**
     * Set a new position.
     *
     * @param position
     *            The new position.
     */
    public void setPosition(Point3D position)
        {
        this.position = position;
        }

    /**
     * Returns the facing of the position object.
     *
     * @return The facing.
     */
    public Float getFacing()
        {
        return facing;
        }

    /**
     * Set a new facing.
     *
     * @param facing
     *            The new facing.
     */
    public void setFacing(Float facing)
        {
        this.facing = facing;
        }

    /**
     * Returns the size of the position object.
     *
     * @return The size.
     */
    public Dimension getSize()
        {
        return size;
        }

    /**
     * Returns the width of the position.
     *
     * @return The width of the object.
     */
    public int getWidth()
        {
        return size.width;
        }

    /**
     * Returns the height of the position.
     *
     * @return The height of the object.
     */
    public int getHeight()
        {
        return size.height;
        }

    /** {@inheritDoc} */
    public String toString()
        {
        StringBuilder sb = new StringBuilder();
        sb.append("position: ").append(getPosition());
        sb.append("   facing: ").append(getFacing());
        sb.append("   size: ").append(getSize());
        return sb.toString();
        }

    }

// end Position
