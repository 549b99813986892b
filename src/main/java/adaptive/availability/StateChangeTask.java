package adaptive.availability;

public final class StateChangeTask
    implements b.b_2 {

  public final Constants host;

  public StateChangeTask(Constants host) {
    this.host = host;
  }

  @Override
  public final void a() {
    // The notified flag makes the completion call fire at most once per host.
    if (!host.notified) {
      host.notified = true;
      ((WalkthroughListener) host.getListener()).onWalkthroughCompleted((AdaptiveWalkthroughActivity) host);
    }
  }

}
