/*
 * Lets a master-detail screen edit several table rows (PojoTabela) through one grouped object
 * (PojoAgrupado). Selecting rows groups them with agrupaSelecao. Saving ungroups the grouped
 * object with desagrupaSelecao, validates it, and merges the result into getItens. Rows that are
 * not yet saved receive negative temporary ids so they can be matched by id without clashing with
 * real ones. Subclasses decide which rows make up the current group and how grouping works.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheAgrupadoHelper;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

/**
 * Implementação-base genérica de {@code MestreDetalheAgrupadoHelper}.
 * */
public abstract class AbstractMestreDetalheAgrupadoHelper<
        Bean extends DialogoBean,
        Pojo extends Persistent,
        PojoTabela extends Persistent,
        PojoAgrupado extends Serializable
>
        extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
        implements MestreDetalheAgrupadoHelper<Bean, Pojo, PojoTabela, PojoAgrupado> {

    private static final long serialVersionUID = 7929337791864011880L;

    private static final Logger logger = LoggerFactory.getLogger(AbstractMestreDetalheAgrupadoHelper.class);
    private PojoAgrupado pojoAgrupado;

    @Override
    public PojoAgrupado getPojoAgrupado() {
        // Created lazily, so the screen always has a grouped object to bind to, even before
        // anything is selected.
        if (this.pojoAgrupado == null) {
            this.pojoAgrupado = this.criaPojoAgrupado();
        }
        return this.pojoAgrupado;
    }

    @Override
    public void setPojoAgrupado(PojoAgrupado pojoAgrupado) {
        this.pojoAgrupado = pojoAgrupado;
    }

    @Override
    protected void resetaMestreDetalhe() {
        super.resetaMestreDetalhe();
        // Cleared after the superclass reset, so the next getPojoAgrupado builds a fresh one.
        this.pojoAgrupado = null;
    }

    @Override
    protected void novoPojoTabela() {
        this.setPojoAgrupado(this.criaPojoAgrupado());
    }

    @Override
    protected void copiaPojoSelecionado() {
        this.preparaExibicaoPojo();
        // preparaExibicaoPojo runs first, so subclasses can set up state before the selected rows
        // are grouped.
        setPojoAgrupado(agrupaSelecao(filtraSelecionadosGrupo()));
    }

    @Override
    protected void exibePojoSelecionado() {
        this.preparaExibicaoPojo();
        setPojoAgrupado(agrupaSelecao(filtraSelecionadosGrupo()));
    }

    @Override
    protected void incluiPojoTabela() {
        Collection<PojoTabela> itens = getItens();
        // The ungrouped rows are added before ids are assigned, so the loop below also reaches
        // them.
        itens.addAll(desagrupaEValida());

        // The result is at most -1, which stays below every id in the list. For example, if
        // minimoId returns 5 the first new id is -1; if it returns -3 the first is -4, then -5.
        long proximoId = Math.min(0, PersistentUtil.minimoId(itens)) - 1;

        // itens novos recebem ids negativos temporários
        for (PojoTabela item : itens) {
            // Only rows whose id, through NullUtil.longNotNull, equals 0 get a temporary id. Rows
            // that already have an id keep it.
            if (NullUtil.longNotNull(item.getId()) == 0) {
                item.setId(proximoId--);
            }
        }
    }

    protected void preparaExibicaoPojo() {
        // pode ser implementado nas classes filhas
    }

    @Override
    protected void atualizaPojoSelecionado() {
        // The rows of the selected group before the edit, keyed by id, used to tell removed,
        // changed and added rows apart.
        Map<Long, PojoTabela> antigos = PersistentUtil.mapeiaPorId(filtraSelecionadosGrupo());
        Collection<PojoTabela> itensNovos = desagrupaEValida();

        // itens novos recebem ids negativos temporários
        long proximoId = PersistentUtil.idTemporario(getItens());
        for (PojoTabela item : itensNovos) {
            if (NullUtil.longNotNull(item.getId()) == 0) {
                item.setId(proximoId--);
            }
        }

        Map<Long, PojoTabela> novos = PersistentUtil.mapeiaPorId(itensNovos);

        // Old rows that are missing from the edited group are removed from the table.
        for (PojoTabela antigo : antigos.values()) {
            if (!novos.containsKey(antigo.getId())) {
                if (!getItens().remove(antigo)) {
                    logger.warn("Não conseguiu remover o item de id={}", antigo.getId());
                }
            }
        }

        for (PojoTabela novo : novos.values()) {
            Long id = novo.getId();

            if (antigos.containsKey(id)) {
                // Spring's copyProperties copies from the first argument into the second. The
                // existing instance in getItens is updated in place, keeping its place in the
                // collection.
                BeanUtils.copyProperties(novo, antigos.get(id));
            } else {
                getItens().add(novo);
            }
        }
    }

    @Override
    protected void excluiPojoSelecionado() {
        // removeAll returns false when nothing was removed. In that case only a warning is logged
        // and no exception is raised.
        if (!getItens().removeAll(filtraSelecionadosGrupo())) {
            logger.warn("Não conseguiu remover os elementos da coleção.");
        }
    }

    private Collection<PojoTabela> desagrupaEValida() {
        // Validates the grouped object first, then the rows it produces. Both must pass before any
        // rows are returned to be merged.
        this.valida();

        Collection<PojoTabela> itens = desagrupaSelecao(getPojoAgrupado());

        validaItens(itens);

        return itens;
    }

    @Override
    protected void valida() {
        // implementa método para ser chamado em desagrupaEValida.
    }

    protected void validaItens(Collection<PojoTabela> itens) {
        ListaMensagens msg = new ListaMensagens();

        for (PojoTabela item : itens) {
            // Messages from every row are gathered in one ListaMensagens, so that trataMensagens
            // handles them together instead of stopping at the first bad row.
            this.getValidationService().valida(item, this.descreveItem(item), msg);
        }

        ValidationUtil.trataMensagens(msg);
    }

    private String descreveItem(PojoTabela item) {
        // TODO criar descrição dos campos
        return null;
    }

    protected abstract PojoAgrupado criaPojoAgrupado();

    protected abstract Collection<PojoTabela> filtraSelecionadosGrupo();

    protected abstract PojoAgrupado agrupaSelecao(Collection<PojoTabela> itens);

    protected abstract Collection<PojoTabela> desagrupaSelecao(PojoAgrupado pojoAgrupado);
}
