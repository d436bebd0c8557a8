/*
 * Collects written characters until a newline, then logs the line at info and clears it. Carriage
 * returns are dropped and empty lines are not logged, so "a\r\n\nb" logs "a" and keeps "b" until a
 * newline, flush or close.
 */
package com.ats.framework.util.log;

import java.io.PrintWriter;
import java.io.Writer;

import org.slf4j.Logger;

/**
 * PrintWriter que manda ao log (nível info) cada linha escrita.
 */
public class LogPrintWriter extends PrintWriter {

	public LogPrintWriter(final Logger logger) {
		super(new Writer() {
			private final StringBuilder	linha	= new StringBuilder();

			@Override
			public void write(char[] cbuf, int off, int len) {
				for (int i = off; i < off + len; i++) {
					char c = cbuf[i];
					if (c == '\n') {
						flush();
					} else if (c != '\r') {
						linha.append(c);
					}
				}
			}

			@Override
			public void flush() {
				if (linha.length() > 0) {
					logger.info(linha.toString());
					linha.setLength(0);
				}
			}

			@Override
			public void close() {
				flush();
			}
		}, true);
	}
}
