// Stand-in for the task library's completion listener.
package tasks;

public interface CompletionListener<T> {
  void onComplete(PendingTask<T> task);
}
