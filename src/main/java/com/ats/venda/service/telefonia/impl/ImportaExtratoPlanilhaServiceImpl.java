/*
 * Reads an operator statement spreadsheet into an ImportacaoExtrato as either commission items or
 * price/reimbursement items, depending on whether a commission config is given. Both paths start
 * at the configured first row of sheet index 1 and stop at the first row whose NTC cell is empty.
 * They share the excel field, which each path opens and then closes in a finally block. The
 * commission path also matches each row against registered statement plans, services and operation
 * links, and saves the unknown or unlinked ones. It then requires each item's plan to match a
 * content config. Most per-row problems go into the caller's ListaMensagens instead of being
 * thrown.
 */
package com.ats.venda.service.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.telefonia.enumeration.TipoBuscaTexto;
import com.ats.telefonia.facade.PlanoExtratoOperadoraFacade;
import com.ats.telefonia.facade.ServicoExtratoOperadoraFacade;
import com.ats.telefonia.facade.VinculoOperacaoExtratoFacade;
import com.ats.telefonia.model.bo.PlanoTelefoniaBO;
import com.ats.telefonia.util.ComparaValidaTexto;
import com.ats.telefonia.util.ManipulaExcel;
import com.ats.telefoniapojo.model.pojo.ConfigConteudoPlanExtr;
import com.ats.telefoniapojo.model.pojo.ExtratoComissao;
import com.ats.telefoniapojo.model.pojo.ExtratoPriceReembolso;
import com.ats.telefoniapojo.model.pojo.PlanoExtratoOperadora;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.ServicoExtratoOperadora;
import com.ats.telefoniapojo.model.pojo.VinculoOperacaoExtrato;
import com.ats.telefoniapojo.model.pojo.auxiliar.VinculoOperacaoExtratoAuxiliar;
import com.ats.venda.model.pojo.telefonia.ImportacaoExtrato;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;
import com.ats.venda.model.pojo.telefonia.ItemExtratoPrice;
import com.ats.venda.service.relatorio.PriceReembolsoService;
import com.ats.venda.service.telefonia.ImportaExtratoPlanilhaService;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ImportaExtratoPlanilhaServiceImpl implements ImportaExtratoPlanilhaService {

	/**
	 * Holds the open workbook between iniciaArquivoExcel and finalizaPlanilha. Both import paths
	 * read it directly rather than through getExcel.
	 */
	private ManipulaExcel excel;
	/**
	 * validaTexto and validaValor read this field directly rather than through its checked getter.
	 */
	private ComparaValidaTexto comparaValidaTexto;
	private MessageService messageService;
	private PlanoTelefoniaBO<PlanoTelefonia> planoTelefoniaBO;
	private PlanoExtratoOperadoraFacade<PlanoExtratoOperadora> planoDoExtratoFacade;
	private ServicoExtratoOperadoraFacade<ServicoExtratoOperadora> servicoDoExtratoFacade;
	private VinculoOperacaoExtratoFacade<VinculoOperacaoExtrato> operacoesDoExtratoFacade;
	private ExceptionTranslationService exceptionTranslationService;
	private PriceReembolsoService priceReembolsoService;

	/**
	 * A non-null configComissao selects the commission path, and configPrice is then not read.
	 * Otherwise the price path runs with configPrice.
	 */
	@Override
	public ImportacaoExtrato carregaDadosPlanilha(ExtratoComissao configComissao,
			ExtratoPriceReembolso configPrice, InputStream planilha, ListaMensagens msgs) {

		ImportacaoExtrato extrato = new ImportacaoExtrato();
		if (configComissao != null) {
			// Insertion-ordered, so each missing plan appears once in the message, in the order
			// the items were checked.
			Set<String> camposNaoCadastrados = new LinkedHashSet<String>();
			preencheExtratoComissao(planilha, extrato, configComissao, msgs);
			// Runs after loading, so items flagged F have already been dropped. Besides checking,
			// it attaches the matched config to each item.
			if (!validaTexto(configComissao.getConfigConteudoPlanExtr(), extrato, true, camposNaoCadastrados)){
				throw new ValidationException("Não foi encontrado configuração de importação para os seguintes planos da planilha("
						+ StringUtil.join(camposNaoCadastrados, ", ") + "), entre em contato com o suporte para atualizar o cadastro.");
			}
		} else {
			preencheExtratoPrice(planilha, extrato, configPrice, msgs);
		}

		return extrato;
	}

	/**
	 * For each commission item, the first config whose text matches the item's plan is stored on
	 * the item as a one-element list. Items with no match keep their current list. The returned
	 * flag is false when any item matched none of the configs, whose plans are added to
	 * listaCampos. When comissao is false, it returns true without checking.
	 */
	private boolean validaTexto(List<ConfigConteudoPlanExtr> listaConf,
			ImportacaoExtrato extrato, boolean comissao, Set<String> listaCampos) {

		boolean retorno = true;
		boolean todosConfigurados = true;
		if (comissao) {
			for (ItemExtratoComissao item : extrato.getColecaoItemComissao()) {

				List<ConfigConteudoPlanExtr> listaConfConteudoPlanExtr = new ArrayList<ConfigConteudoPlanExtr>();

				for (ConfigConteudoPlanExtr config : listaConf) {
					if (comparaValidaTexto.comparaValidaTextos(item.getPlano(), config.getTexto())) {

						listaConfConteudoPlanExtr.add(config);

						retorno = true;
						break;

					} else {
						// A miss only sets false for now. A later match for the same item sets
						// true and breaks, so retorno ends true exactly when some config matched.
						retorno = false;
					}
				}

				if (listaConfConteudoPlanExtr.size() > 0)
					item.setListaConfigConteudoPlanExtr(listaConfConteudoPlanExtr);
				if (!retorno) {
					todosConfigurados = false;
					listaCampos.add(item.getPlano());
				}
			}

			return todosConfigurados;
		}

		return retorno;
	}

	/**
	 * Returns true at the first registered link whose accent-stripped, lower-cased text fits the
	 * operation by its search type: equal to it, contained in it, a prefix of it or a suffix of
	 * it. Links with any other search type are skipped, and an empty collection gives false.
	 * Example: a CONTENDO link "portab" matches the operation "Portabilidade".
	 */
	private boolean operacaoVinculada(Collection<VinculoOperacaoExtratoAuxiliar> operacoesExtratoCadastradas,
			String operacaoExtrato) {
		boolean retorno = false;

		for (VinculoOperacaoExtratoAuxiliar operExtrato : operacoesExtratoCadastradas) {

			String nomeOperacaoJaNoSistema = StringUtil.removeAcentos(NullUtil.stringNotNull(operExtrato.getTexto())).toLowerCase();
			operacaoExtrato = StringUtil.removeAcentos(operacaoExtrato).toLowerCase();

			if (operExtrato.getTipoBusca().equals(TipoBuscaTexto.IGUAL_A)) {
				if (nomeOperacaoJaNoSistema.equals(operacaoExtrato)) {
					retorno = true;
				} else {
					continue;
				}
			} else if (operExtrato.getTipoBusca().equals(TipoBuscaTexto.CONTENDO)) {
				if (operacaoExtrato.contains(nomeOperacaoJaNoSistema)) {
					retorno = true;
				} else {
					continue;
				}
			} else if (operExtrato.getTipoBusca().equals(TipoBuscaTexto.INICIADO_COM)) {
				if (operacaoExtrato.startsWith(nomeOperacaoJaNoSistema)) {
					retorno = true;
				} else {
					continue;
				}
			} else if (operExtrato.getTipoBusca().equals(TipoBuscaTexto.TERMINADO_COM)) {
				if (operacaoExtrato.endsWith(nomeOperacaoJaNoSistema)) {
					retorno = true;
				} else {
					continue;
				}
			} else {
				continue;
			}
			// Reached only after a match, so the search ends at the first matching link.
			break;
		}
		return retorno;
	}

	/**
	 * Builds the commission items row by row and tags each one with a statement plan or service.
	 * New or unlinked plans and services are saved, and errors are reported for them and for the
	 * first unlinked operation type. The list is stored on extrato only if no exception escapes.
	 */
	private void preencheExtratoComissao(InputStream planilha, ImportacaoExtrato extrato,
			ExtratoComissao configComissao, ListaMensagens msgs) {

		List<ItemExtratoComissao> listaItemExtratoComissao = new ArrayList<ItemExtratoComissao>();

		try {

			// Links, plans and services are loaded once before reading, so every row is matched in
			// memory.
			Collection<VinculoOperacaoExtratoAuxiliar> colecaoOperacoesExtrato = getPriceReembolsoService().retornaVinculoOperacoesDoExtrato();
			Collection<PlanoExtratoOperadora> colecaoPlanosExtrato = getPlanoDoExtratoFacade().buscaTodos();
			Collection<ServicoExtratoOperadora> colecaoServicosExtrato = getServicoDoExtratoFacade().buscaTodos();
			// Keyed by lower-cased description, so a plan or service repeated across rows is
			// queued for saving once, and a later row replaces the earlier entry.
			HashMap<String, PlanoExtratoOperadora> mapaPlanosDoExtrato = new HashMap<String, PlanoExtratoOperadora>();
			HashMap<String, ServicoExtratoOperadora> mapaServicosDoExtrato = new HashMap<String, ServicoExtratoOperadora>();

			excel.iniciaArquivoExcel(planilha);

			// This ValidationException still passes through the finally block, which closes the
			// spreadsheet.
			if (excel.getWorkbook() == null) {
				throw new ValidationException(
						"Não foi possível ler o arquivo informado.\n"
								+ "Verifique se o arquivo informado encontra-se no formato excel 97-2003.");
			}

			excel.selecionaPlanilha(1);
			boolean existeRegistro = true;
			int linha = configComissao.getLinhaInicio();
			String operacaoNaoConfigurada = null;
			while (existeRegistro) {

				// The first empty NTC cell ends the import, so any rows after a blank one are
				// never read.
				if (!excel.retornaValorCelula(linha, configComissao.getColunaNTC().trim().toUpperCase()).equals("")) {

					ItemExtratoComissao comissao = new ItemExtratoComissao();

					try {
						Date dataAtivacaoPlanilha = excel.retornaValorCelulaData(linha, configComissao.getColunaData());
						comissao.setData(dataAtivacaoPlanilha);
					} catch (Exception e) {
						msgs.adicionarErro("A coluna de data de venda da planilha informada possui valores inválidos.\n"
								+ "Certifique se esta planilha é realmente a planilha de price/reembolso e se "
								+ "as configurações de coluna do extrato estão corretas.");
						// A bad date stops the reading but keeps the rows already read, and the
						// saves and messages below still run.
						break;
					}

					// The accent-free copy is used only for the "comissao adicional" test. The raw
					// descPlano read below is compared case-insensitively with registered
					// descriptions.
					String planoSemAcento = excel.retornaValorCelula(linha, configComissao.getColunaPlano());
					planoSemAcento = StringUtil.removeAcentos(planoSemAcento);
					String tipoOperacaoSemAcento = excel.retornaValorCelula(linha, configComissao
							.getColunaTipoOperacao());

					tipoOperacaoSemAcento = StringUtil.removeAcentos(tipoOperacaoSemAcento);

					String descPlano = excel.retornaValorCelula(linha, configComissao.getColunaPlano());

					// Only the first unlinked operation type is kept, as the example in the
					// message. Once one is found, later rows skip the lookup.
					if (operacaoNaoConfigurada == null
							&& !operacaoVinculada(colecaoOperacoesExtrato, tipoOperacaoSemAcento)) {

						operacaoNaoConfigurada = NullUtil.stringNotNull(tipoOperacaoSemAcento);
					}

					// Rows whose plan contains "comissao adicional" get neither a plan nor a
					// service, but they are still added as items.
					if (!planoSemAcento.toLowerCase().contains("comissao adicional")) {

						// Operation types containing "servico" are matched against statement
						// services. Every other type is matched against statement plans.
						if (tipoOperacaoSemAcento.toLowerCase().contains("servico")) {

							boolean servicoExtratoCadastrado = false;

							for (ServicoExtratoOperadora servicoExtrato : colecaoServicosExtrato) {
								if (servicoExtrato.getDescricao().equalsIgnoreCase(descPlano)) {

									comissao.setServicoExtrato(servicoExtrato);
									servicoExtratoCadastrado = true;

									// A registered service with no service, system plan or plan
									// type linked is queued again, so it is saved and reported as
									// unlinked.
									if (servicoExtrato.getServico() == null
											&& servicoExtrato.getPlanoTelefonia() == null
											&& servicoExtrato.getTipoPlanoExtrato() == null) {

										mapaServicosDoExtrato.put(servicoExtrato.getDescricao().toLowerCase(),
												servicoExtrato);
									}

									break;
								}
							}

							if (!servicoExtratoCadastrado) {

								// An unknown description becomes a new active service. It is
								// queued for saving, which triggers the error message below.
								ServicoExtratoOperadora servicoExtOper = new ServicoExtratoOperadora();
								servicoExtOper.setAtivo(true);
								servicoExtOper.setDescricao(descPlano);
								comissao.setServicoExtrato(servicoExtOper);
								mapaServicosDoExtrato.put(servicoExtOper.getDescricao().toLowerCase(), servicoExtOper);
							}

						} else {

							boolean planoExtratoCadastrado = false;
							for (PlanoExtratoOperadora planoExtrato : colecaoPlanosExtrato) {

								if (planoExtrato.getDescricao().equalsIgnoreCase(descPlano)) {

									planoExtratoCadastrado = true;
									comissao.setPlanoExtrato(planoExtrato);

									// A registered plan with neither a system plan nor a plan type
									// linked is queued, so it is saved again and reported.
									if (planoExtrato.getPlanoSistema() == null
											&& planoExtrato.getTipoPlanoExtrato() == null) {

										mapaPlanosDoExtrato
												.put(planoExtrato.getDescricao().toLowerCase(), planoExtrato);
									}

									break;
								}
							}
							if (!planoExtratoCadastrado) {

								// An unknown description becomes a new active plan. It is queued
								// for saving and reported.
								PlanoExtratoOperadora novoPlano = new PlanoExtratoOperadora();
								novoPlano.setAtivo(true);
								novoPlano.setDescricao(descPlano);
								comissao.setPlanoExtrato(novoPlano);
								mapaPlanosDoExtrato.put(novoPlano.getDescricao().toLowerCase(), novoPlano);
							}
						}
					}

					comissao.setCodMobile(excel.retornaValorCelula(linha, configComissao.getColunaCodMobile()));
					// formataNTC throws on values shorter than four characters. Nothing here
					// catches that, so it reaches the caller after the finally block has closed
					// the spreadsheet.
					comissao.setNtc(formataNTC(excel.retornaValorCelula(linha, configComissao.getColunaNTC(), 1)));
					comissao.setPlano(excel.retornaValorCelula(linha, configComissao.getColunaPlano()));
					comissao.setTipoOperacao(excel.retornaValorCelula(linha, configComissao.getColunaTipoOperacao()));

					try {
						// A non-numeric value cell ends the reading the same way a bad date does.
						// For an Estorno row, the sign is adjusted by validaValor.
						comissao.setValor(BigDecimal.valueOf(validaValor(comissao.getTipoOperacao(),
								excel.retornaValorCelula(linha, configComissao.getColunaValor()))));
					} catch (Exception e) {
						msgs.adicionarErro("A coluna de valor da planilha informada possui valores inválidos.\n"
								+ "Certifique se esta planilha é realmente a planilha de price/reembolso e se "
								+ "as configurações de coluna do extrato estão corretas.");
						break;
					}
					comissao.setImportacaoExtratoComissao(extrato);
					comissao.setComissaoValida(excel.retornaValorCelula(linha, configComissao.getColunaComissaoValida()));

					listaItemExtratoComissao.add(comissao);

					linha++;

				} else {
					existeRegistro = false;
				}
			}

			// remove da lista os campos inválidos que no arquivo do extrato
			// tem como valor F na coluna comissão válida
			Collection<ItemExtratoComissao> itensInvalidos = new ArrayList<ItemExtratoComissao>();
			for (ItemExtratoComissao itemExtrato : listaItemExtratoComissao) {
				// The lower-cased comparison means only "F" or "f" removes an item. Any other flag
				// keeps it.
				if (NullUtil.stringNotNull(itemExtrato.getComissaoValida()).toLowerCase().equals("f")) {
					itensInvalidos.add(itemExtrato);
				}
			}

			listaItemExtratoComissao.removeAll(itensInvalidos);

			// Verifica se tem Plano do extrato que não está vinculado com o
			// Plano do sistema
			if (!NullUtil.isEmpty(mapaPlanosDoExtrato.values())) {

				// Unlinked plans are saved and reported, but the items are still returned. The
				// caller has to check msgs to know the import is incomplete.
				planoDoExtratoFacade.gravaColecaoPlanos(mapaPlanosDoExtrato.values());

				msgs.adicionarErro("Existem planos na coluna 'Plano' do extrato que não estão vinculados"
						+ " aos planos do sistema. Realize estes vínculos e tente novamente.");
			}

			// Verifica se tem Servico do extrato que não está vinculado com o
			// Plano ou Servico do sistema
			if (!NullUtil.isEmpty(mapaServicosDoExtrato.values())) {

				servicoDoExtratoFacade.gravaColecaoServicosExtrato(mapaServicosDoExtrato.values());

				msgs.adicionarErro("Existem serviços na coluna 'Plano' do extrato que não estão vinculados"
						+ " aos planos/serviços do sistema. Realize estes vínculos e tente novamente.");
			}

			if (operacaoNaoConfigurada != null) {
				msgs.adicionarErro("Existem tipos de operação no extrato que não estão vinculados às operações do sistema."
						+ "\nEx: " + operacaoNaoConfigurada + "\n"
						+ "Favor entrar em contato com o suporte da Exemplo Sistemas para que realizem estes vínculos.");
			}

		} finally {
			// The close always runs. An IOException from it is rethrown as ConfigurationException,
			// and that replaces any exception already propagating.
			try {
				excel.finalizaPlanilha();
			} catch (IOException e) {
				throw new ConfigurationException(e);
			}
		}

		// Set only after the finally block, so if an exception escapes, extrato gets no commission
		// list from this call.
		extrato.setColecaoItemComissao(listaItemExtratoComissao);
	}

	/**
	 * Unlike the commission path, a bad date only adds a message, and the row is kept without a
	 * date. A bad value or interest ends the reading. Any other exception goes to MessageService
	 * instead of propagating, and the rows read so far are still stored.
	 */
	private void preencheExtratoPrice(InputStream planilha, ImportacaoExtrato extrato,
			ExtratoPriceReembolso configPrice, ListaMensagens msgs) {

		List<ItemExtratoPrice> listaItemExtratoPrice = new ArrayList<ItemExtratoPrice>();

		try {

			excel.iniciaArquivoExcel(planilha);

			excel.selecionaPlanilha(1);
			boolean existeRegistro = true;
			int linha = configPrice.getLinhaInicio();
			while (existeRegistro) {

				if (!excel.retornaValorCelula(linha, configPrice.getColunaNTC().trim().toUpperCase()).equals("")) {

					ItemExtratoPrice price = new ItemExtratoPrice();
					
					try {
						Date dataAtivacaoPlanilha = excel.retornaValorCelulaData(linha, configPrice.getColunaData());
						price.setData(dataAtivacaoPlanilha);
					} catch (Exception e) {
						msgs.adicionarErro("A coluna de data de venda da planilha informada possui valores inválidos.\n"
								+ "Certifique se esta planilha é realmente a planilha de price/reembolso e se "
								+ "as configurações de coluna do extrato estão corretas.");
					}
					price.setCodMobile(excel.retornaValorCelula(linha, configPrice.getColunaCodMobile()));
					price.setNtc(formataNTC(excel.retornaValorCelula(linha, configPrice.getColunaNTC(), 1)));
					
					try {
						// Value and interest are parsed in one try block, so a bad interest cell
						// drops the row even when the value parsed.
						price.setValor(BigDecimal.valueOf(Double.parseDouble(excel.retornaValorCelula(linha,
								configPrice.getColunaValor()))));
						price.setJuros(BigDecimal.valueOf(Double.parseDouble(excel.retornaValorCelula(linha,
								configPrice.getColunaJuros()))));
					} catch (Exception e) {
						msgs.adicionarErro("A coluna de valor da planilha informada possui valores inválidos.\n"
								+ "Certifique se esta planilha é realmente a planilha de price/reembolso e se "
								+ "as configurações de coluna do extrato estão corretas.");
						break;
					}
					price.setPlano(excel.retornaValorCelula(linha, configPrice.getColunaPlano()));
					price.setTipoOperacao(excel.retornaValorCelula(linha, configPrice.getColunaTipoOperacao()));

					price.setImportacaoExtratoPrice(extrato);
					// Apostrophes are removed first, and then validaImei cuts at the first dot.
					// For example, "'123456789012345.0" becomes "123456789012345".
					price.setImei(validaImei(excel.retornaValorCelula(linha, configPrice.getColunaIMEI()).replaceAll(
							"'", "")));

					listaItemExtratoPrice.add(price);

					linha++;
				} else {
					existeRegistro = false;
				}
			}

		} catch (Exception e) {
			// The exception is handed to MessageService and not rethrown, so the partial list is
			// still stored below.
			getMessageService().exception(e);
		} finally {
			try {
				excel.finalizaPlanilha();
			} catch (IOException e) {
				getMessageService().exception(e);
			}
		}

		extrato.setColecaoItemPrice(listaItemExtratoPrice);
	}

	/**
	 * Keeps the characters before the first dot, which drops a decimal tail such as ".0". An input
	 * with no dot is returned whole, and an input starting with a dot gives "".
	 */
	private String validaImei(String imei) {

		String retorno = "";

		for (int i = 0; i < imei.length(); i++) {

			if (imei.charAt(i) != '.') {
				retorno += imei.charAt(i);
			} else {
				break;
			}
		}

		return retorno;
	}

	/**
	 * Example: Estorno with "25.5" gives -25.5, and Estorno with "-10" gives 0. Any other type
	 * with "-10" gives -10. A non-numeric value throws NumberFormatException from parseDouble.
	 */
	private double validaValor(String tipoOperacao, String valor) {

		double retorno = 0;

		// estorno positivo passa a ser negativo; estorno já negativo
		// fica zerado
		if (comparaValidaTexto.comparaValidaTextos(tipoOperacao, "Estorno")) {

			double valorPlanilha = Double.parseDouble(valor);

			if (valorPlanilha > 0) {
				retorno = -valorPlanilha;
			}

		} else {

			retorno = Double.parseDouble(valor);
		}

		return retorno;
	}

	/**
	 * Inputs of at most 10 characters get a dash before their last four, so "1187654321" becomes
	 * "118765-4321". Longer inputs keep only their first 11 characters, without dots, and the dash
	 * goes before the last four of those. Inputs shorter than 4 characters throw
	 * StringIndexOutOfBoundsException.
	 */
	private String formataNTC(String ntc) {

		String retorno = "";
		String aux = "";

		if (ntc.length() > 10) {
			// Only the first 11 characters are scanned, so dots inside them shorten the result.
			// Example: "11.987654321" keeps "11.98765432", which becomes "1198765432" and then
			// "119876-5432".
			for (int i = 0; i < 11; i++) {
				if (ntc.charAt(i) != '.') {
					aux += ntc.charAt(i);
				}
			}
		} else {
			aux = ntc;
		}

		StringBuilder string = new StringBuilder(aux);
		// The dash is inserted at length minus four, so it always precedes the last four
		// characters.
		retorno = string.insert(aux.length() - 4, "-").toString();

		return retorno;
	}

	/**
	 * This getter and the other checked getters below throw ConfigurationException when injection
	 * left their field null, rather than returning null.
	 */
	public ManipulaExcel getExcel() {
		if (excel == null) {
			throw new ConfigurationException("Serviço para manipular excel configurado incorretamente.");
		}
		return excel;
	}

	public void setExcel(ManipulaExcel excel) {
		this.excel = excel;
	}

	public ComparaValidaTexto getComparaValidaTexto() {
		if (comparaValidaTexto == null) {
			throw new ConfigurationException("Serviço de comparar e validar texto não configurado");
		}
		return comparaValidaTexto;
	}

	public void setComparaValidaTexto(ComparaValidaTexto comparaValidaTexto) {
		this.comparaValidaTexto = comparaValidaTexto;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Serviço de mensagem configurado incorretamente");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public PlanoExtratoOperadoraFacade<PlanoExtratoOperadora> getPlanoDoExtratoFacade() {
		if (planoDoExtratoFacade == null) {
			throw new ConfigurationException("PlanoExtratoOperadoraFacade não configurado.");
		}
		return planoDoExtratoFacade;
	}

	public void setPlanoDoExtratoFacade(PlanoExtratoOperadoraFacade<PlanoExtratoOperadora> planoDoExtratoFacade) {
		this.planoDoExtratoFacade = planoDoExtratoFacade;
	}

	public ServicoExtratoOperadoraFacade<ServicoExtratoOperadora> getServicoDoExtratoFacade() {
		if (servicoDoExtratoFacade == null) {
			throw new ConfigurationException("ServicoExtratoOperadoraFacade não configurado.");
		}
		return servicoDoExtratoFacade;
	}

	public void setServicoDoExtratoFacade(ServicoExtratoOperadoraFacade<ServicoExtratoOperadora> servicoDoExtratoFacade) {
		this.servicoDoExtratoFacade = servicoDoExtratoFacade;
	}

	public PlanoTelefoniaBO<PlanoTelefonia> getPlanoTelefoniaBO() {
		return planoTelefoniaBO;
	}

	public void setPlanoTelefoniaBO(PlanoTelefoniaBO<PlanoTelefonia> planoTelefoniaBO) {
		this.planoTelefoniaBO = planoTelefoniaBO;
	}

	public ExceptionTranslationService getExceptionTranslationService() {
		return exceptionTranslationService;
	}

	public void setExceptionTranslationService(ExceptionTranslationService exceptionTranslationService) {
		this.exceptionTranslationService = exceptionTranslationService;
	}

	public VinculoOperacaoExtratoFacade<VinculoOperacaoExtrato> getOperacoesDoExtratoFacade() {
		if(operacoesDoExtratoFacade == null){
			throw new ConfigurationException("A fachada de operações do extrato não foi configurada.");
		}
		return operacoesDoExtratoFacade;
	}

	public void setOperacoesDoExtratoFacade(VinculoOperacaoExtratoFacade<VinculoOperacaoExtrato> operacoesDoExtratoFacade) {
		this.operacoesDoExtratoFacade = operacoesDoExtratoFacade;
	}

	public PriceReembolsoService getPriceReembolsoService() {
		if(priceReembolsoService == null){
			throw new ConfigurationException("O serviço de price reembolso não foi configurado.");
		}
		return priceReembolsoService;
	}

	public void setPriceReembolsoService(PriceReembolsoService priceReembolsoService) {
		this.priceReembolsoService = priceReembolsoService;
	}
}
