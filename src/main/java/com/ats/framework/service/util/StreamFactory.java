package com.ats.framework.service.util;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Neither method declares checked exceptions, so implementations must wrap an IOException in an
 * unchecked one.
 */
public interface StreamFactory {

	/**
	 * Suporte para InputStreams.
	 * 
	 * @return um stream para leitura
	 */
	public InputStream abreInputStream() ;

	/**
	 * Suporte para OutputStreams.
	 * 
	 * @return um stream para escrita
	 */
	public OutputStream abreOutputStream() ;

}
