/*
 * Contract for a named, sized battlefield that holds a list of deployment areas, which can be
 * looked up by a Byte id.
 */
package bao.game.boc.model.battle.battlefield;

import java.awt.Dimension;
import java.util.List;

public interface Battlefield {
    String getName();

    void setName(String name);

    void setSize(Dimension size);

    Dimension getSize();

    int getNumberOfDeploymentAreas();

    void setDeploymentAreas(List<DeploymentArea> deploymentAreas);

    List<DeploymentArea> getDeploymentAreas();

    DeploymentArea getDeploymentArea(Byte id);
}
