/*
 * Runs a group of Updatable items per frame: addItem only queues into pending, and update moves
 * pending items into the live list, calls each, then drops those reported removed or inactive,
 * unregistering the removed ones first. Each list adds itself to the static registry when
 * constructed, and addItem, update, clear and size synchronize on lock.
 */
package com.ice.math;

import com.ice.core.ShortStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class UpdatableList<E extends Updatable> {
	
	public static  List<UpdatableList> instances = null;
	/**
	 * Static scratch shared by all lists; holds the indexes marked for removal during one update
	 * and is cleared at its start.
	 */
	protected static final ShortStack indexPool = new ShortStack(100);
	
	public static HashMap<String, Long> timerTotals = null;
	public static HashMap<String, Long> timerCounts = null;
	public static HashMap<String, Long> timerMaxima = null;
	public static HashMap<String, Long> timerMinima = null;
	
	private static long lastStamp = 0;
	
	/**
	 * A fresh Boolean per list, so each list locks on its own object.
	 */
	public Boolean lock = new Boolean(true);

    public static List<UpdatableList> getInstances() {
    	if (instances == null)
    		instances = new ArrayList<UpdatableList>();
    	return instances;
    }
	
	protected List<E> items = new ArrayList<E>();
	protected LinkedList<E> pending = new LinkedList<E>();

	public UpdatableList() {
		UpdatableList.getInstances().add(this);
	}
	
	
	public E addItem(E item) {
		synchronized(lock) {
			pending.add(item);
		}
		return item;
	}
	
	public void update(float aFrameTime) {
			synchronized(lock) {
				while (!pending.isEmpty()) {
					items.add(pending.pop());
				}
				
				int size = items.size();
				indexPool.clear();
				
				for (int i=0; i < size;i++) {
					items.get(i).update(aFrameTime);
					if (items.get(i).isRemoved() || !items.get(i).isActive()) {
						indexPool.push((short) i);
					} 
				}
				
				if (!indexPool.isEmpty()) {
					int removeCount = indexPool.getSize();
					for (int i=0;i < removeCount;i++) {
						short index = indexPool.pop();
				
						E item = items.get(index);
						if (item.isRemoved()) {
							item.unregister();
							// index widens to int, so List.remove(int) removes by position, not by
							// value.
							items.remove(index);
						} else {
							items.remove(index);
						}
					}
				}
			}
		} 
		
	public void clear() {
		synchronized(lock) {
			pending.clear();
			items.clear();
		}
	}
	
	public int size() {
		synchronized(lock) {
			return items.size();
		}
	}
	
	public List<E> getItems() {
		return items;
	}
}
