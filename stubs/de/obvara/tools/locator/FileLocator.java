// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.locator;

import de.obvara.tools.locking.ILock;
import de.obvara.tools.locking.ILockLevel;
import de.obvara.tools.locking.ILockSupport;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

/**
 * A file, equal to another FileLocator of the same absolute path. Its lock is a shared file lock
 * held per owner.
 */
public class FileLocator implements ILocator, ILockSupport, ILock {
	private final File file;

	private final Map<Object, FileLock> locks = new HashMap<Object, FileLock>();

	public FileLocator(String path) {
		this.file = new File(path).getAbsoluteFile();
	}

	public synchronized void acquire(Object owner, ILockLevel level) throws IOException {
		if (!this.locks.containsKey(owner)) {
			FileChannel channel = FileChannel.open(this.file.toPath(), StandardOpenOption.READ);
			try {
				this.locks.put(owner, channel.lock(0, Long.MAX_VALUE, true));
			} catch (IOException | RuntimeException e) {
				channel.close();
				throw e;
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof FileLocator && this.file.equals(((FileLocator) obj).file);
	}

	public ILock getLock() {
		return this;
	}

	public String getPath() {
		return this.file.getPath();
	}

	@Override
	public int hashCode() {
		return this.file.hashCode();
	}

	public synchronized void release(Object owner) {
		FileLock lock = this.locks.remove(owner);
		if (lock != null) {
			try {
				lock.channel().close();
			} catch (IOException e) {
				// the lock goes with the channel
			}
		}
	}
}
