/*
 * Consultation facade for duplicate issuing that adds one lookup, which fetches the documents for
 * an array of ids through an injected DocumentoBO.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.DocumentoEmissaoDuplicataConsultaFacade;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.DocumentoEmissaoDuplicataFilter;
import com.ats.framework.facade.impl.GenericConsultaFacade;
import com.ats.framework.model.pojo.ModeloCampo;

import java.util.Collection;

public class DocumentoEmissaoDuplicataConsultaFacadeImpl<Filtro extends DocumentoEmissaoDuplicataFilter, Campo extends ModeloCampo> extends
        GenericConsultaFacade<Filtro, Campo> implements DocumentoEmissaoDuplicataConsultaFacade<Filtro, Campo>
{
   private DocumentoBO<Documento> documentoBO;

   @Override
   public Collection<Documento> buscaDocumentos(Long[] id)
   {
      return getDocumentoBO().buscaPelaChave(id);
   }

   public DocumentoBO<Documento> getDocumentoBO()
   {
      // This getter has no null check, so if the setter was never called, buscaDocumentos fails
      // with NullPointerException rather than ConfigurationException.
      return documentoBO;
   }

   public void setDocumentoBO(DocumentoBO<Documento> documentoBO)
   {
      this.documentoBO = documentoBO;
   }
}
