/*
 * Holds a target object of type Target that can be read and replaced.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;

public interface Wrapper<Target> extends Serializable {

	public Target getTarget();

	public void setTarget(Target target);

}
