/*
 * Looks up a named resource as a map of string keys to values.
 */
package com.ats.framework.view.helper;

import java.util.Map;

public interface ViewResourceHelper {

    Map<String, Object> getResource(final String resourceName);
}
