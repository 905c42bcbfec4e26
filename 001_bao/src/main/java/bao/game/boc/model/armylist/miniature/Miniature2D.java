package bao.game.boc.model.armylist.miniature;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * <b>Text</b>: Miniature2D ist der 2D-Umriss eines SingleModels. Er wird als
 * Form mit Fuell- und Randfarbe auf das zuvor gesetzte Graphics2D gezeichnet.
 */
public class Miniature2D implements Miniature
    {
    /** Die Id der Miniatur. */
    private Integer id;

    /** Die x-Position der Form. */
    private int x;

    /** Die y-Position der Form. */
    private int y;

    /** Die Breite der Form. */
    private int width;

    /** Die Hoehe der Form. */
    private int height;

    /** Die Fuellfarbe. */
    private Color fillColor;

    /** Die Randfarbe. */
    private Color strokeColor;

    /** Die Reihenfolge beim Zeichnen (kleinere zuerst). */
    private int renderOrder;

    /** Die Form der Miniatur. */
    private Shape shape;

    /** Das Graphics2D, auf das gezeichnet wird. */
    private Graphics2D graphics;

    /**
     * Liefert die Id der Miniatur.
     *
     * @return die Id der Miniatur.
     */
    public Integer getId()
        {
        return this.id;
        }

    /**
     * Setzt die Id der Miniatur.
     *
     * @param id
     *            Der neue Wert.
     */
    public void setId(Integer id)
        {
        this.id = id;
        }

    /**
     * Liefert die x-Position der Form.
     *
     * @return die x-Position der Form.
     */
    public int getX()
        {
        return this.x;
        }

    /**
     * Setzt die x-Position der Form.
     *
     * @param x
     *            Der neue Wert.
     */
    public void setX(int x)
        {
        this.x = x;
        }

    /**
     * Liefert die y-Position der Form.
     *
     * @return die y-Position der Form.
     */
    public int getY()
        {
        return this.y;
        }

    /**
     * Setzt die y-Position der Form.
     *
     * @param y
     *            Der neue Wert.
     */
    public void setY(int y)
        {
        this.y = y;
        }

    /**
     * Liefert die Breite der Form.
     *
     * @return die Breite der Form.
     */
    public int getWidth()
        {
        return this.width;
        }

    /**
     * Setzt die Breite der Form.
     *
     * @param width
     *            Der neue Wert.
     */
    public void setWidth(int width)
        {
        this.width = width;
        }

    /**
     * Liefert die Hoehe der Form.
     *
     * @return die Hoehe der Form.
     */
    public int getHeight()
        {
        return this.height;
        }

    /**
     * Setzt die Hoehe der Form.
     *
     * @param height
     *            Der neue Wert.
     */
    public void setHeight(int height)
        {
        this.height = height;
        }

    /**
     * Liefert die Fuellfarbe.
     *
     * @return die Fuellfarbe.
     */
    public Color getFillColor()
        {
        return this.fillColor;
        }

    /**
     * Setzt die Fuellfarbe.
     *
     * @param fillColor
     *            Der neue Wert.
     */
    public void setFillColor(Color fillColor)
        {
        this.fillColor = fillColor;
        }

    /**
     * Liefert die Randfarbe.
     *
     * @return die Randfarbe.
     */
    public Color getStrokeColor()
        {
        return this.strokeColor;
        }

    /**
     * Setzt die Randfarbe.
     *
     * @param strokeColor
     *            Der neue Wert.
     */
    public void setStrokeColor(Color strokeColor)
        {
        this.strokeColor = strokeColor;
        }

    /**
     * Liefert die Reihenfolge beim Zeichnen (kleinere zuerst).
     *
     * @return die Reihenfolge beim Zeichnen (kleinere zuerst).
     */
    public int getRenderOrder()
        {
        return this.renderOrder;
        }

    /**
     * Setzt die Reihenfolge beim Zeichnen (kleinere zuerst).
     *
     * @param renderOrder
     *            Der neue Wert.
     */
    public void setRenderOrder(int renderOrder)
        {
        this.renderOrder = renderOrder;
        }

    /**
     * Setzt die Form der Miniatur.
     *
     * @param shape
     *            Die neue Form.
     */
    public void setShape(Shape shape)
        {
        this.shape = shape;
        }

    /**
     * Setzt das Graphics2D, auf das {@link #render()} zeichnet.
     *
     * @param graphics
     *            Das Graphics2D.
     */
    public void setGraphics(Graphics2D graphics)
        {
        this.graphics = graphics;
        }

    /**
     * Fuellt die Form mit der Fuellfarbe und zeichnet ihren Rand mit der
     * Randfarbe. Ohne Graphics2D geschieht nichts.
     */
    public void render()
        {
        if (this.graphics == null || this.shape == null)
            {
            return;
            }
        this.graphics.setColor(this.fillColor);
        this.graphics.fill(this.shape);
        this.graphics.setColor(this.strokeColor);
        this.graphics.draw(this.shape);
        }
    }

// end of class
