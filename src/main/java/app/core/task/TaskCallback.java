/*
 * Callbacks fired by Task.run before and after work.
 */
package app.core.task;

public interface TaskCallback {

    void onTaskStart(Task task);

    void onTaskEnd(Task task);

}
