package com.ice.pathfinding;

import com.ice.core.Log2;
import com.ice.core.PoolableStack;
import com.ice.core.ShortVector3;
import com.ice.engine.GameEngine;
import com.ice.trace.LineTracer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A* search over a coarse grid where one node covers four world units per axis. All working state
 * is static, so only one search may run at a time.
 */
public class PathFinder {
    private static final List<IceNode> openList = new ArrayList<IceNode>();
    private static final Set<IceNode> closedSet = new HashSet<IceNode>();
    private static final List<IceNode> path = new ArrayList<IceNode>();
    // route target in node grid coordinates
    protected static ShortVector3 grid;

    // scratch vector for node world positions
    private static final ShortVector3 scratch = ShortVector3.zero();
    // the computed route as a stack of world positions
    private static final PoolableStack<ShortVector3> route = new PoolableStack<ShortVector3>(ShortVector3.class, 1000, GameEngine.spritePool);

    public static PoolableStack<ShortVector3> buildRoute(ShortVector3 start, ShortVector3 end) {
        // The lock serialises searches because the open list, closed set, node registry and grid
        // target are shared statics.
        synchronized (LineTracer.LOCK) {
            route.clear();
            IceNode.allNodes.clear();

            // The target is stored in node coordinates so that neighbour expansion can drop cells
            // more than 30 grid steps from it.
            grid = end.copy4().divide(4);
            IceNode startNode = IceNode.obtain(start.x / 4, start.y
                    / 4, start.z / 4, 0, null);
            IceNode endNode = IceNode.obtain(end.x / 4, end.y / 4,
                    end.z / 4, 0, null);
            List<IceNode> nodes = findPath(startNode, endNode);
            // A list of one node means start and end fall in the same node, so there is nothing to
            // route.
            if (nodes == null || nodes.size() < 2) {
                Log2.logWarning("No route " + startNode + " >> " + endNode);
            } else {
                Log2.logWarning("Route " + startNode + " >> " + endNode + " is " + nodes.size()
                        + " cubes");

                // the route starts at the given start position
                route.set(start);

                // findPath returns the goal first and the start last. Walking down from size-2
                // skips the start node and visits nodes from start towards goal.
                for (int i = nodes.size() - 2; i >= 0; i--) {
                    // scratch is reused on every pass, so traceLine must not keep a reference to
                    // it.
                    nodes.get(i).toWorld(scratch);
                    // trace a line from the last route point to this node and add every cube it passes
                    PoolableStack<ShortVector3> segment = LineTracer.traceLine(route.get(route.getSize() - 1), scratch,
                            false);
                    for (int j = 0; j < segment.getSize(); j++) {
                        route.set(segment.get(j));
                    }
                }
            }
            // Every node handed out by obtain is returned to the pool here, including nodes that
            // never reached the path.
            int size = IceNode.allNodes.size();
            for (int i = 0; i < size; i++) {
                IceNode.allNodes.get(i).release();
            }
            IceNode.allNodes.clear();
            // The grid target is released only after the nodes are freed. Nothing may read
            // PathFinder.grid after this point.
            grid.free();
            // The same static stack is returned on every call and is cleared by the next call.
            return route;
        }
    }

    /**
     * The returned list is a static that is reused and runs from end back to start. null means the
     * open list ran out before the end node was reached.
     */
    public static List<IceNode> findPath(IceNode start, IceNode end) {
        openList.clear();
        closedSet.clear();
        path.clear();
        start.gScore = 0;
        start.estimate = IceNode.heuristic(start, end);
        openList.add(start);

        while (openList.size() != 0) {
            // Pick the open node with the lowest estimate.
            IceNode current;// current node to extend along this path
            int size = openList.size();
            int i = 0;
            IceNode lowestEstimate = null;
            while (i < size) {
                current = openList.get(i);
                // A strict less-than keeps the earliest entry on ties, so among equal estimates
                // the node that entered the open list first wins.
                if (lowestEstimate == null || current.estimate < lowestEstimate.estimate)
                    lowestEstimate = current;
                i++;
            }
            current = lowestEstimate;

            // This compares by grid coordinates. obtain returns one shared instance per cell, so
            // this is the same object as end.
            if (current.equals(end)) {
                // Path found! Trace the path from the goal node back to the start node, and
                // return the completed path.
                while (end.parent != null) {
                    path.add(end);
                    end = end.parent;
                }
                path.add(start);
                return path;
            }

            // The current node has been fully extended, add the node to the closed list.
            openList.remove(current);
            closedSet.add(current);
            // Check the walkable adjacent spaces and move in the most-promising direction.
            for (IceNode neighbour : current.getNeighbors()) {
                // Only pursue the neighbours that exist and haven't yet been visited.
                if (neighbour == null)
                    break;
                else if (closedSet.contains(neighbour))
                    continue;

                // Compute the g() score for the neighbour, assuming it has to pass through the current
                // node.
                int gCost = current.gScore + neighbour.cost;
                // A tie (<=) also counts as an improvement. The neighbour is then re-parented and
                // moved to the end of the open list.
                boolean gCostIsBest = false;

                // If the neighbour is not in open list, add.
                if (!openList.contains(neighbour)) {
                    // Neighbor is not in either set; add it to the open list since this is its
                    // first encounter.
                    gCostIsBest = true;
                } else if (gCost <= neighbour.gScore) {
                    // The neighbor exists as part of the open list, check to see if the new g value
                    // is an improvement.
                    gCostIsBest = true;
                }

                if (gCostIsBest) {
                    // Update the neighbor's g score, f score, and set its parent to the current node.
                    neighbour.gScore = gCost;
                    neighbour.estimate = neighbour.gScore + IceNode.heuristic(neighbour, end);
                    neighbour.parent = current;
                    // Move the neighbour to the end of the open list.
                    if (openList.contains(neighbour))
                        openList.remove(neighbour);
                    // Contains and remove on the list are linear scans, so each expansion costs
                    // time proportional to the open list size.
                    openList.add(neighbour);
                }
            }
        }

        // Failure to find a path.
        return null;
    }

}
