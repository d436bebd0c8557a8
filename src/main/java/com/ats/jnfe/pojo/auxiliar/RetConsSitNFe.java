package com.ats.jnfe.pojo.auxiliar;

/**
 * Retorno da consulta situação de NF-e
 */
public class RetConsSitNFe extends RetNFe {

   private static final long serialVersionUID = 1L;

   /**
    * Held apart from the status fields inherited from RetNFe. These two are set and read only
    * through the accessors below.
    */
   private String cStatPrincipal;
   private String xMotivoPrincipal;

   /**
    * @return the cStatPrincipal
    */
   public String getCStatPrincipal() {
      return cStatPrincipal;
   }

   /**
    * @param cStatPrincipal
    *           the cStatPrincipal to set
    */
   public void setCStatPrincipal(final String cStatPrincipal) {
      this.cStatPrincipal = cStatPrincipal;
   }

   /**
    * @return the xMotivoPrincipal
    */
   public String getXMotivoPrincipal() {
      return xMotivoPrincipal;
   }

   /**
    * @param motivoPrincipal
    *           the xMotivoPrincipal to set
    */
   public void setXMotivoPrincipal(final String motivoPrincipal) {
      this.xMotivoPrincipal = motivoPrincipal;
   }

}
