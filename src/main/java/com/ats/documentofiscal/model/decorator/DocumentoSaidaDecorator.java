/*
 * Wraps an outgoing document and builds identifying strings from its number. Each string starts
 * with the stock-movement code for a note exit, formatted to two positions, followed by the note
 * number left-padded with zeros to eight characters. montaNumeroDocumento adds a two-position
 * sequence, and getDescricaoDocumento separates the two parts with a space.
 */
package com.ats.documentofiscal.model.decorator;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.model.pojo.DescricaoDocumento;
import com.ats.framework.model.pojo.impl.PersistentWrapperImpl;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.pojo.auxiliar.NumeroDocumento;

/**
 * DocumentoSaidaDecorator.
 * @param <Target> documento de saída decorado.
 */
public class DocumentoSaidaDecorator <Target extends DocumentoSaida> extends PersistentWrapperImpl<Target>
implements NumeroDocumento, DescricaoDocumento {

   /**
    * serialVersionUID.
    */
   private static final long serialVersionUID = -4895203530031139017L;

   /**
    * {@inheritDoc}
    */
   @Override
   public String getNumeroDocumento() {
      final DocumentoSaida doc = (DocumentoSaida) getTarget();
      // With note number "123", the part after the code is "00000123".
      return new StringBuilder()
            .append(NumberUtil.strZero(TipoMovEstoque.SAIDA_NF.getCodigo(), 2))
            .append(StringUtil.padLeft(doc.getNumero(), 8, '0'))
            .toString();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String montaNumeroDocumento(final int seq) {
      // Builds on getNumeroDocumento so the prefix is identical, then appends seq formatted to two
      // positions.
      return new StringBuilder()
            .append(getNumeroDocumento())
            .append(NumberUtil.strZero(seq, 2))
            .toString();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getDescricaoDocumento() {
      final DocumentoSaida doc = (DocumentoSaida) getTarget();
      // Same code and padded number as getNumeroDocumento, with a space between them.
      return new StringBuilder()
            .append(NumberUtil.strZero(TipoMovEstoque.SAIDA_NF.getCodigo(), 2))
            .append(" ")
            .append(StringUtil.padLeft(doc.getNumero(), 8, '0'))
            .toString();
   }
}
