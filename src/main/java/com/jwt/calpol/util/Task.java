package com.jwt.calpol.util;

/**
 * A piece of work that a {@link TaskRunnable} runs.
 */
interface Task {
	/**
	 * Takes no arguments and returns nothing; any result comes through side effects.
	 */
	void execute();
}
