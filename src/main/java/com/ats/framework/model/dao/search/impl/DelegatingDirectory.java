/*
 * Implements a Lucene Directory by forwarding each file, lock and close operation unchanged to
 * whatever Directory getDelegate() returns. The delegate is fetched again for every call, so a
 * subclass may change the target between calls. Streams and locks already handed out stay tied to
 * the directory that created them.
 */
package com.ats.framework.model.dao.search.impl;

import java.io.IOException;

import org.apache.lucene.store.Directory;
import org.apache.lucene.store.IndexInput;
import org.apache.lucene.store.IndexOutput;
import org.apache.lucene.store.Lock;

@SuppressWarnings("deprecation")
public abstract class DelegatingDirectory extends Directory {

	/**
	 * Must return a non-null Directory, because every method below dereferences it without a
	 * check. It is called once per forwarded operation.
	 */
	protected abstract Directory getDelegate();

	@Override
	public void close() throws IOException {
		// Closes the current delegate itself, so any other user of that same Directory instance is
		// affected too.
		this.getDelegate().close();
	}

	@Override
	public IndexOutput createOutput(final String name) throws IOException {
		return this.getDelegate().createOutput(name);
	}

	@Override
	public void deleteFile(final String name) throws IOException {
		this.getDelegate().deleteFile(name);

	}

	@Override
	public boolean fileExists(final String name) throws IOException {
		return this.getDelegate().fileExists(name);
	}

	@Override
	public long fileLength(final String name) throws IOException {
		return this.getDelegate().fileLength(name);
	}

	@Override
	@Deprecated
	public long fileModified(final String name) throws IOException {
		return this.getDelegate().fileModified(name);
	}

	@Override
	public String[] listAll() throws IOException {
		return this.getDelegate().listAll();
	}

	@Override
	public IndexInput openInput(final String name) throws IOException {
		return this.getDelegate().openInput(name);
	}

	@Override
	public Lock makeLock(final String name) {
		// Lock creation goes to the delegate, so locking follows the delegate's lock factory and
		// its directory.
		return this.getDelegate().makeLock(name);
	}

	@Override
	public void clearLock(final String name) throws IOException {
		this.getDelegate().clearLock(name);
	}

	@Override
	@Deprecated
	public void touchFile(final String name) throws IOException {
		this.getDelegate().touchFile(name);
	}

}
