package jd.engine.compiler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import jd.engine.entity.JDLevel;
import jd.engine.math.JDVertex3D;
import jd.engine.math.JDVertex3DTex;
import jd.engine.renderer.bsp.BSPBoundingBox;
import jd.engine.renderer.bsp.BSPLeaf;
import jd.engine.renderer.bsp.BSPLight;
import jd.engine.renderer.bsp.BSPNode;
import jd.engine.renderer.bsp.BSPObject;
import jd.engine.renderer.bsp.BSPPathBox;
import jd.engine.renderer.bsp.BSPPercentage;
import jd.engine.renderer.bsp.BSPPlane;
import jd.engine.renderer.bsp.BSPPolygon;
import jd.engine.renderer.bsp.BSPPortal;

/**
 * This is the class that holds the compiling facilities for map data and does
 * the data transfer between the different classes and structures.
 * 
 */
public class JDCompiler {
    // Some Constants
    public final static float EPSILON = 0.001f;
    /**
     * A coarser tolerance, used when comparing coplanar normals and for degenerate separating
     * planes.
     */
    public final static float ON_EPSILON = 0.1f;
    /**
     * These values are repeated as literal case labels in buildBspTree.
     */
    public final static int CP_FRONT = 1001;
    public final static int CP_BACK = 1002;
    public final static int CP_ONPLANE = 1003;
    public final static int CP_SPANNING = 1004;
    /**
     * A duplicate portal moves from NOTPROCESSED through PROCESSING, set by getNextPortal, to
     * PROCESSED after its recursion.
     */
    private final static int PS_NOTPROCESSED = 0;
    private final static int PS_PROCESSING = 1;
    private final static int PS_PROCESSED = 2;

    private final static Logger LOG = Logger.getLogger(JDCompiler.class.getName());

    // Initial polygonlist from level entities
    protected JDPolygon polygonList;

    // Vectors for storing data before arrays can be initialised and filled
    protected Vector<JDPolygon> polygonVector;
    protected Vector<JDNode> nodeVector;
    protected Vector<JDLeaf> leafVector;
    protected Vector<JDPlane> planeVector;
    protected Vector<JDPortal> portalVector;

    // Work Vectors for calculating the Portal visibility array
    protected Vector pvsVector;

    private JDLevel level;
    private JDLevelLoader levelLoader;
    private JDEntityLoader entityLoader;
    private File bspFile;
    private File textureDirectory;

    // Important - Estimations of maximum sizes of arrays
    private int maxNumberOfNodes = 100;
    /**
     * Initial capacity and growth step of the matching work vectors.
     */
    private int maxNumberOfPolygons = 100;
    private int maxNumberOfPlanes = 100;
    private int maxNumberOfLeafs = 100;
    private int maxNumberOfPortals = 100;

    // Temporary data, written to when PVS is calculated
    private byte[] tempPVSData;
    /**
     * The leaf count divided by 8 and rounded up, then tripled, plus 3, rounded down to a multiple
     * of 4. 20 leafs give 3 bytes, then (9 + 3) & ~3 = 12. Bits are set only for leaf indices, so
     * the padding stays zero and compresses to zero runs.
     */
    private int bytesPerSet;

    // Portal Duplicate and plane array
    private JDPVSPortal[] portalDupArray;
    private int leafVisibleCount;
    /**
     * One flag per duplicate portal for the current source, which limits the duplicate portal
     * count to 5000.
     */
    private byte[] portalVis = new byte[5000];

    // Disable Fast PVS compiling (PVS as every Leaf is seeing every other
    // Leaf
    // Fast compiling is ONLY for testing and NO real evaluation
    private boolean fastPVSCompile = false;

    // Numbers of anti penumbra cones to test for calculating the PVS
    private int clipTests = 3;

    // Number of portals after calculation, needed for copying them to the
    // arrays
    private int numberOfPortals = 0;

    private Vector<JDPathBox> pathVector;


    /**
     * Constructor
     */
    public JDCompiler() {
        super();
    }


    /**
     * This method builds a BSP Tree from a polygon list. Partitioning is used
     * to separate the worldspace.<br>
     * <br>
     * The method uses the following algorithm to create the BSP tree: <br>
     * 1: Create a node for this polygon and choose best divider.<br>
     * 2: Partition polygons into: Polys In Front (PIF) and Polys Behind (PIB)
     * using the best divider.<br>
     * 3: FrontList = PIF, BackList = PIB.<br>
     * 4: If all PIF (polys in front) are used then this is a solid leaf !<br>
     * 5: Otherwise: recurse propagating the FrontList down.<br>
     * 6: If the BackList is empty there is no back child.<br>
     * 7: Otherwise: recurse propagating the BackList down<br>
     * 
     * @param node
     * @param polyList
     */
    private void buildBspTree(int node, JDPolygon polyList) {
        /*
         * We have to copy the polygonlists only by reference (not by value) to
         * save memory
         */

        // Temporary use only - Must be -null- on every function entry
        JDPolygon polyTest = null;
        // The lists are singly linked through next. Polygons are relinked, not copied, so the
        // order of the input list is gone after this call.
        JDPolygon frontList = null;
        JDPolygon backList = null;

        // Often used temporary pointers
        JDPolygon nextPolygon = null;
        JDPolygon frontSplit = null;
        JDPolygon backSplit = null;

        // Initialise new node and select its splitting plane
        nodeVector.addElement(new JDNode());

        // The node just appended must sit at index node. This holds because each child index is
        // the node count, taken right before the recursive call that appends the child.
        // selectBestSplitter also marks the chosen polygon as used, and that is what ends the
        // recursion in the end.
        nodeVector.elementAt(node).plane = selectBestSplitter(polyList);

        // Copy polygon list reference
        polyTest = polyList;

        // Simple initialisation for boundingbox statistics
        nodeVector.elementAt(node).boundingBox.boxMax = new JDVertex3D(-40000,
                -40000, -40000);
        // The box starts inverted, so the first vertex sets both corners. Coordinates must lie
        // inside ±40000 for these start values to be replaced.
        nodeVector.elementAt(node).boundingBox.boxMin = new JDVertex3D(40000,
                40000, 40000);

        // Process all polygons and put them in their respective lists
        while (polyTest != null) { // Run through the polyList as long as we
            // do have polygons left
            nextPolygon = polyTest.next; // Polygon classification. We need to
            // store one object pointer to
            // process all polygons.
            switch (classifyPoly(planeVector.elementAt(nodeVector.elementAt(node).plane), polyTest)) {
            // The case labels are the literal values of CP_FRONT to CP_SPANNING. Changing those
            // constants means changing these labels too.
            case 1001: // CP_FRONT
                // The Polygon is in front of the plane.
                polyTest.next = frontList; // Put Pointer to Frontlist
                frontList = polyTest;
                break;
            case 1002: // CP_BACK
                // The Polygon is in back of the plane.
                polyTest.next = backList; // Put Pointer to Backlist
                backList = polyTest;
                break;
            // A coplanar polygon goes front when the summed component differences of the two
            // normals stay under ON_EPSILON, and back otherwise. The splitter polygon shares the
            // plane's normal, so it always goes front.
            case 1003: // CP_ONPLANE
                /*
                 * The Polygon is on the same plane but has to be checked wether
                 * the normal is pointing in the same direction as the planes
                 * (Front) or pointing into the opposite direction (Back)
                 */
                JDVertex3D planeNormal = planeVector.elementAt(nodeVector.elementAt(node).plane).normal;
                JDVertex3D polyNormal = polyTest.normal;
                float result = Math.abs(planeNormal.x - polyNormal.x
                        + (planeNormal.y - polyNormal.y) + (planeNormal.z - polyNormal.z));
                if (result < ON_EPSILON) {
                    polyTest.next = frontList; // Put Pointer to Frontlist
                    frontList = polyTest;

                } else {
                    polyTest.next = backList; // Put Pointer to Backlist
                    backList = polyTest;
                }
                break;
            // Both fragments take over the used flag and the texture index; splitPolygon fills
            // only vertices and normal.
            case 1004: // CP_SPANNING
                // This polygon has to be clipped by the plane and
                // divided in two new polygons.
                frontSplit = new JDPolygon(); // Initialise the polygons
                backSplit = new JDPolygon();
                splitPolygon(polyTest, planeVector.elementAt(nodeVector.elementAt(node).plane), frontSplit, backSplit);
                // Apply the existing flags on the splitted fragments
                frontSplit.beenUsedAsSplitter = polyTest.beenUsedAsSplitter;
                backSplit.beenUsedAsSplitter = polyTest.beenUsedAsSplitter;
                // Apply the existing texture Index on the splitted fragments
                frontSplit.textureIndex = polyTest.textureIndex;
                backSplit.textureIndex = polyTest.textureIndex;
                frontSplit.next = frontList; // Put Pointer to Front
                // polygonlist
                frontList = frontSplit;
                backSplit.next = backList; // Put Pointer to Back polygonlist
                backList = backSplit;
                break;
            }
            polyTest = nextPolygon;
        }

        // count is the number of front polygons not yet used as a splitter. Zero means every front
        // polygon already bounds a node above, so the front region closes as a leaf.
        int count = 0;
        JDPolygon tempFrontList = frontList;
        while (tempFrontList != null) {
            if (!tempFrontList.beenUsedAsSplitter) {
                count++;
            }
            tempFrontList = tempFrontList.next;
        }

        // The node box is first grown by the front list and copied as the leaf box, then grown by
        // the back list. The leaf box covers only front polygons; the node box covers both lists.
        calculateBox(nodeVector.elementAt(node).boundingBox, frontList);
        JDBoundingBox leafBox = new JDBoundingBox(
                nodeVector.elementAt(node).boundingBox);
        calculateBox(nodeVector.elementAt(node).boundingBox, backList);

        // Test the front fragment list. If we got polygons which
        // haven't been used as splitter yet
        // then we haven't a solid leaf but a node.
        if (count == 0) { // Insert the Polygons into the leaf (close the
            // leaf)
            JDPolygon iterator = frontList;
            // Insert a leaf and mark the begin of the polygon rows
            leafVector.addElement(new JDLeaf());
            // The new leaf's index is level.numberOfLeafs, the position just added to leafVector.
            // Its polygons take the next consecutive range of polygonVector, start inclusive and
            // end exclusive.
            leafVector.elementAt(level.numberOfLeafs).startPolygon = level.numberOfPolygons;
            while (iterator != null) {
                polygonVector.addElement(iterator);
                level.numberOfPolygons++;
                iterator = iterator.next;
            }

            // Mark the end of the polygon array
            leafVector.elementAt(level.numberOfLeafs).endPolygon = level.numberOfPolygons;
            leafVector.elementAt(level.numberOfLeafs).boundingBox = new JDBoundingBox(
                    leafBox);
            // For a leaf node front holds a leaf index, and isLeaf tells readers which kind it is.
            nodeVector.elementAt(node).front = level.numberOfLeafs;

            // Indicate that this node points to a leaf
            nodeVector.elementAt(node).isLeaf = 1;
            level.numberOfLeafs++; // Increment leaf count
        } else {
            // We got at least one polygon that hasn't been used as splitter
            nodeVector.elementAt(node).isLeaf = 0;
            // The child index is taken before recursing, and the front subtree uses every index up
            // to the final numberOfNodes. The back child, numbered afterwards, therefore follows
            // the whole front subtree: if the front subtree uses nodes 1 to 4, the back child is
            // node 5.
            nodeVector.elementAt(node).front = level.numberOfNodes + 1;
            level.numberOfNodes++; // Increment node counter
            buildBspTree(level.numberOfNodes, frontList);
        }

        // Test the back fragment list.
        if (backList == null) {
            // No polygons left for building a node
            nodeVector.elementAt(node).back = -1;
        } else {
            // Indicate that there is a child Node
            nodeVector.elementAt(node).back = level.numberOfNodes + 1;
            // When there is no back child, back is -1, which every traversal reads as solid space.
            level.numberOfNodes++; // Increment node counter
            buildBspTree(level.numberOfNodes, backList);
        }
        return;
    }


    /**
     * Here the portals are calculated. For every node an initial portal is
     * created and clipped into fragments; only fragments that divide exactly
     * two leafs are kept, and of duplicates the bigger one is kept.
     */
    private void buildPortals() {
        int removedPortals = 0;
        int replacedPortals = 0;
        // Node indices run from 0 to level.numberOfNodes inclusive, because numberOfNodes holds
        // the last index used. Each node's initial portal is clipped from the root.
        JDPortalIndex portalIndex = new JDPortalIndex();

        // Loop through all nodes
        for (int i = 0; i <= level.numberOfNodes; i++) {
            // Calculate the portal for the node
            JDPortal initialPortal = calculateInitialPortal(i);

            // Now that we have the initial portal we'll clip it by all
            // leaves
            // to end up with the portal fragment that covers the entire
            // portal
            // opening
            JDPortal portalList = clipPortal(0, initialPortal);
            JDPortal iterator = portalList;
            while (iterator != null) {
                // A fragment with any owner count other than two is dropped. Every kept portal
                // joins exactly two leafs, which calculateDuplicatePortals relies on.
                if (iterator.numberOfLeafs != 2) {
                    // Here we identify portal fragments that don't
                    // divide exactly two leafs.
                    // We simply remove such portal fragments - they are
                    // worthless
                    removedPortals++;
                    // The next fragment is saved before this one is unlinked from its neighbours.
                    JDPortal temp = iterator.next;
                    removePortalFromList(iterator);
                    iterator = temp;
                    continue;
                }

                // The same portal may exist several times for any two leafs
                if (checkDuplicatePortal(iterator, portalIndex)) {
                    JDPortal temp = iterator.next;
                    removePortalFromList(iterator);
                    iterator = temp;
                    continue;
                } else {
                    replacedPortals++;
                    // We have a valid portal fragment here. No duplicates exist
                    // or the old duplicate is replaced
                    // because the new one is bigger
                    if (portalIndex.portalIndex < numberOfPortals) {
                        // Must clear portal
                        portalVector.removeElementAt(portalIndex.portalIndex);
                    }

                    // Insert the new portal fragment at the right position
                    portalVector.insertElementAt(iterator,
                            portalIndex.portalIndex);
                    // portalIndex equal to numberOfPortals means no duplicate was found and the
                    // fragment was appended. Only then are both owners' leaf lists and the count
                    // extended.
                    if (portalIndex.portalIndex == numberOfPortals) {
                        // Increment the portal count since have inserted a
                        // new portal fragment on the end of the list
                        for (int j = 0; j < iterator.numberOfLeafs; j++) {
                            // Add a portal to the leaf that owns the portal
                            int index = iterator.leafOwnerArray[j];
                            leafVector.elementAt(index).portalIndexList[leafVector
                                    .elementAt(index).numberOfPortals] = numberOfPortals;
                            leafVector.elementAt(index).numberOfPortals++;
                        }
                        numberOfPortals++;
                    }
                    iterator = iterator.next;
                }
            }

        }
    }


    /**
     * Calculate the boundingbox of a polygon
     * 
     * @param box
     * @param polyList
     */
    private void calculateBox(JDBoundingBox box, JDPolygon polyList) {
        // Run through a polygon list to find minimum and maximum values to
        // determine boundingbox
        JDPolygon polyPointer = polyList;
        // The box only grows, so the caller sets its start values; a null list leaves it
        // unchanged.
        while (polyPointer != null) {
            for (int i = 0; i < polyPointer.numberOfVertices; i++) {
                if (polyPointer.vertexList[i].x < box.boxMin.x) {
                    box.boxMin.x = polyPointer.vertexList[i].x;
                }
                if (polyPointer.vertexList[i].y < box.boxMin.y) {
                    box.boxMin.y = polyPointer.vertexList[i].y;
                }
                if (polyPointer.vertexList[i].z < box.boxMin.z) {
                    box.boxMin.z = polyPointer.vertexList[i].z;
                }
                if (polyPointer.vertexList[i].x > box.boxMax.x) {
                    box.boxMax.x = polyPointer.vertexList[i].x;
                }
                if (polyPointer.vertexList[i].y > box.boxMax.y) {
                    box.boxMax.y = polyPointer.vertexList[i].y;
                }
                if (polyPointer.vertexList[i].z > box.boxMax.z) {
                    box.boxMax.z = polyPointer.vertexList[i].z;
                }
            }
            polyPointer = polyPointer.next;
        }
    }


    /**
     * Calculate the duplicate portals. Each portal divides exactly two leafs,
     * so every portal is stored twice, once for each direction.
     */
    private void calculateDuplicatePortals() {
        // Allocate memory
        portalDupArray = new JDPVSPortal[numberOfPortals * 2];
        int i = 0;
        int leaf0;
        int leaf1;
        for (i = 0; i < portalDupArray.length; i++) {
            portalDupArray[i] = new JDPVSPortal();
        }

        // The leaf portal counts restart here. From now on portalIndexList holds portalDupArray
        // indices instead of portalVector indices, one entry per bordering portal as before.
        for (i = 0; i < level.numberOfLeafs; i++) {
            leafVector.elementAt(i).numberOfPortals = 0;
        }
        int p = 0;
        for (i = 0; i < numberOfPortals; i++) {
            JDPortalPoints pp = portalDupArray[p].points = new JDPortalPoints(
                    portalVector.elementAt(i).numberOfVertices);
            // Both directions share this one winding. dontDelete stops freePortalPoints from
            // clearing its vertex list when recursePVS and clipToAnitPenumbra pass it through
            // clipPortalPoints.
            pp.dontDelete = true;

            for (int v = 0; v < portalVector.elementAt(i).numberOfVertices; v++) {
                pp.vertexList[v] = portalVector.elementAt(i).vertexList[v];
            }
            // Exactly two owners exist here, since buildPortals kept no other fragments.
            leaf0 = portalVector.elementAt(i).leafOwnerArray[0];
            leaf1 = portalVector.elementAt(i).leafOwnerArray[1];

            // Classify the centre of one of the leafs against the portal
            // to know which way is towards the leaf.
            // To do this we must test the box centres of the leafs.
            JDVertex3D leaf0Center = new JDVertex3D(
                    (leafVector.elementAt(leaf0).boundingBox.boxMax.x + leafVector
                            .elementAt(leaf0).boundingBox.boxMin.x) / 2,
                    (leafVector.elementAt(leaf0).boundingBox.boxMax.y + leafVector
                            .elementAt(leaf0).boundingBox.boxMin.y) / 2,
                    (leafVector.elementAt(leaf0).boundingBox.boxMax.z + leafVector
                            .elementAt(leaf0).boundingBox.boxMin.z) / 2);
            // Leaf box centres decide the direction. A centre within EPSILON of the plane falls
            // back to testing the other leaf.
            JDVertex3D leaf1Center = new JDVertex3D(
                    (leafVector.elementAt(leaf1).boundingBox.boxMax.x + leafVector
                            .elementAt(leaf1).boundingBox.boxMin.x) / 2,
                    (leafVector.elementAt(leaf1).boundingBox.boxMax.y + leafVector
                            .elementAt(leaf1).boundingBox.boxMin.y) / 2,
                    (leafVector.elementAt(leaf1).boundingBox.boxMax.z + leafVector
                            .elementAt(leaf1).boundingBox.boxMin.z) / 2);

            int leaf0Location = classifyPoint(leaf0Center, portalVector
                    .elementAt(i).getPortalPlane());

            // Each duplicate's plane normal faces its neighbourLeaf. Front is the side the normal
            // points to. So the entry that keeps the original normal goes into the list of the
            // leaf behind the plane, and the entry with the negated normal goes into the list of
            // the leaf in front.
            switch (leaf0Location) {
            // From leaf1 to leaf0
            case CP_FRONT:
                leafVector.elementAt(leaf1).portalIndexList[leafVector
                        .elementAt(leaf1).numberOfPortals] = p;
                leafVector.elementAt(leaf1).numberOfPortals++;
                portalDupArray[p].neighbourLeaf = leaf0;
                portalDupArray[p].points = pp;
                // This entry shares the portal's normal object; the reversed entry gets negated
                // components instead.
                portalDupArray[p].plane.normal = portalVector.elementAt(i).normal;
                portalDupArray[p].plane.pointOnPlane = pp.vertexList[0];
                p++;
                // From leaf0 to leaf1
                leafVector.elementAt(leaf0).portalIndexList[leafVector
                        .elementAt(leaf0).numberOfPortals] = p;
                leafVector.elementAt(leaf0).numberOfPortals++;
                portalDupArray[p].neighbourLeaf = leaf1;
                portalDupArray[p].points = pp;
                portalDupArray[p].plane.normal.x = -(portalVector.elementAt(i).normal.x);
                portalDupArray[p].plane.normal.y = -(portalVector.elementAt(i).normal.y);
                portalDupArray[p].plane.normal.z = -(portalVector.elementAt(i).normal.z);
                portalDupArray[p].plane.pointOnPlane = pp.vertexList[0];
                p++;
                break;
            case CP_BACK:
                // From leaf0 to leaf1
                leafVector.elementAt(leaf0).portalIndexList[leafVector
                        .elementAt(leaf0).numberOfPortals] = p;
                leafVector.elementAt(leaf0).numberOfPortals++;
                portalDupArray[p].neighbourLeaf = leaf1;
                portalDupArray[p].points = pp;
                portalDupArray[p].plane.normal = portalVector.elementAt(i).normal;
                portalDupArray[p].plane.pointOnPlane = pp.vertexList[0];
                p++;
                // From leaf1 to leaf0
                leafVector.elementAt(leaf1).portalIndexList[leafVector
                        .elementAt(leaf1).numberOfPortals] = p;
                leafVector.elementAt(leaf1).numberOfPortals++;
                portalDupArray[p].neighbourLeaf = leaf0;
                portalDupArray[p].points = pp;
                portalDupArray[p].plane.normal.x = -(portalVector.elementAt(i).normal.x);
                portalDupArray[p].plane.normal.y = -(portalVector.elementAt(i).normal.y);
                portalDupArray[p].plane.normal.z = -(portalVector.elementAt(i).normal.z);
                portalDupArray[p].plane.pointOnPlane = pp.vertexList[0];
                p++;
                break;
            case CP_ONPLANE:
                int leaf1Location = classifyPoint(leaf1Center,
                        portalVector.elementAt(i).getPortalPlane());
                switch (leaf1Location) {
                case CP_FRONT:
                    // From leaf0 to leaf1
                    leafVector.elementAt(leaf0).portalIndexList[leafVector
                            .elementAt(leaf0).numberOfPortals] = p;
                    leafVector.elementAt(leaf0).numberOfPortals++;
                    portalDupArray[p].neighbourLeaf = leaf1;
                    portalDupArray[p].points = pp;
                    portalDupArray[p].plane.normal = portalVector
                            .elementAt(i).normal;
                    portalDupArray[p].plane.pointOnPlane = pp.vertexList[0];
                    p++;
                    // From leaf1 to leaf0
                    leafVector.elementAt(leaf1).portalIndexList[leafVector
                            .elementAt(leaf1).numberOfPortals] = p;
                    leafVector.elementAt(leaf1).numberOfPortals++;
                    portalDupArray[p].neighbourLeaf = leaf0;
                    portalDupArray[p].points = pp;
                    portalDupArray[p].plane.normal.x = -(portalVector
                            .elementAt(i).normal.x);
                    portalDupArray[p].plane.normal.y = -(portalVector
                            .elementAt(i).normal.y);
                    portalDupArray[p].plane.normal.z = -(portalVector
                            .elementAt(i).normal.z);
                    portalDupArray[p].plane.pointOnPlane = pp.vertexList[0];
                    p++;
                    break;
                case CP_BACK:
                    // From leaf1 to leaf0
                    leafVector.elementAt(leaf1).portalIndexList[leafVector
                            .elementAt(leaf1).numberOfPortals] = p;
                    leafVector.elementAt(leaf1).numberOfPortals++;
                    portalDupArray[p].neighbourLeaf = leaf0;
                    portalDupArray[p].points = pp;
                    portalDupArray[p].plane.normal = portalVector
                            .elementAt(i).normal;
                    portalDupArray[p].plane.pointOnPlane = pp.vertexList[0];
                    p++;
                    // From leaf0 to leaf1
                    leafVector.elementAt(leaf0).portalIndexList[leafVector
                            .elementAt(leaf0).numberOfPortals] = p;
                    leafVector.elementAt(leaf0).numberOfPortals++;
                    portalDupArray[p].neighbourLeaf = leaf1;
                    portalDupArray[p].points = pp;
                    portalDupArray[p].plane.normal.x = -(portalVector
                            .elementAt(i).normal.x);
                    portalDupArray[p].plane.normal.y = -(portalVector
                            .elementAt(i).normal.y);
                    portalDupArray[p].plane.normal.z = -(portalVector
                            .elementAt(i).normal.z);
                    portalDupArray[p].plane.pointOnPlane = pp.vertexList[0];
                    p++;
                    break;
                // If both centres lie on the plane no direction can be found; the error is logged
                // and the JVM exits with status -1.
                case CP_ONPLANE:
                    // This should never happend
                    LOG.severe("Fatal Error: Cannot calculate Portal to Leaf Direction");
                    System.exit(-1);
                    break;
                }
                break;
            }
        }
        return;
    }


    /**
     * Calculate the inital portal for a node. This is the portal which is
     * simply an large 2D Polygon somewhere in the worldspace and which then is
     * clipped and divided into portal fragments for all leaves.
     * 
     * @param node
     * @return
     */
    private JDPortal calculateInitialPortal(int node) {
        // The idea behind this is to create the largest possible initial
        // portal for the node

        // Calculate the center of the boundingbox
        JDVertex3D maxPortal = nodeVector.elementAt(node).boundingBox.boxMax;
        JDVertex3D minPortal = nodeVector.elementAt(node).boundingBox.boxMin;

        JDVertex3D centerBox = new JDVertex3D((maxPortal.x + minPortal.x) / 2,
                (maxPortal.y + minPortal.y) / 2, (maxPortal.z + minPortal.z) / 2);

        // Get the planes normal of the node
        JDVertex3D pointOnPlane = planeVector.elementAt(nodeVector.elementAt(
                node).plane).pointOnPlane;
        JDVertex3D planeNormal = planeVector.elementAt(nodeVector
                .elementAt(node).plane).normal;

        // Distance from the boxcenter point to the plane
        float distanceToPlane = JDVertex3D.dot(new JDVertex3D((pointOnPlane.x - centerBox.x),
                (pointOnPlane.y - centerBox.y), (pointOnPlane.z - centerBox.z)),
                planeNormal);

        // This is the center of the portal just on the plane
        JDVertex3D centerPortal = new JDVertex3D(planeNormal.x * distanceToPlane,
                planeNormal.y * distanceToPlane, planeNormal.z * distanceToPlane);

        // Adding the box centre completes centre + n * ((p - centre) · n), the projection of the
        // box centre onto the plane. It is exact only for a unit normal.
        centerPortal.x += centerBox.x;
        centerPortal.y += centerBox.y;
        centerPortal.z += centerBox.z;

        // Pick a helper axis that is not parallel to the plane normal
        JDVertex3D axis = new JDVertex3D(0, 0, 0);
        // The helper axis is the world axis of the normal's smallest component, so it is never
        // parallel to the normal. Normal (0,1,0) picks x.
        if (Math.abs(planeNormal.y) > Math.abs(planeNormal.z)) {
            if (Math.abs(planeNormal.z) < Math.abs(planeNormal.x)) {
                axis.z = 1.0f;
            } else {
                axis.x = 1.0f;
            }
        } else if (Math.abs(planeNormal.y) <= Math.abs(planeNormal.x)) {
            axis.y = 1.0f;
        } else {
            axis.x = 1.0f;
        }

        JDVertex3D u = JDVertex3D.cross(axis, planeNormal);
        u.normalize();

        // u and v are perpendicular to each other and to the normal, so together they span the
        // plane.
        JDVertex3D v = JDVertex3D.cross(u, planeNormal);
        v.normalize();

        // Calculate the box half length
        JDVertex3D boxHalfLength = new JDVertex3D((maxPortal.x - centerBox.x),
                (maxPortal.y - centerBox.y), (maxPortal.z - centerBox.z));

        // The square's half side is the box half diagonal, so the square covers the box's whole
        // extent on the plane. A box from (0,0,0) to (2,2,2) gives √3 ≈ 1.73.
        float length = boxHalfLength.getLength();

        // Adjust the direction vectors
        u.x = u.x * length;
        u.y = u.y * length;
        u.z = u.z * length;
        v.x = v.x * length;
        v.y = v.y * length;
        v.z = v.z * length;

        JDVertex3DTex[] tempVertexList = new JDVertex3DTex[4];

        // The corners go round in one direction: +u-v, +u+v, -u+v, -u-v.
        tempVertexList[0] = new JDVertex3DTex(centerPortal.x + u.x - v.x,
                centerPortal.y + u.y - v.y, centerPortal.z + u.z - v.z, 0, 0);
        tempVertexList[1] = new JDVertex3DTex(centerPortal.x + u.x + v.x,
                centerPortal.y + u.y + v.y, centerPortal.z + u.z + v.z, 0, 0);
        tempVertexList[2] = new JDVertex3DTex(centerPortal.x - u.x + v.x,
                centerPortal.y - u.y + v.y, centerPortal.z - u.z + v.z, 0, 0);
        tempVertexList[3] = new JDVertex3DTex(centerPortal.x - u.x - v.x,
                centerPortal.y - u.y - v.y, centerPortal.z - u.z - v.z, 0, 0);

        // Build a polygon from the portal fragment pointlist
        JDPortal portal = new JDPortal(tempVertexList);
        // The portal shares the plane's normal object.
        portal.normal = planeNormal;

        return portal;
    }


    /**
     * Calculate the boundingbox of the whole world.
     */
    private void calculateLevelcube() {
        JDBoundingBox levelCube = new JDBoundingBox();

        // Initialise
        levelCube.boxMax = new JDVertex3D(-40000, -40000, -40000);
        levelCube.boxMin = new JDVertex3D(40000, 40000, 40000);

        // From each polygon calculateBox also follows its next links. Vertices seen twice do not
        // change the minimum or maximum.
        for (int i = 0; i < polygonVector.size(); i++) {
            calculateBox(levelCube, polygonVector.elementAt(i));
        }
        // The level cube must exist before calculatePathMap samples it.
        level.levelCube = new BSPBoundingBox(levelCube);
        return;
    }


    /**
     * Calculate pathmap.
     */
    private void calculatePathMap() {
        // Sample the level cube on a regular grid and keep every position
        // that lies inside the level. The positions are stored in a
        // hashtable so the pathboxes can look up their neighbours.
        
        Logger.getLogger(JDCompiler.class.getName()+"calculatePathMap");
        JDVertex3D tempVertex = new JDVertex3D();
        Object dummyObject = new Object();
        Vector<JDVertex3D> pathVertexVector = new Vector<JDVertex3D>();
        Enumeration e;
        
        pathVector = new Vector<JDPathBox>();

        // Only the keys are used; the value is a shared placeholder.
        Hashtable<String, Object> pathHashtable = new Hashtable<String, Object>();
        LOG.fine("levelCube: [" + level.levelCube.boxMin.x + " / "
                + level.levelCube.boxMin.y + " / " + level.levelCube.boxMin.z
                + "]");
        LOG.fine("levelCube: [" + level.levelCube.boxMax.x + " / "
                + level.levelCube.boxMax.y + " / " + level.levelCube.boxMax.z
                + "]");

        // Samples every 32 units, from the cube minimum up to but not including the maximum; a
        // cube 256 units wide gives 8 samples per axis.
        for (float x = level.levelCube.boxMin.x; x < level.levelCube.boxMax.x; x += 32.0f) {
            for (float y = level.levelCube.boxMin.y; y < level.levelCube.boxMax.y; y += 32.0f) {
                for (float z = level.levelCube.boxMin.z; z < level.levelCube.boxMax.z; z += 32.0f) {
                    tempVertex.x = x;
                    tempVertex.y = y;
                    tempVertex.z = z;
                    // classifyPosition reads the level arrays and the loop reads levelCube, so
                    // this must run after convertVectorToArray and calculateLevelcube.
                    if (classifyPosition(tempVertex, 0)) {
                        pathVertexVector.addElement(new JDVertex3D(x, y, z));
                        // Key coordinates are cast to short, so (32,-64,96) becomes "32_-64_96",
                        // and values outside the short range wrap. JDPathBox is given the same
                        // table and this key form.
                        pathHashtable.put((short) x + "_" + (short) y
                                + "_" + (short) z, dummyObject);
                    }
                }
            }
        }
        // Now enumerate the pathable points and convert
        // these points to pathbox objects
        e = pathVertexVector.elements();
        while (e.hasMoreElements()) {
            tempVertex = (JDVertex3D) e.nextElement();
            pathVector.addElement(new JDPathBox((int) tempVertex.x,
                    (int) tempVertex.y, (int) tempVertex.z, pathHashtable,
                    this));
        }
        level.numberOfPathBoxes = pathVector.size();

        level.pathArray = new BSPPathBox[pathVector.size()];
        for (int i = 0; i < level.pathArray.length; i++) {
            level.pathArray[i] = new BSPPathBox(pathVector.elementAt(i));
        }
    }


    /**
     * Calculate potential visibility set (PVS)
     */
    private void calculatePVS() {
        // Number of bytes needed for one bit per leaf
        bytesPerSet = (level.numberOfLeafs + 7) / 8;

        // We add some extra space to be sure and
        // then word align it to a 32 bit boundary so all sets are
        // similarly word alligned
        bytesPerSet = ((bytesPerSet * 3) + 3) & ~3;

        // Temporary PVS array
        tempPVSData = new byte[(level.numberOfLeafs + 5) * bytesPerSet];

        // The order matters. calculateDuplicatePortals builds portalDupArray and the leaf lists.
        // initialPortalVis sets possibleVisBits and numPossible, which calculatePortalVis needs.
        // leafPVSWrite reads actualVisBits.
        calculateDuplicatePortals();

        initialPortalVis();

        calculatePortalVis();

        leafPVSWrite();
    }


    /**
     * Calculate the visibility for every portal. This is the part that takes
     * most of the time to process.
     */
    private void calculatePortalVis() {

        int i;

        // Fast mode hands over the same possible arrays as actual, so each portal sees every leaf
        // its flood reached.
        if (fastPVSCompile) {
            // Disable the calculation of the real PVS Set
            // and use the possible visibility
            // when using fast compile
            for (i = 0; i < (numberOfPortals * 2); i++) {
                portalDupArray[i].actualVisBits = portalDupArray[i].possibleVisBits;
            }
            return;
        }

        // Try to process each portal
        JDPVSRecurseData data = new JDPVSRecurseData();
        while ((i = getNextPortal()) != -1) {
            data.sourcePoints = portalDupArray[i].points;
            data.targetPlane = portalDupArray[i].plane;
            data.visBits = portalDupArray[i].possibleVisBits;
            // A fresh actual set per portal; recursePVS marks the neighbour leaf first.
            portalDupArray[i].actualVisBits = new byte[bytesPerSet];

            recursePVS(portalDupArray[i].neighbourLeaf, portalDupArray[i],
                    data);
            // PROCESSED is set only after the recursion, so a portal's actual set is not read by
            // others while it is still being built.
            portalDupArray[i].status = PS_PROCESSED;
        }
        return;
    }


    /**
     * This function determinates where a point stands in regard to a plane.
     * Points can be: <ul><li> <b>POINT_FRONT</b> - In front of the plane</li>
     * <li> <b>POINT_BACK</b> - In back of the plane</li> <li>
     * <b>POINT_ONPLANE</b> - On the plane</li> </ul> Through the given vertex
     * v, which lies on the plane, and the planes normal n it is possible to
     * compute the type of the given point. For accuracy the
     * calculation tests, if the size of the product is not nearer than some
     * given epsilon, since floating point calculations
     * can be inaccurate on certain points.
     * 
     * @param point
     *            The point which will be checked on which plane side it lies.
     * @param planePoint
     *            An arbitrary point on the plane
     * @param planeNormal
     *            The planes normal
     * @return Returns POINT_FRONT (1), POINT_BACK (-1) or POINT_ONPLANE (0),
     *         depending on where the point lies on.
     * 
     */
    private int classifyPoint(JDVertex3D point, JDVertex3D planePoint,
            JDVertex3D planeNormal) {
        JDVertex3D temp = new JDVertex3D();
        temp.x = planePoint.x - point.x;
        temp.y = planePoint.y - point.y;
        temp.z = planePoint.z - point.z;
        JDVertex3D dir = temp;
        // This returns 1, -1 or 0, not the CP_ values, and callers compare against 1. Plane
        // through the origin with normal (0,1,0) and point (0,5,0): d = -5, so the point is in
        // front and 1 is returned.
        float d = JDVertex3D.dot(dir, planeNormal);
        int POINT = 0;
        if (d < -EPSILON) {
            POINT = 1;
        } else if (d > EPSILON) {
            POINT = -1;
        } else {
            POINT = 0;
        }
        return POINT;
    }


    /**
     * @param position The point that will be classified
     * @param plane The plane for which the classification will be done
     * @return Returns the classification value (CP_xxx) for the position
     *         against the plane
     */
    private int classifyPoint(JDVertex3D position, BSPPlane plane) {
        JDVertex3D planeVertex = plane.pointOnPlane;

        JDVertex3D direction = new JDVertex3D((planeVertex.x - position.x),
                (planeVertex.y - position.y), (planeVertex.z - position.z));

        float result = ((direction.x * plane.normal.x)
                + (direction.y * plane.normal.y) + (direction.z * plane.normal.z));

        // Front is the side the normal points to. The EPSILON band is a distance in units only
        // when the normal has unit length.
        if (result < -EPSILON) { // Point is in front of the plane
            return CP_FRONT;
        } else if (result > EPSILON) { // Point is at the back of the plane
            return CP_BACK;
        } else {
            return CP_ONPLANE; // Point lies on the plane
        }
    }


    /**
     * Same as classifyPoint(JDVertex3D position, BSPPlane plane)
     * 
     * @param position The point that will be classified 
     * @param plane The plane for which the classification will be done
     * @return Returns the classification value (CP_xxx) for the position
     *         against the plane
     */ 
    private int classifyPoint(JDVertex3D position, JDPlane plane) {
        JDVertex3D planeVertex = plane.pointOnPlane;

        JDVertex3D direction = new JDVertex3D((planeVertex.x - position.x),
                (planeVertex.y - position.y), (planeVertex.z - position.z));

        // Same sign rule as the BSPPlane version, so results from both agree for the same plane.
        float result = ((direction.x * plane.normal.x)
                + (direction.y * plane.normal.y) + (direction.z * plane.normal.z));

        if (result < -EPSILON) { // Point is in front of the plane
            return CP_FRONT;
        } else if (result > EPSILON) { // Point is at the back of the plane
            return CP_BACK;
        } else {
            return CP_ONPLANE; // Point lies on the plane
        }
    }


    /**
     * @param checkPortal
     * @param portalIndex 
     * @return true if the new portal is a duplicate that must be dropped
     */
    private boolean checkDuplicatePortal(JDPortal checkPortal,
            JDPortalIndex portalIndex) {
        // Both owner slots are read, so this expects a two-leaf fragment, which is the only kind
        // buildPortals passes in.
        int checkPortalLeaf1 = checkPortal.leafOwnerArray[0];
        int checkPortalLeaf2 = checkPortal.leafOwnerArray[1];
        int PALeaf1 = 0;
        int PALeaf2 = 0;

        // Check if there is already a portal between the same leafs
        for (int i = 0; i < numberOfPortals; i++) {
            PALeaf1 = portalVector.elementAt(i).leafOwnerArray[0];
            PALeaf2 = portalVector.elementAt(i).leafOwnerArray[1];

            // Leaf pairs match in either order: (3,7) matches (7,3).
            if (((checkPortalLeaf1 == PALeaf1) && (checkPortalLeaf2 == PALeaf2))
                    || ((checkPortalLeaf1 == PALeaf2) && (checkPortalLeaf2 == PALeaf1))) {
                // A portal is double ! Now check for how big the portals are
                JDVertex3D max1 = new JDVertex3D();
                JDVertex3D min1 = new JDVertex3D();
                JDVertex3D max2 = new JDVertex3D();
                JDVertex3D min2 = new JDVertex3D();

                // Determine the size of the portals by computing its
                // boundingbox
                // size
                getPortalBounds(checkPortal, min1, max1);
                getPortalBounds(portalVector.elementAt(i), min2, max2);

                // Size is the diagonal of the bounding box: a 4 x 3 x 0 box gives 5.
                JDVertex3D sizeVertex = new JDVertex3D((max1.x - min1.x),
                        (max1.y - min1.y), (max1.z - min1.z));
                float newSize = sizeVertex.getLength();

                sizeVertex = new JDVertex3D((max2.x - min2.x),
                        (max2.y - min2.y), (max2.z - min2.z));
                float oldSize = sizeVertex.getLength();

                // Only a strictly larger new portal replaces the old one, and portalIndex then
                // names the slot to overwrite. With equal sizes the old portal stays.
                if (Math.abs(newSize) > Math.abs(oldSize)) {
                    // The new portal is bigger than the old one
                    // remove old and make new
                    portalIndex.portalIndex = i;
                    return false; // Added a new portal and removed an
                    // old
                } else {
                    // The old portal is bigger than the new one
                    // remove new and keep old
                    return true; // Removed a new portal and kept an old
                }
            }
        }

        // Return the fact that no duplicate was found
        // if reached this point
        portalIndex.portalIndex = numberOfPortals;
        // No portal joins the same two leafs, so the append slot numberOfPortals is reported.
        return false;
    }


    /**
     * This method determines wether a given 3D point is in the level or not.
     * 
     * @param position
     *            A 3D point
     * @param node
     *            An BSP Node
     * @return True or false, depending on wether the point is in the worldspace
     *         or not.
     */
    private boolean classifyPosition(JDVertex3D position, int node) {
        BSPPlane plane;
        int location;

        // This reads level.nodeArray and planeArray, so it is valid only after
        // convertVectorToArray.
        plane = (level.planeArray[(level.nodeArray[node]).plane]);
        location = classifyPoint(position, plane);

        // In front of a leaf node is empty space, so the point counts as inside. Behind a node
        // without a back child is solid, so it counts as outside.
        if (location == CP_FRONT) {
            if ((level.nodeArray[node]).isLeaf == 1) {
                return true;
            } else {
                return classifyPosition(position, (level.nodeArray[node]).front);
            }
        } else if (location == CP_ONPLANE) {
            // A point on the plane is decided by a radius-1 sphere test started from the root, not
            // from this node.
            if (!collideSphere(position, 1.0f, 0)) {
                return true;
            } else {
                return false;
            }
        } else if (location == CP_BACK) {
            if ((level.nodeArray[node]).back == -1) {
                return false;
            } else {
                return classifyPosition(position, (level.nodeArray[node]).back);
            }
        }

        return false;
    }


    /**
     * @param position
     * @param node
     * @return The leaf containing the position or -1
     */
    private int inLeaf(JDVertex3D position, int node) {
        BSPPlane plane;
        int location;

        plane = (level.planeArray[(level.nodeArray[node]).plane]);
        location = classifyPoint(position, plane);

        if (location == CP_FRONT) {
            if ((level.nodeArray[node]).isLeaf == 1) {
                return (level.nodeArray[node]).front;
            } else {
                return inLeaf(position, (level.nodeArray[node]).front);
            }
        } else if (location == CP_ONPLANE) {
            // A point on a splitting plane gives -1, the same as solid space.
            return -1;
        } else if (location == CP_BACK) {
            if ((level.nodeArray[node]).back == -1) {
                return -1;
            } else {
                return inLeaf(position, (level.nodeArray[node]).back);
            }
        }

        return -1;
    }


    /**
     * This routine classifies a polygon like a single point against a given
     * plane.
     * 
     * @param plane
     * 
     * @param poly
     * @return An int depending on wether the polygon is the front, back or on
     *         the same place of the plane.
     */
    private int classifyPoly(JDPlane plane, JDPolygon poly) {
        // Count the number of points behind and in front so we can
        // determine wether the plane is crossing the poly or not
        int infront = 0;
        int behind = 0;
        int onPlane = 0;

        JDVertex3D vector1 = plane.pointOnPlane;
        JDVertex3D vector2;

        for (int i = 0; i < poly.numberOfVertices; i++) {
            // Take each vertex of the polygon and classify it against
            // the given plane
            vector2 = poly.vertexList[i];
            JDVertex3D direction = new JDVertex3D((vector1.x - vector2.x),
                    (vector1.y - vector2.y), (vector1.z - vector2.z));

            // direction runs from the vertex to the plane point, so a positive result puts the
            // vertex behind the plane.
            float result = JDVertex3D.dot(direction, plane.normal);

            // determine how the point is classified against the plane
            if (result > EPSILON) {
                behind++;
            } else if (result < -EPSILON) {
                infront++;
            } else {
                // Points on the plane count for both sides as well
                onPlane++;
                // A vertex within EPSILON of the plane counts for both sides. A polygon touching
                // the plane with its other vertices on one side is put on that side: two vertices
                // on the plane and one in front give infront 3 and behind 2, which is CP_FRONT.
                infront++;
                behind++;
            }
        }

        // Now check to see where the polygon is in relation to this plane
        if (onPlane == poly.numberOfVertices) {
            // The all-on-plane check must come first, since such a polygon also passes the front
            // and back counts. A polygon with no vertices is reported as CP_ONPLANE.
            return CP_ONPLANE;
        } else if (behind == poly.numberOfVertices) {
            return CP_BACK;
        } else if (infront == poly.numberOfVertices) {
            return CP_FRONT;
        } else {
            return CP_SPANNING;
        }
    }


    /**
     * Clip portal. This function is used to initially create the portal
     * fragments for each leaf.
     * 
     * @param node
     * @param portal
     * @return
     */
    private JDPortal clipPortal(int node, JDPortal portal) {
        JDPortal portalList = null;
        JDPortal frontPortalList = null;
        JDPortal backPortalList = null;
        JDPortal iterator = null;

        JDPortal frontSplit = null;
        JDPortal backSplit = null;

        // Clip the portal by the splitting planes of the bsp
        // nodes resulting in the portal fragments that touch the leafs
        switch (classifyPoly(planeVector.elementAt(nodeVector.elementAt(node).plane), portal)) {
        case CP_FRONT:
            if (nodeVector.elementAt(node).isLeaf == 0) {
                // Clip by the front child
                portalList = clipPortal(nodeVector.elementAt(node).front,
                        portal);
                return portalList;
            } else {
                // This is the leaf that leads through to the portal.
                // Assign this leaf
                portal.leafOwnerArray[portal.numberOfLeafs] = nodeVector
                        .elementAt(node).front;
                // Owner slots fill in the order leafs are reached; numberOfLeafs counts the filled
                // slots.
                portal.numberOfLeafs++;
                portal.next = null;
                portal.prev = null;

                return portal;
            }

        case CP_BACK:
            // back == -1 marks solid space behind the plane, so a portal wholly behind this node
            // is dropped.
            if (nodeVector.elementAt(node).back != -1) {
                // Clip by the back child
                portalList = clipPortal(nodeVector.elementAt(node).back, portal);
                return portalList;
            } else {
                // No back child: the portal lies in solid space
                portal = null;
                return null;
            }

        // A portal in the node's plane goes into both subtrees. It takes the front leaf first, and
        // then each front fragment is clipped into the back subtree, where it gets its second
        // owner. Fragments that reach solid space on either side disappear.
        case CP_ONPLANE:
            // isLeaf != 0 means front holds a leaf index, not a node index.
            if (nodeVector.elementAt(node).isLeaf != 0) {
                portal.leafOwnerArray[portal.numberOfLeafs] = nodeVector
                        .elementAt(node).front;
                portal.numberOfLeafs++;
                portal.next = null;
                portal.prev = null;
                frontPortalList = portal;

            } else {
                // Clip to the front child
                frontPortalList = clipPortal(nodeVector.elementAt(node).front,
                        portal);
            }

            if (frontPortalList == null) {
                return null;
            }

            // Without a back child only front owners are set. Such fragments fail the two-leaf
            // test in buildPortals later.
            if (nodeVector.elementAt(node).back == -1) {
                // There is no back child. We are done.
                return frontPortalList;
            }

            // Clip all the pieces of portal in the frontportallist to
            // the backchild of the node
            while (frontPortalList != null) {
                JDPortal tempNext = frontPortalList.next;

                // Clip this portal to the back child
                backPortalList = null;
                backPortalList = clipPortal(nodeVector.elementAt(node).back,
                        frontPortalList);

                if (backPortalList != null) {
                    // Prepend the backportallist to the portallist
                    iterator = backPortalList;
                    // The back fragments are prepended: the tail of the new chain is linked to the
                    // current head.
                    while (iterator.next != null) {
                        iterator = iterator.next;
                    }

                    iterator.next = portalList;

                    if (portalList != null) {
                        portalList.prev = iterator;
                    }
                    portalList = backPortalList;
                }

                frontPortalList = tempNext;
            }

            return portalList;

        // The two halves inherit the owners collected so far (see splitPortal). They are clipped
        // separately and then chained with the front list first.
        case CP_SPANNING:
            frontSplit = new JDPortal(); // Initialise the portals
            backSplit = new JDPortal();
            splitPortal(portal, planeVector.elementAt(nodeVector
                    .elementAt(node).plane), frontSplit, backSplit);

            portal = null;

            // if there is any front portal, clip it to the front
            // section of the split
            if (nodeVector.elementAt(node).isLeaf == 0) {
                frontPortalList = clipPortal(nodeVector.elementAt(node).front,
                        frontSplit);
            } else {
                frontSplit.leafOwnerArray[frontSplit.numberOfLeafs] = nodeVector
                        .elementAt(node).front;
                frontSplit.numberOfLeafs++;
                frontSplit.prev = null;
                frontSplit.next = null;
                frontPortalList = frontSplit;
            }

            // if there is any back portal, clip it to the back section
            // of the split
            if (nodeVector.elementAt(node).back != -1) {
                backPortalList = clipPortal(nodeVector.elementAt(node).back,
                        backSplit);
            } else {
                backSplit = null;
            }

            if (frontPortalList != null) {
                // Find the last portal in the frontportallist
                // and append the backportallist
                iterator = frontPortalList;
                while (iterator.next != null) {
                    iterator = iterator.next;
                }

                if (backPortalList != null) {
                    iterator.next = backPortalList;
                    backPortalList.prev = iterator;
                }
                return frontPortalList;
            } else if (backPortalList != null) {
                return backPortalList;
            } else {
                return null;
            }

        }
        return null;
    }


    /**
     * @param points
     * @param plane
     * @param keepOnPlane
     * @return
     */
    private JDPortalPoints clipPortalPoints(JDPortalPoints points,
            JDPlane plane, boolean keepOnPlane) {
        JDPortalPoints newPoints = null;
        float[] pointDistance = new float[50];
        int[] pointLocation = new int[50];
        int inFront = 0;
        int behind = 0;
        int onPlane = 0;
        int maxPts = 0;
        JDVertex3D mid = new JDVertex3D();

        float distance = JDVertex3D.dot(plane.pointOnPlane, plane.normal);

        for (int i = 0; i < points.numberOfVertices; i++) {
            int location = classifyPoint(points.vertexList[i], plane);
            // Signed distance is positive on the side the normal points to and is measured in
            // units only for a unit normal.
            pointDistance[i] = JDVertex3D.dot(points.vertexList[i], plane.normal)
                    - distance;

            if (location == CP_FRONT) {
                pointLocation[i] = CP_FRONT;
                inFront++;
            } else if (location == CP_BACK) {
                pointLocation[i] = CP_BACK;
                behind++;
            } else {
                pointLocation[i] = CP_ONPLANE;
                onPlane++;
            }
        }
        // The slot after the last vertex repeats the side of the first one, so the edge test at i
        // + 1 wraps from the last vertex back to the first. With 50 slots a winding may hold at
        // most 49 vertices.
        pointLocation[points.numberOfVertices] = pointLocation[0];
        pointLocation[points.numberOfVertices] = pointLocation[0];

        if (keepOnPlane) {
            if ((inFront == 0) && (behind == 0)) {
                return points;
            }
        }

        // With no vertex on the front side nothing is kept: the winding is released and null is
        // returned. With keepOnPlane set, a fully coplanar winding is returned instead.
        if (inFront == 0) {
            freePortalPoints(points);
            return null;
        }
        // With nothing behind the plane the input comes back as the same object, not a copy.
        if (behind == 0) {
            return points;
        }

        // Go now create a new point set
        maxPts = points.numberOfVertices + 4;
        newPoints = new JDPortalPoints(maxPts);
        newPoints.numberOfVertices = 0;

        for (int i = 0; i < points.numberOfVertices; i++) {
            if (pointLocation[i] == CP_ONPLANE) {
                newPoints.vertexList[newPoints.numberOfVertices] = points.vertexList[i];
                newPoints.numberOfVertices++;
            } else {
                if (pointLocation[i] == CP_FRONT) {
                    newPoints.vertexList[newPoints.numberOfVertices] = points.vertexList[i];
                    newPoints.numberOfVertices++;
                }
                if ((pointLocation[i + 1] != CP_ONPLANE)
                        && (pointLocation[i + 1] != pointLocation[i])) {
                    float dot;

                    JDVertex3D tempVertex = new JDVertex3D(
                            points.vertexList[(i + 1)
                                    % points.numberOfVertices]);
                    // The crossing lies at t = d[i] / (d[i] - d[next]) along the edge. For d[i] =
                    // 2 and d[next] = -6 that is 0.25, a quarter of the way to the next vertex.
                    if (i + 1 < points.numberOfVertices) {
                        dot = pointDistance[i]
                                / (pointDistance[i] - pointDistance[i + 1]);
                    } else {
                        dot = pointDistance[i]
                                / (pointDistance[i] - pointDistance[0]);
                    }

                    // For an axis-aligned plane the crossing coordinate is set directly from the
                    // plane distance instead of interpolated, so it lies exactly on the plane.
                    // Normal (1,0,0) through x = 8 gives 8, and normal (-1,0,0) through x = 8 has
                    // distance -8, so -distance gives 8 as well.
                    if (plane.normal.x == 1) {
                        mid.x = distance;
                    } else if (plane.normal.x == -1) {
                        mid.x = -distance;
                    } else {
                        mid.x = points.vertexList[i].x
                                + (dot * (tempVertex.x - points.vertexList[i].x));
                    }

                    if (plane.normal.y == 1) {
                        mid.y = distance;
                    } else if (plane.normal.y == -1) {
                        mid.y = -distance;
                    } else {
                        mid.y = points.vertexList[i].y
                                + (dot * (tempVertex.y - points.vertexList[i].y));
                    }

                    if (plane.normal.z == 1) {
                        mid.z = distance;
                    } else if (plane.normal.z == -1) {
                        mid.z = -distance;
                    } else {
                        mid.z = points.vertexList[i].z
                                + (dot * (tempVertex.z - points.vertexList[i].z));
                    }

                    newPoints.vertexList[newPoints.numberOfVertices] = new JDVertex3D(
                            mid);
                    newPoints.numberOfVertices++;
                }
            }
        }
        if (newPoints.numberOfVertices > maxPts) {
            LOG.severe("ERROR: ClipPortalPoints - number of Vertices exceeded estimate");
        }

        freePortalPoints(points);
        return newPoints;
    }


    /**
     * Clips the generator against the separating planes built from the edges
     * of the source and the points of the target.
     * @return The clipped generator or null if nothing is left
     */
    private JDPortalPoints clipToAnitPenumbra(JDPortalPoints source,
            JDPortalPoints target, JDPortalPoints generator,
            boolean reverseClip) {
        int[] counts = new int[3];

        JDPlane plane = new JDPlane();

        // Clip the target up against the anti-penumbra of the source and
        // generator
        for (int i = 0; i < source.numberOfVertices; i++) {
            // l is the next source vertex, wrapping to 0 after the last, so every edge i to l is
            // visited once.
            int l = (i + 1) % source.numberOfVertices;
            JDVertex3D v1 = new JDVertex3D(
                    (source.vertexList[l].x - source.vertexList[i].x),
                    (source.vertexList[l].y - source.vertexList[i].y),
                    (source.vertexList[l].z - source.vertexList[i].z));

            for (int j = 0; j < target.numberOfVertices; j++) {
                // Make a plane from the source edge and the target point
                JDVertex3D v2 = new JDVertex3D(
                        (target.vertexList[j].x - source.vertexList[i].x),
                        (target.vertexList[j].y - source.vertexList[i].y),
                        (target.vertexList[j].z - source.vertexList[i].z));
                plane.normal = JDVertex3D.cross(v1, v2);

                // An edge and target point that are nearly in line give a cross product shorter
                // than ON_EPSILON. Such a plane has no usable normal and is skipped before
                // normalize.
                if (plane.normal.getLength() < ON_EPSILON) {
                    continue;
                }

                plane.normal.normalize();
                plane.pointOnPlane = target.vertexList[j];

                // Flip the normal to make sure it's pointed
                // toward the source polygon
                boolean reverseTest = false;
                // The first source vertex off the plane, the two edge vertices excluded, decides
                // the orientation. If it is in front the normal is flipped, so the source always
                // ends up behind the plane.
                int k;
                for (k = 0; k < source.numberOfVertices; k++) {
                    // *Ignore* the points used to make the plane
                    if (k == i) {
                        continue;
                    }
                    if (k == l) {
                        continue;
                    }
                    int location = classifyPoint(source.vertexList[k],
                            plane);
                    if (location == CP_BACK) {
                        reverseTest = false;
                        break;
                    }
                    if (location == CP_FRONT) {
                        reverseTest = true;
                        break;
                    }
                }

                // Every other source vertex lies within EPSILON of the plane, so the side cannot
                // be told and this plane is skipped.
                if (k == source.numberOfVertices) {
                    // This plane was specified by three colinear
                    // points... just skip it...
                    continue;
                }

                if (reverseTest) {
                    plane.normal.x = -plane.normal.x;
                    plane.normal.y = -plane.normal.y;
                    plane.normal.z = -plane.normal.z;
                }

                // See if all the other portal points are
                // in front of the plane
                counts[0] = counts[1] = counts[2] = 0;

                for (k = 0; k < target.numberOfVertices; k++) {
                    // Ignore the point that was used to make
                    // the the plane
                    if (k == j) {
                        continue;
                    }
                    int location = classifyPoint(target.vertexList[k],
                            plane);
                    if (location == CP_BACK) {
                        break;
                    }
                    if (location == CP_FRONT) {
                        counts[0]++;
                    } else {
                        counts[2]++;
                    }
                }

                // A plane clips only if no target vertex lies behind it and at least one lies in
                // front. reverseClip flips it so the generator keeps the other side.
                if ((k == target.numberOfVertices) && (counts[0] != 0)) {
                    if (reverseClip) {
                        plane.normal.x = -plane.normal.x;
                        plane.normal.y = -plane.normal.y;
                        plane.normal.z = -plane.normal.z;
                    }

                    generator = clipPortalPoints(generator, plane, false);
                    if (generator == null) {
                        return null;
                    }
                }
            }
        }
        return generator;
    }


    /**
     * This method tests if an sphere with the radius radius collides with an
     * leaf that exists within a specific BSP node.
     * 
     * @param sphereCenter
     *            The center of the sphere
     * @param sphereRadius
     *            The radius of the sphere
     * @param node
     *            The BSP-node where the next collision-test should be
     *            performed.
     * @return "true" on collision otherwise "false"
     */
    public boolean collideSphere(JDVertex3D sphereCenter, float sphereRadius,
            int node) {
        JDPercentage temp = new JDPercentage();
        JDVertex3D intersection = new JDVertex3D();
        JDVertex3D sphereRadiusEnd = new JDVertex3D();

        BSPPlane plane;
        BSPNode currNode;
        int pointA, pointB;

        plane = level.planeArray[(level.nodeArray[node]).plane];
        currNode = level.nodeArray[node];

        // The probe runs from the centre for one radius toward the plane. It goes along the normal
        // when the centre is behind and against it otherwise, which includes a centre lying on the
        // plane.
        pointA = classifyPoint(sphereCenter, plane);

        // Depending on the position of the spherecenter we compute the
        // endpoint
        // of the line through the center of the sphere
        if (pointA == CP_BACK) {
            // If the spherecenter is where the normal points....
            sphereRadiusEnd.x = sphereCenter.x + (plane.normal.x * sphereRadius);
            sphereRadiusEnd.y = sphereCenter.y + (plane.normal.y * sphereRadius);
            sphereRadiusEnd.z = sphereCenter.z + (plane.normal.z * sphereRadius);
        } else {
            sphereRadiusEnd.x = sphereCenter.x + (-plane.normal.x * sphereRadius);
            sphereRadiusEnd.y = sphereCenter.y + (-plane.normal.y * sphereRadius);
            sphereRadiusEnd.z = sphereCenter.z + (-plane.normal.z * sphereRadius);
        }

        pointB = classifyPoint(sphereRadiusEnd, plane);

        // When both points are on the plane, only the front side is followed, and a leaf there is
        // empty space.
        if ((pointA == CP_ONPLANE) && (pointB == CP_ONPLANE)) {
            if (currNode.isLeaf == 0) {
                return collideSphere(sphereCenter, sphereRadius, currNode.front);
            } else {
                return false;
            }

        } else if ((pointA == CP_FRONT) && (pointB == CP_BACK)) {
            // Crossing the plane from front to back
            if (currNode.back == -1) {
                // We are entering solid
                return true;
            }

            // The probe is split at the plane. The front part gets the distance from the centre to
            // the intersection as radius, the back part the distance from the intersection to the
            // probe end, and a hit in either counts as a collision.
            getIntersection(sphereCenter, sphereRadiusEnd, plane.pointOnPlane,
                    plane.normal, intersection, temp);
            // With isLeaf 0, front is a node and must be tested too. At a leaf node the front is
            // empty space, so only the back part matters.
            if (currNode.isLeaf == 0) {
                // We dont know if we are in an leaf
                JDVertex3D tempVertex1 = new JDVertex3D(
                        (intersection.x - sphereCenter.x),
                        (intersection.y - sphereCenter.y),
                        (intersection.z - sphereCenter.z));

                JDVertex3D tempVertex2 = new JDVertex3D(
                        (intersection.x - sphereRadiusEnd.x),
                        (intersection.y - sphereRadiusEnd.y),
                        (intersection.z - sphereRadiusEnd.z));

                if (!(collideSphere(sphereCenter, tempVertex1.getLength(),
                        currNode.front) || collideSphere(sphereRadiusEnd,
                        tempVertex2.getLength(), currNode.back))) {
                    return false;
                } else {
                    return true;
                }
            }

            JDVertex3D tempVertex3 = new JDVertex3D(
                    (intersection.x - sphereRadiusEnd.x),
                    (intersection.y - sphereRadiusEnd.y),
                    (intersection.z - sphereRadiusEnd.z));

            if (collideSphere(sphereRadiusEnd, tempVertex3.getLength(),
                    currNode.back)) {
                return true;
            } else {
                return false;
            }

        } else if ((pointA == CP_BACK) && (pointB == CP_FRONT)) {
            // Crossing the plane from back to front
            if (currNode.back == -1) {
                // We are entering solid
                return true;
            }

            getIntersection(sphereRadiusEnd, sphereCenter, plane.pointOnPlane,
                    plane.normal, intersection, temp);

            if (currNode.isLeaf == 0) {
                // We dont know if we are in an leaf
                JDVertex3D tempVertex1 = new JDVertex3D(
                        (intersection.x - sphereCenter.x),
                        (intersection.y - sphereCenter.y),
                        (intersection.z - sphereCenter.z));

                JDVertex3D tempVertex2 = new JDVertex3D(
                        (intersection.x - sphereRadiusEnd.x),
                        (intersection.y - sphereRadiusEnd.y),
                        (intersection.z - sphereRadiusEnd.z));

                if (!(collideSphere(sphereRadiusEnd, tempVertex2.getLength(),
                        currNode.front) || collideSphere(sphereCenter,
                        tempVertex1.getLength(), currNode.back))) {
                    return false;
                } else {
                    return true;
                }
            }

            JDVertex3D tempVertex3 = new JDVertex3D(
                    (intersection.x - sphereCenter.x),
                    (intersection.y - sphereCenter.y),
                    (intersection.z - sphereCenter.z));

            return collideSphere(sphereCenter, tempVertex3.getLength(),
                    currNode.back);
        } else if ((pointA == CP_FRONT) || (pointB == CP_FRONT)) {
            if (currNode.isLeaf == 0) {
                return collideSphere(sphereCenter, sphereRadius, currNode.front);
            } else {
                return false;
            }
        } else {
            // Wholly behind a node without a back child means solid space.
            if (currNode.back == -1) {
                return true;
            } else {
                return collideSphere(sphereCenter, sphereRadius, currNode.back);
            }
        }
    }


    /**
     * This method compresses an given PVS set.
     * 
     * @param visArray
     *            Pointer to array containing VisSet for a leaf
     * @param writePosition
     *            Position in PVS data structure
     * @return Number of bytes the compressed leaf uses
     */
    private int compressLeafSet(byte[] visArray, int writePosition) {
        int dest = writePosition;

        int dest_p = dest;
        // Run through the complete array and look for consecutive zeros.
        for (int j = 0; j < bytesPerSet; j++) {
            tempPVSData[dest_p++] = visArray[j]; // Adjust pointer to point
            // to the next element.

            if (visArray[j] == 0) { // If the current element is empty (=0)
                // A zero byte is followed by the length of its zero run, the zero itself counted.
                // The run is capped at 127 (0x7F) so the count stays positive as a signed byte.
                // Bytes 05 00 00 00 03 become 05 00 03 03.
                int rep = 1; // Initialise the repetition.
                j++; // Adjust array
                while (j < bytesPerSet) {
                    // Count the subsequent zeros
                    if ((visArray[j] != 0) || (rep == 0x7F)) {
                        break;
                    }
                    rep++;
                    j++;
                }
                // After the count is written, j steps back one, so the loop's increment lands on
                // the byte that ended the run.
                tempPVSData[dest_p++] = (byte) rep; // Write compressed
                // data directly to
                // array
                j--;
            }
        }
        // Each zero run costs two bytes and each nonzero byte one.
        return dest_p - dest; // Return the number of bytes we used to save
        // the compressed leaf data
    }


    /**
     * A simple helper function that fills all the arrays with the data
     * coming from vectors.
     */
    private void convertVectorToArray() {
        // Output and initialising a new Planearray
        level.planeArray = new BSPPlane[planeVector.size()];
        for (int i = 0; i < level.planeArray.length; i++) {
            level.planeArray[i] = new BSPPlane(planeVector.elementAt(i));
        }

        // Output and initialise a new Nodearray
        level.nodeArray = new BSPNode[nodeVector.size()];
        // The arrays copy the vectors in order, so node, leaf and plane indices carry over
        // unchanged.
        for (int i = 0; i < level.nodeArray.length; i++) {
            level.nodeArray[i] = new BSPNode(nodeVector.elementAt(i));
        }

        // Output and initialise a new Leafarray
        level.leafArray = new BSPLeaf[leafVector.size()];
        for (int i = 0; i < level.leafArray.length; i++) {
            level.leafArray[i] = new BSPLeaf(leafVector.elementAt(i));
        }

        // Output and initialise a new Polygonarray
        level.polygonArray = new BSPPolygon[polygonVector.size()];
        for (int i = 0; i < level.polygonArray.length; i++) {
            level.polygonArray[i] = new BSPPolygon(polygonVector.elementAt(i));
        }

        int i = 0;

        // Copy the texture names into the BSPfile structure
        level.textureNameArray = new String[levelLoader.getNumberOfTextures()];
        level.numberOfTextures = levelLoader.getNumberOfTextures();

        // Names fill the array in the loader's iteration order; the loader must not yield more
        // names than getNumberOfTextures.
        Iterator textureIterator = levelLoader.getTextureNames().iterator();
        while (textureIterator.hasNext()) {
            level.textureNameArray[i++] = (String) textureIterator.next();
        }

        // Output and initialise a new Portalarray
        level.portalArray = new BSPPortal[portalVector.size()];
        for (int p = 0; p < level.portalArray.length; p++) {
            level.portalArray[p] = new BSPPortal(portalVector.elementAt(p));
        }

        // Output and initialize a new lightarray
        level.lightArray = new BSPLight[entityLoader.getNumberOfLights()];
        JDLight[] lightList = entityLoader.getLights();
        for (int l = 0; l < level.lightArray.length; l++) {
            level.lightArray[l] = new BSPLight(lightList[l]);
            // inLeaf reads level.nodeArray and planeArray, which are converted above. A light on a
            // splitting plane or in solid space gets leaf -1.
            level.lightArray[l].leaf = inLeaf(lightList[l].position, 0);
        }

        // Output and initialize a new entitiesarray
        int entityIndex = 0;
        level.entitiesArray = new BSPObject[entityLoader
                .getNumberOfDisplayableEntities()];
        // Every displayable entity must be a BSPObject; any other type throws ClassCastException.
        Iterator entityIterator = entityLoader.getDisplayableEntities().iterator();
        while (entityIterator.hasNext()) {
            level.entitiesArray[entityIndex] = (BSPObject) entityIterator.next();
            entityIndex++;
        }

        // The work vectors are released. Later steps read only the level arrays; portalVector is
        // kept.
        planeVector = null;
        nodeVector = null;
        leafVector = null;
        polygonVector = null;
        pathVector = null;
    }


    /**
     * This method creates a copy of a portalpoints structure.
     * 
     * @param points
     *            The points to copy
     * @return A copy of the input structure.
     */
    private JDPortalPoints copyPortalPoints(JDPortalPoints points) {
        JDPortalPoints newPoints = new JDPortalPoints(points.numberOfVertices);

        // Copy the vertex list
        for (int i = 0; i < points.numberOfVertices; i++) {
            // Each vertex is copied, so clipping the copy leaves the original winding intact.
            newPoints.vertexList[i] = new JDVertex3D(points.vertexList[i]);
        }
        return newPoints;
    }


    /**
     * Creates a 16x16 lightmap for every polygon.
     */
    private void createLightmaps() {
        Logger.getLogger(JDCompiler.class.getName()+"createLightmaps");
        
        int lightMapNumber = 0;
        // One 768-byte map (16 * 16 * 3) per polygon, indexed like polygonArray.
        level.lightmapsArray = new byte[level.numberOfPolygons][];

        JDLight[] lightList = entityLoader.getLights();
        LOG.fine("lightList: "+lightList );

        JDLightMap[] lightMaps = new JDLightMap[level.numberOfPolygons];
        // The lumel and colour scratch arrays are reused for every polygon.
        JDVertex3D[][] lumel = new JDVertex3D[16][16];
        int[][][] lumelColor = new int[16][16][3];
        int[] lightMapPNGData = new int[16 * 16];

        JDVertex3D normal;
        float distance;
        JDVertex3D lightVector;
        int i, j, k;
        float intensity;

        int combinedRed;
        int combinedGreen;
        int combinedBlue;
        // This reads polygonArray, leafArray, pvsData and nodeArray, so it needs the PVS and
        // convertVectorToArray done first.
        for (int loop = 0; loop < level.numberOfPolygons; loop++) {
            LOG.fine(loop + ". Polygon");
            lightMaps[loop] = new JDLightMap();
            normal = level.polygonArray[loop].normal;
            // /////
            // COMPUTE THE LIGHTMAP UV'S
            // /////
            int flag = 0; // Determine which compenents to use

            // Make space for the uv's
            lightMaps[loop].lightMap_U = new float[level.polygonArray[loop].vertexList.length];
            lightMaps[loop].lightMap_V = new float[level.polygonArray[loop].vertexList.length];

            for (i = 0; i < level.polygonArray[loop].vertexList.length; i++) {
                // The polygon is projected onto the two axes other than the normal's dominant one;
                // on a tie the last branch (X and Y) is used. flag depends only on the normal, so
                // every vertex takes the same branch.
                if ((Math.abs(normal.x) > Math.abs(normal.y))
                        && (Math.abs(normal.x) > Math.abs(normal.z))) {
                    // Use Y and Z. X is the dominant axis
                    flag = 1;
                    lightMaps[loop].lightMap_U[i] = level.polygonArray[loop].vertexList[i].y;
                    lightMaps[loop].lightMap_V[i] = level.polygonArray[loop].vertexList[i].z;
                } else if ((Math.abs(normal.y) > Math.abs(normal.x))
                        && (Math.abs(normal.y) > Math.abs(normal.z))) {
                    // Use X and Z. Y is the dominant axis
                    flag = 2;
                    lightMaps[loop].lightMap_U[i] = level.polygonArray[loop].vertexList[i].x;
                    lightMaps[loop].lightMap_V[i] = level.polygonArray[loop].vertexList[i].z;
                } else {
                    // Use X and Y. Z is the dominant axis
                    flag = 3;
                    lightMaps[loop].lightMap_U[i] = level.polygonArray[loop].vertexList[i].x;
                    lightMaps[loop].lightMap_V[i] = level.polygonArray[loop].vertexList[i].y;
                }
            }

            float minU = lightMaps[loop].lightMap_U[0];
            float maxU = lightMaps[loop].lightMap_U[0];

            float minV = lightMaps[loop].lightMap_V[0];
            float maxV = lightMaps[loop].lightMap_V[0];
            for (i = 0; i < level.polygonArray[loop].vertexList.length; i++) {
                if (lightMaps[loop].lightMap_U[i] < minU) {
                    minU = lightMaps[loop].lightMap_U[i];
                }
                if (lightMaps[loop].lightMap_V[i] < minV) {
                    minV = lightMaps[loop].lightMap_V[i];
                }

                if (lightMaps[loop].lightMap_U[i] > maxU) {
                    maxU = lightMaps[loop].lightMap_U[i];
                }
                if (lightMaps[loop].lightMap_V[i] > maxV) {
                    maxV = lightMaps[loop].lightMap_V[i];
                }
            }

            // Calculate the uv delta
            float uvDeltaU = maxU - minU;
            float uvDeltaV = maxV - minV;

            // Normalise
            for (i = 0; i < level.polygonArray[loop].vertexList.length; i++) {
                // After shifting by the minimum and dividing by the extent, U and V run from 0 to
                // 1 across the polygon.
                lightMaps[loop].lightMap_U[i] -= minU;
                lightMaps[loop].lightMap_V[i] -= minV;
                lightMaps[loop].lightMap_U[i] /= uvDeltaU;
                lightMaps[loop].lightMap_V[i] /= uvDeltaV;
            }

            // distance is D in n·p + D = 0, taken from the first vertex. The cases below solve
            // that equation for the dominant coordinate at the corners (minU,minV), (maxU,minV)
            // and (minU,maxV). Normal (0,0,1) with a vertex at z = 5 gives D = -5 and Z = 5 for
            // every corner.
            distance = -(normal.x
                    * level.polygonArray[loop].vertexList[0].x
                    + normal.y * level.polygonArray[loop].vertexList[0].y + normal.z
                    * level.polygonArray[loop].vertexList[0].z);

            JDVertex3D vector1 = null;
            JDVertex3D vector2 = null;
            JDVertex3D UVVector = null;

            // Solve the plane equation for the polygon
            float X, Y, Z;
            switch (flag) {
            case 1:
                // Solve for X
                X = -((normal.y * minU) + (normal.z * minV) + distance) / normal.x;
                UVVector = new JDVertex3D(X, minU, minV);

                X = -((normal.y * maxU) + (normal.z * minV) + distance) / normal.x;
                vector1 = new JDVertex3D(X, maxU, minV);

                X = -((normal.y * minU) + (normal.z * maxV) + distance) / normal.x;
                vector2 = new JDVertex3D(X, minU, maxV);
                break;
            case 2:
                // Solve for Y
                Y = -((normal.x * minU) + (normal.z * minV) + distance) / normal.y;
                UVVector = new JDVertex3D(minU, Y, minV);

                Y = -((normal.x * maxU) + (normal.z * minV) + distance) / normal.y;
                vector1 = new JDVertex3D(maxU, Y, minV);

                Y = -((normal.x * minU) + (normal.z * maxV) + distance) / normal.y;
                vector2 = new JDVertex3D(minU, Y, maxV);
                break;
            case 3:
                // Solve for Z
                Z = -((normal.x * minU) + (normal.y * minV) + distance) / normal.z;
                UVVector = new JDVertex3D(minU, minV, Z);

                Z = -((normal.x * maxU) + (normal.y * minV) + distance) / normal.z;
                vector1 = new JDVertex3D(maxU, minV, Z);

                Z = -((normal.x * minU) + (normal.y * maxV) + distance) / normal.z;
                vector2 = new JDVertex3D(minU, maxV, Z);
                break;
            }

            // edge1 spans U and edge2 spans V; both start at the (minU, minV) corner in 3D.
            JDVertex3D edge1 = new JDVertex3D((vector1.x - UVVector.x),
                    (vector1.y - UVVector.y), (vector1.z - UVVector.z));
            JDVertex3D edge2 = new JDVertex3D((vector2.x - UVVector.x),
                    (vector2.y - UVVector.y), (vector2.z - UVVector.z));

            // Create the lightmap for this polygon
            // Calculate the position of each lumel in 3D space
            for (int iX = 0; iX < 16; iX++) {
                for (int iY = 0; iY < 16; iY++) {
                    // Lumels sit at i/16, from 0 to 15/16, so the far edges at 16/16 get no
                    // sample. iX = 8 lies halfway along edge1.
                    float uFactor = (float) iX / 16.0f;
                    float vFactor = (float) iY / 16.0f;

                    // Factor the edges by the u,v coordinates
                    JDVertex3D newEdge1 = new JDVertex3D((edge1.x * uFactor),
                            (edge1.y * uFactor), (edge1.z * uFactor));

                    JDVertex3D newEdge2 = new JDVertex3D((edge2.x * vFactor),
                            (edge2.y * vFactor), (edge2.z * vFactor));

                    // Position of the lumel in 3D
                    lumel[iX][iY] = new JDVertex3D((UVVector.x + newEdge1.x + newEdge2.x),
                            (UVVector.y + newEdge1.y + newEdge2.y),
                            (UVVector.z + newEdge1.z + newEdge2.z));

                    // Relate the light to each lumel in the lightmap
                    combinedRed = 0;
                    combinedGreen = 0;
                    combinedBlue = 0;
                    for (i = 0; i < lightList.length; i++) {
                        // Only lights on the side the polygon's normal points to contribute.
                        if (classifyPoint(lightList[i].position,
                                level.polygonArray[loop].vertexList[0],
                                level.polygonArray[loop].normal) == 1) {
                            lightVector = new JDVertex3D(
                                    (lightList[i].position.x - lumel[iX][iY].x),
                                    (lightList[i].position.y - lumel[iX][iY].y),
                                    (lightList[i].position.z - lumel[iX][iY].z));
                            float lightDistance = lightVector.getLength();
                            lightVector.normalize();

                            // Now determine if we are in a leaf that
                            // is lit
                            boolean litPolygon = false;
                            int leafOfPolygon = 0;

                            // Determine the leaf that this polygon is
                            // in.
                            while (leafOfPolygon < (level.numberOfLeafs)) {
                                // Leafs own consecutive polygon ranges in leaf order, so the first
                                // leaf whose endPolygon exceeds the polygon index holds it. With
                                // leaf ends 4, 9 and 15, polygon 6 is in leaf 1.
                                if (loop < (level.leafArray[leafOfPolygon].endPolygon)) {
                                    break;
                                } else {
                                    leafOfPolygon++;
                                }
                            }

                            // Check the PVS of the leaf of this
                            // lightsource

                            int leafOfLight = inLeaf(lightList[i].position, 0);
                            // A light that is on a splitting plane or in solid space gets -1 from
                            // inLeaf and adds nothing.
                            if (leafOfLight != -1) {
                                int pvsPointer = level.leafArray[leafOfLight].pvsIndex;

                                int currentLeaf = 0;

                                while (currentLeaf < level.numberOfLeafs) {
                                    // This decodes compressLeafSet's format. A nonzero byte holds
                                    // 8 leaf bits, lowest bit first. A zero byte is followed by a
                                    // count of zero bytes, each standing for 8 leafs.
                                    if (level.pvsData[pvsPointer] != 0) {
                                        for (j = 0; j < 8; j++) {
                                            byte mask = (byte) ((1) << j);
                                            int pvs = pvsPointer;
                                            if ((level.pvsData[pvs] & mask) != 0) {
                                                if (currentLeaf == leafOfPolygon) {
                                                    litPolygon = true;
                                                }
                                            }
                                            currentLeaf++;
                                        }
                                        pvsPointer++;
                                    } else {
                                        // Encountered a zero:
                                        // skip the compressed leafs.
                                        pvsPointer++;
                                        // A count of 3 skips 24 leafs.
                                        currentLeaf += (level.pvsData[pvsPointer]) * 8;
                                        pvsPointer++;
                                    }
                                }

                                // The PVS only says the leaf may be visible. The light still needs
                                // a clear line to at least one polygon vertex.
                                if (litPolygon) {
                                    litPolygon = false;
                                    // The leaf is visible from the
                                    // current light
                                    // Now trace if we can see one
                                    // point
                                    for (k = 0; k < level.polygonArray[loop].numberOfVertices; k++) {
                                        if (lineOfSightBSP(
                                                lightList[i].position,
                                                level.polygonArray[loop].vertexList[k],
                                                0)) {
                                            litPolygon = true;
                                            break;
                                        }
                                    }
                                }

                                // We can't light the polygon if
                                // the distance of the
                                // light is greater than the
                                // radius of the light
                                if (lightDistance > lightList[i].radius) {
                                    // The distance is measured to this lumel, not to the polygon.
                                    litPolygon = false;
                                }

                                if (litPolygon) {
                                    // The polygon can be lit
                                    intensity = lightList[i].brightness
                                            / (lightDistance * 4);
                                    // intensity = brightness / (4 * distance). Brightness 100 at
                                    // distance 5 gives 5, so red 255 adds 1275 before the clamp
                                    // below.
                                    combinedRed += (int) (lightList[i].red * intensity);
                                    combinedGreen += (int) (lightList[i].green * intensity);
                                    combinedBlue += (int) (lightList[i].blue * intensity);
                                }
                            }
                        }
                    }

                    // Each channel is clamped to 255 only after all lights are summed.
                    if (combinedRed > 255) {
                        combinedRed = 255;
                    }
                    if (combinedGreen > 255) {
                        combinedGreen = 255;
                    }
                    if (combinedBlue > 255) {
                        combinedBlue = 255;
                    }

                    lumelColor[iX][iY][0] = combinedRed;
                    lumelColor[iX][iY][1] = combinedGreen;
                    lumelColor[iX][iY][2] = combinedBlue;
                }
            }

            // Allocate the lightmap data if not yet present
            if (level.lightmapsArray[loop] == null) {
                // initiliase the lightmapdata for the current polygon
                level.lightmapsArray[loop] = new byte[768];
            }

            lightMapPNGData = new int[16 * 16];

            // Fill the lightmap with the real lightdata
            for (int y = 0; y < 16; y++) {
                // The data is row-major RGB, 48 bytes per row: lumel x = 2, y = 1 starts at 48 + 6
                // = 54. Values above 127 are stored as negative bytes with the same bits.
                for (int x = 0; x < 16; x++) {
                    // R
                    level.lightmapsArray[loop][(y
                            * 16 * 3)
                            + (x * 3) + 0] += (byte) (lumelColor[x][y][0]);

                    // G
                    level.lightmapsArray[loop][(y
                            * 16 * 3)
                            + (x * 3) + 1] += (byte) (lumelColor[x][y][1]);

                    // B
                    level.lightmapsArray[loop][(y
                            * 16 * 3)
                            + (x * 3) + 2] += (byte) (lumelColor[x][y][2]);

                    // ARGB pixel
                    int r = lumelColor[x][y][0];
                    int g = lumelColor[x][y][1];
                    int b = lumelColor[x][y][2];
                    int a = 0xFF;
                    // Packs ARGB: r = 255, g = 128, b = 0 gives 0xFFFF8000.
                    lightMapPNGData[y * 16 + x] = (a << 24)
                            | (r << 16) | (g << 8) | (b << 0);
                }
            }

            // lightMapNumber advances once per polygon, so it equals the polygon index.
            level.polygonArray[loop].setLightMap(lightMaps[loop].lightMap_U,
                    lightMaps[loop].lightMap_V, lightMapNumber);
            lightMapNumber++;

             LOG.fine("*****************");
        }
    }


    /**
     * Free all used memory that has been initialized for portalpoints
     * structures
     */
    private void freePortalPoints(JDPortalPoints points) {
        // Only the vertex list is cleared and the caller's reference stays. Windings marked
        // dontDelete are left untouched.
        if (!points.dontDelete) {
            points.vertexList = null;
            points = null;
        }
    }


    /**
     * This routine intersects the given line segment with the given plane and
     * returns the point of intersection and the percentage along the segment.
     * 
     * @param lineStartSegment
     *            The first endpoint
     *            of the line segment.
     * @param lineEndSegment
     *            The second
     *            endpoint of the line segment.
     * @param vertex
     *            An arbitrary point on the
     *            plane.
     * @param normal
     *            The planes normal.
     * @param intersection
     *            The resulting point of intersection.
     * @param percentage
     *            The resulting percentage along the segment
     * @return "true" if the intersection is on the line segment
     * 
     */
    private boolean getIntersection(JDVertex3D lineStartSegment,
            JDVertex3D lineEndSegment, JDVertex3D vertex, JDVertex3D normal,
            JDVertex3D intersection, JDPercentage percentage) {
        JDVertex3D direction = new JDVertex3D();
        JDVertex3D L1 = new JDVertex3D();

        // Calculate Vector AB
        direction.x = lineEndSegment.x - lineStartSegment.x;
        direction.y = lineEndSegment.y - lineStartSegment.y;
        direction.z = lineEndSegment.z - lineStartSegment.z;

        // denominator = n . AB
        float lineLength = direction.x * normal.x + direction.y * normal.y
                + direction.z * normal.z;
        // When the segment is parallel to the plane (|n · AB| < EPSILON), false is returned and
        // neither output is written.
        if (Math.abs(lineLength) < EPSILON) {
            return false;
        }

        // Calculate V - A
        L1.x = vertex.x - lineStartSegment.x;
        L1.y = vertex.y - lineStartSegment.y;
        L1.z = vertex.z - lineStartSegment.z;

        // nominator = n . (V - A)
        float distanceFromPlane = L1.x * normal.x + L1.y * normal.y + L1.z
                * normal.z;

        // t = n·(V - A) / n·(B - A). A = (0,0,0), B = (0,10,0) and the plane y = 4 with normal
        // (0,1,0) give t = 0.4 and point (0,4,0). percentage is written even when t falls outside
        // 0 to 1; intersection is written only when true is returned.
        percentage.percentage = distanceFromPlane / lineLength;

        // See if the line has the right direction
        if (percentage.percentage < 0) {
            return false;
        }

        // Compare percentage with line length (must be less than 1)
        if (percentage.percentage > 1) {
            return false;
        }

        intersection.x = lineStartSegment.x + direction.x
                * percentage.percentage;
        intersection.y = lineStartSegment.y + direction.y
                * percentage.percentage;
        intersection.z = lineStartSegment.z + direction.z
                * percentage.percentage;

        return true;
    }


    /**
     * This routine intersects the given line segment with the given plane and
     * returns the point of intersection and the percentage along the segment.
     * 
     * @param lineStartSegment
     *            The first endpoint of
     *            the line segment.
     * @param lineEndSegment
     *            The second endpoint of
     *            the line segment.
     * @param vertex
     *            An arbitrary point on the
     *            plane.
     * @param normal
     *            The planes normal.
     * @param intersection
     *            The point of intersection of
     *            the line segment with the plane.
     * @param percentage
     * @return Depending of the intersection, "true" if the intersection is on the
     *         line segment else "false" if it´s outside.
     * 
     */
    private boolean getIntersection(JDVertex3D lineStartSegment,
            JDVertex3D lineEndSegment, JDVertex3D vertex, JDVertex3D normal,
            JDVertex3D intersection, BSPPercentage percentage) {
        JDVertex3D L1 = new JDVertex3D();
        JDVertex3D direction = JDVertex3D.sub(lineEndSegment, lineStartSegment);

        // denominator = n . AB
        float lineLength = direction.x * normal.x + direction.y * normal.y
                + direction.z * normal.z;
        // Same rules and numbers as the JDPercentage version above.
        if (Math.abs(lineLength) < EPSILON) {
            return false;
        }

        // Calculate V - A
        L1.x = vertex.x - lineStartSegment.x;
        L1.y = vertex.y - lineStartSegment.y;
        L1.z = vertex.z - lineStartSegment.z;

        // nominator = n . (V - A)
        float distanceFromPlane = L1.x * normal.x + L1.y * normal.y + L1.z
                * normal.z;

        percentage.percentage = distanceFromPlane / lineLength;

        // See if the line has the right direction
        if (percentage.percentage < 0) {
            return false;
        }

        // Compare percentage with line length (must be less than 1)
        if (percentage.percentage > 1) {
            return false;
        }

        intersection.x = lineStartSegment.x + direction.x
                * percentage.percentage;
        intersection.y = lineStartSegment.y + direction.y
                * percentage.percentage;
        intersection.z = lineStartSegment.z + direction.z
                * percentage.percentage;

        return true;
    }


    /**
     * This function returns the next unprocessed portal with the smallest
     * possible visibility set (PVS)
     */
    private int getNextPortal() {
        int p = -1;
        int min = 999999;

        for (int i = 0; i < (numberOfPortals * 2); i++) {
            // Picks the smallest numPossible among unprocessed portals; on ties the lowest index
            // wins. Counts must stay below 999999 to be picked.
            if ((portalDupArray[i].numPossible < min)
                    && (portalDupArray[i].status == PS_NOTPROCESSED)) {
                min = portalDupArray[i].numPossible;
                p = i;
            }
        }
        // PROCESSING keeps the portal out of later picks. Once every portal is processed -1 is
        // returned, which ends the loop in calculatePortalVis.
        if (p > -1) { // mark the selected portal as being processed
            portalDupArray[p].status = PS_PROCESSING;
        }
        return p;
    }


    /**
     * This method measures the boundaries of a portal.
     * 
     * @param min
     *            minimum point of the boundary.
     * @param max
     *            maximum point of the boundary.
     */
    private void getPortalBounds(JDPortal portal, JDVertex3D min, JDVertex3D max) {
        // The bounds start inverted at ±99999, so coordinates must lie inside that range.
        float maxX = -99999.0f;
        float minX = 99999.0f;
        float maxY = -99999.0f;
        float minY = 99999.0f;
        float maxZ = -99999.0f;
        float minZ = 99999.0f;

        for (int i = 0; i < portal.numberOfVertices; i++) {
            if (portal.vertexList[i].x > maxX) {
                maxX = portal.vertexList[i].x;
            }
            if (portal.vertexList[i].y > maxY) {
                maxY = portal.vertexList[i].y;
            }
            if (portal.vertexList[i].z > maxZ) {
                maxZ = portal.vertexList[i].z;
            }

            if (portal.vertexList[i].x < minX) {
                minX = portal.vertexList[i].x;
            }
            if (portal.vertexList[i].y < minY) {
                minY = portal.vertexList[i].y;
            }
            if (portal.vertexList[i].z < minZ) {
                minZ = portal.vertexList[i].z;
            }
        }

        min.x = minX;
        min.y = minY;
        min.z = minZ;

        max.x = maxX;
        max.y = maxY;
        max.z = maxZ;
    }


    /**
     * This method determinates if a bit is set or not.
     * 
     * @param visArray
     *            bit array
     * @param destLeaf
     *            position of the desired bit
     * @return Returns "true" if bit is set else "false"
     */
    private boolean getPVSBit(byte[] visArray, int destLeaf) {
        // Leaf 11 is bit 3 of byte 1, mask 0x08.
        if ((visArray[destLeaf >> 3] & (1 << (destLeaf & 7))) != 0) {
            return true;
        }
        return false;
    }


    /**
     * Marks floor polygons and counts the floors of every leaf.
     */
    private void identifyFloor() {
        // This routine runs through all polygons and set corresponding flags
        // Property values will then be copied into leafs

        JDVertex3D downVector = new JDVertex3D(0, -1, 0);

        // First, identify possible floors
        for (int i = 0; i < level.numberOfPolygons; i++) {
            // The dot product with (0,-1,0) is -normal.y, so any polygon facing even slightly
            // upward counts as floor, and vertical walls do not.
            if (JDVertex3D.dot(downVector, level.polygonArray[i].normal) < 0.0f) {
                // Polygon is floor - check if it is flat floor
                level.polygonArray[i].isFloor = true;
                boolean flatFloor = true;
                float floorHeight = level.polygonArray[i].vertexList[0].y;
                for (int j = 0; j < level.polygonArray[i].numberOfVertices; j++) {
                    // Flat means every vertex height is exactly equal, compared as floats with no
                    // tolerance.
                    if (floorHeight != level.polygonArray[i].vertexList[j].y) {
                        flatFloor = false;
                    }
                }
                level.polygonArray[i].isFlatFloor = flatFloor;
            } else {
                level.polygonArray[i].isFloor = false;
            }
        }
        // Now copy the information into the corresponding leafs
        for (int i = 0; i < level.numberOfLeafs; i++) {
            int floorCounter = 0;
            // endPolygon is exclusive.
            for (int j = level.leafArray[i].startPolygon; j < level.leafArray[i].endPolygon; j++) {
                if (level.polygonArray[j].isFloor) {
                    floorCounter++;
                }
            }
            level.leafArray[i].numberOfFloors = floorCounter;
        }
    }


    /**
     * This is the initialisation process which loads all the polygons and calls
     * the BSP, portal and PVS calculations
     */
    private boolean initPolygons(File levelFile) {
        LOG.fine("initPolygons");
        LOG.fine("levelFile: "+levelFile);
        // Every call starts a new JDLevel, which holds all counters and arrays of this compile.
        level = new JDLevel();

        reserveInitialMemoryForArrays();

        // Load the polygons of the level
        polygonList = levelLoader.loadLevel(levelFile);
        if (polygonList == null) {
            LOG.severe("No level could be loaded from the mapfile.");
            return false;
        } else {
            LOG.info("The level was loaded succesfully.");

            int numberOfLoadedPolygons = 0;
            JDPolygon tempPolygonList = polygonList;
            while (tempPolygonList != null) {
                numberOfLoadedPolygons++;
                tempPolygonList = tempPolygonList.next;
            }

            LOG.info("Number of polygons loaded (" + numberOfLoadedPolygons + " polygons)");

            // Polygonlist initialized, now build BSP Tree
            // The first created node is just a normal node.
            buildBspTree(0, polygonList);
            // numberOfNodes is the highest node index and numberOfLeafs is a count.
            LOG.info("Solid Leaf Tree build (" + level.numberOfNodes + " nodes with " + level.numberOfLeafs
                            + " leaves)");

            // Now calculate the portals for the entire dungeon
            buildPortals();
            LOG.info("Portals build (" + numberOfPortals + " portals)");

            // Now calculate the entire PVS (Potential Visibility Set) of the
            // dungeon
            calculatePVS();
            LOG.info("PVS calculated and compressed (" + level.pvsCompressedSize + " bytes)");
            // The level cube is computed last here; calculatePathMap needs it later.
            calculateLevelcube();
            LOG.info("Levelcube calculated ([" + level.levelCube.boxMin.x + " / "
                            + level.levelCube.boxMin.y + " / " + level.levelCube.boxMin.z + "] ["
                            + level.levelCube.boxMax.x + " / " + level.levelCube.boxMax.y + " / "
                            + level.levelCube.boxMax.z + "])");


            return true;
        }
    }


    /**
     * This function determines the potential visibility of each portal. For
     * each source portal it runs through all the target portals and determines
     * if the target portal can be seen from the source portal.
     */
    private void initialPortalVis() {
        int targetIndex;
        for (int sourceIndex = 0; sourceIndex < (numberOfPortals * 2); sourceIndex++) {
            // Allocate potential vis bits
            portalDupArray[sourceIndex].possibleVisBits = new byte[bytesPerSet];
            int possibleVisibleCount = 0;

            // Reset the portal visibility flags
            for (int i = 0; i < (numberOfPortals * 2); i++) {
                // The portalVis marks belong to one source and are reset for each one. Its 5000
                // entries limit numberOfPortals * 2 to 5000.
                portalVis[i] = 0;
            }
            for (targetIndex = 0; targetIndex < (numberOfPortals * 2); targetIndex++) {
                if (targetIndex == sourceIndex) {
                    continue;
                }

                // if the target portal has no point in front of the plane
                // of the source portal
                // don't bother checking to see if it's visible
                JDPortalPoints pp = portalDupArray[targetIndex].points;
                int i;
                // The target must have a vertex in front of the source plane, the side the source
                // looks into.
                for (i = 0; i < pp.numberOfVertices; i++) {
                    if (classifyPoint(pp.vertexList[i],
                            portalDupArray[sourceIndex].plane) == CP_FRONT) {
                        break;
                    }
                }

                if (i == pp.numberOfVertices) {
                    continue;
                }

                // Determine if the source portal has a point
                // behind the target portal...

                pp = portalDupArray[sourceIndex].points;
                // The source must have a vertex behind the target plane; otherwise no line through
                // both portals leads on past the target.
                for (i = 0; i < pp.numberOfVertices; i++) {
                    if (classifyPoint(pp.vertexList[i],
                            portalDupArray[targetIndex].plane) == CP_BACK) {
                        break;
                    }
                }
                if (i == pp.numberOfVertices) {
                    continue;
                }

                // The target portal may be visible through the portal

                portalVis[targetIndex] = 1;
                possibleVisibleCount++;
            }
            // Flood through the possibly visible portals and count the
            // reached leafs
            leafVisibleCount = 0;
            // The flood starts at the source's neighbour and follows only the marked portals. The
            // leaf count becomes numPossible, the sort key of getNextPortal.
            portalFlood(portalDupArray[sourceIndex], portalDupArray[sourceIndex].neighbourLeaf);
            portalDupArray[sourceIndex].numPossible = leafVisibleCount;
        }

    }


    /**
     * This method tests if there is an unobstructed direct line of sight from
     * A to B.
     * 
     * @param start
     *            starting JDVertex3D of the line.
     * @param end
     *            ending JDVertex3D of the line.
     * @param node
     *            The BSP-node (index) which is to recurse.
     * @return "true" if there is a clear line of sight to be determined else
     *         "false"
     */
    public boolean lineOfSightBSP(JDVertex3D start, JDVertex3D end, int node) {
        BSPPlane plane;
        int pointA, pointB;
        BSPPercentage percentage = new BSPPercentage();
        JDVertex3D intersection = new JDVertex3D();

        BSPNode currentNode = level.nodeArray[node];
        plane = level.planeArray[currentNode.plane];

        pointA = classifyPoint(start, plane);
        pointB = classifyPoint(end, plane);

        // The result is true only when the segment stays in leaf space. With both ends on the
        // plane the front side is followed.
        if ((pointA == CP_ONPLANE) && (pointB == CP_ONPLANE)) {
            // Both points on the plane
            if (currentNode.isLeaf == 0) {
                // Handle nodes
                return lineOfSightBSP(start, end, currentNode.front);
            } else {
                // Handle leafs
                return true;
            }

        } else if ((pointA == CP_FRONT) && (pointB == CP_BACK)) {
            // Crossing the plane from front to back
            if (currentNode.back == -1) {
                // We are entering solid ... no line of sight
                return false;
            }

            // The segment is cut at the plane and each half is tested in its own subtree; which
            // end a half starts from does not matter.
            getIntersection(start, end, plane.pointOnPlane, plane.normal,
                    intersection, percentage);
            // At a leaf node the front half lies in an empty leaf, so only the back half needs
            // testing.
            if (currentNode.isLeaf == 0) {
                // Both points are in different leafs
                if (lineOfSightBSP(start, intersection, currentNode.front)) {
                    if (lineOfSightBSP(end, intersection, currentNode.back)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                // The end point is on the leaf beeing cut by the line
                if (lineOfSightBSP(end, intersection, currentNode.back)) {
                    return true;
                } else {
                    return false;
                }
            }

        } else if ((pointA == CP_BACK) && (pointB == CP_FRONT)) {
            // Crossing the plane from back to front
            if (currentNode.back == -1) {
                // We are entering solid ... no line of sight
                return false;
            }

            getIntersection(start, end, plane.pointOnPlane, plane.normal,
                    intersection, percentage);
            if (currentNode.isLeaf == 0) {
                // Both points are in different leafs
                if (lineOfSightBSP(end, intersection, currentNode.front)) {
                    if (lineOfSightBSP(start, intersection, currentNode.back)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                // The start point is on the leaf beeing cut by the line
                if (lineOfSightBSP(start, intersection, currentNode.back)) {
                    return true;
                } else {
                    return false;
                }
            }
        } else if ((pointA == CP_FRONT) || (pointB == CP_FRONT)) {
            // At least on point lies in front
            if (currentNode.isLeaf == 0) {
                return lineOfSightBSP(start, end, currentNode.front);
            } else {
                return true;
            }
        } else {
            // No point lies in front of the plane
            if (currentNode.back == -1) {
                // Behind a node without a back child is solid, so there is no line of sight.
                return false;
            } else {
                return lineOfSightBSP(start, end, currentNode.back);
            }
        }
    }


    /**
     * This method writes the compressed PVS data of all leafs to the level.
     */
    private void leafPVSWrite() {
        byte[] leafPVS = new byte[bytesPerSet];
        int pvsMasterWritePointer = 0;

        // Finally write out the compressed settings to the level
        for (int i = 0; i < level.numberOfLeafs; i++) {
            for (int j = 0; j < leafPVS.length; j++) {
                leafPVS[j] = 0;
            }
            // pvsIndex is this leaf's offset in the compressed data. convertVectorToArray copies
            // leafVector afterwards, so the PVS has to be written before that.
            leafVector.elementAt(i).pvsIndex = pvsMasterWritePointer;
            // Make it visible to itself !
            setPVSBit(leafPVS, i);

            // Run through all of the portals and add the visibility set of every portal to leaf
            for (int p = 0; p < leafVector.elementAt(i).numberOfPortals; p++) {
                // At this point portalIndexList holds portalDupArray indices, as rebuilt in
                // calculateDuplicatePortals. Each entry is an outgoing portal, and its actual set
                // is ORed in.
                for (int j = 0; j < bytesPerSet; j++) {
                    leafPVS[j] |= portalDupArray[leafVector.elementAt(i).portalIndexList[p]].actualVisBits[j];
                }
            }
            pvsMasterWritePointer += compressLeafSet(leafPVS,pvsMasterWritePointer);
        }

        // Release the memory
        leafPVS = null;

        // Save the compressed leaf data
        level.pvsCompressedSize = pvsMasterWritePointer;
        // Only pvsCompressedSize bytes are copied; the extra last byte stays zero.
        level.pvsData = new byte[level.pvsCompressedSize + 1];
        System.arraycopy(tempPVSData, 0, level.pvsData, 0,
                level.pvsCompressedSize);
        tempPVSData = null;


        return;
    }


    /**
     * This method evaluates the visible leafs/portals from a given portal.
     */
    private void portalFlood(JDPVSPortal sourcePortal, int leaf) {
        int i;

        // The leaf bit also serves as the visited mark, so loops between leafs end. Recursion can
        // go as deep as the number of leafs.
        if (getPVSBit(sourcePortal.possibleVisBits, leaf)) {
            return;
        }

        setPVSBit(sourcePortal.possibleVisBits, leaf);
        leafVisibleCount++;

        for (i = 0; i < leafVector.elementAt(leaf).numberOfPortals; i++) {
            if (portalVis[leafVector.elementAt(leaf).portalIndexList[i]] != 0) {
                portalFlood(sourcePortal, portalDupArray[leafVector.elementAt(
                        leaf).portalIndexList[i]].neighbourLeaf);
            }
        }
    }


    /**
     * This is a support method of CalculatePVS.
     * 
     * @param leafNumber 
     * @param sourcePortal 
     * @param prevData 
     */
    private void recursePVS(int leafNumber, JDPVSPortal sourcePortal,
            JDPVSRecurseData prevData) {
        JDPVSRecurseData data = new JDPVSRecurseData();
        JDPlane reverseGenPlane = new JDPlane();

        JDLeaf leaf = leafVector.elementAt(leafNumber);

        setPVSBit(sourcePortal.actualVisBits, leafNumber);
        // data is shared by every child call made in this loop. Each child returns before the next
        // iteration overwrites visBits, targetPlane, sourcePoints and targetPoints.
        data.visBits = new byte[bytesPerSet];

        // Test the portals
        byte[] possible = data.visBits;
        byte[] vis = sourcePortal.actualVisBits;

        // Run through all portals and determine visibility set
        for (int i = 0; i < leaf.numberOfPortals; i++) {
            JDPVSPortal generatorPortal = portalDupArray[leaf.portalIndexList[i]];

            if (!getPVSBit(prevData.visBits, generatorPortal.neighbourLeaf)) {
                continue;
            }

            // Determine if each new portal rules out other portals that were visible from earlier portals

            byte[] test;
            // A generator portal that is already processed supplies its actual set instead of its
            // possible set. This is why getNextPortal finishes portals with small sets first:
            // later recursions get narrower.
            if (generatorPortal.status == PS_PROCESSED) {
                test = generatorPortal.actualVisBits;
            } else {
                test = generatorPortal.possibleVisBits;
            }

            // Determine if the portal can see more potential.
            // If not then stop recursion
            boolean more = false;
            // possible becomes prev AND test. Recursion goes on only if this holds a leaf the
            // source has not yet marked. Example: prev 0x0F and test 0x3C give 0x0C; with vis
            // 0x04, bit 0x08 is new, so more is true.
            for (int j = 0; j < bytesPerSet; j++) {
                // Build the subset of the previous portals mightsee and all possible
                possible[j] = (byte) (prevData.visBits[j] & test[j]);
                if ((possible[j] & ~vis[j]) != 0) {
                    more = true;
                }
            }
            if (!more) {
                // Ignore this portal
                continue;
            }

            data.targetPlane = generatorPortal.plane;

            // Portal should not try to see back throuth the same plane !
            // If the generator's plane is on the same plane,ignore it !
            reverseGenPlane.normal.x = -generatorPortal.plane.normal.x;
            reverseGenPlane.normal.y = -generatorPortal.plane.normal.y;
            reverseGenPlane.normal.z = -generatorPortal.plane.normal.z;
            reverseGenPlane.pointOnPlane = generatorPortal.plane.pointOnPlane;

            // A generator whose plane is the reverse of the previous target plane, within EPSILON
            // per component, would look back through the plane just crossed, so it is skipped
            // before any clipping.
            if ((Math.abs(prevData.targetPlane.normal.x
                    - reverseGenPlane.normal.x) < EPSILON)
                    && (Math.abs(prevData.targetPlane.normal.y
                            - reverseGenPlane.normal.y) < EPSILON)
                    && (Math.abs(prevData.targetPlane.normal.z
                            - reverseGenPlane.normal.z) < EPSILON)) {
                continue;
            }

            // Clip the portal to the separating plane and source plane.

            // clip the portal to the source and reduce the PVS cone
            JDPortalPoints generatorPoints = clipPortalPoints(
                    generatorPortal.points, sourcePortal.plane, false);
            if (generatorPoints == null) {
                continue;
            }

            // if there is no previous separating plane.
            if (prevData.targetPoints == null) {
                // Without a previous target winding there is nothing to build separating planes
                // from, so the generator is taken as clipped and recursion continues at once.
                data.sourcePoints = prevData.sourcePoints;
                data.targetPoints = generatorPoints;
                recursePVS(generatorPortal.neighbourLeaf, sourcePortal, data);
                freePortalPoints(generatorPoints);
                continue;
            }

            // Clip the dest portal to the separating plane
            // If there is not piece of it behind the separating plane
            // then it can't see anything new to recurse.
            generatorPoints = clipPortalPoints(generatorPoints,
                    prevData.targetPlane, false);
            if (generatorPoints == null) {
                continue;
            }

            // Clip the previous mightsee cone to the portal plane and if
            // there is anything left
            // then recurse through this portal and reduce the cone
            JDPortalPoints sourcePoints = copyPortalPoints(prevData.sourcePoints);
            sourcePoints = clipPortalPoints(sourcePoints, reverseGenPlane,
                    false);

            // No part of the previous cone is touching the new portal
            // There for the new portal cannot see anything new
            if (sourcePoints == null) {
                freePortalPoints(generatorPoints);
                continue;
            }

            // Test for any possible visibility between the two portals
            // All the points of both *have* to be on the front of the subsequently
            // tested planes.
            if (clipTests > 0) {
                // Each enabled test clips one winding against the separating planes of the other
                // two. With clipTests = 3 the first three blocks run and the fourth is skipped.
                generatorPoints = clipToAnitPenumbra(sourcePoints,
                        prevData.targetPoints, generatorPoints, false);
                if (generatorPoints == null) {
                    freePortalPoints(sourcePoints);
                    continue;
                }
            }

            if (clipTests > 1) {
                generatorPoints = clipToAnitPenumbra(prevData.targetPoints,
                        sourcePoints, generatorPoints, true);
                if (generatorPoints == null) {
                    freePortalPoints(sourcePoints);
                    continue;
                }
            }

            if (clipTests > 2) {
                sourcePoints = clipToAnitPenumbra(generatorPoints,
                        prevData.targetPoints, sourcePoints, false);
                if (sourcePoints == null) {
                    freePortalPoints(generatorPoints);
                    continue;
                }
            }

            if (clipTests > 3) {
                sourcePoints = clipToAnitPenumbra(prevData.targetPoints,
                        generatorPoints, sourcePoints, true);
                if (sourcePoints == null) {
                    freePortalPoints(generatorPoints);
                    continue;
                }
            }

            // Something can be seen through this portal:
            // set up a new recursion
            data.sourcePoints = sourcePoints;
            // Both narrowed windings become the cone for the next leaf and are released once that
            // whole subtree has been visited.
            data.targetPoints = generatorPoints;
            recursePVS(generatorPortal.neighbourLeaf, sourcePortal, data);

            freePortalPoints(sourcePoints);
            freePortalPoints(generatorPoints);
        }
        // Free the memory for this recursion
        data.visBits = null;

        return;
    }


    /**
     * This function will remove a portal fragment from a dynamic linked portal
     * fragment list.
     * 
     * @param removePortal
     */
    private void removePortalFromList(JDPortal removePortal) {
        // Only the neighbours are relinked. The removed portal keeps its own prev and next, and a
        // head variable pointing at it is not updated, so callers walk by saved next references.
        if (removePortal.prev != null) {
            JDPortal prevPortal = removePortal.prev;
            if (removePortal.next != null) {
                prevPortal.next = removePortal.next;
            } else {
                prevPortal.next = null;
            }
        }

        if (removePortal.next != null) {
            JDPortal nextPortal = removePortal.next;
            if (removePortal.prev != null) {
                nextPortal.prev = removePortal.prev;
            } else {
                nextPortal.prev = null;
            }
        }
    }


    /**
     * This function reserves an initial space for all used vectors. We use an
     * default value for allocation of memory.
     */
    private void reserveInitialMemoryForArrays() {
        // Each Vector starts with 100 slots and grows by 100 at a time, not by doubling.
        polygonVector = new Vector<JDPolygon>(maxNumberOfPolygons,
                maxNumberOfPolygons);
        nodeVector = new Vector<JDNode>(maxNumberOfNodes, maxNumberOfNodes);
        planeVector = new Vector<JDPlane>(maxNumberOfPlanes, maxNumberOfPlanes);
        leafVector = new Vector<JDLeaf>(maxNumberOfLeafs, maxNumberOfLeafs);
        portalVector = new Vector<JDPortal>(maxNumberOfPortals,
                maxNumberOfPortals);
    }


    /**
     * This method saves the level as an serialized binary file
     * 
     * @param bspFile
     *            The file where the data gets stored
     * @return whether the level file has been written completely
     */
    private boolean saveBSP(File bspFile) {
        try {
            FileOutputStream fileOut = new FileOutputStream(bspFile);
            ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);
            // The whole object graph reachable from level is serialized. Every class in it must be
            // Serializable; otherwise NotSerializableException is thrown, logged, and false is
            // returned.
            objectOut.writeObject(level);
            objectOut.flush();
            fileOut.close();
        } catch (Exception e) {
            LOG.severe(e.getMessage());
            return false;
        }
        return true;
    }


    /**
     * Selects the best splitting plane from the polygon list for generating an
     * BSP tree. The candidate with the best balance between front and back
     * polygons and the fewest splits is chosen.
     * 
     * @param polyList
     *            The polygon list which the splitting algorithm uses
     *            to get an evaluated best divider.
     * @return The index of the plane created from the best splitter
     */
    private int selectBestSplitter(JDPolygon polyList) {
        JDPolygon currentPolygon = null;
        JDPolygon selectedPolygon = null;
        JDPlane splittersPlane = new JDPlane();

        // Initialize
        int bestScore = 1000000;

        // Traverse the linked polygon list and use each polygon once as candidate
        for (JDPolygon splitter = polyList; splitter != null; splitter = splitter.next) {
            // Skip this polygon if it has already been used as splitter
            if (splitter.beenUsedAsSplitter) {
                continue;
            }

            // Determine planes normal and point on plane by the variables from the current candidate
            splittersPlane.normal = splitter.normal;
            // The candidate plane is one scratch object reused for every candidate, and it borrows
            // the candidate's own normal and vertex.
            splittersPlane.pointOnPlane = splitter.vertexList[0];
            // Use to iterate the polygon list when classifying the other polygons
            currentPolygon = polyList;

            // Initialise
            int score = 0;
            // score = |front - back| + 3 * splits. Coplanar polygons, the candidate included,
            // count toward neither side. Example: 10 front, 4 back and 2 splits score 6 + 6 = 12.
            int splits = 0;
            int backfaces = 0;
            int frontfaces = 0;

            /*
             * Traverse the polygon list and classify all polygons as
             * spanning, front or back
             */
            while (currentPolygon != null) {
                // Call the classification routine
                switch (classifyPoly(splittersPlane, currentPolygon)) {
                case CP_ONPLANE:
                    break;
                case CP_FRONT:
                    frontfaces++;
                    break;

                case CP_BACK:
                    backfaces++;
                    break;

                case CP_SPANNING:
                    splits++;
                    break;
                }
                currentPolygon = currentPolygon.next;
            }
            // Balance of front and back faces plus weighted splits
            score = Math.abs(frontfaces - backfaces) + splits * 3;

            // Lower is better; the factor keeps the splits at a minimum
            if (score < bestScore) {
                // Strict less-than keeps the earliest candidate when scores tie.
                bestScore = score;
                selectedPolygon = splitter;
            }
        }

        // Fall back to the first polygon if no candidate was found
        if (selectedPolygon == null) {
            // If every polygon is already used, the first one is used again and a further plane is
            // still appended.
            selectedPolygon = polyList;
        }
        // Mark the selected candidate as used, so it
        // can't be used again as splitter.
        selectedPolygon.beenUsedAsSplitter = true;

        // -----------------------------------------------------------------

        // Now create an JDPlane object by storing both normal
        // and a point on the plane ...
        JDPlane newPlane = new JDPlane();

        // Copy the dataset with one of the candidates vertexes and the normal
        newPlane.pointOnPlane = selectedPolygon.vertexList[0];
        // The plane shares the polygon's normal and first vertex objects; changing either later
        // changes the plane too.
        newPlane.normal = selectedPolygon.normal;

        // Add the new plane to the plane list
        planeVector.addElement(newPlane);

        level.numberOfPlanes++;
        // The returned index matches the planeVector position only while numberOfPlanes and
        // planeVector grow together.
        return level.numberOfPlanes - 1;
    }


    /**
     * This method sets an bit in a bitfield.
     * 
     * @param visArray
     *            bit array
     * @param destLeaf
     *            where the bit will be inserted
     */
    private void setPVSBit(byte[] visArray, int destLeaf) {
        // Same layout as getPVSBit: byte destLeaf / 8, bit destLeaf % 8.
        visArray[(destLeaf >> 3)] |= (1 << (destLeaf & 7));
    }


    /**
     * The main fragmentation routine. It slices a polygon into two
     * fragments by the given plane. All new created fragments are stored into
     * frontSplit and backSplit.
     * 
     * @param frontSplit
     *            The front-fragment
     * @param backSplit
     *            The back-fragment
     * 
     */
    private void splitPolygon(JDPolygon poly, JDPlane plane,
            JDPolygon frontSplit, JDPolygon backSplit) {
        // Fixed-size buffers for the split vertex lists
        JDVertex3DTex[] frontList = new JDVertex3DTex[50];
        // Each fragment can hold at most 50 vertices.
        JDVertex3DTex[] backList = new JDVertex3DTex[50];
        // Intersection of an edge with the plane
        JDVertex3D intersectionPoint = new JDVertex3D();
        JDPercentage percentage = new JDPercentage();

        int frontCounter = 0;
        int backCounter = 0;

        int[] pointLocation = new int[50];
        int location;

        int inFront = 0;
        int behind = 0;
        int onPlane = 0;

        int currentVertex = 0;

        // Classify each poly point by the planes
        for (int i = 0; i < poly.numberOfVertices; i++) {
            // Classify the complete poly using the points
            location = classifyPoint(poly.vertexList[i], plane);

            // The same EPSILON test as classifyPoly, so a polygon classified as spanning has
            // vertices on both sides.
            if (location == CP_FRONT) {
                inFront++;
            } else if (location == CP_BACK) {
                behind++;
            } else {
                // CP_ONPLANE
                onPlane++;
            }
            // Classify each POINT and store the value.
            pointLocation[i] = location;
        }

        // Polygon lies completely in the back
        // copy the full polygon into backList
        if (inFront == 0) {
            // When every vertex is on the plane, both inFront and behind are zero and each list
            // gets a full copy.
            for (int i = 0; i < poly.numberOfVertices; i++) {
                backList[i] = new JDVertex3DTex(poly.vertexList[i]);
            }
            backCounter = poly.numberOfVertices;
        }

        // Polygon lies completely in the front
        // copy the full polygon into frontList
        if (behind == 0) {
            for (int i = 0; i < poly.numberOfVertices; i++) {
                frontList[i] = new JDVertex3DTex(poly.vertexList[i]);
            }
            frontCounter = poly.numberOfVertices;
        }

        // Polygon is spanning
        if ((inFront != 0) && (behind != 0)) {
            for (int i = 0; i < poly.numberOfVertices; i++) {
                currentVertex = (i + 1) % poly.numberOfVertices;
                if (pointLocation[i] == CP_ONPLANE) {
                    // This vertex lies right on the plane so we have to include this
                    // point into the front- and backsplit
                    frontList[frontCounter] = poly.vertexList[i];
                    // An on-plane vertex object goes into both lists uncopied, so the two
                    // fragments share it.
                    frontCounter++;
                    backList[backCounter] = poly.vertexList[i];
                    backCounter++;
                } else {
                    // This vertex is not located on the plane

                    // This vertex is lying in front the plane so add it on the front list

                    if (pointLocation[i] == CP_FRONT) {
                        frontList[frontCounter] = new JDVertex3DTex(poly.vertexList[i]);
                        frontCounter++;
                    } else {
                        // Else lie the vertex behind the plane so add it on the back list
                        backList[backCounter] = new JDVertex3DTex(poly.vertexList[i]);
                        backCounter++;
                    }

                    // Now see if the plane intersects the edge to the next vertex
                    // A next vertex on the plane will be inserted in its own turn
                    if ((pointLocation[currentVertex] != CP_ONPLANE)
                            && (pointLocation[currentVertex] != pointLocation[i])) {
                        // Find the intersection point of the edge with the plane
                        getIntersection(poly.vertexList[i], poly.vertexList[currentVertex],
                                plane.pointOnPlane, plane.normal, intersectionPoint,
                                percentage);

                        // Intermediate variables
                        float deltaX = poly.vertexList[currentVertex].u
                                - poly.vertexList[i].u;
                        // Texture coordinates are interpolated with the same t as the position: u
                        // going from 0 to 1 at t = 0.25 gives 0.25.
                        float deltaY = poly.vertexList[currentVertex].v
                                - poly.vertexList[i].v;

                        float texX = poly.vertexList[i].u + (deltaX * percentage.percentage);
                        float texY = poly.vertexList[i].v + (deltaY * percentage.percentage);

                        // Intermediate variable
                        JDVertex3DTex copy = new JDVertex3DTex();
                        copy.x = intersectionPoint.x;
                        copy.y = intersectionPoint.y;
                        copy.z = intersectionPoint.z;

                        copy.u = texX;
                        copy.v = texY;

                        // One new vertex object is shared by both fragments.
                        backList[backCounter] = copy;
                        backCounter++;
                        frontList[frontCounter] = copy;
                        frontCounter++;
                    }
                }
            }
        }

        frontSplit.insertVertexList(frontList, frontCounter);
        backSplit.insertVertexList(backList, backCounter);

        // The normals are copied, so the fragments do not share the source polygon's normal
        // object.
        frontSplit.normal = new JDVertex3D(poly.normal);
        backSplit.normal = new JDVertex3D(poly.normal);

        return;
    }


    /**
     * @param portal
     * @param plane
     * @param frontSplit
     * @param backSplit
     */
    private void splitPortal(JDPortal portal, JDPlane plane,
            JDPortal frontSplit, JDPortal backSplit) {

        // Split the winding as if it were a polygon
        splitPolygon(portal, plane, frontSplit, backSplit);

        // Copy the leaf owners across
        frontSplit.numberOfLeafs = portal.numberOfLeafs;
        // Both halves take over every owner collected so far; clipPortal adds the rest.
        backSplit.numberOfLeafs = portal.numberOfLeafs;
        System.arraycopy(portal.leafOwnerArray, 0, frontSplit.leafOwnerArray,
                0, portal.numberOfLeafs);
        System.arraycopy(portal.leafOwnerArray, 0, backSplit.leafOwnerArray, 0,
                portal.numberOfLeafs);
    }


    /**
     * This method is the main compiler routine. A level created with the level
     * editor will be converted into a BSP tree containing elements like nodes,
     * planes, portals, polygons, pathboxes, lights, aso. Afterwards the BSP
     * tree will be saved into an binary *.bsp file.
     * 
     * @param entityLoader
     *            The JDEntityLoader 
     * @param levelLoader
     *            The JDLevelLoader
     * @param levelFile
     *            The level file
     * @param textureDirectory
     *            The texture directory
     */
    public boolean compile(JDEntityLoader entityLoader, JDLevelLoader levelLoader, File levelFile, File textureDirectory) {
        LOG.fine("compile");

        this.entityLoader = entityLoader;
        this.levelLoader = levelLoader;
        this.textureDirectory = textureDirectory;

        levelLoader.setTextureDirectory(textureDirectory);

        // Order: initPolygons builds the BSP, portals and PVS. The arrays come next. Lightmaps
        // need the arrays and the PVS, and the path map needs the arrays and the level cube.
        if (!initPolygons(levelFile)) {
            return false;
        } else {
            LOG.fine("preparing data for saving to file");
            // First convert the vector structures into array structures
            convertVectorToArray();

            // Create light maps for the objects
            LOG.fine("create light maps");
            createLightmaps();
            LOG.info("Lightmaps created");
            // Identify floors
            identifyFloor();

            // Calculate the pathbox map of the complete dungeon
            calculatePathMap();
            LOG.info("Pathmap calculated (" + level.pathArray.length + " pathboxes)");
            // Save the BSP next to the level file

            bspFile = new File(levelFile.getAbsolutePath().substring(0, levelFile.getAbsolutePath().length()-4) + ".bsp");
            // The .bsp name replaces the last four characters of the absolute level path, so
            // "dungeon.map" becomes "dungeon.bsp"; any other extension length is cut differently.
            LOG.fine("bspFile: "+bspFile);
            if (!saveBSP(bspFile)) {
                return false;
            }
            LOG.info("Dungeon saved as: " + bspFile);
            LOG.fine("dungeon: "+level);
            return true;
        }
    }


    /**
     * @return The compiled level
     */
    public JDLevel getLevel() {
        return level;
    }

}
