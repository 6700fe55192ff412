/*
 * Steps through the frames of an animation by one tick per advance call, exposing the current
 * frame in the public frameIndex. Each frame lasts fixedDuration ticks when that is zero or more,
 * otherwise the per-frame value read from data.animation.spriteIds. Past the last frame it wraps
 * to frame 0 when looping, or else stays on the last frame and sets finished.
 */
package com.ice.a.draw;

public class AnimationPlayer {

	private int frameTick = 0;
	public int frameIndex = 0;
	private int frameDuration = 0;
	private boolean loop = true;
	private boolean finished = false;
	private int fixedDuration = -1;

	public final Entity data;

	public AnimationPlayer(Entity data) {
		this.data = data;
	}

	public void advance() {
		if (finished == false) {
			frameTick++;

			// The first tick of a pass sets the first deadline: with fixedDuration 3,
			// frameDuration becomes 1 + 3 = 4, so frame 0 shows for ticks 1 to 3 and frame 1
			// starts on tick 4.
			if (frameTick == 1) {
				frameIndex = 0;

				if (fixedDuration < 0) {
					frameDuration = frameTick + data.animation.spriteIds[frameIndex];
				} else {
					frameDuration = frameTick + fixedDuration;
				}
			}

			if (frameTick >= frameDuration) {
				frameIndex++;
				if (frameIndex >= getFrameCount()) {
					if (loop) {
						frameIndex = 0;
						frameTick = 0;
					} else {
						// Stepping back leaves frameIndex on the last valid frame, and the
						// duration lookup below is skipped once finished is set.
						frameIndex--;
						finished = true;
					}
				}

				if (finished == false) {
					if (fixedDuration < 0) {
						frameDuration = frameTick + data.animation.spriteIds[frameIndex];
					} else {
						frameDuration = frameTick + fixedDuration;
					}
				}
			}
		}
	}

	public void setFixedDuration(int duration) {
		this.fixedDuration = duration;
	}

	/**
	 * Drawing layer of the animation; lights set it (setDepth names the same value).
	 */
	private int layer = 0;

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public void setDepth(int depth) {
		this.layer = depth;
	}

	public void setLoop(boolean isLoop) {
		this.loop = isLoop;
	}

	public int getFrameCount() {
		return data.animation.sprites.length;
	}

	public boolean isFinished() {
		return finished;
	}
}
