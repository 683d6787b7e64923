package NorreRa;

/**
 * A lock that is not reentrant: a thread that holds it and asks again waits like any other.
 * Any thread may release it.
 */
public class Mutex
{
	private boolean locked = false;

	public synchronized void acquire() throws InterruptedException
	{
		// A loop, not an if: notifyAll wakes every waiter and only one of them finds the lock
		// free.
		while( locked )
			wait();
		locked = true;
	}

	/**
	 * Takes the lock if it is free and returns true; returns false at once otherwise.
	 */
	public synchronized boolean acquire_without_blocking()
	{
		if( locked )
			return false;
		locked = true;
		return true;
	}

	public synchronized void release()
	{
		// Releasing a lock that is not held just leaves it free.
		locked = false;
		notifyAll();
	}
}
