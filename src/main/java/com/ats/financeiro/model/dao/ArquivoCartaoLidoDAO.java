/*
 * Declares Long-keyed persistence for ArquivoCartaoLido records, with a single lookup by file name
 * and a filtered listing of processed-file summaries for card reconciliation.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.filtro.ArquivoProcessadoConciliacaoCartaoFilter;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface ArquivoCartaoLidoDAO<Pojo extends ArquivoCartaoLido> extends DAO<Pojo, Long> {

   Pojo buscaPeloNomeArquivo(final String nomeArquivo);

   public List<ArquivoProcessadoConciliacaoCartaoAux> listaArquivosProcessados(ArquivoProcessadoConciliacaoCartaoFilter filter);

}
