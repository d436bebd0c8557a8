package com.ats.documentofiscal.model.facade;

import com.ats.framework.facade.PesquisaDetalhavelFacade;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Interface de acesso a dados de Lote de notas para consulta
 * 
 *
 * @param <Filtro> filtro da pesquisa
 * @param <Mestre> POJO mestre
 * @param <Detalhe> POJO de detalhe
 */
public interface LoteNotaConsultaFacade<Filtro extends SearchFilterImpl, Mestre extends PersistentImpl, Detalhe extends PersistentImpl> extends PesquisaDetalhavelFacade<Mestre, Detalhe, Filtro> {
}
