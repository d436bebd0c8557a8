/*
 * Delegates page-information requests and page fetches for a filter to an injected
 * PaginationService. Both calls go through getPaginationService, which throws
 * ConfigurationException when no service is set, so the setter must be called before either method
 * is used.
 */
package com.ats.framework.view.dwr.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.consulta.PaginationService;
import com.ats.framework.view.dwr.PaginationDWR;

import java.util.List;

/**
 * <p>
 * Implementação de PaginationDWR para ser acessada pelo DWR.
 * </p>
 */
public class PaginationDWRImpl<Filtro, Dado> implements PaginationDWR<Filtro, Dado> {
   
   private PaginationService< Filtro, Dado> paginationService;
   
   public PaginationDWRImpl() {
      super();
   }

   @Override
   public PaginationService.InformacaoPaginacao iniciaPaginacao( Filtro filtro ) {
      return getPaginationService().informacaoPaginacao( filtro );
   }

   @Override
   public List<Dado> buscaPagina( Filtro filtro, int numeroPagina ) {
      // numeroPagina is passed through unchanged; its base and range are whatever listaDados
      // expects.
      return getPaginationService().listaDados( filtro, numeroPagina );
   }


   /**
    * @return the paginationService
    */
   public PaginationService< Filtro, Dado> getPaginationService() {
      if( paginationService == null ) {
         throw new ConfigurationException( "Serviço de paginação não informado." );
      }
      return paginationService;
   }


   /**
    * @param paginationService the paginationService to set
    */
   public void setPaginationService( PaginationService< Filtro, Dado> paginationService ) {
      this.paginationService = paginationService;
   }

}
