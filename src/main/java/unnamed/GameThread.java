/*
 * Runs a growing list of Runnable tasks on one background thread, about every 20 ms, while the run
 * state is 1. The thread starts in the constructor, and stop ends the loop and waits for it.
 */
package unnamed;

import java.util.Vector;

public final class GameThread implements Runnable {
	 
	private Vector tasks = new Vector();
	
	private Thread thread;

	// 0 stops the loop, 1 runs the tasks, anything else pauses them
	private volatile int mainLoopState = 1;

	public GameThread() {
		this.thread = new Thread(this);
		this.thread.start();
	}

	/**
	 * Waits for the current pass to finish before returning.
	 */
	public final void stop() {
		this.mainLoopState = 0;
		try {
			this.thread.join();
		} catch (Exception e) {
		}
	}

	public final void setRunState(int state) {
		this.mainLoopState = state;
	}

	public final void addTask(Runnable task) {
		this.tasks.addElement(task);
	}

	public final void run() {
		while (this.mainLoopState != 0) {
			
			if (this.mainLoopState == 1) {
				// The size is read once per pass, so a task added during the pass first runs on
				// the next one.
				int size = this.tasks.size();
				for (int i = 0; i < size; ++i) {
					Runnable tasks = (Runnable)this.tasks.elementAt(i);
					tasks.run();
				}
			}
			try {
				Thread.sleep(20L);
			} catch (InterruptedException e) {
			}
		}
	}
}
