package com.ats.framework.model.pojo;

import java.io.IOException;
import java.io.InputStream;

/**
 * Supplies content as an InputStream on demand, which may fail with IOException.
 */
public interface Recurso {

	public InputStream getInputStream() throws IOException;
	
}
