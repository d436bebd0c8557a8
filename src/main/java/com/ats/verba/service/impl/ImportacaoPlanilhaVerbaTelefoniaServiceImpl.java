/*
 * Imports a telephony payment spreadsheet and reconciles it with stored contracts.
 * processaDadosPlanilha runs three stages in a fixed order, each reading fields the previous one
 * set. First, every accepted row becomes one DadoImportacaoPlanilhaVerba per configured payment
 * column. Next, each record is matched to a contract, enabled phone and order item. Last, expected
 * values from VerbaTelefoniaService are attached and compared with what was paid. A separate call,
 * salvaDadosPlanilha, takes those records and writes the amounts into each contract's
 * VerbaTelefoniaReceber entries.
 */
package com.ats.verba.service.impl;

import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;
import com.ats.basico.model.service.TelefoneValidationService;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.operadora.model.pojo.ColunaConfigPlanilhaVerba;
import com.ats.operadora.model.pojo.ConfigPlanilhaVerbasTelefonia;
import com.ats.operadora.model.pojo.ItemConfigPlanilhaVerba;
import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.operadora.model.pojo.enumeration.SubstituiAcrescenta;
import com.ats.venda.model.bo.telefonia.ContratoTelefoniaBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.model.pojo.telefonia.TelefoneHabilitado;
import com.ats.venda.model.pojo.telefonia.VerbaTelefoniaReceber;
import com.ats.verba.model.pojo.auxiliar.DadoImportacaoPlanilhaVerba;
import com.ats.verba.model.pojo.auxiliar.enumeration.StatusDadoImportacaoPlanilhaVerba;
import com.ats.verba.model.pojo.consulta.ValorVerbaTelefonia;
import com.ats.verba.service.ImportacaoPlanilhaVerbaTelefoniaService;
import com.ats.verba.service.VerbaTelefoniaService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.cglib.core.KeyFactory;

import org.apache.log4j.Logger;

public class ImportacaoPlanilhaVerbaTelefoniaServiceImpl implements ImportacaoPlanilhaVerbaTelefoniaService {
	private static final Logger logger = Logger.getLogger(ImportacaoPlanilhaVerbaTelefoniaServiceImpl.class);

	/**
	 * Collaborators are injected through the setters and read only through the getters, which
	 * throw ConfigurationException when a collaborator is unset.
	 */
	private ContratoTelefoniaBO<ContratoTelefonia> contratoTelefoniaBO;

	private ExceptionTranslationService exceptionTranslationService;

	private TelefoneValidationService<Telefone> telefoneValidationService;

	private VerbaTelefoniaService verbaTelefoniaService;

	/**
	 * Row numbers are 1-based, so row n reads celulas[n - 1]; with getLinhaInicialRegistros() = 2,
	 * celulas[0] (a header) is skipped. Invalid phones and non-numeric values are handled inside
	 * the row, but any other exception, such as an index beyond a short row, aborts the whole load
	 * as a ValidationException naming that row.
	 */
	protected Collection<DadoImportacaoPlanilhaVerba> carregaDadosPlanilha(ConfigPlanilhaVerbasTelefonia config, String[][] celulas) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em carregaDadosPlanilha(").append(config).append(", ").append(celulas).append(")").toString());
		}
		List<DadoImportacaoPlanilhaVerba> lista = new ArrayList<>();

		IndiceColunas indiceColunas = new IndiceColunas(config);

		// Declared outside the try so the catch can report which row failed.
		int numLinha = 1;
		try {
			for (numLinha = config.getLinhaInicialRegistros(); numLinha <= celulas.length; numLinha++) {
				String[] dadosLinha = celulas[numLinha - 1];
				processaLinhaPlanilha(lista, numLinha, indiceColunas, dadosLinha);
			}
		} catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException(new StringBuilder("Erro processando a linha ").append(numLinha).toString(), msg);
		}
		return lista;
	}

	/**
	 * A row yields nothing when its phone cannot be converted or is empty, or when it fails the
	 * quittance filter. Otherwise it yields one record per configured payment column, all sharing
	 * the row's phone and chip serial.
	 */
	private void processaLinhaPlanilha(List<DadoImportacaoPlanilhaVerba> lista, int numLinha, IndiceColunas indiceColunas, String[] dadosLinha) {
		String numeroTelefone = indiceColunas.getNumeroTelefone(dadosLinha);
		String numeroSerie = indiceColunas.getNumeroSerie(dadosLinha);
		Telefone telefone = null;
		try {
			// A ValidationException here is only logged, leaving telefone null so the check below
			// drops the row.
			telefone = getTelefoneValidationService().converte(numeroTelefone);
		} catch (ValidationException e) {
			if (logger.isDebugEnabled()) {
				LogUtil.partialStackTrace(logger, new StringBuilder("Telefone na linha ").append(numLinha).append(" rejeitado.").toString(), e);
				logger.debug(e, e);
			}
		}
		if ((telefone == null) || TelefoneUtil.isEmpty(telefone)) {
			if (logger.isInfoEnabled()) {
				logger.info(new StringBuilder("Linha ").append(numLinha).append(": ").append(numeroTelefone).append(" não é um número de telefone válido.").toString());
			}
			return;
		}
		boolean atendeFiltro = indiceColunas.atendeFiltroQuitacao(dadosLinha);
		if (atendeFiltro) {
			if (logger.isInfoEnabled()) {
				logger.info(new StringBuilder("Linha ").append(numLinha).append(": linha aceita; iniciando processamento.").toString());
			}
			// processa cada verba na planilha
			long tempId = -1;
			// verbas is a HashMap, so the records of one row are not produced in spreadsheet
			// column order.
			for (Map.Entry<ColunaConfigPlanilhaVerba, Integer> col : indiceColunas.getVerbas().entrySet()) {
				DadoImportacaoPlanilhaVerba dado = new DadoImportacaoPlanilhaVerba();
				dado.setId(tempId--);
				dado.setNumeroLinha(numLinha);
				// Initial status. preencheDadosContratos raises it to PAGO_MENOR on a match, and
				// preencheValoresEsperados to COINCIDENTE. salvaDadosPlanilha skips records still
				// in this status.
				dado.setStatus(StatusDadoImportacaoPlanilhaVerba.CONTRATO_NAO_LOCALIZADO);
				dado.setTelefone(telefone);
				dado.setSerieChip(numeroSerie);
				dado.setPromocaoOutros("");

				// converte a verba
				String celula = null;
				try {
					ColunaConfigPlanilhaVerba colunaVerba = col.getKey();
					dado.setVerbaTelefonia(colunaVerba.getVerbaTelefonia());
					dado.setSubstituiAcrescenta(colunaVerba.getSubstituiAcrescenta());
					int indiceColuna = col.getValue().intValue();
					celula = dadosLinha[indiceColuna];
					// Double.parseDouble takes "12.50" but rejects "12,50" or an empty cell, which
					// ends in the error message below with valorPago left unset.
					double valor = Double.parseDouble(celula);
					dado.setValorPago(valor);
				} catch (NumberFormatException e) {
					dado.getMensagens().adicionarErro(new StringBuilder("\"").append(celula).append("\" não é um valor numérico válido.").toString());
				} catch (ValidationException e) {
					dado.getMensagens().adicionarLista(e.getMensagens());
				}
				// Records with conversion errors are still added, carrying their messages.
				lista.add(dado);
			}
		} else {
			if (logger.isInfoEnabled()) {
				logger.info(new StringBuilder("Linha ").append(numLinha).append(": não atende aos filtros de quitação.").toString());
			}
		}
	}

	@Override
	public Collection<DadoImportacaoPlanilhaVerba> processaDadosPlanilha(ConfigPlanilhaVerbasTelefonia config, String[][] celulas) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em processaDadosPlanilha(").append(config).append(", ").append(celulas).append(")").toString());
		}
		Collection<DadoImportacaoPlanilhaVerba> dados = carregaDadosPlanilha(config, celulas);
		dados = preencheDadosContratos(dados);
		dados = preencheValoresEsperados(dados);
		return dados;
	}

	/**
	 * Guarda algumas informações de configuração para rápido acesso.
	 * 
	 */
	private static class IndiceColunas {
		int colunaTelefone;

		int colunaSerie;

		/**
		 * Each quittance filter item mapped to the zero-based index of the column it checks.
		 */
		Map<ItemConfigPlanilhaVerba, Integer> filtros;

		/**
		 * Each payment column configuration mapped to the zero-based index of its cell in a row.
		 */
		Map<ColunaConfigPlanilhaVerba, Integer> verbas;

		public IndiceColunas(ConfigPlanilhaVerbasTelefonia config) {
			// Column references from the configuration go through NumberUtil.baseAlfa and are
			// reduced by one so they can index the row array directly.
			this.colunaTelefone = NumberUtil.baseAlfa(config.getColunaFone()) - 1;
			this.colunaSerie = NumberUtil.baseAlfa(config.getColunaSerie()) - 1;

			this.filtros = mapeiaFiltrosQuitacao(config);
			this.verbas = mapeiaColunasVerba(config);
		}

		public int getColunaSerie() {
			return colunaSerie;
		}

		public int getColunaTelefone() {
			return colunaTelefone;
		}

		public Map<ItemConfigPlanilhaVerba, Integer> getFiltros() {
			return filtros;
		}

		public Map<ColunaConfigPlanilhaVerba, Integer> getVerbas() {
			return verbas;
		}

		/**
		 * The filters combine with OR: with no filters every row passes, otherwise one exact,
		 * case-sensitive match is enough. With filters C = "QUITADO" and D = "PAGO", a row with C
		 * = "QUITADO" and D empty passes.
		 */
		public boolean atendeFiltroQuitacao(String[] dadosLinha) {
			boolean atendeFiltro = true;
			if (!filtros.isEmpty()) {
				atendeFiltro = false;
				for (Map.Entry<ItemConfigPlanilhaVerba, Integer> filtro : filtros.entrySet()) {
					String celula = dadosLinha[filtro.getValue()];
					// Calling equals on the configured string means a null cell simply fails to
					// match.
					if (filtro.getKey().getStringQuitacao().equals(celula)) {
						atendeFiltro = true;
					}
				}
			}
			return atendeFiltro;
		}

		private String getNumeroTelefone(String[] dadosLinha) {
			return dadosLinha[getColunaTelefone()];
		}

		private String getNumeroSerie(String[] dadosLinha) {
			return dadosLinha[getColunaSerie()];
		}

		/**
		 * A null or empty filter list yields an empty map, which makes atendeFiltroQuitacao accept
		 * every row.
		 */
		private Map<ItemConfigPlanilhaVerba, Integer> mapeiaFiltrosQuitacao(ConfigPlanilhaVerbasTelefonia config) {
			Map<ItemConfigPlanilhaVerba, Integer> filtros = new HashMap<>();
			if (!NullUtil.isEmpty(config.getColunasStringQuitacao())) {
				for (ItemConfigPlanilhaVerba item : config.getColunasStringQuitacao()) {
					filtros.put(item, NumberUtil.baseAlfa(item.getColunaStringQuitacao()) - 1);
				}
			}
			return filtros;
		}

		/**
		 * Mapeia as colunas da planilha que definem verbas de telefonia. Cada objeto de
		 * coluna tem o seu índice correspondente no mapa.
		 * 
		 * @param config
		 * @return mapa de ColunaConfigPlanilhaVerba => Integer
		 */
		private Map<ColunaConfigPlanilhaVerba, Integer> mapeiaColunasVerba(ConfigPlanilhaVerbasTelefonia config) {
			// A null or empty column list yields an empty map, so rows produce no records at all.
			Map<ColunaConfigPlanilhaVerba, Integer> filtros = new HashMap<>();
			if (!NullUtil.isEmpty(config.getColunasVerba())) {
				for (ColunaConfigPlanilhaVerba item : config.getColunasVerba()) {
					filtros.put(item, NumberUtil.baseAlfa(item.getColunaVerba()) - 1);
				}
			}
			return filtros;
		}
	}

	/**
	 * For each record the lookup chain is contract, then the phone inside that contract, then the
	 * order item holding the chip serial. The order's branch, date and price table are copied from
	 * there. A ValidationException anywhere in the chain affects only that record: it keeps
	 * CONTRATO_NAO_LOCALIZADO and receives the messages. Records from the same row repeat the same
	 * lookups.
	 */
	protected Collection<DadoImportacaoPlanilhaVerba> preencheDadosContratos(Collection<DadoImportacaoPlanilhaVerba> dados) {
		for (DadoImportacaoPlanilhaVerba dado : dados) {
			try {
				ContratoTelefonia contrato = buscaContrato(dado);
				dado.setContratoTelefonia(contrato);
				TelefoneHabilitado telefoneHabilitado = buscaTelefoneContrato(dado, contrato);
				PedidoItemTelefonia pedidoItem = buscaPedidoItemTelefone(dado, telefoneHabilitado);
				Pedido pedido = (Pedido) pedidoItem.getPedido();
				TabelaPrecoItem tabelaItem = pedidoItem.getTabelaPrecoItem();
				dado.setFilial(pedido.getFilial());
				dado.setPedido(pedido);
				dado.setData(pedido.getDataPedido());
				dado.setTelefoneHabilitado(telefoneHabilitado);
				dado.setTabelaPreco(tabelaItem.getTabelaPreco());
				dado.setOperacao(OperacaoTelefonia.NENHUMA);
				dado.setPromocaoOutros("");
				// Matched records default to PAGO_MENOR until the expected-value comparison shows
				// the payment covers the expected amount.
				dado.setStatus(StatusDadoImportacaoPlanilhaVerba.PAGO_MENOR);
			} catch (ValidationException e) {
				if (logger.isInfoEnabled()) {
					logger.warn(new StringBuilder("Linha ").append(dado.getNumeroLinha()).append(": provocou um erro ao processar os contratos.").toString(),
							e);
				}
				dado.getMensagens().adicionarLista(e.getMensagens());
			}
		}
		return dados;
	}

	/**
	 * Returns the first order item whose serials include the chip serial exactly, skipping items
	 * with no serials. If none matches, the record fails.
	 */
	private PedidoItemTelefonia buscaPedidoItemTelefone(DadoImportacaoPlanilhaVerba dado, TelefoneHabilitado telefoneHabilitado) {
		for (PedidoItemTelefonia pit : telefoneHabilitado.getItens()) {
			if (!NullUtil.isEmpty(pit.getSeriaisPedido())) {
				for (SerialPedido serp : pit.getSeriaisPedido()) {
					if (dado.getSerieChip().equals(serp.getSerial())) {
						return pit;
					}
				}
			}
		}
		throw new ValidationException(
				"O pedido não foi encontrado para o telefone especificado. Confira a planilha e as vendas e tente novamente.");
	}

	/**
	 * Phones are compared with TelefoneUtil.equals, and the first enabled phone of the contract
	 * that matches is returned.
	 */
	private TelefoneHabilitado buscaTelefoneContrato(DadoImportacaoPlanilhaVerba dado, ContratoTelefonia contrato) {
		for (TelefoneHabilitado th : contrato.getTelefonesHabilitados()) {
			if (TelefoneUtil.equals(th.getTelefone(), dado.getTelefone())) {
				return th;
			}
		}
		throw new ValidationException(
				"O telefone não foi encontrado para o contrato especificado. Confira a planilha e as vendas e tente novamente.");
	}

	/**
	 * Exactly one contract must exist for the phone and chip serial; none and several both fail
	 * the record with a ValidationException.
	 */
	private ContratoTelefonia buscaContrato(DadoImportacaoPlanilhaVerba dado) {
		Collection<ContratoTelefonia> contratos = getContratoTelefoniaBO().buscaContratosVerba(dado.getTelefone(), dado.getSerieChip());
		if (NullUtil.isEmpty(contratos)) {
			throw new ValidationException(
					"O contrato não foi encontrado no banco de dados. Confira a planilha e as vendas e tente novamente.");
		}
		if (contratos.size() > 1) {
			throw new ValidationException(
					"Foi encontrado mais de um contrato para o mesmo telefone e série. Confira a planilha e as vendas e tente novamente.");
		}
		return contratos.iterator().next();
	}

	/**
	 * If the calculation throws a ValidationException, its errors and alerts are all regrouped as
	 * alerts before going to ValidationUtil.trataMensagens, and the records keep no expected
	 * values.
	 */
	protected Collection<DadoImportacaoPlanilhaVerba> preencheValoresEsperados(Collection<DadoImportacaoPlanilhaVerba> dados) {
		try {
			Collection<ValorVerbaTelefonia> calculados = calculaValoresEsperados(dados);
			preencheValoresEsperados(dados, calculados);
		} catch (ValidationException e) {
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarAlerta(e.getMensagens().getAlertas());
			msg.adicionarAlerta(e.getMensagens().getErros());
			// warning
			ValidationUtil.trataMensagens("Cálculo de valores esperados", msg);
		}
		return dados;
	}

	/**
	 * Calculated values are indexed by the pair of enabled phone and payment code. A later value
	 * with the same pair replaces an earlier one. Each record is then looked up by the same pair.
	 * If paid is 50.0 and expected is 45.0, the record becomes COINCIDENTE; if paid is 40.0, it
	 * keeps its status.
	 */
	private void preencheValoresEsperados(Collection<DadoImportacaoPlanilhaVerba> dados, Collection<ValorVerbaTelefonia> calculados) {
		// cglib's KeyFactory generates an implementation whose keys compare by their arguments, so
		// map lookups depend on TelefoneHabilitado's equals and hashCode together with the Integer
		// code.
		TelefoneValorKeyFactory keyFactory = (TelefoneValorKeyFactory) KeyFactory.create(TelefoneValorKeyFactory.class);
		Map<Object, ValorVerbaTelefonia> mapa = new HashMap<>();
		// cria o mapa
		for (ValorVerbaTelefonia calculado : calculados) {
			Object chave = keyFactory.newInstance(calculado.getTelefoneHabilitado(), calculado.getVerba().getCodigoVerba());
			mapa.put(chave, calculado);
		}
		// preenche os dados
		for (DadoImportacaoPlanilhaVerba dado : dados) {
			// Records that failed the contract stage have no TelefoneHabilitado and end up here.
			if ((dado.getTelefoneHabilitado() == null) || (dado.getVerbaTelefonia() == null)) {
				dado.getMensagens().adicionarErro(
						"O dado não possui informações de telefone habilitado e/ou verba. Não será possível calcular o valor previsto.");
				continue;
			}
			Object chave = keyFactory.newInstance(dado.getTelefoneHabilitado(), dado.getVerbaTelefonia().getCodigoVerba());
			ValorVerbaTelefonia calculado = mapa.get(chave);
			if (calculado == null) {
				dado.getMensagens().adicionarErro(
						"Não foi encontrada a verba calculada correspondente a este dado. Não será possível calcular o valor previsto.");
			} else {
				dado.setValorEsperado(calculado.getValor());
				if (NullUtil.doubleNotNull(dado.getValorPago()) >= NullUtil.doubleNotNull(dado.getValorEsperado())) {
					dado.setStatus(StatusDadoImportacaoPlanilhaVerba.COINCIDENTE);
				}
			}
		}
	}

	/**
	 * Trecho referente ao KeyFactory. Cria uma chave composta por telefone
	 * habilitado e código de verba.
	 * 
	 */
	private interface TelefoneValorKeyFactory {
		/**
		 * Cria a chave.
		 * 
		 * @param telefoneHabilitado
		 *            Telefone habilitado.
		 * @param codigoVerba
		 *            Código de verba.
		 * @return chave.
		 */
		public Object newInstance(TelefoneHabilitado telefoneHabilitado, Integer codigoVerba);
	}

	/**
	 * Orders are collected into a HashSet so the records of one row, which share one order, are
	 * sent once. Unmatched records have no order and are left out, and one calculaVerbas call
	 * covers all the rest.
	 */
	private Collection<ValorVerbaTelefonia> calculaValoresEsperados(Collection<DadoImportacaoPlanilhaVerba> dados) {
		Set<Pedido> pedidos = new HashSet<>();
		for (DadoImportacaoPlanilhaVerba dado : dados) {
			if (dado.getPedido() != null) {
				pedidos.add(dado.getPedido());
			}
		}
		return getVerbaTelefoniaService().calculaVerbas(pedidos);
	}

	@Override
	public void salvaDadosPlanilha(Collection<DadoImportacaoPlanilhaVerba> dados) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em salvaDadosPlanilha(").append(dados).append(")").toString());
		}
		for (DadoImportacaoPlanilhaVerba dado : dados) {
			if ((dado.getStatus() != null) && (dado.getStatus() != StatusDadoImportacaoPlanilhaVerba.CONTRATO_NAO_LOCALIZADO)) {
				ContratoTelefonia contrato = getContratoTelefoniaBO().busca(dado.getContratoTelefonia());
				if (contrato == null) {
					throw new ValidationException(new StringBuilder("O contrato ").append(dado.getContratoTelefonia().getContrato())
							.append(" não foi encontrado no banco de dados. Verifique os dados de importação, e tente novamente.").toString());
				}
				VerbaTelefoniaReceber verbaContrato = buscaVerbaContrato(contrato, dado);
				if (verbaContrato == null) { // a verba ainda não está
												// associada ao contrato.
					verbaContrato = new VerbaTelefoniaReceber();
					verbaContrato.setVerbaTelefonia(dado.getVerbaTelefonia());
					verbaContrato.setValorEsperado(0.0);
					verbaContrato.setValorRecebido(0.0);
					verbaContrato.setObservacaoValorRecebido("");
					verbaContrato.setLiquidado(Boolean.FALSE);
					verbaContrato.setContratoTelefonia(contrato);
					// The entry list is replaced with a new one only when it is null or empty, so
					// the new entry can always be added.
					if (NullUtil.isEmpty(contrato.getVerbasTelefoniaReceber())) {
						contrato.setVerbasTelefoniaReceber(new ArrayList<>());
					}
					contrato.getVerbasTelefoniaReceber().add(verbaContrato);
				}
				// SUBSTITUI overwrites; any other value, including null, adds. With stored
				// expected 100 and received 80, a record with expected 30 and paid 25 gives 30 and
				// 25 under SUBSTITUI, otherwise 130 and 105.
				if(dado.getSubstituiAcrescenta()==SubstituiAcrescenta.SUBSTITUI){
					verbaContrato.setValorEsperado(NullUtil.doubleNotNull(dado.getValorEsperado()));
					verbaContrato.setValorRecebido(NullUtil.doubleNotNull(dado.getValorPago()));
				}else{
					verbaContrato.setValorEsperado(NullUtil.doubleNotNull(verbaContrato.getValorEsperado()) + NullUtil.doubleNotNull(dado.getValorEsperado()));
					verbaContrato.setValorRecebido(NullUtil.doubleNotNull(verbaContrato.getValorRecebido()) + NullUtil.doubleNotNull(dado.getValorPago()));
				}

				// The contract is saved once per record, so a contract touched by several records
				// is saved several times.
				getContratoTelefoniaBO().altera(contrato);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug(new StringBuilder("Linha ").append(dado.getNumeroLinha()).append(", id ").append(dado.getId())
							.append(" não será processada, pois o contrato relevante não foi localizado.").toString());
				}
			}
		}
	}

	/**
	 * Matches the contract's entries against the record's payment type with VerbaTelefonia.equals.
	 * It returns null when the list is null or empty or nothing matches, which makes the caller
	 * create a new entry.
	 */
	private VerbaTelefoniaReceber buscaVerbaContrato(ContratoTelefonia contrato, DadoImportacaoPlanilhaVerba dado) {
		VerbaTelefonia verbaTelefonia = dado.getVerbaTelefonia();
		Collection<VerbaTelefoniaReceber> verbasTelefoniaReceber = contrato.getVerbasTelefoniaReceber();
		if (!NullUtil.isEmpty(verbasTelefoniaReceber)) {
			for (VerbaTelefoniaReceber v : verbasTelefoniaReceber) {
				if (verbaTelefonia.equals(v.getVerbaTelefonia())) {
					return v;
				}
			}
		}
		return null;
	}

	public ExceptionTranslationService getExceptionTranslationService() {
		if (exceptionTranslationService == null) {
			throw new ConfigurationException("Serviço de tradução de exceções não configurado.");
		}
		return exceptionTranslationService;
	}

	public void setExceptionTranslationService(ExceptionTranslationService exceptionTranslationService) {
		this.exceptionTranslationService = exceptionTranslationService;
	}

	public TelefoneValidationService<Telefone> getTelefoneValidationService() {
		if (telefoneValidationService == null) {
			throw new ConfigurationException("Serviço de validação de telefones não informado.");
		}
		return telefoneValidationService;
	}

	public void setTelefoneValidationService(TelefoneValidationService<Telefone> telefoneValidationService) {
		this.telefoneValidationService = telefoneValidationService;
	}

	public ContratoTelefoniaBO<ContratoTelefonia> getContratoTelefoniaBO() {
		if (contratoTelefoniaBO == null) {
			throw new ConfigurationException("BO de contrato de telefonia não informado.");
		}
		return contratoTelefoniaBO;
	}

	public void setContratoTelefoniaBO(ContratoTelefoniaBO<ContratoTelefonia> contratoTelefoniaBO) {
		this.contratoTelefoniaBO = contratoTelefoniaBO;
	}

	public VerbaTelefoniaService getVerbaTelefoniaService() {
		if (verbaTelefoniaService == null) {
			throw new ConfigurationException("Serviço de cálculo de verbas de telefonia não informado.");
		}
		return verbaTelefoniaService;
	}

	public void setVerbaTelefoniaService(VerbaTelefoniaService verbaTelefoniaService) {
		this.verbaTelefoniaService = verbaTelefoniaService;
	}

}
