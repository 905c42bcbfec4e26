package jd.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Textausgabe in mehr als eine Zeile. Wenn die maximale Zeilenanzahl
 * ueberschritten wurde, wird die aeltesteste Zeile entfernt.
 * 
 */
public class JDTextList extends JDTextComponent {

	/**
	 * Maximale Anzahl an Linien, die angezeigt werden
	 */
	protected static final int MAXIMUM_LINES = 256;

	private List<String> texts;

	/**
	 * Maximale Anzahl an Linien, die angezeigt werden
	 */
	protected int maximumLines = MAXIMUM_LINES;

	public JDTextList() {
		this(MAXIMUM_LINES);
	}

	public JDTextList(int maximumLines) {
		super();
		texts = new ArrayList<String>(maximumLines);
		this.maximumLines = maximumLines;

	}

	@Override
	public void render() {
		if (isVisible()) {
			super.render();

			int numberOfLines = this.getHeight() / this.getFont().getFontHeight();
			int currentLine = 1;

			int fontHeight = this.getFont().getFontHeight();

			// Wir geben nur die letzten numberOfLines aus
			for (int i = Math.max(0, texts.size() - numberOfLines); i < texts.size(); ++i) {
				gl.glColor4f(this.getForeground().getRed(), this.getForeground()
				    .getGreen(), this.getForeground().getBlue(), 0.5f);
				this.getFont().glPrint(this.getLocation().x,
				    this.getLocation().y + fontHeight * currentLine, texts.get(i));
				currentLine++;
			}
		}
	}

	public void addText(String text) {

		// Wenn die Liste voll ist, wird das aelteste Element
		// die Liste entfernt
		if (texts.size() == maximumLines) {
			Collections.rotate(texts, -1);
			texts.remove(texts.size() - 1);
		}

		texts.add(text);

	}

	public int getMaximumLines() {
		return maximumLines;
	}

	public void setMaximumLines(int maximumLines) {
		this.maximumLines = maximumLines;
	}

}
