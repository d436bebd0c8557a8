/*
 * Applies the business rules for Aplicabilidade records on top of GenericBO, sending every query
 * to the DAO that getDao() returns, cast to AplicabilidadeDAO. valida gathers all its error
 * messages into one ListaMensagens. It hands them to ValidationUtil.trataMensagens and only then
 * runs the inherited validation. isUtilizado and aplicabilidadeJaCadastrada answer false for a
 * null or unsaved argument without touching the DAO.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.ordemservico.model.bo.AplicabilidadeBO;
import com.ats.ordemservico.model.dao.AplicabilidadeDAO;
import com.ats.ordemservico.model.pojo.Aplicabilidade;
import com.ats.ordemservico.model.pojo.filtro.AplicabilidadeFilter;

public class AplicabilidadeBOImpl<Pojo extends Aplicabilidade>
        extends GenericBO<Pojo, Long> implements AplicabilidadeBO<Pojo> {

    @Override
    public boolean isUtilizado(Pojo pojo) {
        // && binds tighter than ?:, so a null pojo or a pojo without an id yields false before any
        // DAO query is made.
        return pojo != null
                && pojo.getId() != null
                ? getAplicabilidadeDAO().isUtilizado(pojo)
                : false;
    }

    /**
     * Unchecked cast that depends on the configured DAO implementing AplicabilidadeDAO; any other
     * DAO fails here with ClassCastException.
     */
    private AplicabilidadeDAO<Aplicabilidade> getAplicabilidadeDAO() {
        return (AplicabilidadeDAO<Aplicabilidade>) getDao();
    }

    @Override
    public boolean valida(Pojo pojo) {
        ListaMensagens msg = new ListaMensagens();

        if (pojo.getItem() == null) {
            msg.adicionarErro("O preenchimento do campo \"item\" é obrigatório.");
        }

        // collectionNotNull makes a null model list count as empty, so both null and [] add this
        // error.
        if (NullUtil.isEmpty(NullUtil.collectionNotNull(pojo.getModelosAplicados()))) {
            msg.adicionarErro("Para cadastrar uma aplicabilidade para este produto  "
                    + "é necessário informar pelo menos um modelo.");
        }
        // Only new records (id null) are checked for an existing aplicabilidade on the same item,
        // so saving an existing one never reports itself as a duplicate.
        if (pojo.getId() == null
                && getAplicabilidadeDAO().aplicabilidadeJaCadastrada(pojo.getItem())) {
            msg.adicionarErro("Já existe uma aplicabilidade cadastrada para este produto, "
                    + "desta forma não é possivel cadastrar uma segunda aplicabilidade.\nSugestão: "
                    + "Altere a aplicabilidade cadastrada para o produto e inclua os modelos desejados.");
        }
        // Runs after all three checks, so every message found is handed over in one call, before
        // the base validation.
        ValidationUtil.trataMensagens(msg);
        return super.valida(pojo);
    }

    @Override
    public boolean aplicabilidadeJaCadastrada(Item item) {
        return item != null
                && item.getId() != null
                ? getAplicabilidadeDAO().aplicabilidadeJaCadastrada(item)
                : false;
    }

    @Override
    public Paginator<Pojo> listaItens(AplicabilidadeFilter filter) {
        // Casting through the raw Paginator converts the DAO's element type to Pojo; the elements
        // themselves are not checked.
        return (Paginator<Pojo>) ((Paginator) getAplicabilidadeDAO().listaItens(filter));
    }
}
