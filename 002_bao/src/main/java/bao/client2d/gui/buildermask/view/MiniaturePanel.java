/*
 * Shows a miniature either as an image or as a 2D drawing and lets the user switch between the two
 * with a pair of toggle buttons. Both views sit in one CardLayout panel under the keys
 * CMD_SHOW_IMAGE and CMD_SHOW_2D. Each button's action receives that layout and the card panel.
 */
package bao.client2d.gui.buildermask.view;

import bao.client2d.gui.buildermask.action.ShowMiniature2dAction;
import bao.client2d.gui.buildermask.action.ShowMiniatureImageAction;
import bao.client2d.gui.buildermask.controller.Miniature2DBuilderModelController;
import bao.client2d.gui.buildermask.model.BuilderModel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class MiniaturePanel extends JPanel 
{
	public final static String CMD_SHOW_IMAGE = "cmdShowImage";
	public final static String CMD_SHOW_2D = "cmdShow2d";
	
	public MiniaturePanel()
	{
		Miniature2DPanel pnl2d = new Miniature2DPanel(); 
	    // Each view gets its own controller instance, but both controllers wrap the same shared
	    // BuilderModel instance.
	    pnl2d.setController(new Miniature2DBuilderModelController(BuilderModel.getInstance()));
				
		MiniatureImagePanel pnlImage = new MiniatureImagePanel(); 
	    pnlImage.setPreferredSize(new Dimension(250, 250));
	    pnlImage.setController(new Miniature2DBuilderModelController(BuilderModel.getInstance()));
	    
	    JPanel pnlCards = new JPanel();
	    CardLayout cl = new CardLayout();
	    pnlCards.setLayout(cl);
	    // The image card is added first, so CardLayout shows it initially. This matches btnImage
	    // being preselected below.
	    pnlCards.add(pnlImage, CMD_SHOW_IMAGE);
	    pnlCards.add(pnl2d, CMD_SHOW_2D);
	    
	    JToggleButton btn2d = new JToggleButton();
	    btn2d.setAction(new ShowMiniature2dAction(cl, pnlCards));
	    
	    JToggleButton btnImage = new JToggleButton();
	    btnImage.setAction(new ShowMiniatureImageAction(cl, pnlCards));
	    btnImage.setSelected(true);
	    
	    // The group lets only one of the two toggles be selected at a time.
	    ButtonGroup btnGroup = new ButtonGroup();
	    btnGroup.add(btn2d);
	    btnGroup.add(btnImage);
	    
	    JPanel pnlBtn = new JPanel();
	    pnlBtn.setLayout(new FlowLayout());
	    pnlBtn.add(btn2d);
	    pnlBtn.add(btnImage);

	    this.setLayout(new BorderLayout());
	    this.add(pnlCards, BorderLayout.NORTH);
	    this.add(pnlBtn, BorderLayout.CENTER);
	}
}
