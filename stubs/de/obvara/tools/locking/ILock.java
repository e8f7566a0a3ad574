// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.locking;

public interface ILock {
	void acquire(Object owner, ILockLevel level) throws Exception;

	void release(Object owner);
}
