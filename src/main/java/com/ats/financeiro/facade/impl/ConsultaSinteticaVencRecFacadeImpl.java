/*
 * Serves the synthetic consultation of receivable due dates. Both search methods pass the filter
 * unchanged to one injected DocumentoBO: one returns totals as TotDocumentos, and the other
 * returns the matching documents. The BO must be set through its setter before either search runs,
 * because the getter throws ConfigurationException while the field is null.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.ConsultaSinteticaVencRecFacade;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.TotDocumentos;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericConsultaFacade;
import com.ats.framework.model.pojo.ModeloCampo;

import java.util.Collection;

public class ConsultaSinteticaVencRecFacadeImpl<Pojo extends Documento, Filtro extends ConsultaSinteticaVencRecFilter, Campo extends ModeloCampo>
      extends GenericConsultaFacade<Filtro, Campo> implements ConsultaSinteticaVencRecFacade<Pojo, Filtro, Campo>
{
   private static final long serialVersionUID = -4187055370891848938L;
   
   /**
    * This is the only collaborator the two searches share, and it stays null until
    * setConsultaSinteticaVencRecBO is called.
    */
   private DocumentoBO<Documento> consultaSinteticaVencRecBO;
   
   @Override
   public Collection<TotDocumentos> buscaVencimentosFiltrados(Filtro filtro)
   {
      return getConsultaSinteticaVencRecBO().buscaVencimentosPorData(filtro);
   }

   @Override
   public Collection<Documento> buscaDocumentosFiltrados(Filtro filtro)
   {
      return getConsultaSinteticaVencRecBO().buscaDocumentosPorData(filtro);
   }
   
   public void setConsultaSinteticaVencRecBO(DocumentoBO<Documento> consultaSinteticaVencRecBO)
   {
      this.consultaSinteticaVencRecBO = consultaSinteticaVencRecBO;
   }

   public DocumentoBO<Documento> getConsultaSinteticaVencRecBO()
   {
      if (consultaSinteticaVencRecBO == null)
      {
         throw new ConfigurationException("BO de consulta sintética de vencimentos a receber não informado.");
      }
      return consultaSinteticaVencRecBO;
   }
}
