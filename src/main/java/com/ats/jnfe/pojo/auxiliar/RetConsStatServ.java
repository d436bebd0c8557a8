/*
 * Holds the service-status reply, adding a return time and an observation text to the AbstractRet
 * fields.
 */
package com.ats.jnfe.pojo.auxiliar;

import java.util.Date;

/**
 * Retorno Status do serviço
 */
public class RetConsStatServ extends AbstractRet {

   private static final long serialVersionUID = 1L;

   private Date dhRetorno;

   private String xObs;

   public RetConsStatServ() {
      super();
      // Starts with the current time and an empty observation, so neither field is null until a
      // setter replaces it.
      setDhRetorno(new Date());
      setXObs("");
   }

   public RetConsStatServ(final Emitente emitente) {
      this();
      setEmitente(emitente);
   }

   public RetConsStatServ(final Emitente emitente, final long internalNumber) {
      this(emitente);
   }

   /**
    * @return the dhRetorno
    */
   public Date getDhRetorno() {
      return dhRetorno;
   }

   /**
    * @param dhRetorno
    *           the dhRetorno to set
    */
   public void setDhRetorno(final Date dhRetorno) {
      this.dhRetorno = dhRetorno;
   }

   /**
    * @return the xObs
    */
   public String getXObs() {
      return xObs;
   }

   /**
    * @param obs
    *           the xObs to set
    */
   public void setXObs(final String obs) {
      this.xObs = obs;
   }

   @Override
   public boolean equals(final Object other) {
      // Only another RetConsStatServ can be equal, and the superclass then decides, so this method
      // itself compares neither dhRetorno nor xObs.
      if (other instanceof RetConsStatServ) {
         return super.equals(other);
      }
      return false;
   }

}
