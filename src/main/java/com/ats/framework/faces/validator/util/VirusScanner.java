/*
 * Declares one operation that scans an InputStream's content, failing with VirusScannerException
 * or IOException.
 */
package com.ats.framework.faces.validator.util;

import com.ats.framework.exception.VirusScannerException;

import java.io.IOException;
import java.io.InputStream;

public interface VirusScanner {

    public void scan(InputStream is) throws VirusScannerException, IOException;
}
