/*
 * Lazily created single window that embeds the shared JDEngine component and feeds it keyboard and
 * mouse input. The constructor sizes the frame to the usable screen area and applies the
 * Rendering.maxFPS property. start must run once a battlefield is set, since it builds a
 * Renderer3D from that battlefield's map images before starting the engine. Visibility and engine
 * rendering follow RenderSettingModel's 3D-scene flag through update, and closing the window
 * clears that flag rather than disposing the frame.
 */
package bao.client2d.gui.battlemask.view;

import bao.client.facade.GameMaster;
import bao.client2d.gui.battlemask.model.RenderSettingModel;
import bao.client3d.gui.battlemask.input.InputSystem;
import bao.client3d.gui.battlemask.view.Renderer3D;
import bao.core.config.Configuration;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.battlefield.Battlefield;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import jd.engine.JDEngine;
import jd.engine.input.JDInputSystem;
import jd.service.JDPropertyServiceInterface;

public class Scene3DFrame extends JFrame implements Scene, Observer {

    private static final Logger LOGGER = Logger.getLogger(Scene3DFrame.class.getName());
    private JDEngine engine;
    private boolean rendering = true;
    private static Scene3DFrame singleton;

    public static synchronized Scene3DFrame getInstance() {

        if (singleton == null) {

            singleton = new Scene3DFrame();
        }

        return singleton;
    }

    private Scene3DFrame() {
        super();

        setTitle("Scene 3D");

        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // System paint messages are ignored so the embedded engine alone draws the frame.
        setIgnoreRepaint(true);

        JPanel renderPane = new JPanel();

        renderPane.setLayout(new BorderLayout());
        renderPane.setOpaque(false);

        engine = JDEngine.getInstance();

        renderPane.add(engine, BorderLayout.CENTER);

        engine.setFocusable(true);

        JDPropertyServiceInterface propertyService =
                (JDPropertyServiceInterface) ServiceLocator.getService(JDPropertyServiceInterface.class);

        // Read as text and parsed below; a missing or non-numeric value is logged and the engine
        // keeps whatever limit it had.
        String maxFPS = propertyService.getProperty("Rendering.maxFPS");

        try {
            int parsedMaxFPS = Integer.parseInt(maxFPS);

            engine.setMaxFramesPerSeconds(parsedMaxFPS);
        } catch (NumberFormatException numberFormatException) {
            LOGGER.warning("*** Can't parse maximum number of frames per second (" + maxFPS + ") ***");
            LOGGER.log(Level.WARNING, numberFormatException.getMessage(), numberFormatException);
        } catch (Exception exception) {
            LOGGER.warning("*** Can't set maximum number of frames per second (" + maxFPS + ") ***");
            LOGGER.log(Level.WARNING, exception.getMessage(), exception);
        }

        // The guard avoids building the message when CONFIG logging is off.
        if (LOGGER.isLoggable(Level.CONFIG)) {
            LOGGER.config("running with maximum FPS: " + engine.getMaxFramesPerSeconds());
        }

        getContentPane().add(renderPane);


        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;

        Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(
                GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().
                getDefaultConfiguration());

        // The usable area excludes screen insets such as a taskbar; the frame takes its full width
        // and the top two thirds of its height, e.g. a 1920 x 1080 screen with a 40-pixel bottom
        // inset gives 1920 x 693.
        screenWidth -= (screenInsets.left + screenInsets.right);
        screenHeight -= (screenInsets.top + screenInsets.bottom);

        setLocation(screenInsets.left, screenInsets.top);
        setSize(screenWidth, screenHeight * 2 / 3);

        JDInputSystem inputSystem = InputSystem.getInstance();

        // The same input system listens on both the frame and the engine, so events reach it
        // whichever of the two has focus.
        addKeyListener(inputSystem);
        engine.addKeyListener(inputSystem);
        addMouseListener(inputSystem);
        engine.addMouseListener(inputSystem);
        addMouseMotionListener(inputSystem);
        engine.addMouseMotionListener(inputSystem);

        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {

                // Hides the frame, pauses engine rendering and records the state in the settings
                // model.
                setRendering(false);
                RenderSettingModel.getInstance().setRenderScene3D(isRendering());
            }
        });

        RenderSettingModel.getInstance().addObserver(this);
    }

    private void configureWorld() {
        LOGGER.fine("configureWorld");

        // Needs a battlefield already set; a null one fails on getName.
        Battlefield battlefield = GameMaster.getInstance().getBattlefield();

        String battlefieldName = battlefield.getName();

        LOGGER.finer("battlefieldName: " + battlefieldName);

        // Each map is expected under the battlefield's own directory with a fixed file name; files
        // are not checked for existence here.
        File heightMap = getFile(battlefieldName, "heightMap.png");
        LOGGER.finer("heightMap: " + heightMap);

        File lightMap = getFile(battlefieldName, "lightMap.png");
        LOGGER.finer("lightMap: " + lightMap);

        File textureMap = getFile(battlefieldName, "textureMap.png");
        LOGGER.finer("textureMap: " + textureMap);

        File detailMap = getFile(battlefieldName, "detailMap.png");
        LOGGER.finer("detailMap: " + detailMap);

        File skydome = getFile(battlefieldName, "skydome.png");
        LOGGER.finer("skydome: " + skydome);

        Renderer3D world = new Renderer3D();

        world.setHeightMap(heightMap);

        world.setLightMap(lightMap);

        world.setTextureMap(textureMap);

        world.setDetailMap(detailMap);

        world.setSkydomeTexture(skydome);

        // A fresh Renderer3D is built on each call and replaces the engine's current world.
        engine.setWorld(world);
    }

    private File getFile(String battlefieldName, String fileName) {

        // The path joins the battlefield directory constant, the battlefield name, a separator and
        // the file name as plain strings.
        File file = new File(Configuration.DIR_BATTLEFIELDS + battlefieldName + File.separator + fileName);

        return file;
    }

    private void startEngine() {

        // Any exception from the engine start is logged as severe instead of propagating to the
        // caller of start.
        try {

            JDEngine.getInstance().start();
        } catch (Exception exception) {
            LOGGER.severe("*** Exception in JDEngine.loop() ***");
            LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
        }
    }

    /**
     * Shows the frame, then builds the world, then starts the engine.
     */
    public void start() {

        setVisible(true);

        configureWorld();

        startEngine();
    }

    public void stop() {

        setVisible(false);

        JDEngine.getInstance().stop();
    }

    public void setRendering(boolean rendering) {

        if (isVisible() != rendering) {

            setVisible(rendering);
        }

        // Unlike visibility, the engine flag is set on every call so a hidden frame also stops
        // engine rendering.
        JDEngine.getInstance().setRendering(rendering);

        this.rendering = rendering;
    }

    public boolean isRendering() {
        return rendering;
    }

    public void update(Observable observable, Object object) {

        if (observable instanceof RenderSettingModel) {
            RenderSettingModel renderSettings = (RenderSettingModel) observable;

            setRendering(renderSettings.isRenderScene3D());
        }
    }
}
