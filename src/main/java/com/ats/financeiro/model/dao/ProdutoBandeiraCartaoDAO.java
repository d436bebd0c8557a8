package com.ats.financeiro.model.dao;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoProdutoBandeira;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.ProdutoBandeiraCartao;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

/**
 * Card brand products keyed by Long. The lookup and the existence check take the same three
 * criteria: operator, product type and code. The existence check answers with a primitive boolean,
 * so it never yields null; the lookup returns the entity itself. The listing is filtered by
 * AdmCartaoFinanceira, a different type from the TipoOperadoraCartao used by the other two.
 */
public interface ProdutoBandeiraCartaoDAO<Pojo extends ProdutoBandeiraCartao> extends DAO<Pojo, Long> {

    /**
     * Recupera um produto bandeira cartão pela operadora financeira, pelo tipo e pelo código do produto
     *
     * @param operadora
     *         {@link TipoOperadoraCartao} operadora
     * @param tipoProduto
     *         {@link TipoProdutoBandeira} tipo de produto
     * @param codigo
     *         código da operadora
     * @return {@link ProdutoBandeiraCartao} produto bandeira cartão
     */
    Pojo buscaPelaOperadoraTipoCodigo(TipoOperadoraCartao operadora, TipoProdutoBandeira tipoProduto, String
        codigo);

    /**
     * Verifica se existe um produto bandeira cartão por operadora, tipo do produto e pelo código
     *
     * @param operadora
     *         {@link TipoOperadoraCartao} operadora do cartão
     * @param tipoProduto
     *         {@link TipoProdutoBandeira} tipo de produto cartão
     * @param codigo
     *         código
     * @return <code>true</code> se existir um {@link ProdutoBandeiraCartao} com os dados informados
     */
    boolean existeProdutoBandeiraCartao(final TipoOperadoraCartao operadora, final TipoProdutoBandeira tipoProduto,
                                        final String codigo);

    /**
     * Lista os produtos bandeira cartões pela administradora
     *
     * @param administradora
     *         {@link AdmCartaoFinanceira} administradora do cartão
     * @return {@link Collection} lista de produto bandeira cartão
     */
    Collection<Pojo> listaProdutoBandeiraCartaoAdministradora(AdmCartaoFinanceira administradora);
}
