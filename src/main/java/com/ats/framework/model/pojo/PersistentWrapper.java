package com.ats.framework.model.pojo;

/**
 * A wrapper that is itself persistent, identified by a Long like its target.
 */
public interface PersistentWrapper<Target extends Persistent> extends IdentifiableWrapper<Target, Long>, Persistent {

}
