package app.ui;

/** An error (a message text, an error object or a success flag) handed out once, like Event. */
public class ErrorMessage<T> extends Event<T> {

    public ErrorMessage(T content) {
        super(content);
    }

    /** The content on the first read only (pages read it as content), so a new observer gets none. */
    @Override
    public T getContent() {
        return getContentIfNotHandled();
    }
}
