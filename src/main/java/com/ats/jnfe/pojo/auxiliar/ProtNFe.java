package com.ats.jnfe.pojo.auxiliar;

/**
 * Informações do protocolo de autorização, reproduzindo as mesmas informações
 * do RetConsReciNFe que são referentes a cada NF-e enviada. Protocolo de
 * Status da NFe.<br>
 * DigVal é o Digest Value da NFe processada.
 */
public class ProtNFe extends RetNFe {

   private static final long serialVersionUID = 1L;

   private RetConsReciNFe retConsReciNFe;

   public ProtNFe() {
      super();
      // DigVal starts as a fixed 28-byte array rather than unset.
      setDigVal(new byte[28]);
   }

   public ProtNFe(final Emitente emitente) {
      this();
      setEmitente(emitente);
   }

   /**
    * @return Retorno da consulta de recibo
    */
   public RetConsReciNFe getRetConsReciNFe() {
      return retConsReciNFe;
   }

   /**
    * Retorno da consulta de recibo
    * 
    * @param retConsReciNFe
    *           a ser definido
    */
   public void setRetConsReciNFe(final RetConsReciNFe retConsReciNFe) {
      this.retConsReciNFe = retConsReciNFe;
   }

   /**
    * Any object that is not a ProtNFe is unequal. ProtNFe objects are compared by the superclass
    * rules.
    */
   @Override
   public boolean equals(final Object other) {
      if (other instanceof ProtNFe) {
         return super.equals(other);
      }
      return false;
   }

}
