/*
 * Callback interface that receives the walkthrough activity when its walkthrough completes.
 */
package adaptive.availability;

public interface WalkthroughListener {

  void onWalkthroughCompleted(AdaptiveWalkthroughActivity activity);
}
