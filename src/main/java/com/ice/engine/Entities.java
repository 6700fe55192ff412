/*
 * Answers spatial queries over the entities held by DrawableRegistry, drawing on three of its
 * lists: all entities, blockables and bullets. Each query clears the one static results stack,
 * pushes the matches and returns that same stack. A returned stack therefore stays valid only
 * until the next query, including queries run indirectly, such as Entity.findSupporter calling
 * findAroundBox. findNear, findWithinDistance and findInBox scan while holding the registry lock;
 * the other queries read their list without it.
 */
package com.ice.engine;

import com.ice.core.ObjectStack;
import com.ice.core.ShortVector2;
import com.ice.core.ShortVector3;
import com.ice.a.draw.BoundingBox;
import com.ice.a.draw.DrawableRegistry;

import java.util.List;

public class Entities {
   /**
    * Shared result buffer with an initial capacity of 40. Every find method returns this same
    * instance, so callers must copy anything they need to keep before the next query.
    */
   public static final ObjectStack<Entity> results;
   private static ShortVector3 probe;
   private static final ShortVector3 probeEnd;
   private static final BoundingBox probeBox;

   static {
      results = new ObjectStack<>(Entity.class, 40);
      probe = ShortVector3.zero();
      probeEnd = ShortVector3.zero();
      probeBox = new BoundingBox();
   }

   /**
    * Matches placed entities whose padded render rectangle, built by getSecondaryPool, contains
    * the tile.
    */
   public static ObjectStack<Entity> findAt(ShortVector2 tile) {
      results.clear();
      List<Entity> all = DrawableRegistry.instance.all;
      int count = all.size();

      for(int i = 0; i < count; ++i) {
         Entity entity = all.get(i);
         if(entity != null && entity.getPosition() != null && entity.getRenderBox().containsTile(tile)) {
            results.push(entity);
         }
      }

      return results;
   }

   /**
    * The probe box is anchored with its minimum corner at the point, not centred on it. Candidates
    * must also pass a squared-distance cutoff of 60, which is a distance under about 7.7 cells.
    */
   public static ObjectStack<Entity> findNear(ShortVector3 point) {
      results.clear();
      synchronized(DrawableRegistry.instance.lock) {
         List<Entity> all = DrawableRegistry.instance.all;
         int count = all.size();
         probeBox.set(point.x, point.y, point.z, 4, 4, 4);

         for(int i = 0; i < count; ++i) {
            Entity entity = all.get(i);
            if(entity != null && entity.getPositionCopy() != null && point != null && entity.getPositionCopy().distanceSquared(point) < 60 && entity.getBoundingBox().intersects(probeBox)) {
               results.push(entity);
            }
         }
      }

      return results;
   }

   /**
    * The comparison is strict, so a maxDistance of 0 or less matches nothing, because distances
    * are never negative.
    */
   public static ObjectStack<Entity> findWithinDistance(ShortVector3 point, int maxDistance) {
      results.clear();
      synchronized(DrawableRegistry.instance.lock) {
         List<Entity> all = DrawableRegistry.instance.all;
         int count = all.size();

         for(int i = 0; i < count; ++i) {
            Entity entity = all.get(i);
            if(entity != null && entity.getPositionCopy() != null && point != null && entity.getPositionCopy().distance(point) < maxDistance) {
               results.push(entity);
            }
         }
      }

      return results;
   }

   public static ObjectStack<Entity> findAround(Entity entity) {
      return findAroundBox(entity, entity.getBoundingBox());
   }

   /**
    * Skips the entity itself and needs it to have a position. The cheap squared-distance check of
    * 60 runs before the box test. The other entity's interaction type decides whether it counts as
    * blocking this entity. The box may differ from the entity's own box: findSupporter passes a
    * copy lowered by one cell.
    */
   public static ObjectStack<Entity> findAroundBox(Entity entity, BoundingBox box) {
      results.clear();
      List<Entity> blockables = DrawableRegistry.instance.blockables;
      int count = blockables.size();

      for(int i = 0; i < count; ++i) {
         Entity other = blockables.get(i);
         if(other != entity && other != null && other.getPosition() != null && entity.getPosition() != null && other.getPosition().distanceSquaredTo(entity.getPosition()) < 60.0F && other.interaction.blocks(entity) && box.intersects(other.getBoundingBox())) {
            results.push(other);
         }
      }

      return results;
   }

   /**
    * A null box returns the cleared, empty stack.
    */
   public static ObjectStack<Entity> findInBox(BoundingBox box) {
      results.clear();
      if(box != null) {
         synchronized(DrawableRegistry.instance.lock) {
            List<Entity> all = DrawableRegistry.instance.all;
            int count = all.size();
            probe.set(box.x, box.y, box.z);

            for(int i = 0; i < count; ++i) {
               Entity entity = all.get(i);
               if(entity != null && entity.getPosition() != null && box.intersects(entity.getBoundingBox())) {
                  results.push(entity);
               }
            }
         }
      }

      return results;
   }

   /**
    * Only BlockEveryone entities within a squared distance of 33 whose occupied span contains the
    * point, as tested by Entity.intersects, are matched.
    */
   public static ObjectStack<Entity> findBlocking(ShortVector3 point) {
      results.clear();
      if(point != null) {
         List<Entity> blockables = DrawableRegistry.instance.blockables;
         int count = blockables.size();

         for(int i = 0; i < count; ++i) {
            Entity entity = blockables.get(i);
            if(entity != null && entity.position != null && entity.interaction == BlockType.BlockEveryone && entity.position.distanceSquaredToInt(point) < 33.0F && entity.intersects(point)) {
               results.push(entity);
            }
         }
      }

      return results;
   }

   /**
    * Same containment test as findBlocking, but over the bullets list and with no distance cutoff.
    */
   public static ObjectStack<Entity> findSolidAt(ShortVector3 point) {
      results.clear();
      if(point != null) {
         List<Entity> bullets = DrawableRegistry.instance.bullets;
         int count = bullets.size();

         for(int i = 0; i < count; ++i) {
            Entity entity = bullets.get(i);
            if(entity != null && entity.position != null && entity.interaction == BlockType.BlockEveryone && entity.intersects(point)) {
               results.push(entity);
            }
         }
      }

      return results;
   }
}
