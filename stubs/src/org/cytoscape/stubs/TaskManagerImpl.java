// Stand-in for the Cytoscape host's task managers: tasks in order on one background thread, or on the caller's.
package org.cytoscape.stubs;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cytoscape.work.SynchronousTaskManager;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;
import org.cytoscape.work.swing.DialogTaskManager;

/** The DialogTaskManager and TaskManager: both run on the same single background thread. */
public class TaskManagerImpl implements DialogTaskManager {
	/** The SynchronousTaskManager: the tasks run on the caller's thread. */
	public static final SynchronousTaskManager<Object> SYNCHRONOUS = TaskManagerImpl::run;

	private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "tasks");
		thread.setDaemon(true);
		return thread;
	});
	private int pending;

	public void execute(TaskIterator iterator) {
		synchronized (this) {
			pending++;
		}
		executor.execute(() -> {
			try {
				run(iterator);
			} finally {
				synchronized (this) {
					pending--;
					notifyAll();
				}
			}
		});
	}

	/** Returns once every task submitted so far, and any they submitted, has run. */
	public synchronized void waitForTasks() throws InterruptedException {
		while (pending > 0)
			wait();
	}

	/** Runs the tasks in order; a failing task is reported and ends its iterator. */
	static void run(TaskIterator iterator) {
		TaskMonitor monitor = new Monitor();
		try {
			while (iterator.hasNext())
				iterator.next().run(monitor);
		} catch (Exception e) {
			System.err.println("Task failed:");
			e.printStackTrace();
		}
	}

	/** Prints title, status and progress. */
	private static final class Monitor implements TaskMonitor {
		public void setTitle(String title) {
			System.out.println("Task: " + title);
		}

		public void setStatusMessage(String message) {
			System.out.println("  " + message);
		}

		public void setProgress(double progress) {
			System.out.println("  " + Math.round(progress * 100) + "%");
		}
	}
}
