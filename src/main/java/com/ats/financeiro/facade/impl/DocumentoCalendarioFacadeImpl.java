/*
 * Builds a month calendar of document totals. The BO computes totals for the filter, and the
 * calendar service arranges them into a TotalDiario grid for each month; the single grid for the
 * requested month is returned. The documents of one day come from the same BO with the same
 * filter. Both collaborators are injected, and their getters throw ConfigurationException while
 * unset.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.DocumentoCalendarioFacade;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.TotalDiario;
import com.ats.framework.service.util.CalendarService;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

public class DocumentoCalendarioFacadeImpl implements DocumentoCalendarioFacade
{
   private static final Logger logger = Logger.getLogger(DocumentoCalendarioFacadeImpl.class);
   
   private DocumentoBO<Documento> documentoBO;
   private CalendarService<TotalDiario> calendarService;
   
   @Override
   public TotalDiario[][] calendarioMes(DocumentoCalendarioFilter filtro)
   {
      if (logger.isDebugEnabled())
      {
         logger.debug(new StringBuilder("Entrando em calendarioMes(").append(filtro).append(")").toString());
      }
      Collection<TotalDiario> totaisMes = getDocumentoBO().totaisMes(filtro);
      // totaisMes must not be null here. With no totals the service has nothing to group, so a
      // blank grid is built from the filter's AnoMes instead.
      if (totaisMes.isEmpty())
      {
         return getCalendarService().criaCalendarioMes(filtro.getAnoMes());
      }
      else
      {
         Map<AnoMes,TotalDiario[][]> mapaCalendarios = getCalendarService().montaCalendario(totaisMes);
         // The map is keyed by AnoMes, so totals falling in two different months, such as the last
         // day of one month and the first of the next, produce two entries and are rejected here
         // instead of one being picked.
         if (mapaCalendarios.size() != 1)
         {
            throw new ConfigurationException(new StringBuilder("Erro de lógica do sistema: foi pedida a montagem de um calendário para um mês, mas acabou sendo montado para ").append(mapaCalendarios.size()).append(" meses").toString());
         }
         // Exactly one entry remains at this point, so the first value of the map is that month's
         // grid.
         return mapaCalendarios.values().iterator().next();
      }
   }

   @Override
   public Collection<Documento> documentosDia(DocumentoCalendarioFilter filtro, Date data)
   {
      if (logger.isDebugEnabled())
      {
         logger.debug(new StringBuilder("Entrando em documentosDia(").append(filtro).append(", ").append(data).append(")").toString());
      }
      return getDocumentoBO().documentosDia(filtro, data);
   }
   
   public DocumentoBO<Documento> getDocumentoBO()
   {
      if (documentoBO == null)
      {
         throw new ConfigurationException("BO de documentos não configurado.");
      }
      return documentoBO;
   }

   public void setDocumentoBO(DocumentoBO<Documento> documentoBO)
   {
      this.documentoBO = documentoBO;
   }
   
   public CalendarService<TotalDiario> getCalendarService()
   {
      if (calendarService == null)
      {
         throw new ConfigurationException("Serviço de calendários não configurado.");
      }
      return calendarService;
   }
   
   public void setCalendarService(CalendarService<TotalDiario> calendarService)
   {
      this.calendarService = calendarService;
   }
}
