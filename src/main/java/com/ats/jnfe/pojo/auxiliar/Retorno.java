package com.ats.jnfe.pojo.auxiliar;

/**
 * Retornos básicos de consultas
 */
public interface Retorno {

   /**
    * Status code and reason text returned by a query.
    */
   String getCStat();

   String getXMotivo();

}
