package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** Threads waiting on a flag until another thread clears it. */
class BoolFlagLockTest {

	@Test
	void releasingTheFlagWakesEveryThreadWaitingOnIt() throws InterruptedException {
		BoolFlagLock lock = new BoolFlagLock() {
		};
		boolean[] flag = { true };
		Thread[] waiters = { new Thread(() -> lock.awaitReleased(flag)), new Thread(() -> lock.awaitReleased(flag)) };
		for (Thread waiter : waiters) {
			waiter.setDaemon(true);
			waiter.start();
			while (waiter.getState() != Thread.State.WAITING) {
				Thread.sleep(10);
			}
		}
		lock.release(flag);
		for (Thread waiter : waiters) {
			waiter.join(2000);
			assertFalse(waiter.isAlive(), waiter.getName() + " still waits");
		}
	}
}
