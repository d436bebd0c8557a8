package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;

import java.util.Collection;
import java.util.List;

/**
 * Contract for DocumentoProprioEntrada documents on top of DocumentoEntradaBO. It declares billing
 * movements and their cancellation, queries of return complements by filter or by note ids, and
 * listings for SPED Contribuições and the fiscal books. All behavior belongs to implementations,
 * and the interface imposes no order of calls.
 */
public interface DocumentoProprioEntradaBO<Pojo extends DocumentoProprioEntrada> extends DocumentoEntradaBO<Pojo> {

    /**
     * Gera todas as movimentações necessárias para o correto faturamento da nota.
     *
     * @param nota A nota e seus itens.
     */
    void gerarMovimentacoesFaturamento(Pojo nota);

    List<ComplementoItemNotaDocProprio> listaDevolucoesPedido(ConsultaVendasClienteFilter filtro);

    /**
     * Overload keyed by note ids; the next overload selects by a ConsultaVendasClienteFilter.
     */
    List<ComplementoItemNotaDocProprio> listaDevolucoesNota(List<Long> idsNotas);

    List<ComplementoItemNotaDocProprio> listaDevolucoesNota(ConsultaVendasClienteFilter filtro);

    Collection<Pojo> listaNotasEmitidasSpedContribuicao(Filial filial, Periodo periodo);

    List<Pojo> buscaDocumentosProprioEntrada(RelatorioLivroFiscalFilter filtro);

    @Override
    void geraCaixaDevolucaoCredito(DocumentoEntrada nota);

    void cancelaFaturamentoEnvio(Pojo nota);

    void cancelaFaturamento(Pojo nota);

    /**
     * Returns return complements chosen by commission-query criteria.
     */
    List<ComplementoItemNotaDocProprio> buscaDevolucoesComissao(ConsultaComissaoFilter filtro);

}
