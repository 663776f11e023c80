package support.nested.scroll.state;

/**
 * The scroll bookkeeping a layout manager of type T hands its scroll extent, offset and range to.
 */
public interface ScrollDelegate<T> {
}
