/*
 * An activity that runs tasks for the helpers: QueueUITask on the UI thread, Queue on the game's
 * GL thread.
 */
package com.zalbetra.android;

public interface IQueueableActivity
{
	void QueueUITask( Runnable r );

	void QueueUITask( Runnable r, long after_ms );

	void ExecuteUITasks();

	void Queue( Runnable r );
}
