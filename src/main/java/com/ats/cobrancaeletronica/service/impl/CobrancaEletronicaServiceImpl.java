/*
 * Produces bank slips (boletos) and remittance files for receivable documents through a remote web
 * service, then records the outcome locally. gerarBoletos and gerarRemessa both validate the
 * documents and reload the payment modality. They check through existeArquivoCobreBem that the
 * service has a configuration for it, then build the request from processaDadosBanco (bank-level
 * data, formatted by a per-bank field service) and processaDadosTitulo (one title per document).
 * After the service answers, the boleto path writes a CobrancaBancaria, a movement and the
 * returned nosso número for each document that had none. The remittance path advances the
 * per-modality nosso número sequence, writes remittance data and movements, and raises the
 * modality's remittance sequence. Collaborators are injected through setters, and each guarded
 * getter throws ConfigurationException when its dependency is missing.
 */
package com.ats.cobrancaeletronica.service.impl;

import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.cobrancaeletronica.facade.CobrancaBancariaFacade;
import com.ats.cobrancaeletronica.model.bo.ParametroCobrancaBO;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.service.CamposBoletoRemessaBancoService;
import com.ats.cobrancaeletronica.service.CobrancaEletronicaService;
import com.ats.cobrancaeletronica.service.DemonstrativoBoletoPlugin;
import com.ats.cobrancaeletronica.webservice.service.ICobrancaEletronicaWebService;
import com.ats.cobrancaeletronica.webservice.service.ICobrancaEletronicaWebServiceserviceLocator;
import com.ats.cobrancaeletronica.webservice.tipo.TDadosGeraisBoletoV2;
import com.ats.cobrancaeletronica.webservice.tipo.TRetornoBoleto;
import com.ats.cobrancaeletronica.webservice.tipo.TRetornoRemessa;
import com.ats.cobrancaeletronica.webservice.tipo.TTituloV2;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.facade.DocumentoReceberFacade;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.UnsupportedFunctionException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.ApplicationConfigService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.service.sequence.GeradorNumericoDinamico;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.BatchUpdateException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.xml.rpc.ServiceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CobrancaEletronicaServiceImpl implements CobrancaEletronicaService {

	private static final Logger logger = LoggerFactory.getLogger(CobrancaEletronicaServiceImpl.class);

	/**
	 * Source of the web service port; each public operation, and each call to
	 * existeArquivoCobreBem, asks it for the port again.
	 */
	private ICobrancaEletronicaWebServiceserviceLocator webServiceLocator;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private DocumentoReceberFacade<DocumentoReceber> documentoFacade;
	private AcessoService<Permissao> acessoService;
	private CobrancaBancariaFacade<CobrancaBancaria> cobrancaBancariaFacade;
	private ParametroCobrancaBO<ParametroCobranca> parametroCobrancaBO;
	private ClienteBO<Cliente> clienteBO;
	private CadastroFacade<MovimentoDocumento> movimentoDocumentoFacade;
	private ApplicationConfigService applicationConfigService;
	/**
	 * Holds one sequence per modality under the key "modalidade_" plus the modality id, e.g.
	 * "modalidade_7", and supplies the next nosso número.
	 */
	private GeradorNumericoDinamico geradorNumericoDinamico;
	/**
	 * Supplies the title control code for remittance documents whose stored cobrança has no
	 * codigoTitulo yet.
	 */
	private GeradorNumerico geradorCodigoTitulo;
	private ParametroContasReceber parametroContasReceber;
	/**
	 * Bank field formatters keyed by the names retornaNomeBanco returns, including "Default" for
	 * bank codes it does not list.
	 */
	private Map<String, CamposBoletoRemessaBancoService> servicosConfigCamposBancoService;

	/**
	 * Contributors to the demonstrative text; registerBean fills this list and montaDemonstrativo
	 * reads it in registration order.
	 */
	private List<DemonstrativoBoletoPlugin> plugins = new ArrayList<DemonstrativoBoletoPlugin>();
	private FilialBO<Filial> filialBO;

	public CobrancaEletronicaServiceImpl() {
	}

	/**
	 * Returns the HTML of all boletos concatenated, with one web service call per document. A
	 * document that already has a nosso número is a reprint: its modality comes from its stored
	 * CobrancaBancaria and nothing is persisted for it. Any other document uses the modality
	 * argument and is collected for atualizaDadosDocumentoEmissaoBoleto, which runs once after the
	 * loop. So if a later document fails, nothing is written for the earlier ones, though the
	 * nosso número sequence has already advanced for them.
	 */
	@Override
	public String gerarBoletos(List<DocumentoReceber> documentos, ParametroCobranca modalidade) {

		logger.debug("Entrando em gerarBoletos(" + documentos + ", " + modalidade + ")");

		if (NullUtil.isEmpty(documentos)) {
			throw new ValidationException("O documento é obrigatório.");
		}

		ListaMensagens msgs = new ListaMensagens();
		// Validation collects every problem across all documents first, so a single exception
		// reports them together.
		msgs = validaDadosBoleto(documentos, modalidade);

		if (msgs.contemMensagens()) {
			throw new ValidationException(msgs);
		}

		// Replaced by the stored entity returned by busca. A null modality is kept as is, because
		// a batch made only of reprints never reads it.
		if (modalidade != null) {
			modalidade = getParametroCobrancaBO().busca(modalidade);
		}

		// The logo belongs to the logged-in branch, not to the modality's branch that the loop
		// uses for the configuration check.
		PessoaDecorator dec = decora(getAcessoService().getFilial());
		TDadosGeraisBoletoV2 dadosBanco = new TDadosGeraisBoletoV2();

		String urlLogoEmpresa = "";
		// Only the digits of the CPF/CNPJ go into the file name, e.g. "11.222.333/0001-44" gives
		// logoEmpresa11222333000144.png. Without a logo the URL stays empty and the empty value is
		// still sent with every boleto.
		String nomeLogo = "logoEmpresa" + StringUtil.somenteDigitos(dec.getCpfCnpj()) + ".png";
		if (gravaLogomarcaEmDisco(nomeLogo)) {
			urlLogoEmpresa = "../img/boleto/" + nomeLogo;
		}

		String bol = "";

		try {
			ICobrancaEletronicaWebService webService = getWebServiceLocator().getICobrancaEletronicaWebServicePort();

			int i = 0;
			List<DocumentoBoletoGerado> documentosBoletosGerados = new ArrayList<DocumentoBoletoGerado>();
			DocumentoBoletoGerado docBoletoGerado = new DocumentoBoletoGerado();

			for (DocumentoReceber documento : documentos) {

				// Each document is reloaded, and from here on the reloaded copy is used rather
				// than the caller's instance.
				documento = getDocumentoFacade().busca(documento);
				ParametroCobranca modalidadeBoleto;

				// Reprint branch: a document with a nosso número must already have a registered
				// cobrança, and its modality overrides the argument.
				if (!NullUtil.isEmpty(documento.getNossoNumero())) {
					CobrancaBancaria cob = new CobrancaBancaria();
					cob = getCobrancaBancariaFacade().buscaCobrancaBancaria(documento);

					modalidadeBoleto = new ParametroCobranca();

					if (cob == null) {
						throw new ValidationException("O documento " + documento.getCodigoDocumento()
								+ " trata-se de reimpressão mas não existe cobrança registrada para o mesmo.");
					} else {
						modalidadeBoleto = cob.getModalidade();
					}

				} else {
					modalidadeBoleto = modalidade;
				}

				// Reached when a new document gets no modality argument, or when the stored
				// cobrança of a reprint carries none.
				if (modalidadeBoleto == null) {
					throw new ValidationException("A modalidade da cobrança bancária utilizada para nota fiscal não foi informado "
							+ "nos parâmetros da filial logada. Informe a modalidade nos parâmetros da filial, menu "
							+ "utilitários > configurações > parâmetro por filial.");
				}

				PessoaDecorator pesDec = decora(modalidadeBoleto.getFilial());

				// Checked per document against the CNPJ digits and id of that document's own
				// modality, since reprints in one batch may use different modalities.
				if (!existeArquivoCobreBem(StringUtil.somenteDigitos(pesDec.getCpfCnpj()), modalidadeBoleto.getId().toString())) {

					if (NullUtil.isEmpty(documento.getNossoNumero())) {
						throw new ValidationException("A modalidade selecionada não possui arquivo de configuração.");
					} else {
						throw new ValidationException("A modalidade do documento " + documento.getCodigoDocumento() + " do cliente "
								+ documento.getPessoa().getCodigo() + " - " + documento.getPessoa().getNome()
								+ " não possui arquivo de configuração.");
					}
				}

				boolean gerarProximoNossoNumero;

				// Only documents without a nosso número draw one from the sequence. Reprints send
				// an empty next number and carry their stored number in the title.
				if (NullUtil.isEmpty(documento.getNossoNumero())) {
					gerarProximoNossoNumero = true;
				} else {
					gerarProximoNossoNumero = false;
				}

				// Built again for every document because the modality and the need for a new
				// number can differ. The logo URL is set afterwards because processaDadosBanco
				// does not receive it.
				dadosBanco = processaDadosBanco(gerarProximoNossoNumero, modalidadeBoleto);
				dadosBanco.setLogoEmpresa(urlLogoEmpresa);

				TTituloV2 titulo = processaDadosTitulo(documento, modalidadeBoleto);

				TRetornoBoleto boleto = new TRetornoBoleto();
				boleto = webService.gerarBoletoV2(dadosBanco, titulo);

				bol += boleto.getBoleto();

				// Adds a page break after every boleto except the last: with three documents,
				// breaks follow indexes 0 and 1.
				if (documentos.size() - 1 != i) {
					bol += " <div style='page-break-before: always'></div>";
				}

				// Only documents that lacked a nosso número are queued for persistence, using the
				// id and nosso número from the service's reply.
				if (NullUtil.isEmpty(documento.getNossoNumero())) {
					docBoletoGerado = new DocumentoBoletoGerado();

					// idDocRec is parsed as a Long; a non-numeric value throws
					// NumberFormatException, which none of the catch blocks below handle.
					docBoletoGerado.setIdDocumento(Long.parseLong(boleto.getIdDocRec()));
					docBoletoGerado.setNossoNumero(boleto.getNossoNumero());
					docBoletoGerado.setModalidade(modalidade);

					documentosBoletosGerados.add(docBoletoGerado);
				}

				i++;
			}

			// Persists all queued documents only after every boleto in the batch has been
			// produced.
			atualizaDadosDocumentoEmissaoBoleto(documentosBoletosGerados);

		} catch (RemoteException e) {
			logger.error("Ocorreu um erro ao conectar ao WebService", e);
			e.printStackTrace();
			LogUtil.debugDumpXML(logger, "Erro ", e);
			Throwable e2 = e;
			while (e2 != null) {
				if (e2 instanceof BatchUpdateException) {
					SQLException sx = (SQLException) e2;
					while (sx.getNextException() != null) {
						logger.info("Exceção adicional", sx.getNextException());
						sx = sx.getNextException();
					}
				}
				e2 = e2.getCause();
			}
			throw new ValidationException("Não foi possível gerar o(s) boleto(s). Entre em contato com o suporte.");
		} catch (ServiceException e) {
			e.printStackTrace();
			logger.error("Ocorreu um erro ao conectar ao WebService", e);
			LogUtil.debugDumpXML(logger, "Erro ", e);
			Throwable e2 = e;
			while (e2 != null) {
				if (e2 instanceof BatchUpdateException) {
					SQLException sx = (SQLException) e2;
					while (sx.getNextException() != null) {
						logger.info("Exceção adicional", sx.getNextException());
						sx = sx.getNextException();
					}
				}
				e2 = e2.getCause();
			}
			throw new ValidationException("Não foi possível gerar o(s) boleto(s). Entre em contato com o suporte.");
		} catch (UnsupportedFunctionException e) {
			logger.error("Ocorreu um erro ao processar dados do boleto", e);
			throw new ValidationException(e.getMessage());
		}

		return bol;
	}

	/**
	 * Maps one document and its modality to the service's title. The field-service lookup here has
	 * no null check. Both callers run processaDadosBanco for the same modality first, and that
	 * method throws when the map lacks the bank. The document's Pessoa must be a Cliente for the
	 * cast to hold, and it is reloaded through ClienteBO so that the billing address can be read.
	 */
	protected TTituloV2 processaDadosTitulo(DocumentoReceber documento, ParametroCobranca modalidade) {

		CamposBoletoRemessaBancoService camposBoletoService = getServicosConfigCamposBancoService()
				.get(retornaNomeBanco(modalidade.getBanco().getCodigo()));

		TTituloV2 titulo = new TTituloV2();
		titulo.setNumeroDocumento(documento.getCodigoDocumento());
		titulo.setTipoDocumentoCobranca(camposBoletoService.getTipoDocumentoCobranca());
		titulo.setNomeSacado(documento.getPessoa().getNome().toUpperCase());

		PessoaDecorator cliDec = decora(documento.getPessoa());
		titulo.setCpfSacado(cliDec.getCpfCnpj());

		Cliente cliente = (Cliente) PersistentUtil.deproxy(documento.getPessoa(), Pessoa.class);
		cliente = getClienteBO().busca(cliente);

		// Joins the billing address in upper case, e.g. tipo "Rua", logradouro "das Flores" and
		// número "10" give "RUA DAS FLORES, 10".
		titulo.setEnderecoSacado(cliente.getEnderecoCobranca().getTipo().toUpperCase() + " "
				+ cliente.getEnderecoCobranca().getLogradouro().toUpperCase() + ", "
				+ cliente.getEnderecoCobranca().getNumero().toUpperCase());

		titulo.setBairroSacado(cliente.getEnderecoCobranca().getBairro().toUpperCase());
		titulo.setCidadeSacado(cliente.getEnderecoCobranca().getCidade().getNome().toUpperCase());
		titulo.setEstadoSacado(cliente.getEnderecoCobranca().getCidade().getEstado().getUf().toUpperCase());
		titulo.setCepSacado(cliente.getEnderecoCobranca().getCep().getNumero());

		// A new formatter is created on each call; both dates are sent as day/month/four-digit
		// year.
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");

		titulo.setDataDocumento(formato.format(documento.getDataEmissao()));
		titulo.setDataVencimento(formato.format(documento.getDataVencimento()));

		titulo.setValorDocumento(documento.getValorOriginal());
		titulo.setValorOutrosAcrescimos(documento.getValorAcrescimo());
		// The discount is sent as a percentage of the original value, with nulls counted as zero:
		// a discount of 10 on 200 gives 10 * 100 / 200 = 5.
		titulo.setPercentualDesconto(
				(NullUtil.doubleNotNull(documento.getValorDescontoDocto()) * 100) / NullUtil.doubleNotNull(documento.getValorOriginal()));
		titulo.setDiasProtesto(processaDiasProtesto(documento, modalidade));

		// The branch's interest rate is split over 30 days and rounded to 2 decimals: 3 gives 0.1
		// per day, and zero or null gives 0.
		Double taxaJuros = NullUtil.doubleNotNull(getParametroContasReceber().getTaxaJuros(documento.getFilial()));
		titulo.setPercentualJurosDiaAtraso(taxaJuros > 0 ? DoubleUtil.round(taxaJuros / 30, 2) : 0);

		titulo.setPercentualMultaAtraso(NullUtil.doubleNotNull(getParametroContasReceber().getTaxaMulta(documento.getFilial())));
		titulo.setDemonstrativo(montaDemonstrativo(documento));
		// New documents send an empty string here rather than null.
		titulo.setNossoNumero(NullUtil.stringNotNull(documento.getNossoNumero()));
		// The document id is sent as text; gerarBoletos parses idDocRec from the reply back into a
		// Long.
		titulo.setIdDocumentoReceber(documento.getId().toString());

		titulo.setIntrucao1(modalidade.getInstrucao1());
		titulo.setIntrucao2(modalidade.getInstrucao2());
		titulo.setIntrucao3(modalidade.getInstrucao3());

		return titulo;
	}

	/**
	 * The protest period is resolved by precedence. A client flagged naoProtestar gets 0.
	 * Otherwise a non-zero client value wins, e.g. 5. Otherwise the modality's prazoProtesto is
	 * used, with null treated as 0.
	 */
	protected int processaDiasProtesto(DocumentoReceber documento, ParametroCobranca modalidade) {

		Cliente cliente = (Cliente) PersistentUtil.deproxy(documento.getPessoa(), Pessoa.class);

		if (NullUtil.booleanNotNull(cliente.getNaoProtestar())) {
			return 0;
		}

		if (NullUtil.integerNotNull(cliente.getDiasProtesto()) != 0) {
			return cliente.getDiasProtesto();
		}

		return NullUtil.integerNotNull(modalidade.getPrazoProtesto());
	}

	/**
	 * Builds the bank-level block for one request. The nosso número range 1 to 99999 goes through
	 * the bank's formatters. The remittance sequence is sent as the stored value plus one, but
	 * only gerarRemessa persists that increment. When gerarProximoNossoNumero is true, each call
	 * consumes exactly one value from the modality's sequence.
	 */
	protected TDadosGeraisBoletoV2 processaDadosBanco(boolean gerarProximoNossoNumero, ParametroCobranca modalidade) {

		TDadosGeraisBoletoV2 dadosBanco = new TDadosGeraisBoletoV2();

		CamposBoletoRemessaBancoService camposBoletoService = getServicosConfigCamposBancoService()
				.get(retornaNomeBanco(modalidade.getBanco().getCodigo()));

		// retornaNomeBanco falls back to "Default", so this fails only when the map has no entry
		// for the resolved key.
		if (camposBoletoService == null) {
			throw new UnsupportedFunctionException("O sistema não possui implementação para " + modalidade.getBanco().getCodigo() + " - "
					+ modalidade.getBanco().getNome() + "." + " Favor entrar em contato com o suporte e solicitar esta implementação.");
		}

		dadosBanco.setInicioNossoNumero(camposBoletoService.getInicioNossoNumeroFormatado("1", modalidade));
		dadosBanco.setFimNossoNumero(camposBoletoService.getFimNossoNumeroFormatado("99999", modalidade));
		dadosBanco.setCodigoAgencia(camposBoletoService.getCodigoAgenciaFormatado(modalidade));
		dadosBanco.setNumeroContaCorrente(camposBoletoService.getNumeroContaCorrenteFormatado(modalidade));

		dadosBanco.setCodigoCedente(camposBoletoService.getCodigoCedenteFormatado(modalidade));
		dadosBanco.setOutroDadoConfiguracao1(camposBoletoService.getOutroDadoConfiguracao1Formatado(modalidade));
		dadosBanco.setOutroDadoConfiguracao2(camposBoletoService.getOutroDadoConfiguracao2Formatado(modalidade));

		PessoaDecorator pesDec = decora(modalidade.getFilial());

		dadosBanco.setIdModalidade(modalidade.getId().toString());
		dadosBanco.setCnpjFilial(StringUtil.somenteDigitos(pesDec.getCpfCnpj()));

		// A stored sequence of 41 is sent as 42; the stored value changes only through
		// atualizaSequencialRemessa.
		dadosBanco.setSequenciaRemessa(modalidade.getSequencialRemessa() + 1);

		// For modality 7 the generator key is "modalidade_7". The boleto path and the remittance
		// path share this key, so both draw from the same sequence.
		if (gerarProximoNossoNumero) {
			dadosBanco.setProximoNossoNumero(camposBoletoService
					.getProximoNossoNumeroFormatado(getGeradorNumericoDinamico().proximoValor("modalidade_" + modalidade.getId()).toString(),
							modalidade));
		} else {
			dadosBanco.setProximoNossoNumero("");
		}

		return dadosBanco;
	}

	/**
	 * Asks the service whether a configuration exists for the given CNPJ digits and modality id.
	 * Port or connection errors become a ValidationException that keeps the original cause.
	 */
	private boolean existeArquivoCobreBem(String cpfCnpj, String idModalidade) {
		Boolean existeArquivo = false;
		try {

			ICobrancaEletronicaWebService webService = getWebServiceLocator().getICobrancaEletronicaWebServicePort();
			existeArquivo = webService.existeArquivoCobreBem(cpfCnpj, idModalidade);

		} catch (ServiceException | RemoteException e) {
			logger.error("Ocorreu um erro ao conectar ao WebService", e);
			throw new ValidationException("Erro ao verificar a existência do arquivo de configuração. Entre em contato com o suporte.", e);
		}
		return existeArquivo;
	}

	/**
	 * Writes the logged-in branch's logo into the web application's /img/boleto folder,
	 * overwriting any file with the same name, and returns true. It returns false without touching
	 * the disk when there is no logo or it has no bytes. It needs an active Faces request, since
	 * the folder path comes from FacesContext.
	 */
	private boolean gravaLogomarcaEmDisco(String nomeLogo) {
		Imagem logomarca = getFilialBO().getLogomarca(getAcessoService().getFilial());

		if (logomarca == null || logomarca.getBytes() == null) {
			return false;
		}

		logger.info("A logomarca será salva em: " + FacesContext.getCurrentInstance().getExternalContext().getRealPath("/img/boleto") + "/"
				+ nomeLogo);

		File arquivo = new File(FacesContext.getCurrentInstance().getExternalContext().getRealPath("/img/boleto") + "/" + nomeLogo);

		// Every failure here, including a missing folder, becomes a ValidationException that
		// aborts the whole boleto batch.
		try (FileOutputStream fos = new FileOutputStream(arquivo)) {
			fos.write(logomarca.getBytes());
			fos.close();
			return true;
		} catch (FileNotFoundException e) {
			throw new ValidationException("Ocorreu um erro ao salvar a logo da empresa.", e);
		} catch (IOException e) {
			throw new ValidationException("Ocorreu um erro ao salvar a logo da empresa.", e);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.debugDumpXML(logger, "Erro ", e);
			throw new ValidationException("Falha ao processar a logomarca.", e);
		}
	}

	/**
	 * Checks each document's client as the caller passed it, before any reload: CPF/CNPJ, billing
	 * CEP and billing city must be present. Each failed check adds its own message, so a client
	 * missing both CEP and city yields two. The Pessoa must be a Cliente and must have a billing
	 * address for these reads to succeed.
	 */
	protected ListaMensagens validaDadosBoleto(List<DocumentoReceber> documentos, ParametroCobranca modalidade) {

		ListaMensagens msgs = new ListaMensagens();

		for (DocumentoReceber doc : documentos) {

			Cliente cliente = (Cliente) PersistentUtil.deproxy(doc.getPessoa(), Pessoa.class);

			PessoaDecorator cliDec = decora(doc.getPessoa());
			if (NullUtil.isEmpty(cliDec.getCpfCnpj())) {
				msgs.adicionarErro("O cliente " + doc.getPessoa().getCodigo() + " - " + doc.getPessoa().getNome() + " do documento "
						+ doc.getCodigoDocumento() + " está com o Cpf/Cnpj em branco.");
			}

			if (cliente.getEnderecoCobranca().getCep() == null) {
				msgs.adicionarErro(
						"O endereço de cobrança do cliente " + doc.getPessoa().getCodigo() + " - " + doc.getPessoa().getNome()
								+ " do documento " + doc.getCodigoDocumento() + " está com o CEP em branco.");
			}

			if (cliente.getEnderecoCobranca().getCidade() == null) {
				msgs.adicionarErro("O endereço de cobrança do cliente " + doc.getPessoa().getCodigo() + " - " + doc.getPessoa().getNome()
						+ " do documento " + doc.getCodigoDocumento() + " está com a cidade em branco.");
			}
		}

		return msgs;
	}

	/**
	 * Persists the result of newly numbered boletos. Each document is reloaded by id, given a
	 * CobrancaBancaria stamped with the boleto date and user, and given a
	 * TRANSFERENCIA_EMISSAO_BOLETO movement and the returned nosso número, bank and carteira.
	 */
	protected void atualizaDadosDocumentoEmissaoBoleto(List<DocumentoBoletoGerado> docsBoletoGerado) {
		logger.debug("Entrando em atualizaDadosDocumento(" + docsBoletoGerado + ")");

		DocumentoReceber doc = new DocumentoReceber();
		for (DocumentoBoletoGerado docBoletoGerado : docsBoletoGerado) {

			doc = getDocumentoFacade().buscaPeloID(docBoletoGerado.getIdDocumento());

			// A document that already has a nosso número when reloaded is skipped without any
			// write.
			if (doc != null && NullUtil.stringNotNull(doc.getNossoNumero()).equals("")) {
				// A document without a nosso número must not already have a cobrança; finding one
				// stops the whole update with an integrity error.
				if (getCobrancaBancariaFacade().existeCobrancaDocumento(doc)) {
					throw new ValidationException("O documento " + doc.getCodigoDocumento()
							+ " não possui nosso número e possui movimentação de cobrança. Falha na integridade dos dados.");
				}

				CobrancaBancaria documentoCobranca = new CobrancaBancaria();
				documentoCobranca.setDocumento(doc);
				documentoCobranca.setModalidade(docBoletoGerado.getModalidade());
				documentoCobranca.setDataBoleto(new Date());
				documentoCobranca.setUsuarioBoleto(getAcessoService().getUsuario());

				getCobrancaBancariaFacade().inclui(documentoCobranca);

				MovimentoDocumento mov = new MovimentoDocumento();
				mov.setDocumento(doc);
				mov.setTipoMovimento(TipoMovimento.TRANSFERENCIA_EMISSAO_BOLETO);
				mov.setDataMovimentacao(new Date());
				mov.setDataSistema(getAcessoService().getDataAcesso());
				mov.setUsuario(getAcessoService().getUsuario());
				mov.setValorMovimento(doc.getValorOriginal());
				mov.setValorDesconto(doc.getValorDescontoDocto());

				// Interest and penalty are stored as zero for this movement, while discount and
				// other additions copy the document's values.
				mov.setValorJuros(0.0);
				mov.setValorMulta(0.0);
				mov.setValorOutrosAcrescimos(doc.getValorAcrescimo());

				// The movimentoDocumento property is initialized before the new movement is
				// appended to it.
				getDocumentoFacade().inicializaPropriedade(doc, "movimentoDocumento");

				// Only the boleto path stores the nosso número on the document; the remittance
				// path leaves it unchanged.
				doc.setNossoNumero(docBoletoGerado.getNossoNumero());
				doc.setBanco(docBoletoGerado.getModalidade().getBanco());
				doc.setCarteira(docBoletoGerado.getModalidade().getCarteiraInterna());

				doc.getMovimentoDocumento().add(mov);

				getDocumentoFacade().altera(doc);
			}
		}
	}

	/**
	 * Builds one remittance file for all documents with a single modality and returns its text.
	 * Every document's title is prepared first, and local state is written only after the service
	 * reports success. On failure the service's own error message is shown when present, otherwise
	 * a generic one.
	 */
	@Override
	public String gerarRemessa(List<DocumentoReceber> documentos, ParametroCobranca modalidade, String layoutRemessa) {

		logger.debug("Entrando em gerarRemessa(" + documentos + ", " + modalidade + ")");

		if (NullUtil.isEmpty(documentos)) {
			throw new ValidationException("O documento é obrigatório.");
		}

		ListaMensagens msgs = new ListaMensagens();
		msgs = validaDadosBoleto(documentos, modalidade);

		if (msgs.contemMensagens()) {
			throw new ValidationException(msgs);
		}

		if (modalidade != null) {
			modalidade = getParametroCobrancaBO().busca(modalidade);
		}

		try {

			ICobrancaEletronicaWebService webService = getWebServiceLocator().getICobrancaEletronicaWebServicePort();
			TDadosGeraisBoletoV2 dadosBanco = new TDadosGeraisBoletoV2();

			// From here modalidade is dereferenced, so it must be non-null, and every document
			// uses this one modality.
			PessoaDecorator pesDec = decora(modalidade.getFilial());

			if (!existeArquivoCobreBem(StringUtil.somenteDigitos(pesDec.getCpfCnpj()), modalidade.getId().toString())) {
				throw new ValidationException("A modalidade selecionada não possui arquivo de configuração.");
			}

			// Always requests a next nosso número, so one sequence value is consumed even when
			// every document already has a number.
			dadosBanco = processaDadosBanco(true, modalidade);

			// A null or empty layout is sent as an empty string.
			if (!NullUtil.isEmpty(layoutRemessa)) {
				dadosBanco.setLayoutArqRemessa(layoutRemessa);
			} else {
				dadosBanco.setLayoutArqRemessa("");
			}

			TTituloV2[] titulos = new TTituloV2[documentos.size()];

			int i = 0;
			int qtdeDocSemNossoNumero = 0;

			List<DocumentoRemessaGerada> documentosRemessaGerada = new ArrayList<DocumentoRemessaGerada>();

			DocumentoRemessaGerada documentoRemessaGerada = new DocumentoRemessaGerada();
			for (DocumentoReceber documento : documentos) {

				documento = getDocumentoFacade().busca(documento);

				TTituloV2 titulo = new TTituloV2();
				titulo = processaDadosTitulo(documento, modalidade);

				CobrancaBancaria cob = getCobrancaBancariaFacade().buscaCobrancaBancaria(documento);

				String codigoTitulo;

				// A control code stored in an earlier cobrança is reused; otherwise a new one is
				// drawn from the generator and formatted with width 10.
				if (cob != null && !NullUtil.isEmpty(cob.getCodigoTitulo())) {
					codigoTitulo = cob.getCodigoTitulo();
				} else {
					codigoTitulo = (NumberUtil.strZero(getGeradorCodigoTitulo().proximo(), 10));
				}

				// Counts documents without a nosso número; after success the sequence advances
				// once for each of them.
				if (NullUtil.isEmpty(documento.getNossoNumero())) {
					qtdeDocSemNossoNumero++;
				}

				titulo.setNumeroControle(codigoTitulo);

				documentoRemessaGerada = new DocumentoRemessaGerada();
				documentoRemessaGerada.setDocumento(documento);
				documentoRemessaGerada.setModalidade(modalidade);
				documentoRemessaGerada.setCodigoTitulo(codigoTitulo);

				documentosRemessaGerada.add(documentoRemessaGerada);

				titulos[i] = titulo;
				i++;
			}

			// A single call carries all titles, in the same order as the input documents.
			TRetornoRemessa retornoRemessa = webService.gerarRemessaV3(dadosBanco, titulos);

			if (retornoRemessa.isGerouRemessa()) {

				// Runs only after success, in this order: advance the sequence, write cobranças
				// and movements, then raise the remittance sequence. With 3 documents, 2 of them
				// without a number, the sequence gives 1 value in processaDadosBanco and 2 more
				// here.
				reprocessarNossoNumero(modalidade, qtdeDocSemNossoNumero);
				atualizaMovimentacaoDocumentoRemessa(documentosRemessaGerada);
				atualizaSequencialRemessa(modalidade);

				// Turns each line feed into carriage return plus line feed, e.g. "A\nB" becomes
				// "A\r\nB".
				return retornoRemessa.getArqRemessa().replaceAll("\n", "\r\n");

			} else if (!NullUtil.isEmpty(retornoRemessa.getErro())) {
				throw new ValidationException(retornoRemessa.getErro());
			} else {
				throw new ValidationException("Não foi possível gerar o arquivo de remessa. Entre em contato com o suporte.");
			}

		} catch (RemoteException e) {
			logger.error("Ocorreu um erro ao conectar ao WebService", e);
			e.printStackTrace();
			LogUtil.debugDumpXML(logger, "Erro ", e);
			Throwable e2 = e;
			while (e2 != null) {
				if (e2 instanceof BatchUpdateException) {
					SQLException sx = (SQLException) e2;
					while (sx.getNextException() != null) {
						logger.info("Exceção adicional", sx.getNextException());
						sx = sx.getNextException();
					}
				}
				e2 = e2.getCause();
			}
			throw new ValidationException("Não foi possível gerar o arquivo de remessa. Entre em contato com o suporte.");
		} catch (ServiceException e) {
			e.printStackTrace();
			logger.error("Ocorreu um erro ao conectar ao WebService", e);
			throw new ValidationException("Não foi possível gerar o arquivo de remessa. Entre em contato com o suporte.");
		}
	}

	/**
	 * Stores the sequence plus one, matching the value processaDadosBanco sent: 41 becomes 42.
	 */
	private void atualizaSequencialRemessa(ParametroCobranca modalidade) {
		Integer sequencialRemessaAtualizado = modalidade.getSequencialRemessa() + 1;
		modalidade.setSequencialRemessa(sequencialRemessaAtualizado);
		getParametroCobrancaBO().altera(modalidade);
	}

	/**
	 * The generator values themselves are discarded; only the advance matters.
	 */
	private void reprocessarNossoNumero(ParametroCobranca modalidade, int qtdeDocSemNossoNumero) {
		// Avança o gerador do nosso número da modalidade uma vez para cada documento sem nosso número.
		for (int i = 0; i < qtdeDocSemNossoNumero; i++) {
			getGeradorNumericoDinamico().proximoValor("modalidade_" + modalidade.getId());
		}
	}

	/**
	 * Records the remittance for each document. A document without a nosso número must have no
	 * cobrança and gets a new one. A document with a number must already have a cobrança, which is
	 * updated with the remittance date, user and control code. Either way a
	 * TRANSFERENCIA_ARQUIVO_REMESSA movement is added, along with bank and carteira.
	 */
	protected void atualizaMovimentacaoDocumentoRemessa(List<DocumentoRemessaGerada> docsRemessaGerada) {
		logger.debug("Entrando em atualizaMovimentacaoDocumentoRemessa(" + docsRemessaGerada + ")");

		for (DocumentoRemessaGerada docRemessaGerada : docsRemessaGerada) {

			docRemessaGerada.setDocumento(getDocumentoFacade().busca(docRemessaGerada.getDocumento()));

			if (docRemessaGerada.getDocumento() != null) {
				// An empty or null nosso número both count as missing here.
				if (NullUtil.stringNotNull(docRemessaGerada.getDocumento().getNossoNumero()).equals("")) {
					if (getCobrancaBancariaFacade().existeCobrancaDocumento(docRemessaGerada.getDocumento())) {
						throw new ValidationException("O documento " + docRemessaGerada.getDocumento().getCodigoDocumento()
								+ " não possui nosso número e possui movimentação de cobrança. Falha na integridade dos dados.");
					}

					CobrancaBancaria documentoCobranca = new CobrancaBancaria();
					documentoCobranca.setDocumento(docRemessaGerada.getDocumento());
					documentoCobranca.setModalidade(docRemessaGerada.getModalidade());
					documentoCobranca.setDataRemessa(new Date());
					documentoCobranca.setUsuarioRemessa(getAcessoService().getUsuario());

					documentoCobranca.setCodigoTitulo(docRemessaGerada.getCodigoTitulo());

					getCobrancaBancariaFacade().inclui(documentoCobranca);
				} else {
					// The new instance is replaced straight away by the stored cobrança; null
					// means the data is inconsistent and the update stops.
					CobrancaBancaria documentoCobranca = new CobrancaBancaria();
					documentoCobranca = getCobrancaBancariaFacade().buscaCobrancaBancaria(docRemessaGerada.getDocumento());

					if (documentoCobranca == null) {
						throw new ValidationException("O documento " + docRemessaGerada.getDocumento().getCodigoDocumento()
								+ " possui nosso número e não possui movimentação de cobrança. Falha na integridade dos dados.");
					}

					documentoCobranca.setDataRemessa(new Date());
					documentoCobranca.setUsuarioRemessa(getAcessoService().getUsuario());
					documentoCobranca.setCodigoTitulo(docRemessaGerada.getCodigoTitulo());

					getCobrancaBancariaFacade().altera(documentoCobranca);
				}

				MovimentoDocumento mov = new MovimentoDocumento();
				mov.setDocumento(docRemessaGerada.getDocumento());
				mov.setTipoMovimento(TipoMovimento.TRANSFERENCIA_ARQUIVO_REMESSA);
				mov.setDataMovimentacao(new Date());
				mov.setDataSistema(getAcessoService().getDataAcesso());
				mov.setUsuario(getAcessoService().getUsuario());
				mov.setValorMovimento(docRemessaGerada.getDocumento().getValorOriginal());
				mov.setValorDesconto(docRemessaGerada.getDocumento().getValorDescontoDocto());

				mov.setValorJuros(0.0);
				mov.setValorMulta(0.0);
				mov.setValorOutrosAcrescimos(docRemessaGerada.getDocumento().getValorAcrescimo());

				// The document is read once more after the cobrança write, and that fresh copy
				// receives the movement, the bank and the carteira.
				docRemessaGerada.setDocumento(getDocumentoFacade().busca(docRemessaGerada.getDocumento()));
				getDocumentoFacade().inicializaPropriedade(docRemessaGerada.getDocumento(), "movimentoDocumento");

				docRemessaGerada.getDocumento().setBanco(docRemessaGerada.getModalidade().getBanco());
				docRemessaGerada.getDocumento().setCarteira(docRemessaGerada.getModalidade().getCarteiraInterna());

				docRemessaGerada.getDocumento().getMovimentoDocumento().add(mov);

				getDocumentoFacade().altera(docRemessaGerada.getDocumento());
			}
		}
	}

	/**
	 * Maps the codes 001, 341, 237, 033 and 756 to their keys in servicosConfigCamposBancoService;
	 * any other code, e.g. "104", gives "Default". A null code throws NullPointerException.
	 */
	private String retornaNomeBanco(String codigoBanco) {
		if (codigoBanco.equals("001")) {
			return "Brasil";
		} else if (codigoBanco.equals("341")) {
			return "Itau";
		} else if (codigoBanco.equals("237")) {
			return "Bradesco";
		} else if (codigoBanco.equals("033")) {
			return "Santander";
		} else if (codigoBanco.equals("756")) {
			return "Sicoob";
		}
		return "Default";
	}

	/**
	 * Appends without removing duplicates, so a bean registered twice adds its text twice.
	 */
	@Override
	public void registerBean(DemonstrativoBoletoPlugin bean) {
		this.plugins.add(bean);
	}

	/**
	 * Starts from the document reference and appends each plugin's non-empty text, trimmed and
	 * preceded by a space: document 123 with a plugin returning " NF 55 " gives "Ref. a doc. num.
	 * 123. NF 55".
	 */
	private String montaDemonstrativo(DocumentoReceber documento) {
		StringBuilder sb = new StringBuilder().append("Ref. a doc. num. ").append(documento.getCodigoDocumento()).append(".");

		for (DemonstrativoBoletoPlugin plugin : this.plugins) {
			String s = plugin.demonstrativoBoleto(documento);

			if (!NullUtil.isEmpty(s)) {
				sb.append(' ').append(s.trim());
			}
		}
		return sb.toString().trim();
	}

	/**
	 * Carries the reloaded document, the modality and the control code sent for it from
	 * gerarRemessa to atualizaMovimentacaoDocumentoRemessa.
	 */
	public static class DocumentoRemessaGerada {
		private DocumentoReceber documento;
		private ParametroCobranca modalidade;
		private String codigoTitulo;

		public DocumentoReceber getDocumento() {
			return documento;
		}

		public void setDocumento(DocumentoReceber documento) {
			this.documento = documento;
		}

		public ParametroCobranca getModalidade() {
			return modalidade;
		}

		public void setModalidade(ParametroCobranca modalidade) {
			this.modalidade = modalidade;
		}

		public String getCodigoTitulo() {
			return codigoTitulo;
		}

		public void setCodigoTitulo(String codigoTitulo) {
			this.codigoTitulo = codigoTitulo;
		}
	}

	/**
	 * Carries the id and nosso número returned by the service for a newly numbered boleto, with a
	 * modality, to atualizaDadosDocumentoEmissaoBoleto.
	 */
	public static class DocumentoBoletoGerado {
		private Long idDocumento;
		private String nossoNumero;
		private ParametroCobranca modalidade;

		public Long getIdDocumento() {
			return idDocumento;
		}

		public void setIdDocumento(Long idDocumento) {
			this.idDocumento = idDocumento;
		}

		public String getNossoNumero() {
			return nossoNumero;
		}

		public void setNossoNumero(String nossoNumero) {
			this.nossoNumero = nossoNumero;
		}

		public ParametroCobranca getModalidade() {
			return modalidade;
		}

		public void setModalidade(ParametroCobranca modalidade) {
			this.modalidade = modalidade;
		}
	}

	/**
	 * The caller's target type decides W; the cast is unchecked, so a mismatch shows up as a
	 * ClassCastException where the result is assigned.
	 */
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W) getDecoratorFactory().decora(t);
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	/**
	 * Like the other guarded getters, this fails fast with ConfigurationException when the
	 * dependency was never injected, instead of returning null.
	 */
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public void setParametroCobrancaBO(ParametroCobrancaBO<ParametroCobranca> parametroCobrancaBO) {
		this.parametroCobrancaBO = parametroCobrancaBO;
	}

	public ParametroCobrancaBO<ParametroCobranca> getParametroCobrancaBO() {
		if (parametroCobrancaBO == null) {
			throw new ConfigurationException("BO de parâmetro de cobrança não informado.");
		}
		return parametroCobrancaBO;
	}

	public void setClienteBO(ClienteBO<Cliente> clienteBO) {
		this.clienteBO = clienteBO;
	}

	public ClienteBO<Cliente> getClienteBO() {
		if (clienteBO == null) {
			throw new ConfigurationException("BO de cliente não informado.");
		}
		return clienteBO;
	}

	public void setCobrancaBancariaFacade(CobrancaBancariaFacade<CobrancaBancaria> cobrancaBancariaFacade) {
		this.cobrancaBancariaFacade = cobrancaBancariaFacade;
	}

	public CobrancaBancariaFacade<CobrancaBancaria> getCobrancaBancariaFacade() {
		if (cobrancaBancariaFacade == null) {
			throw new ConfigurationException("Facade de cobrança bancária não informada.");
		}
		return cobrancaBancariaFacade;
	}

	public void setDocumentoFacade(DocumentoReceberFacade<DocumentoReceber> documentoFacade) {
		this.documentoFacade = documentoFacade;
	}

	public DocumentoReceberFacade<DocumentoReceber> getDocumentoFacade() {
		if (documentoFacade == null) {
			throw new ConfigurationException("Facade de documento não informada.");
		}
		return documentoFacade;
	}

	public void setMovimentoDocumentoFacade(CadastroFacade<MovimentoDocumento> movimentoDocumentoFacade) {
		this.movimentoDocumentoFacade = movimentoDocumentoFacade;
	}

	public CadastroFacade<MovimentoDocumento> getMovimentoDocumentoFacade() {
		if (movimentoDocumentoFacade == null) {
			throw new ConfigurationException("Facade de movimento de documento não informada.");
		}
		return movimentoDocumentoFacade;
	}

	public void setApplicationConfigService(ApplicationConfigService applicationConfigService) {
		this.applicationConfigService = applicationConfigService;
	}

	public ApplicationConfigService getApplicationConfigService() {
		if (applicationConfigService == null) {
			throw new ConfigurationException("Serviço de configuração de aplicação não informado.");
		}
		return applicationConfigService;
	}

	public void setGeradorNumericoDinamico(GeradorNumericoDinamico geradorNumericoDinamico) {
		this.geradorNumericoDinamico = geradorNumericoDinamico;
	}

	public GeradorNumericoDinamico getGeradorNumericoDinamico() {
		if (geradorNumericoDinamico == null) {
			throw new ConfigurationException("Serviço de gerador do nosso número por modalidade não informado.");
		}
		return geradorNumericoDinamico;
	}

	public ParametroContasReceber getParametroContasReceber() {
		if (parametroContasReceber == null) {
			throw new ConfigurationException("O parâmetro de contas a receber não foi configurado corretamente");
		}
		return parametroContasReceber;
	}

	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}

	public ICobrancaEletronicaWebServiceserviceLocator getWebServiceLocator() {
		if (webServiceLocator == null) {
			throw new ConfigurationException("Serviço de acesso ao WebService não informado.");
		}
		return webServiceLocator;
	}

	public void setWebServiceLocator(ICobrancaEletronicaWebServiceserviceLocator webServiceLocator) {
		this.webServiceLocator = webServiceLocator;
	}

	public void setGeradorCodigoTitulo(GeradorNumerico geradorCodigoTitulo) {
		this.geradorCodigoTitulo = geradorCodigoTitulo;
	}

	public GeradorNumerico getGeradorCodigoTitulo() {
		if (geradorCodigoTitulo == null) {
			throw new ConfigurationException("Serviço de gerador código do título não informado.");
		}
		return geradorCodigoTitulo;
	}

	public void setServicosConfigCamposBancoService(Map<String, CamposBoletoRemessaBancoService> servicosConfigCamposBancoService) {
		this.servicosConfigCamposBancoService = servicosConfigCamposBancoService;
	}

	public Map<String, CamposBoletoRemessaBancoService> getServicosConfigCamposBancoService() {
		if (servicosConfigCamposBancoService == null) {
			throw new ConfigurationException("Serviços de configuração dos campos dos bancos não informado.");
		}
		return servicosConfigCamposBancoService;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não informado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

}
