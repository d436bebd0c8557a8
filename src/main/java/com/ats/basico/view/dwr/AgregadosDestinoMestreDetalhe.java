/*
 * Keeps the 'destino' item list of an ItemAgregado editable as a grid of ItemAuxiliar rows.
 * processaParaExibicao wraps each item of the pojo in a row of itensDestinoDetalhe.
 * processaParaGravacao copies the rows' items back into a new list on the pojo, and incluir and
 * excluir run it after each change, so the pojo follows the grid. Before a row is added, valida
 * checks it against both grids through the bean's AgregadosCadastroHelperImpl. A row with only a
 * group or subgroup is expanded into the matching items from itemBO that neither grid holds yet.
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

/**
 * Mestre detalhe para definição da lista de itens a serem pesquisados para
 * preencher a lista de itens 'destino' do agregado
 * 
 * @param <Bean>
 *            {@link DialogoBean}
 * @param <Pojo>
 *            {@link ItemAgregado}
 * @param <PojoTabela>
 *            {@link ItemAuxiliar}
 */
public class AgregadosDestinoMestreDetalhe<Bean extends DialogoBean, Pojo extends ItemAgregado, PojoTabela extends ItemAuxiliar>
        extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> {

    private static final long serialVersionUID = -1449862732755517389L;
    
    /**
     * Grid rows, created lazily by getItensDestinoDetalhe, so that getter returns an empty list
     * rather than null even after the setter stores null.
     */
    private Collection<PojoTabela> itensDestinoDetalhe;
    private ItemAgregadoBO<ItemAgregado> itemAgregadoBO;
    private ItemBO<Item> itemBO;

    @Override
    public String incluir() {
        super.incluir();
        // Pushes the grid back into the pojo after super adds the row, so itensDestino matches
        // what the user sees.
        this.processaParaGravacao();
        return null;
    }

    @Override
    public String excluir() {
        super.excluir();
        // Same sync after a removal, so the removed item also leaves the pojo's list.
        this.processaParaGravacao();
        return null;
    }

    @Override
    public Collection<PojoTabela> getItens() { // NOPMD

        if (this.getItensDestinoDetalhe() == null) {
            this.setItensDestinoDetalhe(new ArrayList<PojoTabela>()); // NOPMD 
        }

        return this.getItensDestinoDetalhe();
    }

    @Override
    public void processaParaExibicao() {
        final Collection<PojoTabela> list = new ArrayList<PojoTabela>(); // NOPMD
        for (final Item item : NullUtil.collectionNotNull(getPojo().getItensDestino())) {
            // The cast to PojoTabela is unchecked and erased, so nothing is checked at runtime at
            // this point.
            @SuppressWarnings("unchecked")
            final PojoTabela aux = (PojoTabela) new ItemAuxiliar();
            aux.setItem(item);
            list.add(aux);
        }
        setItensDestinoDetalhe(list);
    }

    @Override
    public void processaParaGravacao() {
        // A fresh list replaces the pojo's itensDestino wholesale, so the rows are its only
        // source.
        final List<Item> itensDestino = new ArrayList<Item>();
        for (final ItemAuxiliar item : NullUtil.collectionNotNull(getItensDestinoDetalhe())) {
            itensDestino.add(item.getItem());
        }
        getPojo().setItensDestino(itensDestino);
        super.processaParaGravacao();
        super.resetaMestreDetalhe();
    }

    @Override
    protected void valida() {
        // Requires the bean to be a StandardDialogoManutencaoBean whose helper is an
        // AgregadosCadastroHelperImpl; otherwise one of the casts throws ClassCastException.
        final AgregadosCadastroHelperImpl helper = (AgregadosCadastroHelperImpl) ((StandardDialogoManutencaoBean) this
                .getBean()).getHelper();

        ValidationDSL validation = new ValidationDSL().
                falso("Produto ou grupo/subgrupo não informados.", 
                          this.getPojoTabela().getItem() == null && this.getPojoTabela().getGrupo() == null && this.getPojoTabela().getSubGrupo() == null).
                falso("Produto já adicionado no grid.", helper.itemJaExisteDestino(this.getPojoTabela().getItem())).
                falso("Produto ou grupo/subgrupo já adicionado no grid ao lado.", helper.itemJaExisteOrigem(this.getPojoTabela().getItem()));

        // focaPrimeiro reacts only to messages from the three checks above; the group-expansion
        // messages are added later.
        if(validation.getMensagens().contemMensagens()){ // NOPMD - Pega todas as mensagens geradas, por isso esse if
            focaPrimeiro();
            
        }
        // A row with a group or subgroup but no item becomes a bulk add of every matching item
        // instead of a single row.
        if (this.getPojoTabela().getItem() == null && (this.getPojoTabela().getGrupo() != null || this.getPojoTabela().getSubGrupo() != null)) { // NOPMD - ClassicNull
            final List<PojoTabela> novosItensParaAdd = new ArrayList<PojoTabela>(); // NOPMD
            
            final List<String> existeNaOrigem = new ArrayList<String>();
            final List<String> existeNoDestino = new ArrayList<String>();

            final Collection<Item> todosBD = this.getItemBO().buscaItensFiltros(null, null, this.getPojoTabela().getGrupo(), this.getPojoTabela().getSubGrupo(), null, null, null);

            // Each fetched item lands in exactly one bucket, and origin is tested first, so an
            // item present in both grids is reported only as being in the origin.
            for (final Item item : todosBD) {
                if (helper.itemJaExisteOrigem(item)) {
                    existeNaOrigem.add(item.getCodigo());
                } else if (helper.itemJaExisteDestino(item)) {
                    existeNoDestino.add(item.getCodigo());
                } else {
                    @SuppressWarnings("unchecked")
                    final PojoTabela aux = (PojoTabela) new ItemAuxiliar();
                    aux.setItem(item);
                    novosItensParaAdd.add(aux);
                }
            }

            // Eligible items enter the grid here, before validation.valida() runs;
            // incluiPojoTabela then skips super because this row itself has no item.
            this.getItensDestinoDetalhe().addAll(novosItensParaAdd);
            validation.
            falso(new StringBuilder("O(s) produto(s) ").
                    append(this.codigosToString(existeNaOrigem)).
                    append(" já está(ão) no grid ao lado.").toString(), existeNaOrigem.size() > 0).
            falso(new StringBuilder("O(s) produto(s) ").
                    append(this.codigosToString(existeNoDestino)).
                    append(" já está(ão) no grid.").toString(), existeNoDestino.size() > 0);
        }
        validation.valida();
        super.valida();
    }

    /**
     * Joins codes with commas and ' e ' before the last: [A, B, C] gives 'A, B e C' (i=0 < 1
     * appends ', ', i=1 == 1 appends ' e '), [A] gives 'A', and an empty list gives ''.
     */
    private String codigosToString(List<String> lista) {
        final StringBuilder stringCodigos = new StringBuilder();

        int tamanho = lista.size();
        for (int i = 0; i < tamanho; i++) {
            stringCodigos.append(lista.get(i));
            if (i < tamanho - 2) {
                stringCodigos.append(", ");
            } else if (i == tamanho - 2) {
                stringCodigos.append(" e ");
            }
        }

        return stringCodigos.toString();
    }

    @Override
    protected void incluiPojoTabela() {
        // Validation runs first and may expand a group into rows; only a row carrying an item goes
        // on to super.
        valida();
        if (this.getPojoTabela().getItem() != null) {
            super.incluiPojoTabela();
        }
    }

    @Override
    public void limpa() {
        // Empties only the grid; the pojo's itensDestino stays as it was until the next
        // processaParaGravacao.
        this.setItensDestinoDetalhe(new ArrayList<PojoTabela>());
        this.resetaMestreDetalhe();
    }

    public void preencheGrupo() { // NOPMD
        // Copies the chosen item's group and subgroup into the row, and does nothing while no item
        // is selected.
        if (this.getPojoTabela() != null && this.getPojoTabela().getItem() != null) {
            this.getPojoTabela().setGrupo(this.getPojoTabela().getItem().getGrupo());
            this.getPojoTabela().setSubGrupo(this.getPojoTabela().getItem().getSubGrupo());
        }
    }

    /**
     * Fixed at false; rows in this grid change only through incluir and excluir.
     */
    public boolean isAlterarEnabled() {
        return false;
    }

    public boolean isConsultarEnabled() {
        return false;
    }

    public Collection<PojoTabela> getItensDestinoDetalhe() {

        if (this.itensDestinoDetalhe == null) {
            this.itensDestinoDetalhe = new ArrayList<PojoTabela>();
        }

        return this.itensDestinoDetalhe;
    }

    public void setItensDestinoDetalhe(final Collection<PojoTabela> itensDestinoDetalhe) {
        this.itensDestinoDetalhe = itensDestinoDetalhe;
    }

    public ItemAgregadoBO<ItemAgregado> getItemAgregadoBO() {
        return this.itemAgregadoBO;
    }

    public void setItemAgregadoBO(final ItemAgregadoBO<ItemAgregado> itemAgregadoBO) {
        this.itemAgregadoBO = itemAgregadoBO;
    }

    public ItemBO<Item> getItemBO() {
        return itemBO;
    }

    public void setItemBO(final ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }
}
