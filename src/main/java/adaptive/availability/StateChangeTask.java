/*
 * Context-available listener that tells the host's listener once that the walkthrough completed.
 */
package adaptive.availability;

public final class StateChangeTask
    implements androidx.activity.contextaware.OnContextAvailableListener {

  public final Constants host;

  public StateChangeTask(Constants host) {
    this.host = host;
  }

  @Override
  public final void onContextAvailable(android.content.Context context) {
    // notified is set before the call, so repeat callbacks skip it; both casts throw on other
    // types.
    if (!host.notified) {
      host.notified = true;
      ((WalkthroughListener) host.getListener()).onWalkthroughCompleted((AdaptiveWalkthroughActivity) host);
    }
  }

}
