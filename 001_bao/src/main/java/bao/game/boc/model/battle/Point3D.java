package bao.game.boc.model.battle;

import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * <b>Text</b>: Point3D ist ein Punkt im Raum mit float Koordinaten x, y und z.
 * Er ist ein Point2D (x, y auf dem Schlachtfeld), damit er mit den
 * java.awt.geom Klassen rechnen kann, und serialisierbar, damit er mit der
 * Armee ueber das Netz geht.
 */
public class Point3D extends Point2D implements Serializable
    {
    private static final long serialVersionUID = 4153260947238745621L;

    /** X-Koordinate. */
    public float x;

    /** Y-Koordinate. */
    public float y;

    /** Z-Koordinate. */
    public float z;

    /**
     * Erzeugt einen Punkt in (0, 0, 0).
     */
    public Point3D()
        {
        }

    /**
     * Erzeugt einen Punkt in (x, y, 0).
     *
     * @param x
     *            X-Koordinate.
     * @param y
     *            Y-Koordinate.
     */
    public Point3D(float x, float y)
        {
        this(x, y, 0);
        }

    /**
     * Erzeugt einen Punkt in (x, y, 0).
     *
     * @param x
     *            X-Koordinate.
     * @param y
     *            Y-Koordinate.
     */
    public Point3D(double x, double y)
        {
        this((float) x, (float) y, 0);
        }

    /**
     * Erzeugt einen Punkt an der Stelle des Point2D mit z = 0.
     *
     * @param point
     *            Punkt in x und y.
     */
    public Point3D(Point2D point)
        {
        this(point.getX(), point.getY());
        }

    /**
     * Erzeugt einen Punkt in (x, y, z).
     *
     * @param x
     *            X-Koordinate.
     * @param y
     *            Y-Koordinate.
     * @param z
     *            Z-Koordinate.
     */
    public Point3D(float x, float y, float z)
        {
        this.x = x;
        this.y = y;
        this.z = z;
        }

    /** {@inheritDoc} */
    public double getX()
        {
        return this.x;
        }

    /** {@inheritDoc} */
    public double getY()
        {
        return this.y;
        }

    /** {@inheritDoc} */
    public void setLocation(double x, double y)
        {
        this.x = (float) x;
        this.y = (float) y;
        }

    /** {@inheritDoc} */
    public String toString()
        {
        return "Point3D[" + this.x + ", " + this.y + ", " + this.z + "]";
        }
    }

// end of class
