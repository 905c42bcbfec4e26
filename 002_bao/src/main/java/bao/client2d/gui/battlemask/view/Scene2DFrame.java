/*
 * Lazily created single window that hosts Renderer2D inside a scroll pane and wires selection
 * mouse handling onto it. Visibility follows RenderSettingModel's 2D-scene flag through update,
 * and closing the window clears that flag instead of disposing the frame. start and stop drive the
 * renderer's animation, with stop also hiding the window.
 */
package bao.client2d.gui.battlemask.view;

import bao.client2d.gui.battlemask.SelectionMouseHandler;
import bao.client2d.gui.battlemask.model.RenderSettingModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.event.MouseInputListener;

public class Scene2DFrame extends JFrame implements Scene, Observer {

    private static final Logger LOGGER = Logger.getLogger(Scene2DFrame.class.getName());
    private Renderer2D renderer2D;
    private boolean rendering = true;
    private static Scene2DFrame singleton;

    /**
     * Synchronized so concurrent first calls cannot create two frames.
     */
    public static synchronized Scene2DFrame getInstance() {

        if (singleton == null) {

            singleton = new Scene2DFrame();
        }

        return singleton;
    }

    private Scene2DFrame() {
        super();

        setTitle("Scene 2D");

        // Closing is handled by the listener below, so the frame survives and can be shown again.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        renderer2D = new Renderer2D();

        createLayout();

        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {

                // Hides the frame and writes the result back into the settings model so other
                // observers of the flag see the window as off.
                setRendering(false);
                RenderSettingModel.getInstance().setRenderScene2D(isRendering());
            }
        });

        RenderSettingModel.getInstance().addObserver(this);
    }

    private void createLayout() {

        setLayout(new BorderLayout());

        JScrollPane scrollPane = new JScrollPane(renderer2D);
        scrollPane.setPreferredSize(new Dimension(200, 200));

        getContentPane().add(scrollPane, BorderLayout.CENTER);

        // One handler receives both clicks and drags on the renderer.
        MouseInputListener selectionMouseHandler = new SelectionMouseHandler();

        renderer2D.addMouseListener(selectionMouseHandler);
        renderer2D.addMouseMotionListener(selectionMouseHandler);

        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;

        // Centered: offset by a quarter of the screen and sized to half its width and height, e.g.
        // at (480, 270) and 960 x 540 on a 1920 x 1080 screen.
        setLocation(screenWidth / 4, screenHeight / 4);
        setSize(screenWidth / 2, screenHeight / 2);
    }

    /**
     * Starts the renderer's animation only and does not change visibility.
     */
    public void start() {
        LOGGER.fine("start");

        renderer2D.start();
    }

    public void stop() {
        LOGGER.fine("stop");

        setVisible(false);

        renderer2D.stop();
    }

    public void setRendering(boolean rendering) {

        // Visibility is only changed when it differs, so repeated notifications with the same
        // value do nothing beyond storing the flag.
        if (isVisible() != rendering) {

            setVisible(rendering);
        }

        this.rendering = rendering;
    }

    public boolean isRendering() {
        return rendering;
    }

    public void update(Observable observable, Object object) {

        if (observable instanceof RenderSettingModel) {
            RenderSettingModel renderSettings = (RenderSettingModel) observable;

            setRendering(renderSettings.isRenderScene2D());
        }
    }
}
