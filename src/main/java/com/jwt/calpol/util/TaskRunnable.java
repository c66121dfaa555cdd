package com.jwt.calpol.util;

/**
 * Runnable that executes the wrapped {@link Task}.
 */
final class TaskRunnable implements Runnable {
	private Task action;

	/**
	 * Holds the task so the wrapping can be handed to anything that accepts a Runnable.
	 */
	TaskRunnable(Task action) {
		this.action = action;
	}

	@Override
	public final void run() {
		// Each run calls execute on the same task, so running this twice executes the task twice.
		action.execute();
	}
}
