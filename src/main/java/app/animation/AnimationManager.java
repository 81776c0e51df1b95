/*
 * Drives a set of animations on the main thread. start() starts each one and schedules a first
 * tick after the context's duration. Each handler tick calls update() on every animation and
 * re-posts itself until the context reports stopped.
 */
package app.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.image.animation.RenderContext;
import java.util.ArrayList;

public class AnimationManager {

	public RenderContext context;
	public ArrayList<Animation> animations;

	public Handler handler;

	public AnimationManager(RenderContext context){
		this.context = context;
		this.animations = new ArrayList<Animation>();

		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (getContext(AnimationManager.this).stopped){
					removeMessages(0);
					return;
				}

				for (Animation anim : (ArrayList<Animation>) getAnimations(AnimationManager.this)){
					anim.update();
				}
				// Each later tick comes 3 ms sooner than the context's duration. Message code 0 is
				// the only one posted, so removeMessages(0) ends the loop.
				sendEmptyMessageDelayed(0, getContext(AnimationManager.this).duration - 3);
			}
		};
	}

	public static ArrayList getAnimations(AnimationManager manager) {
		return manager.animations;
	}

	public static RenderContext getContext(AnimationManager manager) {
		return manager.context;
	}

	public void start(){
		if (animations.size() > 0) {
			for (Animation a : animations)
				a.start();

			handler.sendEmptyMessageDelayed(0, context.duration);
		}

	}

	public void addAnimation(Animation animation){
		animations.add(animation);
	}

	public void stop(){
		handler.removeMessages(0);
		for (Animation a : animations)
			a.stop();
	}

	/**
	 * Drops the animations without calling their stop(), and cancels any pending tick.
	 */
	public void reset(){
		animations.clear();
		handler.removeMessages(0);
	}


}
