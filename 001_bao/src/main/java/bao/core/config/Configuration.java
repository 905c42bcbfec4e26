/*
 * Builds the program's resource directories and asset files from the JVM working directory
 * (user.dir) once, when the interface is initialized, so these files are found only when the
 * program starts in the folder that holds resources and logging.properties.
 */
package bao.core.config;

import java.io.File;

/**
 * Konfiguration für Pfade und sonstiges.
 * 
 */
public interface Configuration
{
    /**
     * Ends with the platform separator so each derived path can append a name directly; for
     * example, user.dir /app gives /app/ and DIR_RESOURCES /app/resources/.
     */
    String DIR_APPLICATION = System.getProperty("user.dir") + File.separator;

    String DIR_RESOURCES = DIR_APPLICATION + "resources" + File.separator;

    String DIR_BATTLEFIELDS = DIR_RESOURCES + "battlefields" + File.separator;

    /**
     * Configuration files such as logging.properties lie in the application directory itself, not
     * under resources.
     */
    String DIR_CONFIGURATION = DIR_APPLICATION;

    String DIR_MODELS = DIR_RESOURCES + "models" + File.separator;

    String DIR_GUI = DIR_RESOURCES + "gui" + File.separator;

    /** Zentrale Loggingkonfiguration für die komplette Applikation. */
    File FILE_LOGGING_CONFIGURATION = new File(DIR_CONFIGURATION + "logging.properties");

    /** Datei enthält alle Miniaturen. */
    String MINIATURE_COLLECTION = "MiniatureCollection.csv";

    /** Datei enthält alle Items wie Schwert, etc die als Inventar, Bodenloot, etc.  */
    String ITEM_COLLECTION = "ItemCollection.csv";

    /** Modell eines Rittes. */
    File FILE_MODEL_MESH = new File(DIR_MODELS + "knight" + File.separator + "knight.md2");

    /** Skin des Rittter-Models. */
    File FILE_MODEL_SKIN = new File(DIR_MODELS + "knight" + File.separator + "knight.png");

    /** Waffe des Ritters als Modell. */
    File FILE_WEAPON_MESH = new File(DIR_MODELS + "knight" + File.separator + "weapon.md2");

    /** Skin (Textur) der Waffe. */
    File FILE_WEAPON_SKIN = new File(DIR_MODELS + "knight" + File.separator + "weapon.png");

    File FILE_FOCUS_TEXTURE = new File(DIR_GUI + "focus.png");

    File FILE_MOUSEOVER_TEXTURE = new File(DIR_GUI + "mouseOver.png");

    File FILE_COLOR_YELLOW_TEXTURE = new File(DIR_GUI + "colorYellow.png");

    File FILE_COLOR_GREEN_TEXTURE = new File(DIR_GUI + "colorGreen.png");

    File FILE_COLOR_BLACK_TEXTURE = new File(DIR_GUI + "colorBlack.png");

    File FILE_COLOR_BLUE_TEXTURE = new File(DIR_GUI + "colorBlue.png");

    File FILE_COLOR_RED_TEXTURE = new File(DIR_GUI + "colorRed.png");

    File FILE_UNCHECKED_TEXTURE = new File(DIR_GUI + "unchecked.png");

    File FILE_CHECKED_TEXTURE = new File(DIR_GUI + "checked.png");

    /**
     * Bare file names with no directory, so the caller supplies the battlefield folder they are
     * joined with.
     */
    String BATTLEFIELD_HEIGHT_MAP = "heightMap.png";

    String BATTLEFIELD_LIGHT_MAP = "lightMap.png";

    String BATTLEFIELD_TEXTURE_MAP = "textureMap.png";

    String BATTLEFIELD_DETAIL_MAP = "detailMap.png";

    String BATTLEFIELD_SKYDOME = "skydome.png";

    /**
     * Interface fields are implicitly public static final, so these float literals are
     * compile-time constants inlined into reading classes, which must be recompiled after a
     * change.
     */
    float MOVEMENT_SPEED = 100.0f;

    float MOUSE_SENSITIFITY = 1.0f;

    float RESOLUTION_DESIRED = 50.0f;

    float RESOLUTION_MINIMUM = 10.0f;
}
