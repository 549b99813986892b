/*
 * Implements Lockable by delegating to one ReentrantLock, which the holding thread may lock again.
 */
package app.sync

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class ReentrantMutex : Lockable {
  val reentrantLock: Lock = ReentrantLock()

  override fun lock() {
    reentrantLock.lock()
  }

  override fun unlock() {
    // Each lock needs a matching unlock, since the lock is freed only when its hold count drops to
    // zero.
    reentrantLock.unlock()
  }

}
