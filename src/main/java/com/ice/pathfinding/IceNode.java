/*
 * Grid cell for the A* search in PathFinder: nodes come from a pool and are interned in allNodes,
 * so a coordinate maps to one node per search and its parent and scores persist when revisited.
 * getNeighbors expands to the four horizontal neighbours that pass isWalkable, and computeCost
 * raises the cost next to missing or Tile2 tiles. Grid coordinates are world coordinates divided
 * by 4; toWorld multiplies back. PathFinder clears allNodes and releases its nodes around each
 * search.
 */
package com.ice.pathfinding;

import com.ice.core.Poolable2;
import com.ice.core.Pool;
import com.ice.core.ShortVector3;
import com.ice.lighting.Tile;
import com.ice.lighting.Tile2;
import com.ice.lighting.TileMap;

import java.util.ArrayList;
import java.util.List;

// node grid coordinate x,y,z => not in world space
// method to convert a node coordinate to world space
public class IceNode extends Poolable2 {
    // general cost of comming to the currently discovered node
    public int cost;
    // a pooling of objects
    public static final Pool<IceNode> pool = new Pool<IceNode>(IceNode.class, 900);

    // nodes handed out during the current route search
    public static List<IceNode> allNodes = new ArrayList<IceNode>();

    // the node coordinate in grid space
    public int gridX, gridY, gridZ;
    /**
     * Set by PathFinder.findPath to the node it was reached from; the path is traced back through
     * it.
     */
    public IceNode parent;

    int gScore;

    /**
     * gScore plus the heuristic to the goal; findPath expands the open node with the lowest value.
     */
    int estimate;

    /**
     * Counts x and y only; (2, 3) to (5, 1) gives 3 + 2 = 5.
     */
    public static int manhattanDistance(int x, int y, int i, int j) {
        return Math.abs(x - i) + Math.abs(y - j);
    }

    /**
     * Ignores gridZ, so the search estimates as if all nodes share one level.
     */
    public static int heuristic(IceNode start, IceNode end) {
        return Math.abs(start.gridX - end.gridX) + Math.abs(start.gridY - end.gridY);
    }

    /**
     * Linear scan of allNodes returns an existing node at the same x, y, z; a nonnegative fourth
     * argument becomes the cost, -1 makes init compute it.
     */
    public static IceNode obtain(int x, int y, int z, int isWalkable, IceNode parent3) {
        // for a given x,y,z this node would always
        // be the same.
        int size = allNodes.size();
        for (int i = 0; i < size; i++) {
            if (allNodes.get(i).gridX == x && allNodes.get(i).gridY == y && allNodes.get(i).gridZ == z) {
                return allNodes.get(i);
            }
        }
        IceNode obj = pool.obtain().init(x, y, z, isWalkable, parent3);
        allNodes.add(obj);
        return obj;
    }

    private static boolean isWalkable(int x, int y, int z) {
        // too far from the route target
        if (IceNode.manhattanDistance(x, y, PathFinder.grid.x, PathFinder.grid.y) > 30) {
            return false;
        }
        Tile tile = TileMap.instance.tileAt(x, y, z);

        if (tile != null && tile instanceof Tile2 && ((Tile2) tile).computeTopLayer() > 0) {
            return false;
        }
        // the cell below has to carry the node
        tile = TileMap.instance.tileAt(x, y, z - 1);
        // The cell itself must have no top layer above 0, and the one below a bottom layer of at
        // least 4.
        if (tile != null && tile instanceof Tile2 && ((Tile2) tile).getBottomLayer() >= 4) {
            return true;
        }
        return false;
    }

    /**
     * Base 1 plus 5 for each horizontal neighbour that is missing or a Tile2, so 1 to 21; two such
     * neighbours give 11.
     */
    private static int computeCost(int x, int y, int z) {
        int cost = 1;
        Tile tile = TileMap.instance.tileAt(x - 1, y, z);
        if (tile == null || tile instanceof Tile2) {
            cost += 5;
        }
        tile = TileMap.instance.tileAt(x + 1, y, z);
        if (tile == null || tile instanceof Tile2)
            cost += 5;
        tile = TileMap.instance.tileAt(x, y - 1, z);
        if (tile == null || tile instanceof Tile2)
            cost += 5;
        tile = TileMap.instance.tileAt(x, y + 1, z);
        if (tile == null || tile instanceof Tile2)
            cost += 5;
        return cost;
    }

    public IceNode init(int x, int y, int z, int isWalkable2, IceNode parent3) {
        onObtain();
        gridX = x;
        gridY = y;
        gridZ = z;
        // Start and end nodes are obtained with cost 0; neighbours pass -1.
        if (isWalkable2 >= 0)
            cost = isWalkable2;
        else
            cost = computeCost(x, y, z);
        parent = null;
        return this;
    }

    @Override
    public void reset() {

    }

    public void release() {
        // Returns the node to the pool; PathFinder does this for every node in allNodes after a
        // search.
        pool.free(this);
    }

    public ShortVector3 toWorld(ShortVector3 scratch) {
        return scratch.setXYZ(gridX * 4, gridY * 4, gridZ
                * 4);
    }

    /**
     * Walkable neighbours fill the array from the front and the rest stay null; findPath stops at
     * the first null.
     */
    public IceNode[] getNeighbors() {
        IceNode[] array = new IceNode[4];
        int index = 0;
        // check nodes
        if (isWalkable(gridX + 1, gridY, gridZ))
            array[index++] = IceNode.obtain(gridX + 1, gridY, gridZ, -1, this);
        if (isWalkable(gridX - 1, gridY, gridZ))
            array[index++] = IceNode.obtain(gridX - 1, gridY, gridZ, -1, this);

        if (isWalkable(gridX, gridY - 1, gridZ))
            array[index++] = IceNode.obtain(gridX, gridY - 1, gridZ, -1, this);
        if (isWalkable(gridX, gridY + 1, gridZ))
            array[index++] = IceNode.obtain(gridX, gridY + 1, gridZ, -1, this);

        return array;
    }

    @Override
    public Poolable2 set(Poolable2 n1) {
        return null;
    }

    @Override
    public Poolable2 copy() {
        return null;
    }

    /**
     * Compares grid coordinates only, matching hashCode, so closedSet and openList.contains treat
     * equal cells as one node.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        IceNode other = (IceNode) obj;
        if (gridX != other.gridX)
            return false;
        if (gridY != other.gridY)
            return false;
        if (gridZ != other.gridZ)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + gridX;
        result = prime * result + gridY;
        result = prime * result + gridZ;
        return result;
    }

    @Override
    public void onObtain() {
        super.onObtain();
        cost = 0;
        estimate = 0;
        gScore = 0;
        parent = null;
        gridX = 0;
        gridY = 0;
        gridZ = 0;
    }

    @Override
    public String toString() {
        return "IceNode [cost=" + cost + ", x=" + gridX + ", y=" + gridY + ", z=" + gridZ +
                "]";
    }
}
