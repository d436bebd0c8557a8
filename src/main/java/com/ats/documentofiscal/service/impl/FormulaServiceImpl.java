/*
 * Evaluates user-written JEXL formulas that compute an entry item's cost price, its sale price or
 * the value of an accounting entry, each against a map of named values taken from business
 * objects. The flow runs from the formula text to getValoresContextoPrecoCusto, which collects the
 * XML-mapped attribute paths that occur in the text. criaVariaveisContextoPrecoCusto or
 * criaVariaveisContextoContabilidade then resolves each path, either by reflection on a supplied
 * object or by a derived calculation such as a rateio share, freight, markup, branch cost or a tax
 * rate. validaFormula finally preprocesses, evaluates and coerces the result to Double.
 * Collaborators are injected through setters, and most getters throw ConfigurationException when
 * theirs is missing; one JexlEngine is created lazily and then shared.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.facade.ProdutoCadastroFacade;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.service.FormulaService;
import com.ats.documentofiscal.service.PreProcessadorFormulaService;
import com.ats.documentofiscal.util.formula.xml.FormulaAtributoXML;
import com.ats.documentofiscal.util.formula.xml.FormulaObjectMapperXML;
import com.ats.documentofiscal.util.formula.xml.FormulaObjectXML;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.jexl.util.Coercion;
import org.apache.commons.jexl2.Expression;
import org.apache.commons.jexl2.JexlContext;
import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.jexl2.JexlException;
import org.apache.commons.jexl2.MapContext;
import org.apache.commons.jexl2.Script;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic over the formula pojo type; the Formula instances this service creates itself are plain
 * Formula objects cast to Pojo.
 */
public class FormulaServiceImpl<Pojo extends Formula> implements FormulaService<Pojo> {

	/**
	 * Logs under the FormulaService interface name rather than under this implementation class.
	 */
	private static final Logger logger = LoggerFactory.getLogger(FormulaService.class);

	/**
	 * Must be injected before validaFormula runs; its getter returns it without the null check the
	 * other collaborators get.
	 */
	private PreProcessadorFormulaService<Pojo> preProcessador;

	/**
	 * Supplies the catalogue of object and attribute paths that getValoresContextoPrecoCusto
	 * searches for in formula text.
	 */
	private FormulaObjectMapperXML formulaMapper;

	private ProdutoCadastroFacade<Produto> produtoFacade;

	private DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO;

	private ProdutoBO<Produto> produtoBO;

	private MessageService messageService;
	
	/**
	 * Created on first use by getJexlEngine and then reused for every parse and evaluation.
	 */
	private JexlEngine jexlEngine;

	/**
	 * @return the produtoBO
	 */
	public ProdutoBO<Produto> getProdutoBO() {
		// Fails at first use with a ConfigurationException when the BO was never injected; the
		// facade, mapper, entry-document BO and message service getters follow the same rule.
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produto não configurado.");
		}

		return produtoBO;
	}

	/**
	 * @param produtoBO the produtoBO to set
	 */
	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	/**
	 * @return the produtoFacade
	 */
	public ProdutoCadastroFacade<Produto> getProdutoFacade() {
		if (produtoFacade == null) {
			throw new ConfigurationException("A Fachada de produtos não foi configurada corretamente");
		}

		return produtoFacade;
	}

	/**
	 * @param produtoFacade the produtoFacade to set
	 */
	public void setProdutoFacade(ProdutoCadastroFacade<Produto> produtoFacade) {
		this.produtoFacade = produtoFacade;
	}

	public FormulaObjectMapperXML getFormulaMapper() {
		if (formulaMapper == null) {
			throw new ConfigurationException("O mapeador da formula não foi configurado corretamente");
		}

		return formulaMapper;
	}

	public void setFormulaMapper(FormulaObjectMapperXML formulaMapper) {
		this.formulaMapper = formulaMapper;
	}

	public PreProcessadorFormulaService<Pojo> getPreProcessador() {
		return preProcessador;
	}

	public void setPreProcessador(PreProcessadorFormulaService<Pojo> preProcessador) {
		this.preProcessador = preProcessador;
	}

	public ArrayList<String> getSubFuncoes(String formula) {
		return null;
	}

	/**
	 * Overwrites the given pojo's formula text and name with fixed values and returns the same
	 * instance.
	 */
	protected Pojo preenchePojoBuscaTeste(Pojo pojo) {
		pojo.setFormula(
						"if (notaEntradaMercadoria.getTotal()>0) " +
			            "{ (notaEntradaMercadoria.getTotal() + notaEntradaMercadoria.valorNF.ipi.getValorTotalIPI())/(itemNota.getQuantidade()+itemNota.getPreco()); } " +
			            "else " +
			            "{ 0;}");
		pojo.setNome("formulaTeste");
		return pojo;
	}

	/**
	 * Ignores the item: every call returns a fresh Formula filled by preenchePojoBuscaTeste.
	 */
	public Pojo buscaFormula(ItemNota item) {

		Pojo pojo = (Pojo) new Formula();
		pojo = preenchePojoBuscaTeste(pojo);

		return pojo;
	}

	/**
	 * Builds a map with fixed keys, notaEntradaMercadoria and itemNota, plus either produto or
	 * servico depending on the item's runtime class; the LinkedHashMap keeps that insertion order.
	 */
	public Map<String, Object> criaVariaveisContextoPrecoCusto(String jexlExp, NotaEntradaMercadoria notaEntradaMercadoria, ItemNota esteItem) {
		/* Cria um mapa variável -> valor */
		Map<String, Object> retorno = new LinkedHashMap<String, Object>();

		retorno.put("notaEntradaMercadoria", notaEntradaMercadoria);

		retorno.put("itemNota", esteItem);

		try {
			// Exact class equality, so only an item whose class is exactly Servico goes to the
			// servico key; any other item is cast to Produto, and if that cast fails the exception
			// is only logged and neither key is added.
			if (!esteItem.getItem().getClass().equals(Servico.class)) {
				retorno.put("produto", (Produto) esteItem.getItem());
			} else {
				retorno.put("servico", (Servico) esteItem.getItem());
			}
		} catch (ClassCastException ex) {
			logger.debug("Não foi possível fazer o cast do item para o produto : " + ex.getMessage());
		}
		return retorno;
	}

	/**
	 * Maps a value's runtime type to a code, Double 1, String 2 and Boolean 3, with 0 for
	 * everything else, including null.
	 */
	private int analisaTipoTeste(Object parametro) {
		if (parametro instanceof Double) {
			return 1;
		}

		if (parametro instanceof String) {
			return 2;
		}

		if (parametro instanceof Boolean) {
			return 3;
		}

		return 0;
	}
	
	/**
	 * Renames the entries by position as param1, param2 and so on, in the iteration order of the
	 * given map, and drops the original keys.
	 */
	public Map<String, Object> criaVariaveisContextoTeste(Map<String, Object> parametros) {

		Map<String, Object> retorno = new LinkedHashMap<String, Object>();

		int i = 0;

		for (java.util.Map.Entry<String, Object> entry : parametros.entrySet()) {
			
			int resp = analisaTipoTeste(entry.getValue());
			
			switch (resp) {
			case 1: {
				retorno.put("param"+(++i), (Double)entry.getValue());
				break;
			}
			
			case 2: {
				retorno.put("param"+(++i), (String)entry.getValue());
				break;
			}
			
			case 3: {
				retorno.put("param"+(++i), (Boolean)entry.getValue());
				break;
			}
			
			default : {
				// Any value that is not a Double, String or Boolean must be an Integer or null
				// here; a Long or BigDecimal makes the cast throw ClassCastException.
				retorno.put("param"+(++i), (Integer)entry.getValue());
				break;
			}
			
			}
		}
		
		return retorno;
	}

	private String trocaNomesTeste(String formula, Map<String, Object> parametros) {
		Map<String, String> ordem = new TreeMap<String, String>();

		for (java.util.Map.Entry<String, Object> entry : parametros.entrySet()) {
			// The key prefix 99999 minus the name length makes longer names sort first, e.g.
			// "total" becomes "99994total" and "totalIpi" becomes "99991totalIpi", so totalIpi is
			// replaced before its prefix total can break it up; names of equal length then sort
			// alphabetically.
			ordem.put((99999 - entry.getKey().length()) + entry.getKey(), entry.getKey());
		}
		
		int i = 0;
		
		for (String chave : ordem.values()) {
			// String.replace swaps every occurrence, so a name that also appears inside another
			// identifier is renamed there too.
			formula = formula.replace(chave, "param"+(++i));
		}

		return formula;
	}

	@Override
	public List<String> listaParametrosFormula(String formula) {
		Script script = null;

		try {
			// Parsed as a script rather than a single expression, so multi-statement formulas with
			// if/else are accepted; any parse error becomes a ValidationException.
			script = getJexlEngine().createScript(formula);
		} catch (JexlException e) {
			throw new ValidationException("Expressão inválida. Favor, conferir a expressão.", e);
		}

		/* Preenche a lista */
		List<String> lista = new ArrayList<String>();

		for (List<String> var : script.getVariables()) {
			// Each variable comes back as its list of path segments, e.g.
			// ["notaEntradaMercadoria","total"], which is joined to "notaEntradaMercadoria.total".
			lista.add(StringUtil.join(var, "."));
		}

		return lista;
	}

	@Override
	public Double validaFormula(Pojo pojo, Map<String, Object> parametros) {

		// The preprocessor turns the stored formula into the JEXL text that is evaluated; blank
		// output ends in the ValidationException of the else branch.
		String jexlExp = getPreProcessador().preProcessaFormula(pojo);
		if (!NullUtil.isEmpty(jexlExp)) {

			for (java.util.Map.Entry<String, Object> en : parametros.entrySet()) {
				// Non-String values whose trimmed text is only digits are replaced in the caller's
				// map by that text plus ".0", e.g. Integer 5 becomes the String "5.0"; the map
				// passed in is changed in place.
				if (en.getValue() != null && !(en.getValue() instanceof String) && StringUtil.contemSomenteDigitos(en.getValue().toString().trim())) {
					en.setValue(en.getValue().toString().trim() + ".0");
				}
			}
			
			trocaNomesTeste(pojo.getFormula(), parametros);

			Object resultado = null;
			try {
				logger.debug("Função: {}, Parâmetros: {}", jexlExp, parametros);

				// Evaluates as a single expression over a MapContext backed directly by
				// parametros; any parse or evaluation failure, including a missing property, is
				// wrapped in a ValidationException.
				Expression e = getJexlEngine().createExpression(jexlExp);
				JexlContext jc = new MapContext(parametros);
				resultado = e.evaluate(jc);

				logger.debug("valor retornado pela função : {}", resultado);
			} catch (Exception ex) {
				throw new ValidationException("Não foi possível avaliar a expressão da fórmula com os valores passados como parâmetro", ex);
			}

			// A null result is not an error: it is logged as a warning and treated as 0.
			if (resultado == null) {
				logger.warn("A expressão \"{}\" com os parâmetros \"{}\" não retornou um resultado.", jexlExp, parametros);
				return 0d;
			}

			try {
				// Converts numbers, and text that reads as a number, to Double; a value that
				// cannot be converted is reported with the value quoted in the message.
				return Coercion.coerceDouble(resultado);
			} catch (Exception e) {
				throw new ValidationException(MessageFormat.format("A fórmula retornou um resultado não-numérico: \"{0}\"", resultado), e);
			}

		} else {
			throw new ValidationException("A fórmula não foi lançada corretamente");
		}

	}

	/**
	 * Puts the four inputs into a list in the fixed order lot, note, entry item, stock item; the
	 * resolver scans that list, and null entries are skipped there.
	 */
	@Override
	public Double calculaPrecoCustoReal(LoteNota lote, NotaEntradaMercadoria notaEntradaMercadoria, ItemNota itemNotaEntrada, Item item, String formula) {
		/* Retorno do método */
		Double retorno = 0d;

		/* Monta o contexto */
		ArrayList<Object> objetos = new ArrayList<Object>();
		objetos.add(lote);
		objetos.add(notaEntradaMercadoria);
		objetos.add(itemNotaEntrada);
		objetos.add(item);

		Map<String, Object> parametros = criaVariaveisContextoPrecoCusto(objetos, formula);

		/* Prepara o pojo que será passado para a validação da fórmula */
		Pojo pojo = (Pojo) new Formula();
		// Only the raw text is set, so the preprocessor receives a Formula with no name or other
		// fields.
		pojo.setFormula(formula);

		/* Valida a fórmula e recebe o resultado */
		retorno = validaFormula(pojo, parametros);

		/* Retorna o valor do cálculo */
		return retorno;
	}

	/**
	 * Same context as calculaPrecoCustoReal, but the caller's own Formula is passed through to
	 * validaFormula.
	 */
	@Override
	public Double calculaPrecoVenda(LoteNota lote, NotaEntradaMercadoria notaEntradaMercadoria, ItemNota itemNotaEntrada, Item item, Formula formula) {
		/* Retorno do método */
		Double retorno = 0d;

		/* Monta o contexto */
		ArrayList<Object> objetos = new ArrayList<Object>();
		objetos.add(lote);
		objetos.add(notaEntradaMercadoria);
		objetos.add(itemNotaEntrada);
		objetos.add(item);

		Map<String, Object> parametros = criaVariaveisContextoPrecoCusto(objetos, formula.getFormula());

		/* Valida a fórmula e recebe o resultado */
		retorno = validaFormula((Pojo) formula, parametros);

		/* Retorna o valor do cálculo */
		return retorno;
	}

	public ArrayList<String> getValoresContextoPrecoCusto(String formula) {
		ArrayList<String> retorno = new ArrayList<String>();
		// setObjetos is called on the mapper on every invocation, before its objects are read.
		getFormulaMapper().setObjetos();

		for (FormulaObjectXML objeto : getFormulaMapper().getObjetos()) {
			for (FormulaAtributoXML atributo : objeto.getAtributos()) {
				// A plain substring test, so a path that occurs only as the start of a longer name
				// in the text, such as nota.total inside nota.totalIpi, is collected as well; a
				// path listed under two objects is added twice.
				if (formula.contains(atributo.getValorAtributo())) {
					retorno.add(atributo.getValorAtributo());
				}
			}
		}

		return retorno;
	}

	@Override
	public Map<String, Object> criaVariaveisContextoPrecoCusto(ArrayList<Object> objetos, String formula) {
		Map<String, Object> retorno = new LinkedHashMap<String, Object>();

		// Busca as variaveis da string JEXL
		ArrayList<String> var = getValoresContextoPrecoCusto(formula);

		// Itera na lista de variaveis
		for (int i = 0; i < var.size(); i++) {
			// Pega o primeiro nome da lista
			String[] estourado = var.get(i).split("\\.");
			// The first segment picks the source object, either by class-name suffix or as one of
			// the derived pseudo-objects handled in the else branch.
			String nomeObjeto = estourado[0];

			// Pega o resto do texto ( nome da variavel e nome atributo)
			String resto = nomeObjeto + ".";
			// replace removes every occurrence of "name.", not only the leading one, e.g.
			// "ItemNota.quantidade" leaves "quantidade".
			resto = var.get(i).replace(resto, "");

			// Itera na lista de objetos
			for (Object objeto : objetos) {
				// Null slots in objetos, such as an absent lot, are skipped and yield no value for
				// this pass.
				if (objeto != null) {
					// Se o nome da classe do objeto for igual ao nome do acessador
					if (objeto.getClass().toString().endsWith(nomeObjeto)) {
						Object valor = ObjectUtil.recuperaValorDinamico(objeto, resto);

						// Adiciona variavel e valor ao map
						retorno.put(var.get(i), valor);
					} else {
						// Derived values are computed inside the per-object loop; each branch
						// gathers its inputs by scanning the whole objetos list, so the value
						// stored under the full path does not depend on which object reached this
						// branch.
						if ("PercentualRateioItem".equals(nomeObjeto) && !retorno.containsKey("PercentualRateioItem")) {
							NotaEntradaMercadoria nota = null;
							ItemNota item = null;
							for (Object val : objetos) {
								if (val != null && (val.getClass().toString().endsWith("NotaEntradaMercadoria"))) {
									nota = (NotaEntradaMercadoria) val;
								}
								if (val != null && (val.getClass().toString().endsWith("ItemNota"))) {
									item = (ItemNota) val;
								}
							}
							retorno.put(var.get(i), calculaPercentualRateioItem(nota, item));
						} else if ("PercentualRateioNota".equals(nomeObjeto) && !retorno.containsKey("PercentualRateioNota")) {
							LoteNota lote = null;
							DocumentoFiscal documento = null;
							for (Object val : objetos) {
								if (val != null && (val.getClass().toString().endsWith("LoteNota"))) {
									lote = (LoteNota) val;
								}
								// The document may be either an input note or a simple entry
								// document, matched by class-name suffix; the last one found in
								// the list is used.
								if (val != null && (val.getClass().toString().endsWith("NotaEntradaMercadoria") || val.getClass().toString().endsWith("DocumentoEntradaSimples"))) {
									documento = (DocumentoFiscal) val;
								}
							}
							retorno.put(var.get(i), calculaPercentualRateioNota(lote, documento));
						} else if ("PercentualRateioST".equals(nomeObjeto) && !retorno.containsKey("PercentualRateioST")) {
							NotaEntradaMercadoria nota = null;
							ItemNota item = null;
							for (Object val : objetos) {
								// Unlike the suffix tests above, this branch requires the exact
								// classes, so a subclass of NotaEntradaMercadoria or ItemNota
								// leaves the corresponding input null.
								if (val != null && (val.getClass().equals(NotaEntradaMercadoria.class))) {
									nota = (NotaEntradaMercadoria) val;
								}
								if (val != null && (val.getClass().equals(ItemNota.class))) {
									item = (ItemNota) val;
								}
							}
							retorno.put(var.get(i), calculaPercentualRateioST(nota, item));
						} else if ("FreteConhecimento".equals(nomeObjeto) && !retorno.containsKey("FreteConhecimento")) {
							NotaEntradaMercadoria nota = null;
							LoteNota loteNota = null;
							for (Object val : objetos) {
								// Matched with instanceof, so subclasses count here.
								if (val instanceof NotaEntradaMercadoria) {
									nota = (NotaEntradaMercadoria) val;
								} else if (val instanceof LoteNota) {
									loteNota = (LoteNota) val;
								}
							}
							retorno.put(var.get(i), calculaFreteConhecimento(nota, loteNota));
						} else if ("MarkupPrecoPadrao".equals(nomeObjeto) && !retorno.containsKey("MarkupPrecoPadrao")) {
							Item item = null;
							for (Object val : objetos) {
								if (val instanceof Item) {
									item = (Item) val;
								}
							}
							retorno.put(var.get(i), markupPrecoPadraoDoItem(item));

						} else if ("PrecoDeCusto".equals(nomeObjeto) && !retorno.containsKey("PrecoDeCusto")) {
							NotaEntradaMercadoria nota = null;
							Item item = null;
							for (Object val : objetos) {
								if (val instanceof NotaEntradaMercadoria) {
									nota = (NotaEntradaMercadoria) val;
								} else if (val instanceof Item) {
									item = (Item) val;
								}
							}
							retorno.put(var.get(i), precoDeCustoDoItem(nota, item));
						} else if (("AliqIcmsSaidaFilial".equals(nomeObjeto) && !retorno.containsKey("AliqIcmsSaidaFilial")) || ("BaseIcmsSaidaFilial".equals(nomeObjeto) && !retorno.containsKey("BaseIcmsSaidaFilial"))) {
							NotaEntradaMercadoria nota = null;
							Item item = null;
							for (Object val : objetos) {
								if (val instanceof NotaEntradaMercadoria) {
									nota = (NotaEntradaMercadoria) val;
								} else if (val instanceof Item) {
									item = (Item) val;
								}
							}
							if ("AliqIcmsSaidaFilial".equals(nomeObjeto)) {
								retorno.put(var.get(i), retornaAliqOuBaseIcmsDaFilial(nota, item, "ALIQ"));
							} else {
								retorno.put(var.get(i), retornaAliqOuBaseIcmsDaFilial(nota, item, "BASE"));
							}
						} else if (("AliqPisSaida".equals(nomeObjeto) && !retorno.containsKey("AliqPisSaida")) || ("AliqPisEntrada".equals(nomeObjeto) && !retorno.containsKey("AliqPisEntrada"))
								|| ("AliqCofinsSaida".equals(nomeObjeto) && !retorno.containsKey("AliqCofinsSaida")) || ("AliqCofinsEntrada".equals(nomeObjeto) && !retorno.containsKey("AliqCofinsEntrada"))) {
							Item item = null;
							for (Object val : objetos) {
								if (val instanceof Item) {
									item = (Item) val;
								}
							}
							if ("AliqPisSaida".equals(nomeObjeto)) {
								retorno.put(var.get(i), retornaAliaPisCofinsEntradaSaida(item, "PIS", "SAIDA"));
							} else if ("AliqPisEntrada".equals(nomeObjeto)) {
								retorno.put(var.get(i), retornaAliaPisCofinsEntradaSaida(item, "PIS", "ENTRADA"));
							} else if ("AliqCofinsSaida".equals(nomeObjeto)) {
								retorno.put(var.get(i), retornaAliaPisCofinsEntradaSaida(item, "COFINS", "SAIDA"));
							} else if ("AliqCofinsEntrada".equals(nomeObjeto)) {
								retorno.put(var.get(i), retornaAliaPisCofinsEntradaSaida(item, "COFINS", "ENTRADA"));
							}
						}
					}
				}
			}
		}
		return retorno;
	}

	/**
	 * Returns a fraction, not a percentage: the item's net value over the sum for every item of
	 * the note, each net value being quantity × (price − discount value) × (1 − discount%/100);
	 * e.g. 2 × (10 − 1) × 0.9 = 16.2 against a total of 54 gives 0.3.
	 */
	protected Double calculaPercentualRateioItem(NotaEntradaMercadoria nota, ItemNota itemNota) {

		Double valorTotal = 0d;

		for (ItemNota item : nota.getItens()) {
			valorTotal = valorTotal + (item.getQuantidade().doubleValue() * (item.getPreco().doubleValue() - item.getDescontoItem().getValor().doubleValue()) * (1 - ((item.getDescontoItem().getPercentual().doubleValue()) / 100)));
		}

		if (itemNota == null) {
			throw new ConfigurationException("O item de nota de entrada passado para o calculo de preço de custo está nulo");
		}

		// A zero total returns 0 instead of dividing, which would give NaN or Infinity.
		if (valorTotal == 0) {
			return 0d;
		}

		logger.info("VALOR TOTAL DOS ITENS DA NOTA : " + valorTotal);
		logger.info("VALOR DO ITEM : "
				+ (itemNota.getQuantidade().doubleValue() * (itemNota.getPreco().doubleValue() - itemNota.getDescontoItem().getValor().doubleValue()) * (1 - ((itemNota.getDescontoItem().getPercentual().doubleValue()) / 100))));
		logger.info("PERCENTUAL CALCULADO : "
				+ (itemNota.getQuantidade().doubleValue() * (itemNota.getPreco().doubleValue() - itemNota.getDescontoItem().getValor().doubleValue()) * (1 - ((itemNota.getDescontoItem().getPercentual().doubleValue()) / 100)) / valorTotal));

		return ((itemNota.getQuantidade().doubleValue() * (itemNota.getPreco().doubleValue() - itemNota.getDescontoItem().getValor().doubleValue()) * (1 - ((itemNota.getDescontoItem().getPercentual().doubleValue()) / 100))) / valorTotal);
	}

	/**
	 * Same fraction as calculaPercentualRateioItem, but the numerator and denominator both count
	 * only products whose tax profile is substituição tributária, so items outside ST get 0.
	 */
	protected Double calculaPercentualRateioST(NotaEntradaMercadoria nota, ItemNota itemNota) {

		if (itemNota == null) {
			throw new ConfigurationException("O item de nota de entrada passado para o rateio da st no de preço de custo está nulo");
		}

		if (itemNota.getItem().getClass().equals(Servico.class)) {
			logger.info("PERCENTUAL DE RATEIO DE ST CALCULADO : 0.00");
			return 0d;
		}

		Produto produto = new Produto();
		produto.setId(itemNota.getItem().getId());
		// Reloads the product through the facade so that its tax profile is read from the stored
		// record; the loop below does one lookup per product line of the note.
		produto = getProdutoFacade().busca(produto);

		if (produto.getImposto().getSituacaoTributaria() != SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA) {
			logger.info("PERCENTUAL DE RATEIO DE ST CALCULADO : 0.00");
			return 0d;
		}

		Double valorTotal = 0d;

		for (ItemNota item : nota.getItens()) {
			if (!item.getItem().getClass().equals(Servico.class)) {
				Produto produto1 = new Produto();
				produto1.setId(item.getItem().getId());
				produto1 = getProdutoFacade().busca(produto1);
				if (produto1.getImposto().getSituacaoTributaria() == SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA) {
					valorTotal = valorTotal + (item.getQuantidade().doubleValue() * (item.getPreco().doubleValue() - item.getDescontoItem().getValor().doubleValue()) * (1 - ((item.getDescontoItem().getPercentual().doubleValue()) / 100)));
				}
			}
		}

		if (valorTotal == 0) {
			return 0d;
		}

		logger.info("VALOR TOTAL DOS ITENS COM SUBSTITUIÇÃO DA NOTA : " + valorTotal);
		logger.info("VALOR DO ITEM COM ST: "
				+ (itemNota.getQuantidade().doubleValue() * (itemNota.getPreco().doubleValue() - itemNota.getDescontoItem().getValor().doubleValue()) * (1 - ((itemNota.getDescontoItem().getPercentual().doubleValue()) / 100))));
		logger.info("PERCENTUAL DE RATEIO DE ST CALCULADO : "
				+ (itemNota.getQuantidade().doubleValue() * (itemNota.getPreco().doubleValue() - itemNota.getDescontoItem().getValor().doubleValue()) * (1 - ((itemNota.getDescontoItem().getPercentual().doubleValue()) / 100)) / valorTotal));

		return ((itemNota.getQuantidade().doubleValue() * (itemNota.getPreco().doubleValue() - itemNota.getDescontoItem().getValor().doubleValue()) * (1 - ((itemNota.getDescontoItem().getPercentual().doubleValue()) / 100))) / valorTotal);
	}

	/**
	 * Returns this document's total note value divided by the sum of the totals of lot documents
	 * whose class is exactly NotaEntradaMercadoria, e.g. 300 over 1200 gives 0.25.
	 */
	protected Double calculaPercentualRateioNota(LoteNota loteNota, DocumentoFiscal documentoFiscal) {

		BigDecimal valorTotal = BigDecimalUtil.ZERO;
		
		// For a document whose class name ends in ConhecimentoTransporte nothing is summed, so the
		// result falls to 0.
		if (!documentoFiscal.getClass().toString().endsWith("ConhecimentoTransporte")) {
			for (DocumentoFiscal documento : loteNota.getDocumentos()) {

				if (documento.getClass().equals(NotaEntradaMercadoria.class)) {
					valorTotal = valorTotal.add(documento.getValorNF().getTotalNF().getValorTotalNota());
				}
			}
		}
		logger.info("VALOR TOTAL DOS DOCUMENTOS DO LOTE : " + valorTotal);
		logger.info("VALOR DA NOTA : " + documentoFiscal.getValorNF().getTotalNF().getValorTotalNota());

		if (BigDecimalUtil.isPositive(valorTotal)) {
			return documentoFiscal.getValorNF().getTotalNF().getValorTotalNota().doubleValue() / valorTotal.doubleValue();
		} else {
			return 0d;
		}
	}

	/**
	 * Returns an absolute amount, not a ratio: the sum of total note values of lot documents that
	 * the BO classifies as conhecimento, each rounded by BigDecimalUtil.currency before it is
	 * added; documents without values or totals are skipped.
	 */
	protected Double calculaFreteConhecimento(NotaEntradaMercadoria nota, LoteNota loteNota) {

		if (loteNota == null || loteNota.getDocumentos() == null) {
			return 0d;
		}

		BigDecimal total = BigDecimal.ZERO;

		for (DocumentoEntrada doc : loteNota.getDocumentos()) {
			if (getDocumentoEntradaSimplesBO().isConhecimento(doc) && (doc.getValorNF() != null) && (doc.getValorNF().getTotalNF() != null)) {
				total = total.add(BigDecimalUtil.currency(doc.getValorNF().getTotalNF().getValorTotalNota()));
			}
		}

		return total.doubleValue();
	}

	protected Double calculaPercentualRateioConhecimento(NotaEntradaMercadoria nota) {
		return 0d;
	}

	/**
	 * Retorna o markup do produto com base no preço padrão
	 * 
	 * @param item
	 */
	protected Double markupPrecoPadraoDoItem(Item item) {
		// The first price-table entry whose table is flagged as default supplies the markup; a
		// null item, a product not found or no default table all give 0.
		if (item != null) {
			PersistentUtil.inicializa(item);

			Produto produto = getProdutoBO().buscaPeloId(item.getId());

			if (produto != null) {
				for (TabelaPrecoItem tabelaPrecoItem : produto.getPrecos()) {
					// Se uma das tabelas de preço for a tabela padrão, retorna o markup.
					if ((tabelaPrecoItem != null) && (tabelaPrecoItem.getTabelaPreco() != null) && (tabelaPrecoItem.getTabelaPreco().getPadrao())) {
						return tabelaPrecoItem.getMarkup();
					}
				}
			}
		}
		return 0d;
	}

	protected Double precoDeCustoDoItem(NotaEntradaMercadoria notaAtual, Item item) {
		// Returns the cost price from the product complement that belongs to the note's branch,
		// compared by branch id; the first match wins, and 0 is returned when any input is missing
		// or no complement matches.
		if (notaAtual != null && item != null) {

			PersistentUtil.inicializa(notaAtual.getFilial());
			PersistentUtil.inicializa(item);

			Produto produto = getProdutoBO().buscaPeloId(item.getId());
			if (produto != null) {
				// The complements are initialized before the emptiness check below reads them.
				PersistentUtil.inicializa(produto.getComplementos());
			}

			if (produto != null && notaAtual.getFilial() != null && !NullUtil.isEmpty(produto.getComplementos())) {
				for (ComplementoProduto complemento : produto.getComplementos()) {
					if (complemento != null && complemento.getFilial() != null && complemento.getFilial().getId().equals(notaAtual.getFilial().getId())) {
						return complemento.getPrecoCusto();
					}
				}
			}
		}

		return 0d;
	}

	protected BigDecimal retornaAliaPisCofinsEntradaSaida(Item item, String pisCofins, String EntradaSaida) {

		// Selector strings are compared exactly and case-sensitively as PIS/COFINS and
		// ENTRADA/SAIDA; any other combination falls through to zero.
		if (item != null && !NullUtil.isEmpty(pisCofins) && !NullUtil.isEmpty(EntradaSaida)) {
			PersistentUtil.inicializa(item);

			Produto prod = getProdutoBO().buscaPeloId(item.getId());

			// PERFIL IMPOSTO NULO
			if (prod.getImposto() == null) {
				// A product with no tax profile, or an inactive one, stops the whole calculation
				// with guidance for the user instead of yielding zero.
				throw new ValidationException(
						"O produto (" + prod.getCodigo() + "-" + prod.getDescricao() + ") " + "não possui perfil de imposto, por este motivo não será possivel " + "calcular o preço de custo do produto.\n\n" + "Sugestão:\n" + "Verifique o cadastro do produto.");
			}

			// PERFIL IMPOSTO DESATIVADO
			if (prod.getImposto() != null && !prod.getImposto().getAtivo()) {
				throw new ValidationException("O perfil de imposto (" + prod.getImposto().getDescricao() + ") " + "vinculado ao produto (" + prod.getCodigo() + "-" + prod.getDescricao() + ") "
						+ "esta desativado, por este motivo não será possivel calcular o preço de custo do produto.\n\n" + "Sugestão:\n"
						+ "Verifique a formula de preço de custo e o perfil de imposto no cadastro do produto");
			}

			if (prod.getImposto() != null) {
				if (pisCofins.equals("PIS")) {
					if (EntradaSaida.equals("ENTRADA")) {
						return prod.getImposto().getPisEntrada().getAliquota();
					} else if (EntradaSaida.equals("SAIDA")) {
						return prod.getImposto().getPis().getAliquota();
					}
				} else if (pisCofins.equals("COFINS")) {
					if (EntradaSaida.equals("ENTRADA")) {
						return prod.getImposto().getCofinsEntrada().getAliquota();
					} else if (EntradaSaida.equals("SAIDA")) {
						return prod.getImposto().getCofins().getAliquota();
					}
				}
			}
		}

		return BigDecimalUtil.ZERO;
	}

	/**
	 * Requires the note's branch, its address and its city to be non-null, since they are
	 * dereferenced before any check; only a missing state gets a dedicated message.
	 */
	protected BigDecimal retornaAliqOuBaseIcmsDaFilial(DocumentoFiscal notaAtual, Item item, String aliqOuBase) {

		if (notaAtual != null && item != null) {

			PersistentUtil.inicializa(notaAtual.getFilial().getEndereco().getCidade());
			PersistentUtil.inicializa(notaAtual.getFilial().getEndereco().getCidade().getEstado());
			PersistentUtil.inicializa(item);

			Estado uf = notaAtual.getFilial().getEndereco().getCidade().getEstado();

			// UF DA FILIAL NULA
			if (uf == null) {
				throw new ValidationException(
						"A filial (" + notaAtual.getFilial().getCodigoFilial() + " - " + notaAtual.getFilial().getNome() + ")" + " não possui uma unidade federativa configurada,"
								+ " por esse motivo não e possivel retornar a alíquota/base de ICMS de saída para" + " calcular o preço de custo.\n\n" + "Sugestão:\n"
								+ "Configure o endereco da filial, em seguida finalize o lote da nota fiscal.");
			}

			Produto prod = getProdutoBO().buscaPeloId(item.getId());

			// PERFIL IMPOSTO NULO
			if (prod.getImposto() == null) {
				throw new ValidationException("O produto (" + prod.getCodigo() + " - " + prod.getDescricao() + ")" + " não possui um perfil de imposto configurado, dessa forma não"
						+ " e possivel retornar uma alíquota/base de ICMS de saída para calcular" + " o preço de custo.\n\n" + "Sugestão:\n" + "Cadastre um perfil de imposto e vincule ao produto,"
						+ " em seguida finalize" + " o lote da nota fiscal.");
			}

			PersistentUtil.inicializa(prod.getImposto());

			// PERFIL NÂO POSSUI IMPOSTOS
			if (prod.getImposto().getValoresICMS() == null) {
				throw new ValidationException(
						"O perfil de imposto (" + prod.getImposto().getDescricao() + ")" + " não possui alíquotas de ICMS de saída configurada, dessa forma" + " não e possivel retornar uma alíquota/base de ICMS de saída para "
								+ " calcular o preço de custo.\n\n" + "Sugestão:\n" + "Acesse o cadastro do perfil de imposto e na aba alíquota ICMS(saída)" + " configure as alíquotas de ICMS.");
			}

			for (IcmsGeral icmsGeral : prod.getImposto().getValoresICMS()) {
				// Picks the first ICMS row whose origin and destination are both the branch's
				// state and whose ST type is SEM_ST, i.e. the same-state rate without
				// substitution; if no row matches, zero is returned.
				if (icmsGeral.getOrigem().equals(uf) && icmsGeral.getDestino().equals(uf) && (icmsGeral.getTipoST().name().equals("SEM_ST"))) {
					// Unlike the PIS/COFINS selectors, ALIQ and BASE are compared ignoring case.
					if (aliqOuBase.equalsIgnoreCase("ALIQ")) {
						return icmsGeral.getAliquota();
					} else if (aliqOuBase.equalsIgnoreCase("BASE")) {
						return icmsGeral.getBase();
					}
				}
			}
		}
		return BigDecimalUtil.ZERO;
	}

	@Override
	public BigDecimal calculaValorLancamentoContabil(DocumentoFiscal nota, CupomFiscal cupom, Formula formula) {
		final String formatoMensagemErro = "Problema ao calcular o valor do lançamento contábil através da fórmula \"{0}\"";
		try {
			Double retorno = 0d;

			Map<String, Object> parametros = criaVariaveisContextoContabilidade(nota, cupom, formula.getFormula());

			retorno = validaFormula((Pojo) formula, parametros);

			// new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
			// 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1.
			return new BigDecimal(NullUtil.doubleNotNull(retorno));
		} catch (ValidationException e) {
			throw new ValidationException(MessageFormat.format(formatoMensagemErro, formula.getNome()), e.getMensagens(), e);
		} catch (Exception e) {
			throw new ValidationException(MessageFormat.format(formatoMensagemErro, formula.getNome()), e);
		}
	}

	private Map<String, Object> criaVariaveisContextoContabilidade(DocumentoFiscal nota, CupomFiscal cupom, String formula) {
		Map<String, Object> retorno = new LinkedHashMap<String, Object>();

		// With neither note nor coupon the map stays empty, so the formula is evaluated with no
		// variables bound.
		if (nota == null && cupom == null) {
			return retorno;
		}

		/* Busca as variaveis da string JEXL */
		ArrayList<String> var = getValoresContextoPrecoCusto(formula);

		// Itera na lista de variaveis
		for (int i = 0; i < var.size(); i++) {
			// Pega o primeiro nome da lista
			String[] partes = var.get(i).split("\\.", 2);
			// The split limit of 2 keeps the rest of the path intact, e.g.
			// "nota.valorNF.pis.valorRetido" gives "nota" and "valorNF.pis.valorRetido"; every
			// collected path must contain a dot, or partes[1] throws.
			String nomeObjeto = partes[0];

			// Pega o resto do texto ( nome da variavel e nome atributo)
			String resto = partes[1];

			// A first segment equal to cupomfiscal, ignoring case, reads from the coupon; any
			// other first segment reads from the note, whatever its name.
			if ("cupomfiscal".equals(nomeObjeto.toLowerCase())) {
				Object valor = ObjectUtil.recuperaValorDinamico(cupom, resto);

				// Adiciona variavel e valor ao map
				retorno.put(var.get(i), valor);
			} else {
				Object valor = ObjectUtil.recuperaValorDinamico(nota, resto);

				if (ObjectUtil.estaDentre(resto, "valorNF.pis.valorRetido", "valorNF.cofins.valorRetido", "valorNF.csll.valorRetido")) {
					Object valorRetidoOutrasNotas = ObjectUtil.recuperaValorDinamico(nota, resto + "OutrasNotas");

					// For the three retained-tax paths, the sibling property with the suffix
					// OutrasNotas is added, with nulls treated as zero, e.g. 10 + 2.5 = 12.5.
					valor = NullUtil.<BigDecimal>bigDecimalNotNull((BigDecimal) valor).add(NullUtil.<BigDecimal>bigDecimalNotNull((BigDecimal) valorRetidoOutrasNotas));
				}

				retorno.put(var.get(i), valor);
			}
		}
		return retorno;
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one engine, which every caller then
	 * shares.
	 */
	private synchronized JexlEngine getJexlEngine() {
		if (jexlEngine == null) {
			jexlEngine = new JexlEngine();	
		}
		return jexlEngine;
	}

	public DocumentoEntradaSimplesBO<DocumentoEntradaSimples> getDocumentoEntradaSimplesBO() {
		if (documentoEntradaSimplesBO == null) {
			throw new ConfigurationException("BO de documento de entrada simples não informado.");
		}

		return documentoEntradaSimplesBO;
	}

	public void setDocumentoEntradaSimplesBO(DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO) {
		this.documentoEntradaSimplesBO = documentoEntradaSimplesBO;
	}

	/**
	 * @return the messageService
	 */
	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("MessageService não configurado");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

}
