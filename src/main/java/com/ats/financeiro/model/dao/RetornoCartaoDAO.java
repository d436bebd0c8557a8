package com.ats.financeiro.model.dao;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.DadoProcessamentoCreditoOperadora;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.List;

/**
 * Card return records keyed by Long. The three listaParcelas overloads find sibling installments
 * from a confirmation, from a conciliation result or from another RetornoCartao. A bare null
 * argument is ambiguous among them and does not compile. buscaRetorno and
 * buscaConfirmacaoCorrespondente both take a RetornoPagamentoCartaoV3, but only buscaRetorno
 * documents a null result when nothing matches. The confirmation overload of listaParcelas is
 * documented to return installments only when the payment was imported and at least one
 * installment is already processed. listaRetornosDocumentos takes plain DocumentoReceber
 * instances, not Pojo. listaProcessamentoCreditoOperadora returns one item per credit record of
 * the file, whereas LiquidacaoAntecipacaoCartaoDAO returns a single summary for the same kind of
 * file.
 */
public interface RetornoCartaoDAO<Pojo extends RetornoCartao> extends DAO<Pojo, Long> {

    /**
     * Recupera o {@link RetornoCartao} através do {@link RetornoPagamentoCartaoV3}
     *
     * @param retornoPagamentoCartaoV3
     *         {@link RetornoPagamentoCartaoV3} que originou a operação de movimento da venda (dados de retorno da conciliação)
     * @return {@link RetornoCartao} que descreve a operação de movimento da venda ou <code>null</code> se não for encontrado
     */
    Pojo buscaRetorno(RetornoPagamentoCartaoV3 retornoPagamentoCartaoV3);

    /**
     * Lista as parcelas para o ajuste da conciliação de acordo com o filtro informado
     *
     * @param filtro
     *         {@link AjusteConciliacaoFilter} com os critérios do filtro para recuperar as parcelas
     * @return {@link List} de {@link RetornoCartao} com as parcelas referentes aos dados informados
     */
    List<Pojo> listaConciliacoesAjuste(AjusteConciliacaoFilter filtro);

    /**
     * Recupera todas as parcelas cônjuges que foram geradas por esta
     * {@link ConciliacaoCartaoConfirmacao#getPagamento()}
     *
     * @param confirmacaoParcela
     *         Fonte para as parcelas
     * @return Parcelas cônjuges quando a {@link ConciliacaoCartaoConfirmacao#getPagamento()} foi importada e contém pelo
     * menos uma parcela e pelo menos uma destas parcelas já foi processada
     */
    List<Pojo> listaParcelas(ConciliacaoCartaoConfirmacao confirmacaoParcela);

    /**
     * Recupera todas as parcelas cônjuges que foram geradas a partir do
     * {@link ConciliacaoCartaoConfirmacao.ResultadoConciliacao} informado
     *
     * @param resultadoConciliacao
     *         Fonte para as parcelas
     * @return Parcelas cônjuges referentes ao resultado da conciliação
     */
    List<Pojo> listaParcelas(ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultadoConciliacao);

    /**
     * Recupera todas as parcelas cônjuges que foram geradas pela mesma origem que o {@link RetornoCartao}
     *
     * @param retornoCartao
     *         Fonte para as parcelas
     * @return Parcelas cônjuges do {@link RetornoCartao} informado
     */
    List<Pojo> listaParcelas(Pojo retornoCartao);

    /**
     * Recupera o {@link RetornoCartao} de confirmação correspondente ao {@link RetornoPagamentoCartaoV3}
     *
     * @param retornoPagamentoCartaoV3
     *         Fonte com os dados
     * @return Confirmação correspondente ao retorno
     */
    Pojo buscaConfirmacaoCorrespondente(RetornoPagamentoCartaoV3 retornoPagamentoCartaoV3);

    /**
     * Recupera todos os {@link RetornoCartao} duplicados de um {@link RetornoCartao}
     *
     * @param retornoCartao
     *         {@link RetornoCartao} fonte com os dados
     * @return Lista de {@link RetornoCartao} duplicados para o retorno informado
     */
    List<Pojo> listaReceberDuplicado(Pojo retornoCartao);

    /**
     * Recupera todos os {@link RetornoCartao} referentes aos documentos informados
     *
     * @param documentos
     *         {@link Collection} de {@link DocumentoReceber} a ter o documento contido no numeroDocumento do retorno
     * @return Lista de {@link RetornoCartao} que possuem os documentos informados
     */
    List<Pojo> listaRetornosDocumentos(Collection<DocumentoReceber> documentos);

    /**
     * Recupera os dados de processamento de crédito da operadora do arquivo informado
     *
     * @param arquivo
     *         {@link ArquivoProcessadoConciliacaoCartaoAux} arquivo processado
     * @return Lista de {@link DadoProcessamentoCreditoOperadora}
     */
    List<DadoProcessamentoCreditoOperadora> listaProcessamentoCreditoOperadora(
        ArquivoProcessadoConciliacaoCartaoAux arquivo);
}
