/*
 * Builds and saves the stock movements produced by an inventory adjustment. For each counted item,
 * complementaMovimento takes a baseline stock and prices, either from the product's per-branch
 * complement (current stock) or from the movement on or before the inventory date, and
 * preencheDadosMovimentoEstoque turns the gap between that baseline and the counted stock into an
 * inventory entry or exit. For a general adjustment, grades that were not counted get movements
 * that bring them to zero, and serial-controlled records receive exit serial records for the
 * serials in stock; geraInventariosSeriais matches typed serials against serials in stock and
 * splits the result into exits and entries. gravaEstoque then inserts the movements and their
 * serial relations and replaces each record's movement with the reloaded copy, while apagaEstoque
 * deletes serials and then movements. Collaborators are injected through setters, and each getter
 * throws ConfigurationException when its collaborator is missing.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.pojo.InventarioEstoque;
import com.ats.estoque.model.pojo.InventarioSerial;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerialAtributos;
import com.ats.estoque.model.pojo.SerieInventariada;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalEstoque;
import com.ats.estoque.model.pojo.enumeration.EstoqueConsiderado;
import com.ats.estoque.model.service.AcertoInventarioMovimentoEstoqueService;
import com.ats.estoque.model.service.ComplementoSerialService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The inherited hooks preencheMovimento, montaRelacao, descreveDocumento and apagaEstoque(Relacao)
 * do nothing, return null or return an empty map here; movements are built and persisted through
 * the public methods below.
 */
public class AcertoInventarioMovimentoEstoqueServiceImpl<Pojo extends InventarioEstoque, Relacao extends AcertoInventario> extends RelacaoMovimentoEstoqueServiceImpl<Pojo, Relacao> implements AcertoInventarioMovimentoEstoqueService<Pojo, Relacao> {

	/**
	 * Collaborators have no default value; they must be set through the setters before use, or the
	 * matching getter throws ConfigurationException.
	 */
	private ProdutoBO<Produto> produtoBO;
	private UnidadeBO<Unidade> unidadeBO;
	private ItemBO<Item> itemBO;
	private ComplementoProdutoBO<ComplementoProduto> complementoBO;
	private FilialBO<Filial> filialBO;
	private SeriaisService<RelacaoSerial> seriaisService;
	private SerialBO<Serial> serialBO;
	private ComplementoSerialService<ComplementoSerial> complementoSerialService;
	private AcessoService<Permissao> acessoService;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;

	/**
	 * Each getter of this kind fails fast with ConfigurationException instead of returning null,
	 * so a missing injection surfaces at first use rather than as a NullPointerException deeper in
	 * the call.
	 */
	public SerialBO<Serial> getSerialBO() {
		if (serialBO == null) {
			throw new ConfigurationException("BO de seriais não configurado.");
		}

		return serialBO;
	}

	public void setSerialBO(SerialBO<Serial> serialBO) {
		this.serialBO = serialBO;
	}

	public SeriaisService<RelacaoSerial> getSeriaisService() {
		if (seriaisService == null) {
			throw new ConfigurationException("O serviço de gravação de seriais não foi configurado corretamente.");
		}

		return seriaisService;
	}

	public void setSeriaisService(SeriaisService<RelacaoSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("O BO de produtos não foi configurado corretamente.");
		}

		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public UnidadeBO<Unidade> getUnidadeBO() {
		if (unidadeBO == null) {
			throw new ConfigurationException("O BO de unidade não foi configurado corretamente.");
		}

		return unidadeBO;
	}

	public void setUnidadeBO(UnidadeBO<Unidade> unidadeBO) {
		this.unidadeBO = unidadeBO;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de itens não informado.");
		}

		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public ComplementoProdutoBO<ComplementoProduto> getComplementoBO() {
		if (complementoBO == null) {
			throw new ConfigurationException("BO de complemento não configurado.");
		}

		return complementoBO;
	}

	public void setComplementoBO(ComplementoProdutoBO<ComplementoProduto> complementoBO) {
		this.complementoBO = complementoBO;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não configurado.");
		}

		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não configurado.");
		}

		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("BO de relacionamento de grade não configurado corretamente.");
		}
		
		return relacionamentoGradeBO;
	}
	
	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}
	
	/**
	 * Fills the movement of one counted item. It expects the movement's estoque to already hold
	 * the counted quantity, because preencheDadosMovimentoEstoque compares that value with the
	 * baseline chosen here. For the current-stock case, the baseline comes from the branch
	 * complement, dated now. Otherwise, it comes from the movement of the inventory day, or the
	 * latest one before it, or zeros, dated on the inventory date.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void complementaMovimento(Filial filial, ItemInventario itemInv, InventarioEstoque invEstoque, AcertoInventario acerto) {
		EstoqueConsiderado estoqueConsiderado = acerto.getEstoqueConsiderado();
		invEstoque.getMovimentoEstoque().setFilial(filial);
		// The branch is recorded both as the movement's branch and as its counterparty.
		invEstoque.getMovimentoEstoque().setPessoa(filial);
		if (estoqueConsiderado.equals(EstoqueConsiderado.ATUAL)) {
			ComplementoProduto compl = this.complementoDoProduto(itemInv, filial);
			if (compl == null) {
				// No complement exists for this product, grade and branch yet, so zeroed
				// complements are created for every branch and this branch's one is used, giving
				// an all-zero baseline.
				compl = this.criaComplementoProduto(itemInv.getItem(), itemInv.getRelacionamentoGrade(), filial);
			}
			// In the current-stock case, precoMedio is passed as both average and previous
			// average, and the complement's stock serves as both previous stock and comparison
			// stock.
			this.preencheDadosMovimentoEstoque(NullUtil.doubleNotNull(compl.getEstoque()), 
					NullUtil.doubleNotNull(compl.getPrecoCusto()), 
					NullUtil.doubleNotNull(compl.getPrecoMedio()), 
					NullUtil.doubleNotNull(compl.getPrecoMedio()), 
					NullUtil.doubleNotNull(compl.getEstoque()), itemInv, invEstoque);
			
			invEstoque.getMovimentoEstoque().setDataMovimento(DateUtil.getDataAtual());
			invEstoque.setDataAplicacao(DateUtil.getDataAtual());			
		} else {
			// Prefers a movement dated on the inventory day and falls back to the latest movement
			// before it.
			MovimentoEstoque movimentoDataInventario = this.getMovimentoEstoqueBO().buscaMovimentoDia(filial, itemInv.getItem(), itemInv.getRelacionamentoGrade(), acerto.getDataDoInventario());
			if (movimentoDataInventario == null) {
				movimentoDataInventario = this.getMovimentoEstoqueBO().buscaMovimentoAnterior(filial, itemInv.getItem(), itemInv.getRelacionamentoGrade(), acerto.getDataDoInventario());
			}
			
			if (movimentoDataInventario != null) {				
				this.preencheDadosMovimentoEstoque(NullUtil.doubleNotNull(movimentoDataInventario.getEstoque()), 
						NullUtil.doubleNotNull(movimentoDataInventario.getPrecoCusto()), 
						NullUtil.doubleNotNull(movimentoDataInventario.getPrecoMedio()), 
						NullUtil.doubleNotNull(movimentoDataInventario.getPrecoMedioAnterior()), 
						NullUtil.doubleNotNull(movimentoDataInventario.getEstoque()), itemInv, invEstoque);
			} else {
				// With no history at all the baseline is zero, so a count of 5 becomes an entry of
				// 5.
				this.preencheDadosMovimentoEstoque(0.0, 0.0, 0.0, 0.0, 0.0, itemInv, invEstoque);
			}
			
			invEstoque.getMovimentoEstoque().setDataMovimento(acerto.getDataDoInventario());
			invEstoque.setDataAplicacao(acerto.getDataDoInventario());
		}
		
		// Closes the two-way link so the movement points back to the inventory record that owns
		// it.
		invEstoque.getMovimentoEstoque().setRelacaoMovimentoEstoque(invEstoque);
	}

	/**
	 * Preenche os valores do movimento de estoque e define o tipo (2 entrada, 52 saída) e a quantidade
	 * pela diferença entre o estoque do movimento e o estoque considerado.
	 */
	private void preencheDadosMovimentoEstoque(Double estoqueAnterior, Double custo, Double precoMedio, Double precoMedioAnt, Double estoque, ItemInventario itemInv, InventarioEstoque invEstoque) {
		// Nulls are turned into 0.0 so the comparisons below never unbox a null.
		estoqueAnterior = NullUtil.doubleNotNull(estoqueAnterior);
		custo = NullUtil.doubleNotNull(custo);
 		precoMedio = NullUtil.doubleNotNull(precoMedio);
		precoMedioAnt = NullUtil.doubleNotNull(precoMedioAnt);
		estoque = NullUtil.doubleNotNull(estoque);
		
		MovimentoEstoque movimento = invEstoque.getMovimentoEstoque();
		movimento.setEstoqueAnterior(estoqueAnterior);
		movimento.setPrecoCusto(custo);
		movimento.setPrecoMedio(precoMedio);
		movimento.setPrecoMedioAnterior(precoMedioAnt);
		
		if (itemInv.getQuantidade() != null && estoque != null) {
			
			if (itemInv.getQuantidade() != BigDecimalUtil.ZERO || estoque != 0.0) {

				// Example: counted 12 in the movement and baseline 8 gives an entry of 4; counted
				// 3 and baseline 8 gives an exit of 5; equal values leave type and quantity
				// untouched.
				if (invEstoque.getMovimentoEstoque().getEstoque() > estoque) {
					invEstoque.getMovimentoEstoque().setTipoMovEstoque(TipoMovEstoque.ENTRADA_INVENTARIO.getCodigo());
					invEstoque.getMovimentoEstoque().setQuantidade(invEstoque.getMovimentoEstoque().getEstoque() - estoque);
				} else if(invEstoque.getMovimentoEstoque().getEstoque() < estoque) {
					invEstoque.getMovimentoEstoque().setTipoMovEstoque(TipoMovEstoque.SAIDA_INVENTARIO.getCodigo());
					invEstoque.getMovimentoEstoque().setQuantidade(estoque - invEstoque.getMovimentoEstoque().getEstoque());
				}

			}
		}
	}

	/**
	 * Copies item and grade onto the movement and clears its localizations, but only for an active
	 * product that controls stock; a null item, a service, or an inactive or non-stock product
	 * leaves the movement unchanged. Any item that is not a Servico is cast to Produto here.
	 */
	@Override
	public void geraMovimentoEstoque(ItemInventario itemInv, InventarioEstoque invEstoque) {
		if (itemInv != null) {
			Item item = itemInv.getItem();

			if (item != null && !(item instanceof Servico)) {
				if (NullUtil.booleanNotNull(((Produto) item).getControlaEstoque())) {
					if (((Produto) item).getAtivo()) {
						invEstoque.getMovimentoEstoque().setItem(item);
						invEstoque.getMovimentoEstoque().setRelacionamentoGrade(itemInv.getRelacionamentoGrade());
						invEstoque.getMovimentoEstoque().setLocalizacoes(null);						
					}
				}
			}
		}
	}
	
	/**
	 * Redirects the movement to a substitute product: an inventory entry goes to the product's
	 * produtoEntrar and an inventory exit to its produtoBaixar. The movement type must already be
	 * set, since intValue() is read on it; other types and non-product items keep their item.
	 */
	@Override
	public void verificaProdutoEntrarBaixar(InventarioEstoque invEstoque, Item item) {
		if (item != null) {
			if (item instanceof Produto) {
				Produto produto = (Produto) item;
				if (invEstoque.getMovimentoEstoque().getTipoMovEstoque().intValue() == TipoMovEstoque.ENTRADA_INVENTARIO.getCodigo()) {
					if (produto.getProdutoEntrar() != null) {
						Produto produtoEntrar = produto.getProdutoEntrar();
						
						// A second check through PersistentUtil.isNull guards the persistent
						// reference before it replaces the movement's item.
						if (!PersistentUtil.isNull(produtoEntrar)) {
							invEstoque.getMovimentoEstoque().setItem(produtoEntrar);
						}
					}
				} else if (invEstoque.getMovimentoEstoque().getTipoMovEstoque().intValue() == TipoMovEstoque.SAIDA_INVENTARIO.getCodigo()) {
					if (produto.getProdutoBaixar() != null) {
						Produto produtoBaixar = produto.getProdutoBaixar();	
						
						if (!PersistentUtil.isNull(produtoBaixar)) {
							invEstoque.getMovimentoEstoque().setItem(produtoBaixar);
						}
					}
				}
			}
		}
	}

	/**
	 * Creates a zeroed complement (stock, prices, minimum and maximum) for the given grade in
	 * every branch returned by buscaTodos, then replaces the product's complement list with these
	 * and saves the product. Returns the complement of the requested branch, or null if that
	 * branch id was not among those listed.
	 */
	private ComplementoProduto criaComplementoProduto(Item item, RelacionamentoGrade grade, Filial filial) {
		Produto produto = (Produto) item;
		Map<Long, ComplementoProduto> complementos = new HashMap<Long, ComplementoProduto>();
		for (Filial filiaLista : this.getFilialBO().buscaTodos()) {
			ComplementoProduto complemento = new ComplementoProduto();
			complemento.setProduto(produto);
			complemento.setFilial(filiaLista);
			complemento.setRelacionamentoGrade(grade);

			complemento.setEstoque(0.0);

			complemento.setPrecoMedio(0.0);
			complemento.setPrecoCusto(0.0);
			complemento.setPrecoCustoGerencial(0.0);
			complemento.setEstoqueMaximo(0.0);
			complemento.setEstoqueMinimo(0.0);

			this.getComplementoBO().inclui(complemento);

			// Reloaded after insert so the map, and later the product, hold the persisted instance
			// rather than the transient one.
			complemento = this.getComplementoBO().busca(complemento);

			complementos.put(filiaLista.getId(), complemento);
		}

		// Loads the supplier relationships before the product is saved with altera.
		PersistentUtil.inicializa(produto.getRelacionamentosFornecedores());
		produto.setComplementos(new ArrayList<ComplementoProduto>(complementos.values()));

		this.getProdutoBO().altera(produto);

		return complementos.get(filial.getId());
	}

	/**
	 * Looks up the complement by product, branch and grade after unwrapping a proxied item; a null
	 * result makes complementaMovimento create the complements.
	 */
	private ComplementoProduto complementoDoProduto(ItemInventario itemInv, Filial filial) {
		if (itemInv != null) {
			Item item = this.buscaItem(itemInv);
			RelacionamentoGrade grade = itemInv.getRelacionamentoGrade();

			return ((ComplementoProdutoBO) this.getComplementoBO()).busca((Produto) item, filial, grade);
		}
		return null;
	}

	/**
	 * Returns the real item behind a possibly proxied reference; non-proxy items are returned as
	 * they are.
	 */
	private Item buscaItem(ItemInventario item) {
		if (item != null) {
			Item it = null;
			if (this.isProxy(item.getItem())) {
				it = this.buscaItem(item.getItem());
			} else {
				it = item.getItem();
			}
			return it;
		}
		return null;
	}

	/**
	 * Unwraps a proxy through ItemBO and, for products, also unwraps marca, fabricante and
	 * classificação fiscal, so those references are not proxies in the result. A non-proxy item is
	 * returned without touching its references.
	 */
	private Item buscaItem(Item item) {
		if (item != null) {
			if (this.isProxy(item)) {
				item = this.deproxy(item);

				if (this.isProduto(item)) {
					Produto produto = (Produto) item;
					if (produto.getMarca() != null) {
						produto.setMarca(this.buscaMarca(produto.getMarca()));
					}
					if (produto.getFabricante() != null) {
						produto.setFabricante(this.buscaFabricante(produto.getFabricante()));
					}
					if (produto.getClassificacaoFiscal() != null) {
						produto.setClassificacaoFiscal(this.buscaClassificacaoFiscal(produto.getClassificacaoFiscal()));
					}

					item = produto;
				}
			}
			return item;
		}
		return null;
	}

	/**
	 * Each of these helpers returns its argument unwrapped through PersistentUtil.deproxy when it
	 * is a proxy, the argument itself otherwise, and null for null.
	 */
	private Marca buscaMarca(Marca marca) {
		if (marca != null) {
			if (this.isProxy(marca)) {
				marca = PersistentUtil.deproxy(marca, Marca.class);
			}
			return marca;
		}
		return null;
	}

	private Fabricante buscaFabricante(Fabricante fabricante) {
		if (fabricante != null) {
			if (this.isProxy(fabricante)) {
				fabricante = PersistentUtil.deproxy(fabricante, Fabricante.class);
			}
			return fabricante;
		}
		return null;
	}

	private ClassificacaoFiscal buscaClassificacaoFiscal(ClassificacaoFiscal classificacaoFiscal) {
		if (classificacaoFiscal != null) {
			if (this.isProxy(classificacaoFiscal)) {
				classificacaoFiscal = PersistentUtil.deproxy(classificacaoFiscal, ClassificacaoFiscal.class);
			} 
			return classificacaoFiscal;
			}
		return null;
	}

	private boolean isProduto(Item item) {
		return item instanceof Produto;
	}

	/**
	 * Same proxy-unwrapping pattern, for an inventory record.
	 */
	private InventarioEstoque buscaInventarioEstoque(InventarioEstoque inventarioEstoque) {
		if (inventarioEstoque != null) {
			if (this.isProxy(inventarioEstoque)) {
				inventarioEstoque = PersistentUtil.deproxy(inventarioEstoque, InventarioEstoque.class);
			}
			return inventarioEstoque;			
		}
		return null;
	}

	private MovimentoEstoque buscaMovimentoEstoquee(MovimentoEstoque movimento) {
		if (movimento != null) {
			if (this.isProxy(movimento)) {
				movimento = PersistentUtil.deproxy(movimento, MovimentoEstoque.class);
			} 
			return movimento;			
		}
		return null;
	}
	
	private Boolean isProxy(Object object) {
		return PersistentUtil.isProxy(object);
	}

	/**
	 * Item unwrapping goes through ItemBO rather than straight to PersistentUtil.
	 */
	private Item deproxy(Item item) {
		return this.getItemBO().deproxy(item, Item.class);
	}
	
	/**
	 * For a general adjustment, builds an unsaved movement for every grade of every given product
	 * that was not counted, so that grade's stock goes to zero. Only records that change stock are
	 * returned; a grade whose stock is already zero produces nothing. Each record comes back with
	 * the movement and inventory record linked both ways.
	 */
	@Override
	public Collection<InventarioEstoque> geraRelacionamentoEstoqueItensAcertoGeral(Collection<Produto> produtos, Filial filial, Map<Item, LinkedHashSet<RelacionamentoGrade>> mapaItensInventariados,
			EstoqueConsiderado estoqueConsiderado, Date dataInventario) {
		Collection<InventarioEstoque> relacionamentos = new ArrayList<InventarioEstoque>();

		// An empty product list or a null branch yields an empty collection, never null.
		if (!NullUtil.isEmpty(produtos) && produtos.size() > 0 && filial != null) {
			
			for (Produto produto : produtos) {
				if (!PersistentUtil.isNull(produto)) {
					if (produto.getRelacionamentosGrade() != null) {
						
						// Grades already counted for this product are skipped; a product missing
						// from the map gets an empty set, so all of its grades are considered.
						HashSet<RelacionamentoGrade> gradesUtilizadas = (HashSet<RelacionamentoGrade>) NullUtil.setNotNull(mapaItensInventariados.get(produto));
						
						// Copied into a set so a grade repeated in the product's list produces a
						// single movement.
						Set<RelacionamentoGrade> gradesProduto = new HashSet<RelacionamentoGrade>
								(NullUtil.listNotNull(produto.getRelacionamentosGrade()));
						
						for (RelacionamentoGrade relacionamentoGrade : gradesProduto) {
							if (!gradesUtilizadas.contains(relacionamentoGrade)) {
								InventarioEstoque inventarioEstoque = new InventarioEstoque();
								MovimentoEstoque movimento = new MovimentoEstoque();
								inventarioEstoque.setMovimentoEstoque(movimento);
								movimento.setRelacaoMovimentoEstoque(inventarioEstoque);
									
								// Current-stock case: the stock held on the inventory date is
								// removed from today's stock. Example: 7 on the inventory date and
								// 10 today give diferenca -7, a new estoque of 3 and an exit of 7.
								if (estoqueConsiderado.equals(EstoqueConsiderado.ATUAL)) {
									MovimentoEstoque movimentoDataInventario = this.getMovimentoEstoqueBO().buscaMovimentoDia(filial, produto, relacionamentoGrade, dataInventario);
									if (movimentoDataInventario == null) {
										movimentoDataInventario = this.getMovimentoEstoqueBO().buscaMovimentoAnterior(filial, produto, relacionamentoGrade, dataInventario);
									}
									// getMovimentoEstoqueBO() has already been called just above,
									// so the field used directly here is known to be set.
									TotalEstoque totalEstoqueDiaInventario = this.movimentoEstoqueBO.calculaTotalDia(produto, filial, relacionamentoGrade, dataInventario);	
									
									TotalEstoque totalAtual = this.movimentoEstoqueBO.calculaTotalDia(produto, filial, relacionamentoGrade, new Date());
									
									// Grades with no total, or a zero total, on the inventory date
									// are skipped.
									if (totalEstoqueDiaInventario != null && totalEstoqueDiaInventario.getEstoqueTotal() != null && NullUtil.doubleNotNull(totalEstoqueDiaInventario.getEstoqueTotal()) != 0.0) {										
										BigDecimal diferenca = BigDecimal.ZERO.subtract(NullUtil.bigDecimalNotNull(totalEstoqueDiaInventario.getEstoqueTotal()));
																				
										inventarioEstoque.setDataAplicacao(DateUtil.getDataAtual());
										movimento.setDataMovimento(DateUtil.getDataAtual());
										movimento.setEstoque(totalAtual.getEstoqueTotal().add(diferenca).doubleValue());										
										movimento.setEstoqueAnterior(NullUtil.doubleNotNull(movimentoDataInventario.getEstoque()));
										movimento.setFilial(filial);
										movimento.setItem(produto);
										movimento.setLocalizacoes(null);
										movimento.setPessoa(filial);
										movimento.setPrecoCusto(NullUtil.doubleNotNull(movimentoDataInventario.getPrecoCusto()));
										movimento.setPrecoMedio(NullUtil.doubleNotNull(movimentoDataInventario.getPrecoMedio()));
										movimento.setPrecoMedioAnterior(NullUtil.doubleNotNull(movimentoDataInventario.getPrecoMedioAnterior()));
										// Quantity is the absolute difference; the sign only
										// selects entry or exit.
										movimento.setQuantidade(NullUtil.doubleNotNull(diferenca.doubleValue()) > 0.0 ? NullUtil.doubleNotNull(diferenca.doubleValue()) : NullUtil.doubleNotNull(diferenca.doubleValue()) * -1.0);
										movimento.setTipoMovEstoque(NullUtil.doubleNotNull(diferenca.doubleValue()) > 0.0 ? TipoMovEstoque.ENTRADA_INVENTARIO.getCodigo() : TipoMovEstoque.SAIDA_INVENTARIO.getCodigo());
										movimento.setRelacionamentoGrade(relacionamentoGrade);
										// Runs after the type is set, since it may swap the item
										// for produtoEntrar or produtoBaixar according to that
										// type.
										this.verificaProdutoEntrarBaixar(inventarioEstoque, produto);
											
										relacionamentos.add(inventarioEstoque);										
									}
									
								} else {
								
									// Historical case: the target stock on the inventory date is
									// zero. A positive stock there becomes an exit of that amount,
									// and a negative one an entry; for example, -2 gives an entry
									// of 2 and estoque 0.
									MovimentoEstoque movimentoDataInventario = this.getMovimentoEstoqueBO().buscaMovimentoDia(filial, produto, relacionamentoGrade, dataInventario);
									if (movimentoDataInventario == null) {
										movimentoDataInventario = this.getMovimentoEstoqueBO().buscaMovimentoAnterior(filial, produto, relacionamentoGrade, dataInventario);
									}
									
									// Skips grades with no movement up to the date, or with zero
									// stock in that movement.
									if (movimentoDataInventario != null && NullUtil.doubleNotNull(movimentoDataInventario.getEstoque()) != 0.0) {
										inventarioEstoque.setDataAplicacao(dataInventario);
										movimento.setDataMovimento(dataInventario);
										movimento.setEstoque(0.0);										
										movimento.setEstoqueAnterior(NullUtil.doubleNotNull(movimentoDataInventario.getEstoque()));
										movimento.setFilial(filial);
										movimento.setItem(produto);
										movimento.setLocalizacoes(null);
										movimento.setPessoa(filial);
										movimento.setPrecoCusto(NullUtil.doubleNotNull(movimentoDataInventario.getPrecoCusto()));
										movimento.setPrecoMedio(NullUtil.doubleNotNull(movimentoDataInventario.getPrecoMedio()));
										movimento.setPrecoMedioAnterior(NullUtil.doubleNotNull(movimentoDataInventario.getPrecoMedioAnterior()));
										movimento.setQuantidade(NullUtil.doubleNotNull(movimentoDataInventario.getEstoque()) > 0.0 ? NullUtil.doubleNotNull(movimentoDataInventario.getEstoque()) : NullUtil.doubleNotNull(movimentoDataInventario.getEstoque()) * -1.0);
										movimento.setTipoMovEstoque(NullUtil.doubleNotNull(movimentoDataInventario.getEstoque()) > 0.0 ? TipoMovEstoque.SAIDA_INVENTARIO.getCodigo() : TipoMovEstoque.ENTRADA_INVENTARIO.getCodigo());
										movimento.setRelacionamentoGrade(relacionamentoGrade);
										this.verificaProdutoEntrarBaixar(inventarioEstoque, produto);	
										
										relacionamentos.add(inventarioEstoque);
									}
								}
							}
						}						
					}
				}
			}

			return relacionamentos;
		}
		return relacionamentos;		
	}
	
	/**
	 * Items present as keys in the counted-items map.
	 */
	private Set<Item> retornaSetItens(Map<Item, LinkedHashSet<RelacionamentoGrade>> mapaItensInventariados){
		return NullUtil.setNotNull(mapaItensInventariados.keySet());
	}

	/**
	 * Inserts the movement of each non-null inventory record of the adjustment, reloads it and
	 * stores the reloaded instance back in the record. Serial relations are not touched here,
	 * unlike in the overload that takes a collection.
	 */
	@Override
	public void gravaEstoque(Relacao relacao) {
		if (relacao != null) {
			if (relacao.getRelacionamentosDeEstoque() != null) {
				if (!NullUtil.isEmpty(relacao.getRelacionamentosDeEstoque()) && relacao.getRelacionamentosDeEstoque().size() > 0) {
					MovimentoEstoque movimento;
					for (InventarioEstoque invEstoque : relacao.getRelacionamentosDeEstoque()) {
						if (invEstoque != null) {
							// Insert has to run before busca; afterwards the record holds the
							// loaded copy instead of the one it was built with.
							this.getMovimentoEstoqueBO().inclui(invEstoque.getMovimentoEstoque());
							movimento = this.getMovimentoEstoqueBO().busca(invEstoque.getMovimentoEstoque());														
							invEstoque.setMovimentoEstoque(movimento);
						}
					}
				}
			}			
		}
	}
	
	/**
	 * For each non-null record, its serial relations are first tied to the adjustment and saved,
	 * each serial is linked back to its relation, and only then is the movement inserted and
	 * reloaded into the record.
	 */
	@Override
	public void gravaEstoque(Collection<InventarioEstoque> relacaoEstoque, AcertoInventario acerto) {
		if (!NullUtil.isEmpty(relacaoEstoque) && relacaoEstoque.size() > 0) {
			MovimentoEstoque movimento;
			for (InventarioEstoque invEstoque : relacaoEstoque) {
				if (invEstoque != null) {					
					
					if (!NullUtil.isEmpty(invEstoque.getRelacoesSeriais())) {
						// Relations held by an inventory record are expected to be
						// InventarioSerial, since each one is cast before the adjustment is set.
						for (RelacaoSerial ser : invEstoque.getRelacoesSeriais()) {
							((InventarioSerial) ser).setAcertoInventario(acerto);
						}

						this.getSeriaisService().gravaSeries(invEstoque.getRelacoesSeriais());

						// Back-links are set after gravaSeries has saved the relations, so each
						// serial points to its saved relation.
						for (RelacaoSerial ser : invEstoque.getRelacoesSeriais()) {
							ser.getSerial().setRelacaoSerial(ser);
						}
						
					}
					
					this.getMovimentoEstoqueBO().inclui(invEstoque.getMovimentoEstoque());
					movimento = this.getMovimentoEstoqueBO().busca(invEstoque.getMovimentoEstoque());							
					
					invEstoque.setMovimentoEstoque(movimento);
				}
			}
		}		
	}

	/**
	 * Deletes, for each record, its serial relations (only when the item uses serials) and then
	 * its movement. relacaoEstoque must not be null, because it is copied before the emptiness
	 * check, and the loop walks that copy rather than the caller's collection.
	 */
	@Override
	public void apagaEstoque(Relacao relacao, Collection<InventarioEstoque> relacaoEstoque) {
		Collection<InventarioEstoque> relacoes = new ArrayList<InventarioEstoque>(relacaoEstoque);
		if (!NullUtil.isEmpty(relacoes) && relacoes.size() > 0) {
			
			for (InventarioEstoque invEstoque : relacoes) {				
				if (!PersistentUtil.isNull(invEstoque)) {
					if (this.getItemBO().usaSeriais(invEstoque.getMovimentoEstoque().getItem())) {
						if (!NullUtil.isEmpty(invEstoque.getRelacoesSeriais())) {
							// Serials are removed before the movement they belong to.
							this.getSeriaisService().apagaSeries(new ArrayList<RelacaoSerial>(invEstoque.getRelacoesSeriais()));		
						}
					}
					this.getMovimentoEstoqueBO().exclui(invEstoque.getMovimentoEstoque());
				}
			}
						
		}		
	}
	
	/**
	 * Same deletion as the overload above, without the adjustment argument.
	 */
	@Override
	public void apagaEstoque(Collection<InventarioEstoque> relacaoEstoque) {
		Collection<InventarioEstoque> relacoes = new ArrayList<InventarioEstoque>(relacaoEstoque);
		if (!NullUtil.isEmpty(relacoes) && relacoes.size() > 0) {
			
			for (InventarioEstoque invEstoque : relacoes) {				
				if (!PersistentUtil.isNull(invEstoque)) {
					if (this.getItemBO().usaSeriais(invEstoque.getMovimentoEstoque().getItem())) {
						if (!NullUtil.isEmpty(invEstoque.getRelacoesSeriais())) {
							this.getSeriaisService().apagaSeries(new ArrayList<RelacaoSerial>(invEstoque.getRelacoesSeriais()));		
						}
					}
					this.getMovimentoEstoqueBO().exclui(invEstoque.getMovimentoEstoque());
				}
			}
						
		}		
	}

	/**
	 * Reconciles typed serials with serials in stock for each map entry, which pairs an inventory
	 * record with its typed serials keyed by serial string. Serials in stock but not typed become
	 * exit serial records in a new exit record added to the map. Typed serials not in stock become
	 * entry serial records, with their complements saved, attached to the original record. When no
	 * new serial exists, the original record is removed from the map. The loop walks a copy of the
	 * values because the map changes inside it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void geraInventariosSeriais(Map<Long, ChaveValor<InventarioEstoque, Map<String, SerieInventariada>>> mapaItemEstoque,
			EstoqueConsiderado estoqueConsiderado, Date dataInventario) {
		// The user is read once and stamped on every serial record created below.
		Usuario usuario = this.getAcessoService().getUsuario();

		Collection<ChaveValor<InventarioEstoque, Map<String, SerieInventariada>>> values = new ArrayList<ChaveValor<InventarioEstoque, Map<String, SerieInventariada>>>(
				mapaItemEstoque.values());
		for (ChaveValor<InventarioEstoque, Map<String, SerieInventariada>> chaveValor : values) {

			InventarioEstoque inventarioEstoque = chaveValor.getChave();
			Map<String, SerieInventariada> mapaSeriesDigitadas = chaveValor.getValor();

			Item item = inventarioEstoque.getMovimentoEstoque().getItem();
			Filial filial = inventarioEstoque.getMovimentoEstoque().getFilial();

			// Items that do not use serials keep their record unchanged.
			if (NullUtil.booleanNotNull(this.getItemBO().usaSeriais(item))) {
				Collection<InventarioSerial> seriesMovSaida = new ArrayList<InventarioSerial>();
				Collection<InventarioSerial> seriesMovEntrada = new ArrayList<InventarioSerial>();

				Collection<Serial> seriesAntigas = new ArrayList<Serial>(this.getSeriaisService().listaSeriaisEmEstoque(item, filial));
				// mapaSeriesDigitadas must not be null here, since its keys are read before the
				// null check below.
				Collection<String> seriesDigitadas = new ArrayList<String>(NullUtil.collectionNotNull(mapaSeriesDigitadas.keySet()));

				if (mapaSeriesDigitadas != null && !NullUtil.isEmpty(mapaSeriesDigitadas.values())) {
					Collection<Serial> seriesAux = new ArrayList<Serial>(seriesAntigas);
					Map<String, SerieInventariada> mapaSeriesDigitadasAux = new HashMap<String, SerieInventariada>(mapaSeriesDigitadas);

					// Example: serials A and B in stock, B and C typed; after matching,
					// seriesAntigas holds A (exit) and seriesDigitadas holds C (entry), while B
					// needs no movement.
					for (Serial serial : seriesAntigas) {
						if (mapaSeriesDigitadas.containsKey(serial.getSerial())) {
							seriesDigitadas.remove(serial.getSerial());
							mapaSeriesDigitadasAux.remove(serial.getSerial());
							seriesAux.remove(serial);
						}
					}

					// This clears the typed-serials map held in the caller's ChaveValor; from here
					// on, the local name refers to the copy holding only unmatched typed serials.
					mapaSeriesDigitadas.clear();
					seriesAntigas.clear();

					seriesAntigas.addAll(seriesAux);
					mapaSeriesDigitadas = mapaSeriesDigitadasAux;
					seriesAux.clear();
				}

				for (Serial serial : seriesAntigas) {
					InventarioSerial invSerial = new InventarioSerial();

					Serial ser = new Serial();
					if (estoqueConsiderado.equals(EstoqueConsiderado.ATUAL)) {
						ser.setDataMovimento(DateUtil.getDataAtual());
					} else {
						ser.setDataMovimento(dataInventario);
					}
					ser.setFilial(filial);
					ser.setItem(item);
					ser.setSerial(serial.getSerial());
					ser.setTipoMovEstoque(TipoMovEstoque.SAIDA_INVENTARIO.getCodigo());
					ser.setUsuario(usuario);
					// The exit serial starts with no relation; gravaEstoque links it once the
					// relation is saved.
					ser.setRelacaoSerial(null);

					this.getSerialBO().inclui(ser);
					// Reloaded by id after insert so the relation holds the persisted serial.
					ser = this.getSerialBO().buscaPeloId(ser.getId());

					invSerial.setSerial(ser);
					seriesMovSaida.add(invSerial);
				}

				for (String serie : seriesDigitadas) {
					InventarioSerial invSerial = new InventarioSerial();

					Serial ser = new Serial();
					if (estoqueConsiderado.equals(EstoqueConsiderado.ATUAL)) {
						ser.setDataMovimento(DateUtil.getDataAtual());
					} else {
						ser.setDataMovimento(dataInventario);
					}
					ser.setFilial(filial);
					ser.setItem(item);
					ser.setSerial(serie);
					ser.setTipoMovEstoque(TipoMovEstoque.ENTRADA_INVENTARIO.getCodigo());
					ser.setUsuario(usuario);

					SerieInventariada serieInventariada = mapaSeriesDigitadas.get(serie);
					SerialAtributos atributos = serieInventariada.getAtributos();

					// The typed serial's attributes are saved as its complement before the serial
					// itself is inserted.
					this.getComplementoSerialService().montaEGrava(serie, atributos, item);

					this.getSerialBO().inclui(ser);
					ser = this.getSerialBO().buscaPeloId(ser.getId());

					invSerial.setSerial(ser);
					seriesMovEntrada.add(invSerial);
				}

				// Exit record: previous stock is the original movement's estoque and new stock is
				// that minus the number of exits, so 10 with 3 serials to remove gives 7 and a
				// quantity of 3; prices and grade are copied from the original.
				if (!NullUtil.isEmpty(seriesMovSaida) && seriesMovSaida.size() > 0) {
					InventarioEstoque invEstoque = new InventarioEstoque();
					MovimentoEstoque movEstoque = new MovimentoEstoque();

					if (estoqueConsiderado.equals(EstoqueConsiderado.ATUAL)) {
						invEstoque.setDataAplicacao(DateUtil.getDataAtual());
						movEstoque.setDataMovimento(DateUtil.getDataAtual());
					} else {
						invEstoque.setDataAplicacao(dataInventario);
						movEstoque.setDataMovimento(dataInventario);
					}

					invEstoque.setRelacoesSeriais(new ArrayList<RelacaoSerial>());
					invEstoque.getRelacoesSeriais().addAll(seriesMovSaida);

					movEstoque.setEstoque(inventarioEstoque.getMovimentoEstoque().getEstoque() - seriesMovSaida.size());
					movEstoque.setEstoqueAnterior(inventarioEstoque.getMovimentoEstoque().getEstoque());
					movEstoque.setFilial(filial);
					movEstoque.setItem(item);
					movEstoque.setLocalizacoes(new ArrayList<>());
					movEstoque.setPessoa(filial);
					movEstoque.setPrecoCusto(inventarioEstoque.getMovimentoEstoque().getPrecoCusto());
					movEstoque.setPrecoMedio(inventarioEstoque.getMovimentoEstoque().getPrecoMedio());
					movEstoque.setPrecoMedioAnterior(inventarioEstoque.getMovimentoEstoque().getPrecoMedioAnterior());
					movEstoque.setQuantidade(new Double(seriesMovSaida.size()));
					movEstoque.setRelacaoMovimentoEstoque(invEstoque);
					movEstoque.setTipoMovEstoque(TipoMovEstoque.SAIDA_INVENTARIO.getCodigo());
					movEstoque.setRelacionamentoGrade(inventarioEstoque.getMovimentoEstoque().getRelacionamentoGrade());

					invEstoque.setMovimentoEstoque(movEstoque);
					invEstoque.getMovimentoEstoque().setRelacaoMovimentoEstoque(invEstoque);

					// Stored under a fresh key from criaChave so the original record's entry is
					// not overwritten; its typed-serial map is empty, and since the loop walks a
					// copy of the values, this record is not revisited.
					mapaItemEstoque.put(this.criaChave(mapaItemEstoque, movEstoque.getRelacionamentoGrade().getId()),
							new ChaveValorImpl<InventarioEstoque, Map<String, SerieInventariada>>(invEstoque, new HashMap<String, SerieInventariada>()));
				}

				if (!NullUtil.isEmpty(seriesMovEntrada) && seriesMovEntrada.size() > 0) {
					// New serials turn the original record into an entry whose quantity is their
					// count, overriding the type and quantity set earlier.
					inventarioEstoque.getMovimentoEstoque().setTipoMovEstoque(TipoMovEstoque.ENTRADA_INVENTARIO.getCodigo());
					inventarioEstoque.getMovimentoEstoque().setQuantidade(new Double(seriesMovEntrada.size()));
					if (NullUtil.isEmpty(inventarioEstoque.getRelacoesSeriais())) {
						inventarioEstoque.setRelacoesSeriais(new ArrayList<RelacaoSerial>());
					}
					inventarioEstoque.getRelacoesSeriais().addAll(seriesMovEntrada);
					inventarioEstoque.getMovimentoEstoque().setRelacaoMovimentoEstoque(inventarioEstoque);
				} else {
					// No new serial: the entry under the grade id is removed, leaving only the
					// exit record if one was made.
					mapaItemEstoque.remove(inventarioEstoque.getMovimentoEstoque().getRelacionamentoGrade().getId());
				}
			}
		}
	}

	/**
	 * Gera uma chave ainda não usada no mapa, partindo do maior id de relacionamento de grade.
	 */
	private Long criaChave(Map<Long, ChaveValor<InventarioEstoque, Map<String, SerieInventariada>>> mapaItemEstoque, Long idRelacionamentoGrade) {

		Boolean contem = false;
		int cont = 0;
		Long ultimoId = 0l;

		ultimoId = this.getRelacionamentoGradeBO().retornaMaxIdRelacionamentoGrade();

		// Each pass adds idRelacionamentoGrade plus the pass count to the running value; with max
		// id 100 and grade 5 it tries 105, then 111, then 118, until a key is free.
		do {
			ultimoId = ultimoId + (idRelacionamentoGrade + cont);
			contem = mapaItemEstoque.containsKey(ultimoId);
			cont++;
		} while (contem);

		return ultimoId;
	}

	/**
	 * Takes serial-controlled records out of relacionamentos, attaches exit serial records for
	 * their serials in stock, then appends them back, so they end up after the other records. A
	 * ValidationException from the historical check leaves relacionamentos without those records,
	 * and serial records already inserted for earlier items remain.
	 */
	@Override
	public void geraMovSaidaSerieItensAcertoGeral(Collection<InventarioEstoque> relacionamentos, AcertoInventario acerto) throws ValidationException {
		if (!NullUtil.isEmpty(relacionamentos) && relacionamentos.size() > 0) {
			
			Collection<InventarioEstoque> colecaoItensEstoqueSerie = this.retornaColecaoItensEstoqueSerie(relacionamentos); 
			this.geraInventarioEstoqueItensAcertoGeral(colecaoItensEstoqueSerie, acerto);
			
			colecaoItensEstoqueSerie = NullUtil.collectionNotNull(colecaoItensEstoqueSerie);			
			
			relacionamentos.addAll(colecaoItensEstoqueSerie);
		}		
	}

	/**
	 * Este método recebe um Collection<InventarioEstoque> e remove da coleção os inventários de estoque que possuem produtos que os seriais são controlados.
	 * Em seguida ele retorna uma coleção de InventarioEstoque contendo os itens que os seriais são controlados.
	 * @param relacionamentos
	 * @return colecaoItensSerie
	 */
	private Collection<InventarioEstoque> retornaColecaoItensEstoqueSerie(Collection<InventarioEstoque> relacionamentos){
		Collection<InventarioEstoque> colecaoItensSerie = new ArrayList<InventarioEstoque>();		
		
		if (!NullUtil.isEmpty(relacionamentos) && relacionamentos.size() > 0) {
			
			// Removal is done on a copy so the loop over relacionamentos is not disturbed; the
			// original is then refilled in place, so the caller's reference sees the result.
			Collection<InventarioEstoque> relacionamentosAux = new ArrayList<InventarioEstoque>(relacionamentos);
			
			for (InventarioEstoque invEstoque : relacionamentos) {	
				if (invEstoque != null) {
					// The item is unwrapped from any proxy before usaSeriais is asked about it.
					Item item = this.buscaItem(invEstoque.getMovimentoEstoque().getItem());
					if (this.getItemBO().usaSeriais(item)) {			
						colecaoItensSerie.add(invEstoque);					
						relacionamentosAux.remove(invEstoque);
					}
				}
			}	
			relacionamentos.clear();
			relacionamentos.addAll(relacionamentosAux);
				
			relacionamentosAux.clear();
		
			return colecaoItensSerie;
		}		
		return colecaoItensSerie;
	}
	
	/**
	 * Este método recebe uma coleção de InventarioEstoque e grava, para cada item que controla serial, um movimento de saída de todos os seriais em estoque,
	 * associando-os ao InventarioEstoque.
	 * @param colecaoItensEstoqueSerie
	 * @param acerto
	 */
	@SuppressWarnings("unchecked")
	private void geraInventarioEstoqueItensAcertoGeral(Collection<InventarioEstoque> colecaoItensEstoqueSerie, AcertoInventario acerto) {		
		if (!NullUtil.isEmpty(colecaoItensEstoqueSerie) && colecaoItensEstoqueSerie.size() > 0) {
			// User and branch come from the adjustment, not from each record's movement.
			Usuario usuario = acerto.getUsuario();
			Filial filial = acerto.getFilial();
			EstoqueConsiderado estoqueConsiderado = acerto.getEstoqueConsiderado();
			for (InventarioEstoque invEstoque : colecaoItensEstoqueSerie) {
				Item item = invEstoque.getMovimentoEstoque().getItem();
				if (this.getItemBO().usaSeriais(item)) {

					Collection<InventarioSerial> colecaoInventarioSerial = new ArrayList<InventarioSerial>();
					Collection<Serial> seriesAntigas = new ArrayList<Serial>();
					Date dataMovimentacao = null;

					// Current stock takes every serial in stock now, dated today. The historical
					// case first fails if any serial had a later exit, then takes the serials in
					// stock before the inventory date, dated on that date.
					if (estoqueConsiderado.equals(EstoqueConsiderado.ATUAL)) {
						dataMovimentacao = DateUtil.getDataAtual();
						seriesAntigas = this.getSeriaisService().listaSeriaisEmEstoque(item, filial);
					} else {
						dataMovimentacao = acerto.getDataDoInventario();
						this.validaItensQueControlamSerialParaAcertoGeral(item, dataMovimentacao, filial);
						seriesAntigas = this.getSeriaisService().listaSeriaisEmEstoqueAnterioresAData(item, filial, dataMovimentacao);
					}
					
					for (Serial serial : seriesAntigas) {
						InventarioSerial invSerial = new InventarioSerial();

						Serial ser = new Serial();
						ser.setDataMovimento(dataMovimentacao);
						ser.setFilial(filial);
						ser.setItem(item);
						ser.setSerial(serial.getSerial());
						ser.setTipoMovEstoque(TipoMovEstoque.SAIDA_INVENTARIO.getCodigo());
						ser.setUsuario(usuario);

						this.getSerialBO().inclui(ser);
						ser = this.getSerialBO().buscaPeloId(ser.getId());

						invSerial.setSerial(ser);
						colecaoInventarioSerial.add(invSerial);
					}
					// The relation list is created even when no serial is found, so the record
					// always ends with a non-null list.
					if (invEstoque.getRelacoesSeriais() == null) {
						invEstoque.setRelacoesSeriais(new ArrayList<RelacaoSerial>());
					}
					if (!NullUtil.isEmpty(colecaoInventarioSerial) && colecaoInventarioSerial.size() > 0) {
						invEstoque.getRelacoesSeriais().addAll(colecaoInventarioSerial);						
					}				
				}
			}					
		}
	}
	
	/**
	 * Throws ValidationException at the first serial that was in stock before the date and also
	 * has an exit after it; returns silently when no serial was in stock or none has such an exit.
	 */
	@Override
	public void validaItensQueControlamSerialParaAcertoGeral(Item item, Date dataMovimentacao, Filial filial) {
		Collection<Serial> seriesAntigas = new ArrayList<Serial>();
		seriesAntigas = this.getSeriaisService().listaSeriaisEmEstoqueAnterioresAData(item, filial, dataMovimentacao);		

		if (!NullUtil.isEmpty(seriesAntigas)) {
			boolean contemSaidaAposDigitacao = false;
			for (Serial ser : seriesAntigas) {				
				contemSaidaAposDigitacao = this.getSeriaisService().existeMovimentoSaidaSerialAposAData(item, filial, dataMovimentacao, ser.getSerial());
				
				if (contemSaidaAposDigitacao) {
					throw new ValidationException("Não será possível realizar o acerto geral de estoque, pois existem produtos que controlam série onde uma " +
							"ou mais séries possuem movimento de saída em data menor ou maior que a data em que seria realizado o acerto de estoque em questão. " +
							"Sugestão: Faça o acerto de estoque somente dos itens da digitação selecionando a opção Individual no campo Tipo de acerto ou faça uma nova digitação do estoque.");
				}
			}
		}
		
		
	}
	
	@Override
	protected void preencheMovimento(Relacao relacao, MovimentoEstoque movimento) {

	}

	
	@Override
	protected Pojo montaRelacao(Relacao relacao) {
		return null;
	}

	
	@Override
	public DocumentoOrigemEstoque<Pojo, Relacao> descreveDocumento(Pojo pojo) {
		return null;
	}

	
	/**
	 * Returns an empty map for any ids, so these movements get no origin-document description.
	 */
	@Override
	public Map<Long, String> retornaDocumentoOrigem(List<Long> idsRelacMovoEstoque) {
		return new HashMap<Long, String>();
	}

	
	@Override
	public void apagaEstoque(Relacao relacao) {
		
	}

	public ComplementoSerialService<ComplementoSerial> getComplementoSerialService() {
		if (complementoSerialService == null) {
			throw new ConfigurationException("ComplementoSerialService não foi configurado.");
		}

		return complementoSerialService;
	}

	public void setComplementoSerialService(ComplementoSerialService<ComplementoSerial> complementoSerialService) {
		this.complementoSerialService = complementoSerialService;
	}

	/**
	 * Overridden accessor with the same ConfigurationException check as the other getters.
	 */
	@Override
	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {

		if (this.movimentoEstoqueBO == null) {
			throw new ConfigurationException("BO de movimento de estoque não configurado.");
		}

		return this.movimentoEstoqueBO;
	}

	@Override
	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;

	}
}
