package touch;

/**
 * Told by InterceptTouchConstraintLayout and InterceptTouchNestedScrollView when a touch gesture on
 * them ends or is cancelled.
 */
public interface TouchListener {
    void onInterceptTouch();
}
