package com.ats.jnfe.pojo.auxiliar;

/**
 * Retorno do cancelamento de NF-e<br>
 * chNFe é a chave de acesso da NFe
 */
@Deprecated
public class RetCancNFe extends AbstractRetProt {

   private static final long serialVersionUID = 1L;

   /**
    * Access key of the cancelled NF-e. It is stored as given, and its format is not checked here.
    */
   private String chNFe;

   public RetCancNFe() {
      super();
   }

   public RetCancNFe(final Emitente emitente) {
      this();
      setEmitente(emitente);
   }

   /**
    * @return the chNFe
    */
   public String getChNFe() {
      return chNFe;
   }

   /**
    * @param chNFe
    *           the chNFe to set
    */
   public void setChNFe(final String chNFe) {
      this.chNFe = chNFe;
   }

}
