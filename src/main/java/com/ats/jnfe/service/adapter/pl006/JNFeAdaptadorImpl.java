/*
 * Builds the XML of an NF-e from a JNFe, along with its 44-digit access key. criaNFeParaTransferir
 * opens a StAX writer backed by a DOM document and passes it to preencheNFeParaTransferir. That
 * method checks that the emission date, cNF and nNF are set, stores the key on the JNFe, then
 * writes ide, emit, dest, entrega, autXML, retirada, the det items, total, transp, cobr and
 * infAdic. The writer emits elements in call order, so that sequence fixes the tag order. Item
 * content goes to the injected JNFeDetalheAdaptador, branch-level settings come from injected
 * services, and any exception leaves as NFeValidationException or IllegalArgumentException.
 */
package com.ats.jnfe.service.adapter.pl006;

import br.com.jnfe.base.FinNFe;
import br.com.jnfe.base.TpAmb;
import br.com.jnfe.base.TpObsNFe;
import br.com.jnfe.base.UF;
import br.com.jnfe.base.adapter.AbstractNFeAdaptadorBean;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.IcmsUFDestItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.bo.CupomFiscalEletronicoBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.DateFormatException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.config.SistemaConfigurationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.jnfe.exception.NFeValidationException;
import com.ats.jnfe.exception.NotaIncompletaException;
import com.ats.jnfe.pojo.auxiliar.Dup;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.pojo.auxiliar.JNFeDetalhe;
import com.ats.jnfe.pojo.auxiliar.NFeAdaptador;
import com.ats.jnfe.pojo.auxiliar.NFeSerie;
import com.ats.jnfe.pojo.auxiliar.ObsNFe;
import com.ats.jnfe.pojo.enumeration.IndicadorIEDestinatarioNFE;
import com.ats.jnfe.pojo.enumeration.IndicadorPresencaCompradorNFE;
import com.ats.jnfe.pojo.enumeration.TipoOperacaoNFE;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.util.PedidoUtil;

import java.security.InvalidParameterException;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.dom.DOMResult;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class JNFeAdaptadorImpl extends AbstractNFeAdaptadorBean implements NFeAdaptador<JNFe, Element> {

	/**
	 * Matches runs of characters that are neither digits nor the letters I, S, E, N, T, O in
	 * either case; preparaIE deletes these runs.
	 */
	private static final Pattern REGEX_NOT_IE             = Pattern.compile("[^0-9ISENTOisento]+");
	public static final  String pacote                    = "pl008";
	/**
	 * Layout version, written as the versao attribute of infNFe and logged together with pacote.
	 */
	public static final  String versao                    = "3.10";
	/**
	 * Shared SimpleDateFormat instances keep mutable state and are not thread-safe, so every use
	 * below formats with a clone.
	 */
	private static final Format FORMATO_DATA              = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * The XXX pattern adds the zone offset with a colon, as in -03:00, to every date-time tag
	 * written in ide.
	 */
	private static final Format FORMATO_DATA_HORA         = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
	private DocumentBuilderFactory          documentBuilderFactory;
	private JNFeDetalheAdaptador            nFeDetalheAdaptador;
	private SistemaConfigurationService     sistemaConfigurationService;
	private ParametroNFe                    parametroNFe;
	private SpedConfiguracaoService         spedConfiguracaoService;
	private BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO;
	private FilialBO<Filial>                filialBO;
	private CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO;
 
	@Override
	public Element criaNFeParaTransferir(JNFe nFe) {
		logger.debug("Pronto para adaptar NFe' para o pacote {}, versão do leiaute {}", pacote, versao);

		Document doc;
		try {
			doc = documentBuilderFactory.newDocumentBuilder().newDocument();

			XMLOutputFactory output = XMLOutputFactory.newInstance();
			// With namespace repairing off, the writer declares no namespaces on its own, so
			// preencheNFeParaTransferir writes the default namespace explicitly.
			output.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES, new Boolean(false));
			
			@SuppressWarnings("resource")
			XMLStreamWriter writer = output.createXMLStreamWriter(new DOMResult(doc));

			// All element content is written here; the calls below only close whatever is still
			// open and push the events into the DOM.
			preencheNFeParaTransferir(nFe, writer);
			
			writer.writeEndDocument();
			writer.flush();
			writer.close();
			
			// The document element is the NFe element opened first in preencheNFeParaTransferir.
			return doc.getDocumentElement();
		} catch (DateFormatException e) {
			throw new NFeValidationException("Erro ao gerar o XML da NFe", new ListaMensagens(e.getLocalizedMessage()), e);
		} catch (ValidationException e) {
			throw new NFeValidationException("Erro ao gerar o XML da NFe", e.getMensagens(), e);
		} catch (Exception e) {
			throw new IllegalArgumentException("Impossível adaptar NFe, ", e);
		}
	}

	/**
	 * Writes the whole NFe tree onto writer and, as a side effect, stores the access key on nFe
	 * through setChNFe.
	 */
	void preencheNFeParaTransferir(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		// These three checks run before anything is written, so an incomplete note produces no
		// partial XML.
		if (nFe.getTarget().getDataEmissao() == null) {
			throw new NotaIncompletaException("Impossível gerar NFe: data de emissão indefinida.");
		}
		if (nFe.getCNF() == 0) {
			throw new NotaIncompletaException("Impossível gerar NFe: cNF ainda não foi gerado.");
		}
		if (nFe.getNNF() == 0) {
			throw new NotaIncompletaException("Impossível gerar NFe: nNF ainda não foi gerado.");
		}

		// The && short-circuits, so the cast to DocumentoSaida happens only when the target really
		// is one.
		boolean notaManual = NullUtil.booleanNotNull((nFe.getTarget() instanceof DocumentoSaida))
				&& NullUtil.booleanNotNull(((DocumentoSaida) nFe.getTarget()).getNotaManual());

		// Keeps the key already stored on the document, or null when none exists; it is used only
		// for manual notes.
		String chaveAtual = nFe.getTarget().getNotaFiscalEletronica() == null ? null : nFe.getTarget().getNotaFiscalEletronica().getChaveAcesso();

		// For series D the current key is replaced by 44 zeros. This changes the result only for
		// manual notes, because other notes always get a freshly computed key.
		if ("D".equals(nFe.getSerie().getSerieNumero())) {
			chaveAtual = StringUtils.repeat("0", 44);
		}

		// A manual note keeps its existing key, which can be null; every other note gets a key
		// computed from series, emission date, nNF, emission type and cNF.
		String chNFe = notaManual ? chaveAtual : criaChNFe(nFe);

		logger.debug("Chave gerada: {}", chNFe);

		nFe.setChNFe(chNFe);

		writer.writeStartElement("NFe");
		writer.writeDefaultNamespace("http://www.portalfiscal.inf.br/nfe");
		writer.writeStartElement("infNFe");
		writer.writeAttribute("versao", versao);
		// The Id attribute is the literal prefix NFe followed by the key, for example NFe plus 44
		// digits.
		writer.writeAttribute("Id", "NFe" + chNFe);
		// The order of these calls is the order of the child elements inside infNFe.
		preencheIde(nFe, writer);
		preencheEmit(nFe, writer);
		preencheDest(nFe, writer);
		preencheEntrega(nFe, writer);
		preencheAutorizacaoObterXML(nFe, writer);
		preencheRetirada(nFe, writer);
		
		// Each detail opens det and prod, but only one end tag follows preencheDetalhe, so the
		// balance of the tree depends on what that method writes.
		if(!NullUtil.isEmpty(nFe.getDetalhes())) {
			for (JNFeDetalhe detalhe : nFe.getDetalhes()) {
				writer.writeStartElement("det");
				writer.writeAttribute("nItem", String.valueOf(detalhe.getNItem()));
				if (logger.isDebugEnabled()) {
					logger.debug("Preenchendo detalhe " + detalhe.getNItem() + " ...");
				}
				writer.writeStartElement("prod");
				getNFeDetalheAdaptador().preencheDetalhe(detalhe, writer, nFe);
				writer.writeEndElement();
			}
		} else {
			// With no item details, a single det numbered 1 is written and its content comes from
			// preencheDetalheComplementoImposto.
			writer.writeStartElement("det");
			writer.writeAttribute("nItem", "1");
			writer.writeStartElement("prod");
			getNFeDetalheAdaptador().preencheDetalheComplementoImposto(writer, nFe);
		    writer.writeEndElement();
			}
		
		// Totals are written after the items, and preencheTotais recalculates the note before
		// reading any value.
		preencheTotais(nFe, writer);
		preencheTransp(nFe, writer);
		preencheCobranca(nFe, writer);
		preencheInfo(nFe, writer);
	}

	/**
	 * Writes autXML with the accountant registered in the branch's SPED parameters, and first
	 * fails if that data is required but missing.
	 */
	private void preencheAutorizacaoObterXML(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		ParametroSpedLivrosFiscais param = spedConfiguracaoService.carrega(nFe.getTarget().getFilial());
		
		// Fails only when all of these hold: the branch demands accountant data, the accountant
		// has neither CPF nor CNPJ, and the target is not a DocumentoSaida or is one whose
		// operation is not flagged as a manual fiscal note.
		if(filialBO.obrigaDadosContador(nFe.getTarget().getFilial()) && 
				NullUtil.isEmpty(param.getContador().getCpf())
				&& NullUtil.isEmpty(param.getContador().getCnpj())
				&& (!(nFe.getTarget() instanceof DocumentoSaida)
				|| ((nFe.getTarget() instanceof DocumentoSaida)
						&& !NullUtil.booleanNotNull(((DocumentoSaida) nFe.getTarget()).getOperacao().getNotaFiscalManual())))) {
			throw new ValidationException("Os dados do contabilista são de preenchimento obrigatório." + 
					" Sugestão: Entre em Utilitários > Configurações > Parâmetros fiscais e preencha os dados do contabilista.");
		}
		
		
		// No autXML tag is written when the accountant has neither document. When both exist, the
		// CNPJ wins and the CPF is ignored.
		if(!NullUtil.isEmpty(param.getContador().getCpf()) || !NullUtil.isEmpty(param.getContador().getCnpj())) {
			writer.writeStartElement("autXML");	
			if (!NullUtil.isEmpty(param.getContador().getCnpj())) {
				montaTag(writer, "CNPJ", CNPJCPFUtil.removeFormatacao(param.getContador().getCnpj()));
			} else {
				montaTag(writer, "CPF", CNPJCPFUtil.removeFormatacao(param.getContador().getCpf()));
			}
			writer.writeEndElement();
			}

	}
	
	/**
	 * Adds the NFref blocks inside ide. The set of references depends on the purpose of the note.
	 */
	private void preencheDocumentoFiscalReferenciado(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
        // A return of goods may reference NF-e, paper notes, ECF coupons and CF-e, all taken from
        // lists stored on the JNFe.
        if(nFe.getFinalidade() == FinNFe.DEVOLUCAO_MERCADORIA) {
            montaNotasEletronicasReferenciadas(nFe, writer);
            montaNotasNaoEletronicasReferenciadas(nFe, writer);
        	montaCuponsReferenciados(nFe, writer);
        	montaCFeReferenciados(nFe, writer);
        } else if(nFe.getFinalidade() == FinNFe.COMPLEMENTAR) {
        	montaNotasEletronicasReferenciadas(nFe, writer);
            montaNotasNaoEletronicasReferenciadas(nFe, writer);
        }else {
        	// Any other purpose derives references from the orders of the document: each order
        	// with an imported COO yields a refECF, and the same COO values drive the CF-e lookup.
        	HashMap<String,Integer> pedidosPossuemCupom = getPedidosPossuemCupom(nFe);
        	
        	if(pedidosPossuemCupom != null &&  pedidosPossuemCupom.size() > 0) {
				referenciaCuponsNota(pedidosPossuemCupom, nFe.getTarget().getFilial(), writer);
        	}
        	
        	// getPedidosPossuemCupom never returns null, so this line always runs; with an empty
        	// map, referenciaCFeNota receives an empty collection.
        	Collection<Integer> codigosCfes = pedidosPossuemCupom.values();
        	referenciaCFeNota(codigosCfes, nFe.getTarget().getFilial(), writer);
        }
	}

	/**
	 * Each CF-e key returned for the given codes is written, trimmed, as an refNFe reference; an
	 * empty or null result writes nothing.
	 */
	private void referenciaCFeNota(Collection<Integer> codigosCfes, Filial filial, XMLStreamWriter writer) throws XMLStreamException {
		Collection<String> cfes = cupomFiscalEletronicoBO.listaCuponsCodigoPedido(codigosCfes, filial);
		
		if(NullUtil.isEmpty(cfes)) {
			return;
		}
		
		for (String chaves : NullUtil.collectionNotNull(cfes)) {
			writer.writeStartElement("NFref");
			montaTag(writer, "refNFe", chaves.trim());
			writer.writeEndElement();
		}
	}

	/**
	 * The map returned by listaCuponsDosPedidos has the COO as key and the ECF number as value;
	 * each entry becomes one refECF, model 2D. HashMap iteration order is unspecified, so the
	 * order of these references can vary between runs.
	 */
	private void referenciaCuponsNota(HashMap<String,Integer> pedidosPossuemCupom ,Filial filial, XMLStreamWriter writer) throws XMLStreamException {
		
		HashMap<Integer,Integer > cuponsNota = cupomFiscalBO.listaCuponsDosPedidos(pedidosPossuemCupom, filial);
		if(cuponsNota == null) {
			return;
		}

		for (Integer chaveCOO : cuponsNota.keySet()) {

			writer.writeStartElement("NFref");
			writer.writeStartElement("refECF");

			montaTag(writer, "mod", "2D");
			montaTag(writer, "nECF", String.valueOf(cuponsNota.get(chaveCOO)));
			montaTag(writer, "nCOO", String.valueOf(chaveCOO));
			writer.writeEndElement();
			writer.writeEndElement();
		}

	}

	/**
	 * Maps the DAV-encoded number of each order to its imported COO. Only Pedido instances with a
	 * COO above zero count, and an order with the same DAV code replaces an earlier entry.
	 * Non-exit documents yield an empty map, never null.
	 */
	private HashMap<String,Integer>  getPedidosPossuemCupom(JNFe nFe) {
		
		HashMap<String,Integer> pedidosPossuemCupom = new HashMap<String,Integer>();
		
		if(nFe.getTarget() instanceof DocumentoSaida) {

			for (DoctoPedidoDevolucao ped  : NullUtil.collectionNotNull(((DocumentoSaida)nFe.getTarget()).getPedidos())) {
				// The cast through Object lets the instanceof test and the cast compile between
				// DoctoPedidoDevolucao and Pedido.
				if((Object) ped instanceof Pedido) {
					Pedido pedido = (Pedido) (Object) ped;
					if(NullUtil.integerNotNull(pedido.getCooECFImportado()).intValue() > 0) {
						pedidosPossuemCupom.put(PedidoUtil.codificaNumeroDAV(pedido), pedido.getCooECFImportado());
					}
				}
			}
			return pedidosPossuemCupom;
		}
		return pedidosPossuemCupom;
	}

	/**
	 * Writes one refECF, model 2D, for each referenced coupon, using the machine number of its
	 * printer as nECF and the coupon COO as nCOO.
	 */
	private void montaCuponsReferenciados(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		for (CupomFiscal cupom : NullUtil.collectionNotNull(nFe.getCuponsReferenciados())) {
			writer.writeStartElement("NFref");
			writer.writeStartElement("refECF");

			montaTag(writer, "mod", "2D");
			montaTag(writer, "nECF", String.valueOf(cupom.getImpressora().getNumeroMaquina()));
			montaTag(writer, "nCOO", String.valueOf(cupom.getCoo()));
			writer.writeEndElement();
			writer.writeEndElement();
		}	
	}

	/**
	 * Writes one refNF, model 01, for each referenced paper note. The issuer's UF code and CNPJ
	 * come from the helpers below, and they are empty strings when they cannot be determined.
	 */
	private void montaNotasNaoEletronicasReferenciadas(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
        for (DocumentoFiscal doc : NullUtil.collectionNotNull(nFe.getNotasNaoEletronicasReferenciadas())) {
            writer.writeStartElement("NFref");
            writer.writeStartElement("refNF");

            montaTag(writer, "cUF", getCUFEmitenteNotaDevolucao(doc));
			// AAMM is the two-digit year followed by the two-digit month of the referenced note's
			// emission date.
			montaTag(writer, "AAMM", new SimpleDateFormat("yyMM").format(doc.getDataEmissao()));
			montaTag(writer, "CNPJ", getCNPJEmitenteNotaDevolucao(doc));
			montaTag(writer, "mod", "01");
			montaTag(writer, "serie", String.valueOf(StringUtil.retiraZerosEsquerda(doc.getSerie().trim())));
            // Parsing to long drops leading zeros, so a number of 000123 is written as 123. A
            // non-numeric number throws NumberFormatException, which criaNFeParaTransferir wraps
            // in IllegalArgumentException.
            montaTag(writer, "nNF", String.valueOf(Long.parseLong(doc.getNumero().trim())));
            writer.writeEndElement();
            writer.writeEndElement();
        }
	}

	/**
	 * Writes the trimmed access key of each referenced NF-e. A referenced document without an
	 * electronic note or key fails with a null dereference.
	 */
	private void montaNotasEletronicasReferenciadas(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
        for (DocumentoFiscal doc : NullUtil.collectionNotNull(nFe.getNotasEletronicasReferenciadas())) {
            writer.writeStartElement("NFref");
            montaTag(writer, "refNFe", doc.getNotaFiscalEletronica().getChaveAcesso().trim());
			writer.writeEndElement();
        }
	}

	/**
	 * Writes the trimmed CF-e access key of each referenced coupon as refNFe, the same tag used
	 * for NF-e keys.
	 */
	private void montaCFeReferenciados(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
        for (CupomFiscalEletronico cfe : NullUtil.collectionNotNull(nFe.getCFesReferenciados())) {
            writer.writeStartElement("NFref");
            montaTag(writer, "refNFe", cfe.getComplementoCFe().getChaveAcesso().trim());
			writer.writeEndElement();
        }
		
	}

	/**
	 * For an entry document the issuer is the other party, so its CPF or CNPJ is used; for an exit
	 * document the issuer is the own branch. Any other type yields an empty string.
	 */
	private String getCNPJEmitenteNotaDevolucao(DocumentoFiscal doc) {
		if (doc instanceof DocumentoEntrada) {
			PessoaDecorator dec = new PessoaDecorator(doc.getPessoa());
			return CNPJCPFUtil.removeFormatacao(dec.getCpfCnpj());
		} else if(doc instanceof DocumentoSaida) {
			PessoaDecorator dec = new PessoaDecorator(doc.getFilial());
			return CNPJCPFUtil.removeFormatacao(dec.getCpfCnpj());
		}
		return "";
	}

	/**
	 * Follows the same issuer rule to reach the state and returns its numeric UF code. The result
	 * is empty when the address chain is incomplete, and UF.valueOf throws if the state's
	 * abbreviation names no UF constant.
	 */
	private String getCUFEmitenteNotaDevolucao(DocumentoFiscal doc) {
		if (doc instanceof DocumentoEntrada) {
			if(doc.getPessoa().getEndereco() != null 
					&& doc.getPessoa().getEndereco().getCidade() != null
					&& doc.getPessoa().getEndereco().getCidade().getEstado() != null) {
				return UF.valueOf(doc.getPessoa().getEndereco().getCidade().getEstado().getUf()).getCUF();	
			} 
		} else if(doc instanceof DocumentoSaida) {
			if(doc.getFilial().getEndereco() != null
					&& doc.getFilial().getEndereco().getCidade() != null
					&& doc.getFilial().getEndereco().getCidade().getEstado() != null) {
				return UF.valueOf(doc.getFilial().getEndereco().getCidade().getEstado().getUf()).getCUF();	
			}
		}
		return "";
	}

	/**
	 * Writes the ide block. Each date and time here goes through one clone of the date-time format
	 * made per call.
	 */
	void preencheIde(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		logger.debug("Preenchendo identificação ...");

		Format stf = (Format) FORMATO_DATA_HORA.clone();

		writer.writeStartElement("ide");

		montaTag(writer, "cUF", nFe.getCUF());
		// cNF is padded to eight digits, so 123 becomes 00000123.
		montaTag(writer, "cNF", new DecimalFormat("00000000").format(nFe.getCNF()));
		montaTag(writer, "natOp", nFe.getNatOp().trim());
		montaTag(writer, "indPag", String.valueOf(nFe.getIndPag().getValue()));
		montaTag(writer, "mod", nFe.getModelo());
		montaTag(writer, "serie", String.valueOf(StringUtil.retiraZerosEsquerda(nFe.getSerie().getSerieNumero())));
		montaTag(writer, "nNF", String.valueOf(nFe.getNNF()));
		montaTag(writer, "dhEmi", stf.format(nFe.getDhEmi()));
		
		// The departure or entry moment joins the document's date with its time text; targets of
		// any other type write no dhSaiEnt.
		if(nFe.getTarget() instanceof DocumentoSaida) {
			montaTag(writer, "dhSaiEnt", stf.format(DateUtil.combinaDataHora(((DocumentoSaida)nFe.getTarget()).getDataSaida(), 
				DateUtil.stringParaHora(((DocumentoSaida)nFe.getTarget()).getHoraSaida()))));
		}else if(nFe.getTarget() instanceof DocumentoEntrada) {
			montaTag(writer, "dhSaiEnt", stf.format(DateUtil.combinaDataHora(((DocumentoEntrada)nFe.getTarget()).getDataEntrada(), 
					DateUtil.stringParaHora(((DocumentoEntrada)nFe.getTarget()).getHoraEntrada()))));
		}
		
		montaTag(writer, "tpNF", String.valueOf(nFe.getTipoNF().getValue()));
		// May be an empty tag when natOp does not start with a digit known to getTipoOperacaoNFe.
		montaTag(writer, "idDest", getTipoOperacaoNFe(nFe));
		montaTag(writer, "cMunFG", nFe.getCMunFG());
		montaTag(writer, "tpImp", String.valueOf(nFe.getTipoImpressao(parametroNFe.getOrientacaoPagina(nFe.getTarget().getFilial())).getValue()));
		montaTag(writer, "tpEmis", String.valueOf(nFe.getTipoEmissao().getValue()));
		montaTag(writer, "cDV", nFe.getCDV());	
		montaTag(writer, "tpAmb", String.valueOf(tipoAmbiente(nFe)));
		montaTag(writer, "finNFe", String.valueOf(nFe.getFinalidade().getValue()));
		montaTag(writer, "indFinal", nFe.getConsumidorFinal().getValorArquivoFiscal());
		// indPres is always written as not applicable, whatever the sale was.
		montaTag(writer, "indPres",IndicadorPresencaCompradorNFE.NAO_APLICA.getValorArquivoFiscal());
		montaTag(writer, "procEmi", String.valueOf(nFe.getProcessoEmissao().getValue()));
		montaTag(writer, "verProc", sistemaConfigurationService.getNumeroVersao());

		// Contingency time and justification are written only as a pair, and only when a
		// contingency time is set.
		if (nFe.getDataHoraContingencia() != null) {
			montaTag(writer, "dhCont", stf.format(nFe.getDataHoraContingencia()));
			montaTag(writer, "xJust", nFe.getJustificativaContingencia());
		}
		
		// References are written last, so the NFref elements close out ide.
		preencheDocumentoFiscalReferenciado(nFe, writer);

		writer.writeEndElement();
	}

	/**
	 * Picks idDest from the first character of the trimmed natOp: 1 or 5 is internal, 2 or 6
	 * interstate, 3 or 7 abroad. For example, 5102 gives internal. Anything else, including a null
	 * natOp, gives an empty string.
	 */
	private String getTipoOperacaoNFe(JNFe nFe) {
		TipoOperacaoNFE idDest = null;

		if (NullUtil.stringNotNull(nFe.getNatOp()).trim().startsWith("1")
				|| NullUtil.stringNotNull(nFe.getNatOp()).trim().startsWith("5")) {
			idDest = TipoOperacaoNFE.OPERACAO_INTERNA;

		} else if (NullUtil.stringNotNull(nFe.getNatOp()).trim().startsWith("2")
				|| NullUtil.stringNotNull(nFe.getNatOp()).trim().startsWith("6")) {
			idDest = TipoOperacaoNFE.OPERACAO_INTERESTADUAL;

		} else if (NullUtil.stringNotNull(nFe.getNatOp()).trim().startsWith("3")
				|| NullUtil.stringNotNull(nFe.getNatOp()).trim().startsWith("7")) {
			idDest = TipoOperacaoNFE.OPERACAO_EXTERIOR;
		}

		return idDest == null ? "" : idDest.getValorArquivoFiscal();
	}

	/**
	 * The environment, production or homologation, is set per branch through parametroNFe and
	 * turned into the char used by tpAmb and by preencheDest.
	 */
	private char tipoAmbiente(JNFe nFe) {
		return nFe.getTpAmb(parametroNFe.getAmbienteNFe(nFe.getTarget().getFilial()));
	}

	/**
	 * Writes the emitente block. The CNPJ or CPF tag follows whether the person is a legal entity,
	 * and formatting is stripped in both cases.
	 */
	void preencheEmit(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {		
		if (logger.isDebugEnabled()) {
			logger.debug("Preenchendo emitente ...");

		}
		
		writer.writeStartElement("emit");		
		if (nFe.getEmitente().isJuridica()) {
			montaTag(writer, "CNPJ", CNPJCPFUtil.removeFormatacao(nFe.getEmitente().getCpfCnpj()));
		} else {
			montaTag(writer, "CPF", CNPJCPFUtil.removeFormatacao(nFe.getEmitente().getCpfCnpj()));
		}
	
		montaTag(writer, "xNome", nFe.getEmitente().getTarget().getNome());
	
		// The trade name is optional: blank values write no xFant.
		if (!NullUtil.isEmpty(nFe.getEmitente().getNomeFantasia()))
			montaTag(writer, "xFant", NullUtil.stringNotNull(nFe.getEmitente().getNomeFantasia()).trim());
	
		writer.writeStartElement("enderEmit");
		preencheEndereco(nFe.getEmitente(), writer);
		writer.writeEndElement();

		// IE is cleaned by preparaIE; IM and CNAE come from montaTagOpcional.
		montaTag(writer, "IE", preparaIE(nFe.getEmitente().getInscricaoEstadual()));	
		montaTagOpcional(writer, "IM", nFe.getIMEmitente());
		montaTagOpcional(writer, "CNAE", nFe.getCNAEEmitente());
		// CRT is taken from the emitter tied to the series, not from the PessoaDecorator used
		// above.
		montaTag(writer, "CRT", String.valueOf(nFe.getSerie().getEmitente().getCrt()));
		
		writer.writeEndElement();
	}

	/**
	 * Writes the address children shared by enderEmit and enderDest; the caller opens and closes
	 * the enclosing element.
	 */
	void preencheEndereco(PessoaDecorator pessoaDec, XMLStreamWriter writer) throws XMLStreamException {
		Endereco endereco = pessoaDec.getTarget().getEndereco();

		// Street and CEP are checked before any child is written, so a missing value throws before
		// xLgr.
		new ValidationDSL()
			.naoVazio("Logradouro", pessoaDec.getTextoLogradouro())
			.naoVazio("CEP", pessoaDec.getCEP())
			.valida();

		montaTag(writer, "xLgr", pessoaDec.getTextoLogradouro());

		if (endereco != null && !NullUtil.isEmpty(endereco.getNumero()))
			montaTag(writer, "nro", endereco.getNumero().trim());
		
		if (endereco != null && !NullUtil.isEmpty(endereco.getComplemento()))
			montaTag(writer, "xCpl", endereco.getComplemento().trim());
		
		// xBairro is always present: an empty element is written when the district is missing.
		if (endereco != null && !NullUtil.isEmpty(endereco.getBairro()))
			montaTag(writer, "xBairro", endereco.getBairro().trim());
		else
			writer.writeEmptyElement("xBairro");

		// A null address or city stops the note here, after the earlier tags have already been
		// written.
		if (endereco == null || endereco.getCidade() == null)
			throw new IllegalArgumentException("Município inválido");

		Cidade cidade = endereco.getCidade();

		// The IBGE code is zero-padded to seven digits, so 123 becomes 0000123.
		montaTag(writer, "cMun", NumberUtil.strZero(cidade.getCodigoIBGE().intValue(), 7));
		montaTag(writer, "xMun", cidade.getNome().trim());
		montaTag(writer, "UF", cidade.getEstado().getUf());
		montaTag(writer, "CEP", pessoaDec.getCEP().trim());
		montaTag(writer, "cPais", pessoaDec.getPais().getCodigoOficial().toString());
		montaTag(writer, "xPais", pessoaDec.getPais().getNome());

		// Only the digits of the phone are kept; montaTagOpcional receives the result.
		montaTagOpcional(writer, "fone", StringUtil.somenteDigitos(pessoaDec.getTelefone()));
	}

	/**
	 * Writes the dest block. Import notes identify the recipient by a foreign document instead of
	 * CPF or CNPJ.
	 */
	void preencheDest(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {	
		if (logger.isDebugEnabled()) {
			logger.debug("Preenchendo destinatï¿½rio ...");
		}
		
		writer.writeStartElement("dest");
		
		if(!nFe.isNotaImportacao()) {
			if (nFe.getDestinatario().isJuridica()) {
				montaTag(writer, "CNPJ", CNPJCPFUtil.removeFormatacao(nFe.getDestinatario().getCpfCnpj()));
			} else {
				montaTag(writer, "CPF", CNPJCPFUtil.removeFormatacao(nFe.getDestinatario().getCpfCnpj()));
			}
		} else {
			montaTag(writer, "idEstrangeiro", nFe.getDocumentoEstrangeiro());
		}
		
		// In homologation the recipient name is replaced by a fixed text stating the note has no
		// fiscal value.
		montaTag(writer, "xNome", TpAmb.HOMOLOGACAO.getValue() == tipoAmbiente(nFe) ? "NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL" : nFe.getDestinatario().getTarget().getNome());
	
		writer.writeStartElement("enderDest");
		preencheEndereco(nFe.getDestinatario(), writer);
		writer.writeEndElement();
	
		// The indicator is derived from the recipient's IE, and the IE tag is written only for an
		// ICMS contributor.
		IndicadorIEDestinatarioNFE indicadorIEDestinatario = IndicadorIEDestinatarioNFE.peloIEDestinatario(nFe.getDestinatario().getInscricaoEstadual());
		montaTag(writer, "indIEDest", indicadorIEDestinatario.getValorArquivoFiscal());
	
		if (indicadorIEDestinatario == IndicadorIEDestinatarioNFE.CONTRIBUINTE_ICMS) {
			montaTag(writer, "IE", preparaIE(nFe.getDestinatario().getInscricaoEstadual()));
		}
	
		montaTagOpcional(writer, "email", nFe.getDestinatario().getTarget().getEmail());
		
		writer.writeEndElement();
	}

	/**
	 * Procedimento sem implementação, mantido como parte da definição do Adapter.
	 */
	void preencheRetirada(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		
	}

	/**
	 * Writes entrega only when the note covers a new vehicle billed directly; every other note
	 * returns here without writing anything.
	 */
	void preencheEntrega(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		if (!nFe.getExisteVeiculoNovoFaturamentoDireto()) {
			return;
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug("Preenchendo entrega ...");
		}

		Endereco enderecoEntrega = null;

		// Deproxying exposes the real subclass, so the instanceof Cliente test below works on
		// lazily loaded persons.
		Pessoa destinatario = PersistentUtil.deproxy(nFe.getDestinatario().getTarget(), Pessoa.class);

		String labelDesc = " de entrega";

		// A Cliente uses its delivery address; other persons use their main address, and the word
		// de entrega is dropped from the messages.
		if (destinatario instanceof Cliente) {
			enderecoEntrega = ((Cliente) destinatario).getEnderecoEntrega();
		} else {
			enderecoEntrega = destinatario.getEndereco();
			labelDesc = "";
		}

		// valida() runs after each step, before the next getter dereferences the value just
		// checked. This stops a missing address or city from becoming a NullPointerException in
		// the chain.
		new ValidationDSL()
			.naoNulo("Endereço" + labelDesc, enderecoEntrega).valida()
			.naoNulo("Cidade do endereço" + labelDesc, enderecoEntrega.getCidade()).valida()
			.naoNulo("Estado do endereço" + labelDesc, enderecoEntrega.getCidade().getEstado()).valida()
			.naoVazio("UF do estado do endereço" + labelDesc, enderecoEntrega.getCidade().getEstado().getUf()).valida();

		if ((enderecoEntrega != null) && (enderecoEntrega.getCidade() != null) && (enderecoEntrega.getCidade().getEstado() != null) && !NullUtil.isEmpty(enderecoEntrega.getCidade().getEstado().getUf())) {
			writer.writeStartElement("entrega");

			if (nFe.getDestinatario().isJuridica()) {
				montaTag(writer, "CNPJ", CNPJCPFUtil.removeFormatacao(nFe.getDestinatario().getCpfCnpj()));
			} else {
				montaTag(writer, "CPF", CNPJCPFUtil.removeFormatacao(nFe.getDestinatario().getCpfCnpj()));
			}

			// Cleans the street text: it removes a leading comma, trims, collapses repeated spaces
			// and drops an immediately repeated first word. For example, ", Rua  Rua Sete" becomes
			// "Rua Sete".
			String logradouro = NullUtil.stringNotNull(enderecoEntrega.getLogradouro()).replaceAll("^\\s*,\\s*", "").trim().replaceAll("\\s\\s+", " ")
					.replaceAll("^(?i)(\\w+)\\s+(\\1)\\s+", "$1 ");
			montaTag(writer, "xLgr", logradouro);

			if ((enderecoEntrega != null && !NullUtil.isEmpty(enderecoEntrega.getNumero())))
				montaTag(writer, "nro", enderecoEntrega.getNumero().trim());
			
			if ((enderecoEntrega != null && !NullUtil.isEmpty(enderecoEntrega.getComplemento())))
				montaTag(writer, "xCpl", enderecoEntrega.getComplemento().trim());
			
			if ((enderecoEntrega != null && !NullUtil.isEmpty(enderecoEntrega.getBairro())))
				montaTag(writer, "xBairro", enderecoEntrega.getBairro().trim());
			else
				writer.writeEmptyElement("xBairro");

			if ((enderecoEntrega == null) || (enderecoEntrega.getCidade() == null))
				throw new IllegalArgumentException("Município inválido");

			Cidade cidade = enderecoEntrega.getCidade();

			// Unlike preencheEndereco, entrega carries no CEP, country or phone, only street,
			// number, complement, district and municipality.
			montaTag(writer, "cMun", NumberUtil.strZero(cidade.getCodigoIBGE().intValue(), 7));
			montaTag(writer, "xMun", cidade.getNome().trim());
			montaTag(writer, "UF", cidade.getEstado().getUf());
			
			writer.writeEndElement();
		}
	}

	/**
	 * calculaNFe must run first, because every total read below comes from the values it computes.
	 */
	void preencheTotais(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		if (logger.isDebugEnabled()) {
			logger.debug("Preenchendo totais ...");
		}

		nFe.calculaNFe();

		writer.writeStartElement("total");
		preencheIcmsTot(nFe, writer);
		
		// ISSQNtot appears only when the note has services.
		if (nFe.temServico())
			preencheIssqnTot(nFe, writer);
		writer.writeEndElement();
	}

	/**
	 * vICMSDeson is always zero. The interstate sharing tags are added only when
	 * temIcmsDiferencialUf finds a sharing value, and the poverty fund share is then always zero.
	 */
	private void preencheIcmsTot(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		writer.writeStartElement("ICMSTot");

		montaTag(writer, "vBC", f2d(nFe.getValorNF().getIcms().getBase()));
		montaTag(writer, "vICMS", f2d(nFe.getValorNF().getIcms().getValor()));

		montaTag(writer, "vICMSDeson", f2d(BigDecimalUtil.ZERO));
		
		// Se houver partilha de Icms entre os estados
		if (temIcmsDiferencialUf(nFe)) {
			montaTag(writer, "vFCPUFDest", f2d(BigDecimalUtil.ZERO));
			montaTag(writer, "vICMSUFDest", f2d(nFe.getValorNF().getIcms().getValorIcmsUfDest()));
			montaTag(writer, "vICMSUFRemet", f2d(nFe.getValorNF().getIcms().getValorIcmsUfOrig()));
		}

		montaTag(writer, "vBCST", f2d(nFe.getValorNF().getIcmsST().getBase()));
		montaTag(writer, "vST", f2d(nFe.getValorNF().getIcmsST().getValor()));
		// vProd adds the product discount back to the product total. For example, 90 in products
		// with 10 of discount is written as 100.00, and the discount goes to vDesc.
		montaTag(writer, "vProd", f2d(nFe.getValorNF().getTotalNF().getValorTotalProdutos().add(nFe.getTotalDescontoProdutos())));
		montaTag(writer, "vFrete", f2d(nFe.getValorNF().getFrete().getValorTotalFrete()));
		montaTag(writer, "vSeg", f2d(nFe.getValorNF().getSeguro().getValorSeguro()));
		// vDesc is the sum of the item discounts and the general discount.
		montaTag(writer, "vDesc", f2d(nFe.getValorNF().getDesconto().getTotalItens().add(nFe.getValorNF().getDesconto().getTotalGeral())));
		montaTag(writer, "vII", f2d(nFe.getValorNF().getIi().getValor()));
		montaTag(writer, "vIPI", f2d(nFe.getValorNF().getIpi().getValor()));

		// PIS and COFINS are rounded with BigDecimalUtil.currency before formatting.
		montaTag(writer, "vPIS", f2d(BigDecimalUtil.currency(nFe.getPisProdutos())));
		montaTag(writer, "vCOFINS", f2d(BigDecimalUtil.currency(nFe.getCofinsProdutos())));

		montaTag(writer, "vOutro", f2d(nFe.getVOutro()));

		montaTag(writer, "vNF", f2d(nFe.getValorNF().getTotalNF().getValorTotalNota()));

		writer.writeEndElement();
	}

	/**
	 * vServ adds the service discount back to the service total, following the same rule as vProd.
	 */
	private void preencheIssqnTot(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		writer.writeStartElement("ISSQNtot");

		montaTag(writer, "vServ", f2d(nFe.getValorNF().getTotalNF().getValorTotalServicos().add(nFe.getTotalDescontoServicos())));
		montaTag(writer, "vBC", f2d(nFe.getValorNF().getIss().getBase()));

		// vISS is written only when the tax is positive.
		if (BigDecimalUtil.isPositive(nFe.getValorNF().getIss().getValor())) {
			montaTag(writer, "vISS", f2d(nFe.getValorNF().getIss().getValor()));
		}

		// The formatted text is compared with 0.00, so a value that rounds to zero also writes no
		// tag.
		if (! f2d(nFe.getPisServicos()).equals("0.00")) {
			montaTagOpcional(writer, "vPIS", f2d(nFe.getPisServicos()));
		}

		if (! f2d(nFe.getCofinsServicos()).equals("0.00")) {
			montaTagOpcional(writer, "vCOFINS", f2d(nFe.getCofinsServicos()));
		}

		// The competence date is the document's emission date in yyyy-MM-dd form.
		montaTagOpcional(writer, "dCompet", ((Format) FORMATO_DATA.clone()).format(nFe.getTarget().getDataEmissao()));
		
		writer.writeEndElement();
	}

	/**
	 * Returns true when either sharing total is positive. Otherwise it scans the items and returns
	 * true at the first one with a positive destination rate or interstate rate. The target must
	 * be a DocumentoFiscalItem whose items are ItemNota with non-null ICMS data.
	 */
	private boolean temIcmsDiferencialUf(JNFe nFe) {
		if (BigDecimalUtil.maiorQueZero(nFe.getValorNF().getIcms().getValorIcmsUfDest())
			|| BigDecimalUtil.maiorQueZero(nFe.getValorNF().getIcms().getValorIcmsUfOrig())) {
			return true;
		}
	
		for (Object obj : ((DocumentoFiscalItem) nFe.getTarget()).getItens()) {
			ItemNota item = (ItemNota) obj;
			IcmsUFDestItem icmsUFDest = item.getIcm().getIcmsUFDest();
			if (BigDecimalUtil.maiorQueZero(icmsUFDest.getAliqIcmsUfDest())
				||BigDecimalUtil.maiorQueZero(icmsUFDest.getAliqIcmsInter())) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Writes transp. A target without a Transportador fails at once, so even notes without freight
	 * must provide at least the freight mode.
	 */
	public void preencheTransp(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		if (nFe.getTarget().getTransportador() == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("Não há transporte!");
			}
			
			throw new InvalidParameterException("É obrigatório informar os dados de transporte passando, no mínimo, a modalidade de frete.");
		}
	
		if (logger.isDebugEnabled()) {
			logger.debug("Preenchendo transporte ...");
		}
	
		writer.writeStartElement("transp");
		montaTag(writer, "modFrete", String.valueOf(nFe.getModFrete().getValue()));
	
		// transporta is written only when a carrier is linked. Its IE becomes an empty element
		// when missing, and an unknown city or state writes an empty xMun or UF.
		Transportador transp = nFe.getTarget().getTransportador();
		if (transp.getTransportadora() != null) {
			PessoaDecorator dec = new PessoaDecorator(transp.getTransportadora());
			writer.writeStartElement("transporta");
	
			if (dec.isJuridica()) {
				montaTag(writer, "CNPJ", CNPJCPFUtil.removeFormatacao(dec.getCpfCnpj()));
			} else {
				montaTag(writer, "CPF", CNPJCPFUtil.removeFormatacao(dec.getCpfCnpj()));
			}
	
			montaTag(writer, "xNome", dec.getTarget().getNome());
		        
			if (!NullUtil.isEmpty(dec.getInscricaoEstadual())) {
				writer.writeStartElement("IE");
				writer.writeCharacters(preparaIE(dec.getInscricaoEstadual()));
				writer.writeEndElement();
			} else {
				writer.writeEmptyElement("IE");
			}
	
			montaTag(writer, "xEnder", dec.getTextoEnderecoParcial());
			montaTag(writer, "xMun", dec.getCidade() == null ? "" : dec.getCidade().getNome());
			montaTag(writer, "UF", dec.getEstado() == null ? "" : dec.getEstado().getUf());
			writer.writeEndElement();
		}
	
		// Vehicle data is written only when a plate is informed.
		if (!NullUtil.isEmpty(transp.getPlaca())) {
			writer.writeStartElement("veicTransp");
			montaTag(writer, "placa", transp.getPlaca());
			montaTag(writer, "UF", transp.getUfVeiculo());
	
			montaTag(writer, "RNTC", transp.getCodigoANTT());
			 
			writer.writeEndElement();
		}
	
		// The vol block depends on temValoresFrete. qVol keeps only the integer part, so 2.7
		// volumes are written as 2, and nVol is written only above zero.
		if (nFe.temValoresFrete()) {
			writer.writeStartElement("vol");
	
			if (BigDecimalUtil.isPositive(transp.getQtdeVolumes()))
				montaTag(writer, "qVol", String.valueOf(transp.getQtdeVolumes().longValue()));
			
			montaTagOpcional(writer, "esp", transp.getEspecie());
			
			montaTagOpcional(writer, "marca", transp.getMarca());
			
			if (NullUtil.integerNotNull(transp.getNumero()).intValue() > 0)
				montaTag(writer, "nVol", String.valueOf(transp.getNumero()));
			
			montaTagOpcional(writer, "pesoL", f3d(transp.getPesoLiquido()));
			montaTagOpcional(writer, "pesoB", f3d(transp.getPesoBruto()));
	
			writer.writeEndElement();
		}
	
		writer.writeEndElement();
	}

	/**
	 * Writes cobr with one dup per installment. A null or empty list writes no cobr at all.
	 */
	private void preencheCobranca(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		logger.debug("Preenchendo informações de cobrança ...");

		if (NullUtil.isEmpty(nFe.getDuplicatas())) {
			logger.debug("Nenhuma duplicata.");

			return;
		}

		writer.writeStartElement("cobr");

		for (Dup dup : nFe.getDuplicatas()) {
			writer.writeStartElement("dup");

			montaTag(writer, "nDup", dup.getNDup());
			montaTag(writer, "dVenc", ((Format) FORMATO_DATA.clone()).format(dup.getDVenc()));
			montaTag(writer, "vDup", f2d(dup.getVDup()));

			writer.writeEndElement();
		}

		writer.writeEndElement();
	}

	/**
	 * Writes infAdic when there is complementary text or at least one observation. getObservacoes
	 * must not return null.
	 */
	public void preencheInfo(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {	
		logger.debug("Preenchendo informações adicionais ...");

		String infCpl = nFe.getInfCpl();
		
		if (!NullUtil.isEmpty(infCpl) || !nFe.getObservacoes().isEmpty()) {
			writer.writeStartElement("infAdic");
			
			montaTagOpcional(writer, "infCpl", infCpl);
			
			for (ObsNFe obs : nFe.getObservacoes()) {
			    writer.writeStartElement("obsCont");
		
			    // A taxpayer observation writes xCampo and its text with whitespace collapsed to
			    // single spaces. A tax-authority observation throws, and any other type leaves an
			    // empty obsCont.
			    if (obs.getTpObsNFe() == TpObsNFe.CONTRIBUINTE.getValue()) {
				       writer.writeAttribute("xCampo", obs.getXCampo());
				       montaTag(writer, "xTexto", obs.getXTexto().replaceAll("\\s+", " "));
			    } else if (obs.getTpObsNFe() == TpObsNFe.FISCO.getValue()) {
				       throw new IllegalArgumentException("Informação reservada ao fisco");
			    }
		
			    writer.writeEndElement();
			}
	
			writer.writeEndElement();
		}
	}

	/**
	 * Cria a Chave da NF-e, incluindo o dígito verificador
	 */
	public String criaChNFe(JNFe nFe) {
		// nNF is padded to nine digits, so 1234 becomes 000001234.
		String nNF = new DecimalFormat("000000000").format(nFe.getNNF());
		return criaChNFe(nFe.getSerie(), nFe.getTarget().getDataEmissao(), nNF, nFe.getTipoEmissao().getValue(), nFe.getCNF());
	}

	/**
	 * Cria a Chave da NF-e, incluindo o dígito verificador
	 * @param serie 
	 * @param emi Data de Emissão
	 * @param nNF
	 * @param tpEmis Tipo de Emissão
	 * @param cNF Código Numérico
	 * @return Chave de Acesso da NF-e gerada 
	 */
	public String criaChNFe(NFeSerie serie, Date emi, String nNF, char tpEmis, long cNF) {
		// cNF is padded to eight digits, and the 43 characters built from the fields are then
		// closed with the digit from calculaDV. That gives 44 characters.
		StringBuilder sb = preparaChNFeSemDV(serie, emi, nNF, tpEmis, new DecimalFormat("00000000").format(cNF));
		int dv = calculaDV(sb.toString());
		
		return sb.append(dv).toString();
	}

	/*
	 * preenche:
	 * 
	 * cUF cAno cMes CNPJ mod serie nNF tpEmis cNF
	 */
	protected StringBuilder preparaChNFeSemDV(NFeSerie serie, Date emi, String nNF, char tpEmis, String cNF) {
		// Rejects empty fields and wrong lengths before building: UF 2, CNPJ 14, model 2, series
		// 3, number 9 and code 8. Together with 4 for year and month and 1 for tpEmis, this totals
		// 43.
		new ValidationDSL()
			.naoVazio("Código da UF", serie.getCUF())
			.naoNulo("Data de emissão", emi)
			.naoVazio("CNPJ do emitente", serie.getCNPJ())
			.naoVazio("Modelo", serie.getSerieModelo())
			.naoVazio("Série", serie.getSerieAsString())
			.naoVazio("Número da NF-e", nNF)
			.naoVazio("Código numérico", cNF)
			.tamanhoExato("Código da UF", serie.getCUF(), 2)
			.tamanhoExato("CNPJ do emitente", serie.getCNPJ(), 14)
			.tamanhoExato("Modelo", serie.getSerieModelo(), 2)
			.tamanhoExato("Série", serie.getSerieAsString(), 3)
			.tamanhoExato("Número da NF-e", nNF, 9)
			.tamanhoExato("Código numérico", cNF, 8)
			.valida();

		return new StringBuilder()
			.append(serie.getCUF())
			.append(new SimpleDateFormat("yyMM").format(emi))
			.append(serie.getCNPJ())
			.append(serie.getSerieModelo())
			.append(serie.getSerieAsString())
			.append(nNF)
			.append(tpEmis)
			.append(cNF);
	}
	
	/**
	 * Keeps digits and the letters of ISENTO, then uppercases the result. For example,
	 * 123.456.789-00 becomes 12345678900 and Isento becomes ISENTO. A null stays null.
	 */
	private String preparaIE(String ie) {
		return ie == null ? null : REGEX_NOT_IE.matcher(ie).replaceAll("").toUpperCase();
	}

	/**
	 * Each setter is called by the container with the resource named in its annotation.
	 */
	@Resource(name = "documentBuilderFactory")
	public void setDocumentBuilder(DocumentBuilderFactory documentBuilderFactory) {
		this.documentBuilderFactory = documentBuilderFactory;
	}

	@Resource(name = "sistemaConfigurationService")
	public void setSistemaConfigurationService(SistemaConfigurationService sistemaConfigurationService) {
		this.sistemaConfigurationService = sistemaConfigurationService;
	}

	@Resource(name = "parametroNFe")
	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}	
	
	@Resource(name = "spedConfiguracaoService")
	public void setSpedConfiguracaoService(SpedConfiguracaoService spedConfiguracaoService) {
		this.spedConfiguracaoService = spedConfiguracaoService;
	}
	
	@Resource(name = "baseCupomFiscalBO")
	public void setCupomFiscalBO(BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}
	
	@Resource(name = "filialBO")
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
	
	@Resource(name = "cupomFiscalEletronicoBO")
	public void setCupomFiscalEletronicoBO(CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO) {
		this.cupomFiscalEletronicoBO = cupomFiscalEletronicoBO;
	}
	
	public JNFeDetalheAdaptador getNFeDetalheAdaptador() {
		return nFeDetalheAdaptador;
	}

	@Resource
	public void setNFeDetalheAdaptador(JNFeDetalheAdaptador nFeDetalheAdaptador) {
		this.nFeDetalheAdaptador = nFeDetalheAdaptador;
	}
	/**
	 * Declared last but static, so it is initialized when the class loads, before any method can
	 * log.
	 */
	private static final Logger logger = LoggerFactory.getLogger(JNFeAdaptadorImpl.class);
}
