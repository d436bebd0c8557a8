/*
 * Drives the master-detail dialog that edits a list of similar items, showing each Item of the
 * ItemSimilar record as an ItemAuxiliar table row. The set itensInseridos holds the ids of items
 * already in the grid and blocks duplicates; it is refilled on display, extended on include and
 * trimmed on delete. When a newly chosen item already belongs to a saved list, validation merges
 * that saved list into the grid and makes it the dialog's record, and contemListaSalva keeps this
 * merge from happening a second time. Before saving, the rows are unwrapped back into the record's
 * item list.
 */
package com.ats.basico.view.dwr.impl;

import com.ats.basico.model.bo.itemestoque.ItemSimilarBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemAuxiliar;
import com.ats.basico.model.pojo.itemestoque.ItemSimilar;
import com.ats.basico.view.dwr.SimilarMestreDetalhe;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * @param <Bean> Tipo do bean de diálogo.
 * @param <Pojo> Tipo do pojo dos itens similares. 
 * @param <PojoTabela> Tipo do pojo da tabela de itens similares.
 */
public class SimilaresMestreDetalhe<Bean extends DialogoBean, Pojo extends ItemSimilar, PojoTabela extends ItemAuxiliar>
									extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
									implements SimilarMestreDetalhe {

	private static final long serialVersionUID = 6476216703628221875L;

	private Collection<PojoTabela> itensSimilares;
	private ItemSimilarBO<ItemSimilar> itemSimilarBO;
	private Set<Long> itensInseridos;
	/**
	 * Set to true once valida has merged a saved list into the grid; displaying and clearing the
	 * dialog reset it.
	 */
	private boolean contemListaSalva = false;
	
	@Override
	public void processaParaExibicao() {
		setItensSimilares(new ArrayList<PojoTabela>());
		// Each item of the record is wrapped in a new ItemAuxiliar row, and the cast to PojoTabela
		// is unchecked.
		for (Item item : NullUtil.collectionNotNull(((ItemSimilar)getPojo()).getItensSimilares())) {
			ItemAuxiliar itemAuxiliar = new ItemAuxiliar();
			itemAuxiliar.setItem(item);
			getItensSimilares().add((PojoTabela)itemAuxiliar);
		}
		// Each display reloads duplicate tracking from the displayed items and resets the saved-list flag.
		itensInseridos = new HashSet<Long>();
		atualizaItensInseridos(((ItemSimilar)getPojo()).getItensSimilares());
		contemListaSalva = false;
		super.processaParaExibicao();
	}
	
	@Override
	public Collection<PojoTabela> getItens(){
		if (itensSimilares == null){
			setItensSimilares(new ArrayList<PojoTabela>());
		}
		// Sorting casts the collection to ArrayList, so any list given to setItensSimilares must
		// be an ArrayList whose rows are comparable.
		Collections.sort((ArrayList<PojoTabela>) itensSimilares);
		return getItensSimilares();
	}

	@Override
	public void limpa(){
		super.limpa();
		// The list of similar items must exist; the set of inserted ids is created here if the
		// dialog is cleared before its first display (inclusion).
		instanciaItemInserido();
		itensInseridos.clear();
		itensSimilares.clear();
		contemListaSalva = false;
	}
	
	@Override
	public String incluir(){
		// Order matters here: the row is added, its item id is recorded for duplicate checks, and
		// then a fresh row replaces the edited one. Any exception is reported through the message
		// service, and the method still returns null.
		try {
			incluiPojoTabela();
			registraItemInserido();
			novoPojoTabela();
			aposAtualizacaoItens();
			focaPrimeiro();		
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;		
	};
	
	@Override
	public String excluir(){
		// The id is read before the superclass deletes the selected row, because it is needed
		// afterwards to drop the item from the tracking set; a row without a persisted item leaves
		// it null.
		Long id = null;
		if (getPojoSelecionado() != null && 
			itemNaoNulo(((ItemAuxiliar)getPojoSelecionado()).getItem())){
			id = ((ItemAuxiliar)getPojoSelecionado()).getItem().getId();
		}
		super.excluir();
		removeItemInserido(id);				
		return null;
	}
	
	@Override
	protected void valida() {
		// Flags an item whose id is already in the grid, then an empty item, each time moving
		// focus back to the first field.
		if (pojoTabelaNaoNulo() && itensInseridos.contains(((ItemAuxiliar)getPojoTabela()).getItem().getId())){
            focaPrimeiro();
			ValidationUtil.trataMensagens(new ListaMensagens("Item já inserido no grid."));
		}
		if (((ItemAuxiliar)getPojoTabela()).getItem() == null){
			focaPrimeiro();
			ValidationUtil.trataMensagens(new ListaMensagens("Produto não informado."));
		}
		// Whether the chosen item already sits in a saved similar list decides the rest of the
		// validation.
		ItemSimilar pojoAuxiliar = buscaListaDeSimilares(((ItemAuxiliar)getPojoTabela()).getItem());
		if (pojoAuxiliar !=  null && pojoAuxiliar.getId() != null){
			// The merge runs when the saved list is empty or when no saved list has been merged
			// yet; an item from another saved list after a merge gets the message below. Merging
			// adds the saved items' ids to the tracking set, makes the saved record the bean's
			// pojo, and appends each saved item not already shown as a row marked as already
			// registered, skipping the chosen item itself.
			if (NullUtil.isEmpty(NullUtil.collectionNotNull(pojoAuxiliar.getItensSimilares())) || !contemListaSalva) {
				contemListaSalva = true;
				atualizaItensInseridos(pojoAuxiliar.getItensSimilares());

				if (NullUtil.isEmpty(getItensSimilares())) {
					setItensSimilares(new ArrayList<PojoTabela>());
				}
				
				ordenaItensSimilares(Arrays.asList(pojoAuxiliar));
				
				((StandardDialogoManutencaoBean<Pojo, ?>)getBean()).setPojo((Pojo) pojoAuxiliar);
				Map<Long, Item> mapItens = new HashMap<Long, Item>();
				preencheMapItens(itensSimilares, mapItens);
				
				for(Item item : ((ItemSimilar)getPojo()).getItensSimilares()){
					if (!Objects.equals(item.getId(), ((ItemAuxiliar)getPojoTabela()).getItem().getId())){
						ItemAuxiliar itemAuxiliar = new ItemAuxiliar();
						itemAuxiliar.setItem(item);
						itemAuxiliar.setRegistroJaCadastrado(true);
						if (!mapItens.containsKey(item.getId())){
							itensSimilares.add((PojoTabela) itemAuxiliar);
						}
					}		
				}
				
				Collections.sort((ArrayList<PojoTabela>) itensSimilares);
				((ItemAuxiliar)getPojoTabela()).setRegistroJaCadastrado(true);
			} else {
				ValidationUtil.trataMensagens(new ListaMensagens("Este produto já faz parte de uma outra lista de itens similares, " +
						"portanto não poderá ser utilizado em uma nova lista.\n\nSugestão: Exclua o produto em questão da lista a qual ele pertence e tente novamente."));
			}
		}
		
		// The superclass validation runs last.
		super.valida();
	}
	
	/**
	 * Sorts each record's item list in place, so those lists must be mutable and their items
	 * comparable.
	 */
	public void ordenaItensSimilares(List<ItemSimilar> similares) {
		for (ItemSimilar similar : similares) {
			Collections.sort(similar.getItensSimilares());
		}
	}
	
	/**
	 * Builds an id-to-item map of the rows on screen, which valida uses to skip saved items
	 * already shown.
	 */
	private void preencheMapItens(Collection<PojoTabela> itensSimilares, Map<Long, Item> mapItens){
		for(PojoTabela pojo : itensSimilares){
			mapItens.put(pojo.getItem().getId(), pojo.getItem());
		}
	}
	
	private void instanciaItemInserido(){
		if (itensInseridos == null){
			itensInseridos = new HashSet<Long>();
		}
	}

	private void registraItemInserido(){
		instanciaItemInserido();
		if (pojoTabelaNaoNulo()){
			itensInseridos.add(((ItemAuxiliar)getPojoTabela()).getItem().getId());
		}
	}
	
	/**
	 * A null list is treated as empty, and null items or items without an id are ignored.
	 */
	private void atualizaItensInseridos(List<Item> itens){
		instanciaItemInserido();
		itens = (List<Item>)NullUtil.collectionNotNull(itens);
		for(Item item : itens){
			if (item != null && item.getId() != null){
				itensInseridos.add(item.getId());	
			}	
		}
	}
	
	private void removeItemInserido(Long id){
		// Ids for which NullUtil.longNotNull is not positive are left untouched.
		if (NullUtil.longNotNull(id) > 0){
			itensInseridos.remove(id);
		}
	}
	
	/**
	 * A row counts only when it wraps an item that has a persisted id.
	 */
	private boolean pojoTabelaNaoNulo(){
		if (getPojoTabela() != null &&
		    itemNaoNulo(((ItemAuxiliar)getPojoTabela()).getItem())){
			return true;
		}
		return false;
	}
	
    private boolean itemNaoNulo(Item item){
		if (item != null &&
			item.getId() != null){
			return true;
		}
		return false;		
	}
    
	@Override
	public void processaParaGravacao() {
		// Rows are unwrapped in grid order into a new list that replaces the record's items before
		// the superclass saves.
		Collection<Item> itemSimilar = new ArrayList<Item>();
		for (PojoTabela pojoTabela : NullUtil.collectionNotNull(getItensSimilares())) {
			itemSimilar.add(pojoTabela.getItem());
		}
		((ItemSimilar) getPojo()).setItensSimilares((List<Item>)itemSimilar);
		super.processaParaGravacao();
	}
	
	/**
	 * Alteration, consultation, confirmation and cancellation are all disabled for this dialog.
	 */
	public boolean isAlterarEnabled() {
		return false;
	}
		
	public boolean isAlterarConsultaEnabled() {
		return false;
	}

	@Override
	public boolean isConfirmarEnabled() {
		return false;
	}

	@Override
	public boolean isCancelarEnabled() {
		return getCancelarEnabled();
	}
	
	public Boolean getCancelarEnabled() {
		return false;
	}
	
	public boolean isConsultarEnabled() {
		return false;
	}
	
	public void setItemSimilarBO(ItemSimilarBO<ItemSimilar> itemSimilarBO) {
		this.itemSimilarBO = itemSimilarBO;
	}

	public ItemSimilarBO<ItemSimilar> getItemSimilarBO() {
		if (this.itemSimilarBO == null) {
			throw new ConfigurationException("O BO de item similar não foi configurado corretamente.");
		}

		return itemSimilarBO;
	}
	
	public Collection<PojoTabela> getItensSimilares() {
		return itensSimilares;
	}

	public void setItensSimilares(Collection<PojoTabela> itensSimilares) {
		this.itensSimilares = itensSimilares;
	}
        
	/**
	 * Asks the BO for the saved similar list that contains the current table row's item.
	 */
	private ItemSimilar buscaListaDeSimilares(Item item){
		return getItemSimilarBO().itemListaSimilar(((ItemAuxiliar)getPojoTabela()).getItem());
	}

	public boolean getContemListaSalva() {
		return contemListaSalva;
	}

}
