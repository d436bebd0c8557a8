/*
 * Clones an existing product into a target product held by the popup, then refreshes the product
 * form for display. confirmar runs the steps in a fixed order. It checks that a source is set,
 * passes the source's associations to PersistentUtil.inicializa and calls the facade's desanexa on
 * it, copies its plain properties, and rebuilds each child collection as new objects pointing at
 * the target. It then resets the form helper's sub-helpers and closes the popup. The source
 * (pojo), the target (novoProduto) and the form helper are injected through setters and shared by
 * every step.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.facade.ProdutoCadastroFacade;
import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisEletromoveis;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisProtheus;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisVeiculo;
import com.ats.basico.model.pojo.itemestoque.FotoProduto;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.ListaDadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RankingProduto;
import com.ats.basico.model.pojo.itemestoque.RelacaoParteProduto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.view.bean.helper.impl.ProdutoFormHelper;
import com.ats.basico.view.helper.ClonagemProdutoPopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.campolivre.ValorCampoLivre;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClonagemProdutoPopupHelperImpl extends AbstractPopupHelper implements ClonagemProdutoPopupHelper {

	private static final Logger logger = LoggerFactory.getLogger(ClonagemProdutoPopupHelperImpl.class);
	
	private ProdutoCadastroFacade<Produto> produtoCadastroFacade;
	private AcessoService<Permissao> acessoService;
	/**
	 * Target of the clone, set from outside through setNovoProduto. Every clona step writes into
	 * it, so it must be non-null before confirmar runs.
	 */
	private Produto novoProduto;
	/**
	 * Source product being copied; when it is null, valida fails and none of the later steps run.
	 */
	private Produto pojo;
	private ProdutoFormHelper produtoHelper;
	
	@Override
	public void confirmar() {
		
		// When validation fails, nothing is copied and the popup stays open.
		if(valida()) {
			// Order matters: associations are initialized before the copy reads them, scalar
			// properties are copied before collections are rebuilt, and the form is refreshed only
			// once the target is complete.
			inicializaObjeto();
			copiaProduto();
			processaNovoPojo();
			processaParaExibicao();
			ocultar();
		}
		
	}
	
	private void processaParaExibicao() {
		getProdutoHelper().processaParaExibicao();
		// After the main display refresh, the free-field values are set to null and the entry
		// unit, exit unit, supplier, application and location sub-helpers are cleared.
		getProdutoHelper().getCampoLivreHelper().setValores(null);
		getProdutoHelper().getUnidadeEntradaHelper().limpa();
		getProdutoHelper().getUnidadeSaidaHelper().limpa();
		getProdutoHelper().getRelacionamentoFornecedorHelper().limpa();
		getProdutoHelper().getAplicacaoProdutoHelper().limpa();
		getProdutoHelper().getLocalizacaoHelper().limpa();
		preencheComplementoFilial();
	}
	
	/**
	 * Shows the stock limits of the target's complement whose filial equals the current one from
	 * AcessoService. The first match wins, and with no match or no complements both limits shown
	 * are 0.00.
	 */
	private void preencheComplementoFilial() {
		Double estoqueMinino = 0.00;
		Double estoqueMaximo = 0.00;
		
		for(ComplementoProduto comp :NullUtil.listNotNull( getNovoProduto().getComplementos())) {
			if(comp.getFilial().equals(getAcessoService().getFilial())) {
				estoqueMaximo = comp.getEstoqueMaximo();
				estoqueMinino = comp.getEstoqueMinimo();
				break;
			}
		}
		getProdutoHelper().setEstoqueMaximo(estoqueMaximo);
		getProdutoHelper().setEstoqueMinimo(estoqueMinino);
	}
	
	private void inicializaObjeto() {
		// Every association that a later clona step reads is passed to inicializa here, all before
		// the desanexa call at the end of this method.
		PersistentUtil.inicializa(getPojo());
		PersistentUtil.inicializa(getPojo().getGrupo());
		PersistentUtil.inicializa(getPojo().getSubGrupo());
		PersistentUtil.inicializa(getPojo().getFamilia());
		PersistentUtil.inicializa(getPojo().getUnidade());
		PersistentUtil.inicializa(getPojo().getFornecedorPrincipal());
		PersistentUtil.inicializa(getPojo().getRanking());
		PersistentUtil.inicializa(getPojo().getDadosAdicionais());
		// The dados list is reached only through dadosAdicionais, so it is skipped when that is
		// null.
		if (getPojo().getDadosAdicionais() != null) {
		    PersistentUtil.inicializa(getPojo().getDadosAdicionais().getDados());
		}
		PersistentUtil.inicializa(getPojo().getLocalizacaoPrincipal());
		PersistentUtil.inicializa(getPojo().getImposto());
		PersistentUtil.inicializa(getPojo().getFabricante());
		PersistentUtil.inicializa(getPojo().getMarca());
		PersistentUtil.inicializa(getPojo().getFoto());
		PersistentUtil.inicializa(getPojo().getFormulaPrecoCusto());
		PersistentUtil.inicializa(getPojo().getFormulaPrecoVenda());
		PersistentUtil.inicializa(getPojo().getProdutoBaixar());
		PersistentUtil.inicializa(getPojo().getProdutoEntrar());
		PersistentUtil.inicializa(getPojo().getPerfilGrade());
		PersistentUtil.inicializa(getPojo().getEnquadramentoIPI());
		PersistentUtil.inicializa(getPojo().getCest());
		PersistentUtil.inicializa(getPojo().getEmpresas());
		PersistentUtil.inicializa(getPojo().getPrecos());
		PersistentUtil.inicializa(getPojo().getCamposLivres());
		PersistentUtil.inicializa(getPojo().getAplicacao());
		PersistentUtil.inicializa(getPojo().getUnidadesSaida());
		PersistentUtil.inicializa(getPojo().getUnidadesEntrada());
		PersistentUtil.inicializa(getPojo().getRelacionamentosFornecedores());
		PersistentUtil.inicializa(getPojo().getLocalizacoes());
		PersistentUtil.inicializa(getPojo().getComplementos());
		PersistentUtil.inicializa(getPojo().getRelacionamentosGrade());
		// For each grade relationship, a proxy is first unwrapped with deproxy and the result is
		// used to reach its grades list for initialization.
		for (RelacionamentoGrade grade : NullUtil.listNotNull( getPojo().getRelacionamentosGrade())) {
			if(PersistentUtil.isProxy(grade)) {
				grade = PersistentUtil.deproxy(grade, RelacionamentoGrade.class);
			}PersistentUtil.inicializa(grade.getGrades());
		}
		PersistentUtil.inicializa(getPojo().getFotos());
		getProdutoCadastroFacade().desanexa(getPojo());
	}
	
	private void processaNovoPojo() {
		clonaUnidadePadrao();
		clonaCamposLivres();
		clonaTabelaPrecos();
		clonaRankingProduto();
		clonaDadosAdicionais();
		clonaUnidadeSaidas();
		clonaUnidadeEntradas();
		clonaRelacionamentoFornecedor();
		clonaLocalizacaoProduto();
		clonaFotos();
		clonaFotoPrincipal();
		// clonaRelacionamentoGrade fills this map with each source grade relationship mapped to
		// its copy, and clonaComplementoProduto reads it. Swapping those two calls would leave the
		// map empty, so every complement would be skipped with a warning.
		Map<RelacionamentoGrade, RelacionamentoGrade> gradeOriginalParaGradeNova = new HashMap<RelacionamentoGrade, RelacionamentoGrade>();
		clonaRelacionamentoGrade(gradeOriginalParaGradeNova);
		clonaComplementoProduto(gradeOriginalParaGradeNova);
		clonaEmpresas();
		clonaAplicacoes();
	}

	/**
	 * A null or empty source list sets null on the target. Otherwise the target gets a new list
	 * holding the same Aplicacao objects, not copies of them.
	 */
	private void clonaAplicacoes() {
		if(getPojo().getAplicacao() == null || getPojo().getAplicacao().size() == 0) {
			getNovoProduto().setAplicacao(null);
		} else {
			List<Aplicacao> novasAplicacao = new ArrayList<>();
			novasAplicacao.addAll(getPojo().getAplicacao());
			
			getNovoProduto().setAplicacao(novasAplicacao);
		}
	}
	
	/**
	 * Follows the same pattern as applications: only the list is new, and the Empresa objects are
	 * shared with the source.
	 */
	private void clonaEmpresas() {
		if(getPojo().getEmpresas() == null || getPojo().getEmpresas().size() == 0) {
			getNovoProduto().setEmpresas(null);
		} else {
			List<Empresa> novasEmpresas = new ArrayList<>();
			novasEmpresas.addAll(getPojo().getEmpresas());
			getNovoProduto().setEmpresas(novasEmpresas);
		}
	}

	/**
	 * Each complement is copied without id, version and produto, then pointed at the target and at
	 * the new grade relationship from the map. A complement whose grade has no map entry is logged
	 * and left out, so the target can end up with fewer complements than the source.
	 */
	private void clonaComplementoProduto(Map<RelacionamentoGrade, RelacionamentoGrade> gradeOriginalParaGradeNova ) {
		if(getPojo().getComplementos() == null || getPojo().getComplementos().size() == 0) {
			getNovoProduto().setComplementos(null);
		} else {
			List<ComplementoProduto> novosComplementosProduto = new ArrayList<>();
			for (ComplementoProduto complementoProduto : getPojo().getComplementos()) {
				RelacionamentoGrade gradeOriginal = complementoProduto.getRelacionamentoGrade();
				RelacionamentoGrade gradeNova = gradeOriginalParaGradeNova.get(gradeOriginal);
				if(gradeNova == null) {
					logger.warn("Não foi encontrada, dentre as grades do novo produto, a grade correspondente a {} {}", gradeOriginal, gradeOriginal.getDescricao());
					continue;
				}
				
				ComplementoProduto novoComplementoProduto = new ComplementoProduto();
				removeGenericos(complementoProduto, novoComplementoProduto);
				
				novoComplementoProduto.setProduto(getNovoProduto());
				novoComplementoProduto.setRelacionamentoGrade(gradeNova);
				
				// Cost, average price, stock and reserved stock are set to null, so the clone
				// starts with none of the source's values for them.
				novoComplementoProduto.setPrecoCustoGerencial(null);
				novoComplementoProduto.setPrecoMedio(null);
				novoComplementoProduto.setEstoque(null);
				novoComplementoProduto.setEstoqueReservado(null);
				
				novosComplementosProduto.add(novoComplementoProduto);
			}
			
			getNovoProduto().setComplementos(novosComplementosProduto);
		}
		
	}
	
	/**
	 * Builds one new grade relationship per source entry, linked to the target, with a fresh list
	 * holding the same Grade objects. Each original-to-copy pair is recorded in the map for the
	 * complement step.
	 */
	private void clonaRelacionamentoGrade(Map<RelacionamentoGrade, RelacionamentoGrade> gradeOriginalParaGradeNova) {
		if(getPojo().getRelacionamentosGrade() == null || getPojo().getRelacionamentosGrade().size() == 0) {
			getNovoProduto().setRelacionamentosGrade(null);
		} else {
			List<RelacionamentoGrade> novosRelacionamentosGrade = new ArrayList<>();
			for (RelacionamentoGrade relacionamentoGrade : getPojo().getRelacionamentosGrade()) {
				RelacionamentoGrade novoRelacionamentoGrade = new RelacionamentoGrade();
				removeGenericos(relacionamentoGrade, novoRelacionamentoGrade);
				novoRelacionamentoGrade.setProduto(getNovoProduto());
				
				novoRelacionamentoGrade.setGrades(new ArrayList<>());
				for (Grade grade : NullUtil.listNotNull(relacionamentoGrade.getGrades())) {
					novoRelacionamentoGrade.getGrades().add(grade);
				}
				
				novosRelacionamentosGrade.add(novoRelacionamentoGrade);
				
				gradeOriginalParaGradeNova.put(relacionamentoGrade, novoRelacionamentoGrade);
			}
			
			// The new relationships are passed to PersistentUtil.completaIdsTemporarios before the
			// list is set on the target.
			PersistentUtil.completaIdsTemporarios(novosRelacionamentosGrade);
			getNovoProduto().setRelacionamentosGrade(novosRelacionamentosGrade);
		}
	}

	/**
	 * When the source has no foto, the target's foto is left as it was, because copiaProduto
	 * excludes foto. Otherwise a new Imagem receives the source's properties except id, version,
	 * item and produto.
	 */
	private void clonaFotoPrincipal() {
		if(getPojo().getFoto() == null) {
			return;
		}
		
		Imagem novaFoto = new Imagem();
		removeGenericos(getPojo().getFoto(), novaFoto);
		
		getNovoProduto().setFoto(novaFoto);
	}

	/**
	 * Photos go into a new HashSet, and unlike units or locations, no back-reference to the target
	 * is set on them.
	 */
	private void clonaFotos() {
		if(getPojo().getFotos() == null || getPojo().getFotos().size() == 0) {
			getNovoProduto().setFotos(null);
		} else {
			Set<FotoProduto> novasFotos = new HashSet<>();
			for (FotoProduto fotoProduto : getPojo().getFotos()) {
				FotoProduto novaFoto = new FotoProduto();
				removeGenericos(fotoProduto, novaFoto);
				novasFotos.add(novaFoto);
			}
			
			getNovoProduto().setFotos(novasFotos);
		}
	}

	/**
	 * Each location is copied without id and version, then repointed at the target through
	 * setProduto.
	 */
	private void clonaLocalizacaoProduto() {
		if(getPojo().getLocalizacoes() == null || getPojo().getLocalizacoes().size() == 0) {
			getNovoProduto().setLocalizacoes(null);
		} else {
			List<LocalizacaoProduto> novasLocalizacoes = new ArrayList<>();
			for (LocalizacaoProduto localizacaoProduto : getPojo().getLocalizacoes()) {
				LocalizacaoProduto novoLocalizacao = new LocalizacaoProduto();
				removeGenericos(localizacaoProduto, novoLocalizacao);
				novoLocalizacao.setProduto(getNovoProduto());
				
				novasLocalizacoes.add(novoLocalizacao);
			}
			
			getNovoProduto().setLocalizacoes(novasLocalizacoes);
		}
	}

	/**
	 * The ranking links back through setItem rather than setProduto. When the source has no
	 * ranking, the target's ranking is left untouched.
	 */
	private void clonaRankingProduto() {
		if(getPojo().getRanking() == null) {
			return;
		}
		
		RankingProduto novoRankig = new RankingProduto();
		removeGenericos(getPojo().getRanking(), novoRankig);
		novoRankig.setItem(getNovoProduto());
		
		getNovoProduto().setRanking(novoRankig);
	}

	/**
	 * Supplier relationships follow the location pattern: each is copied and then setProduto
	 * points it at the target.
	 */
	private void clonaRelacionamentoFornecedor() {
		if(getPojo().getRelacionamentosFornecedores() == null || getPojo().getRelacionamentosFornecedores().size() == 0) {
			getNovoProduto().setRelacionamentosFornecedores(null);
		}else {
			List<RelacionamentoFornecedor> novoRelacionamentoFornecedor = new ArrayList<>();
			for (RelacionamentoFornecedor relacionamentoFornecedor : getPojo().getRelacionamentosFornecedores()) {
				RelacionamentoFornecedor novoRelacionamentoForn = new RelacionamentoFornecedor();
				removeGenericos(relacionamentoFornecedor, novoRelacionamentoForn);
				
				novoRelacionamentoForn.setProduto(getNovoProduto());
				novoRelacionamentoFornecedor.add(novoRelacionamentoForn);
			}
			
			getNovoProduto().setRelacionamentosFornecedores(novoRelacionamentoFornecedor);
		}
	}

	/**
	 * Free-field values are copied into a new HashSet without a link to the target. A null or
	 * empty source sets null.
	 */
	private void clonaCamposLivres() {
		if(getPojo().getCamposLivres() == null || getPojo().getCamposLivres().size() == 0) {
			getNovoProduto().setCamposLivres(null);
		} else {
			Set<ValorCampoLivre> novosCamposLivres = new HashSet<>();
			for (ValorCampoLivre campoLivre : getPojo().getCamposLivres()) {
				ValorCampoLivre novoCampoLivre = new ValorCampoLivre();
				removeGenericos(campoLivre, novoCampoLivre);
				
				novosCamposLivres.add(novoCampoLivre);
			}
			
			getNovoProduto().setCamposLivres(novosCamposLivres);
		}
	}

	/**
	 * Entry units and exit units (below) use the same copy logic, and each new UnidadeItem points
	 * at the target through setItem.
	 */
	private void clonaUnidadeEntradas() {
		if(getPojo().getUnidadesEntrada() == null || getPojo().getUnidadesEntrada().size() == 0) {
			getNovoProduto().setUnidadesEntrada(null);
		} else {
			List<UnidadeItem> novaUnidadeEntrada = new ArrayList<>();
			for (UnidadeItem unidadeItem : getPojo().getUnidadesEntrada()) {
				UnidadeItem novaUnidade = new UnidadeItem();
				removeGenericos(unidadeItem, novaUnidade);
				novaUnidade.setItem(getNovoProduto());
				novaUnidadeEntrada.add(novaUnidade);
			}
			
			getNovoProduto().setUnidadesEntrada(novaUnidadeEntrada);
		}
	}

	private void clonaUnidadeSaidas() {
		if(getPojo().getUnidadesSaida() == null || getPojo().getUnidadesSaida().size() == 0) {
			getNovoProduto().setUnidadesSaida(null);
		}else {
			List<UnidadeItem> novaUnidadeSaida = new ArrayList<>();
			for (UnidadeItem unidadeItem : getPojo().getUnidadesSaida()) {
				UnidadeItem novaUnidade = new UnidadeItem();
				removeGenericos(unidadeItem, novaUnidade);
				novaUnidade.setItem(getNovoProduto());
				novaUnidadeSaida.add(novaUnidade);
			}
			
			getNovoProduto().setUnidadesSaida(novaUnidadeSaida);
		}
	}

	/**
	 * Rebuilds the additional-data list by concrete subtype. Protheus and Veiculo entries get a
	 * plain property copy, while Eletromoveis entries also have their part relations copied one by
	 * one into a fresh list.
	 */
	private void clonaDadosAdicionais() {
		if(getPojo().getDadosAdicionais() == null) {
			return;
		}

		ListaDadosAdicionais novoListaAdicional = new ListaDadosAdicionais();
		novoListaAdicional.setDados(new ArrayList<>());
		for (DadosAdicionais dadosAdicionais: NullUtil.listNotNull(getPojo().getDadosAdicionais().getDados())) {
			DadosAdicionais novoDados = null;
			if (dadosAdicionais instanceof DadosAdicionaisProtheus) {
				novoDados = new DadosAdicionaisProtheus();
				removeGenericos(dadosAdicionais, novoDados);
			} else if (dadosAdicionais instanceof DadosAdicionaisEletromoveis) {
				novoDados = new DadosAdicionaisEletromoveis();
				removeGenericos(dadosAdicionais, novoDados);
				((DadosAdicionaisEletromoveis)novoDados).setRelacoesPartesProdutos(new ArrayList<>());
				
				for (RelacaoParteProduto parteProduto : NullUtil.listNotNull(((DadosAdicionaisEletromoveis) dadosAdicionais).getRelacoesPartesProdutos())) {
					RelacaoParteProduto novaParte = new RelacaoParteProduto();
					removeGenericos(parteProduto, novaParte);
					((DadosAdicionaisEletromoveis)novoDados).getRelacoesPartesProdutos().add(novaParte);
				}
			} else if (dadosAdicionais instanceof DadosAdicionaisVeiculo) {
				novoDados = new DadosAdicionaisVeiculo();
				removeGenericos(dadosAdicionais, novoDados);
			}
			
			novoListaAdicional.getDados().add(novoDados);
		}
		
		getNovoProduto().setDadosAdicionais(novoListaAdicional);
	}

	/**
	 * Each price table item is copied and linked to the target through setItem.
	 */
	private void clonaTabelaPrecos() {
		if(getPojo().getPrecos() == null || getPojo().getPrecos().size() == 0) {
			getNovoProduto().setPrecos(null);
		}else {
			List<TabelaPrecoItem> novaPrecoItem = new ArrayList<>();
			for (TabelaPrecoItem tabelaPrecoItem : getPojo().getPrecos()) {
				TabelaPrecoItem novaTabela = new TabelaPrecoItem();
				removeGenericos(tabelaPrecoItem, novaTabela);
				novaTabela.setItem(getNovoProduto());
				novaPrecoItem.add(novaTabela);
			}
			
			getNovoProduto().setPrecos(novaPrecoItem);
		}
	}

	/**
	 * The default unit is copied as a new UnidadeItem linked to the target. Without one, the
	 * target's unit is left as it was, since copiaProduto excludes unidade.
	 */
	private void clonaUnidadePadrao() {
		if(getPojo().getUnidade() == null) {
			return;
		}
		
		UnidadeItem novaUnidade = new UnidadeItem();
		removeGenericos(getPojo().getUnidade(), novaUnidade);
		novaUnidade.setItem(getNovoProduto());
		
		getNovoProduto().setUnidade(novaUnidade);
	}

	private void copiaProduto() {
		// Copies every property except identity, code, old references and the children rebuilt in
		// processaNovoPojo, so none of those are taken from the source by this copy.
		ClassUtil.copiaPropriedadesExceto(pojo, novoProduto, new String[] {"id", "version", "codigo", "referenciasAntigas", "unidade", "empresas", "precos", "ranking", "camposLivres", "aplicacao", "dadosAdicionais", "unidadesSaida", "unidadesEntrada", "fotos", "foto", "relacionamentosFornecedores", "localizacoes", "complementos", "relacionamentosGrade" });
		getProdutoCadastroFacade().desanexa(novoProduto);
		// These collections are already excluded from the copy above. Setting them to null
		// discards any value the target held before the clona steps fill them.
		getNovoProduto().setCamposLivres(null);
		getNovoProduto().setComplementos(null);
		getNovoProduto().setRelacionamentosFornecedores(null);
		getNovoProduto().setRelacionamentosGrade(null);
		getNovoProduto().setUnidadesEntrada(null);
		getNovoProduto().setUnidadesSaida(null);
	}
	
	/**
	 * Registers the error message when no source product is set, and the result is
	 * ValidationDSL.isValid after valida runs.
	 */
	public boolean valida() {
		ValidationDSL validationDSL = new ValidationDSL();
		validationDSL.verdadeiro("Para a clonagem do produto é necessario informar um produto para fazer a copia.", getPojo() != null).valida();
		return validationDSL.isValid();
	}

	/**
	 * Returns one below the smallest negative id in the list, or -1 when no id is negative, and
	 * null ids are ignored. For example, ids 5, -2 and -7 give -8.
	 */
	private Long retornaNovoId(List<PersistentImpl> dados) {
		long minId = 0l;
		for (PersistentImpl pj : dados) {
			if ((pj.getId() != null) && (pj.getId() < minId)) {
				minId = pj.getId();
			}
		}
		return minId - 1l;
	}
	
	/**
	 * Shared copy step for every child object. It copies all properties except id, version, item
	 * and produto, so each caller sets the back-reference itself.
	 */
	private void removeGenericos(PersistentImpl pojo, PersistentImpl novoPojo) {
		ClassUtil.copiaPropriedadesExceto(pojo, novoPojo, new String[] {"id", "version", "item", "produto" });
	}

	@Override
	public void setNovoProduto(Produto novoProduto) {
		this.novoProduto = novoProduto;
	}

	public Produto getNovoProduto() {
		return novoProduto;
	}

	/**
	 * Stores the form helper that processaParaExibicao and preencheComplementoFilial later write
	 * to.
	 */
	@Override
	public void injetaHelper(ProdutoFormHelper produtoHelper) {
		setProdutoHelper(produtoHelper);
	}

	public Produto getPojo() {
		return pojo;
	}

	public void setPojo(Produto pojo) {
		this.pojo = pojo;
	}

	public ProdutoFormHelper getProdutoHelper() {
		return produtoHelper;
	}

	public void setProdutoHelper(ProdutoFormHelper produtoHelper) {
		this.produtoHelper = produtoHelper;
	}

	/**
	 * Throws ConfigurationException instead of returning null when no facade was injected, and
	 * getAcessoService does the same.
	 */
	public ProdutoCadastroFacade<Produto> getProdutoCadastroFacade() {
		if(produtoCadastroFacade == null) {
			throw new ConfigurationException("Fachada de cadastro de produto não informada.");
		}return produtoCadastroFacade;
	}

	public void setProdutoCadastroFacade(ProdutoCadastroFacade<Produto> produtoCadastroFacade) {
		this.produtoCadastroFacade = produtoCadastroFacade;
	}

	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null) {
			throw new ConfigurationException("Acesso service não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
}
