/*
 * Answers the due-date consultation. A flag on the filter picks one of two injected document BOs,
 * receivable or payable, and the facade returns that BO's paginated master-detail result. Each BO
 * is set by its own setter, and only the one selected for a given call has to be set.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.ConsultaVencimentoFacade;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.DetalheConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.MestreConsultaVencimento;
import com.ats.financeiro.model.pojo.filtro.ConsultaVencimentoFilter;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.exception.ConfigurationException;

public class ConsultaVencimentoFacadeImpl implements ConsultaVencimentoFacade
{
   private DocumentoBO<? extends Documento> documentoReceberBO;

   private DocumentoBO<? extends Documento> documentoPagarBO;
   
   @Override
   public Paginator<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> listaDados(ConsultaVencimentoFilter filtro)
   {
      // The filter reaches the chosen BO unchanged, so paging and master-detail grouping are done
      // entirely inside the BO.
      return getDocumentoBO(filtro.getIsConsultaReceber()).paginadorConsultaVencimento(filtro);
   }
   
   
   /** The BO of the kind of document the user chose: a receber or a pagar. */
   public DocumentoBO<? extends Documento> getDocumentoBO(boolean receber) {
      DocumentoBO<? extends Documento> documentoBO = receber ? documentoReceberBO : documentoPagarBO;
      // A null here means the setter for the chosen kind was never called; the other kind may
      // still be set and work.
      if (documentoBO == null)
      {
         throw new ConfigurationException("BO de documento não informado.");
      }
      return documentoBO;
   }

   public void setDocumentoReceberBO(DocumentoBO<? extends Documento> documentoReceberBO) {
      this.documentoReceberBO = documentoReceberBO;
   }

   public void setDocumentoPagarBO(DocumentoBO<? extends Documento> documentoPagarBO) {
      this.documentoPagarBO = documentoPagarBO;
   }
}
