/*
 * Serves records that own a list of child items, storing, fetching and listing each group as one
 * unit through a GroupedDAO. Each lifecycle hook (prepare-to-save, prepare-to-delete,
 * after-insert, after-update) passes the call on to the per-item hook inherited from GenericBO for
 * every item. Insert and update both run in the same order: prepare the items, validate, write
 * through the DAO, reread the stored group, then run the after-hook. The DAO is whatever getDao()
 * returns, cast to GroupedDAO, so the configured DAO must implement that interface or the cast
 * fails with a ClassCastException.
 */
package com.ats.framework.model.bo.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.GroupedBO;
import com.ats.framework.model.dao.GroupedDAO;
import com.ats.framework.model.pojo.GroupedPersistent;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class GenericGroupedBO<Pojo extends Persistent, GroupedPojo extends GroupedPersistent<Pojo>> extends
        GenericBO<Pojo, Long> implements GroupedBO<Pojo, GroupedPojo> {
    private static final long serialVersionUID = -3278926717992873439L;
    private static final Logger logger = Logger.getLogger(GenericGroupedBO.class);

    @Override
    public GroupedPojo limpa(GroupedPojo pojo) {
        logger.debug(new StringBuilder("Entrando em limpa(").append(pojo).append(")").toString());
        try {
            @SuppressWarnings("unchecked")
            GroupedPojo pj = (GroupedPojo) pojo.getClass().newInstance();
            pj.setItens(new ArrayList<Pojo>());
            return pj;
        } catch (Exception e) {
            logger.error("Erro ao limpar os valores", e);
            return null;
        }
    }

    @Override
    public boolean valida(GroupedPojo pojo) {
        logger.debug(new StringBuilder("Entrando em valida(").append(pojo).append(")").toString());
        ListaMensagens msg = new ListaMensagens();
        if (!NullUtil.isEmpty(pojo.getItens())) {
            for (Pojo item : pojo.getItens()) {
                try {
                    valida(item);
                } catch (ValidationException e) {
                    msg.adicionarLista(descrevePojo(item), msg);
                }
            }
        } else {
            msg.adicionarErro("Nenhum item informado.");
        }
        // Whether anything is thrown is decided by ValidationUtil.trataMensagens; true is reached
        // only when that call returns normally.
        ValidationUtil.trataMensagens(msg);
        return true;
    }

    @Override
    public GroupedPojo busca(GroupedPojo pojo) {
        logger.debug(new StringBuilder("Entrando em busca(").append(pojo).append(")").toString());
        return getGroupedDAO().buscaGrupo(pojo);
    }

    @Override
    public GroupedPojo inclui(GroupedPojo pojo) {
        logger.debug(new StringBuilder("Entrando em inclui(").append(pojo).append(")").toString());
        // Items are prepared before validation, so validation sees them after their per-item
        // preparation.
        preparaGravacao(pojo);
        valida(pojo);
        // The key returned by the insert is used to reread the stored group. That copy and the
        // argument are then passed to ClassUtil.copiaPropriedades, and the argument, not the
        // reread copy, is what the after-hook receives and the method returns.
        Long chave = getGroupedDAO().incluiGrupo(pojo);
        GroupedPojo retorno = getGroupedDAO().buscaGrupo(chave);
        ClassUtil.copiaPropriedades(retorno, pojo);
        aposInclusao(pojo);
        return pojo;
    }

    @Override
    public GroupedPojo altera(GroupedPojo pojo) {
        logger.debug(new StringBuilder("Entrando em altera(").append(pojo).append(")").toString());
        preparaGravacao(pojo);
        valida(pojo);
        // Unlike inclui, this returns the reread group, which is a different object from the
        // argument.
        getGroupedDAO().alteraGrupo(pojo);
        GroupedPojo retorno = getGroupedDAO().buscaGrupo(pojo);
        aposAlteracao(retorno);
        return retorno;
    }

    @Override
    public boolean exclui(GroupedPojo pojo) {
        logger.debug(new StringBuilder("Entrando em exclui(").append(pojo).append(")").toString());
        // Only the items get preparaExclusao; the DAO then removes the whole group, and true is
        // returned whenever no exception escapes.
        preparaExclusao(pojo);
        getGroupedDAO().excluiGrupo(pojo);
        return true;
    }

    @Override
    public Collection<GroupedPojo> buscaGrupos() {
        logger.debug("Entrando em buscaGrupos()");
        // Passes 0, 0 as the paging pair, the same as buscaPorExemplo; how the DAO reads these
        // values is decided by the DAO.
        return getGroupedDAO().listaGrupos(0, 0);
    }

    @Override
    public Collection<GroupedPojo> buscaGrupos(int inicial, int maximo) {
        logger.debug(new StringBuilder("Entrando em buscaGrupos(").append(inicial).append(", ").append(maximo)
                .append(")").toString());
        return getGroupedDAO().listaGrupos(inicial, maximo);
    }

    @Override
    public Collection<GroupedPojo> buscaPorExemplo(GroupedPojo pojo) {
        logger.debug(new StringBuilder("Entrando em buscaPorExemplo(").append(pojo).append(")").toString());
        return getGroupedDAO().listaGruposPorExemplo(pojo, 0, 0);
    }

    /**
     * Builds the label used in validation messages: "Item novo" when the item has no id, otherwise
     * e.g. "Item 42" for id 42.
     */
    protected String descrevePojo(Pojo pojo) {
        if (pojo.getId() == null) {
            return "Item novo";
        }
        return new StringBuilder("Item ").append(pojo.getId()).toString();
    }

    @SuppressWarnings("unchecked")
    protected GroupedDAO<Pojo, GroupedPojo, Long> getGroupedDAO() {
        return (GroupedDAO<Pojo, GroupedPojo, Long>) getDao();
    }

    /**
     * Returns early when there are no items, which also skips the excluded-item check for an
     * already saved group. For a saved group (id set), items the DAO lists as excluded get
     * preparaExclusao before each current item gets preparaGravacao.
     */
    protected void preparaGravacao(GroupedPojo pojo) {
        logger.debug(new StringBuilder("Entrando em preparaGravacao(").append(pojo).append(")").toString());
        if (NullUtil.isEmpty(pojo.getItens())) {
            return;
        }
        if (pojo.getId() != null) {
            List<Pojo> excluidos = getGroupedDAO().listaExcluidos(pojo);
            for (Pojo item : excluidos) {
                preparaExclusao(item);
            }
        }
        for (Pojo item : pojo.getItens()) {
            preparaGravacao(item);
        }
    }

    /**
     * Has no handling of its own for the group; it only passes the call to each item.
     */
    protected void preparaExclusao(GroupedPojo pojo) {
        if (NullUtil.isEmpty(pojo.getItens())) {
            return;
        }
        for (Pojo item : pojo.getItens()) {
            preparaExclusao(item);
        }
    }

    /**
     * Calls the per-item after-insert hook for each item; does nothing when the list is empty.
     */
    protected void aposInclusao(GroupedPojo pojo) {
        if (NullUtil.isEmpty(pojo.getItens())) {
            return;
        }
        for (Pojo item : pojo.getItens()) {
            aposInclusao(item);
        }
    }

    /**
     * Calls the per-item after-update hook for each item of the reread group passed in by altera.
     */
    protected void aposAlteracao(GroupedPojo pojo) {
        if (NullUtil.isEmpty(pojo.getItens())) {
            return;
        }
        for (Pojo item : pojo.getItens()) {
            aposAlteracao(item);
        }
    }

}
