package com.ats.framework.util.io;

import java.io.IOException;
import java.io.Reader;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Leitor que concatena uma lista de leitores, lendo-os em sequência. É parecido com
 * {@link java.io.SequenceInputStream} em {@link java.io.InputStream} s.
 */
public class ConcatenativeReader extends Reader {

	/**
	 * Readers still to be read, in the order given. The head of the queue is the reader currently
	 * being read.
	 */
	private Queue<Reader> readers = new LinkedList<Reader>();

	/**
	 * Contemple os leitores que serão usados para fazer a leitura.
	 * 
	 * @param readers
	 *            Leitores para serem usados para fazer a leitura.
	 */
	public ConcatenativeReader(Reader... readers) {
		for (Reader reader : readers) {
			addReader(reader);
		}
	}

	private void addReader(Reader reader) {
		this.readers.add(reader);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void close() throws IOException {
		while (!this.readers.isEmpty()) {
			this.readers.poll().close();
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		// A single call never spans two readers. It returns what the current reader gives, even if
		// that is fewer than len chars, and returns -1 only when every reader is exhausted.
		while (!this.readers.isEmpty()) {
			int numRead = this.readers.peek().read(cbuf, off, len);
			if (numRead != -1) {
				return numRead;
			}
			this.readers.poll().close();
		}
		return -1;
	}

}
