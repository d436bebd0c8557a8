/*
 * Document-settlement queries: listing for reversal, stepping to the previous or next settlement,
 * listing dependencies, cashier settlements by user, branch and dates, settlements by branches and
 * due period, and grouped-renegotiation data.
 */
package com.ats.financeiro.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.DependenciaLiquidacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.financeiro.model.pojo.filtro.EstornoLiquidacaoDocumentoFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface LiquidacaoDocumentoDAO<Pojo extends LiquidacaoDocumento> extends DAO<Pojo, Long> {

    Collection<Pojo> lista(EstornoLiquidacaoDocumentoFilter filter);

    /**
     * buscaIdLiquidacaoPosterior and buscaIdLiquidacaoAnterior return only a Long id, not the
     * neighbouring entity.
     */
    Long buscaIdLiquidacaoPosterior(LiquidacaoDocumento liquidacao);

    Collection<DependenciaLiquidacaoAux> listaDependeciasLiquidacao(LiquidacaoDocumento liquidacao);

    Long buscaIdLiquidacaoAnterior(LiquidacaoDocumento liquidacao);

    /**
     * Returns the base LiquidacaoDocumento type rather than Pojo, unlike lista and
     * listaLiquidacoes.
     */
    Collection<LiquidacaoDocumento> buscaLiquidacoesCaixa(Usuario usuario, Filial filial, Date dataInicial, Date dataFinal);

    Collection<Pojo> listaLiquidacoes(Filial[] filiais, Periodo periodoVencimento);

    Integer defineMaiorNumeroRenegociacaoAgrupamento(LiquidacaoDocumento liquidacao);

    /**
     * Generated document ids come back as BigInteger, while other ids in this interface are Long.
     */
    List<BigInteger> buscaDocumentosGeradosAgrupamento(LiquidacaoDocumento liquidacao);

    List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(final List<Long> idsLiquidacoes);
}
