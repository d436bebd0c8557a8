/*
 * Combines identity by key with wrapping a target object.
 */
package com.ats.framework.model.pojo;

import com.ats.framework.faces.component.util.Identifiable;

public interface IdentifiableWrapper<Target, Key> extends Identifiable<Key>, Wrapper<Target> {

}
