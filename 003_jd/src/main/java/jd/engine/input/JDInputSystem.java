package jd.engine.input;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The input system of a game: receives the key, mouse and mouse motion
 * events of the engine's component.
 */
public interface JDInputSystem extends KeyListener, MouseListener, MouseMotionListener {
}
