/*
 * Builds and removes stock-entry movements for incoming fiscal documents. Both
 * geraMovimentoEstoque overloads turn each stock-controlled product line of a document into an
 * ItemNotaEntradaEstoque linked both ways to a new MovimentoEstoque of entry type. For a
 * merchandise entry note, the cost price comes either from FormulaService, using a formula taken
 * from the product or from the branch or general parameters, or from the cost already stored on
 * the grade. Deletion runs from the note to each item to its stock records, removing serial links
 * before the stock itself. Dependencies arrive through setters, and each getter throws
 * ConfigurationException while its dependency is unset.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.service.FormulaService;
import com.ats.documentofiscal.service.ItemNotaEntradaEstoqueService;
import com.ats.estoque.model.bo.ItemNotaEntradaEstoqueBO;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.estoque.model.pojo.enumeration.TipoAnexoDocumento;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.service.impl.RelacaoMovimentoEstoqueServiceImpl;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.UnsupportedFunctionException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @param <Pojo> ItemNotaEntradaEstoque
 */
public class ItemNotaEntradaEstoqueServiceImpl<Pojo extends ItemNotaEntradaEstoque, Relacao extends ItemNota, Doc extends DocumentoEntrada>
												extends RelacaoMovimentoEstoqueServiceImpl<Pojo, Relacao>
												implements ItemNotaEntradaEstoqueService<Pojo, Relacao, Doc> {

	/**
	 * No-argument constructor; every collaborator is injected afterwards through the setters, and
	 * inicializa must run once they are set.
	 */
	public ItemNotaEntradaEstoqueServiceImpl() {
	}

	@Override
	public Collection<ItemNotaEntradaEstoque> geraMovimentoEstoque(LoteNota lote, NotaEntradaMercadoria notaAtual) {
		// The same list is returned from both exits, so a note whose operation does not generate
		// stock yields an empty collection, never null.
		ArrayList<ItemNotaEntradaEstoque> retorno = new ArrayList<ItemNotaEntradaEstoque>();
		if(NullUtil.booleanNotNull(notaAtual.getOperacao().getGeraEstoque())) {
			Collection<ItemNota> itens = notaAtual.getItens();
			for (ItemNota item : itens) {
				// The item is passed through deproxy so that the instanceof and getClass checks
				// below see the concrete type rather than a wrapper.
				Item produto = getProdutoBO().deproxy(item.getItem(), Item.class);
				// Placeholder that is only read when the product has a produtoEntrar; in that case
				// it is replaced by the deproxied produtoEntrar.
				Item produtoEntrar = new Item();
				if(produto instanceof Produto && ((Produto) produto).getProdutoEntrar() != null) {
					produtoEntrar = ((Produto) produto).getProdutoEntrar();
					produtoEntrar = getProdutoBO().deproxy(produtoEntrar, Item.class);
				}
				//produto pode ser grade, ou item ou servico
				//serviço nao atualiza estoque
				if(!produto.getClass().equals(Servico.class) && (((Produto) produto).getControlaEstoque() != null && ((Produto) produto).getControlaEstoque())) {
					// Each qualifying note line produces exactly one ItemNotaEntradaEstoque; lines
					// for services or products without controlaEstoque set to true produce none.
					ItemNotaEntradaEstoque novo = new ItemNotaEntradaEstoque();
					
					novo.setItemNota(item);
		
					novo.setMovimentoEstoque(new MovimentoEstoque());
					// Back-reference from the movement to its relation, so either object can reach
					// the other.
					novo.getMovimentoEstoque().setRelacaoMovimentoEstoque(novo);
					novo.getMovimentoEstoque().setDataMovimento(notaAtual.getDataEntrada());
					novo.getMovimentoEstoque().setFilial(notaAtual.getFilial());
					if(((Produto) produto).getProdutoEntrar() != null) {
						// When a product declares a produtoEntrar, the stock enters under that
						// product instead of the one on the note line.
						novo.getMovimentoEstoque().setItem(produtoEntrar);
					} else {
						novo.getMovimentoEstoque().setItem(produto);
					}
					novo.getMovimentoEstoque().setLocalizacoes(null);
					novo.getMovimentoEstoque().setPessoa(notaAtual.getPessoa());
					// Uses the converted quantity, so the movement records stock units rather than
					// the units written on the note.
					novo.getMovimentoEstoque().setQuantidade(item.getQuantidadeConvertida().doubleValue());
					novo.getMovimentoEstoque().setTipoMovEstoque(TipoMovEstoque.ENTRADA.getCodigo());
					
					if(((Produto) produto).getProdutoEntrar() != null) {
						// The grade for a produtoEntrar is the first grade of that product,
						// reloaded by id; for example, line A with produtoEntrar B records its
						// stock on B's first grade, whatever grade the line carries.
						Produto prod = getProdutoBO().buscaPeloId(((Produto) produto).getProdutoEntrar().getId());
						novo.getMovimentoEstoque().setRelacionamentoGrade(prod.getRelacionamentosGrade().get(0));
					} else if(item.getGrade() != null && item.getGrade().getId() != null) {
						// A grade on the line counts only when it has an id; otherwise the
						// product's first grade is used.
						novo.getMovimentoEstoque().setRelacionamentoGrade(item.getGrade());
					} else {
						novo.getMovimentoEstoque().setRelacionamentoGrade(((Produto) produto).getRelacionamentosGrade().get(0));
					}
					
					//só atualiza preco de custo se a operação indicar isso
					if(notaAtual != null && notaAtual.getOperacao() != null && notaAtual.getOperacao().getAtualizaCusto()) {
						if(((Produto) produto).getProdutoEntrar() != null) {
							// The cost is computed for the product that actually enters stock,
							// with that product's formula, so a line A with produtoEntrar B is
							// costed with B's formula.
							novo.getMovimentoEstoque().setPrecoCusto(getFormulaService().calculaPrecoCustoReal(lote, notaAtual, item, produtoEntrar, getFormulaItem(produtoEntrar)));
						} else {
							novo.getMovimentoEstoque().setPrecoCusto(getFormulaService().calculaPrecoCustoReal(lote, notaAtual, item, produto, getFormulaItem(produto)));
						}
					//se a operação não indica que deve atualizar preco de custo, então utilizaremos o preco de custo existente na grade
					} else {
						// Without cost updating, the movement keeps the cost currently stored for
						// the chosen product and grade.
						novo.getMovimentoEstoque().setPrecoCusto(getProdutoBO().getCusto((Produto) produto, novo.getMovimentoEstoque().getRelacionamentoGrade()));
					}
	
					retorno.add(novo);
				}
			}
			return retorno;
		}
		return retorno;
		
	}

	/**
	 * metodo que cria a relacao entrada estoque referente ao doc proprio
	 * @param docProprio
	 * @return
	 */
	@Override
	public Collection<ItemNotaEntradaEstoque> geraMovimentoEstoque(DocumentoProprioEntrada docProprio) {
		// Returns an empty list when the operation does not generate stock or the document has no
		// items.
		ArrayList<ItemNotaEntradaEstoque> itensEstoque = new ArrayList<ItemNotaEntradaEstoque>();
		if(NullUtil.booleanNotNull(docProprio.getOperacao().getGeraEstoque()) && !NullUtil.isEmpty(docProprio.getItens())) {
			for (ItemNota item : docProprio.getItens()) {
				// The Produto test runs on the item before deproxy, and lines that are not Produto
				// instances or lack a true controlaEstoque are skipped.
				if(item.getItem() instanceof Produto && NullUtil.booleanNotNull(((Produto) item.getItem()).getControlaEstoque())) {
					Item produto = getProdutoBO().deproxy(item.getItem(), Item.class);
					Item produtoEntrar = new Item();
					if(((Produto) produto).getProdutoEntrar() != null) {
						produtoEntrar = ((Produto) produto).getProdutoEntrar();
						produtoEntrar = getProdutoBO().deproxy(produtoEntrar, Item.class);
					}
					ItemNotaEntradaEstoque novo = new ItemNotaEntradaEstoque();
					
					novo.setItemNota(item);
		
					novo.setMovimentoEstoque(new MovimentoEstoque());
					novo.getMovimentoEstoque().setRelacaoMovimentoEstoque(novo);
					// Unlike the note overload, the movement date is the session's access date,
					// not a date taken from the document.
					novo.getMovimentoEstoque().setDataMovimento(getAcessoService().getDataAcesso());
					novo.getMovimentoEstoque().setFilial(docProprio.getFilial());
					if(((Produto) produto).getProdutoEntrar() != null) {
						novo.getMovimentoEstoque().setItem(produtoEntrar);
					} else {
						novo.getMovimentoEstoque().setItem(produto);
					}
					novo.getMovimentoEstoque().setLocalizacoes(null);
					novo.getMovimentoEstoque().setPessoa(docProprio.getPessoa());
					novo.getMovimentoEstoque().setQuantidade(item.getQuantidadeConvertida().doubleValue());
					// Movements from own documents use ENTRADA_DOC_PROPRIO and receive no cost
					// price.
					novo.getMovimentoEstoque().setTipoMovEstoque(TipoMovEstoque.ENTRADA_DOC_PROPRIO.getCodigo());
					
					if(((Produto) produto).getProdutoEntrar() != null) {
						Produto prod = getProdutoBO().buscaPeloId(((Produto) produto).getProdutoEntrar().getId());
						novo.getMovimentoEstoque().setRelacionamentoGrade(prod.getRelacionamentosGrade().get(0));
					} else if(item.getGrade() != null && item.getGrade().getId() != null) {
						novo.getMovimentoEstoque().setRelacionamentoGrade(item.getGrade());
					} else {
						novo.getMovimentoEstoque().setRelacionamentoGrade(((Produto) produto).getRelacionamentosGrade().get(0));
					}
					
					itensEstoque.add(novo);
				}
			}
			return itensEstoque;
		}
		return itensEstoque;
	}
	
	
	/**
	 * metodo que retorna a formula para atualizar o preco de custo
	 * @param item
	 * @return
	 */
	protected String getFormulaItem(Item item ){
		//busca o produto pelo id
		Produto produto = new Produto();
		// Only the id is copied into a fresh Produto, which is then used as the search key for
		// getProdutoBO().busca.
		produto.setId(item.getId());
		produto = getProdutoBO().busca(produto);
		// A formula set on the product itself wins; for example, a product with formula X returns
		// X even if the branch defines Y.
		if(produto != null && produto.getFormulaPrecoCusto() != null && produto.getFormulaPrecoCusto().getFormula() != null){
			return produto.getFormulaPrecoCusto().getFormula();		
		}

		String formulaPadrao = getFormulaPadrao();
		// Throws when neither the product nor the parameters supply a formula, because the calling
		// operation is configured to update cost.
		if(NullUtil.isEmpty(formulaPadrao)){
			throw new ValidationException("Atenção! A operação utilizada está configurada para atualizar preço de custo, "
					+ "mas nenhuma fórmula de atualização de preço de custo foi configurada nos parâmetros "
					+ "globais e/ou por filial.\n\nSugestão:\n- Acesse a rotina de cadastro de fórmulas e verifique se há "
					+ "uma fórmula para preço de custo cadastrada. Se não houver, cadastre-a.\n- Acesse as rotinas de "
					+ "parâmetros globais ou parâmetros por filial e estabeleça uma fórmula de atualização de preço de custo"
					+ " a ser utilizada.");
		}
		
		return formulaPadrao;
	}
	
	/**
	 * busca a formula que deve ser utlizada para calcular o preco de custo
	 */
	@Override
	public String getFormulaPadrao() {
		// The current branch's parameter is tried first; the general parameter is consulted only
		// when the branch has none.
		Formula formula = getParametroPorFilialFatura().getFormulaPrecoCusto(getAcessoService().getFilial());
		if(formula == null) {
			formula = getParametroGeralFatura().getFormulaPrecoCusto();
			if(formula == null) {
				// Returns null when no level defines a formula; getFormulaItem turns that case
				// into a ValidationException.
				return null;
			}
		}
		return formula.getFormula();
	}

	private static final long serialVersionUID = -1621962897291025865L;
	/**
	 * Used only for the debug trace in apagaEstoqueNota.
	 */
	private static final Logger logger = LoggerFactory.getLogger(ItemNotaEntradaEstoqueServiceImpl.class);

	/**
	 * Collaborators injected through setters; each is read only through its getter, which checks
	 * that it was configured.
	 */
	private FormulaService<Formula> formulaService;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private ParametroPorFilialFatura parametroPorFilialFatura;
	private ParametroGeralFatura parametroGeralFatura;
	private ProdutoBO<Produto> produtoBO;
	private AcessoService<Permissao> acessoService; 
	private ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> itemNotaEntradaEstoqueBO;
	private SeriaisService<RelacaoSerial> seriaisService;
	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;

	/**
	 * apaga o estoque de todos os itens da nota
	 */
	@Override
	public void apagaEstoqueNota(Doc nota) {
		logger.debug("Entrando em apagaEstoqueNota({})", nota);

		// A note with a null item collection deletes nothing.
		if(((DocumentoFiscalItem) nota).getItens() != null) {
			// The note is treated as a DocumentoFiscalItem to reach its items, and each item is
			// handed on as a Relacao.
			for (ItemNota itemNota : (Collection<ItemNota>) ((DocumentoFiscalItem) nota).getItens()) {
				apagaEstoque((Relacao) itemNota);
			}
		}
	}

	@Override
	public void apagaEstoque(Relacao relacao) {
		// Loads every stock-entry record linked to this note item; the raw cast lets the BO's
		// result be read as the generic Pojo type.
		Collection<Pojo> entradasEstoque = (Collection) getItemNotaEntradaEstoqueBO().buscaPorItem(relacao);

		//limpa os seriais de entrada do item nota antes de apagar o estoque
		relacao.setItensNotaEntradaSerial(null);
		
		//deve apagar as referencias entre Item nota e estoque antes de apagar o estoque
		for (Pojo pojo : entradasEstoque) {
			if(!NullUtil.isEmpty(pojo.getRelacoesSeriais())) {
				// The serials are copied before the field is nulled, so the copy still holds them
				// when apagaSeries deletes them.
				Collection<RelacaoSerial> seriais = new ArrayList<>(pojo.getRelacoesSeriais());
				pojo.setRelacoesSeriais(null);
				getSeriaisService().apagaSeries(seriais);
			}
			
			// Calls the apagaEstoque overload that takes the stock record, after that record's
			// serial links are gone.
			apagaEstoque(pojo);
		}
	}

	@Override
	protected Pojo montaRelacao(Relacao relacao) {
		// Always throws; movements for this relation are built by the geraMovimentoEstoque
		// overloads, not through this hook.
		throw new UnsupportedFunctionException("montaRelacao(Relacao relacao)");
	}

	@Override
	protected void preencheMovimento(Relacao relacao, MovimentoEstoque movimento) {
		// Always throws, for the same reason as montaRelacao.
		throw new UnsupportedFunctionException("preencheMovimento(Relacao relacao, MovimentoEstoque movimento)");
	}

	@Override
	public DocumentoOrigemEstoque<Pojo, Relacao> descreveDocumento(Pojo pojo) {
		DocumentoOrigemEstoque<Pojo, Relacao> origem;
		Relacao itemNota;
		
		origem = new DocumentoOrigemEstoque<Pojo, Relacao>();
		// Both the item and its note are deproxied, and the note is stored back on the item, so
		// the returned document holds concrete objects.
		itemNota = (Relacao) getMovimentoEstoqueBO().deproxy(pojo.getItemNota(), ItemNota.class);
		itemNota.setNota((DocumentoFiscal) getMovimentoEstoqueBO().deproxy(itemNota.getNota(), DocumentoEntrada.class));

		origem.setRelacaoMovimentoEstoque(pojo);
		origem.setDocumento(itemNota);
		// The document number is the note's numero as text; the value reported for the origin is
		// always zero.
		origem.setNumeroDocumento(pojo.getItemNota().getNota().getNumero().toString());
		origem.setValor(0.);

		//se a nota possuir danfe, entao coloca o id do documento para buscar o danfe
		//evita que tente buscar danfe de notas que nao as possuem
		DocumentoFiscal nota = itemNota.getNota();
		// The DANFE attachment key is added only when the electronic note has an XML with nfeProc,
		// and it maps to the note id.
		if (nota != null && nota.getNotaFiscalEletronica() != null && nota.getNotaFiscalEletronica().getXmlNFe() != null && nota.getNotaFiscalEletronica().getXmlNFe().getNfeProc() != null) {
			origem.getAnexos().put(TipoAnexoDocumento.DANFE_ENTRADA, pojo.getItemNota().getNota().getId());
		}
		
		return origem;
	}
	
	public Map<Long, String> retornaDocumentoOrigem(List<Long> idsRelacMovEstoque){
		// Delegates to the entry document BO, which maps movement relation ids to their document
		// descriptions.
		return getDocumentoEntradaBO().retornaDocumentoRelacMovEstoque(idsRelacMovEstoque);
	}

	public void gravaEstoque(DocumentoEntrada relacao) {
		// Always throws; stock for entry documents is not recorded through this method.
		throw new UnsupportedFunctionException("gravaEstoque(NotaEntradaMercadoria relacao)");
	}

	public void inicializa() {
		// Registers this service as the handler for ItemNotaEntradaEstoque relations; it needs the
		// relation BO to be configured before it runs.
		getRelacaoMovimentoEstoqueBO().registraServico(ItemNotaEntradaEstoque.class, this);
	}

	public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
		this.parametroGeralFatura = parametroGeralFatura;
	}

	public ParametroGeralFatura getParametroGeralFatura() {
		// Every getter below follows this pattern, failing with ConfigurationException instead of
		// returning null when its setter was never called.
		if (parametroGeralFatura == null) {
			throw new ConfigurationException("O parâmetro geral do fatura não foi configurado corretamente");
		}
		return parametroGeralFatura;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O acesso Service não foi configurado corretamente");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("O BO de produtos não foi configurado corretamente");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public void setItemNotaEntradaEstoqueBO(
			ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> itemNotaEntradaEstoqueBO) {
		this.itemNotaEntradaEstoqueBO = itemNotaEntradaEstoqueBO;
	}

	public ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> getItemNotaEntradaEstoqueBO() {
		if(itemNotaEntradaEstoqueBO == null) {
			throw new ConfigurationException("BO de item nota entrada estoque não informado.");
		}
		return itemNotaEntradaEstoqueBO;
	}

	public ParametroPorFilialFatura getParametroPorFilialFatura() {
		if (parametroPorFilialFatura == null) {
			throw new ConfigurationException("O parâmetro por filial do fatura não foi configurado corretamente");
		}
		return parametroPorFilialFatura;
	}

	public void setParametroPorFilialFatura(ParametroPorFilialFatura parametroPorFilialFatura) {
		this.parametroPorFilialFatura = parametroPorFilialFatura;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("Deu problema no relacionamento das grades e tudo mais");
		}
		return relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	/**
	 * @return the formulaService
	 */
	public FormulaService<Formula> getFormulaService() {
		if(formulaService == null) {
			throw new ConfigurationException("O Serviço de fórmulas não foi configurado corretamente");
		}
		return formulaService;
	}

	/**
	 * @param formulaService the formulaService to set
	 */
	public void setFormulaService(FormulaService<Formula> formulaService) {
		this.formulaService = formulaService;
	}

	public SeriaisService<RelacaoSerial> getSeriaisService() {

		if(seriaisService == null) {
			throw new ConfigurationException("Serviço de seriais não configurado.");
		}
		
		return seriaisService;
	}

	public void setSeriaisService(SeriaisService<RelacaoSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}

	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
		if(documentoEntradaBO == null) {
			throw new ConfigurationException("BO de documento de entrada não configurado.");
		}
		
		return documentoEntradaBO;
	}

	public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
		this.documentoEntradaBO = documentoEntradaBO;
	}

}
