/*
 * Reads a bank return file in the CNAB240 or CNAB400 layout, turns each title record into a
 * DadosRetorno, and applies each one to receivable documents according to its occurrence type.
 * processarArquivo drives the flow. buscaTitulos picks a parser by layout, and the parser asks the
 * RetornoBancoService chosen by bank code to pull each field from a line.
 * gerarMovimentacoesTitulos then sends each title to entry confirmation, liquidation, protest or
 * rejection handling. Every handler, found or not, records a TituloProcessado in one list of the
 * shared titulosProcessados report. Collaborators are injected through setters, and their getters
 * throw ConfigurationException when one was not set.
 */
package com.ats.cobrancaeletronica.service.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.cobrancaeletronica.facade.CobrancaBancariaFacade;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.DadosRetorno;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.RelatorioTitulosProcessadosFilter;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.TituloProcessado;
import com.ats.cobrancaeletronica.model.pojo.enumeration.ModeloArquivoRetorno;
import com.ats.cobrancaeletronica.model.pojo.enumeration.SituacaoTituloProcessado;
import com.ats.cobrancaeletronica.model.pojo.enumeration.TipoOcorrenciaRetorno;
import com.ats.cobrancaeletronica.model.pojo.filtro.ArquivoRetornoFilter;
import com.ats.cobrancaeletronica.service.ProcessamentoRetornoService;
import com.ats.cobrancaeletronica.service.RetornoBancoService;
import com.ats.financeiro.config.ParametroContas;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.facade.DocumentoFacade;
import com.ats.financeiro.facade.ProtestoDocumentoFacade;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.LiquidacaoDocumentoSimples;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.service.LiquidacaoDocumentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Filtro carries the layout, the bank and the raw file bytes. The same filter goes on to
 * liquidation and protest, so their nosso número lookups are scoped to that bank.
 */
public class ProcessamentoRetornoServiceImpl<Filtro extends ArquivoRetornoFilter> implements ProcessamentoRetornoService<Filtro> {

	private static final Logger logger = Logger.getLogger(ProcessamentoRetornoServiceImpl.class);

	private MessageService msgService;
	/**
	 * Keyed by the names returned by retornaNomeBanco, so a bank code only works if both that
	 * mapping and an entry in this map exist.
	 */
	private Map<String, RetornoBancoService> servicosRetornoBanco;
	private CobrancaBancariaFacade<CobrancaBancaria> cobrancaBancariaFacade;
	private DocumentoFacade<Documento> documentoCadastroFacade;
	private ProtestoDocumentoFacade<Documento> protestoDocumentoFacade;
	private LiquidacaoDocumentoService liquidacaoDocumentoService;
	private AcessoService<Permissao> acessoService;
	private ParametroContas parametroContas;
	private ParametroContasReceber parametroContasReceber;

	/**
	 * Accumulates the outcome of every processed title across calls on this instance; it is
	 * cleared only by replacing it through setTitulosProcessados.
	 */
	private RelatorioTitulosProcessadosFilter titulosProcessados;

	/**
	 * Returns false without touching any document when parsing yields no titles. That also covers
	 * a layout other than CNAB240 or CNAB400, because buscaTitulos then returns an empty list.
	 * Otherwise it returns the result of gerarMovimentacoesTitulos.
	 */
	@Override
	public boolean processarArquivo(Filtro filtro) {
		Collection<DadosRetorno> titulos = buscaTitulos(filtro);
		if (!titulos.isEmpty()) {
			return gerarMovimentacoesTitulos(titulos, filtro);
		}
		return false;
	}

	/**
	 * Starts from an empty list so that an unrecognised layout returns empty instead of null; the
	 * caller relies on this when it calls isEmpty.
	 */
	private Collection<DadosRetorno> buscaTitulos(Filtro filtro) {
		Collection<DadosRetorno> titulos = new ArrayList<DadosRetorno>();
		if (filtro.getModeloArquivo() == ModeloArquivoRetorno.CNAB240) {
			titulos = processaArquivoCnab240(filtro);

		} else if (filtro.getModeloArquivo() == ModeloArquivoRetorno.CNAB400) {
			titulos = processaArquivoCnab400(filtro);
		}

		return titulos;
	}

	/**
	 * Parses a CNAB400 file where each record is one line. An unknown bank code fails before any
	 * reading takes place.
	 */
	private Collection<DadosRetorno> processaArquivoCnab400(Filtro filtro) {
		String nomeBanco = retornaNomeBanco(filtro.getBanco().getCodigo());

		if (nomeBanco != null) {
			ModeloArquivoRetorno modelo = ModeloArquivoRetorno.CNAB400;
			RetornoBancoService retornoBanco = getServicosRetornoBanco().get(nomeBanco);

			Collection<DadosRetorno> titulos = new ArrayList<DadosRetorno>();
			DadosRetorno titulo;

			// InputStreamReader is built without a charset, so the bytes are decoded with the
			// platform default encoding.
			BufferedReader bufferReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(filtro.getArquivoRetorno())));
			try {
				String linha = bufferReader.readLine();
				// Only the first line is checked for length 400; later lines are not. An empty
				// file gives a null first line, and the error message then reports a size of 0.
				if (linha != null && linha.length() == 400) {
					while (linha != null) {

						// Only lines whose first character is 1 or 7 become titles; every other
						// line is skipped without any check.
						if (linha.substring(0, 1).equals("1") || linha.substring(0, 1).equals("7")) {
							titulo = new DadosRetorno();
							// Every field of the title is extracted by the bank-specific service
							// from this same single line, with the CNAB400 model telling it which
							// layout to apply.
							titulo.setTipoOcorrencia(retornoBanco.buscaCodigoOcorrencia(modelo, linha));
							titulo.setCodigoTitulo(retornoBanco.buscaCodigoTitulo(modelo, linha));
							titulo.setDataOcorrencia(retornoBanco.buscaDataOcorrencia(modelo, linha));
							titulo.setDataVencimento(retornoBanco.buscaDataVencimento(modelo, linha));
							titulo.setNossoNumero(retornoBanco.buscaNossoNumero(modelo, linha));
							titulo.setValorPago(retornoBanco.buscaValorPago(modelo, linha));
							titulo.setValorTitulo(retornoBanco.buscaValorTitulo(modelo, linha));
							titulo.setMotivoRejeicao(retornoBanco.buscaMensagemMotivoRejeicao(modelo, linha));
							titulos.add(titulo);
						}
						linha = bufferReader.readLine();
					}

					bufferReader.close();

					return titulos;
				} else {
					// Because this is thrown inside the try, it is caught by the
					// ValidationException handler below, logged, and rethrown with the same
					// messages.
					throw new ValidationException("Verifique o arquivo indicado: erro no tamanho do registro encontrado - " + (linha == null ? 0 : linha.length()));
				}

			} catch (IOException e) {
				logger.error(e);
				throw new ValidationException("Erro ao ler arquivo de retorno.");
			} catch (ValidationException e) {
				logger.error(e);
				throw new ValidationException(e.getMensagens());
			} catch (Exception e) {
				logger.error(e);
				throw new ValidationException(e.getMessage());
			}
		} else {
			throw new ValidationException("Não existe implementação para o banco informado.");
		}
	}

	/**
	 * Parses a CNAB240 file, where one title spans two consecutive lines. The T line provides
	 * occurrence, rejection reason, nosso número, title code and due date; the following line
	 * provides occurrence date and amounts.
	 */
	private Collection<DadosRetorno> processaArquivoCnab240(Filtro filtro) {
		String nomeBanco = retornaNomeBanco(filtro.getBanco().getCodigo());
		if (nomeBanco != null) {

			ModeloArquivoRetorno modelo = ModeloArquivoRetorno.CNAB240;
			RetornoBancoService retornoBanco = getServicosRetornoBanco().get(nomeBanco);

			Collection<DadosRetorno> titulos = new ArrayList<DadosRetorno>();
			DadosRetorno titulo;

			BufferedReader bufferReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(filtro.getArquivoRetorno())));

			try {

				String linha = bufferReader.readLine();
				// As in the CNAB400 parser, only the first line's length is validated, here
				// against 240.
				if (linha != null && linha.length() == 240) {
					while (linha != null) {

						// Segmento T; o segmento U vem na linha seguinte
						if (linha.substring(13, 14).equals("T")) {
							titulo = new DadosRetorno();
							titulo.setTipoOcorrencia(retornoBanco.buscaCodigoOcorrencia(modelo, linha));
							titulo.setMotivoRejeicao(retornoBanco.buscaMensagemMotivoRejeicao(modelo, linha));

							// nosso numero
							titulo.setNossoNumero(retornoBanco.buscaNossoNumero(modelo, linha));

							// Numero do documento ou nosso numero
							titulo.setCodigoTitulo(retornoBanco.buscaCodigoTitulo(modelo, linha));

							titulo.setDataVencimento(retornoBanco.buscaDataVencimento(modelo, linha));
							// Advances to the U segment, so the occurrence date and both values
							// are read from the line right after its T line. The code needs U to
							// follow T with nothing in between.
							linha = bufferReader.readLine();
							titulo.setDataOcorrencia(retornoBanco.buscaDataOcorrencia(modelo, linha));
							titulo.setValorPago(retornoBanco.buscaValorPago(modelo, linha));
							titulo.setValorTitulo(retornoBanco.buscaValorTitulo(modelo, linha));

							titulos.add(titulo);

							// Steps past the U line so the loop resumes on the next record. Lines
							// without T at position 13, including any U line not right after a T
							// line, go to the else branch and are skipped.
							linha = bufferReader.readLine();
						} else {
							linha = bufferReader.readLine();
						}
					}

					bufferReader.close();

					return titulos;
				} else {
					throw new ValidationException("Verifique o arquivo indicado: erro no tamanho do registro encontrado - " + (linha == null ? 0 : linha.length()));
				}

			} catch (IOException e) {
				logger.error(e);
				throw new ValidationException("Erro ao ler arquivo de retorno.");
			} catch (ValidationException e) {
				throw new ValidationException(e.getMensagens());
			}
		} else {
			throw new ValidationException("Não existe implementação para o banco informado.");
		}
	}

	/**
	 * Handles titles in file order. A ValidationException from any handler stops the loop; its
	 * messages go to the message service and false is returned. Titles handled before the failure
	 * keep their database changes and their report entries. Exceptions of other types are not
	 * caught here.
	 */
	@Override
	public boolean gerarMovimentacoesTitulos(Collection<DadosRetorno> titulos, Filtro filtro) {
		try {
			for (DadosRetorno dadosRetorno : titulos) {

				if (dadosRetorno.getTipoOcorrencia() == TipoOcorrenciaRetorno.CONFIRMACAO_ENTRADA) {
					geraConfirmacaoEntrada(dadosRetorno);

				} else if (dadosRetorno.getTipoOcorrencia() == TipoOcorrenciaRetorno.LIQUIDACAO) {
					liquidaDocumento(dadosRetorno, filtro);

				} else if (dadosRetorno.getTipoOcorrencia() == TipoOcorrenciaRetorno.PROTESTO) {
					geraProtesto(dadosRetorno, filtro);

				} else if (dadosRetorno.getTipoOcorrencia() == TipoOcorrenciaRetorno.REJEICAO) {
					processaRejeicao(dadosRetorno);

				} else {
					// An occurrence type without a handler changes no document; it is only
					// reported as not processed because its return code is not implemented.
					TituloProcessado titulo = new TituloProcessado();
					titulo.setNossoNumero(dadosRetorno.getNossoNumero().trim());
					titulo.setDataOcorrencia(dadosRetorno.getDataOcorrencia());
					titulo.setDataVencimento(dadosRetorno.getDataVencimento());
					titulo.setValorPago(dadosRetorno.getValorPago());
					titulo.setValorLiquidado(dadosRetorno.getValorTitulo());
					titulo.setDocumento(dadosRetorno.getCodigoTitulo().trim());
					titulo.setSituacaoTitulo(SituacaoTituloProcessado.NAO_PROCESSADO_CODIGO_RETORNO_NAO_IMPLEMENTADO);

					this.getTitulosProcessados().getNaoProcessadosRetornoNaoImplementado().add(titulo);
				}
			}
			return true;
		} catch (ValidationException e) {
			getMsgService().lista(e.getMensagens());
			return false;
		}
	}

	/**
	 * Liquidates the receivable behind a returned title, found by trimmed nosso número within the
	 * filter's bank. Each of the four outcomes adds one report entry: liquidated, wrong value,
	 * already liquidated, or not found.
	 */
	private void liquidaDocumento(DadosRetorno dadosRetorno, Filtro filtro) {
		DocumentoReceber documento;

		CobrancaBancaria cobranca = new CobrancaBancaria();
		cobranca = getCobrancaBancariaFacade().buscaPeloNossoNumeroBanco(dadosRetorno.getNossoNumero().trim(), filtro.getBanco());

		if (cobranca != null) {
			// The stored document is reloaded and deproxied to DocumentoReceber so its situation,
			// person and filial can be read as a concrete receivable.
			cobranca.setDocumento(PersistentUtil.deproxy(getDocumentoCadastroFacade().busca(cobranca.getDocumento()), DocumentoReceber.class));

			// Documents already fully or partially liquidated are not touched again. This keeps a
			// repeated return file from liquidating the same title twice.
			if (cobranca.getDocumento().getSituacaoDocumento() != TipoSituacaoDocumento.LIQUIDADO
					&& cobranca.getDocumento().getSituacaoDocumento() != TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO) {

				// Underpayment is refused. For example, with paid 95.00 and title 100.00 the
				// document goes to the wrong-value list. Paid 100.00 or 105.00 goes on to
				// liquidation.
				if (dadosRetorno.getValorPago() >= dadosRetorno.getValorTitulo()) {

					cobranca.setModalidade(PersistentUtil.deproxy(cobranca.getModalidade(), ParametroCobranca.class));

					FormaPagamento formaPagamento;
					// The carteira's somarRegistro flag selects which configured payment form to
					// use, looked up for the current filial from the access service.
					if (cobranca.getModalidade().getCarteiraInterna().getSomarRegistro()) {
						formaPagamento = getParametroContasReceber().getLiqCobComIntegBanc(getAcessoService().getFilial());
					} else {
						formaPagamento = getParametroContasReceber().getLiqCobSemIntegBanc(getAcessoService().getFilial());
					}
					// Throws ValidationException when the form is missing or breaks the
					// integration rules. That exception ends the whole batch in
					// gerarMovimentacoesTitulos.
					validaFormaPagamento(cobranca.getModalidade().getCarteiraInterna().getSomarRegistro(), formaPagamento);

					// Liquidação de documento
					documento = cobranca.getDocumento();

					FormaLiquidacao formaLiquidacao = new FormaLiquidacao();
					formaLiquidacao.setFormaPagamento(formaPagamento);
					// Only a form that integrates with the bank gets the modality's bank account
					// and the document code as bank document.
					if (NullUtil.booleanNotNull(formaPagamento.getIntegraBanco())) {
						formaLiquidacao.setContaBancaria(cobranca.getModalidade().getContaMovBanc());
						formaLiquidacao.setDocumentoBancario(documento.getCodigoDocumento());
					}
					// The payment form receives the full amount paid, and the document receives
					// the title value plus the difference as other additions.
					formaLiquidacao.setValor(dadosRetorno.getValorPago());

					LiquidacaoDocumentoSimples liquidacao = new LiquidacaoDocumentoSimples();
					liquidacao.setDocumento(documento);
					liquidacao.setDataPagamento(dadosRetorno.getDataOcorrencia());
					// Worked case: paid 105.00 on a 100.00 title gives valorPagamento 100.00 and
					// outrosAcrescimos 5.00, while formaLiquidacao carries 105.00. Equal amounts
					// give 0.0 additions. The else branch is reached only when the values are
					// equal, because underpayment was already excluded.
					liquidacao.setValorPagamento(dadosRetorno.getValorTitulo());
					if (dadosRetorno.getValorTitulo() < dadosRetorno.getValorPago()) {
						liquidacao.setOutrosAcrescimos(dadosRetorno.getValorPago() - dadosRetorno.getValorTitulo());
					} else {
						liquidacao.setOutrosAcrescimos(0.0);
					}

					liquidacao.setValorDesconto(0.0);
					liquidacao.setValorJuros(0.0);
					liquidacao.setValorMulta(0.0);
					liquidacao.setFormaLiquidacao(formaLiquidacao);

					// The liquidation movement must be generated and saved before the financial
					// entry below. That entry reads numeroLiquidacao from
					// formaLiquidacao.getLiquidacaoDocumento(), which this class never sets
					// itself.
					documento = (DocumentoReceber) getLiquidacaoDocumentoService().geraMovimentoDocumentoLiquidacaoSimples(liquidacao);
					getDocumentoCadastroFacade().altera(documento);

					formaLiquidacao = getLiquidacaoDocumentoService().geraFinanceiroLiquidacao(formaLiquidacao, dadosRetorno.getDataOcorrencia(), false,
							formaLiquidacao.getLiquidacaoDocumento().getNumeroLiquidacao(), liquidacao.getDocumento().getPessoa());

					TituloProcessado titulo = new TituloProcessado();
					titulo.setNossoNumero(dadosRetorno.getNossoNumero().trim());
					titulo.setDataOcorrencia(dadosRetorno.getDataOcorrencia());
					titulo.setDataVencimento(dadosRetorno.getDataVencimento());
					titulo.setValorPago(dadosRetorno.getValorPago());
					titulo.setValorLiquidado(dadosRetorno.getValorTitulo());
					titulo.setDocumento(dadosRetorno.getCodigoTitulo());
					titulo.setCliente(PersistentUtil.deproxy(cobranca.getDocumento().getPessoa(), Cliente.class));
					titulo.setFilial(cobranca.getDocumento().getFilial());
					titulo.setSituacaoTitulo(SituacaoTituloProcessado.LIQUIDACAO);

					this.getTitulosProcessados().getLiquidacoes().add(titulo);
				} else {
					TituloProcessado titulo = new TituloProcessado();
					titulo.setNossoNumero(dadosRetorno.getNossoNumero().trim());
					titulo.setDataOcorrencia(dadosRetorno.getDataOcorrencia());
					titulo.setDataVencimento(dadosRetorno.getDataVencimento());
					titulo.setValorPago(dadosRetorno.getValorPago());
					titulo.setValorLiquidado(dadosRetorno.getValorTitulo());
					titulo.setDocumento(dadosRetorno.getCodigoTitulo());
					titulo.setCliente(PersistentUtil.deproxy(cobranca.getDocumento().getPessoa(), Cliente.class));
					titulo.setFilial(cobranca.getDocumento().getFilial());
					titulo.setSituacaoTitulo(SituacaoTituloProcessado.NAO_PROCESSADO_VALOR_INCORRETO);

					this.getTitulosProcessados().getNaoProcessadosValorIncorreto().add(titulo);
				}
			} else {
				TituloProcessado titulo = new TituloProcessado();
				titulo.setNossoNumero(dadosRetorno.getNossoNumero().trim());
				titulo.setDataOcorrencia(dadosRetorno.getDataOcorrencia());
				titulo.setDataVencimento(dadosRetorno.getDataVencimento());
				titulo.setValorPago(dadosRetorno.getValorPago());
				titulo.setValorLiquidado(dadosRetorno.getValorTitulo());
				titulo.setDocumento(dadosRetorno.getCodigoTitulo());
				titulo.setCliente(PersistentUtil.deproxy(cobranca.getDocumento().getPessoa(), Cliente.class));
				titulo.setFilial(cobranca.getDocumento().getFilial());
				titulo.setSituacaoTitulo(SituacaoTituloProcessado.NAO_PROCESSADO_JA_LIQUIDADO);

				this.getTitulosProcessados().getNaoProcessadosJaLiquidados().add(titulo);
			}
		} else {
			TituloProcessado titulo = new TituloProcessado();
			titulo.setNossoNumero(dadosRetorno.getNossoNumero().trim());
			titulo.setDataOcorrencia(dadosRetorno.getDataOcorrencia());
			titulo.setDataVencimento(dadosRetorno.getDataVencimento());
			titulo.setValorPago(dadosRetorno.getValorPago());
			titulo.setValorLiquidado(dadosRetorno.getValorTitulo());
			titulo.setDocumento(dadosRetorno.getCodigoTitulo().trim());
			titulo.setSituacaoTitulo(SituacaoTituloProcessado.NAO_PROCESSADO_NAO_ENCONTRADO);

			this.getTitulosProcessados().getNaoProcessadosNaoEncontrados().add(titulo);
		}
	}

	/**
	 * Checks the payment form picked for liquidation and throws ValidationException at the first
	 * broken rule. The first check stops with the "not informed" message when formaPagamento is
	 * null. The second check compares the form's flags with the carteira's somarRegistro setting.
	 */
	private void validaFormaPagamento(Boolean somarRegistro, FormaPagamento formaPagamento) {
		new ValidationDSL().falso(new StringBuilder("Não foi informada a forma de pagamento ").append(somarRegistro ? "com integração bancária" : "sem integração bancária")
				.append(" nos parâmetros de documento a receber. Obs.: Acesse a ").append("\"Configuração de documentos a receber/pagar\", aba \"Documento a receber\", e informe ")
				.append("o campo \"Liquidação de cobrança ").append(somarRegistro ? "com integração bancária" : "sem integração bancária\".").toString(),
				formaPagamento == null).valida();

		// Verifica se a forma de pagamento obedece as regras de integração com banco.
		boolean formaPagamentoValida = false;
		// With bank integration, the form must be active, integrate with the bank, and have none
		// of the other seven flags: caixa, card, post-dated cheque, convênio, credit, document
		// grouping or return liquidation. For example, an active form with both integraBanco and
		// integraCaixa set fails.
		if (somarRegistro
				&& NullUtil.booleanNotNull(formaPagamento.getAtivo())
				&& (NullUtil.booleanNotNull(formaPagamento.getIntegraBanco())
						&& !(NullUtil.booleanNotNull(formaPagamento.getIntegraCaixa())
								|| NullUtil.booleanNotNull(formaPagamento.getIntegraCartaoFinanceira())
								|| NullUtil.booleanNotNull(formaPagamento.getIntegraChPreDatado())
								|| NullUtil.booleanNotNull(formaPagamento.getIntegraConvenio())
								|| NullUtil.booleanNotNull(formaPagamento.getIntegraCredito())
								|| NullUtil.booleanNotNull(formaPagamento.getIntegraAgrupamentoDocto()) || NullUtil
									.booleanNotNull(formaPagamento.getIsLiquidacaoDevolucao())))) {
			formaPagamentoValida = true;
		}
		// Without bank integration, the form must be active and have none of the eight flags,
		// integraBanco included.
		if (!somarRegistro
				&& NullUtil.booleanNotNull(formaPagamento.getAtivo())
				&& !(NullUtil.booleanNotNull(formaPagamento.getIntegraBanco())
						|| NullUtil.booleanNotNull(formaPagamento.getIntegraCaixa())
						|| NullUtil.booleanNotNull(formaPagamento.getIntegraCartaoFinanceira())
						|| NullUtil.booleanNotNull(formaPagamento.getIntegraChPreDatado())
						|| NullUtil.booleanNotNull(formaPagamento.getIntegraConvenio())
						|| NullUtil.booleanNotNull(formaPagamento.getIntegraCredito())
						|| NullUtil.booleanNotNull(formaPagamento.getIntegraAgrupamentoDocto()) || NullUtil
							.booleanNotNull(formaPagamento.getIsLiquidacaoDevolucao()))) {
			formaPagamentoValida = true;
		}
		// If neither rule matched, formaPagamentoValida stays false and this check throws the
		// message naming the misconfigured parameter.
		new ValidationDSL().verdadeiro(new StringBuilder("O campo \"Liquidação de cobrança ").append(somarRegistro ? "com integração bancária\"" : "sem integração bancária\"")
				.append(" não foi definido corretamente na \"Configuração de ").append("documentos a receber/pagar\",  aba \"Documento a receber\". ")
				.append(somarRegistro ? "Para o campo \"Liquidação de cobrança com integração bancária\" deve ser informada uma forma de pagamento que integre apenas com banco."
						: "Para o campo \"Liquidação de cobrança sem integração bancária\" deve ser informada uma forma de pagamento que não possua nenhum tipo de integração.").toString(),
				formaPagamentoValida).valida();
	}

	/**
	 * Undoes the remittance of a rejected title, which is looked up by trimmed title code rather
	 * than by nosso número. The document gets a transfer movement and the default bank and
	 * carteira. An unknown code is only reported as not found.
	 */
	private void processaRejeicao(DadosRetorno dadosRetorno) {
		CobrancaBancaria cobranca = new CobrancaBancaria();
		cobranca = getCobrancaBancariaFacade().buscaPeloCodigoTitulo(dadosRetorno.getCodigoTitulo().trim());

		if (cobranca != null) {
			cobranca.setDocumento(PersistentUtil.deproxy(getDocumentoCadastroFacade().busca(cobranca.getDocumento()), DocumentoReceber.class));
			DocumentoReceber doc = cobranca.getDocumento();

			// If no user is recorded on the boleto, the charge is dropped entirely. The document's
			// nosso número is blanked and saved first, and then the charge is fetched again and
			// deleted. Otherwise the charge is kept, and only its remittance user and date are
			// cleared so it can be sent again.
			if (cobranca.getUsuarioBoleto() == null) {
				doc.setNossoNumero("");
				getDocumentoCadastroFacade().altera(doc);
				cobranca = getCobrancaBancariaFacade().buscaPeloCodigoTitulo(dadosRetorno.getCodigoTitulo().trim());

				// After the reload, doc points to the document attached to the reloaded charge, so
				// the movement below is added to that instance.
				doc = cobranca.getDocumento();

				getCobrancaBancariaFacade().exclui(cobranca);
			} else {
				cobranca.setUsuarioRemessa(null);
				cobranca.setDataRemessa(null);

				getCobrancaBancariaFacade().altera(cobranca);
			}

			// Cria movimento de documento
			MovimentoDocumento mov = new MovimentoDocumento();
			// The movement copies the document's original value, discount and additions, sets
			// interest and fine to zero, and is dated on the occurrence date, with system date and
			// user taken from the access service.
			mov.setDocumento(doc);
			mov.setTipoMovimento(TipoMovimento.TRANSFERENCIA);
			mov.setDataMovimentacao(dadosRetorno.getDataOcorrencia());
			mov.setDataSistema(getAcessoService().getDataAcesso());
			mov.setUsuario(getAcessoService().getUsuario());
			mov.setValorMovimento(doc.getValorOriginal());
			mov.setValorDesconto(doc.getValorDescontoDocto());
			mov.setValorJuros(0.0);
			mov.setValorMulta(0.0);
			mov.setValorOutrosAcrescimos(doc.getValorAcrescimo());

			// The movement collection is initialised through the facade before add, so the new
			// movement is appended to the loaded collection.
			getDocumentoCadastroFacade().inicializaPropriedade(doc, "movimentoDocumento");
			doc.setBanco(getParametroContas().getBancoDefault());
			doc.setCarteira(getParametroContas().getCarteiraDefault());
			doc.getMovimentoDocumento().add(mov);

			getDocumentoCadastroFacade().altera(doc);

			TituloProcessado titulo = new TituloProcessado();
			titulo.setNossoNumero(dadosRetorno.getNossoNumero().trim());
			titulo.setDataOcorrencia(dadosRetorno.getDataOcorrencia());
			titulo.setDataVencimento(dadosRetorno.getDataVencimento());
			titulo.setValorPago(dadosRetorno.getValorPago());
			titulo.setValorLiquidado(dadosRetorno.getValorTitulo());
			titulo.setDocumento(dadosRetorno.getCodigoTitulo());
			// Reads from the charge's document in memory, which still works in the branch where
			// the charge was just deleted.
			titulo.setCliente(PersistentUtil.deproxy(cobranca.getDocumento().getPessoa(), Cliente.class));
			titulo.setFilial(cobranca.getDocumento().getFilial());
			titulo.setSituacaoTitulo(SituacaoTituloProcessado.REJEICAO);

			this.getTitulosProcessados().getRejeicoes().add(titulo);
		} else {
			TituloProcessado titulo = new TituloProcessado();
			titulo.setNossoNumero(dadosRetorno.getNossoNumero().trim());
			titulo.setDataOcorrencia(dadosRetorno.getDataOcorrencia());
			titulo.setDataVencimento(dadosRetorno.getDataVencimento());
			titulo.setValorPago(dadosRetorno.getValorPago());
			titulo.setValorLiquidado(dadosRetorno.getValorTitulo());
			titulo.setDocumento(dadosRetorno.getCodigoTitulo().trim());
			titulo.setSituacaoTitulo(SituacaoTituloProcessado.NAO_PROCESSADO_NAO_ENCONTRADO);

			this.getTitulosProcessados().getNaoProcessadosNaoEncontrados().add(titulo);
		}
	}

	/**
	 * Protests the document behind a returned title, found by trimmed nosso número within the
	 * filter's bank. A title that cannot be found is only reported.
	 */
	private void geraProtesto(DadosRetorno dadosRetorno, Filtro filtro) {
		CobrancaBancaria cobranca = new CobrancaBancaria();
		cobranca = getCobrancaBancariaFacade().buscaPeloNossoNumeroBanco(dadosRetorno.getNossoNumero().trim(), filtro.getBanco());

		if (cobranca != null) {
			cobranca.setDocumento(PersistentUtil.deproxy(getDocumentoCadastroFacade().busca(cobranca.getDocumento()), DocumentoReceber.class));

			DocumentoReceber documento = cobranca.getDocumento();

			// The protest lookup passes the trimmed nosso número.
			getProtestoDocumentoFacade().protesta(documento);

			TituloProcessado titulo = new TituloProcessado();
			titulo.setNossoNumero(dadosRetorno.getNossoNumero().trim());
			titulo.setDataOcorrencia(dadosRetorno.getDataOcorrencia());
			titulo.setDataVencimento(dadosRetorno.getDataVencimento());
			titulo.setValorPago(dadosRetorno.getValorPago());
			titulo.setValorLiquidado(dadosRetorno.getValorTitulo());
			titulo.setDocumento(dadosRetorno.getCodigoTitulo());
			titulo.setCliente(PersistentUtil.deproxy(cobranca.getDocumento().getPessoa(), Cliente.class));
			titulo.setFilial(cobranca.getDocumento().getFilial());
			titulo.setSituacaoTitulo(SituacaoTituloProcessado.PROTESTO);

			this.getTitulosProcessados().getProtesto().add(titulo);
		} else {
			TituloProcessado titulo = new TituloProcessado();
			titulo.setNossoNumero(dadosRetorno.getNossoNumero().trim());
			titulo.setDataOcorrencia(dadosRetorno.getDataOcorrencia());
			titulo.setDataVencimento(dadosRetorno.getDataVencimento());
			titulo.setValorPago(dadosRetorno.getValorPago());
			titulo.setValorLiquidado(dadosRetorno.getValorTitulo());
			titulo.setDocumento(dadosRetorno.getCodigoTitulo());
			titulo.setSituacaoTitulo(SituacaoTituloProcessado.NAO_PROCESSADO_NAO_ENCONTRADO);

			this.getTitulosProcessados().getNaoProcessadosNaoEncontrados().add(titulo);
		}
	}

	/**
	 * Confirms that the bank registered a title, found by trimmed title code, and copies the nosso
	 * número the bank assigned onto the document.
	 */
	private void geraConfirmacaoEntrada(DadosRetorno dadosRetorno) {
		CobrancaBancaria cobranca = new CobrancaBancaria();
		cobranca = getCobrancaBancariaFacade().buscaPeloCodigoTitulo(dadosRetorno.getCodigoTitulo().trim());
		if (cobranca != null) {
			cobranca.setDocumento(PersistentUtil.deproxy(getDocumentoCadastroFacade().busca(cobranca.getDocumento()), DocumentoReceber.class));
			Documento documento = cobranca.getDocumento();

			// The document is written only when the returned nosso número is not empty after
			// trimming; otherwise the stored value is kept. Either way the title is reported as
			// confirmed.
			if (!NullUtil.isEmpty(dadosRetorno.getNossoNumero().trim())) {
				documento.setNossoNumero(dadosRetorno.getNossoNumero().trim());
				getDocumentoCadastroFacade().altera(documento);
			}

			TituloProcessado titulo = new TituloProcessado();
			titulo.setNossoNumero(dadosRetorno.getNossoNumero().trim());
			titulo.setDataOcorrencia(dadosRetorno.getDataOcorrencia());
			titulo.setDataVencimento(dadosRetorno.getDataVencimento());
			titulo.setValorPago(dadosRetorno.getValorPago());
			titulo.setValorLiquidado(dadosRetorno.getValorTitulo());
			titulo.setDocumento(dadosRetorno.getCodigoTitulo());
			titulo.setCliente(PersistentUtil.deproxy(cobranca.getDocumento().getPessoa(), Cliente.class));
			titulo.setFilial(cobranca.getDocumento().getFilial());
			titulo.setSituacaoTitulo(SituacaoTituloProcessado.CONFIRMACAO_ENTRADA);

			this.getTitulosProcessados().getConfirmacoesEntrada().add(titulo);
		} else {
			TituloProcessado titulo = new TituloProcessado();
			titulo.setNossoNumero(dadosRetorno.getNossoNumero().trim());
			titulo.setDataOcorrencia(dadosRetorno.getDataOcorrencia());
			titulo.setDataVencimento(dadosRetorno.getDataVencimento());
			titulo.setValorPago(dadosRetorno.getValorPago());
			titulo.setValorLiquidado(dadosRetorno.getValorTitulo());
			titulo.setDocumento(dadosRetorno.getCodigoTitulo());
			titulo.setSituacaoTitulo(SituacaoTituloProcessado.NAO_PROCESSADO_NAO_ENCONTRADO);

			this.getTitulosProcessados().getNaoProcessadosNaoEncontrados().add(titulo);
		}
	}

	/**
	 * Turns a three-digit bank code into the key of servicosRetornoBanco. For example, "341" gives
	 * "Itau". Any other code, null included, returns null, and the parsers then reject the file
	 * because no implementation exists for that bank.
	 */
	private String retornaNomeBanco(String codigoBanco) {
		if (StringUtil.igual(codigoBanco, "001")) {
			return "Brasil";
		} else if (StringUtil.igual(codigoBanco, "341")) {
			return "Itau";

		} else if (StringUtil.igual(codigoBanco, "237")) {
			return "Bradesco";
		} else if (StringUtil.igual(codigoBanco, "756")) {
			return "Sicoob";
		}

		return null;
	}

	@Override
	public void setTitulosProcessados(RelatorioTitulosProcessadosFilter titulosProcessados) {
		this.titulosProcessados = titulosProcessados;
	}

	@Override
	public RelatorioTitulosProcessadosFilter getTitulosProcessados() {
		if (this.titulosProcessados == null) {
			this.titulosProcessados = new RelatorioTitulosProcessadosFilter();
		}

		if (this.titulosProcessados.getConfirmacoesEntrada() == null) {
			this.titulosProcessados.setConfirmacoesEntrada(new ArrayList<TituloProcessado>());
		}

		if (this.titulosProcessados.getRejeicoes() == null) {
			this.titulosProcessados.setRejeicoes(new ArrayList<TituloProcessado>());
		}

		if (this.titulosProcessados.getLiquidacoes() == null) {
			this.titulosProcessados.setLiquidacoes(new ArrayList<TituloProcessado>());
		}

		if (this.titulosProcessados.getProtesto() == null) {
			this.titulosProcessados.setProtesto(new ArrayList<TituloProcessado>());
		}

		if (this.titulosProcessados.getNaoProcessadosJaLiquidados() == null) {
			this.titulosProcessados.setNaoProcessadosJaLiquidados(new ArrayList<TituloProcessado>());
		}

		if (this.titulosProcessados.getNaoProcessadosNaoEncontrados() == null) {
			this.titulosProcessados.setNaoProcessadosNaoEncontrados(new ArrayList<TituloProcessado>());
		}

		if (this.titulosProcessados.getNaoProcessadosValorIncorreto() == null) {
			this.titulosProcessados.setNaoProcessadosValorIncorreto(new ArrayList<TituloProcessado>());
		}

		if (this.titulosProcessados.getNaoProcessadosRetornoNaoImplementado() == null) {
			this.titulosProcessados.setNaoProcessadosRetornoNaoImplementado(new ArrayList<TituloProcessado>());
		}

		return titulosProcessados;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

	/**
	 * Like the other dependency getters below, this fails fast with ConfigurationException when
	 * injection did not happen, instead of returning null.
	 */
	public MessageService getMsgService() {
		if (this.msgService == null) {
			throw new ConfigurationException("Serviço de Mensagem não informado.");
		}
		return msgService;
	}

	public void setServicosRetornoBanco(Map<String, RetornoBancoService> servicosRetornoBanco) {
		this.servicosRetornoBanco = servicosRetornoBanco;
	}

	public Map<String, RetornoBancoService> getServicosRetornoBanco() {
		if (this.servicosRetornoBanco == null) {
			throw new ConfigurationException("Serviço de Retorno não informado.");
		}
		return servicosRetornoBanco;
	}

	public void setCobrancaBancariaFacade(CobrancaBancariaFacade<CobrancaBancaria> cobrancaBancariaFacade) {
		this.cobrancaBancariaFacade = cobrancaBancariaFacade;
	}

	public CobrancaBancariaFacade<CobrancaBancaria> getCobrancaBancariaFacade() {
		if (this.cobrancaBancariaFacade == null) {
			throw new ConfigurationException("Fachada de Cobrança Bancária não informada.");
		}

		return cobrancaBancariaFacade;
	}

	public DocumentoFacade<Documento> getDocumentoCadastroFacade() {
		if (documentoCadastroFacade == null) {
			throw new ConfigurationException("Fachada de documento não informada.");
		}
		return documentoCadastroFacade;
	}

	public void setDocumentoCadastroFacade(DocumentoFacade<Documento> documentoCadastroFacade) {
		this.documentoCadastroFacade = documentoCadastroFacade;
	}

	public ProtestoDocumentoFacade<Documento> getProtestoDocumentoFacade() {
		if (protestoDocumentoFacade == null) {
			throw new ConfigurationException("Fachada de Protesto de Documento não informado.");
		}
		return protestoDocumentoFacade;
	}

	public void setProtestoDocumentoFacade(ProtestoDocumentoFacade<Documento> protestoDocumentoFacade) {
		this.protestoDocumentoFacade = protestoDocumentoFacade;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de Acesso não informado.");
		}
		return acessoService;
	}

	public void setParametroContas(ParametroContas parametroContas) {
		this.parametroContas = parametroContas;
	}

	public ParametroContas getParametroContas() {
		if (this.parametroContas == null) {
			throw new ConfigurationException("Serviço de Parâmetros de Contas não informado.");
		}
		return parametroContas;
	}

	public ParametroContasReceber getParametroContasReceber() {
		if (parametroContasReceber == null) {
			throw new ConfigurationException("Serviço de Parâmetros de Contas a Receber não informado.");
		}
		return parametroContasReceber;
	}

	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}

	public LiquidacaoDocumentoService getLiquidacaoDocumentoService() {
		if (liquidacaoDocumentoService == null) {
			throw new ConfigurationException("Serviço de Liquidação de Documento não informado.");
		}
		return liquidacaoDocumentoService;
	}

	public void setLiquidacaoDocumentoService(LiquidacaoDocumentoService liquidacaoDocumentoService) {
		this.liquidacaoDocumentoService = liquidacaoDocumentoService;
	}

}
