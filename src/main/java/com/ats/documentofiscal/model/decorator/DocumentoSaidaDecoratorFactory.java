/*
 * Wraps each outgoing document in a new DocumentoSaidaDecorator, which builds the numbering and
 * description strings from it; unlike the entry factory, it needs no configured service.
 */
package com.ats.documentofiscal.model.decorator;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.service.util.decorator.impl.DecoratorFactoryPlugin;

/**
 * DocumentoSaidaDecoratorFactory.
 */
public class DocumentoSaidaDecoratorFactory extends DecoratorFactoryPlugin<DocumentoSaida, DocumentoSaidaDecorator<DocumentoSaida>> {

   /**
    * {@inheritDoc}
    */
   @Override
   public DocumentoSaidaDecorator<DocumentoSaida> decora(final DocumentoSaida target) {
      final DocumentoSaidaDecorator<DocumentoSaida> decorator = new DocumentoSaidaDecorator<DocumentoSaida>();
      decorator.setTarget(target);
      return decorator;
   }
}
