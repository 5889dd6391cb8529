// Stand-in for Paper's scheduler (part of the stand-in server): runs tasks on the tick they are due.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private final Logger logger;
    private int nextId = 1;
    private long currentTick;

    public StandInScheduler(Logger logger) {
        this.logger = logger;
    }

    public synchronized long getCurrentTick() {
        return currentTick;
    }

    /** One server tick: every task due now runs, in the order it was scheduled. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task task : tasks.values()) {
                if (task.nextRun <= currentTick) {
                    due.add(task);
                }
            }
        }
        for (Task task : due) {
            if (task.cancelled) {
                continue;
            }
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                logger.log(Level.WARNING, "Task #" + task.id + " of " + task.owner.getName() + " threw an exception", e);
            }
            synchronized (this) {
                if (task.period > 0 && !task.cancelled) {
                    task.nextRun = currentTick + task.period;
                } else {
                    tasks.remove(task.id);
                }
            }
        }
    }

    private synchronized Task schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        // Neither a null plug-in nor a disabled one is refused here, unlike Bukkit, whose
        // scheduler throws when a task is registered for either.
        Task task = new Task(nextId++, plugin, runnable, currentTick + Math.max(1, delay), period);
        tasks.put(task.id, task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period).getTaskId();
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        Task task = tasks.remove(taskId);
        if (task != null) {
            task.cancelled = true;
        }
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        new ArrayList<>(tasks.values()).stream().filter(task -> task.owner == plugin).forEach(task -> cancelTask(task.id));
    }

    private final class Task implements BukkitTask {
        private final int id;
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private volatile boolean cancelled;

        private Task(int id, Plugin owner, Runnable runnable, long nextRun, long period) {
            this.id = id;
            this.owner = owner;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public int getTaskId() { return id; }

        @Override
        public boolean isCancelled() { return cancelled; }

        @Override
        public void cancel() { cancelTask(id); }
    }
}
