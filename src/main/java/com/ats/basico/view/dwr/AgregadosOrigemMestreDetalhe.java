/*
 * Keeps the origin-product grid of an aggregate group in step with the ItemAgregado being edited.
 * processaParaExibicao wraps each origin Item of the pojo in an ItemAuxiliar row, and
 * processaParaGravacao turns the rows back into the pojo's origin list. incluir and excluir run
 * processaParaGravacao after every change, so the pojo does not fall behind the grid. Row
 * validation asks the dialog's AgregadosCadastroHelperImpl whether a product is already in this
 * grid or in the destination grid. It uses the two BOs to expand a group/subgroup filter into
 * products and to find products already tied to another aggregate group.
 */
package com.ats.basico.view.dwr;

import com.ats.basico.model.bo.itemestoque.ItemAgregadoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemAgregado;
import com.ats.basico.model.pojo.itemestoque.ItemAuxiliar;
import com.ats.basico.view.helper.impl.AgregadosCadastroHelperImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AgregadosOrigemMestreDetalhe<Bean extends DialogoBean, Pojo extends ItemAgregado, PojoTabela extends ItemAuxiliar> extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> {

    private static final long serialVersionUID = -1449862732755517389L;

    /**
     * Rows of the origin grid, each an ItemAuxiliar wrapping one product; processaParaGravacao
     * copies them into the pojo.
     */
    private Collection<PojoTabela> itensOrigemDetalhe;

    /**
     * Finds the aggregate group whose origin list already holds a given product.
     */
    private ItemAgregadoBO<ItemAgregado> itemAgregadoBO;

    /**
     * Searches products by group and subgroup when a row names no product.
     */
    private ItemBO<Item> itemBO;

    @Override
    public String incluir() {
        super.incluir();
        // Copies the grid back into the pojo right after the row is added, so the pojo's origin
        // list matches what the user sees.
        processaParaGravacao();
        return null;
    }

    @Override
    public String excluir() {
        super.excluir();
        // Same resync as in incluir, run after the row is removed.
        processaParaGravacao();
        return null;
    }

    /**
     * Served from the same lazily created list as getItensOrigemDetalhe, so the base helper never
     * receives null.
     */
    @Override
    public Collection<PojoTabela> getItens() {
        if (getItensOrigemDetalhe() == null) {
            setItensOrigemDetalhe(new ArrayList<PojoTabela>());
        }
        return getItensOrigemDetalhe();
    }

    @Override
    public void processaParaExibicao() {
        Collection<PojoTabela> list = new ArrayList<PojoTabela>();
        // A missing origin list is treated as empty through NullUtil, so the grid then starts with
        // no rows; each row carries only the item.
        for (Item item : NullUtil.collectionNotNull(((ItemAgregado) getPojo()).getItensOrigem())) {
            ItemAuxiliar aux = new ItemAuxiliar();
            aux.setItem(item);
            list.add((PojoTabela) aux);
        }
        setItensOrigemDetalhe(list);
    }

    @Override
    public void processaParaGravacao() {
        List<Item> itensOrigem = new ArrayList<Item>();
        // Row order is kept, and the pojo gets a new list rather than the grid collection itself.
        for (ItemAuxiliar item : NullUtil.collectionNotNull(getItensOrigemDetalhe())) {
            itensOrigem.add(item.getItem());
        }
        ((ItemAgregado) getPojo()).setItensOrigem(itensOrigem);
        // The base saving step runs only after the pojo holds the new origin list; the detail
        // editing state is then reset for the next row.
        super.processaParaGravacao();
        super.resetaMestreDetalhe();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void valida() {
        // The helper comes from the bean that owns this dialog and knows both grids; the casts
        // fail if the bean or helper is of another type.
        AgregadosCadastroHelperImpl helper = ((AgregadosCadastroHelperImpl) ((StandardDialogoManutencaoBean) getBean()).getHelper());
        ValidationDSL validation = new ValidationDSL()//
                .falso("Produto ou grupo/subgrupo não informados.", getPojoTabela().getItem() == null && getPojoTabela().getGrupo() == null && getPojoTabela().getSubGrupo() == null)//
                .falso("Produto já adicionado no grid.", helper.itemJaExisteOrigem(getPojoTabela().getItem()))//
                .falso("Produto ou grupo/subgrupo já adicionado no grid ao lado.", helper.itemJaExisteDestino(getPojoTabela().getItem()));

        // Any collected message moves focus to the first field.
        if (validation.getMensagens().contemMensagens()) {
            focaPrimeiro();
        }

        // Group expansion and cross-group checks only run when the basic checks raised no errors.
        if (!validation.getMensagens().contemErros()) {
            // A group or subgroup without a product means every product matching that filter
            // should be brought in.
            if (getPojoTabela().getItem() == null && (getPojoTabela().getGrupo() != null || getPojoTabela().getSubGrupo() != null)) {
                List<PojoTabela> novosItensParaAdd = new ArrayList<PojoTabela>();
                List<String> existeNaOrigem = new ArrayList<String>();
                List<String> existeNoDestino = new ArrayList<String>();
                List<String> existeEmOutroGrupo = new ArrayList<String>();
                // Tracks the single existing aggregate group that all filtered products belong to.
                // While it has no id it stands for "no group seen yet", and it becomes null once a
                // second, different group appears or the grid already had rows.
                ItemAgregado grupoDeAgregados = new ItemAgregado();
                Collection<Item> todosBD = getItemBO().buscaItensFiltros(null, null, getPojoTabela().getGrupo(), getPojoTabela().getSubGrupo(), null, null, null);

                // Each product goes into exactly one bucket: already in this grid, already in the
                // destination grid, already in another group's origin list, or new.
                for (Item item : todosBD) {
                    if (helper.itemJaExisteOrigem(item)) {
                        existeNaOrigem.add(item.getCodigo());
                        continue;
                    }

                    if (helper.itemJaExisteDestino(item)) {
                        existeNoDestino.add(item.getCodigo());
                        continue;
                    }

                    ItemAgregado agregado = getItemAgregadoBO().itemListaAgregadoOrigem(item);
                    if (agregado == null) {
                        ItemAuxiliar aux = new ItemAuxiliar();
                        aux.setItem(item);
                        novosItensParaAdd.add((PojoTabela) aux);
                    } else {
                        // The size is read before the new rows are added below, so it reflects the
                        // grid as it was when validation began.
                        if (getItensOrigemDetalhe().size() == 0 && grupoDeAgregados != null && (grupoDeAgregados.getId() == null || grupoDeAgregados.equals(agregado))) {
                            grupoDeAgregados = agregado;
                        } else {
                            grupoDeAgregados = null;
                        }
                        existeEmOutroGrupo.add(item.getCodigo());
                    }
                }
                // New products go straight into the grid here, so incluiPojoTabela must not add a
                // row for them again.
                getItensOrigemDetalhe().addAll(novosItensParaAdd);

                // Duplicates are reported through falso checks, with their codes joined by
                // codigosToString.
                validation//
                        .falso("O(s) produto(s) " + codigosToString(existeNaOrigem) + " já está(ão) no grid.", existeNaOrigem.size() > 0)//
                        .falso("O(s) produto(s) " + codigosToString(existeNoDestino) + " já está(ão) no grid ao lado.", existeNoDestino.size() > 0);

                // When every filtered product belongs to one existing group and nothing new was
                // added, that group is loaded into the dialog instead of raising an error.
                if (grupoDeAgregados != null && grupoDeAgregados.getId() != null && novosItensParaAdd.size() == 0) {
                    helper.processaListaExistente(grupoDeAgregados);
                } else if (!existeEmOutroGrupo.isEmpty() && (grupoDeAgregados == null || novosItensParaAdd.size() > 0)) {
                    validation//
                            .erro("O(s) produto(s) " + codigosToString(existeEmOutroGrupo) + " pertencentes ao grupo/subgrupo utilizados "//
                                    + "na filtragem já estão relacionados a outro grupo de agregados, e, portanto não poderão ser adicionados no grid.");
                }
            } else if (getPojoTabela().getItem() != null) {
                ItemAgregado agregadoExistente = getItemAgregadoBO().itemListaAgregadoOrigem(getPojoTabela().getItem());
                if (agregadoExistente != null) {
                    // For a new aggregate with an empty grid, the existing group is loaded and the
                    // product field is cleared, which also stops incluiPojoTabela from adding the
                    // row.
                    if (getPojo().getId() == null && getItensOrigemDetalhe().size() <= 0) {
                        helper.processaListaExistente(agregadoExistente);
                        getPojoTabela().setItem(null);
                    } else {
                        validation.erro("Produto já relacionado na lista de origem de outro grupo de agregados. Um mesmo produto não pode pertencer a mais de uma lista de origem no mesmo ou em diferentes grupos de agregados.");
                    }
                }
            }
        }
        // The collected checks go to ValidationDSL.valida before the base class runs its own
        // validation.
        validation.valida();
        super.valida();
    }

    /**
     * Joins codes with ", " and puts " e " before the last one: [A, B, C] gives "A, B e C", a
     * single code gives just that code, and an empty list gives "".
     */
    private String codigosToString(List<String> lista) {
        StringBuilder stringCodigos = new StringBuilder();
        for (int i = 0, tamanho = lista.size(); i < tamanho; i++) {
            stringCodigos.append(lista.get(i));
            if (i < (tamanho - 2)) {
                stringCodigos.append(", ");
            } else if (i == (tamanho - 2)) {
                stringCodigos.append(" e ");
            }
        }
        return stringCodigos.toString();
    }

    @Override
    protected void incluiPojoTabela() {
        // Validation runs first; when it adds the products itself or loads an existing group, the
        // row's item is null and the base add is skipped.
        valida();
        if (getPojoTabela().getItem() != null) {
            super.incluiPojoTabela();
        }
    }

    @Override
    public void limpa() {
        // Empties the grid with a new list and resets detail state; the pojo's origin list is left
        // untouched here.
        setItensOrigemDetalhe(new ArrayList<PojoTabela>());
        resetaMestreDetalhe();
    }

    // Conversion method

    public void preencheGrupo() {
        // Copies group and subgroup from the chosen product into the row, or clears both when no
        // product is chosen; does nothing when there is no row.
        if (getPojoTabela() == null) {
            return;
        }
        if (getPojoTabela().getItem() == null) {
            getPojoTabela().setGrupo(null);
            getPojoTabela().setSubGrupo(null);
        } else {
            getPojoTabela().setGrupo(getPojoTabela().getItem().getGrupo());
            getPojoTabela().setSubGrupo(getPojoTabela().getItem().getSubGrupo());
        }
    }

    // Enable/disable methods

    public boolean isAlterarEnabled() {
        // Rows can only be added or removed, never edited or viewed.
        return false;
    }

    public boolean isConsultarEnabled() {
        return false;
    }

    // Getters and setters

    public Collection<PojoTabela> getItensOrigemDetalhe() {
        // Created on first access, so callers never get null.
        if (itensOrigemDetalhe == null) {
            itensOrigemDetalhe = new ArrayList<PojoTabela>();
        }
        return itensOrigemDetalhe;
    }

    public void setItensOrigemDetalhe(Collection<PojoTabela> itensOrigemDetalhe) {
        this.itensOrigemDetalhe = itensOrigemDetalhe;
    }

    public ItemAgregadoBO<ItemAgregado> getItemAgregadoBO() {
        return itemAgregadoBO;
    }

    public void setItemAgregadoBO(ItemAgregadoBO<ItemAgregado> itemAgregadoBO) {
        this.itemAgregadoBO = itemAgregadoBO;
    }

    public ItemBO<Item> getItemBO() {
        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }
}
