/*
 * Handles supplier price proposals for a quotation. Items are linked to their proposal before any
 * insert. Validation collects errors into a message list, stamps the entry date only when there
 * are none, and then hands the list to ValidationUtil. Lookups delegate to CotacaoPrecoDAO and
 * cast the result to the generic type.
 */
package com.ats.compra.model.bo.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.bo.CotacaoPrecoBO;
import com.ats.compra.model.dao.CotacaoPrecoDAO;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.compra.model.pojo.CotacaoPrecoItem;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.List;

public class CotacaoPrecoBOImpl<Pojo extends CotacaoPreco> extends GenericBO<Pojo, Long> implements CotacaoPrecoBO<Pojo> {

    private static final long serialVersionUID = -2158339185976400492L;

    @Override
    protected void preparaGravacao(Pojo cotacaoPreco) {
        for (CotacaoPrecoItem item : NullUtil.listNotNull(cotacaoPreco.getCotacaoPrecoItens())) {
            item.setCotacaoPreco(cotacaoPreco);
        }
    }

    @Override
    public void inicializaParaExibicao(Pojo cotacaoPreco) {
        PersistentUtil.inicializa(cotacaoPreco.getCotacaoPrecoItens());
    }

    @Override
    public boolean valida(Pojo cotacaoPreco) {
        // At most one price error is added: the loop stops at the first item whose price is zero
        // after NullUtil.doubleNotNull, so three unpriced items still yield a single message.
        final ListaMensagens msg = new ListaMensagens();

        if (NullUtil.isEmpty(cotacaoPreco.getCondicaoPagamento())) {
            msg.adicionarErro("O campo \"Condições de pagamento\" é de preenchimento obrigatório.");
        }
        for (CotacaoPrecoItem precoItem : NullUtil.listNotNull(cotacaoPreco.getCotacaoPrecoItens())) {
            if (NullUtil.doubleNotNull(precoItem.getPrecoCotado()).compareTo(0d) == 0) {
                msg.adicionarErro("O campo \"Preço\" dos itens é de preenchimento obrigatório.");
                break;
            }
        }

        // The entry date is stamped before the messages are processed, and only when no error was
        // collected, so a rejected proposal keeps its previous date.
        if (!msg.contemMensagens()) {
            cotacaoPreco.setDataDigitacao(DateUtil.getDataAtual());
        }

        ValidationUtil.trataMensagens(msg);
        return super.valida(cotacaoPreco);
    }

    @Override
    public void incluiSemValidar(Pojo pojo) {
        // Skips valida, so neither the required-field checks nor the entry-date stamp apply. Items
        // are still linked, and aposInclusao still runs after the DAO insert.
        preparaGravacao(pojo);
        this.getDao().inclui(pojo);
        aposInclusao(pojo);
    }

    @Override
    public Pojo buscaPorChaveAleatoria(String chave) {
        // Unchecked cast: the DAO's CotacaoPreco is returned as Pojo.
        return (Pojo) getCotacaoPrecoDAO().buscaPorChaveAleatoria(chave);
    }

    @Override
    public Pojo buscaCotacaoPreco(CotacaoCompra cotacao, Fornecedor fornecedor) {
        return (Pojo) getCotacaoPrecoDAO().buscaCotacaoPreco(cotacao, fornecedor);
    }

    @Override
    public List<Pojo> buscaPropostasCotacao(CotacaoCompra cotacao) {
        return (List<Pojo>) (List) getCotacaoPrecoDAO().buscaPropostasCotacao(cotacao);
    }

    @SuppressWarnings("unchecked")
    private CotacaoPrecoDAO<CotacaoPreco> getCotacaoPrecoDAO() {
        return (CotacaoPrecoDAO<CotacaoPreco>) getDao();
    }

}
