// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.locking;

public interface ILockLevel {
	/** Others may read, and hold shared locks too. */
	ILockLevel SHARED = new ILockLevel() {
	};
}
