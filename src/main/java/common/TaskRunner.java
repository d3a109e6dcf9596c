package common;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs the SDK's work off the caller's thread, now or after a delay, on one background thread. */
public final class TaskRunner {
  private static final TaskRunner INSTANCE = new TaskRunner();
  public static final TaskRunner scheduler = INSTANCE;

  private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
    Thread thread = new Thread(runnable, "TaskRunner");
    thread.setDaemon(true);
    return thread;
  });

  private TaskRunner() {}

  public static TaskRunner getInstance() {
    return INSTANCE;
  }

  public void execute(Runnable task) {
    executor.execute(task);
  }

  public void schedule(Runnable task, long delayMillis) {
    executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
  }
}
