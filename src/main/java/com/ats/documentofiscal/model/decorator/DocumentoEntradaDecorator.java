package com.ats.documentofiscal.model.decorator;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.framework.model.pojo.impl.PersistentWrapperImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DocumentoEntradaDecorator.
 * @param <Target> documento de entrada decorado.
 */
public class DocumentoEntradaDecorator <Target extends DocumentoEntrada> extends PersistentWrapperImpl<Target> {

   /**
    * Logger.
    */
   private static final Logger logger = LoggerFactory.getLogger(DocumentoEntradaDecorator.class);

   /**
    * {@link #valorNFService}.
    */
   private ValorNFService<ValorNF> valorNFService;

   /**
    * Construtor.
    */
   public DocumentoEntradaDecorator() {
   }

   /**
    * Construtor.
    * @param valorNFService {@link ValorNFService}.
    */
   public DocumentoEntradaDecorator(final ValorNFService<ValorNF> valorNFService) {
      this();
      this.valorNFService = valorNFService;
   }

   /**
    * Indica se os valores da nota batem com os valores declarados de seus vínculos.
    * @return true se houver diferença; null se o serviço de valor de NF não foi informado.
    */
   public Boolean getTemDiferencaFaturamento() {
      // Only NotaEntradaMercadoria is compared. Other documents give false without needing the
      // service and without logging.
      if (!(getTarget() instanceof NotaEntradaMercadoria)) {
         return Boolean.FALSE;
      }
      // The no-argument constructor leaves the service unset. In that case this returns null
      // instead of throwing.
      if (valorNFService == null) {
         logger.warn("Serviço de valor de NF não informado.");
         return null;
      }
      return valorNFService.temDiferenca((NotaEntradaMercadoria)getTarget(), false);
   }
}
