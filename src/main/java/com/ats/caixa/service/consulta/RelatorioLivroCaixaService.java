package com.ats.caixa.service.consulta;

import com.ats.caixa.model.pojo.consulta.DadoLivroCaixa;
import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.Collection;

/**
 * The report base is typed on RelatorioLivroCaixaFilter itself rather than on Filtro, so
 * montaDataSource receives the base filter type even when a subclass filter is used.
 */
public interface RelatorioLivroCaixaService<Filtro extends RelatorioLivroCaixaFilter> extends SimplesRelatorioService<RelatorioLivroCaixaFilter> {

    /**
     * Transforma a lista de {@link MovimentoCaixa}s em uma lista de {@link DadoLivroCaixa} agrupado por data, filial
     * e sub-caixa.
     * 
     * @param filtro
     *            filtro de busca estendido
     * @param movimentos
     *            lista de movimentos contendo todos os movimentos de todas as filiais e sub caixas em qualquer periodo
     *            de tempo
     */
    public Collection<DadoLivroCaixa> geraDadosRelatorio(Filtro filtro, Collection<MovimentoCaixa> movimentos);

    /**
     * Transforma a lista de {@link MovimentoCaixa}s em um {@link DadoLivroCaixa} de acordo com o
     * periodo passado no filtro na tela.
     */
    public DadoLivroCaixa geraDadosConsulta(Filtro filtro, Collection<MovimentoCaixa> movimentos);

}
