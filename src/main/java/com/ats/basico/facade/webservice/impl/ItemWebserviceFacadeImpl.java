/*
 * Copies products received through the web service into this installation's own records. New
 * products are built from scratch and inserted, while existing ones are found by manufacturer
 * reference and overwritten in place. Both paths go through clonarProdutos, which matches each
 * linked record (group, tax classification, CEST, unit, price table, tax) against local data by
 * code, and creates any missing group, unit or price table as it goes. Default per-branch
 * complements and a single grade relationship are built only when the target has none. All data
 * access goes through BO collaborators set by setters.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.ItemWebserviceFacade;
import com.ats.basico.model.bo.CestBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.itemestoque.ClassificacaoFiscalBO;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.basico.facade.webservice.ItemWebserviceFacade", targetNamespace = "http://www.ws-namespace.example")
public class ItemWebserviceFacadeImpl<Pojo extends Item> implements ItemWebserviceFacade<Pojo> {

	/**
	 * Every collaborator is injected through its setter. Its getter throws ConfigurationException
	 * while the field is unset, so missing wiring fails on first use instead of as a
	 * NullPointerException deep inside the copy.
	 */
	private GrupoBO<Grupo> grupoBO;
	private ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO;
	private CestBO<Cest> cestBO;
	private FilialBO<Filial> filialBO;
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
	private UnidadeBO<Unidade> unidadeBO;
	private ProdutoBO<Produto> produtoBO;
	private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;
	private ItemBO<Item> itemBO;

	@Override
	public void sincronizaPersisteProdutosAcadados(List<Produto> produtos) {
		// Every incoming product becomes a fresh Produto. Because the target has no complements
		// yet, clonarProdutos always builds the default grade relationship and per-branch
		// complements before incluiManual stores it.
		for (Produto prodPainel : NullUtil.collectionNotNull(produtos)) {
			Produto novoProduto = new Produto();
			clonarProdutos(novoProduto, prodPainel);
			this.getProdutoBO().incluiManual(novoProduto);
		}
	}

	@Override
	public void sincronizaAtualizacaoProdutosAcadados(List<Produto> produtos) {
		for (Produto prodPainel : NullUtil.collectionNotNull(produtos)) {
			// The item found by manufacturer reference must really be a Produto, or this cast
			// throws ClassCastException. Products with no match are skipped, so this path never
			// inserts anything.
			Produto produtoLojista = (Produto) this.buscaItemPorReferenciaFabricantePainel(prodPainel);
			if (produtoLojista != null) {
				// Cloning into the existing product keeps its complements and grade
				// relationships when it already has complements, so per-branch stock and costs
				// are preserved.
				clonarProdutos(produtoLojista, prodPainel);
				this.getProdutoBO().alteraManual(produtoLojista);
			}
		}
	}

	/**
	 * Returns null when the reference is empty, so a product without a manufacturer reference can
	 * never be matched for an update.
	 */
	private Item buscaItemPorReferenciaFabricantePainel(Produto prod) {
		if (!NullUtil.isEmpty(prod.getReferenciaFabricante())) {
			return this.getItemBO().buscaPelaReferenciaFabricante(prod.getReferenciaFabricante());
		}
		return null;
	}

	private void clonarProdutos(Produto novoProduto, Produto produtoPainel) {
		// The branches are loaded once here and reused both for the complements and for the branch
		// set of any price table created in importaPrecos.
		Collection<Filial> filiaisCliente = this.getFilialBO().buscaTodos();

		novoProduto.setAtivo(NullUtil.booleanNotNull(produtoPainel.getAtivo()));
		novoProduto.setBloqueado(NullUtil.booleanNotNull(produtoPainel.getBloqueado()));
		novoProduto.setControlaEstoque(NullUtil.booleanNotNull(produtoPainel.getControlaEstoque()));
		novoProduto.setReferencia(produtoPainel.getReferencia());
		novoProduto.setReferenciaFabricante(produtoPainel.getReferenciaFabricante());

		// Commission is copied only when it is above zero, so a null or zero value on the panel
		// leaves the target's current commission untouched.
		if (NullUtil.doubleNotNull(produtoPainel.getComissaoPercentual()) > 0) {
			novoProduto.setComissaoPercentual(produtoPainel.getComissaoPercentual());
		}
		novoProduto.setDescricao(produtoPainel.getDescricao());
		novoProduto.setDescricaoExtendida(NullUtil.stringNotNull(produtoPainel.getDescricaoExtendida()));
		novoProduto.setDescricaoReduzida(NullUtil.stringNotNull(produtoPainel.getDescricaoReduzida()));
		if (!NullUtil.isEmpty(produtoPainel.getAlerta())) {
			novoProduto.setAlerta(produtoPainel.getAlerta());
		}

		// Grupos
		Grupo grupoProduto = this.getGrupoBO().buscaPeloCodigoOficial(produtoPainel.getGrupo().getCodigo());
		if (grupoProduto != null) {
			novoProduto.setGrupo(grupoProduto);
		} else {
			// The group is created with that codigo as its official code, so the next sync of any
			// product in the same group finds it at the lookup above.
			grupoProduto = importaGrupo(produtoPainel.getGrupo());
			novoProduto.setGrupo(grupoProduto);
		}

		if (produtoPainel.getPeso() != null) {
			novoProduto.setPeso(produtoPainel.getPeso());
		}
		if (produtoPainel.getVolume() != null) {
			novoProduto.setVolume(produtoPainel.getVolume());
		}

		// Classificacao fiscal
		ClassificacaoFiscal classificacao = this.getClassificacaoFiscalBO().buscaPorCodigoClassificacao(produtoPainel.getClassificacaoFiscal().getCodigoNcm());
		if (classificacao != null) {
			novoProduto.setClassificacaoFiscal(classificacao);
		} else {
			// With no match for the NCM code, the first tax classification returned by buscaTodos
			// is used as a fallback, so the product never leaves this step without one unless the
			// table is empty.
			novoProduto.setClassificacaoFiscal(CollectionUtil.primeiro(this.getClassificacaoFiscalBO().buscaTodos()));
		}

		// Cest
		if ((produtoPainel.getCest() != null) && (produtoPainel.getCest().getCodigo() != null)) {
			// The lookup result is assigned even when it is null, so an unknown CEST code clears
			// the target's CEST.
			novoProduto.setCest(this.getCestBO().buscaPeloCodigo(produtoPainel.getCest().getCodigo()));
		}

		novoProduto.setUsaGrade(NullUtil.booleanNotNull(produtoPainel.getUsaGrade()));
		novoProduto.setUsaLote(NullUtil.booleanNotNull(produtoPainel.getUsaLote()));
		novoProduto.setUsaSerial(NullUtil.booleanNotNull(produtoPainel.getUsaSerial()));

		Double precoCusto = 0d;
		// This block runs for every new product, but for an update only when the existing product
		// has no complements. In that case its grade relationships are also replaced by a new list
		// holding only the default one.
		if (NullUtil.isEmpty(novoProduto.getComplementos())) {
			novoProduto.setComplementos(new ArrayList<>());
			novoProduto.setRelacionamentosGrade(new ArrayList<>());

			// Relacionamento
			RelacionamentoGrade relGrade = new RelacionamentoGrade();
			relGrade.setAtivo(true);
			relGrade.setProduto(novoProduto);
			relGrade.setDescricao("PADRÃO");
			relGrade.setDescricaoResumida("PADRÃO");
			novoProduto.getRelacionamentosGrade().add(relGrade);

			// The cost copied to every branch is the first non-null cost among the panel
			// complements. For example, costs [null, 12.5, 8.0] give 12.5, and no costs at all
			// leave 0.
			for (ComplementoProduto cp : NullUtil.collectionNotNull(produtoPainel.getComplementos())) {
				if (cp.getPrecoCusto() != null) {
					precoCusto = cp.getPrecoCusto();
					break;
				}
			}

			// Complementos
			for (Filial filial : NullUtil.collectionNotNull(filiaisCliente)) {
				// Only active branches get a complement. All of them share the single default
				// grade relationship and start with zero stock, zero stock limits and automatic
				// markup pricing turned off.
				if (filial.getAtivo()) {
					ComplementoProduto cpNovoProduto = new ComplementoProduto();
					cpNovoProduto.setProduto(novoProduto);
					cpNovoProduto.setFilial(filial);
					cpNovoProduto.setRelacionamentoGrade(relGrade);
					cpNovoProduto.setEstoque(0d);
					cpNovoProduto.setPrecoMedio(0d);
					cpNovoProduto.setPrecoCusto(precoCusto);
					cpNovoProduto.setPrecoCustoGerencial(0d);
					cpNovoProduto.setEstoqueMaximo(0d);
					cpNovoProduto.setEstoqueMinimo(0d);
					cpNovoProduto.setEstoqueReservado(0d);
					cpNovoProduto.setCalculaPrecoMarkupAuto(false);
					novoProduto.getComplementos().add(cpNovoProduto);
				}
			}
		}

		// Prices and unit are re-imported on every call, updates included, so a panel price
		// replaces the target's whole price list.
		this.importaPrecos(novoProduto, produtoPainel, filiaisCliente);
		this.importaUnidade(novoProduto, produtoPainel);

		// Impostos
		Collection<ImpostoProduto> todosImpostos = this.getImpostoProdutoBO().buscaTodos();
		// The first active tax in buscaTodos order is taken. If none is active, the target keeps
		// whatever tax it already had.
		for (ImpostoProduto imp : todosImpostos) {
			if (imp.getAtivo()) {
				novoProduto.setImposto(imp);
				break;
			}
		}
	}

	private void importaUnidade(Produto novoProduto, Produto produtoPainel) {
		// Unidade
		if (produtoPainel.getUnidade() != null) {
			// The panel's unit link wraps the actual unit; both are passed through
			// PersistentUtil.deproxy before their fields are read.
			UnidadeItem unidadeItemPainel = PersistentUtil.deproxy(produtoPainel.getUnidade(), UnidadeItem.class);
			Unidade unidadePainel = PersistentUtil.deproxy(unidadeItemPainel.getUnidade(), Unidade.class);
			// Units are matched by their unit code. When there is no match, a new active unit
			// copying the panel's description, code and optional conversion settings is stored
			// first and then linked.
			Unidade unidade = this.getUnidadeBO().buscarUnidade(unidadePainel.getUnidade());

			UnidadeItem novaUnidadeItem = new UnidadeItem();
			if (unidade != null) {
				novaUnidadeItem.setUnidade(unidade);
			} else {
				// Cria a unidade
				Unidade novaUnidade = new Unidade();
				novaUnidade.setAtivo(true);
				novaUnidade.setDescricao(unidadePainel.getDescricao());
				novaUnidade.setUnidade(unidadePainel.getUnidade());
				novaUnidade.setPermiteQtdeFracionada(NullUtil.booleanNotNull(unidadePainel.getPermiteQtdeFracionada()));
				if (unidadePainel.getDecimaisUnidade() != null) {
					novaUnidade.setDecimaisUnidade(unidadePainel.getDecimaisUnidade());
				}
				if (unidadePainel.getFatorConversao() != null) {
					novaUnidade.setFatorConversao(unidadePainel.getFatorConversao());
				}
				if (unidadePainel.getDivideMutiplica() != null) {
					novaUnidade.setDivideMutiplica(unidadePainel.getDivideMutiplica());
				}
				this.getUnidadeBO().inclui(novaUnidade);
				novaUnidadeItem.setUnidade(novaUnidade);
			}

			// The item's unit link is always marked as an output unit, whatever direction the
			// panel used.
			novaUnidadeItem.setEntradaSaida(EntradaSaida.SAIDA);
			novaUnidadeItem.setFatorConversao(unidadeItemPainel.getFatorConversao());
			if (!NullUtil.isEmpty(unidadeItemPainel.getReferencia())) {
				novaUnidadeItem.setReferencia(unidadeItemPainel.getReferencia());
			}
			novaUnidadeItem.setItem(novoProduto);
			novoProduto.setUnidade(novaUnidadeItem);
		}
	}

	private void importaPrecos(Produto novoProduto, Produto produtoPainel, Collection<Filial> listaFiliais) {
		// Preco
		if (!NullUtil.isEmpty(produtoPainel.getPrecos())) {
			// Only the first price entry of the panel product is imported; any further entries are
			// ignored.
			TabelaPrecoItem tpItem = CollectionUtil.primeiro(produtoPainel.getPrecos());
			// The local table is matched on the panel table's id turned into a string and used as
			// the official code. This pairs with the codigoOficial set on a new table below, so a
			// table is created only once.
			TabelaPreco tp = this.getTabelaPrecoBO().buscaPeloCodigoOficial(tpItem.getTabelaPreco().getId().toString());
			novoProduto.setPrecos(new ArrayList<>());

			TabelaPrecoItem novoTpItem = new TabelaPrecoItem();
			if (tp == null) {
				TabelaPreco novaTp = new TabelaPreco();
				TabelaPreco tabelaProdutoPainel = PersistentUtil.deproxy(tpItem.getTabelaPreco(), TabelaPreco.class);

				novaTp.setAtivo(true);
				novaTp.setCodigoOficial(tabelaProdutoPainel.getId().toString());
				novaTp.setDescricao(tabelaProdutoPainel.getDescricao());
				novaTp.setDescricaoAbreviada(tabelaProdutoPainel.getDescricaoAbreviada());
				novaTp.setFiliais(new HashSet<>());
				// A newly created table is linked to every branch loaded earlier, inactive ones
				// included, and is never marked as the default table.
				for (Filial fil : listaFiliais) {
					novaTp.getFiliais().add(fil);
				}
				novaTp.setPadrao(false);

				if (tabelaProdutoPainel.getPeriodo() != null) {
					novaTp.setPeriodo(tabelaProdutoPainel.getPeriodo());
				}
				this.getTabelaPrecoBO().inclui(novaTp);
				novoTpItem.setTabelaPreco(novaTp);
			} else {
				novoTpItem.setTabelaPreco(tp);
			}

			novoTpItem.setPreco(tpItem.getPreco());
			novoTpItem.setMarkup(NullUtil.doubleNotNull(tpItem.getMarkup()));
			novoTpItem.setPreco(NullUtil.doubleNotNull(tpItem.getPreco()));
			if (tpItem.getPeriodo() != null) {
				novoTpItem.setPeriodo(tpItem.getPeriodo());
			}
			// The target's price list was reset above, so after this call it holds exactly this
			// one entry.
			novoTpItem.setItem(novoProduto);
			novoProduto.getPrecos().add(novoTpItem);
		}
	}

	private Grupo importaGrupo(Grupo grupoPainel) {
		// Imported groups are always created as GrupoProduto, active, keeping the panel's
		// stock-day limits only when those are set.
		Grupo novoGrupo = new GrupoProduto();
		novoGrupo.setNome(grupoPainel.getNome());
		novoGrupo.setAtivo(true);
		novoGrupo.setCodigoOficial(grupoPainel.getCodigo());
		if (grupoPainel.getDiasEstoqueMinimo() != null) {
			novoGrupo.setDiasEstoqueMinimo(grupoPainel.getDiasEstoqueMinimo());
		}
		if (grupoPainel.getDiasEstoqueMaximo() != null) {
			novoGrupo.setDiasEstoqueMaximo(grupoPainel.getDiasEstoqueMaximo());
		}
		this.getGrupoBO().inclui(novoGrupo);
		return novoGrupo;
	}

	public GrupoBO<Grupo> getGrupoBO() {
		if (grupoBO == null) {
			throw new ConfigurationException("O BO de grupo não foi configurado corretamente.");
		}
		return grupoBO;
	}

	public void setGrupoBO(GrupoBO<Grupo> grupoBO) {
		this.grupoBO = grupoBO;
	}

	public ClassificacaoFiscalBO<ClassificacaoFiscal> getClassificacaoFiscalBO() {
		if (classificacaoFiscalBO == null) {
			throw new ConfigurationException("O BO de classificação fiscal não foi configurado corretamente.");
		}
		return classificacaoFiscalBO;
	}

	public void setClassificacaoFiscalBO(ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO) {
		this.classificacaoFiscalBO = classificacaoFiscalBO;
	}

	public CestBO<Cest> getCestBO() {
		if (cestBO == null) {
			throw new ConfigurationException("O BO de Ceste não foi configurado corretamente.");
		}
		return cestBO;
	}

	public void setCestBO(CestBO<Cest> cestBO) {
		this.cestBO = cestBO;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("O BO de filial não foi configurado corretamente.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		if (complementoProdutoBO == null) {
			throw new ConfigurationException("O BO de complemento de produo não foi configurado corretamente.");
		}
		return complementoProdutoBO;
	}

	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}

	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		if (tabelaPrecoBO == null) {
			throw new ConfigurationException("O BO de tabela de preço não foi configurado corretamente.");
		}
		return tabelaPrecoBO;
	}

	public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}

	public UnidadeBO<Unidade> getUnidadeBO() {
		if (unidadeBO == null) {
			throw new ConfigurationException("O Bo de unidade não foi configurado corretamente.");
		}
		return unidadeBO;
	}

	public void setUnidadeBO(UnidadeBO<Unidade> unidadeBO) {
		this.unidadeBO = unidadeBO;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("O BO de produto não foi configurado corretamente.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public ImpostoProdutoBO<ImpostoProduto> getImpostoProdutoBO() {
		if (impostoProdutoBO == null) {
			throw new ConfigurationException("O Bo de imposto de produto não foi configurado corretamente.");
		}
		return impostoProdutoBO;
	}

	public void setImpostoProdutoBO(ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO) {
		this.impostoProdutoBO = impostoProdutoBO;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("O BO de configuração não foi configurado corretamente.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

}
