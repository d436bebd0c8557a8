/*
 * Builds the data for the DANFE report. It loads a fiscal document by output-document id or,
 * failing that, by order id, then gets its DANFE XML from DanfeXmlService. The NFe det items
 * become a JasperReports XML data source, alongside a parameter map holding duplicate numbers, due
 * dates and values, a no-payment-methods flag and a cancelled flag. Manual output notes are first
 * detached and given a homologation lot XML built through NfeXmlService. When their series is all
 * digits, they also get a fixed authorization receipt. Collaborators are injected through setters,
 * and each getter fails on first use if its collaborator was never set.
 */
package com.ats.jnfe.danfe.service.impl;

import br.com.jnfe.base.NFe;
import br.com.jnfe.base.ProcEmi;
import br.com.jnfe.base.TpAmb;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFeAssinada;
import com.ats.documentofiscal.model.pojo.xml.XmlRetEnviNFe;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.jnfe.danfe.pojo.filter.DanfeFilter;
import com.ats.jnfe.danfe.service.DanfeRelatorioService;
import com.ats.jnfe.danfe.service.DanfeXmlService;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.service.comunicacao.NfeXmlService;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.exception.ReportGenerationException;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.Pedido;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @see com.ats.jnfe.danfe.service.DanfeRelatorioService
 */
public class DanfeRelatorioServiceImpl implements DanfeRelatorioService {

	/**
	 * Injected collaborators; each getter throws ConfigurationException when its field is still
	 * null, so a missing setter call surfaces only when that collaborator is first needed.
	 */
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;
	private DanfeXmlService danfeXmlService;
	private NfeXmlService nfeXmlService;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	// ----- DanfeRelatorioService -----

	@Override
	public DadosRelatorioSimples montaDataSource(final Relatorio rel, final DanfeFilter filtro) {
		// Order matters: the document must be loaded, and for manual notes completed, before the
		// XML is built from its stored signed and receipt XML.
		DocumentoFiscal nf = carregaDocumentoFiscal(filtro);
		Document doc = obtemXml(nf);
		try {
			// Each det element under infNFe becomes one report row; header-level values reach the
			// report only through the parameter map.
			return new DadosRelatorioSimples(new JRXmlDataSource(doc, "//NFe/infNFe/det"), montaParametros(doc, nf));
		} catch (JRException e) {
			throw new ReportGenerationException("Erro ao disponibilizar o XML para o relatório.", e);
		}
	}

	private Map<String, Object> montaParametros(Document doc, DocumentoFiscal nf) {
		MapBuilder<String, Object> mapa = new MapBuilder<>();
		mapa.putAll(getFaturas(doc));
		if (nf instanceof DocumentoSaida) {
			// True when the operation does not generate financial entries, as normalized by
			// NullUtil.booleanNotNull; only output documents get this key, so other documents
			// leave it absent from the map.
			mapa.put("SEM_FORMAS_PAGAMENTO", !NullUtil.booleanNotNull(((DocumentoSaida) nf).getOperacao().getGeraFinanceiro()));
		}
		// The comparison yields a plain boolean, so the cancelled flag is always present, true
		// only for the CANCELADA internal status.
		mapa.put("cancelada", NullUtil.booleanNotNull(StatusInternoNFe.CANCELADA.equals(nf.getNotaFiscalEletronica().getStatusInterno())));
		return mapa.getMap();
	}

	private Document obtemXml(final DocumentoFiscal nf) {
		return getDanfeXmlService().montaXmlDanfe(nf);
	}

	/**
	 * Keys are numbered from 1 in document order, so two dup elements give FAT_NUMERO1,
	 * FAT_VENCIMENTO1, FAT_VALOR1, FAT_NUMERO2 and so on; with no dup elements the map is empty.
	 */
	private Map<String, Object> getFaturas(final Document doc) {
		Map<String, Object> map = new HashMap<>();

		NodeList dups = doc.getElementsByTagName("dup");

		for (int i = 0; i < dups.getLength(); i++) {
			Node dup = dups.item(i);

			// Children are read by position, so each dup must have number, due date and value as
			// its first three child nodes with no whitespace text nodes between them.
			Node nDoc = dup.getChildNodes().item(0);
			String numero = nDoc.getFirstChild().getNodeValue();
			map.put(new StringBuilder("FAT_NUMERO").append(i + 1).toString(), numero);

			Node nData = dup.getChildNodes().item(1);
			String data = nData.getFirstChild().getNodeValue();
			try {
				map.put(new StringBuilder("FAT_VENCIMENTO").append(i + 1).toString(), new SimpleDateFormat("yyyy-MM-dd").parse(data));
			} catch (Exception e) {
				// An unparseable due date still produces its key, mapped to null, so the report
				// sees the slot but no date.
				map.put(new StringBuilder("FAT_VENCIMENTO").append(i + 1).toString(), null);
			}

			Node nValor = dup.getChildNodes().item(2);
			String valor = nValor.getFirstChild().getNodeValue();
			// A value such as "150.75" becomes the Double 150.75; a non-numeric value throws
			// NumberFormatException, which is not caught here.
			map.put(new StringBuilder("FAT_VALOR").append(i + 1).toString(), Double.parseDouble(valor));
		}

		return map;
	}

	private DocumentoFiscal carregaDocumentoFiscal(final DanfeFilter filtro) {
		DocumentoFiscal nf = null;

		// The output-document id takes precedence; the order id is used only when the first id is
		// not positive, and when neither is positive nf stays null.
		if (filtro.getDocumentoSaidaId() > 0) {
			nf = getDocumentoFiscalBO().buscaPeloId(filtro.getDocumentoSaidaId());
		} else if (filtro.getPedidoId() > 0) {
			Pedido pedido = new Pedido();
			pedido.setId(filtro.getPedidoId());

			List<DoctoPedidoDevolucao> listaPedidos = new ArrayList<>();
			listaPedidos.add(pedido);

			// Only the first note returned for the order is used, even when the order has several.
			Collection<DocumentoSaida> nfs = getDocumentoSaidaBO().notasPedido(listaPedidos);

			nf = NullUtil.isEmpty(nfs) ? null : nfs.iterator().next();
		}

		// instanceof is false for null, so this runs before the not-found check without needing
		// its own null test.
		if (nf instanceof DocumentoSaida) {
			PersistentUtil.inicializa(((DocumentoSaida) nf).getPedidos());
		}

		new ValidationDSL().verdadeiro("Documento não encontrado.", nf != null).valida();

		// Runs before the NFe check below because completing a manual note may create the missing
		// NotaFiscalEletronica.
		if (nf instanceof DocumentoSaida) {
			completaSeNecessario((DocumentoSaida) nf);
		}

		new ValidationDSL().naoNulo("Nota fiscal eletrônica", nf.getNotaFiscalEletronica()).valida();
		// When a signed XML object is present, its text must not be empty.
		if (nf.getNotaFiscalEletronica().getXmlNFe() != null && nf.getNotaFiscalEletronica().getXmlNFe().getNfeAssinada() != null) {
			new ValidationDSL()
					.naoNulo("XML da NF-e", nf.getNotaFiscalEletronica().getXmlNFe()).valida()
					.naoNulo("XML de NF-e assinada", nf.getNotaFiscalEletronica().getXmlNFe().getNfeAssinada()).valida()
					.naoVazio("XML de NF-e assinada", nf.getNotaFiscalEletronica().getXmlNFe().getNfeAssinada().getDocXml()).valida();
		}

		return nf;
	}

	/**
	 * Only notes flagged as manual are changed; any other note returns untouched.
	 */
	private void completaSeNecessario(DocumentoSaida nf) {
		if (!NullUtil.booleanNotNull(nf.getNotaManual())) {
			return;
		}

		// Carrega as associações necessárias antes de desanexar a nota
		if (!NullUtil.isEmpty(nf.getItens())) {
			for (ItemNota itemNota : nf.getItens()) {
				itemNota.getItem().getDescricao();
				PersistentUtil.inicializa(itemNota.getSeriaisDigitados());
			}
		}

		if (nf.getTransportador() != null) {
			nf.getTransportador().getCodigoANTT();
		}

		if (nf.getEncerramento() != null && !NullUtil.isEmpty(nf.getEncerramento().getFormasPagamento())) {
			for (FormaPagamentoPedido fp : nf.getEncerramento().getFormasPagamento()) {
				fp.getValor();
			}
		}

		getDocumentoSaidaBO().desanexa(nf);

		NotaFiscalEletronica notaFiscalEletronica = nf.getNotaFiscalEletronica();
		// A manual note without NFe data gets a state-level homologation record whose access key
		// is the empty string, which is then passed to the JNFe and the receipt below.
		if (notaFiscalEletronica == null) {
			notaFiscalEletronica = new NotaFiscalEletronica();
			notaFiscalEletronica.setTipoNotaEletronica(TipoNotaEletronica.ESTADO);
			notaFiscalEletronica.setAmbiente(AmbienteNFe.HOMOLOGACAO);
			notaFiscalEletronica.setChaveAcesso("");
			nf.setNotaFiscalEletronica(notaFiscalEletronica);
		}

		if (notaFiscalEletronica.getXmlNFe() == null) {
			notaFiscalEletronica.setXmlNFe(new XmlNFe());
		}

		List<DocumentoSaida> docs = CollectionUtil.listOf(nf);
		List<NFe> notas = new ArrayList<>();
		for (DocumentoSaida doc : docs) {
			// The list always holds this one note; each JNFe gets a fixed CNF of 1 and the stored
			// access key.
			JNFe nfe = new JNFe(doc, getDecoratorFactory());
			nfe.setMensagemImpostometro(getDocumentoSaidaBO().mensagemImpostometro(doc));
			nfe.setCNF(1L);
			nfe.setChNFe(notaFiscalEletronica.getChaveAcesso());

			notas.add(nfe);
		}

		EnvNFe envNFe = getNfeXmlService().montaLote(notas, ProcEmi.APLICATIVO_CONTRIB, TpAmb.HOMOLOGACAO);

		Document docEnv = getNfeXmlService().montaXmlLote(notas, envNFe);
		if (notaFiscalEletronica.getXmlNFe().getNfeAssinada() == null) {
			notaFiscalEletronica.getXmlNFe().setNfeAssinada(new XmlNFeAssinada());
		}
		// The generated lot XML replaces any signed XML already stored, so DanfeXmlService renders
		// this homologation version.
		notaFiscalEletronica.getXmlNFe().getNfeAssinada().setDocXml(XMLUtil.toString(docEnv));

		if (StringUtil.contemSomenteDigitos(nf.getSerie())) {
			// Protocolo fixo de homologação para a chave de acesso da nota manual
			String xmlProtNFe = MessageFormat.format("<retConsReciNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"2.00\">" +
					"  <tpAmb>2</tpAmb>" +
					"  <verAplic>SCAN_2.1.0</verAplic>" +
					"  <nRec>312000000619569</nRec>" +
					"  <cStat>104</cStat>" +
					"  <xMotivo>Lote processado</xMotivo>" +
					"  <cUF>31</cUF>" +
					"  <protNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"2.00\">" +
					"    <infProt Id=\"ID231130000006257\">" +
					"      <tpAmb>2</tpAmb>" +
					"      <verAplic>SCAN_2.1.0</verAplic>" +
					"      <chNFe>{0}</chNFe>" +
					"      <dhRecbto>2013-07-19T16:30:02</dhRecbto>" +
					"      <nProt>231130000006257</nProt>" +
					"      <digVal>Z8aVwscVtqFXJ+Hh+2+wMH3+eog=</digVal>" +
					"      <cStat>100</cStat>" +
					"      <xMotivo>Autorizado o uso da NF-e</xMotivo>" +
					"    </infProt>" +
					"  </protNFe>" +
					"</retConsReciNFe>", notaFiscalEletronica.getChaveAcesso());

			// Collapses the whitespace between tags that the indented literal above introduces.
			xmlProtNFe = xmlProtNFe.replaceAll(">\\s+<", "><");

			if (notaFiscalEletronica.getXmlNFe().getRetEnviNFe() == null) {
				notaFiscalEletronica.getXmlNFe().setRetEnviNFe(new XmlRetEnviNFe());
			}
			notaFiscalEletronica.getXmlNFe().getRetEnviNFe().setDocXml(xmlProtNFe);
		}
	}

	@Override
	public Collection<Relatorio> listaRelatorios(final String nomeView) {
		// nomeView is ignored; the DANFE is always offered as this one PDF-only report with a
		// fixed negative id and the virtualizer disabled.
		Relatorio relatorio = new Relatorio();
		relatorio.setId(-1000L);
		relatorio.setNome("DANFE");
		relatorio.setNomeModelo("impressaoDanfe");
		relatorio.setFormatosSuportados(new FormatoRelatorio[] {FormatoRelatorio.PDF});
		relatorio.setNaoUsarVirtualizador(true);
		return Collections.singleton(relatorio);
	}

	// ----- Getters & Setters -----

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documentos de saída não informado.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(final DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		if (documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documentos fiscais não informado.");
		}
		return documentoFiscalBO;
	}

	public void setDocumentoFiscalBO(final DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}

	public DanfeXmlService getDanfeXmlService() {
		if (danfeXmlService == null) {
			throw new ConfigurationException("Serviço de XML da DANFE não informado.");
		}
		return danfeXmlService;
	}

	public void setDanfeXmlService(final DanfeXmlService danfeXmlService) {
		this.danfeXmlService = danfeXmlService;
	}

	public NfeXmlService getNfeXmlService() {
		if (nfeXmlService == null) {
			throw new ConfigurationException("Serviço de XML de NFe não informado.");
		}
		return nfeXmlService;
	}

	public void setNfeXmlService(final NfeXmlService nfeXmlService) {
		this.nfeXmlService = nfeXmlService;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(final DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

}
