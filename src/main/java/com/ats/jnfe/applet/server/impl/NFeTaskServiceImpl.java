package com.ats.jnfe.applet.server.impl;

import br.com.jnfe.base.NFe;
import br.com.jnfe.base.ProcEmi;
import br.com.jnfe.base.TpAmb;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.bo.RetornoNeoGridBO;
import com.ats.documentofiscal.model.pojo.CartaCorrecao;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.RelacaoNumeroInutilizado;
import com.ats.documentofiscal.model.pojo.RetornoNeoGrid;
import com.ats.documentofiscal.model.pojo.enumeration.MecanismoIntegracaoNotaEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlCCeAssinada;
import com.ats.documentofiscal.model.pojo.xml.XmlEnvManifesto;
import com.ats.documentofiscal.model.pojo.xml.XmlManifesto;
import com.ats.documentofiscal.model.pojo.xml.XmlNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlRetEnvManifesto;
import com.ats.documentofiscal.model.pojo.xml.XmlRetEnviNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlRetEnvieCCe;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.MailException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.sequence.GeradorNumericoDinamico;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.FunctionUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.jnfe.applet.protocol.ComandoAppletNFeService;
import com.ats.jnfe.applet.protocol.command.TipoErro;
import com.ats.jnfe.applet.server.NFSeGravacaoService;
import com.ats.jnfe.applet.server.NFeGravacaoService;
import com.ats.jnfe.applet.server.NFeMailService;
import com.ats.jnfe.applet.server.NFeTaskService;
import com.ats.jnfe.applet.server.NeoGridGravacaoService;
import com.ats.jnfe.applet.server.util.NFeAppletServerUtil;
import com.ats.jnfe.exception.NFeAppletMessageException;
import com.ats.jnfe.exception.NFeRejeicaoException;
import com.ats.jnfe.exception.NFeValidationException;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.pojo.auxiliar.JNFeSerie;
import com.ats.jnfe.pojo.auxiliar.ProtNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;
import com.ats.jnfe.pojo.auxiliar.RetDownloadNFe;
import com.ats.jnfe.pojo.auxiliar.RetEnvEvento;
import com.ats.jnfe.pojo.auxiliar.RetEnviNFe;
import com.ats.jnfe.pojo.auxiliar.RetEvento;
import com.ats.jnfe.pojo.auxiliar.RetInutNFe;
import com.ats.jnfe.pojo.auxiliar.RetNFeDownload;
import com.ats.jnfe.pojo.auxiliar.Retorno;
import com.ats.jnfe.pojo.auxiliar.ServicoWeb;
import com.ats.jnfe.pojo.enumeration.TipoEventoNFE;
import com.ats.jnfe.service.comunicacao.NfeComunicacaoService;
import com.ats.jnfe.service.comunicacao.NfeXmlService;
import com.ats.jnfe.util.NFeLogUtil;
import com.ats.neogrid.binding.retorno.RetornoCancelamento;
import com.ats.neogrid.binding.v1.G2KA;
import com.ats.neogrid.binding.ws.integracao.FilaNotFoundException_Exception;
import com.ats.neogrid.binding.ws.integracao.IntegracaoWS;
import com.ats.neogrid.service.comunicacao.NeoGridXmlService;
import com.ats.nfe.service.DisponibilizaNotaService;
import com.ats.nfse.binding.abrasf2_02.CancelarNfseEnvio;
import com.ats.nfse.binding.abrasf2_02.CancelarNfseResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsEnvio;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarNfseRpsEnvio;
import com.ats.nfse.binding.abrasf2_02.ConsultarNfseRpsResposta;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsEnvio;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.TcCpfCnpj;
import com.ats.nfse.binding.abrasf2_02.TcDeclaracaoPrestacaoServico;
import com.ats.nfse.binding.abrasf2_02.TcIdentificacaoNfse;
import com.ats.nfse.binding.abrasf2_02.TcIdentificacaoPrestador;
import com.ats.nfse.binding.abrasf2_02.TcIdentificacaoRps;
import com.ats.nfse.binding.abrasf2_02.TcInfPedidoCancelamento;
import com.ats.nfse.binding.abrasf2_02.TcLoteRps;
import com.ats.nfse.binding.abrasf2_02.TcPedidoCancelamento;
import com.ats.nfse.binding.sp_01.ObjectFactory;
import com.ats.nfse.binding.sp_01.PedidoConsultaLote;
import com.ats.nfse.binding.sp_01.PedidoConsultaNFe;
import com.ats.nfse.binding.sp_01.PedidoEnvioLoteRPS;
import com.ats.nfse.binding.sp_01.RetornoConsulta;
import com.ats.nfse.binding.sp_01.RetornoEnvioLoteRPS;
import com.ats.nfse.binding.sp_01.TpCPFCNPJ;
import com.ats.nfse.binding.sp_01.TpChaveRPS;
import com.ats.nfse.binding.sp_01.TpRPS;
import com.ats.nfse.pojo.auxiliar.MensagemNfse;
import com.ats.nfse.pojo.auxiliar.RetornoNfse;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;
import com.ats.nfse.service.comunicacao.NfseComunicacaoService;
import com.ats.nfse.service.comunicacao.NfseXmlService;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Supplier;
import com.sun.mail.smtp.SMTPSendFailedException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.annotation.Resource;
import javax.xml.ws.WebServiceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mail.MailSendException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class drives the applet-side NFe and NFSe flows (send, cancel, correction letter, disable
 * numbers, status update, download and manifest) and reports each outcome to the applet through
 * erro, mensagens or finish.
 */
public class NFeTaskServiceImpl implements NFeTaskService {

	private static final Logger logger = LoggerFactory.getLogger(NFeTaskServiceImpl.class);
	/**
	 * These keys group service notes by sending route in enviaNotaServico.
	 */
	private static final String TIPO_NEOGRID = "NG"; // Enviadas via NeoGrid.
	private static final String TIPO_ASBRAF = "AB"; // Enviadas diretamente para a prefeitura.
	private static final String TIPO_SP = "SP"; // Enviadas diretamente para a prefeitura de SP.
	/**
	 * Compared against the filial's IBGE city code to route service notes to the São Paulo flow.
	 */
	private static final Integer COD_MUN_SP = 3550308;

	/** Cliente webservice para a NFe. */
	private NfeComunicacaoService nfeComunicacaoService;
	/** Cliente webservice para a NFSe. */
	private NfseComunicacaoService nfseComunicacaoService;
	/** Serviço de criação de XML. */
	private NfeXmlService nfeXmlService;
	/** Serviço de criação de XML. */
	private NfseXmlService nfseXmlService;
	/** Serviço de criação de XML da NeoGrid. */
	private NeoGridXmlService neoGridXmlService;
	/** Interface com o applet. */
	private ComandoAppletNFeService comandoAppletNFeService;
	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
	private RetornoNeoGridBO<RetornoNeoGrid> retornoNeoGridBO;
	private NFeGravacaoService nfeGravacaoService;
	private NFSeGravacaoService nfseGravacaoService;
	private NeoGridGravacaoService neoGridGravacaoService;
	private NFeMailService nFeMailService;
	private ParametroNFe parametroNFe;
	private ParametroNFSe parametroNFSe;
	private DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO;
	private GeradorNumericoDinamico geradorNumericoDinamico;
	private DisponibilizaNotaService disponibilizaNotaService;
	private HashMap<String, String> mapAliquotasServico;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private IntegracaoWS neoGridIntegracaoWebservice;

	/** Gerador de números aleatórios. */
	private Random randomCNF = new Random();

	@Override
	public void enviaNFe(Collection<DocumentoFiscal> docs) {
		// Variável auxiliar para guardar um possível erro na verificação de divergência de impostos
		boolean aliquotaDivergenteNFSe = false;

		// Enviando as notas para a SEFAZ
		try {
			// Recarrega as notas para garantir que os objetos estejam atualizados
			docs = recarregaDocumentos(docs);

			// Separando as notas de serviço, as de produto e as complementares
			Collection<DocumentoFiscal> notasProduto = new ArrayList<DocumentoFiscal>();
			Collection<DocumentoFiscal> notasServico = new ArrayList<DocumentoFiscal>();
			Collection<DocumentoFiscal> notasComplementares = new ArrayList<DocumentoFiscal>();

			// When the filial allows combined notes, every document goes as a product note in one
			// NFe lot and no split is made.
			if(!permiteNotaConjugada(docs)){
				for (DocumentoFiscal doc : docs) {
					if (temServico(doc)) {
						notasServico.add(doc);
					} else if(isNotaComplementar(docs)) {
						notasComplementares.add(doc);
					} else {
						notasProduto.add(doc);
					}
				}
			} else {
				notasProduto.addAll(docs);
			}

			// Enviando em separado as notas de servico e de produto
			enviaNotaServico(notasServico);
			enviaNotaProduto(notasProduto);
			enviaNotaComplementar(notasComplementares);
			if (!NullUtil.isEmpty(notasServico)) {
				// Validando a alíquota retornada pela prefeitura.
				aliquotaDivergenteNFSe = isAliquotaISSDivergente(docs);
				if(aliquotaDivergenteNFSe) {
					throw new NFeValidationException(getMsgAliquotaDivergente());

				}
			}
		} catch (Throwable e) {
			logger.error("Erro ao enviar as notas.", e);

			logger.debug("Verificando status das notas");
			boolean temNotaAutorizada = false;
			boolean temNotaRejeitada = false;

			// Recarrega as notas para garantir que os objetos estejam atualizados
			docs = recarregaDocumentos(docs);

			// Verificando os status das notas enviadas
			for (DocumentoFiscal doc : docs) {
				NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
				temNotaAutorizada |= nfe != null && nfe.getStatusInterno() == StatusInternoNFe.AUTORIZADA;
				temNotaRejeitada |= nfe != null && ObjectUtil.estaDentre(nfe.getStatusInterno(), StatusInternoNFe.REJEITADA, StatusInternoNFe.DUPLICADA);
			}

			Throwable erroCancelamento = null;
			// A mixed outcome (one note authorized while another is rejected or duplicated) or an
			// ISS rate mismatch cancels every note of the batch, including the authorized ones, so
			// products and services are never left half issued. Any other failure only undoes the
			// local billing through cancelaFaturamentoEnvio.
			if (temNotaAutorizada && temNotaRejeitada || aliquotaDivergenteNFSe) {
				logger.debug("Uma nota foi autorizada, e a outra rejeitada: realizando cancelamento completo...");
				try {
					docs = cancelaNotasFiscais(docs, "Foram emitidas notas de serviço e de produto: uma foi autorizada mas a outra rejeitada. " +
							"Cancelando ambas para manter a consistência.", // A justificativa precisa ter pelo menos 15 caracteres.
							false, false, null, null);
					logger.info("Notas canceladas com sucesso.");

					// Informando o applet que a nota não foi gerada (problema de consistência entre a nota de produto e a nota de servico).
					ListaMensagens msg = new ListaMensagens();
					if (!aliquotaDivergenteNFSe) {
						msg.adicionarAlerta(
								"A nota de serviço havia sido autorizada pela prefeitura, mas a nota de produto foi rejeitada pela SEFAZ. " +
										"A nota de serviço teve que ser cancelada para garantir a consistência dos dados.");
					} else {
						msg.adicionarAlerta("Notas canceladas.");
					}
					getComandoAppletNFeService().mensagens(msg);
				} catch (Throwable e2) {
					logger.error("Erro ao realizar o cancelamento completo das notas.", e2);
					erroCancelamento = e2;
				}
			} else {
				logger.debug("Cancelando o faturamento das notas...");
				try {
					// Cancelando o faturamento
					getNfeGravacaoService().cancelaFaturamentoEnvio(docs);
					logger.info("Notas canceladas com sucesso.");
				} catch (Throwable e2) {
					logger.error("Erro ao cancelar o faturamento das notas.", e2);
					erroCancelamento = e2;
				}
			}

			// Se a falha for de comunicação, gravando em uma contagem para ajustar o ambiente.
			if (preparaExcecao(e) instanceof NFeAppletMessageException
					&& ((NFeAppletMessageException) preparaExcecao(e)).getTipoErro() == TipoErro.COMUNICACAO_SEFAZ) {
				getNfeGravacaoService().registraFalhaComunicacao(docs);
			}

			if (erroCancelamento == null) {
				getComandoAppletNFeService().erro(preparaExcecao(e));
			} else {
				getComandoAppletNFeService().erros(preparaExcecao(e), preparaExcecao(erroCancelamento));
			}
			// Cancela o resto das notas em lote se estiver setado um valor associada a elas
			cancelaRetencaoEmLote(docs);
			// On failure the applet receives erro instead of finish, and neither the e-mail loop
			// nor enviaPendentes runs.
			return;
		}

		// Verificando uma por uma se elas estão autorizadas e enviando as notas por e-mail
		logger.info("Verificando o status das notas / enviando e-mail");
		for (DocumentoFiscal doc : docs) {
			boolean notaAutorizada = false;

			// Verificando o status da nota
			try {
				logger.debug("Verificando a nota {} {}.", doc.getSerie(), doc.getNumero());

				// Recarregando a nota
				getDocumentoFiscalBO().desanexa(doc);
				// The note is detached before busca, so the status read reflects what the send
				// step saved.
				doc = getDocumentoFiscalBO().busca(doc);

				// Verifica o status
				notaAutorizada = confereStatusNota(doc);
			} catch (Throwable e) {
				logger.warn(MessageFormat.format("Erro ao verificar o status da nota {0} {1}.", doc.getSerie(), doc.getNumero()), e);
			}

			// Enviando o e-mail da nota autorizada
			if (notaAutorizada) {
				try {
					getNFeMailService().enviaEmail(doc);
					getNfeGravacaoService().registraEnvioEmail(doc);
					logger.info("Nota {} {} enviada por e-mail.", doc.getSerie(), doc.getNumero());
				} catch (Throwable e) {
					logger.warn(MessageFormat.format("Erro ao enviar a nota {0} {1} por e-mail.", doc.getSerie(), doc.getNumero()), e);
					alertaProblemaEmail(e);
				}
			}
		}
		// All notes are detached before finishing.
		for (DocumentoFiscal doc : docs)
			getDocumentoFiscalBO().desanexa(doc);

		// Finalizando o applet remoto
		logger.info("Finalizando applet remoto");
		getComandoAppletNFeService().finish();

		//Disponibiliza arquivos para o Servidor Nota Fiscal
		getDisponibilizaNotaService().enviaPendentes();
	}

	/**
	 * The decision is made from the first document only. It is true only when that document
	 * references another one and its operation is NF_COMPLEMENTO. The cast assumes a
	 * DocumentoSaida.
	 */
	private boolean isNotaComplementar(	Collection<DocumentoFiscal> docs ) {

		DocumentoFiscal doc = CollectionUtil.primeiro(docs);
		if(doc != null && doc.getDocumentoReferenciado() != null){
			if(((DocumentoSaida) doc).getOperacao().getNotaFiscalAjuste().equals(NFAjuste.NF_COMPLEMENTO)){
				return true;
			}
		}

		return false;
	}

	/**
	 * Verifica se é permitido enviar notas conjugadas (Nota de produto e Nota de Serviço)
	 * @param docs
	 * @return boolean 
	 */
	private boolean permiteNotaConjugada( Collection<DocumentoFiscal> docs ) {
		
		// Only the first document's filial is consulted, and an empty collection gives false.
		DocumentoFiscal doc = CollectionUtil.primeiro(docs);
		if(doc != null && getDocumentoSaidaBO().permiteNotaConjugada(doc.getFilial())){
			return true;
		}
		
		return false;
	}

	/**
	 * recupera uma String padrão para a mensagem de alíquota de serviço divergente
	 * @return string
	 * */
	private String getMsgAliquotaDivergente(){
		return "Motivo: A alíquota ISSQN de "
                + mapAliquotasServico.get("ALIQUOTACLIENTE") + "% inserida na lista de " 
                + "serviço que se encontra vinculada aos itens do tipo serviço, está\n divergente da alíquota ISSQN de " 
                + mapAliquotasServico.get("ALIQUOTAPREFEITURA") + "% retornado pela prefeitura.\n Solução: Atualize a alíquota ISSQN"
                + " dos itens do tipo serviço para o percentual retornado pela prefeitura e envie novamente\n as notas.";
	}

	/**
	 * Verifica a divergencia da Alíquota ISS utilizada ou retornada pela prefeitura no envio de nota de serviço
	 * @param docs
	 * @return boolean
	 * */
	private boolean isAliquotaISSDivergente( Collection<DocumentoFiscal> docs ){
		// Variável auxiliar para guardar um possível erro na verificação de divergência de impostos
		boolean aliquotaDivergenteNFSe = false;

		// Recarrega as notas para garantir que os objetos estejam atualizados
		docs = recarregaDocumentos(docs);

		// Verifica a divergência da alíquota nas notas de serviço autorizadas
		for (DocumentoFiscal doc : docs) {
			NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
			if(nfe.getTipoNotaEletronica() == TipoNotaEletronica.PREFEITURA && nfe.getStatusInterno() == StatusInternoNFe.AUTORIZADA ){
				aliquotaDivergenteNFSe |= validaAliquotaDivergenteEnviadaPrefeitura(nfe, doc);
			}
		}
		return aliquotaDivergenteNFSe;
	}

	/**
	 * Verifica se existe divergencia na aliquota enviada pelo cliente e a recebida pela prefeitura
	 * 
	 * @param nfe
	 * @param doc
	 * @return 
	 * */
	private Boolean validaAliquotaDivergenteEnviadaPrefeitura( NotaFiscalEletronica nfe, DocumentoFiscal doc ){

		// Notes sent through NeoGrid are not compared, because the comparison below reads the
		// stored signed NFSe and the stored lot query response.
		if (nfe.getMecanismoIntegracao() == MecanismoIntegracaoNotaEletronica.NEOGRID) {
			return false; // Nota enviada via NeoGrid.
		}

		// Validar aliquota divergente retornada pela prefeitura
		Filial filial = doc.getFilial();

		MunicipioNfse municipio = MunicipioNfse.peloCodigoIbge(filial.getEndereco().getCidade().getCodigoIBGE());
		// Only for this one IBGE code is the returned rate read as already being a percentage.
		// Everywhere else it is treated as a fraction and multiplied by 100.
		boolean usaAliquotaPercentual = municipio != null && municipio.getCodigoIbge() == 3118601;

		// Variavel para retorno do metodo.
		Boolean retorno = false;

		// Both the signed NFSe and the lot query response must already be stored. If either is
		// missing, a NullPointerException is thrown here.
		String nfEnviada = nfe.getXmlNFSe().getNfseAssinada().getDocXml();
		String nfPrefeitura = nfe.getXmlNFSe().getConsultarLoteRpsResposta().getDocXml();
		Document nfEnv = XMLUtil.toDocument(nfEnviada, true);
		Document nfPre = XMLUtil.toDocument(nfPrefeitura, true);

		String aliquotaNotaEnviada = obtemAliquota(nfEnv);
		String aliquotaNotaPrefeitura = obtemAliquota(nfPre);

		// The rates are compared as numbers, so "5.00" and "5" match. A non-numeric rate throws
		// NumberFormatException. Only on a mismatch are both values formatted into
		// mapAliquotasServico for the alert text.
		if(!Double.valueOf(aliquotaNotaEnviada).equals(Double.valueOf(aliquotaNotaPrefeitura))){
			getMapAliquotasServico().put("ALIQUOTACLIENTE", formataAliquotaServico(aliquotaNotaEnviada, usaAliquotaPercentual));
			getMapAliquotasServico().put("ALIQUOTAPREFEITURA", formataAliquotaServico(aliquotaNotaPrefeitura, usaAliquotaPercentual));
			retorno = true;
		}

		return retorno;
	}

	/**
	 * obtem a aliquota do XML informado
	 * */
	private String obtemAliquota(Document doc){
		// "0.00" is returned when no Valores element carries an Aliquota child. When several do,
		// the last one read wins.
		String aliquota = "0.00";
		for (Node mensagemRetorno : XMLUtil.iterable(doc.getElementsByTagName("Valores"))) {
			Node itemAliquota = ((Element)mensagemRetorno).getElementsByTagName("Aliquota").item(0);
			if(itemAliquota != null){
				aliquota = itemAliquota.getTextContent();
			}
		}
		return aliquota;
	}

	/**
	 * formata a aliquota para aparecer corretamente
	 * */
	private String formataAliquotaServico( String aliquota, boolean usaAliquotaPercentual ){
		// Example: "0.05" becomes 5 when usaAliquotaPercentual is false, and "5" stays 5 when it
		// is true. A null or empty rate formats as 0.
		Double aliq = 0d;
		if (aliquota != null && !aliquota.isEmpty()) {
			if (usaAliquotaPercentual) {
				aliq = Double.valueOf(aliquota);
			} else {
				aliq = Double.valueOf(aliquota)*100; 
			}
		}
		return NumberUtil.formatPercent(aliq);
	}

	@Override
	public void trataErroInicializacaoAppletEnvioNFe(Collection<DocumentoFiscal> docs) {
		// Cancelando o faturamento
		getNfeGravacaoService().cancelaFaturamentoEnvio(docs);
		logger.info("Notas canceladas com sucesso.");
	}

	/**
	 * Verifica se o documento fiscal tem um item do tipo servico.
	 */
	private boolean temServico(DocumentoFiscal doc) {
		// The document must be a DocumentoFiscalItem. A null document or an empty item list gives
		// false.
		Collection<ItemNota> itens = doc == null ? null : ((DocumentoFiscalItem) doc).getItens();
		if (NullUtil.isEmpty(itens))
			return false;

		for (ItemNota item : itens) {
			// The item is deproxied before the instanceof test, so a lazily loaded Servico is
			// still recognised.
			if (PersistentUtil.deproxy(item.getItem(), Item.class) instanceof Servico)
				return true;
		}
		return false;
	}

	/** Envia as notas complementares, via NFe. */
	protected void enviaNotaComplementar(Collection<DocumentoFiscal> docs) {

		// Manual notes are removed first. If only manual notes remain, nothing is sent.
		docs = ignoraNotasManuais(docs);

		// Verificando se há nota a enviar
		if (NullUtil.isEmpty(docs)) {
			logger.info("Nenhuma nota complementar a processar.");
			return;
		}

		// Montando a lista de objetos JNFe
		logger.info("{} nota(s) complementar(es) a processar.", docs.size());
		List<NFe> notas = new ArrayList<NFe>();
		for (DocumentoFiscal doc : docs) {
			JNFe nfe = new JNFe(doc, getDecoratorFactory(), getParametroNFe().getReferenciaEANNFe(doc.getFilial()),
					getParametroNFSe().getUtilizarDescricaoEstendida(doc.getFilial()));
			// Nota complementar sem mensagem do impostômetro
			nfe.setMensagemImpostometro("");

			// nextInt(100000000) yields 0 to 99,999,999, so the code always fits the eight-digit
			// cNF field.
			nfe.setCNF(randomCNF.nextInt(100000000));

			if (getParametroNFe().getModoScan(doc.getFilial())) {

				Date dataHoraContingencia = getParametroNFe().getDataHoraContingencia(doc.getFilial());
				nfe.setDataHoraContingencia(dataHoraContingencia);
				String justificativa = getParametroNFe().getJustificativaContingencia(doc.getFilial());
				nfe.setJustificativaContingencia(justificativa);
			}

			notas.add(nfe);
		}

		// Criando os objetos auxiliares
		Filial filial = docs.iterator().next().getFilial();
		Emitente emitente = new Emitente(filial);
		emitente.getServicos().addAll(criaServicos(emitente));
		AmbienteNFe ambiente = verificaAmbienteNotaEnvio(docs, true);
		TpAmb tpAmb = TpAmb.valueOf(ambiente.name());

		// Montando o XML da nota assinado
		logger.info("Montando o XML da nota");
		EnvNFe envNFe = getNfeXmlService().montaLote(notas, ProcEmi.APLICATIVO_CONTRIB, tpAmb);
		Document docEnv = getNfeXmlService().montaXmlLote(notas, envNFe);

		// Gravando o documento de envio
		getNfeGravacaoService().gravacaoInicial(envNFe, notas);

		// Assinando o documento
		logger.info("Assinando o XML da nota");
		Document docAssinado = getNfeComunicacaoService().nfeAssinaturaLote(docEnv);

		// Gravando o documento assinado
		getNfeGravacaoService().gravacaoXmlEnvio(notas, docAssinado);

		// Enviando o documento
		logger.info("Enviando a nota");
		RetEnviNFe retEnvi = getNfeComunicacaoService().nfeEnvioLote(docAssinado, emitente, tpAmb);
		NFeLogUtil.traceDump(logger, "Retorno do envio", retEnvi);
		// The response is stored before it is validated, so a rejected lot still has its return
		// recorded.
		getNfeGravacaoService().gravacaoRetorno(notas, retEnvi);

		// Validando o retorno
		new ValidationDSL().verdadeiro(formataRetorno(retEnvi), "103".equals(retEnvi.getCStat())).valida();

		// Preenchendo o objeto do envio com o numero do recibo
		envNFe.setNRec(retEnvi.getNRec());

		// Verificando o lote da nota
		logger.info("Verificando o retorno");
		Document docRet = getNfeXmlService().montaXmlRetRecepcao(envNFe);
		RetConsReciNFe retRec = getNfeComunicacaoService().nfeRetRecepcao(docRet, emitente, tpAmb, 20);
		NFeLogUtil.traceDump(logger, "Retorno da verificação de retorno", retRec);
		if (retRec != null) {
			getNfeGravacaoService().gravacaoRetorno(notas, retRec);

			ValidationDSL validation = new ValidationDSL();
			// Every protocol in the receipt is checked, and all rejections are reported together
			// in one NFeRejeicaoException. A null receipt skips recording and validation.
			validation.falso(formataRetorno(retRec), isRejeitado(retRec));
			for (ProtNFe prot : retRec.getProtNFe())
				validation.falso(formataRetorno(prot), isRejeitado(prot));
			validation.valida(NFeRejeicaoException.class);
		}
	}

	/** Envia as notas de produto, via NFe. */
	protected void enviaNotaProduto(Collection<DocumentoFiscal> docs) {

		docs = ignoraNotasManuais(docs);

		// Verificando se há notas a enviar
		if (NullUtil.isEmpty(docs)) {
			logger.info("Nenhuma nota de produto a processar.");
			return;
		}

		// Montando a lista de objetos JNFe
		logger.info("{} nota(s) de produto a processar.", docs.size());
		List<NFe> notas = new ArrayList<NFe>();
		for (DocumentoFiscal doc : docs) {
			JNFe nfe = new JNFe(doc, getDecoratorFactory(), getParametroNFe().getReferenciaEANNFe(doc.getFilial()),
					getParametroNFSe().getUtilizarDescricaoEstendida(doc.getFilial()));

			if(doc instanceof DocumentoSaida) {
				// Stock transfers carry no impostômetro message. Other outbound and non-outbound
				// notes get the one computed by the BO.
				if(((DocumentoSaida) doc).getOperacao().getNotaFiscalAjuste().equals(NFAjuste.TRANSFERENCIA_ESTOQUE)) {
					nfe.setMensagemImpostometro("");
				} else {
					nfe.setMensagemImpostometro(getDocumentoFiscalBO().mensagemImpostometro(doc));
				}
			} else {
				nfe.setMensagemImpostometro(getDocumentoFiscalBO().mensagemImpostometro(doc));
			}
			nfe.setNotaCompraDevolvida(getNotaCompraDevolvida(doc));

			// A note that already has an access key reuses both the key and the cNF taken from it,
			// so a resend produces the same key. Only a note without a key gets a new random code.
			if (doc.getNotaFiscalEletronica() == null || NullUtil.isEmpty(doc.getNotaFiscalEletronica().getChaveAcesso())) {
				nfe.setCNF(randomCNF.nextInt(100000000));
			} else {
				nfe.setCNF(retornaCNFChaveNFe(doc.getNotaFiscalEletronica().getChaveAcesso()));
				nfe.setChNFe(doc.getNotaFiscalEletronica().getChaveAcesso());
			}

			if (getParametroNFe().getModoScan(doc.getFilial())) {

				Date dataHoraContingencia = getParametroNFe().getDataHoraContingencia(doc.getFilial());
				nfe.setDataHoraContingencia(dataHoraContingencia);
				String justificativa = getParametroNFe().getJustificativaContingencia(doc.getFilial());
				nfe.setJustificativaContingencia(justificativa);
			}

			notas.add(nfe);
		}

		// Criando os objetos auxiliares
		Filial filial = docs.iterator().next().getFilial();
		Emitente emitente = new Emitente(filial);
		emitente.getServicos().addAll(criaServicos(emitente));
		AmbienteNFe ambiente = verificaAmbienteNotaEnvio(docs, true);
		TpAmb tpAmb = TpAmb.valueOf(ambiente.name());

		// Montando o XML da nota assinado
		logger.info("Montando o XML da nota");
		EnvNFe envNFe = getNfeXmlService().montaLote(notas, ProcEmi.APLICATIVO_CONTRIB, tpAmb);
		Document docEnv = getNfeXmlService().montaXmlLote(notas, envNFe);

		// Gravando o documento de envio
		getNfeGravacaoService().gravacaoInicial(envNFe, notas);

		// Assinando o documento
		logger.info("Assinando o XML da nota");
		Document docAssinado = getNfeComunicacaoService().nfeAssinaturaLote(docEnv);

		// Gravando o documento assinado
		getNfeGravacaoService().gravacaoXmlEnvio(notas, docAssinado);

		// Enviando o documento
		logger.info("Enviando a nota");
		RetEnviNFe retEnvi = getNfeComunicacaoService().nfeEnvioLote(docAssinado, emitente, tpAmb);
		NFeLogUtil.traceDump(logger, "Retorno do envio", retEnvi);
		getNfeGravacaoService().gravacaoRetorno(notas, retEnvi);

		// Validando o retorno
		new ValidationDSL().verdadeiro(formataRetorno(retEnvi), "103".equals(retEnvi.getCStat())).valida();

		// Preenchendo o objeto do envio com o numero do recibo
		envNFe.setNRec(retEnvi.getNRec());

		// Verificando o lote da nota
		logger.info("Verificando o retorno");
		Document docRet = getNfeXmlService().montaXmlRetRecepcao(envNFe);
		RetConsReciNFe retRec = getNfeComunicacaoService().nfeRetRecepcao(docRet, emitente, tpAmb, 20);
		NFeLogUtil.traceDump(logger, "Retorno da verificação de retorno", retRec);
		if (retRec != null) {
			getNfeGravacaoService().gravacaoRetorno(notas, retRec);

			ValidationDSL validation = new ValidationDSL();
			validation.falso(formataRetorno(retRec), isRejeitado(retRec));
			for (ProtNFe prot : retRec.getProtNFe())
				validation.falso(formataRetorno(prot), isRejeitado(prot));
			validation.valida(NFeRejeicaoException.class);
		}
	}

	private DocumentoFiscal getNotaCompraDevolvida(DocumentoFiscal doc) {

		if (doc instanceof DocumentoSaida) {
			// A returned purchase note is looked up only for a positive id. Otherwise null is set.
			if (NullUtil.longNotNull(((DocumentoSaida) doc).getIdNotaAdevolver()) > 0) {
				return getDocumentoFiscalBO().buscaPeloId(((DocumentoSaida) doc).getIdNotaAdevolver());
			}
		}

		return null;
	}

	/** Envia as notas de serviço, via NFSe. */
	protected void enviaNotaServico(Collection<DocumentoFiscal> docs) {

		docs = ignoraNotasManuais(docs);

		// Verificando se há notas a enviar
		if (NullUtil.isEmpty(docs)) {
			logger.info("Nenhuma nota de serviço a processar.");
			return;
		}

		logger.info("{} nota(s) de serviço a processar.", docs.size());

		// The three keys are always present, possibly with empty lists, so the get calls below
		// never return null.
		Map<String, List<DocumentoFiscal>> mapTipoDocs = new HashMap<String, List<DocumentoFiscal>>();
		// Separa os DocumentoFiscal por tipo de envio (NeoGrid ou direto).
		separaNfseTiposEnvio(docs, mapTipoDocs);


		// Envia notas via NeoGrid.
		if (!mapTipoDocs.get(TIPO_NEOGRID).isEmpty()) {
			enviaNotaServicoNeoGrid(mapTipoDocs.get(TIPO_NEOGRID));
		}

		// Envia notas via plataforma.
		if (!mapTipoDocs.get(TIPO_ASBRAF).isEmpty()) {
			enviaNotaServicoDireta(mapTipoDocs.get(TIPO_ASBRAF));
		}

		// Envia Notas Via Plataforma SP
		if (!mapTipoDocs.get(TIPO_SP).isEmpty()) {
			enviaNotaServicoSP(mapTipoDocs.get(TIPO_SP));
		}

	}

	/**
	 * Envia as notas de serviço, via NFSe, para a prefeitura de São Paulo.
	 * 
	 * @param docs
	 */
	private void enviaNotaServicoSP(Collection<DocumentoFiscal> docs) {

		// Colocando o tamanho da coleção
		logger.info("{} nota(s) de serviço a processar diretamente na prefeitura de SP.", docs.size());

		// Obtendo o filial
		Filial filial = docs.iterator().next().getFilial();

		// Montando o objeto de envio do lote
		AmbienteNFe ambiente = verificaAmbienteNotaEnvio(docs, false);
		TpAmb tpAmb = TpAmb.valueOf(ambiente.name());
		MunicipioNfse municipio = MunicipioNfse.SAO_PAULO;

		// Montando o objeto de envio
		logger.info("Montando o objeto do lote da nota");
		ObjectFactory factory = new ObjectFactory();

		// Montando o lote
		PedidoEnvioLoteRPS envio = factory.createPedidoEnvioLoteRPS();

		// Montando o cabeçalho do lote
		envio.setCabecalho(factory.createPedidoEnvioLoteRPSCabecalho());
		envio.getCabecalho().setCPFCNPJRemetente(factory.createTpCPFCNPJ());

		envio.getCabecalho().setVersao(1l);
		envio.getCabecalho().getCPFCNPJRemetente().setCNPJ(((Juridica) filial.getTipoPessoa()).getCnpj());
		envio.getCabecalho().setTransacao(false);
		envio.getCabecalho().setDtInicio(DateUtil.toXmlGregorianCalendar(new Date()));
		envio.getCabecalho().setDtFim(DateUtil.toXmlGregorianCalendar(new Date()));
		// QtdRPS and the total of services must agree with the RPS list added below.
		envio.getCabecalho().setQtdRPS(docs.size());

		// Calculando ServicosDeducoes
		totalizaServicosDeducoes(docs, envio);

		// Para cada nota do lote...
		for (DocumentoFiscal doc : docs) {

			// Montando o RPS
			TpRPS rps = getNfseXmlService().montaRpsSp((DocumentoSaida) doc, factory);

			// Assinando o RPS
			byte[] assinaturaX509 = getNfseComunicacaoService().assinaRps(rps.getAssinatura());

			// Colocando a assinatura no objeto RPS
			rps.setAssinatura(assinaturaX509);

			// Colocando o RPS no lote
			envio.getRPS().add(rps);
		}

		// Gravando o início do envio
		getNfseGravacaoService().gravacaoInicial(docs, tpAmb);

		//Montando o XML do envio
		logger.info("Montando o XML do lote da nota.");
		Document xmlEnvio = getNfseXmlService().marshal(envio, municipio);
		LogUtil.debugDumpXML(logger, "XML para envio", xmlEnvio);

		// Assinando o documento
		Document xmlEnvioAssinado = getNfseComunicacaoService().assinaLoteSp(xmlEnvio);
		LogUtil.debugDumpXML(logger, "XML assinado para envio", xmlEnvioAssinado);

		// Gravando o documento assinado
		getNfseGravacaoService().gravacaoXmlEnvio(docs, xmlEnvioAssinado);

		// Enviando o documento
		logger.info("Enviando o RPS para a prefeitura.");
		RetornoNfse<RetornoEnvioLoteRPS> retEnvio = getNfseComunicacaoService().recepicionarPedidoEnvioLoteRPS(xmlEnvioAssinado, municipio, tpAmb);
		NFeLogUtil.traceDump(logger, "Retorno do envio", retEnvio);
		getNfseGravacaoService().gravacaoRetornoEnvioRpsSP(docs, retEnvio);

		// Validando o resultado
		validaRetorno(retEnvio);

		// Montando a consulta
		logger.debug("Montando a consulta de RPS com o protocolo recebido.");
		PedidoConsultaLote consulta = factory.createPedidoConsultaLote();
		consulta.setCabecalho(factory.createPedidoConsultaLoteCabecalho());
		consulta.getCabecalho().setCPFCNPJRemetente(factory.createTpCPFCNPJ());
		consulta.getCabecalho().getCPFCNPJRemetente().setCNPJ(envio.getCabecalho().getCPFCNPJRemetente().getCNPJ());
		// The query uses the lot number returned by the city.
		consulta.getCabecalho().setNumeroLote(retEnvio.getElemento().getCabecalho().getInformacoesLote().getNumeroLote());
		consulta.getCabecalho().setVersao(envio.getCabecalho().getVersao());

		// Enviando o documento
		logger.info("Consultando o lote de RPS.");
		Document xmlConsulta = getNfseXmlService().marshal(consulta, municipio);
		Document xmlConsultaAssinado = getNfseComunicacaoService().assinaLoteSp(xmlConsulta);
		RetornoNfse<RetornoConsulta> retConsulta = getNfseComunicacaoService().consultarLoteRpsSp(xmlConsultaAssinado, municipio, tpAmb);
		NFeLogUtil.traceDump(logger, "Retorno da consulta", retConsulta);

		// Code 1106 is logged as info and any other message as a warning. The return is still
		// recorded before validation.
		if (!retConsulta.getMensagens().isEmpty()) {
			// Verificando se a nota já existia na prefeitura
			boolean notaNaoConsta = false;
			for (MensagemNfse mensagem : retConsulta.getMensagens())
				notaNaoConsta |= "1106".equals(mensagem.getCodigo());

			if (notaNaoConsta) {
				logger.info("Nota {} não consta na prefeitura.", CollectionUtil.primeiro(docs).getNumero());
			} else {
				logger.warn("A prefeitura retornou um erro inesperado ao consultar a nota {}: {}", CollectionUtil.primeiro(docs).getNumero(), retConsulta.getXml());
			}
		}

		// Gravando o retorno da consulta
		getNfseGravacaoService().gravacaoRetornoConsultaRpsSp(docs, retConsulta);

		// Validando o resultado
		validaRetorno(retConsulta);
	}

	/**
	 * Totaliza os servicos e deduções do lote.
	 * 
	 * @param docs
	 * @param envio
	 */
	private void totalizaServicosDeducoes(Collection<DocumentoFiscal> docs, PedidoEnvioLoteRPS envio) {

		// The service totals are summed per note. Example: 100.00 and 250.50 give 350.50.
		BigDecimal totalServicos = BigDecimalUtil.ZERO;
		BigDecimal totalDeducoes = BigDecimalUtil.ZERO;

		// Totalizando o lote
		for (DocumentoFiscal doc : docs) {
			totalServicos = totalServicos.add(doc.getValorNF().getTotalNF().getValorTotalServicos());

		}

		envio.getCabecalho().setValorTotalServicos(totalServicos);
		envio.getCabecalho().setValorTotalDeducoes(totalDeducoes);
	}

	/**
	 * Envia as notas de serviço, via NFSe.
	 * 
	 * @param docs
	 */
	private void enviaNotaServicoDireta(Collection<DocumentoFiscal> docs) {

		// Colocando o tamanho da coleção
		logger.info("{} nota(s) de serviço a processar diretamente.", docs.size());

		// Obtendo o filial
		Filial filial = docs.iterator().next().getFilial();

		// Montando o objeto de envio do lote
		AmbienteNFe ambiente = verificaAmbienteNotaEnvio(docs, false);
		TpAmb tpAmb = TpAmb.valueOf(ambiente.name());
		MunicipioNfse municipio = MunicipioNfse.peloCodigoIbge(filial.getEndereco().getCidade().getCodigoIBGE());

		// Montando o objeto de envio
		logger.info("Montando o objeto do lote da nota.");
		EnviarLoteRpsEnvio envio = new EnviarLoteRpsEnvio();
		envio.setLoteRps(new TcLoteRps());
		envio.getLoteRps().setCpfCnpj(new TcCpfCnpj());
		envio.getLoteRps().getCpfCnpj().setCnpj(((Juridica)filial.getTipoPessoa()).getCnpj());
		envio.getLoteRps().setInscricaoMunicipal(((Juridica)filial.getTipoPessoa()).getInscricaoMunicipal());
		envio.getLoteRps().setQuantidadeRps(docs.size());
		envio.getLoteRps().setListaRps(new TcLoteRps.ListaRps());

		// Obtendo as declarações de serviço.
		for (DocumentoFiscal doc : docs) {
			// Verificando duplicidade com a prefeitura
			if ((doc.getNotaFiscalEletronica() == null || doc.getNotaFiscalEletronica().getStatusInterno() == null
					|| doc.getNotaFiscalEletronica().getStatusInterno() == StatusInternoNFe.CRIADA) && notaJaExistePrefeitura(doc)) {
				getNfseGravacaoService().gravacaoNFSeDuplicada(doc, getParametroNFSe().getAmbienteNFSe(doc.getFilial()));
				throw new NFeValidationException(new StringBuilder().append("Já existe na prefeitura uma nota fiscal com o número ").append(doc.getNumero())
						.append(".").toString());
			}

			// Obtendo o XML da nota já mapeado
			TcDeclaracaoPrestacaoServico declaracao = getNfseXmlService().montaDeclaracao((DocumentoSaida) doc);
			envio.getLoteRps().getListaRps().getRps().add(declaracao);
		}

		// Obtendo o número do lote
		BigInteger numeroLote = BigInteger.valueOf(getGeradorNumericoDinamico().proximoValor("lote_rps"));
		envio.getLoteRps().setNumeroLote(numeroLote);
		envio.getLoteRps().setId(new StringBuilder("lote:").append(numeroLote).toString());

		// Gravando o início do envio
		getNfseGravacaoService().gravacaoInicial(docs, tpAmb);

		//Montando o XML do envio
		logger.info("Montando o XML do lote da nota.");
		Document xmlEnvio = getNfseXmlService().marshal(envio, municipio);
		LogUtil.debugDumpXML(logger, "XML para envio", xmlEnvio);

		// Assinando o documento
		Document xmlEnvioAssinado = getNfseComunicacaoService().assinaLote(xmlEnvio);
		LogUtil.debugDumpXML(logger, "XML assinado para envio", xmlEnvioAssinado);

		// Gravando o documento assinado
		getNfseGravacaoService().gravacaoXmlEnvio(docs, xmlEnvioAssinado);

		// Enviando o documento
		logger.info("Enviando o RPS para a prefeitura.");
		RetornoNfse<EnviarLoteRpsResposta> retEnvio = getNfseComunicacaoService().recepcionarLoteRps(xmlEnvioAssinado, municipio, tpAmb);
		NFeLogUtil.traceDump(logger, "Retorno do envio", retEnvio);
		getNfseGravacaoService().gravacaoRetornoEnvioRps(docs, retEnvio);

		// Validando o resultado
		validaRetorno(retEnvio);

		// Montando a consulta
		logger.debug("Montando a consulta de RPS com o protocolo recebido.");
		ConsultarLoteRpsEnvio consulta = new ConsultarLoteRpsEnvio();
		consulta.setPrestador(new TcIdentificacaoPrestador());
		consulta.getPrestador().setCpfCnpj(new TcCpfCnpj());
		consulta.getPrestador().getCpfCnpj().setCnpj(envio.getLoteRps().getCpfCnpj().getCnpj());
		consulta.getPrestador().setInscricaoMunicipal(envio.getLoteRps().getInscricaoMunicipal());
		consulta.setProtocolo(retEnvio.getElemento().getProtocolo());

		// Enviando o documento
		logger.info("Consultando o lote de RPS.");
		Document xmlConsulta = getNfseXmlService().marshal(consulta, municipio);
		RetornoNfse<ConsultarLoteRpsResposta> retConsulta = getNfseComunicacaoService().consultarLoteRps(xmlConsulta, municipio, tpAmb, 20);
		NFeLogUtil.traceDump(logger, "Retorno da consulta", retConsulta);

		// Gravando o retorno da consulta
		getNfseGravacaoService().gravacaoRetornoConsultaRps(docs, retConsulta);

		// Validando o resultado
		validaRetorno(retConsulta);
	}

	/**
	 * Envia as notas de serviço, via NFSe, utilizando o mecanismo de integração com a NeoGrid.
	 * 
	 * @param docs
	 */
	private void enviaNotaServicoNeoGrid(Collection<DocumentoFiscal> docs) {
		// Colocando o tamanho da coleção
		logger.info("{} nota(s) de serviço a processar via NeoGrid.", docs.size());

		// Montando o objeto de envio do lote
		AmbienteNFe ambiente = verificaAmbienteNotaEnvio(docs, false);
		TpAmb tpAmb = TpAmb.valueOf(ambiente.name());

		for (DocumentoFiscal doc : docs) {

			// Gravando o início do envio
			getNfseGravacaoService().gravacaoInicial(docs, tpAmb);

			// Montando o XML do envio
			logger.info("Montando o XML de envio de nota.");
			G2KA envio = getNeoGridXmlService().montaEnvio((DocumentoSaida) doc);
			Document xmlEnvio = getNeoGridXmlService().marshal(envio);
			LogUtil.debugDumpXML(logger, "XML para envio", xmlEnvio);

			// Gravando o documento de envio
			getNeoGridGravacaoService().gravacaoXmlEnvio(doc, xmlEnvio);

			// Inserindo o XML na fila
			logger.info("Comunicando com o sistema da NeoGrid.");
			int numeroFila = 1; // Número da fila fixo.
			try {
				getNeoGridIntegracaoWebservice().enviarDocumentoFormatoXML(numeroFila, XMLUtil.toStringGenerico(xmlEnvio));
				logger.debug("Documento enfileirado.");
				getNeoGridGravacaoService().gravacaoInicioProcessamento(doc);
			} catch (WebServiceException e) {
				throw new NFeValidationException("Ocorreu um problema ao comunicar com o webservice da NeoGrid.", e);
			} catch (FilaNotFoundException_Exception e) {
				throw new NFeValidationException(MessageFormat.format("Fila nº {0} não encontrada.", numeroFila), e);
			}

			// Aguardando o processamento da nota
			logger.info("Aguardando o retorno da NeoGrid.");
			final long idNota = doc.getId();

			FunctionUtil.aguardaSegundos(1); // Intervalo para conferir o status
			StatusInternoNFe status = FunctionUtil.tentaMultiplasVezes(new Supplier<StatusInternoNFe>() {
				private int numeroTentativa;

				@Override
				public StatusInternoNFe get() {
					logger.debug("Verificando status da nota de id={}; tentativa nº {}.", idNota, numeroTentativa++);
					return getDocumentoFiscalBO().statusDocumento(idNota);
				}
			}, new Predicate<StatusInternoNFe>() {
				@Override
				public boolean apply(StatusInternoNFe status) {
					if (status == StatusInternoNFe.EM_PROCESSAMENTO) {
						logger.debug("Nota {} ainda está em processamento...", idNota);
						return false;
					} else
						return true;
				}
			}, 40, 5); // 40 tentativas, com 5s entre elas.
			logger.debug("Status da nota de id={}: {}", idNota, status);
		}
	}

	/**
	 * Separa os DocumentoFiscal por tipo de de envio (NeoGrid ou prefeitura).
	 * 
	 * @param docs
	 * @param mapDocs
	 */
	private void separaNfseTiposEnvio(Collection<DocumentoFiscal> docs, Map<String, List<DocumentoFiscal>> mapDocs) {
		mapDocs.put(TIPO_ASBRAF, new ArrayList<DocumentoFiscal>());
		mapDocs.put(TIPO_NEOGRID, new ArrayList<DocumentoFiscal>());
		mapDocs.put(TIPO_SP, new ArrayList<DocumentoFiscal>());

		for (DocumentoFiscal doc : docs) {
			if (isNotaNeoGrid(doc)) {
				logger.debug("{} será enviada via NeoGrid.", doc);
				mapDocs.get(TIPO_NEOGRID).add(doc);
			} else {
				// Routing compares the filial's IBGE city code with COD_MUN_SP using equals, so a
				// null city code throws.
				if (doc.getFilial().getEndereco().getCidade().getCodigoIBGE().equals(COD_MUN_SP)) {
					logger.debug("{} será enviada para a prefeitura de SP.", doc);
					mapDocs.get(TIPO_SP).add(doc);
				} else {
					logger.debug("{} será enviada diretamente para a prefeitura.", doc);
					mapDocs.get(TIPO_ASBRAF).add(doc);
				}
			}
		}
	}

	/**
	 * Verifica se a nota deve ser enviada via NeoGrid.
	 * 
	 * @param doc
	 * @return
	 */
	private boolean isNotaNeoGrid(DocumentoFiscal doc) {
		// Envio via NeoGrid desativado.
		return false;
	}

	/**
	 * Informa se a nota já existe na prefeitura de São Paulo.
	 * 
	 * @param doc
	 * @return
	 */
	private boolean notaJaExistePrefeituraSp(DocumentoFiscal doc) {

		// Obtendo a nota fiscal da prefeitura.
		RetornoNfse<RetornoConsulta> retornoConsulta = consultaNfseNotaServicoSP(doc);

		if(retornoConsulta.getMensagens().isEmpty()){
			return true;
		} else {
			// Verificando se a nota já existia na prefeitura (considera a última mensagem)
			boolean notaNaoConsta = false;
			for (MensagemNfse mensagem : retornoConsulta.getMensagens())
				notaNaoConsta = "1106".equals(mensagem.getCodigo());

			if (notaNaoConsta) {
				return false;
			} else {
				validaRetorno(retornoConsulta);
				return true;
			}
		}
	}

	/**
	 * Informa se a nota já existe na prefeitura.
	 * 
	 * @param doc
	 * @return
	 */
	private boolean notaJaExistePrefeitura(DocumentoFiscal doc) {

		// Obtendo a nota fiscal da prefeitura.
		RetornoNfse<ConsultarNfseRpsResposta> retornoNfseRps = consultaNfseNotaServico(doc);

		// An empty message list means the query found the note, so it counts as existing. Code 31
		// or E89 in any message means the note was not found. Any other message goes through
		// validaRetorno, which throws on a rejection; if it does not throw, the note counts as
		// existing.
		if(retornoNfseRps.getMensagens().isEmpty()){
			return true;
		} else {

			// Verificando se a nota já existia na prefeitura
			boolean notaNaoConsta = false;
			for (MensagemNfse mensagem : retornoNfseRps.getMensagens())
				notaNaoConsta |= "31".equals(mensagem.getCodigo()) || "E89".equals(mensagem.getCodigo());

			if (notaNaoConsta) {
				return false;
			} else {
				validaRetorno(retornoNfseRps);
				return true;
			}
		}
	}

	/**
	 * Verifica o ambiente em que a nota está sendo enviada, a princípio ninguém deveria usar um ambiente diferente da configuração.
	 * 
	 * @param docs
	 * @param isNotaProduto
	 * @return
	 */
	private AmbienteNFe verificaAmbienteNotaEnvio(Collection<DocumentoFiscal> docs, boolean isNotaProduto) {
		// The configured environment comes from the first document's filial. If none is
		// configured, no note is checked and null is returned.
		Filial filial = docs.iterator().next().getFilial();
		AmbienteNFe ambienteConfigurado;
		if(isNotaProduto) {
			ambienteConfigurado = getParametroNFe().getAmbienteNFe(filial);
		} else {
			ambienteConfigurado = getParametroNFSe().getAmbienteNFSe(filial);
		}

		for (DocumentoFiscal doc : docs) {
			// A note whose stored environment differs from the configured one is switched only
			// while unsent (null status or CRIADA). In any other status the mismatch throws.
			if(ambienteConfigurado != null && doc.getNotaFiscalEletronica() != null && doc.getNotaFiscalEletronica().getAmbiente() != null) {
				if (ambienteConfigurado != doc.getNotaFiscalEletronica().getAmbiente()) {
					if (doc.getNotaFiscalEletronica().getStatusInterno() == null || doc.getNotaFiscalEletronica().getStatusInterno() == StatusInternoNFe.CRIADA) {
						doc.getNotaFiscalEletronica().setAmbiente(ambienteConfigurado);
					} else {
						throw new ValidationException(MessageFormat.format("O ambiente da nota {0} não coincide com o ambiente configurado.",
								doc.getNumero()));
					}
				}
			}
		}

		return ambienteConfigurado;
	}

	/**
	 * Valida o retorno.
	 * 
	 * @param ret
	 */
	private void validaRetorno(RetornoNfse<?> ret) {
		ValidationDSL validation = new ValidationDSL();

		final String rejeitadoPrefeitura = "Rejeitado pela prefeitura: ";
		for (MensagemNfse msg : ret.getMensagens()) {
			// Code "0" is replaced by a generic instability message, and code "180" is ignored.
			// Every other code becomes an error. All errors are logged together and thrown as one
			// NFeRejeicaoException, and an empty message list passes.
			if ("0".equals(msg.getCodigo()))
				validation.erro(rejeitadoPrefeitura + "Erro não catalogado. Os servidores da prefeitura podem estar apresentando instabilidade.");
			else if (!"180".equals(msg.getCodigo()))
				validation.erro(rejeitadoPrefeitura + msg.getMensagem());
			// Código 180 é ignorado.
		}
		if (!validation.isValid())
			logger.warn("Erros retornados pelo webservice: {}", validation.getMensagens());

		validation.valida(NFeRejeicaoException.class);
	}

	/**
	 * Prepara a exceção para informar ao applet.
	 * 
	 * @param e
	 * @return
	 */
	private Throwable preparaExcecao(Throwable e) {
		// This unwraps at most one level. The cause is returned only when it is a
		// ValidationException and the outer exception is not.
		return e instanceof ValidationException ? e : e.getCause() instanceof ValidationException ? e.getCause() : e;
	}

	/**
	 * Verifica o status interno da nota autorizada.
	 * 
	 * @param doc
	 * @return
	 */
	private boolean confereStatusNota(DocumentoFiscal doc) {
		StatusInternoNFe status = doc.getNotaFiscalEletronica().getStatusInterno();
		logger.debug("Status interno da nota: {}", status);

		ListaMensagens msg = new ListaMensagens();
		// A note not yet finalized raises an alert. A finalized but unusable note raises an error.
		// Either way the messages go to the applet and false is returned. The note must have an
		// NFe record.
		if (!status.isFinalizada())
			msg.adicionarAlerta("O processamento da nota está pendente.");
		else if (!status.isUtilizavel())
			msg.adicionarErro("A nota não é utilizável.");
		if (msg.contemMensagens()) {
			getComandoAppletNFeService().mensagens(msg);
			return false;
		}
		return true;
	}

	/**
	 * Alerta o usuário sobre problemas ocorridos ao enviar o email das notas.
	 * 
	 * @param e
	 */
	private void alertaProblemaEmail(Throwable e) {
		// This is wrapped so that a failure while notifying the applet cannot break the caller's
		// e-mail loop.
		try {
			ListaMensagens msg = new ListaMensagens();

			// Se for erro na comunicação com o servidor SMTP
			if (e instanceof MailSendException) {
				MailSendException mse = (MailSendException) e;
				// Only SMTPSendFailedException entries add a specific message. All other failures
				// rely on the generic alert added below.
				for (Exception me : mse.getFailedMessages().values()) {
					if (me instanceof SMTPSendFailedException) {
						msg.adicionarAlerta(
								new StringBuilder().append("Problemas de comunicação com o servidor de e-mail: ").append(me.getLocalizedMessage()).toString());
					}
				}
			}

			// Se for erro na localização da conta (prov. erro de parâmetro do sistema)
			else if (e instanceof MailException)
				msg.adicionarLista(((MailException) e).getMensagens());

			// Alerta
			msg.adicionarAlerta("A nota foi gerada sem problemas, mas não foi possível enviá-la por e-mail.");
			getComandoAppletNFeService().mensagens(msg);

		} catch (Exception e2) {
			logger.error("Erro ao notificar o applet sobre o problema ocorrido.", e2);
		}
	}

	@Override
	public void cancelaNFe(Collection<DocumentoFiscal> docs, String justificativa, boolean cancelaPedido, String statusCancelamentoOS, String idMotivoRecusa) {

		try {
			// Cancelando as notas fiscais
			docs = cancelaNotasFiscais(docs, justificativa, cancelaPedido, true, statusCancelamentoOS, idMotivoRecusa);
		} catch (Throwable e) {
			logger.error("Erro ao cancelar as notas.", e);
			// On failure no e-mail is sent and finish is not called.
			getComandoAppletNFeService().erro(e);
			return;
		}

		logger.info("Enviando e-mail");
		for (DocumentoFiscal doc : docs) {
			try {
				getDocumentoFiscalBO().desanexa(doc);
				doc = getDocumentoFiscalBO().busca(doc);
				// Each note is reloaded before its cancellation e-mail, and a mail failure only
				// skips that note.
				getNFeMailService().enviaEmailCancelamento(doc);
				getNfeGravacaoService().registraEnvioEmail(doc);
				logger.info("Nota {} {} enviada por e-mail.", doc.getSerie(), doc.getNumero());
			} catch (Throwable e) {
				logger.warn(MessageFormat.format("Erro ao enviar a nota {0} {1} por e-mail.", doc.getSerie(), doc.getNumero()), e);
			}
		}

		// Finalizando o applet remoto
		logger.info("Finalizando applet remoto");
		getComandoAppletNFeService().finish();

		//Disponibiliza arquivos para o Servidor Nota Fiscal
		getDisponibilizaNotaService().enviaPendentes();
	}

	/**
	 * Cancela uma lista de notas fiscais.
	 * 
	 * @param docs
	 * @param justificativa
	 * @param cancelaPedido
	 * @param exibeAlertas
	 * @param statusCancelamentoOS
	 * @param idMotivoRecusa
	 * @return 
	 */
	private Collection<DocumentoFiscal> cancelaNotasFiscais(Collection<DocumentoFiscal> docs, String justificativa, boolean cancelaPedido, boolean exibeAlertas,
			String statusCancelamentoOS, String idMotivoRecusa) {
		// Recarrega as notas para garantir que os objetos estejam atualizados
		docs = recarregaDocumentos(docs);

		// Colocando servicos primeiro
		docs = servicosPrimeiro(docs);

		// Criando o emitente
		Emitente emitente = new Emitente(docs.iterator().next().getFilial());
		emitente.getServicos().addAll(criaServicos(emitente));

		for (DocumentoFiscal doc : docs) {
			cancelaDocumento(doc, emitente, justificativa, cancelaPedido, exibeAlertas, statusCancelamentoOS, idMotivoRecusa);
		}

		return docs;
	}

	/**
	 * Organiza docs para cancelar servicos primeiro.
	 * 
	 * @param docs
	 */
	private Collection<DocumentoFiscal> servicosPrimeiro(Collection<DocumentoFiscal> docs) {
		// Ordena para que as notas de servico sejam canceladas primeiro
		Collection<DocumentoFiscal> notasProduto = new ArrayList<DocumentoFiscal>(docs.size());
		Collection<DocumentoFiscal> notasServico = new ArrayList<DocumentoFiscal>(docs.size());
		for (DocumentoFiscal doc : docs) {
			if (getDocumentoFiscalBO().isNotaServico(doc))
				notasServico.add(doc);
			else
				notasProduto.add(doc);
		}
		docs = CollectionUtil.joinedList(notasServico, notasProduto);

		return docs;
	}

	/**
	 * Cancela o documento fiscal.
	 * 
	 * @param doc
	 * @param emitente
	 * @param justificativa
	 * @param cancelaPedido
	 * @param exibeAlertas
	 * @param statusCancelamentoOS
	 * @param idMotivoRecusa
	 */
	private void cancelaDocumento(final DocumentoFiscal doc, final Emitente emitente, final String justificativa, final boolean cancelaPedido,
			final boolean exibeAlertas, final String statusCancelamentoOS, final String idMotivoRecusa) {
		getNfeGravacaoService().executaComTransacao(new Runnable() {
			@Override
			public void run() {
				// Cancelando a nota fiscal
				logger.info("Preparando cancelamento da nota {} {}", doc.getSerie(), doc.getNumero());
				logger.debug("Preparando para cancelar o faturamento no banco de dados");
				// The local billing is cancelled before the remote request. Both steps run inside
				// the one Runnable given to executaComTransacao.
				getNfeGravacaoService().cancelaFaturamentoMesmaTransacao(doc, cancelaPedido, statusCancelamentoOS, idMotivoRecusa);
				if (getDocumentoFiscalBO().isNotaServico(doc)) {
					logger.debug("Preparando para cancelar a nota fiscal na prefeitura");
					cancelaDocumentoPrefeitura(doc, emitente, justificativa);
				} else {
					logger.debug("Preparando para cancelar a nota fiscal na SEFAZ");
					cancelaDocumentoSefaz(doc, emitente, justificativa, exibeAlertas);
				}
			}
		});
	}

	/**
	 * Cancela uma nota de serviço na prefeitura.
	 * 
	 * @param doc
	 * @param emitente
	 * @param justificativa
	 */
	private void cancelaDocumentoPrefeitura(DocumentoFiscal doc, Emitente emitente, String justificativa) {
		if (isNotaNeoGrid(doc)) {
			// Cancela nota via NeoGrid.
			cancelaDocumentoNeoGridPrefeitura(doc, emitente, justificativa);
		} else {
			// Cancela nota via plataforma.
			cancelaDocumentoDiretoPrefeitura(doc, emitente, justificativa);
		}
	}

	/**
	 * Cancela uma nota de serviço diretamente na prefeitura.
	 * 
	 * @param doc
	 * @param emitente
	 * @param justificativa
	 */
	private void cancelaDocumentoDiretoPrefeitura(DocumentoFiscal doc, Emitente emitente, String justificativa) {

		// Montando o XML de solicitação de cancelamento
		logger.info("Montando o XML do cancelamento");
		String chaveAcesso = doc.getNotaFiscalEletronica().getChaveAcesso();
		// A blank access key stops the cancellation before anything is built or sent.
		new ValidationDSL().falso("A chave de acesso da NFSe está em branco. É provável que tenha ocorrido algum problema ao recebê-la da prefeitura.\n" +
				"Recomenda-se ir na tela de gestão de notas para consultar o status ou reenviá-la.", NullUtil.isEmpty(chaveAcesso)).valida();
		
		CancelarNfseEnvio canc = new CancelarNfseEnvio();
		canc.setPedido(new TcPedidoCancelamento());
		canc.getPedido().setInfPedidoCancelamento(new TcInfPedidoCancelamento());
		canc.getPedido().getInfPedidoCancelamento().setIdentificacaoNfse(new TcIdentificacaoNfse());
		canc.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().setCpfCnpj(new TcCpfCnpj());
		canc.getPedido().getInfPedidoCancelamento().setId("teste.integ");
		// The access key is parsed as an integer, so non-digits throw NumberFormatException.
		canc.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().setNumero(NullUtil.isEmpty(chaveAcesso) ? null : new BigInteger(chaveAcesso));
		canc.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getCpfCnpj().setCnpj(emitente.getCNPJ());
		canc.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().setInscricaoMunicipal(emitente.getInscricaoMunicipal());
		canc.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().setCodigoMunicipio(emitente.getCodigoIBGE());
		canc.getPedido().getInfPedidoCancelamento().setCodigoCancelamento((byte) 2); // Erro na emissão.
		MunicipioNfse municipio = MunicipioNfse.peloCodigoIbge(emitente.getCodigoIBGE());
		Document xmlCancelamento = getNfseXmlService().marshal(canc, municipio);

		// Assinando o XMl de cancelamento
		logger.info("Assinando o XML do cancelamento");
		Document xmlCancelamentoAssinado = getNfseComunicacaoService().assinaCancelamento(xmlCancelamento);

		// Requisitando o cancelamento da nota
		logger.info("Requisitando o cancelamento");
		NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
		TpAmb ambiente = TpAmb.valueOf(nfe.getAmbiente().name());
		RetornoNfse<CancelarNfseResposta> retCancelamento = getNfseComunicacaoService().cancelarNfseEnvio(xmlCancelamentoAssinado, municipio, ambiente);

		// Tratando o retorno
		logger.info("Tratando o retorno do cancelamento");
		NFeLogUtil.traceDump(logger, "Retorno do cancelamento", retCancelamento);
		boolean jaCancelado = false;
		// E79 in any message means the note is already cancelled at the city. The user is alerted
		// and the return is recorded without validation. Any other message is validated and may
		// throw before recording.
		for (MensagemNfse mensagem : retCancelamento.getMensagens())
			jaCancelado |= "E79".equals(mensagem.getCodigo());

		if (jaCancelado) {
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarAlerta("A nota já está cancelada na prefeitura. O cancelamento será realizado somente no sistema.");
			getComandoAppletNFeService().mensagens(msg);
		} else {
			validaRetorno(retCancelamento);
		}

		logger.info("Armazenando o retorno do cancelamento");
		getNfseGravacaoService().gravacaoRetornoCancelamentoNfse(doc, retCancelamento, justificativa);
	}

	/**
	 * Cancela uma nota de serviço na prefeitura através do mecanismo de integração com a NeoGrid.
	 * 
	 * @param doc
	 * @param emitente
	 * @param justificativa
	 */
	private void cancelaDocumentoNeoGridPrefeitura(DocumentoFiscal doc, Emitente emitente, String justificativa) {
		// Montando o XML de solicitação de cancelamento
		logger.info("Gerando o XML de cancelamento");
		com.ats.neogrid.binding.v2.G2KA g2ka = getNeoGridXmlService().montaCancelamento(doc, justificativa);
		Document xml = getNeoGridXmlService().marshal(g2ka);

		// Buscando a data de processamento do último retorno dessa nota, para conferir se o cancelamento foi processado a partir da data.
		logger.debug("Data do último retorno processado.");
		Date dataRetornoAnterior = getRetornoNeoGridBO().ultimaDataProcessamentoRetornoNota(doc.getId());

		// Inserindo o XML na fila
		logger.info("Comunicando com o sistema da NeoGrid.");
		int numeroFila = 1; // Número da fila fixo.
		try {
			getNeoGridIntegracaoWebservice().enviarCancelamentoFormatoXML(numeroFila, XMLUtil.toStringGenerico(xml));
			logger.debug("Documento enfileirado.");

			// Gravando o documento de cancelamento.
			getNeoGridGravacaoService().gravacaoXmlCancelamento(doc, xml);

		} catch (WebServiceException e) {
			throw new NFeValidationException("Ocorreu um problema ao comunicar com o webservice da NeoGrid.", e);
		} catch (FilaNotFoundException_Exception e) {
			throw new NFeValidationException(MessageFormat.format("Fila nº {0} não encontrada.", numeroFila), e);
		}

		// Faz a espera para conferir se a nota foi cancelada através do XML de resposta.
		logger.info("Aguardando o retorno da NeoGrid.");
		final long idNota = doc.getId();

		FunctionUtil.aguardaSegundos(1); // Intervalo para conferir o status
		Date dataRetornoCancelamento = FunctionUtil.tentaMultiplasVezes(new Supplier<Date>() {
			private int numeroTentativa;

			@Override
			public Date get() {
				logger.debug("Verificando status da nota de id={}; tentativa nº {}.", idNota, numeroTentativa++);
				return getRetornoNeoGridBO().ultimaDataProcessamentoRetornoNota(idNota);
			}
		}, new Predicate<Date>() {
			@Override
			public boolean apply(Date data) {
				if (data == null || dataRetornoAnterior != null && !data.after(dataRetornoAnterior)) {
					logger.debug("Nota {} ainda não foi cancelada...", idNota);
					return false;
				}
				return true;
			}
		}, 40, 5); // 40 tentativas, com 5s entre elas.
		logger.debug("Data da nota de id={}: {}", idNota, dataRetornoCancelamento);
		StatusInternoNFe statusFinal = getDocumentoFiscalBO().statusDocumento(idNota);
		logger.debug("Status da nota de id={}: {}", idNota, statusFinal);

		if (statusFinal != StatusInternoNFe.CANCELADA) {
			logger.warn("O status da nota não é {}: {}", StatusInternoNFe.CANCELADA, statusFinal);
			RetornoNeoGrid ultimoRetorno = getRetornoNeoGridBO().ultimoRetornoNota(idNota);
			Object dadoRetorno = ultimoRetorno == null ? null : getNeoGridXmlService().unmarshal(XMLUtil.toDocument(ultimoRetorno.getConteudo()));
			String mensagemRetorno = StringUtil.coalesce((dadoRetorno instanceof RetornoCancelamento) ? ((RetornoCancelamento) dadoRetorno).getMotivo() : null,
					ultimoRetorno == null ? null : ultimoRetorno.getMensagem());
			new ValidationDSL().falso("O sistema NeoGrid ainda não retornou a resposta do cancelamento.",
					dataRetornoCancelamento == null || dataRetornoCancelamento.equals(dataRetornoAnterior)).valida()
			.falso(mensagemRetorno, !NullUtil.isEmpty(mensagemRetorno) && ultimoRetorno.getDataHoraRetorno().after(dataRetornoAnterior)).valida()
			.erro("Ocorreu algum problema ao cancelar a nota.").valida();
		}
	}

	@Override
	public void cancelaRetencaoEmLote(Collection<DocumentoFiscal> notas) {
		// A null collection is treated as empty.
		for (DocumentoFiscal nota : NullUtil.collectionNotNull(notas)) {
			// Only outbound service notes have retention links to undo.
			if (nota instanceof DocumentoSaida && getDocumentoFiscalBO().isNotaServico(nota)) {
				// Desfaz a associação da retenção
				DocumentoSaida pojo = getDocumentoSaidaBO().busca((DocumentoSaida) nota);
				PersistentUtil.inicializa(pojo.getNotasRetencaoPisCofinsCsll());
				Collection<DocumentoSaida> docs = pojo.getNotasRetencaoPisCofinsCsll();
				for (DocumentoSaida doc : NullUtil.collectionNotNull(docs)) {
					// Each linked note loses its withheld-at-source flag and is saved on its own.
					doc.setPisCofinsCsllRetidoFonte(false);
					getDocumentoSaidaBO().salvaNFe(doc);
				}
				pojo.setNotasRetencaoPisCofinsCsll(null);

				// Desmarca a retenção
				pojo.setPisCofinsCsllRetidoFonte(false);

				// Zera os valores
				pojo.getValorNF().getPis().setValorRetido(BigDecimalUtil.ZERO);
				pojo.getValorNF().getCofins().setValorRetido(BigDecimalUtil.ZERO);
				pojo.getValorNF().getCsll().setValorRetido(BigDecimalUtil.ZERO);
				pojo.getValorNF().getPis().setValorRetidoOutrasNotas(BigDecimalUtil.ZERO);
				pojo.getValorNF().getCofins().setValorRetidoOutrasNotas(BigDecimalUtil.ZERO);
				pojo.getValorNF().getCsll().setValorRetidoOutrasNotas(BigDecimalUtil.ZERO);

				// Salva os dados
				getDocumentoSaidaBO().salvaNFe(pojo);
				((FlushingBO) getDocumentoSaidaBO()).flush();
			}
		}
	}

	/**
	 * Cancela a nota fiscal eletrônica na SEFAZ.
	 * 
	 * @param doc
	 * @param emitente
	 * @param justificativa
	 * @param exibeAlertas
	 */
	private void cancelaDocumentoSefaz(DocumentoFiscal doc, Emitente emitente, String justificativa, boolean exibeAlertas) {

		// Conferindo o status se a receita já cancelou a nota
		logger.debug("Conferindo o status da nota");
		// The status is queried first, so a note already cancelled or unknown at SEFAZ skips the
		// cancellation event.
		RetConsSitNFe status = consultaStatusNota(doc);

		// Definindo os status que dispensam o cancelamento
		Map<String, String> statusQueDispensamCancelamento = new MapBuilder<String, String>() //
		.put("101", "A nota já está cancelada na SEFAZ") //
		.put("217", "A nota não consta na SEFAZ").getMap();

		// For cStat 101 or 217, only the local cancellation happens and the query result is
		// recorded. The alert goes to the applet when exibeAlertas is true, and to the log
		// otherwise.
		if (statusQueDispensamCancelamento.containsKey(status.getCStatPrincipal()))
		{
			String alerta = MessageFormat.format("{0}. O cancelamento será realizado somente no sistema.", statusQueDispensamCancelamento.get(status.getCStatPrincipal()));
			if (exibeAlertas) {
				ListaMensagens msg = new ListaMensagens();
				msg.adicionarAlerta(alerta);
				getComandoAppletNFeService().mensagens(msg);
			} else {
				logger.warn(alerta);
			}
			// Gravando o retorno da SEFAZ
			logger.info("Gravando o retorno");
			getNfeGravacaoService().gravacaoRetornoCancelamento(doc, status, justificativa);
		} else {
			// Montando o XML de solicitação de cancelamento
			logger.info("Montando o XML do cancelamento");
			NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
			TpAmb ambiente = TpAmb.valueOf(nfe.getAmbiente().name());
			ProtNFe protNFe = new ProtNFe(emitente);
			protNFe.setChNFe(nfe.getChaveAcesso());
			protNFe.setTpAmb(ambiente);
			protNFe.setNProt(nfe.getRecibo());

			// Antes de enviar conferir a data e hora da autorização e deixar somente maior
			Date dtRecibo = new Date();
			if (nfe.getDataHoraRecibo() != null) {
				while (nfe.getDataHoraRecibo().after(dtRecibo)) {
					dtRecibo = new Date(nfe.getDataHoraRecibo().getTime() + 60000);
				}
			}
			// The event sequence is the number of correction letters plus one. Example: a note
			// with 2 CC-e is cancelled with sequence 3, and a note with none uses 1.
			Document xml = getNfeXmlService().montaXmlCancelamento(protNFe, justificativa, numSequenciaEvento(nfe) + 1, dtRecibo);

			// Requisitando o cancelamento da nota
			logger.info("Requisitando o cancelamento");
			RetEnvEvento ret = getNfeComunicacaoService().nfeRecepcaoEvento(xml, emitente, ambiente, TipoEventoNFE.CANCELAMENTO);

			// Tratando o retorno
			logger.info("Tratando o retorno");
			NFeLogUtil.traceDump(logger, "Retorno do cancelamento", ret);
			// Com cStat 420 a nota já está cancelada e o retorno não é validado
			if(!"420".equals(ret.getCStat())){
				ValidationDSL validation = new ValidationDSL();
				validation.falso(formataRetorno(ret), isRejeitado(ret));
				// Com cStat 494 considera que a nota já foi cancelada
				for (RetEvento retEnv : ret.getRetEventos()) {
					// An event with cStat 494 is only logged and never added to the validation, so
					// the cancellation proceeds.
					if ("494".equals(retEnv.getInfEvento().getCStat()))
						logger.warn("A nota {} {} já não existe na receita. O cancelamento será realizado de forma normal.", doc.getSerie(),
								doc.getNumero());
					else
						validation.falso(formataRetorno(retEnv.getInfEvento()), isRejeitado(retEnv.getInfEvento()));
				}
				validation.valida(NFeRejeicaoException.class);

			}else{
				logger.warn("A nota {} {} já está cancelada no serviço da receita.", doc.getSerie(),
						doc.getNumero());
			}
			// Gravando o retorno da SEFAZ
			logger.info("Gravando o retorno");
			getNfeGravacaoService().gravacaoRetornoCancelamento(doc, ret, justificativa);
		}
	}

	@Override
	public void registroCartaCorrecao(Collection<DocumentoFiscal> docs) {

		try {
			// Recarrega as notas para garantir que os objetos estejam atualizados
			docs = recarregaDocumentos(docs);

			// Criando o emitente
			Emitente emitente = new Emitente(docs.iterator().next().getFilial());
			emitente.getServicos().addAll(criaServicos(emitente));
			List<CartaCorrecao> listaCartas = new ArrayList<CartaCorrecao>();

			for (DocumentoFiscal doc : docs) {
				logger.info("Preparando envio de carta correção da nota fiscal {} {}", doc.getSerie(), doc.getNumero());

				// Montando o XML de solicitação
				logger.info("Montando o XML da CC-e.");
				NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
				TpAmb ambiente = TpAmb.valueOf(nfe.getAmbiente().name());
				ProtNFe protNFe = new ProtNFe(emitente);
				protNFe.setChNFe(nfe.getChaveAcesso());
				protNFe.setTpAmb(ambiente);
				protNFe.setNProt(nfe.getRecibo());

				// Identifica a última Carta de Correção para processamento
				CartaCorrecao cartaCorrecao = null;
				// This picks the letter with the highest sequencial. If the note has no letters,
				// the call below fails with NullPointerException.
				for(CartaCorrecao carta : nfe.getCartaCorrecao()) {
					if(cartaCorrecao != null){
						if(carta.getSequencial() > cartaCorrecao.getSequencial()){
							cartaCorrecao = carta;
						}
					} else {
						cartaCorrecao = carta;
					}
				}

				// Gerando o XML de CC-e
				Document xml = getNfeXmlService().montaXmlCartaCorrecao(protNFe, cartaCorrecao.getTextoCorrecao(), nfe.getCartaCorrecao().size());
				Document docAssinado = getNfeComunicacaoService().nfeAssinaturaEvento(xml);

				//  Requisitando o envio da carta correção
				logger.info("Enviando a carta de correção.");
				RetEnvEvento ret = getNfeComunicacaoService().nfeRecepcaoEvento(xml, emitente, ambiente, TipoEventoNFE.CARTA_CORRECAO);

				// Tratando o retorno
				logger.info("Tratando o retorno");
				NFeLogUtil.traceDump(logger, "Retorno da carta de correção.", ret);
				CartaCorrecao carta = new CartaCorrecao();
				// Only the first event of the return is read.
				for (RetEvento reteven : ret.getRetEventos()) {
					carta.setCodigoStatus(reteven.getInfEvento().getCStat());
					carta.setStatus(reteven.getInfEvento().getXMotivo());
					carta.setProtocolo(reteven.getInfEvento().getNProt());
					break;
				}

				XmlNFe xmlNFe = new XmlNFe();
				XmlRetEnvieCCe xmlRec = new XmlRetEnvieCCe();
				xmlRec.setDocXml(ret.getXmlRecebido());
				xmlNFe.setRetEnvieCCe(xmlRec);

				XmlCCeAssinada xmlCCe = new XmlCCeAssinada();
				xmlCCe.setDocXml(XMLUtil.toString(docAssinado));
				xmlNFe.setCceAsssinada(xmlCCe);
				carta.setXmlNFe(xmlNFe);
				carta.setDocumento(doc.getId());
				listaCartas.add(carta);

			}

			// Gravando as notas
			if (listaCartas.size() > 0) {
				for (CartaCorrecao c : listaCartas) {
					for (DocumentoFiscal doc : docs) {
						// Returns are matched to notes by id. Each return updates the stored
						// letter that has the highest sequencial.
						if (doc.getId().equals(c.getDocumento())) {

							int sequencia = devolveSequenciaUltimaCCe(doc.getNotaFiscalEletronica().getCartaCorrecao());

							// The flag is set whenever a status code came back, whether or not it
							// was accepted.
							if (!c.getCodigoStatus().isEmpty())
								doc.getNotaFiscalEletronica().setEnviouCartaCorrecao(true);

							for (CartaCorrecao cce : doc.getNotaFiscalEletronica().getCartaCorrecao()) {
								if (cce.getSequencial() == sequencia) {
									cce.setCodigoStatus(c.getCodigoStatus());
									cce.setStatus(c.getStatus());
									cce.setProtocolo(c.getProtocolo());
									cce.setXmlNFe(c.getXmlNFe());
									break;
								}
							}

							break;
						}
					}
				}

				// Every note is saved, including those without a matching return.
				for (DocumentoFiscal doc : docs) {
					getNfeGravacaoService().gravaDocumentoFiscal(doc);
				}
			}

		} catch (Throwable e) {
			logger.error("Erro ao cancelar as notas.", e);
			getComandoAppletNFeService().erro(e);
			return;
		}

		logger.info("Enviando e-mail");
		for (DocumentoFiscal doc : docs) {
			try {
				getDocumentoFiscalBO().desanexa(doc);
				doc = getDocumentoFiscalBO().busca(doc);

				int sequencia = devolveSequenciaUltimaCCe(doc.getNotaFiscalEletronica().getCartaCorrecao());
				CartaCorrecao ultimaCartaEnviada = null;
				for (CartaCorrecao c : doc.getNotaFiscalEletronica().getCartaCorrecao()) {
					if (c.getSequencial() == sequencia) {
						ultimaCartaEnviada = c;
					}
				}

				// An e-mail is sent only when the last letter has code 135. The sent flag is saved
				// only after the mail succeeds.
				if (ultimaCartaEnviada != null && NullUtil.stringNotNull(ultimaCartaEnviada.getCodigoStatus()).equals("135")) {
					getNFeMailService().enviaEmailCartaCorrecao(doc);

					logger.info("Carta correcao {} {} enviada por e-mail.", doc.getSerie(), doc.getNumero());
					ultimaCartaEnviada.setEnviouEmail(true);
					getNfeGravacaoService().gravaDocumentoFiscal(doc);
				}

			} catch (Throwable e) {
				logger.warn(MessageFormat.format("Erro ao enviar a nota {0} {1} por e-mail.", doc.getSerie(), doc.getNumero()), e);
			}
		}

		// Finalizando o applet remoto
		logger.info("Finalizando applet remoto");
		getComandoAppletNFeService().finish();
	}

	@Override
	public void inutilizaNumeroNFe(RelacaoNumeroInutilizado relacao, Filial filial) {

		try {

			// Criando o emitente
			Emitente emitente = new Emitente(filial);
			emitente.getServicos().addAll(criaServicos(emitente));

			logger.info("Preparando envio de relação de número de nota inutilizado.");

			// Montando o XML de solicitação
			logger.info("Montando o XML da inutilização de nota.");
			// The enum's toString must match a TpAmb constant name, otherwise valueOf throws.
			TpAmb ambiente = TpAmb.valueOf(getParametroNFe().getAmbienteNFe(filial).toString());
			JNFeSerie serie = new JNFeSerie(emitente, String.valueOf(relacao.getSerie()));
			Document xml = getNfeXmlService().montaXmlInutilizacao(serie, ambiente, relacao.getAno(), relacao.getnNFIni(), relacao.getnNFFin(), relacao.getMotivo());

			// Requisitando o envio do intervalo de números
			logger.info("Enviando a inutilização.");
			RetInutNFe ret = getNfeComunicacaoService().nfeInutilizacaoNF(xml, emitente, ambiente);
			// Tratando o retorno
			logger.info("Tratando o retorno");
			NFeLogUtil.traceDump(logger, "Retorno da inutilizacao.", ret);
			relacao.setCNPJ(ret.getCNPJ());
			// A non-numeric cStat throws, and the applet then gets the error instead of finish.
			relacao.setcStat(Integer.parseInt(ret.getCStat()));
			relacao.setMod(ret.getMod());
			relacao.setxMotivo(ret.getXMotivo());
			relacao.setProtocolo(ret.getNProt());
			// Gravando
			getNfeGravacaoService().gravaRetornoInutilizacao(relacao);
		} catch (Throwable e) {
			logger.error("Erro ao inutilizar o intervalo informado de notas.", e);
			getComandoAppletNFeService().erro(e);
			return;
		}

		// Finalizando o applet remoto
		logger.info("Finalizando applet remoto");
		getComandoAppletNFeService().finish();

	}

	private int devolveSequenciaUltimaCCe(Set<CartaCorrecao> cartas) {
		// Returns the highest sequencial, or 0 for an empty set.
		int sequencia = 0;
		for (CartaCorrecao cce : cartas) {
			if (sequencia == 0) {
				sequencia = cce.getSequencial();
			} else {
				if (sequencia < cce.getSequencial()) {
					sequencia = cce.getSequencial();
				}
			}
		}
		return sequencia;
	}

	@Override
	public void configuraCertificado() {
		logger.info("Invocando a configura\u00E7\u00E3o do certificado.");
		getComandoAppletNFeService().configuraCertificado();
	}

	/**
	 * Recarrega os documentos do banco de dados para garantir a consistência dos dados.
	 * 
	 * @param docs
	 * @return
	 */
	private Collection<DocumentoFiscal> recarregaDocumentos(Collection<DocumentoFiscal> docs) {
		Collection<DocumentoFiscal> oldDocs = docs;
		docs = new ArrayList<DocumentoFiscal>();
		// A null entry or a document missing from the database throws InvalidParameterException.
		// The result is a new list in the same order.
		for (DocumentoFiscal doc : oldDocs) {
			if (doc == null)
				throw new InvalidParameterException("Erro interno: foi informado um documento nulo.");
			// The document is detached first so that busca reads it from the database rather than
			// returning the session copy.
			getDocumentoFiscalBO().desanexa(doc);
			DocumentoFiscal docCarregado = getDocumentoFiscalBO().busca(doc);
			if (docCarregado == null)
				throw new InvalidParameterException(MessageFormat.format("Erro interno: o documento informado não consta do banco de dados: id={0} número={1} série={2}", doc.getId(), doc.getNumero(), doc.getSerie()));
			docs.add(docCarregado);
		}
		return docs;
	}

	@Override
	public void atualizaStatusNFeWebService(Long idDocSaida) {
		try {
			// A null id or an unknown document still ends with finish.
			if (idDocSaida != null) {
				DocumentoSaida doc = getDocumentoSaidaBO().buscaPeloId(idDocSaida);
				if (doc != null) {
					MunicipioNfse municipio = MunicipioNfse.peloCodigoIbge(doc.getFilial().getEndereco().getCidade().getCodigoIBGE());
					// A stored signed NFe sends the status query to SEFAZ. Otherwise the filial's
					// municipality picks the São Paulo query or the generic city query.
					Boolean nfe = (doc.getNotaFiscalEletronica().getXmlNFe() != null && doc.getNotaFiscalEletronica().getXmlNFe().getNfeAssinada() != null); //Verifica se possui objeto NFe assinado
					if(nfe) {
						atualizaStatusNFe(doc);
					} else if(municipio.equals(MunicipioNfse.SAO_PAULO)) {
						atualizaStatusNFSeSP(doc);
					} else {
						atualizaStatusNFSe(doc);
					}
				}
			}
			getComandoAppletNFeService().finish();
		} catch(Throwable e) {
			logger.error("Erro ao atualizar o status da nota.", e);
			getComandoAppletNFeService().erro(e);
		}
	}

	private void atualizaStatusNFe(DocumentoSaida doc) {
		RetConsSitNFe retorno = consultaStatusNota(doc);

		// Without correction letters, code, status, receipt and returned XML are all updated when
		// cStat changed. With letters, only the receipt is updated. The stored codigoStatus must
		// not be null.
		if(doc.getNotaFiscalEletronica() != null && doc.getNotaFiscalEletronica().getCartaCorrecao().size() <= 0) {
			if(!doc.getNotaFiscalEletronica().getCodigoStatus().equals(retorno.getCStat())) {
				doc.getNotaFiscalEletronica().setCodigoStatus(retorno.getCStat());
				doc.getNotaFiscalEletronica().setStatus(retorno.getXMotivo());
				doc.getNotaFiscalEletronica().setRecibo(retorno.getNProt());

				XmlRetEnviNFe xmlRecebido = new XmlRetEnviNFe();
				xmlRecebido.setDocXml(retorno.getXmlRecebido());
				doc.getNotaFiscalEletronica().getXmlNFe().setRetEnviNFe(xmlRecebido);

				nfeGravacaoService.gravaDocumentoSaidaStatus(doc);
			}
		} else {
			if(!doc.getNotaFiscalEletronica().getCodigoStatus().equals(retorno.getCStat())) {
				// Com carta de correção, atualiza somente o número do recibo
				doc.getNotaFiscalEletronica().setRecibo(retorno.getNProt());
				nfeGravacaoService.gravaDocumentoSaidaStatus(doc);
			}
		}
	}

	private void atualizaStatusNFSeSP(DocumentoSaida doc) {
		atualizaStatusNFSeViaRpsSP(doc);
	}

	private void atualizaStatusNFSe(DocumentoSaida doc) {
		// Consulta via RPS; se não for possível, consulta via lote
		if(!atualizaStatusNFSeViaRPS(doc)) {
			RetornoNfse<ConsultarLoteRpsResposta> retorno = consultaStatusNotaServico(doc);
			Collection<DocumentoFiscal> colecaoDoc = new ArrayList<DocumentoFiscal>();
			colecaoDoc.add(doc);
			getNfseGravacaoService().gravacaoRetornoConsultaRps(colecaoDoc, retorno);
		}


		Collection<DocumentoFiscal> docs = new ArrayList<DocumentoFiscal>(CollectionUtil.listOf(doc));
		// Variável auxiliar para guardar um possível erro na verificação de divergência de impostos
		boolean aliquotaDivergenteNFSe = isAliquotaISSDivergente(docs);

		try {

			// The exception is raised and caught here so a divergent rate goes through the same
			// cancel-and-report path as enviaNFe.
			if(aliquotaDivergenteNFSe) {
				throw new NFeValidationException("Nota cancelada. " + getMsgAliquotaDivergente());
			}
		} catch (Throwable e) {
			logger.error("Erro ao atualizar status da nota.", e);

			Throwable erroCancelamento = null;
			if(aliquotaDivergenteNFSe) {
				try {
					docs = cancelaNotasFiscais(docs, "Alíquota informada diverge da alíquota retornada da prefeitura.", // A justificativa precisa ter pelo menos 15 caracteres.
							false, false, null, null);
					logger.info("Notas canceladas com sucesso.");
					getComandoAppletNFeService().mensagens(e instanceof NFeValidationException ? ((NFeValidationException)e).getMensagens() : new ListaMensagens(e.getMessage()));
				} catch (Throwable e2) {
					logger.error("Erro ao realizar o cancelamento completo das notas.", e2);
					erroCancelamento = e2;
				}

				if (erroCancelamento == null) {
					getComandoAppletNFeService().erro(preparaExcecao(e));
				} else {
					getComandoAppletNFeService().erros(preparaExcecao(e), preparaExcecao(erroCancelamento));
				}
				// Cancela o resto das notas em lote se estiver setado um valor associada a elas
				cancelaRetencaoEmLote(docs);
			} else {
				throw e;
			}
		}
	}

	private boolean atualizaStatusNFSeViaRpsSP(DocumentoSaida doc) {
		try {
			RetornoNfse<RetornoConsulta> retornoNfseRpsSp = consultaNfseNotaServicoSP(doc);
			// Any message in the return, or any exception, makes this return false without
			// recording anything. The note is recorded only when the city returned no messages.
			if (!retornoNfseRpsSp.getMensagens().isEmpty()) {
				// Verificando se a nota já existia na prefeitura
				boolean notaNaoConsta = false;
				for (MensagemNfse mensagem : retornoNfseRpsSp.getMensagens())
					notaNaoConsta |= "1106".equals(mensagem.getCodigo());

				if (notaNaoConsta) {
					logger.info("Nota {} não consta na prefeitura.", doc.getNumero());
					return Boolean.FALSE;
				} else {
					logger.warn("A prefeitura retornou um erro inesperado ao consultar a nota {}: {}", doc.getNumero(), retornoNfseRpsSp.getXml());
					return Boolean.FALSE;
				}
			}
			Collection<DocumentoFiscal> colecaoNotas = new ArrayList<DocumentoFiscal>();
			colecaoNotas.add(doc);
			getNfseGravacaoService().gravacaoRetornoConsultaRpsSp(colecaoNotas, retornoNfseRpsSp);
			return Boolean.TRUE;
		} catch (Exception e) {
			logger.error("Erro inesperado ao consultar a NFSe via RPS", e);
		}

		return Boolean.FALSE;
	}

	private boolean atualizaStatusNFSeViaRPS(DocumentoSaida doc) {
		
		try {
			RetornoNfse<ConsultarNfseRpsResposta> retornoNfseRps = consultaNfseNotaServico(doc);
			// Same rule as the São Paulo variant: any message or exception gives false, and a note
			// is recorded only on a clean return.
			if (!retornoNfseRps.getMensagens().isEmpty()) {
				// Verificando se a nota já existia na prefeitura
				boolean notaNaoConsta = false;
				for (MensagemNfse mensagem : retornoNfseRps.getMensagens())
					notaNaoConsta |= "31".equals(mensagem.getCodigo());

				if (notaNaoConsta) {
					logger.info("Nota {} não consta na prefeitura.", doc.getNumero());
					return Boolean.FALSE;
				} else {
					logger.warn("A prefeitura retornou um erro inesperado ao consultar a nota {}: {}", doc.getNumero(), retornoNfseRps.getXml());
					return Boolean.FALSE;
				}
			}

			getNfseGravacaoService().gravacaoRetornoNfseRps(doc, retornoNfseRps);
			return Boolean.TRUE;
		} catch (Exception e) {
			logger.error("Erro inesperado ao consultar a NFSe via RPS", e);
		}

		return Boolean.FALSE;
	}

	/**
	 * Consulta o status da nota na receita.
	 * 
	 * @param doc
	 * @return
	 */
	private RetConsSitNFe consultaStatusNota(DocumentoFiscal doc) {
		TpAmb ambiente = TpAmb.valueOf(doc.getNotaFiscalEletronica().getAmbiente().name());
		JNFe nFe = new JNFe(doc);
		// The query needs an access key of at least 43 characters for the cNF extraction.
		nFe.setCNF(retornaCNFChaveNFe(doc.getNotaFiscalEletronica().getChaveAcesso()));
		nFe.setTpAmb(ambiente);
		nFe.setChNFe(doc.getNotaFiscalEletronica().getChaveAcesso());
		Emitente emitente = new Emitente(doc.getFilial());
		emitente.getServicos().addAll(criaServicos(emitente));
		Document docEnv = nfeXmlService.montaXmlConsulta(nFe);
		Document docAssinado = getNfeComunicacaoService().nfeAssinaturaLote(docEnv);
		return nfeComunicacaoService.nfeConsultaNF(docAssinado, emitente, ambiente);
	}

	/**
	 * Consulta o status da nota na prefeitura
	 * 
	 * @param doc
	 * @return
	 */
	private RetornoNfse<ConsultarLoteRpsResposta> consultaStatusNotaServico(DocumentoFiscal doc) {
		TpAmb ambiente = TpAmb.valueOf(doc.getNotaFiscalEletronica().getAmbiente().name());
		MunicipioNfse municipio = MunicipioNfse.peloCodigoIbge(doc.getFilial().getEndereco().getCidade().getCodigoIBGE());

		// Montando a consulta
		Document xmlConsulta = carregaDocConsultaStatusNFSe(doc, municipio);

		// Enviando a consulta
		return getNfseComunicacaoService().consultarLoteRps(xmlConsulta, municipio, ambiente, 2);
	}

	/**
	 * Consulta a Nfse na prefeitura
	 * 
	 * @param doc
	 * @return
	 */
	private RetornoNfse<ConsultarNfseRpsResposta> consultaNfseNotaServico(DocumentoFiscal doc) {

		// Se não tem a nota fiscal eletrônica (ou seja, nunca foi enviada), usa o ambiente configurado
		TpAmb ambiente = doc.getNotaFiscalEletronica() == null ? TpAmb.valueOf(getParametroNFSe().getAmbienteNFSe(doc.getFilial()).name()) 
				: TpAmb.valueOf(doc.getNotaFiscalEletronica().getAmbiente().name());

		MunicipioNfse municipio = MunicipioNfse.peloCodigoIbge(doc.getFilial().getEndereco().getCidade().getCodigoIBGE());

		// Montando a consulta
		Document xmlConsulta = carregaDocConsultaNfseRps(doc, municipio);

		// Enviando a consulta
		return getNfseComunicacaoService().consultarNfseRps(xmlConsulta, municipio, ambiente);
	}

	/**
	 * Consulta a Nfse na prefeitura de São Paulo
	 * 
	 * @param doc
	 * @return
	 */
	private RetornoNfse<RetornoConsulta> consultaNfseNotaServicoSP(DocumentoFiscal doc) {

		// Se não tem a nota fiscal eletrônica (ou seja, nunca foi enviada), usa o ambiente configurado
		TpAmb ambiente = doc.getNotaFiscalEletronica() == null ? TpAmb.valueOf(getParametroNFSe().getAmbienteNFSe(doc.getFilial()).name()) 
				: TpAmb.valueOf(doc.getNotaFiscalEletronica().getAmbiente().name());
		MunicipioNfse municipio = MunicipioNfse.peloCodigoIbge(doc.getFilial().getEndereco().getCidade().getCodigoIBGE());

		// Montando a consulta
		Document xmlConsulta = carregaDocConsultaLoteRpsSp(doc, municipio);

		// Assinando o documento
		Document xmlEnvioAssinado = getNfseComunicacaoService().assinaLoteSp(xmlConsulta);

		// Enviando a consulta
		return getNfseComunicacaoService().consultarLoteRpsSp(xmlEnvioAssinado, municipio, ambiente);
	}

	/**
	 * Carrega o XML de consulta do status pela NFSe
	 * 
	 * @param doc
	 * @param municipio
	 * @return
	 */
	private Document carregaDocConsultaStatusNFSe(DocumentoFiscal doc, MunicipioNfse municipio) {
		TcCpfCnpj cpfCnpj = new TcCpfCnpj();
		TipoPessoa tipo = doc.getFilial().getTipoPessoa();
		// A Fisica filial sends its CPF. Every other type is cast to Juridica and also sends its
		// municipal registration.
		if (tipo instanceof Fisica) {
			cpfCnpj.setCpf(((Fisica) tipo).getCpf());
		} else {
			cpfCnpj.setCnpj(((Juridica) tipo).getCnpj());
		}

		TcIdentificacaoPrestador tcIdentificacaoPrestador = new TcIdentificacaoPrestador();
		tcIdentificacaoPrestador.setCpfCnpj(cpfCnpj);
		ConsultarLoteRpsEnvio consulta = new ConsultarLoteRpsEnvio();

		// Montando o cabeçalho

		consulta.setPrestador(tcIdentificacaoPrestador);
		consulta.getPrestador().setCpfCnpj(cpfCnpj);
		if (tipo instanceof Juridica) {
			consulta.getPrestador().setInscricaoMunicipal(((Juridica) tipo).getInscricaoMunicipal());
		}
		consulta.setProtocolo(doc.getNotaFiscalEletronica().getNfse().getNumeroProtocoloLote());

		// Montando o XML
		return getNfseXmlService().marshal(consulta, municipio);
	}

	/**
	 * Carrega o XML de consulta do lote de RPS da prefeitura de São Paulo
	 * 
	 * @param doc
	 * @param municipio
	 * @return
	 */
	private Document carregaDocConsultaLoteRpsSp(DocumentoFiscal doc, MunicipioNfse municipio) {

		ObjectFactory factory = new ObjectFactory();
		TipoPessoa tpPessoa = doc.getFilial().getTipoPessoa();
		NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
		// The lot number is 0 when the note has no NFSe data or no lot number.
		Long numeroLote = 0l;
		if(nfe != null && nfe.getNfse() != null){
			numeroLote = NullUtil.bigIntegerNotNull(nfe.getNfse().getNumeroLote()).longValue();
		}

		PedidoConsultaLote consulta = factory.createPedidoConsultaLote();
		consulta.setCabecalho(factory.createPedidoConsultaLoteCabecalho());
		consulta.getCabecalho().setCPFCNPJRemetente(factory.createTpCPFCNPJ());
		consulta.getCabecalho().getCPFCNPJRemetente().setCNPJ(((Juridica)tpPessoa).getCnpj());
		consulta.getCabecalho().setNumeroLote(numeroLote);
		consulta.getCabecalho().setVersao(1l);

		// Montando o XML
		return getNfseXmlService().marshal(consulta, municipio);
	}

	/**
	 * Carrega o XML de consulta da NFSe pelo RPS na prefeitura de São Paulo
	 * 
	 * @param doc
	 * @param municipio
	 * @return
	 */
	private Document carregaDocConsultNfseRpsSp(DocumentoFiscal doc, MunicipioNfse municipio) {
		ObjectFactory factory = new ObjectFactory();
		TipoPessoa tpPessoa = doc.getFilial().getTipoPessoa();

		// Cabeçalho da consulta
		TpCPFCNPJ cpfCnpj = factory.createTpCPFCNPJ();

		if(tpPessoa instanceof Fisica) {
			cpfCnpj.setCPF(((Fisica)tpPessoa).getCpf());
		} else if(tpPessoa instanceof Juridica) {
			cpfCnpj.setCNPJ((((Juridica)tpPessoa).getCnpj()));
		}

		PedidoConsultaNFe.Cabecalho cabecalho = factory.createPedidoConsultaNFeCabecalho();
		cabecalho.setCPFCNPJRemetente(cpfCnpj);
		cabecalho.setVersao(1l);

		// Montando o detalhe da consulta
		TpChaveRPS chaveRps = factory.createTpChaveRPS();
		chaveRps.setInscricaoPrestador(Long.parseLong(((Juridica)tpPessoa).getInscricaoMunicipal()));
		chaveRps.setNumeroRPS(Long.parseLong(doc.getNumero()));
		chaveRps.setSerieRPS(doc.getSerie());

		PedidoConsultaNFe.Detalhe detalheConsulta = factory.createPedidoConsultaNFeDetalhe();
		detalheConsulta.setChaveRPS(chaveRps);

		// Montando a consulta
		PedidoConsultaNFe consulta = factory.createPedidoConsultaNFe();
		consulta.setCabecalho(cabecalho);
		consulta.getDetalhe().add(detalheConsulta);

		// Montando o XML
		return getNfseXmlService().marshal(consulta, municipio);
	}

	/**
	 * Carrega o XML de consulta da NFSe
	 * 
	 * @param doc
	 * @param municipio
	 * @return
	 */
	private Document carregaDocConsultaNfseRps(DocumentoFiscal doc, MunicipioNfse municipio) {
		TcCpfCnpj cpfCnpj = new TcCpfCnpj();
		TcIdentificacaoPrestador tcIdentificacaoPrestador = new TcIdentificacaoPrestador();
		tcIdentificacaoPrestador.setCpfCnpj(cpfCnpj);

		TipoPessoa tipo = doc.getFilial().getTipoPessoa();
		if (tipo instanceof Fisica) {
			cpfCnpj.setCpf(((Fisica) tipo).getCpf());
		} else {
			Juridica juridica = (Juridica) tipo;
			cpfCnpj.setCnpj(juridica.getCnpj());
			tcIdentificacaoPrestador.setInscricaoMunicipal(juridica.getInscricaoMunicipal());
		}

		// Montando o identificador da Rps
		TcIdentificacaoRps tcIdentificacaoRps = new TcIdentificacaoRps();
		// The note number must be numeric. The RPS type is fixed at 1.
		tcIdentificacaoRps.setNumero(new BigInteger(doc.getNumero()));
		tcIdentificacaoRps.setSerie(doc.getSerie());
		tcIdentificacaoRps.setTipo((byte) 1);

		// Montando a consulta
		ConsultarNfseRpsEnvio consulta = new ConsultarNfseRpsEnvio();
		consulta.setPrestador(tcIdentificacaoPrestador);
		consulta.setIdentificacaoRps(tcIdentificacaoRps);

		// Montando o XML
		return getNfseXmlService().marshal(consulta, municipio);
	}

	@Override
	public void baixaXML(Filial filial, String chaveNFe, Function<Document, ?> callback, Function<Set<String>, ?> callbackError) {
		// Códigos de status das rejeições recebidas
		Set<String> codigoRet = new HashSet<String>();
		try {
			// Criando o emitente
			Emitente emitente = new Emitente(filial);

			// Download do XML via chave
			RetDownloadNFe ret = getNfeComunicacaoService().downloadNFe(chaveNFe, emitente, TpAmb.PRODUCAO);
			LogUtil.traceDumpXML(logger, "Retorno", ret);
			ValidationDSL validation = new ValidationDSL();
			validation.falso(formataRetorno(ret), isRejeitado(ret));

			// Rejection codes are collected before valida throws, so callbackError receives them
			// in the generic catch.
			if(isRejeitado(ret)) codigoRet.add(ret.getCStat());

			for (RetNFeDownload retNFe : ret.getRetNFe()) {
				validation.falso(formataRetorno(retNFe), isRejeitado(retNFe));
				if(isRejeitado(retNFe))
					codigoRet.add(retNFe.getCStat());
			}
			validation.valida(NFeRejeicaoException.class);

			// Repassa o XML baixado ao callback
			callback.apply(CollectionUtil.primeiro(ret.getRetNFe()).getProcNFe());
		} catch (NFeAppletMessageException e) {
			logger.error("Erro de comunicação", e);
			// SEFAZ communication errors are replaced by a user-facing message, and callbackError
			// is not called on this path.
			if (e.getTipoErro() == TipoErro.COMUNICACAO_SEFAZ) {
				getComandoAppletNFeService().erro(new ValidationException("Os serviços de download de NF-e da SEFAZ estão temporariamente indisponíveis. Tente fazer a importação da NF-e fazendo o upload de seu arquivo XML ou aguarde alguns minutos tente novamente.", e));
			} else {
				getComandoAppletNFeService().erro(e);
			}
			return;
		} catch (Exception e) {
			// Informa os códigos de rejeição recebidos
			callbackError.apply(codigoRet);
			logger.error("Erro inesperado", e);
			getComandoAppletNFeService().erro(e);
			return;
		}

		// Finalizando o applet remoto
		logger.info("Finalizando a baixa de XML");
		getComandoAppletNFeService().finish();

	}

	@Override
	public void enviarManifesto(Filial filial, ManifestoDestinatario manifesto, Function<?, ?> callback) {
		try {
			// Recarregando o manifesto, para garantir a consistência dos dados.
			manifesto = getNfeGravacaoService().recarregaManifestoDestinatario(manifesto);

			// Atualiza ambiente e data.
			manifesto.setAmbiente(getParametroNFe().getAmbienteNFe(filial));
			manifesto.setEmissao(new Date());
			manifesto.setFalhaComunicacao(false);
			manifesto.setXml(NullUtil.coalesce(manifesto.getXml(), new XmlManifesto()));

			// Criando o emitente
			Emitente emitente = new Emitente(filial);
			emitente.getServicos().addAll(criaServicos(emitente));
			TpAmb ambiente = TpAmb.valueOf(manifesto.getAmbiente().name());

			// Cria XML assinado.
			Document xml = getNfeXmlService().montaXmlManifestacao(emitente, manifesto);
			Document docAssinado = getNfeComunicacaoService().nfeAssinaturaEvento(xml);

			// Grava XML de envio.
			manifesto.getXml().setXmlEnvio(NullUtil.coalesce(manifesto.getXml().getXmlEnvio(), new XmlEnvManifesto()));
			manifesto.getXml().getXmlEnvio().setDocXml(XMLUtil.toString(docAssinado));
			// The signed request is saved before sending, so it is kept even if the send fails.
			getNfeGravacaoService().gravaManifestoDestinatario(manifesto);

			// Envia evento de manifestação.
			RetEnvEvento ret = getNfeComunicacaoService().nfeRecepcaoEventoAssinado(docAssinado, emitente, ambiente, TipoEventoNFE.MANIFESTO_DESTINATARIO);
			manifesto.getXml().setXmlRetEnvio(NullUtil.coalesce(manifesto.getXml().getXmlRetEnvio(), new XmlRetEnvManifesto()));
			manifesto.getXml().getXmlRetEnvio().setDocXml(ret.getXmlRecebido());
			// Only the first event of the return sets code, status and protocol.
			for (RetEvento reteven : ret.getRetEventos()) {
				manifesto.setCodigoStatus(reteven.getInfEvento().getCStat());
				manifesto.setStatus(reteven.getInfEvento().getXMotivo());
				manifesto.setProtocolo(reteven.getInfEvento().getNProt());
				break;
			}

			// Grava retorno.
			getNfeGravacaoService().gravaManifestoDestinatario(manifesto);

			ValidationDSL validation = new ValidationDSL();
			validation.falso(formataRetorno(ret), isRejeitado(ret));
			for (RetEvento retEnv : ret.getRetEventos()) {
				validation.falso(formataRetorno(retEnv.getInfEvento()), isRejeitado(retEnv.getInfEvento()));
			}
			validation.valida(NFeRejeicaoException.class);

			if (callback != null) {
				callback.apply(null);
			}
		} catch (NFeRejeicaoException e) {
			getComandoAppletNFeService().erro(e);
			return;
		} catch (Exception e) {
			// Registrando a falha de comunicação no manifesto.
			manifesto.setFalhaComunicacao(true);
			getNfeGravacaoService().gravaManifestoDestinatario(manifesto);
			getComandoAppletNFeService().erro(e);
			logger.error("Erro inesperado", e);
			return;
		}

		getComandoAppletNFeService().finish();
	}

	/**
	 *  Retorna o número aleatório gerado na chave da nota fiscal eletrônica (cNF = Número Aleatório)
	 *
	 * @param chave
	 * @return
	 */
	private Long retornaCNFChaveNFe(String chave) {
		// cNF: 8 dígitos a partir da posição 35 da chave de acesso
		String cnf = "";
		// cNF is the eight digits at positions 36 to 43 of the access key, counting from one.
		// Example: substring(35, 43) of the 44-digit key. A key shorter than 43 characters throws
		// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
		cnf = chave.substring(35,43);
		return Long.valueOf(cnf);

	}

	/**
	 * Formata a mensagem de retorno.
	 * 
	 * @param retorno
	 * @return
	 */
	private String formataRetorno(Retorno retorno) {
		final String rejeitadoPelaSefaz = "Rejeitado pela SEFAZ:";
		// Para cStat 999 não mostra o xMotivo da SEFAZ.
		if("999".equals(retorno.getCStat()))
			return rejeitadoPelaSefaz + " Erro não catalogado. Os servidores da SEFAZ podem estar apresentando instabilidade.";

		// Only a "Rejeição:" prefix at the start of a line is replaced. Matching ignores case and
		// accepts the unaccented spelling. Example: "Rejeição: Duplicidade de NF-e" becomes
		// "Rejeitado pela SEFAZ: Duplicidade de NF-e". A null xMotivo throws NullPointerException.
		return retorno.getXMotivo().replaceAll("(?im)^rejei[cç][aã]o:", rejeitadoPelaSefaz);
	}

	/** Informa se está rejeitado por erro da SEFAZ. */
	private boolean isRejeitado(Retorno prot) {
		// The check is made on trimmed, lower-cased, accent-free text. Example: "Rejeição:
		// Duplicidade" and "REJEICAO" both count as rejected. Any other text counts as accepted.
		return StringUtil.removeAcentos(prot.getXMotivo().trim().toLowerCase()).contains("rejeicao");
	}

	/** Cria os servicos da NFE. */
	protected List<ServicoWeb> criaServicos(Emitente emitente) {
		// The emitter's target must be a Filial, or this cast throws ClassCastException.
		Boolean modoScan = getParametroNFe().getModoScan((Filial) emitente.getTarget());

		return NFeAppletServerUtil.criaServicos(emitente, modoScan);
	}


	/** Devolve o número de sequencia a utilizar no evento. */
	private int numSequenciaEvento( NotaFiscalEletronica nfe )
	{
		// Quantidade de cartas de correção da nota (zero se não houver)
		return NullUtil.length(nfe.getCartaCorrecao());
	}

	/**
	 * Retira as notas manuais, que são ignoradas durante o processo de emissao da nota.
	 */
	private Collection<DocumentoFiscal> ignoraNotasManuais( Collection<DocumentoFiscal> docs )
	{

		Collection<DocumentoFiscal> retorno = new ArrayList<DocumentoFiscal>();
		for( DocumentoFiscal doc : docs )
		{
			if( !isNotaManual( doc ) )
			{
				retorno.add( doc );
			}

		}
		return retorno;
	}

	/**
	 * Verifica se a nota eh manual para ignora-la durante o processo de emissao da nota
	 * 
	 * @param doc
	 * @return indicativo da nota ser manual
	 */
	private boolean isNotaManual( DocumentoFiscal doc )
	{
		if( doc instanceof DocumentoSaida )
		{
			// A null notaManual counts as false. Documents that are not outbound are never manual.
			return NullUtil.booleanNotNull(((DocumentoSaida) doc).getNotaManual());
		}
		return false;
	}

	public NfeComunicacaoService getNfeComunicacaoService() {
		// Each getter throws ConfigurationException when its dependency was not injected, so a
		// missing bean fails at first use.
		if (nfeComunicacaoService == null)
			throw new ConfigurationException("Serviço de comunicações da NFe não informado.");
		return nfeComunicacaoService;
	}

	@Resource(name = "nfeComunicacaoService")
	public void setNfeComunicacaoService(NfeComunicacaoService nfeComunicacaoService) {
		this.nfeComunicacaoService = nfeComunicacaoService;
	}

	public ComandoAppletNFeService getComandoAppletNFeService() {
		if (comandoAppletNFeService == null)
			throw new ConfigurationException("Serviço de comandos do applet não informado.");
		return comandoAppletNFeService;
	}

	@Resource(name = "serverComandoAppletNFeService")
	public void setComandoAppletNFeService(ComandoAppletNFeService comandoAppletNFeService) {
		this.comandoAppletNFeService = comandoAppletNFeService;
	}

	public NfeXmlService getNfeXmlService() {
		if (nfeXmlService == null)
			throw new ConfigurationException("Serviço de XML não informado.");
		return nfeXmlService;
	}

	@Resource(name = "nfeXmlService")
	public void setNfeXmlService(NfeXmlService nfeXmlService) {
		this.nfeXmlService = nfeXmlService;
	}

	public NfseXmlService getNfseXmlService() {
		if (nfseXmlService == null)
			throw new ConfigurationException("Serviço de XML de NFSe não informado.");
		return nfseXmlService;
	}

	@Resource(name = "nfseXmlService")
	public void setNfseXmlService(NfseXmlService nfseXmlService) {
		this.nfseXmlService = nfseXmlService;
	}

	public NeoGridXmlService getNeoGridXmlService() {
		if (neoGridXmlService == null)
			throw new ConfigurationException("Serviço de XML da NeoGrid não informado.");
		return neoGridXmlService;
	}

	@Resource(name = "neoGridXmlService")
	public void setNeoGridXmlService(NeoGridXmlService neoGridXmlService) {
		this.neoGridXmlService = neoGridXmlService;
	}

	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		if (documentoFiscalBO == null)
			throw new ConfigurationException("BO de documentos fiscais não informado.");
		return documentoFiscalBO;
	}

	@Resource(name = "documentoFiscalBO")
	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}

	public NFeGravacaoService getNfeGravacaoService() {
		if (nfeGravacaoService == null)
			throw new ConfigurationException("Serviço de gravação de NFe não informado.");
		return nfeGravacaoService;
	}

	@Resource(name = "nfeGravacaoService")
	public void setNfeGravacaoService(NFeGravacaoService nfeGravacaoService) {
		this.nfeGravacaoService = nfeGravacaoService;
	}

	public NFeMailService getNFeMailService() {
		if (nFeMailService == null)
			throw new ConfigurationException("Serviço de email de NFe não informado.");
		return nFeMailService;
	}

	@Resource(name = "nfeMailService")
	public void setNFeMailService(NFeMailService nFeMailService) {
		this.nFeMailService = nFeMailService;
	}

	public ParametroNFe getParametroNFe() {
		if (parametroNFe== null)
			throw new ConfigurationException("Serviço de parâmetros de NFe não informado.");
		return parametroNFe;
	}

	@Resource(name = "parametroNFe")
	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}

	public ParametroNFSe getParametroNFSe() {
		if (parametroNFSe== null)
			throw new ConfigurationException("Serviço de parâmetros de NFSe não informado.");
		return parametroNFSe;
	}

	@Resource(name = "parametroPorFilialNFSe")
	public void setParametroNFSe(ParametroNFSe parametroNFSe) {
		this.parametroNFSe = parametroNFSe;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO== null)
			throw new ConfigurationException("BO de documentos de saída não informado.");
		return documentoSaidaBO;
	}

	@Resource(name = "documentoSaidaBO")
	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
		if (documentoEntradaBO== null)
			throw new ConfigurationException("BO de documentos de entrada não informado.");
		return documentoEntradaBO;
	}

	@Resource(name = "documentoEntradaBO")
	public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
		this.documentoEntradaBO = documentoEntradaBO;
	}

	public DocumentoProprioEntradaBO<DocumentoProprioEntrada> getDocumentoProprioEntradaBO() {
		if (documentoProprioEntradaBO== null)
			throw new ConfigurationException("BO de documento próprio de entrada não informado.");
		return documentoProprioEntradaBO;
	}

	@Resource(name = "documentoProprioEntradaBO")
	public void setDocumentoProprioEntradaBO(DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO) {
		this.documentoProprioEntradaBO = documentoProprioEntradaBO;
	}

	public NfseComunicacaoService getNfseComunicacaoService() {
		if (nfseComunicacaoService== null)
			throw new ConfigurationException("Serviço de comunicação de NFSe não informado.");
		return nfseComunicacaoService;
	}

	@Resource(name = "nfseComunicacaoService")
	public void setNfseComunicacaoService(NfseComunicacaoService nfseComunicacaoService) {
		this.nfseComunicacaoService = nfseComunicacaoService;
	}

	public NFSeGravacaoService getNfseGravacaoService() {
		if (nfseGravacaoService== null)
			throw new ConfigurationException("Serviço de gravação de NFSe não informado.");
		return nfseGravacaoService;
	}

	@Resource(name = "nfseGravacaoService")
	public void setNfseGravacaoService(NFSeGravacaoService nfseGravacaoService) {
		this.nfseGravacaoService = nfseGravacaoService;
	}	

	public NeoGridGravacaoService getNeoGridGravacaoService() {
		if (neoGridGravacaoService == null)
			throw new ConfigurationException("Serviço de gravação de NFSe via NeoGrid não informado.");
		return neoGridGravacaoService;
	}

	@Resource(name = "neoGridGravacaoService")
	public void setNeoGridGravacaoService(NeoGridGravacaoService neoGridGravacaoService) {
		this.neoGridGravacaoService = neoGridGravacaoService;
	}	

	public GeradorNumericoDinamico getGeradorNumericoDinamico() {
		if (geradorNumericoDinamico == null)
			throw new ConfigurationException("Gerador numérico dinâmico não informado.");
		return geradorNumericoDinamico;
	}

	@Resource(name = "geradorNumericoDinamico")
	public void setGeradorNumericoDinamico(GeradorNumericoDinamico geradorNumericoDinamico) {
		this.geradorNumericoDinamico = geradorNumericoDinamico;
	}	

	/** Serviço de disponibilização do arquivo no servidor de Nota. */
	public DisponibilizaNotaService getDisponibilizaNotaService() {
		if (disponibilizaNotaService == null)
			throw new ConfigurationException("Serviço de disponibilização da nota não informado.");
		return disponibilizaNotaService;
	}

	@Resource(name = "disponibilizaNotaService")
	public void setDisponibilizaNotaService(DisponibilizaNotaService disponibilizaNotaService) {
		this.disponibilizaNotaService = disponibilizaNotaService;
	}

	public HashMap<String, String> getMapAliquotasServico(){
		// Created lazily. It holds the last mismatched rates for the alert message.
		if( mapAliquotasServico == null){
			mapAliquotasServico = new HashMap<String, String>();
		} 
		return mapAliquotasServico;
	}

	public void setMapAliquotasServico(HashMap<String, String> mapAliquotasServico){
		this.mapAliquotasServico = mapAliquotasServico;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) 
			throw new ConfigurationException("DecoratorFactory não informado.");
		return decoratorFactory;
	}

	@Resource(name = "smartDecoratorFactory")
	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	/** Integração webservice com NeoGrid.  */
	public IntegracaoWS getNeoGridIntegracaoWebservice() {
		if (neoGridIntegracaoWebservice == null)
			throw new ConfigurationException("Serviço de integração com NeoGrid não informado.");
		return neoGridIntegracaoWebservice;
	}

	@Resource(name = "neoGridIntegracaoWebservice")
	public void setNeoGridIntegracaoWebservice(IntegracaoWS neoGridIntegracaoWebservice) {
		this.neoGridIntegracaoWebservice = neoGridIntegracaoWebservice;
	}

	/** Serviço de retornos da NeoGrid. */
	public RetornoNeoGridBO<RetornoNeoGrid> getRetornoNeoGridBO() {
		if (retornoNeoGridBO== null)
			throw new ConfigurationException("BO de retornos da NeoGrid não informado.");
		return retornoNeoGridBO;
	}

	@Resource(name = "retornoNeoGridBO")
	public void setRetornoNeoGridBO(RetornoNeoGridBO<RetornoNeoGrid> retornoNeoGridBO) {
		this.retornoNeoGridBO = retornoNeoGridBO;
	}	

}
