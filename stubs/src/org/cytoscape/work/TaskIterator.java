// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.work;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class TaskIterator implements Iterator<Task> {
	private final List<Task> tasks;
	private int next = 0;

	public TaskIterator(Task... tasks) {
		this.tasks = new ArrayList<Task>(Arrays.asList(tasks));
	}

	public boolean hasNext() {
		return next < tasks.size();
	}

	public Task next() {
		return tasks.get(next++);
	}
}
