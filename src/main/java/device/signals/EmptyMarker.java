package device.signals;

/**
 * Empty class with no fields or methods.
 */
public final class EmptyMarker {
}
