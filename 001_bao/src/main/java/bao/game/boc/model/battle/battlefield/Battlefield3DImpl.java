/*
 * Loads a named battlefield from a height map and a texture map PNG in that battlefield's folder
 * under the configured battlefields directory, and takes the battlefield's size from the height
 * map. It then builds two deployment areas that span the full width, one at each edge. The
 * constructor runs these steps in that order because createDeploymentAreas reads size, which only
 * the height map sets. An IOException during loading is logged at SEVERE and not rethrown, so the
 * object is still constructed. Lookup by id scans the area list in order.
 */
package bao.game.boc.model.battle.battlefield;

import bao.core.config.Configuration;
import bao.game.boc.model.battle.Facing;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * The model, which can create a battlefield.
 */
public class Battlefield3DImpl implements Battlefield3D {

    private static final Logger LOG = Logger.getLogger(Battlefield3DImpl.class.getName());

    private String name;
    private Dimension size;
    private List<DeploymentArea> deploymentAreas = new LinkedList<DeploymentArea>();
    private BufferedImage textureMap;
    private BufferedImage heightMap;

    public Battlefield3DImpl(final String battlefieldName) {
        name = battlefieldName;
        try {
            // height map:
            File heightMapFile = new File(Configuration.DIR_BATTLEFIELDS + battlefieldName + File.separator + "heightMap.png");
            heightMap = ImageIO.read(heightMapFile);
            // Size must be set here, before createDeploymentAreas, which reads size.width and
            // size.height.
            setSize(new Dimension(heightMap.getWidth(), heightMap.getHeight()));
            LOG.fine("heightMap: " + heightMap);
            // texture map:
            File textureMapFile = new File(Configuration.DIR_BATTLEFIELDS + battlefieldName + File.separator + "textureMap.png");
            textureMap = ImageIO.read(textureMapFile);
            LOG.fine("textureMap: " + textureMap);
            // deployment areas:
            createDeploymentAreas();
        } catch (IOException ioException) {
            LOG.severe("*** Can't load battlefield images ***");
            LOG.log(Level.SEVERE, ioException.getMessage(), ioException);
        }
    }

    protected void createDeploymentAreas() {
        // Clearing first makes a repeated call replace the areas rather than append, so the list
        // ends with exactly these two.
        deploymentAreas.clear();
        // deployment area of the southern army:
        DeploymentArea deploymentArea = new RectangleDeploymentArea(0, 0, size.width, 100);
        deploymentArea.setId((byte) 0);
        deploymentArea.setFacing(Facing.FACING_SOUTH);
        deploymentAreas.add(deploymentArea);
        // deployment area of the northern army:
        deploymentArea = new RectangleDeploymentArea(0, size.height - 100 - 12, size.width, 100);
        deploymentArea.setId((byte) 1);
        deploymentArea.setFacing(Facing.FACING_NORTH);
        deploymentAreas.add(deploymentArea);
    }

    //------------------------------ Getter --------------------------------

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Dimension getSize() {
        return size;
    }

    public void setSize(Dimension size) {
        this.size = size;
    }

    public int getNumberOfDeploymentAreas() {
        return deploymentAreas.size();
    }

    public void setDeploymentAreas(List<DeploymentArea> deploymentAreas) {
        // Keeps the given list itself, so later counts and id lookups use it.
        this.deploymentAreas = deploymentAreas;
    }

    public List<DeploymentArea> getDeploymentAreas() {
        // Returns a new list with the same elements, so adding to or removing from the result
        // leaves this battlefield's areas unchanged.
        return new LinkedList<DeploymentArea>(deploymentAreas);
    }

    /**
     * Returns the first area whose id equals the given Byte by equals, so ids are compared by
     * value rather than by reference.
     */
    public DeploymentArea getDeploymentArea(Byte id) {
        if (id == null) {
            throw new IllegalArgumentException("id is null");
        }
        for (DeploymentArea deploymentArea : deploymentAreas) {
            if (deploymentArea.getId().equals(id)) {
                return deploymentArea;
            }
        }
        // Reached when no area has the id, for example id 2 with only ids 0 and 1 created.
        throw new IllegalArgumentException("no deployment are with this id exists");
    }

    public Image getHeightMap() {
        return heightMap;
    }

    public Image getImage() {
        return textureMap;
    }
}
