/*
 * Contract for objects that carry a long internal sequence number and a string key for it.
 */
package com.ats.jnfe.pojo.auxiliar;

/**
 * Sequencial
 */
public interface Sequenceable {

   long getInternalNumber();

   void setInternalNumber(long internalNumber);

   String getInternalNumberKey();

}
