package com.ice.trace;

import com.ice.core.PoolableStack;
import com.ice.core.ShortVector3;
import com.ice.engine.GameEngine;
import com.ice.lighting.WorldMap;
import com.ice.resource.TextureTile;

/**
 * Traces straight lines between cube positions and checks them against the world's solid cubes.
 */
public class LineTracer {

	/**
	 * A single shared lock. Tracing itself also uses shared static scratch vectors, so callers
	 * from several threads must serialise those too.
	 */
	public static final Boolean LOCK = new Boolean(true);

	/**
	 * One shared stack is returned by every traceLine call and cleared at the start of the next,
	 * so a result is only valid until the next trace.
	 */
	private static final PoolableStack<ShortVector3> cache =
		new PoolableStack<ShortVector3>(ShortVector3.class, 1000, GameEngine.spritePool);

	private static final ShortVector3 scratchStep = ShortVector3.zero();

	private static final ShortVector3 cursor = ShortVector3.zero();
	private static final ShortVector3 scratchEnd = ShortVector3.zero();
	private static boolean enabled = true;
	private static ShortVector3 previous = ShortVector3.zero();
	private static final int[] buffer = new int[3];

	/**
	 * The current && target values are not altered.
	 *
	 * @param current The start location
	 * @param target  The ending location
	 * @param updatePath Whether to also add the corner cubes between diagonal steps
	 * @return A stack of locations as aligned in space
	 */
	public static PoolableStack<ShortVector3> traceLine(ShortVector3 current, ShortVector3 target, boolean updatePath) {
		// The line is walked with 3D Bresenham stepping. The axis with the largest absolute delta
		// advances every step, and the other two advance when their error term becomes positive.
		// Deltas are truncated to short, so coordinates must lie within short range.
		short curX = current.x, curY = current.y, curZ = current.z;
		final short tgtX = target.x, tgtY = target.y, tgtZ = target.z;
		int i;
		short offset1, offset2;

		cache.clear();
		cursor.x = curX;
		cursor.y = curY;
		cursor.z = curZ;

		int large = (short) (tgtX - curX), mid = (short) (tgtY - curY), small = (short) (tgtZ - curZ);

		short step = (short) ((large < 0) ? -1 : 1);
		int adjBig = (short) (Math.abs(large));

		short adjMid = (short) ((mid < 0) ? -1 : 1);
		int adjMed = (short) (Math.abs(mid));

		short adjSmall = (short) ((small < 0) ? -1 : 1);
		int adjSmall2 = (short) (Math.abs(small));
		// The doubled deltas keep the error terms in integers. For a delta of (4,2,0), offset1
		// starts at 4-4=0 and the y axis moves on every second x step.
		int double1 = (short) (adjBig << 1), double2 = (short) (adjMed << 1), double3 = (short) (adjSmall2 << 1);

		// In path mode, every diagonal move is preceded by its corner cubes, so the path never
		// jumps across an edge or vertex.
		if (updatePath) {
			if (adjBig >= adjMed && adjBig >= adjSmall2) {

				offset1 = (short) (double2 - adjBig);
				offset2 = (short) (double3 - adjBig);
				i = 0;
				while (i < adjBig) {
					// previous is static and still holds the previous trace at i == 0, which is
					// why the first call passes init to skip the corner logic.
					addPath(cache, previous, cursor, updatePath, i == 0);
					previous.setFrom(cursor);

					if (offset1 > 0) {
						cursor.y += adjMid;
						offset1 -= double1;
					}

					if (offset2 > 0) {
						cursor.z += adjSmall;
						offset2 -= double1;
					}

					offset1 += double2;
					offset2 += double3;
					cursor.x += step;
					i = (short)i;
					i++;
				}
			} else if (adjMed >= adjBig && adjMed >= adjSmall2) {

				offset1 = (short) (double1 - adjMed);
				offset2 = (short) (double3 - adjMed);
				i = 0;
				while (i < adjMed) {
					addPath(cache, previous, cursor, updatePath, i == 0);
					previous.setFrom(cursor);
					if (offset1 > 0) {
						cursor.x += step;
						offset1 -= double2;
					}
					if (offset2 > 0) {
						cursor.z += adjSmall;
						offset2 -= double2;
					}
					offset1 += double1;
					offset2 += double3;
					cursor.y += adjMid;
					i = (short)i;
					i++;
				}
			} else {

				offset1 = (short) (double2 - adjSmall2);
				offset2 = (short) (double1 - adjSmall2);
				i = 0;
				while (i < adjSmall2) {
					addPath(cache, previous, cursor, updatePath, i == 0);
					previous.setFrom(cursor);
					if (offset1 > 0) {
						cursor.y += adjMid;
						offset1 -= double3;
					}
					if (offset2 > 0) {
						cursor.x += step;
						offset2 -= double3;
					}
					offset1 += double2;
					offset2 += double1;
					cursor.z += adjSmall;
					i = (short)i;
					i++;
				}
			}
			// Adds the endpoint. When the start equals the target, the loop does not run, so this
			// lone call is treated as the initial position.
			addPath(cache, previous, cursor, updatePath, cache.size == 0);
		} else {
			if (adjBig >= adjMed && adjBig >= adjSmall2) {
				offset1 = (short) (double2 - adjBig);
				offset2 = (short) (double3 - adjBig);
				i = 0;
				while ((short)i < adjBig) {
					cache.set(cursor);
					if (offset1 > 0) {
						cursor.y += adjMid;
						offset1 -= double1;
					}
					if (offset2 > 0) {
						cursor.z += adjSmall;
						offset2 -= double1;
					}
					offset1 += double2;
					offset2 += double3;
					cursor.x += step;
					i = (short)i;
					i++;
				}
			} else if (adjMed >= adjBig && adjMed >= adjSmall2) {
				offset1 = (short) (double1 - adjMed);
				offset2 = (short) (double3 - adjMed);
				i = 0;
				while ((short)i < adjMed) {
					cache.set(cursor);
					if (offset1 > 0) {
						cursor.x += step;
						offset1 -= double2;
					}
					if (offset2 > 0) {
						cursor.z += adjSmall;
						offset2 -= double2;
					}
					offset1 += double1;
					offset2 += double3;
					cursor.y += adjMid;
					i = (short)i;
					i++;
				}
			} else {
				offset1 = (short) (double2 - adjSmall2);
				offset2 = (short) (double1 - adjSmall2);
				i = 0;
				while ((short)i < adjSmall2) {
					cache.set(cursor);
					if (offset1 > 0) {
						cursor.y += adjMid;
						offset1 -= double3;
					}
					if (offset2 > 0) {
						cursor.x += step;
						offset2 -= double3;
					}
					offset1 += double2;
					offset2 += double1;
					cursor.z += adjSmall;
					i = (short)i;
					i++;
				}
			}
			// Both modes add the end point, so the stack has length+1 positions. Equal start and
			// target give a single position.
			cache.set(cursor);

		}

		return cache;
	}

	/**
	 * Adds the target to the ray, preceded by the corner cubes between a diagonal step when requested.
	 *
	 * @param ray The ray path to modify
	 * @param previous The previously traced position
	 * @param target The position to add
	 * @param mirror Whether to add the corner cubes between diagonal steps
	 * @param init whether the ray is the initial source (which has nothing behind it)
	 * @return The target that was added
	 */
	private static ShortVector3 addPath(PoolableStack<ShortVector3> ray, ShortVector3 previous, ShortVector3 target, boolean mirror, boolean init) {

		// A triple diagonal move adds two corners, going first toward the previous z and then also
		// toward the previous x. A two-axis move adds one corner.
		if (!init) {
			if (mirror) {

				if (previous.x != target.x && previous.y != target.y && previous.z != target.z) {
					scratchStep.setFrom(target);
					scratchStep.z = previous.z;
					ray.set(scratchStep);
					scratchStep.x = previous.x;
					ray.set(scratchStep);
				} else if (previous.x != target.x && previous.y != target.y) {
					scratchStep.setFrom(target);
					scratchStep.x = previous.x;
					ray.set(scratchStep);
				} else if (previous.x != target.x && previous.z != target.z) {
					scratchStep.setFrom(target);
					scratchStep.z = previous.z;
					ray.set(scratchStep);
				} else if (previous.z != target.z && previous.y != target.y) {
					scratchStep.setFrom(target);
					scratchStep.y = previous.y;
					ray.set(scratchStep);
				}
			}
		}
		ray.set(target);
		return target;
	}

	/**
	 * Resolves whether a traced line collided with any cubes along the path; doors do not block.
	 *
	 * @param ray    The line to run test against
	 * @param noLast Whether to skip the last position of the line
	 * @return Whether its path has collided with cubes blocking its path
	 */
	public static boolean collidesWithSolid(PoolableStack<ShortVector3> ray, boolean noLast) {
		synchronized (LOCK) {
			// Door textures, matched by a name containing "door", do not block. noLast excludes
			// the final position, for example the occupied destination.
			for (int i = 0; i < ray.getSize() - (noLast ? 1 : 0); i++) {
				ShortVector3 trace = ray.get(i);
				if (!WorldMap.instance.isEmpty(trace.x, trace.y, trace.z)) {
					TextureTile t = WorldMap.instance.getCubeTexture(trace.x, trace.y, trace.z);
					if(t != null && t.getName().contains("door")) {

					} else {
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * Resolves whether the line between two positions collided with any cubes along the path.
	 *
	 * @param start      The line to run test against
	 * @param destination    The destination at the end of the path
	 * @param traced Not used
	 * @param initial Whether to also check the corner cubes between diagonal steps
	 * @return Whether a solid cube blocks the line
	 */
	public static boolean isBlocked(ShortVector3 start, ShortVector3 destination, boolean traced, boolean initial) {
		return isSegmentBlocked(start, destination, traced, initial);
	}

	/**
	 * Resolves whether the line between two positions collided with any cubes along the path.
	 *
	 * @param src      The start of the line
	 * @param trgt    The target at the end of the path
	 * @param nonFrontBack Whether to also check the corner cubes between diagonal steps
	 * @return Whether a solid cube blocks the line
	 */
	public static boolean isLineBlocked(ShortVector3 src, ShortVector3 trgt, boolean nonFrontBack) {
		final short x1 = src.x;
		final short y1 = src.y;
		final short z1 = src.z;

		final short x2 = trgt.x;
		final short y2 = trgt.y;
		final short z2 = trgt.z;

		cursor.x = x1;
		cursor.y = y1;
		cursor.z = z1;

		int large = (short) (x2 - x1), mid = (short) (y2 - y1), small = (short) (z2 - z1);

		short step = (short) ((large < 0) ? -1 : 1);
		int adjBig = (short) (Math.abs(large));

		short adjMid = (short) ((mid < 0) ? -1 : 1);
		int adjMed = (short) (Math.abs(mid));

		short adjSmall = (short) ((small < 0) ? -1 : 1);
		int adjSmall2 = (short) (Math.abs(small));
		int double1 = (short) (adjBig << 1), double2 = (short) (adjMed << 1), double3 = (short) (adjSmall2 << 1);

		int i;
		short offset1, offset2;
		// This uses the same stepping as traceLine but tests each cube as it goes and returns at
		// the first solid one, so it never fills the shared stack.
		if (nonFrontBack) { // also checks the corner cubes between diagonal steps
			if (adjBig >= adjMed && adjBig >= adjSmall2) {
				offset1 = (short) (double2 - adjBig);
				offset2 = (short) (double3 - adjBig);
				for (i = 0; i < adjBig; i++) {

					if (checkStep(previous, cursor, nonFrontBack, i == 0)) {
						return true;
					}
					previous.setFrom(cursor);

					if (offset1 > 0) {
						cursor.y += adjMid;
						offset1 -= double1;
					}

					if (offset2 > 0) {
						cursor.z += adjSmall;
						offset2 -= double1;
					}

					offset1 += double2;
					offset2 += double3;
					cursor.x += step;
				}
			} else if (adjMed >= adjBig && adjMed >= adjSmall2) {
				offset1 = (short) (double1 - adjMed);
				offset2 = (short) (double3 - adjMed);
				for (i = 0; i < adjMed; i++) {
					if (checkStep(previous, cursor, nonFrontBack, i == 0)) {
						return true;
					}
					previous.setFrom(cursor);
					if (offset1 > 0) {
						cursor.x += step;
						offset1 -= double2;
					}

					if (offset2 > 0) {
						cursor.z += adjSmall;
						offset2 -= double2;
					}

					offset1 += double1;
					offset2 += double3;
					cursor.y += adjMid;

				}
			} else {

				offset1 = (short) (double2 - adjSmall2);
				offset2 = (short) (double1 - adjSmall2);
				for (i = 0; i < adjSmall2; i++) {
					if (checkStep(previous, cursor, nonFrontBack, i == 0)) {
						return true;
					}
					previous.setFrom(cursor);
					if (offset1 > 0) {
						cursor.y += adjMid;
						offset1 -= double3;
					}

					if (offset2 > 0) {
						cursor.x += step;
						offset2 -= double3;
					}

					offset1 += double2;
					offset2 += double1;
					cursor.z += adjSmall;

				}
			}

			// The final step is corner-checked like the others; when the start equals the target,
			// the loop does not run, so this lone call is treated as the initial position.
			if (checkStep(previous, cursor, nonFrontBack, i == 0)) {
				return true;
			}
		} else {

			if (adjBig >= adjMed && adjBig >= adjSmall2) {
				offset1 = (short) (double2 - adjBig);
				offset2 = (short) (double3 - adjBig);
				i = 0;
				while ((short)i < adjBig) {
					if (!WorldMap.instance.isEmpty(cursor.x, cursor.y, cursor.z)) {
						return true;
					}
					if (offset1 > 0) {
						cursor.y += adjMid;
						offset1 -= double1;
					}

					if (offset2 > 0) {
						cursor.z += adjSmall;
						offset2 -= double1;
					}

					offset1 += double2;
					offset2 += double3;
					cursor.x += step;
					i = (short)i;
					i++;
				}
			} else if (adjMed >= adjBig && adjMed >= adjSmall2) {
				offset1 = (short) (double1 - adjMed);
				offset2 = (short) (double3 - adjMed);
				i = 0;
				while ((short)i < adjMed) {
					if (!WorldMap.instance.isEmpty(cursor.x, cursor.y, cursor.z)) {
						return true;
					}
					if (offset1 > 0) {
						cursor.x += step;
						offset1 -= double2;
					}

					if (offset2 > 0) {
						cursor.z += adjSmall;
						offset2 -= double2;
					}

					offset1 += double1;
					offset2 += double3;
					cursor.y += adjMid;
					i = (short)i;
					i++;
				}
			} else {

				offset1 = (short) (double2 - adjSmall2);
				offset2 = (short) (double1 - adjSmall2);
				i = 0;
				while ((short)i < adjSmall2) {
					if (!WorldMap.instance.isEmpty(cursor.x, cursor.y, cursor.z)) {
						return true;
					}
					if (offset1 > 0) {
						cursor.y += adjMid;
						offset1 -= double3;
					}

					if (offset2 > 0) {
						cursor.x += step;
						offset2 -= double3;
					}

					offset1 += double2;
					offset2 += double1;
					cursor.z += adjSmall;
					i = (short)i;
					i++;
				}
			}

			// The endpoint is tested too, so a solid destination always counts as blocked.
			if (!WorldMap.instance.isEmpty(cursor.x, cursor.y, cursor.z)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Same as {@code isLineBlocked}; the traced flag is not used.
	 *
	 * @param start      The start of the line
	 * @param destination    The destination at the end of the path
	 * @param traced Not used
	 * @param initial Whether to also check the corner cubes between diagonal steps
	 * @return Whether a solid cube blocks the line
	 */
	public static boolean isSegmentBlocked(ShortVector3 start, ShortVector3 destination, boolean traced, boolean initial) {
		return isLineBlocked(start, destination, initial);
	}

	/**
	 * Checks the current position and, for a diagonal step, the corner cubes between the previous and the
	 * current position.
	 *
	 * @param previous The previously checked position
	 * @param current The position about to be checked
	 * @param nonFront Whether to check the corner cubes between diagonal steps
	 * @param init Whether this is the first position of the line
	 * @return Whether a solid cube was found
	 */
	private static boolean checkStep(ShortVector3 previous, ShortVector3 current, boolean nonFront, boolean init) {
		// ret starts true so that any solid corner can return immediately. It becomes false only
		// when the current cube is empty.
		boolean ret = true;

		if (!init) {
			if (nonFront) {

				if (previous.x != current.x && previous.y != current.y && previous.z != current.z) {
					scratchStep.setFrom(current);
					scratchStep.z = previous.z;
					if (!WorldMap.instance.isEmpty(scratchStep.x, scratchStep.y, scratchStep.z)) {
						return ret;
					}
					scratchStep.x = previous.x;
					if (!WorldMap.instance.isEmpty(scratchStep.x, scratchStep.y, scratchStep.z)) {
						return ret;
					}
				} else if (previous.x != current.x && previous.y != current.y) {
					scratchStep.setFrom(current);
					scratchStep.x = previous.x;
					if (!WorldMap.instance.isEmpty(scratchStep.x, scratchStep.y, scratchStep.z)) {
						return ret;
					}
				} else if (previous.x != current.x && previous.z != current.z) {
					scratchStep.setFrom(current);
					scratchStep.z = previous.z;
					if (!WorldMap.instance.isEmpty(scratchStep.x, scratchStep.y, scratchStep.z)) {
						return ret;
					}
				} else if (previous.z != current.z && previous.y != current.y) {
					scratchStep.setFrom(current);
					scratchStep.y = previous.y;
					if (!WorldMap.instance.isEmpty(scratchStep.x, scratchStep.y, scratchStep.z)) {
						return ret;
					}
				}
			}
		}
		if (WorldMap.instance.isEmpty(current.x, current.y, current.z)) {
			ret = false;
		}
		return ret;
	}
}
