/*
 * Serves price and stock lookups for one item across the active branches (filiais). Both public
 * queries resolve the item by code, collect its product complements from each active branch
 * through the complement BO, and turn them into listing objects sorted by branch code. listaGrades
 * groups the complements by grid relationship id into one GradeListagem per grid, drops grids with
 * zero stock in every branch, and sorts the rest by grid description. listaEstoquePorFilial
 * returns one entry per complement, with reserved stock and the open purchase-order quantity from
 * the purchase data service. Collaborators are injected by resource name, and their getters fail
 * fast when one is absent.
 */
package com.ats.basico.view.dwr.impl;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.FilialEstoque;
import com.ats.basico.model.pojo.itemestoque.auxiliar.FilialEstoqueAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.GradeListagem;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter;
import com.ats.basico.service.consulta.DadosCompraProdutoService;
import com.ats.basico.view.dwr.ConsultaPrecoEstoquePaginationDWR;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.framework.view.dwr.impl.PaginationDWRImpl;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Implementação do DWR de consulta de preço e estoque de itens.
 */
public class ConsultaPrecoEstoquePaginationDWRImpl extends PaginationDWRImpl<ConsultaPrecoEstoqueFilter, ItemDecorator<Item>>
                                                   implements ConsultaPrecoEstoquePaginationDWR {

	/**
	 * Orders branch stock entries by branch code with String.compareTo, so codes compare
	 * lexicographically: "10" sorts before "2".
	 */
	public static class OrdemFilialEstoque implements Comparator<FilialEstoque> {
		
		public int compare(FilialEstoque filial1, FilialEstoque filial2){

			String codFilial1 = filial1.getFilial().getCodigoFilial();
			String codFilial2 = filial2.getFilial().getCodigoFilial();
		
		    return codFilial1.compareTo(codFilial2); 
		}
	}

	/**
	 * Orders grids by their description text, lexicographically and case-sensitively.
	 */
	public static class OrdemGrade implements Comparator<GradeListagem> {
		
		public int compare(GradeListagem o1, GradeListagem o2){

			String dscFilial1 = o1.getGrade();
			String dscFilial2 = o2.getGrade();
		
		    return dscFilial1.compareTo(dscFilial2); 
		}
	}

	private SimpleLookupFacade<Item> itemLookup;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	private DadosCompraProdutoService dadosCompraProdutoService;
	private AcessoService<Permissao> acessoService;
	private FilialBO<Filial> filialBO;
	
	@Override
	public List<GradeListagem> listaGrades(String codigo) {
		Item item = getItemLookup().lookupPorChave(codigo);
		
		// Validando que o item foi encontrado
		if (item == null && (!(item instanceof Produto))) {
			// Reached only when the lookup returns null; any non-null item, Produto or not, goes
			// on.
			return null;
		}

		Collection<ComplementoProduto> complementos = new ArrayList<ComplementoProduto>();
		// Resultados por complemento de produto
		HashMap<Long, GradeListagem> maps = new HashMap<Long, GradeListagem>();
		// Resultados finais tratados
		List<GradeListagem> gradesProcessada = new ArrayList<GradeListagem>();

		// Buscando filiais ativas
		for (Filial filial : NullUtil.collectionNotNull(getFilialBO().buscaTodos())) {
			if (NullUtil.booleanNotNull(filial.getAtivo())) {
				// Each active branch contributes the complements of this one item; branches whose
				// ativo flag does not resolve to true through booleanNotNull are skipped.
				complementos.addAll(getComplementoProdutoBO().lista(filial, CollectionUtil.listOf(item)));
			}
		}

		// Despejando as grades em estruturas para listagem
		for (ComplementoProduto cmp : NullUtil.collectionNotNull(complementos)) {
			
			// Complements are grouped by grid relationship id. The first complement seen for an id
			// creates the GradeListagem with its description and price; later ones only append
			// their branch stock. For example, complements for grid 7 in branches A and B yield
			// one grid 7 with two FilialEstoque entries, priced from whichever complement came
			// first.
			if (!maps.containsKey(cmp.getRelacionamentoGrade().getId())) {
				GradeListagem gl = new GradeListagem();
				FilialEstoque gle = new FilialEstoque();
				List<FilialEstoque> listaEstoque = new ArrayList<FilialEstoque>();
					
				gl.setGrade(getRelacionamentoGradeBO().getDescricao(cmp.getRelacionamentoGrade()));
				gl.setPreco(cmp.getRelacionamentoGrade().getPreco());

				gle.setFilial(cmp.getFilial());
				// valueOf keeps the double's shortest decimal form, e.g. 0.1 stays 0.1 and does not
				// become 0.1000000000000000055...
				gle.setEstoque(BigDecimal.valueOf(cmp.getEstoque().doubleValue()));
				listaEstoque.add(gle);
				gl.setFilialEstoques(listaEstoque);
				maps.put(cmp.getRelacionamentoGrade().getId(), gl);
				
			} else {
				GradeListagem gl = maps.get(cmp.getRelacionamentoGrade().getId());
				FilialEstoque gle = new FilialEstoque();
				
				gle.setFilial(cmp.getFilial());
				gle.setEstoque(BigDecimal.valueOf(cmp.getEstoque().doubleValue()));
				gl.getFilialEstoques().add(gle);
			}
		}

		// Ordenando o resultado final
		for (GradeListagem gl : NullUtil.collectionNotNull(maps.values())) {
			// Grids where every branch has zero stock are left out; the remaining grids get their
			// branch entries sorted by branch code.
			if (!isGradeSemEstoqueFilial(gl)) {
				// Ordering.compound over a single comparator orders exactly as that comparator
				// does.
				Comparator<FilialEstoque> comparador = Ordering.compound(CollectionUtil.listOf(new OrdemFilialEstoque()));
				Collections.sort(gl.getFilialEstoques(), comparador);
				gradesProcessada.add(gl);
			}
		}
		
		if (!NullUtil.isEmpty(gradesProcessada)) {
			Comparator<GradeListagem> comparador = Ordering.compound(CollectionUtil.listOf(new OrdemGrade()));
			Collections.sort(gradesProcessada, comparador);
		}

		// Returns an empty list, not null, when the item has no complements or every grid is out
		// of stock.
		return gradesProcessada;
	}
	
	@Override
	public List<FilialEstoque> listaEstoquePorFilial(String codigo) {
		Item item = getItemLookup().lookupPorChave(codigo);

		// Validando que o item foi encontrado
		if (item == null && (!(item instanceof Produto))) {
			// As in listaGrades, only a missing item yields null.
			return null;
		}

		Collection<ComplementoProduto> complementos = new ArrayList<ComplementoProduto>();
		// Resultados finais tratados
		List<FilialEstoque> listaEstoque = new ArrayList<FilialEstoque>();

		// Buscando filiais ativas
		for (Filial filial : NullUtil.collectionNotNull(getFilialBO().buscaTodos())) {
			if (NullUtil.booleanNotNull(filial.getAtivo())) { 
   			    complementos.addAll(getComplementoProdutoBO().lista(filial, CollectionUtil.listOf(item)));
			}
		}

		// Despejando as grades em estruturas para listagem
		for (ComplementoProduto cmp : NullUtil.collectionNotNull(complementos)) {
			// No grouping happens here: each complement becomes its own FilialEstoqueAuxiliar, so
			// a branch appears once per complement it holds for the item.
			FilialEstoqueAuxiliar gle = new FilialEstoqueAuxiliar();
			// The branch is unwrapped from a possible persistence proxy before it is stored in the
			// result.
			Filial filialKey = PersistentUtil.deproxy(cmp.getFilial(), Filial.class);
			
		    gle.setFilial(filialKey);
		    gle.setEstoque(BigDecimal.valueOf(cmp.getEstoque().doubleValue()));
		    gle.setEstoqueReservado(BigDecimal.valueOf(cmp.getEstoqueReservado().doubleValue()));
		    gle.setNomeFilial(gle.getFilial().getNome());
		    listaEstoque.add(gle);
		}
		
		// obter total de ordem de compra em aberto por filial 
		// para a um determinado item e adicionar no campo 
		// FilialEstoque.estoqueOrdemCompraAberto		
		Map<Long, Double> ocPorFilial = MapUtil.cria(
				getDadosCompraProdutoService().quantidadeOrdemCompraStatusAbertoPorFilial(item));
		for (FilialEstoque gle : listaEstoque) {
			// Open purchase-order totals are keyed by branch id; a branch missing from the map
			// gets the value NullUtil.doubleNotNull gives for null.
			Double totalOcAberto = ocPorFilial.get(gle.getFilial().getId());
			// The cast holds because every element was created as FilialEstoqueAuxiliar above.
			FilialEstoqueAuxiliar gea = (FilialEstoqueAuxiliar)gle;
			gea.setEstoqueOrdemCompraAberto(NullUtil.doubleNotNull(totalOcAberto));
		}

		// Ordenando o resultado final
		if (!NullUtil.isEmpty(listaEstoque)) {
			Comparator<FilialEstoque> comparador = Ordering.compound(CollectionUtil.listOf(new OrdemFilialEstoque()));
			Collections.sort(listaEstoque, comparador);
		}

		return listaEstoque;
	}

	/**
	 * Returns true when every stock entry is zero, using compareTo so that 0.00 also counts as
	 * zero. It compares the number of distinct branch ids with zero stock against the number of
	 * entries. Stocks 0, 5, 0 give 2 against 3, so false. An empty entry list gives 0 against 0,
	 * so true. Two zero entries for the same branch count only once, which makes the sizes differ.
	 */
	public boolean isGradeSemEstoqueFilial(GradeListagem gl) {
		Set<Long> filialSemEstoque = new HashSet<Long>();
		for( FilialEstoque estoque : NullUtil.collectionNotNull(gl.getFilialEstoques())) {
			if (estoque.getEstoque().compareTo(new BigDecimal(0)) ==0) {
				filialSemEstoque.add(estoque.getFilial().getId());
			}
		}
		
		if (filialSemEstoque.size() == NullUtil.collectionNotNull(gl.getFilialEstoques()).size()) {
			return true;
		}
		
		return false;
	}

	/**
	 *  ------ setters e getters -----------------------------------------------------------------------------------------------
	 */

	public SimpleLookupFacade<Item> getItemLookup() {
		// Each dependency getter throws ConfigurationException rather than returning null when
		// nothing was injected, so a misconfiguration shows up at first use.
		if (this.itemLookup == null) {
			throw new ConfigurationException("Lookup de item de estoque não configurado.");
		}

		return this.itemLookup;
	}

	@Resource(name = "itemSimpleLookupFacade")
	public void setItemLookup(SimpleLookupFacade<Item> lookup) {
		this.itemLookup = lookup;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (this.relacionamentoGradeBO == null) {
			throw new ConfigurationException("BO de relacionamentos de grade não informado.");
		}

		return this.relacionamentoGradeBO;
	}

	@Resource(name = "relacionamentoGradeBO")
	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> bo) {
		this.relacionamentoGradeBO = bo;
	}

	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		if (this.complementoProdutoBO == null) {
			throw new ConfigurationException("BO de complementos de produto não informado.");
		}

		return this.complementoProdutoBO;
	}

	@Resource(name = "complementoProdutoBO")
	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> bo) {
		this.complementoProdutoBO = bo;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}

		return this.acessoService;
	}

	@Resource(name = "acessoService")
	public void setAcessoService(AcessoService<Permissao> service) {
		this.acessoService = service;
	}

	public FilialBO<Filial> getFilialBO() {
		if (this.filialBO == null) {
			throw new ConfigurationException("BO de filial não informado.");
		}
		return this.filialBO;
	}

	@Resource(name = "filialBO")
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	/**
	 * @return the dadosCompraProdutoService
	 */
	public DadosCompraProdutoService getDadosCompraProdutoService() {
		if (this.dadosCompraProdutoService == null) {
			throw new ConfigurationException("Serviço de dados de ordem de compra não foi informado.");
		}
		return dadosCompraProdutoService;
	}

	@Resource(name = "ordemCompraBO")
	public void setDadosCompraProdutoService(
			DadosCompraProdutoService dadosCompraProdutoService) {
		this.dadosCompraProdutoService = dadosCompraProdutoService;
	}

}
