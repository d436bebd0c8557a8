/*
 * Marker for filter objects; it has no members and only requires serializability.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;

public interface Filter extends Serializable {

	
}
