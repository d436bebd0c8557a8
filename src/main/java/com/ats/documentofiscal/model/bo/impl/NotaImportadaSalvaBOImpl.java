/*
 * Keeps, for each imported electronic invoice, a saved JSON copy of the user's import choices and
 * puts them back onto a later import of the same invoice. salva looks up any earlier record
 * through the DAO, has montaJson build the JSON (purchase order id, ICMS freight base and rate,
 * and per item the product code, unit code, serials and grade lines), then includes or alters the
 * record. carrega parses that JSON and resolves codes and ids through the item, unit, purchase
 * order and grade BOs, matching saved items to current ones by item sequence.
 * excluiDadosTemporarios deletes the saved record. The key constants serve both directions, so
 * renaming one changes the stored format.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.bo.NotaImportadaSalvaBO;
import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.dao.NotaImportadaSalvaDAO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.NotaImportadaSalva;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ItemNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ItemNotaImportadaGrade;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;
import com.ats.estoque.model.pojo.SerialAtributos;
import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.util.map.MapUtil;
import com.google.common.base.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StopWatch;

/**
 * Typed on Pojo so the inherited inclui, altera and exclui calls work on the saved-import record.
 */
public class NotaImportadaSalvaBOImpl<Pojo extends NotaImportadaSalva> extends
		GenericBO<Pojo, Long> implements NotaImportadaSalvaBO<Pojo> {

	private static final long serialVersionUID = -5910246058799732689L;

	private static final Logger logger = LoggerFactory.getLogger(NotaImportadaSalvaBOImpl.class);

	/**
	 * The indentation mirrors the JSON nesting: top-level keys, then keys inside each entry of
	 * "itens", then keys inside each entry of "seriais" and of "grades"; montaJson and carrega
	 * must use the same keys.
	 */
	private final static String CHAVE_NFE = "chave";
	private final static String ORDEM_COMPRA = "ordemCompra";
	private final static String BASE_ICMS_FRETE = "baseIcmsFrete";
	private final static String ALIQUOTA_ICMS_FRETE = "aliquotaIcmsFrete";
	private final static String LISTA_ITENS = "itens";
		private final static String SEQUENCIA = "sequencia";
		private final static String CODIGO_PRODUTO = "produto";
		private final static String CODIGO_UNIDADE = "unidade";
		private final static String LISTA_SERIAIS = "seriais";
			private final static String NUMERO_SERIAL = "serial";
			private final static String ATRIBUTO_SERIAL_1 = "atributo1";
			private final static String ATRIBUTO_SERIAL_2 = "atributo2";
			private final static String ATRIBUTO_SERIAL_3 = "atributo3";
		private final static String LISTA_GRADES = "grades";
			private final static String ID_GRADE = "grade";
			private final static String QUANTIDADE = "quantidade";
			private final static String PRECO = "preco";
			private final static String DESCONTO_VALOR = "descontoValor";
			private final static String DESCONTO_PERCENTUAL = "descontoPercentual";

	/**
	 * Built lazily; read it only through getObjectMapper so the configured instance is used.
	 */
	private ObjectMapper objectMapper;

	private OrdemCompraBO<OrdemCompra> ordemCompraBO;
	private ItemBO<Item> itemBO;
	private UnidadeBO<Unidade> unidadeBO;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;


	@SuppressWarnings("unchecked")
	@Override
	public void carrega(NotaImportada notaImportada) {
		logger.debug("Entrando em carrega({})", notaImportada);

		// A null result means this invoice was never saved, so the import is left exactly as it
		// came in.
		Pojo notaSalva = getNotaImportadaSalvaDAO().busca(notaImportada);

		if (notaSalva == null) {
			logger.info("Nota importada não consta do banco; nada a carregar.");

			return;
		}

		logger.info("Carregando dados da nota importada.");

		// Algumas das chaves são meramente informativas: checar onde
		// elas vão ser carregadas.

		Map<String, Object> principal;
		try {
			// Read as an untyped Map, so nested objects arrive as Maps, arrays as Lists, and
			// numbers as Integer, Long or, with USE_BIG_DECIMAL_FOR_FLOATS, BigDecimal; that is
			// why the values below are cast to Number. All three parse failures are wrapped in the
			// same ValidationException.
			principal = getObjectMapper().readValue(notaSalva.getJson(), Map.class);
		} catch (JsonParseException e) {
			throw new ValidationException("Problema ao carregar os dados de importação da nota.", e);
		} catch (JsonMappingException e) {
			throw new ValidationException("Problema ao carregar os dados de importação da nota.", e);
		} catch (IOException e) {
			throw new ValidationException("Problema ao carregar os dados de importação da nota.", e);
		}

		// Going through Number and longValue accepts the id whether Jackson read it as Integer or
		// Long.
		Number ocId = (Number) principal.get(ORDEM_COMPRA);
		notaImportada.setOrdemCompra(ocId == null ? null :
			getOrdemCompraBO().buscaPeloId(ocId.longValue()));

		// A missing or null key leaves the value null rather than zero.
		notaImportada.setBaseIcmsFrete(principal.get(BASE_ICMS_FRETE) == null ? null :
			BigDecimalUtil.currency((Number) principal.get(BASE_ICMS_FRETE)));

		notaImportada.setAliquotaIcmsFrete(principal.get(ALIQUOTA_ICMS_FRETE) == null ? null :
			BigDecimalUtil.percent((Number) principal.get(ALIQUOTA_ICMS_FRETE)));

		// Indexes the current items by their nItem so each saved entry finds its item regardless
		// of list order.
		final Map<Integer, ItemNotaImportada> itensPorSequencia =
			MapUtil.cria(notaImportada.getItens(), new Function<ItemNotaImportada, Integer>() {

				@Override
				public Integer apply(final ItemNotaImportada it) {
					return it.getDet().getNItem();
				}

			});

		Collection<Map<String, Object>> itensSalvos = (Collection<Map<String, Object>>) principal.get(LISTA_ITENS);

		final Map<String, Unidade> mapaUnidades = new HashMap<String, Unidade>();

		for (Map<String, Object> itemSalvo : NullUtil.collectionNotNull(itensSalvos)) {

			// Sequence numbers were written as small integers, which Jackson reads back as
			// Integer, matching the map's key type.
			ItemNotaImportada itemImportado = itensPorSequencia.get((Integer) itemSalvo.get(SEQUENCIA));

			// o item salvo pode não constar mais da nota importada
			if (itemImportado != null) {
				String codigoProduto = (String) itemSalvo.get(CODIGO_PRODUTO);

				// A blank code skips the lookup; if the product is not found, the item keeps
				// whatever product it already had.
				Item produto = NullUtil.isEmpty(codigoProduto) ? null :
					getItemBO().buscaPeloCodigo(codigoProduto);

				// o produto pode ter deixado de existir após o salvamento
				if (produto != null) {
					itemImportado.setProduto(produto);
				}

				String codigoUnidade = (String) itemSalvo.get(CODIGO_UNIDADE);

				if (!NullUtil.isEmpty(codigoUnidade)) {

					// mapaUnidades caches lookups for this call only, so a unit code repeated
					// across items is looked up once. A code that resolves to null is not cached:
					// each later item with it looks it up again and keeps its own current unit.
					if (!mapaUnidades.containsKey(codigoUnidade)) {
						Unidade unidade = getUnidadeBO().lookupPorChave(codigoUnidade);

						if (unidade != null) {
							mapaUnidades.put(codigoUnidade, unidade);
							itemImportado.setUnidade(unidade);
						}

					} else {
						itemImportado.setUnidade(mapaUnidades.get(codigoUnidade));
					}

				}

				// Serials and grade lines are always replaced with fresh empty collections, even
				// when the saved entry has neither list, so anything the item held before is
				// dropped. The LinkedHashSet keeps serials in saved order.
				itemImportado.setSeriais(new LinkedHashSet<SerialAuxiliar>());
				itemImportado.setGradesNf(new ArrayList<ItemNotaImportadaGrade>());


				Collection<Map<String, Object>> seriaisSalvos =
					(Collection<Map<String, Object>>) itemSalvo.get(LISTA_SERIAIS);

				for (Map<String, Object> serialSalvo : NullUtil.collectionNotNull(seriaisSalvos)) {

					SerialAuxiliar aux = new SerialAuxiliar();

					aux.setNumero((String) serialSalvo.get(NUMERO_SERIAL));
					// A new SerialAtributos is always attached, so after loading the attributes
					// are never null, even when all three saved values are null.
					aux.setAtributos(new SerialAtributos());
					aux.getAtributos().setAtr1((String) serialSalvo.get(ATRIBUTO_SERIAL_1));
					aux.getAtributos().setAtr2((String) serialSalvo.get(ATRIBUTO_SERIAL_2));
					aux.getAtributos().setAtr3((String) serialSalvo.get(ATRIBUTO_SERIAL_3));

					itemImportado.getSeriais().add(aux);
				}


				Collection<Map<String, Object>> gradesSalvas =
					(Collection<Map<String, Object>>) itemSalvo.get(LISTA_GRADES);

				for (Map<String, Object> gradeSalva : NullUtil.collectionNotNull(gradesSalvas)) {
					ItemNotaImportadaGrade itemGrade = new ItemNotaImportadaGrade();

					Number gradeId = (Number) gradeSalva.get(ID_GRADE);
					// A null grade id leaves the grade line without a RelacionamentoGrade instead
					// of failing.
					itemGrade.setRelacionamentoGrade(gradeId == null ? null :
						getRelacionamentoGradeBO().buscaPeloId(gradeId.longValue()));

					// Each number goes through the BigDecimalUtil helper matching its kind:
					// quantity, unit price, currency or percent.
					itemGrade.setQuantidade(BigDecimalUtil.quantity((Number) gradeSalva.get(QUANTIDADE)));
					itemGrade.setPreco(BigDecimalUtil.unitaryPrice((Number) gradeSalva.get(PRECO)));
					itemGrade.setDescontoValor(BigDecimalUtil.currency((Number) gradeSalva.get(DESCONTO_VALOR)));
					itemGrade.setDescontoPercentual(BigDecimalUtil.percent((Number) gradeSalva.get(DESCONTO_PERCENTUAL)));

					itemImportado.getGradesNf().add(itemGrade);
				}
			}
		}
	}

	/**
	 * Writes one record per invoice: an earlier save is overwritten, not duplicated.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void salva(final NotaImportada notaImportada) {
		logger.debug("Entrando em salva({})", notaImportada);

		// Times the load, build and save phases; the breakdown is logged only at debug level.
		StopWatch sw = new StopWatch("Salvamento da import");

		sw.start("Carregando do banco");
		// The earlier record is reused so its id is kept and altera updates it in place.
		Pojo notaSalva = getNotaImportadaSalvaDAO().busca(notaImportada);

		if (notaSalva == null) {
			logger.debug("Não há um salvamento anterior. Criando um novo.");

			notaSalva = (Pojo) new NotaImportadaSalva();
		}
		sw.stop();


		sw.start("Montando o JSON");
		// The type is always ESTADO; ambiente and the access key come from the import being saved.
		notaSalva.setTipoNotaEletronica(TipoNotaEletronica.ESTADO);
		notaSalva.setAmbiente(notaImportada.getAmbiente());
		notaSalva.setChaveAcesso(notaImportada.getChaveNFe());

		notaSalva.setJson(montaJson(notaImportada));
		sw.stop();


		sw.start("Salvando no banco");
		// A null id means the record came from the branch above and was never persisted, so it is
		// included; otherwise it is altered.
		if (notaSalva.getId() == null) {
			inclui(notaSalva);
		} else {
			altera(notaSalva);
		}
		sw.stop();

		if (logger.isDebugEnabled()) {
			logger.debug(sw.prettyPrint());
		}
	}

	@Override
	public void excluiDadosTemporarios(DocumentoFiscal documentoFiscal) {
		logger.debug("Entrando em exclui({})", documentoFiscal);

		// Looks up by the fiscal document; with nothing saved it returns quietly instead of
		// failing.
		Pojo notaSalva = getNotaImportadaSalvaDAO().busca(documentoFiscal);

		if (notaSalva == null) {
			logger.info("Não há dados temporários de importação de nota a excluir.");
			return;
		}

		logger.debug("Excluindo os dados temporários de importação de nota...");
		exclui(notaSalva);
		logger.info("Dados temporários de importação de nota excluídos com sucesso.");
	}

	/**
	 * Builds the nested map and serializes it. For example, an item with nItem 1, product code X,
	 * unit UN, one serial and no grades becomes an entry with sequencia 1, produto X, unidade UN,
	 * a one-entry seriais list and an empty grades list. Empty lists and null product, unit or
	 * order are written out rather than omitted.
	 */
	private String montaJson(NotaImportada imp) {
		// A null or empty item list gives an empty "itens" array, not a missing key.
		List<Map<String, Object>> itens = new ArrayList<Map<String,Object>>(CollectionUtil.tamanho(imp.getItens()));

		if (!NullUtil.isEmpty(imp.getItens())) {

			for (ItemNotaImportada item : imp.getItens()) {

				List<Map<String, Object>> seriais = new ArrayList<Map<String,Object>>();
				List<Map<String, Object>> grades = new ArrayList<Map<String,Object>>();

				if (!NullUtil.isEmpty(item.getSeriais())) {

					for (SerialAuxiliar serial : item.getSeriais()) {
						// When a serial has no attributes object, all three attribute keys are
						// written as null.
						seriais.add(new MapBuilder()
							.put(NUMERO_SERIAL, serial.getNumero())
							.put(ATRIBUTO_SERIAL_1, serial.getAtributos() == null ? null :
								serial.getAtributos().getAtr1())
							.put(ATRIBUTO_SERIAL_2, serial.getAtributos() == null ? null :
								serial.getAtributos().getAtr2())
							.put(ATRIBUTO_SERIAL_3, serial.getAtributos() == null ? null :
								serial.getAtributos().getAtr3())
							.getMap());
					}
				}

				if (!NullUtil.isEmpty(item.getGradesNf())) {

					for (ItemNotaImportadaGrade grade : item.getGradesNf()) {
						grades.add(new MapBuilder()
							.put(ID_GRADE, grade.getRelacionamentoGrade() == null ? null :
								grade.getRelacionamentoGrade().getId())
							.put(QUANTIDADE, grade.getQuantidade())
							.put(PRECO, grade.getPreco())
							.put(DESCONTO_PERCENTUAL, grade.getDescontoPercentual())
							.put(DESCONTO_VALOR, grade.getDescontoValor())
							.getMap());
					}
				}

				// item.getDet() must be non-null here, since its nItem is the sequence carrega
				// matches on.
				itens.add(new MapBuilder()
					.put(SEQUENCIA, item.getDet().getNItem())
					.put(CODIGO_PRODUTO, item.getProduto() == null ? null :
						item.getProduto().getCodigo())
					.put(CODIGO_UNIDADE, item.getUnidade() == null ? null :
						item.getUnidade().getUnidade())
					.put(LISTA_SERIAIS, seriais)
					.put(LISTA_GRADES, grades)
					.getMap());
			}
		}

		// Only the order's id is stored; carrega loads the order again from it.
		Map<String, Object> principal = new MapBuilder()
			.put(CHAVE_NFE, imp.getChaveNFe())
			.put(ORDEM_COMPRA, imp.getOrdemCompra() == null ? null : imp.getOrdemCompra().getId())
			.put(BASE_ICMS_FRETE, imp.getBaseIcmsFrete())
			.put(ALIQUOTA_ICMS_FRETE, imp.getAliquotaIcmsFrete())
			.put(LISTA_ITENS, itens)
			.getMap();

		String json;

		try {
			// INDENT_OUTPUT makes the stored text pretty-printed; write failures are wrapped in
			// ValidationException just as read failures are in carrega.
			json = getObjectMapper().writeValueAsString(principal);
		} catch (JsonGenerationException e) {
			throw new ValidationException("Problema ao salvar os dados de importação da nota.", e);
		} catch (JsonMappingException e) {
			throw new ValidationException("Problema ao salvar os dados de importação da nota.", e);
		} catch (IOException e) {
			throw new ValidationException("Problema ao salvar os dados de importação da nota.", e);
		}

		logger.debug("JSON da importação de nota salva: {}", json);
		return json;
	}

	// GETTERS AND SETTERS

	@SuppressWarnings("unchecked")
	private NotaImportadaSalvaDAO<Pojo> getNotaImportadaSalvaDAO() {
		// The generic DAO is cast to the specific one to reach its busca overloads.
		return (NotaImportadaSalvaDAO<Pojo>) getDao();
	}

	/**
	 * Synchronized so concurrent callers share a single mapper, which is fully configured before
	 * it is assigned to the field.
	 */
	private synchronized ObjectMapper getObjectMapper() {
		if (objectMapper == null) {
			ObjectMapper om = new ObjectMapper();

			// Tornando o JSON legível
			om.enable(SerializationConfig.Feature.INDENT_OUTPUT);

			// Usar BigDecimal no lugar de double
			om.enable(DeserializationConfig.Feature.USE_BIG_DECIMAL_FOR_FLOATS);

			// Permitindo nomes de campos sem aspas e strings com aspas simples
			om.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
			// These parser features only loosen reading, so stored JSON with unquoted names or
			// single-quoted strings still loads.
			om.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);

			objectMapper = om;
		}

		return objectMapper;
	}


	/**
	 * Throws ConfigurationException when injection did not happen, so a missing bean fails at
	 * first use with a clear message.
	 */
	public OrdemCompraBO<OrdemCompra> getOrdemCompraBO() {
		if (ordemCompraBO == null) {
			throw new ConfigurationException("BO de ordem de compra não informado.");
		}

		return ordemCompraBO;
	}

	@Resource(name = "ordemCompraBO")
	public void setOrdemCompraBO(final OrdemCompraBO<OrdemCompra> ordemCompraBO) {
		this.ordemCompraBO = ordemCompraBO;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de item não informado.");
		}

		return itemBO;
	}

	@Resource(name = "itemBO")
	public void setItemBO(final ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public UnidadeBO<Unidade> getUnidadeBO() {
		if (unidadeBO == null) {
			throw new ConfigurationException("BO de unidade não informado.");
		}

		return unidadeBO;
	}

	@Resource(name = "unidadeBO")
	public void setUnidadeBO(final UnidadeBO<Unidade> unidadeBO) {
		this.unidadeBO = unidadeBO;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("BO de relacionamento de grade não informado.");
		}

		return relacionamentoGradeBO;
	}

	@Resource(name = "relacionamentoGradeBO")
	public void setRelacionamentoGradeBO(final RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}
}
