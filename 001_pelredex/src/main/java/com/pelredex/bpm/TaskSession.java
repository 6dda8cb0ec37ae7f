/*
 * Keeps the current Camunda task in the session information under the key "task", so other beans,
 * such as Variable, can act on it without being passed its id.
 */
package com.pelredex.bpm;

import com.pelredex.cdi.SessionInformation;

import java.util.Optional;

import javax.inject.Inject;

import org.camunda.bpm.engine.task.Task;

class TaskSession implements ITaskSession {
	
	@Inject
	private SessionInformation sessionInformation;

	@Override
	public Optional<Task> getTask() {
		// A missing key yields null here, which becomes an empty Optional.
		final var task = (Task) sessionInformation.get("task");
		if(task == null) {
			return Optional.empty();
		}
		return Optional.of(task);
	}

	@Override
	public void addTaskSession(Task task) {
		sessionInformation.put("task", task);	
	}

	@Override
	public void removeTaskSession() {
		sessionInformation.remove("task");
	}

}
