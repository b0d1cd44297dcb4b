// Stand-in for the task library's task: it completes once and calls each listener, whether it was
// added before or after the task completed.
package tasks;

import java.util.ArrayList;
import java.util.List;

public class PendingTask<T> {
  public interface SuccessListener<T> {
    void onSuccess(T result);
  }

  private final List<CompletionListener<T>> listeners = new ArrayList<>();

  private boolean complete;

  private T result;

  /** Completes the task successfully, once; later calls are ignored. */
  public void complete(T result) {
    if (this.complete)
      return;
    this.complete = true;
    this.result = result;
    for (CompletionListener<T> listener : this.listeners)
      listener.onComplete(this);
    this.listeners.clear();
  }

  public PendingTask<T> addOnCompleteListener(CompletionListener<T> listener) {
    if (this.complete) {
      listener.onComplete(this);
    } else {
      this.listeners.add(listener);
    }
    return this;
  }

  public PendingTask<T> addOnSuccessListener(SuccessListener<T> listener) {
    return addOnCompleteListener(task -> listener.onSuccess(task.result));
  }

  public boolean isSuccessful() {
    return this.complete;
  }
}
