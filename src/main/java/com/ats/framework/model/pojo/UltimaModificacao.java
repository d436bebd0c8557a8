package com.ats.framework.model.pojo;

/**
 * Marker interface with no members.
 */
public interface UltimaModificacao {


}
