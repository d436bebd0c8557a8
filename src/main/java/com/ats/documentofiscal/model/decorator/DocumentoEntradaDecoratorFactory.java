/*
 * Wraps each incoming document in a DocumentoEntradaDecorator that holds this factory's value
 * service, which the decorator uses to check whether the note's values differ from what its links
 * declare. setValorNFService must be called before decora; otherwise getValorNFService throws
 * ConfigurationException and no decorator is built.
 */
package com.ats.documentofiscal.model.decorator;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.framework.service.util.decorator.impl.DecoratorFactoryPlugin;
import com.ats.framework.exception.ConfigurationException;

/**
 * DocumentoEntradaDecoratorFactory.
 */
public class DocumentoEntradaDecoratorFactory extends DecoratorFactoryPlugin<DocumentoEntrada, DocumentoEntradaDecorator<DocumentoEntrada>> {

   /**
    * {@link #valorNFService}.
    */
   private ValorNFService<ValorNF> valorNFService;

   /**
    * {@inheritDoc}
    */
   @Override
   public DocumentoEntradaDecorator<DocumentoEntrada> decora(final DocumentoEntrada target) {
      // Using the getter instead of the field makes a missing service fail here, when decorating,
      // rather than later when the decorator's check returns null.
      final DocumentoEntradaDecorator<DocumentoEntrada> decorator = new DocumentoEntradaDecorator<DocumentoEntrada>(getValorNFService());
      decorator.setTarget(target);
      return decorator;
   }

   /**
    * {@link #valorNFService}.
    * @return the {@link #valorNFService}
    */
   public ValorNFService<ValorNF> getValorNFService() {
      if (this.valorNFService == null) {
         throw new ConfigurationException("Serviço de valor de NF não informado.");
      }
      return valorNFService;
   }

   /**
    * {@link #valorNFService}.
    * @param valorNFService the {@link #valorNFService} to set.
    */
   public void setValorNFService(ValorNFService<ValorNF> valorNFService) {
      this.valorNFService = valorNFService;
   }
}
