/*
 * Holds three shared thread pools and runs Runnables on them. Each Runnable is wrapped in a Task
 * that sleeps for the requested delay, logs its timestamp and then runs. Plain and delayed
 * submissions both go to the cached pool.
 */
package app.core.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.crypto.strings.StringDecoder;
import app.util.Logger;

public class TaskExecutor {

    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    public static TaskExecutor getInstance() {
        return SingletonHolder.getInstance();
    }

    public TaskExecutor() {
        // Exactly two worker threads.
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    public void execute(Runnable _runnable) {
        executeDelayed(_runnable, 0);
    }

    // runs a task after a specified amount of time elapsed.
    public void executeDelayed(final Runnable _runnable, final long _delayMs) {

        // A null runnable is silently ignored.
        if (_runnable == null)
            return;

        Task task = new Task() {
            @Override
            public void work() {
                try {
                    // The delay is slept on a pool thread, which stays busy during the wait; if
                    // interrupted, the sleep ends early and the runnable still runs.
                    Thread.sleep(_delayMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Logger.d(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 59)+getTimestamp());
                _runnable.run();
            }
        };

        // Seconds since the epoch, truncated to int.
        task.setTimestamp(new Long(System.currentTimeMillis()/1000).intValue());
        submit(task);
    }


    // pool type: 1 = single, 2 = cached, 3 = fixed; other values are ignored
    public void submitToPool(Task task, final int _poolType) {
        ExecutorService pool = null;

        // Any pool type other than 1, 2 or 3 returns without running the task.
        switch (_poolType) {
            case 3: {
                pool = fixedPool;
                break;
            }
            case 2: {
                pool = cachedPool;
                break;
            }
            case 1: {
                pool = singlePool;
                break;
            }

            default:
                return;
        }
        pool.execute(task);
    }

    public void submit(Task task) {
        submitToPool(task, 2);
    }

    /**
     * The holder class creates the instance lazily on the first getInstance call, and the JVM
     * makes that creation thread-safe.
     */
    public static final class SingletonHolder {
        public static final TaskExecutor INSTANCE = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return INSTANCE;
        }
    }
}
