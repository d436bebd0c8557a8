package com.ats.framework.view.dwr;

import com.ats.framework.service.consulta.PaginationService;

import java.util.List;

/**
 * <p>
 * O objetivo de implementar esta interface é expor os serviços de paginação para o DWR.
 * </p>
 */
public interface PaginationDWR<Filtro, Dado> {
   /**
    * Exposes pagination to DWR. The client sends the same filter again with every page request.
    */
   PaginationService.InformacaoPaginacao iniciaPaginacao( Filtro filtro );
   
   List<Dado> buscaPagina( Filtro filtro, int numeroPagina );
}
