package app.ui;

/**
 * A value handed out through LiveData that is meant to be acted on once: getContentIfNotHandled()
 * gives it on the first call only, while peekContent() / getContent() always give it.
 */
public class Event<T> {

    private final T content;
    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    /** Returns the content and marks it handled; null once it was handled. */
    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    /** Returns the content, even if it was already handled. */
    public T peekContent() {
        return content;
    }

    public T getContent() {
        return content;
    }

    public boolean getHasBeenHandled() {
        return hasBeenHandled;
    }
}
