/*
 * Mutable bean of seven Graphics2D attributes with no logic of its own: a caller copies the
 * current values in through the setters and later writes them back through the getters. It keeps
 * the references it is given, so a mutable value such as an AffineTransform must be copied by the
 * caller to stay a snapshot.
 */
package bao.client2d.gui.util;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

/**
 * Holds the state of a <code>Graphics2D</code>, so that it can be saved on a stack and restored later.
 */
public class GraphicsSetting {

	private Color color;
	private Stroke stroke;
	private Font font;
	private AffineTransform transform;
	private Composite composite;
	/**
	 * Graphics2D reports an unclipped area as a null clip, so null here can mean no clip.
	 */
	private Shape clip;
	private RenderingHints renderingHints;

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Stroke getStroke() {
		return stroke;
	}

	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public AffineTransform getTransform() {
		return transform;
	}

	public void setTransform(AffineTransform transform) {
		this.transform = transform;
	}

	public Composite getComposite() {
		return composite;
	}

	public void setComposite(Composite composite) {
		this.composite = composite;
	}

	public Shape getClip() {
		return clip;
	}

	public void setClip(Shape clip) {
		this.clip = clip;
	}

	public RenderingHints getRenderingHints() {
		return renderingHints;
	}

	public void setRenderingHints(RenderingHints renderingHints) {
		this.renderingHints = renderingHints;
	}
}
