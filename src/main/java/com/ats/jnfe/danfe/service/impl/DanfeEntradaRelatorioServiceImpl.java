/*
 * Builds the DANFE report for an incoming fiscal document: the document is loaded by the filter's
 * id, checked for NF-e XML content, and turned by DanfeXmlService into a DOM that feeds a Jasper
 * XML data source. Documents that are not NotaEntradaMercadoria first get an in-memory electronic
 * note whose XML is a lot generated by NfeXmlService, so they pass the same checks. Report
 * parameters carry the invoice installments read from the dup elements and a cancelled flag. The
 * four collaborators are injected through setters, and each getter throws ConfigurationException
 * when its collaborator is missing.
 */
package com.ats.jnfe.danfe.service.impl;

import br.com.jnfe.base.NFe;
import br.com.jnfe.base.ProcEmi;
import br.com.jnfe.base.TpAmb;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFeAssinada;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.jnfe.danfe.pojo.filter.DanfeEntradaFilter;
import com.ats.jnfe.danfe.service.DanfeEntradaRelatorioService;
import com.ats.jnfe.danfe.service.DanfeXmlService;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.service.comunicacao.NfeXmlService;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.exception.ReportGenerationException;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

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

public class DanfeEntradaRelatorioServiceImpl implements
    DanfeEntradaRelatorioService {

  private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
  private DanfeXmlService danfeXmlService;
  private NfeXmlService nfeXmlService;
  private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

  @Override
  public DadosRelatorioSimples montaDataSource(Relatorio rel,
      DanfeEntradaFilter filtro) {
    // carregaDocumentoEntrada validates the document and may replace its electronic note; the
    // result of busca(nf) is what both the XML and the parameters are built from.
    DocumentoEntrada nf = carregaDocumentoEntrada(filtro);
    nf = getDocumentoEntradaBO().busca(nf);
    Document doc = obtemXml(nf);
    try {
      // Each det element, one per item, becomes a report row; header data reaches the report
      // through the DOM and the parameter map.
      return new DadosRelatorioSimples(
          new JRXmlDataSource(doc, "//NFe/infNFe/det"), montaParametros(doc,
              nf));
    } catch (JRException e) {
      throw new ReportGenerationException(
          "Erro ao disponibilizar o XML para o relatório.", e);
    }
  }

  /**
   * The cancelada flag is true only when the internal status is CANCELADA;
   * getNotaFiscalEletronica() must not be null here.
   */
  private Map<String, Object> montaParametros(Document doc, DocumentoEntrada nf) {
    return new MapBuilder().putAll(getFaturas(doc)).put(
        "cancelada",
        NullUtil.booleanNotNull(StatusInternoNFe.CANCELADA.equals(nf
            .getNotaFiscalEletronica().getStatusInterno()))).getMap();
  }

  private Document obtemXml(DocumentoEntrada nf) {
    return getDanfeXmlService().montaXmlDanfe(nf);
  }

  /**
   * Reads each dup element by child position: child 0 is the number, child 1 the due date and
   * child 2 the value. Keys are numbered from 1, so the second dup yields FAT_NUMERO2,
   * FAT_VENCIMENTO2 and FAT_VALOR2. DOM child lists include text nodes, so this positional reading
   * assumes no whitespace between those children.
   */
  private Map<String, Object> getFaturas(Document doc) {
    Map<String, Object> map = new HashMap<String, Object>();
    NodeList dups = doc.getElementsByTagName("dup");
    for (int i = 0; i < dups.getLength(); i++) {
      Node dup = dups.item(i);
      Node nDoc = dup.getChildNodes().item(0);
      String numero = nDoc.getFirstChild().getNodeValue();
      map.put("FAT_NUMERO" + (i + 1), numero);

      Node nData = dup.getChildNodes().item(1);
      String data = nData.getFirstChild().getNodeValue();
      // A date that does not parse as yyyy-MM-dd is stored as null instead of failing. The value
      // below is parsed with Double.parseDouble, which throws NumberFormatException on malformed
      // text.
      try {
        map.put("FAT_VENCIMENTO" + (i + 1),
            new SimpleDateFormat("yyyy-MM-dd").parse(data));
      } catch (Exception e) {
        map.put("FAT_VENCIMENTO" + (i + 1), null);
      }

      Node nValor = dup.getChildNodes().item(2);
      String valor = nValor.getFirstChild().getNodeValue();
      map.put("FAT_VALOR" + (i + 1), Double.parseDouble(valor));
    }
    return map;
  }

  private DocumentoEntrada
      carregaDocumentoEntrada(DanfeEntradaFilter filtro) {
    DocumentoEntrada nf = null;
    // An id of zero or less skips the lookup, which leaves nf null, so the validation below
    // rejects it with "Documento não encontrado."
    if (filtro.getDocumentoEntradaId() > 0) {
      nf =
          getDocumentoEntradaBO().buscaPeloId(filtro.getDocumentoEntradaId());
    }
    new ValidationDSL().verdadeiro("Documento não encontrado.", nf != null)
        .valida();
    // This must run before the XML checks, because for documents without an NF-e it attaches a
    // generated note whose signed XML holds the lot content.
    this.completaSeNecessario(nf);
    ValidationDSL validation =
        new ValidationDSL()
            .naoNulo("Nota fiscal eletrônica",
                nf.getNotaFiscalEletronica()).valida()
            .naoNulo("XML da NF-e",
                nf.getNotaFiscalEletronica().getXmlNFe()).valida();
    XmlNFe xmlNFe = nf.getNotaFiscalEletronica().getXmlNFe();
    // Accepts either a signed XML or a processed XML that has content. Because && binds tighter
    // than ||, each null check is paired with its own emptiness check.
    validation
        .verdadeiro(
            "Conteúdo do XML de NF-e não pode ficar em branco",
            xmlNFe.getNfeAssinada() != null
                && !NullUtil.isEmpty(xmlNFe.getNfeAssinada().getDocXml())
                || xmlNFe.getNfeProc() != null
                && !NullUtil.isEmpty(xmlNFe.getNfeProc().getDocXml()))
        .valida();
    getDocumentoEntradaBO().inicializaParaExibicao(nf);
    return nf;
  }

  /**
   * Leaves NotaEntradaMercadoria untouched. For any other document it builds a state NF-e in the
   * homologation environment with an empty access key. It then forces the lazy data of items and
   * transporter to load and detaches the document before swapping in the new note. Finally it
   * renders a lot XML from the document and stores it as the note's signed XML content.
   */
  private void completaSeNecessario(DocumentoEntrada nf) {
    if (nf instanceof NotaEntradaMercadoria) {
      return;
    }
    NotaFiscalEletronica nfe = new NotaFiscalEletronica();
    nfe.setTipoNotaEletronica(TipoNotaEletronica.ESTADO);
    nfe.setAmbiente(AmbienteNFe.HOMOLOGACAO);
    nfe.setChaveAcesso("");
    nfe.setXmlNFe(new XmlNFe());
    nfe.getXmlNFe().setNfeAssinada(new XmlNFeAssinada());
    // The document is cast to DocumentoFiscalItem without a type check, so every non-merchandise
    // document reaching here must be one.
    if (!NullUtil.isEmpty(((DocumentoFiscalItem) nf).getItens())) {
      for (ItemNota itemNota : ((DocumentoFiscalItem<?>) nf).getItens()) {
        // carrega as associações lazy antes de desanexar o documento
        itemNota.getItem().getDescricao();
        PersistentUtil.inicializa(itemNota.getItem());
        PersistentUtil.inicializa(itemNota.getSeriaisDigitados());
        PersistentUtil.inicializa(itemNota.getItensNotaEntradaSerial());
        // deproxy yields the concrete subclass, so the instanceof Produto check works even when
        // the association was loaded as a proxy.
        Item item =
            PersistentUtil.deproxy(itemNota.getItem(), Item.class);
        if (item instanceof Produto) {
          Produto produto = (Produto) item;
          PersistentUtil.inicializa(produto.getPerfilGrade());
          PersistentUtil.inicializa(produto.getRelacionamentosGrade());
        }
      }
    }
    if (nf.getTransportador() != null) {
      // Calling the getter makes the transporter load while the document is still attached.
      nf.getTransportador().getCodigoANTT();
    }
    getDocumentoEntradaBO().desanexa(nf);
    nf.setNotaFiscalEletronica(nfe);

    List<DocumentoEntrada> docs = CollectionUtil.listOf(nf);
    List<NFe> notas = new ArrayList<NFe>();
    for (DocumentoEntrada doc : docs) {
      JNFe nfe2 = new JNFe(doc, getDecoratorFactory());
      nfe2.setMensagemImpostometro(getDocumentoEntradaBO().mensagemImpostometro(
          doc));
      // The access-key numeric code is fixed at 1 for this generated note.
      nfe2.setCNF(1L);
      notas.add(nfe2);
    }
    new Emitente(docs.iterator().next().getFilial());
    // The lot is built for a contributor's application in homologation. montaXmlLote renders it,
    // and its string form becomes the XML content that the validation in carregaDocumentoEntrada
    // then finds non-empty.
    EnvNFe envNFe =
        getNfeXmlService().montaLote(notas, ProcEmi.APLICATIVO_CONTRIB,
            TpAmb.HOMOLOGACAO);
    Document docEnv = getNfeXmlService().montaXmlLote(notas, envNFe);
    nfe.getXmlNFe().getNfeAssinada().setDocXml(XMLUtil.toString(docEnv));
  }

  @Override
  public Collection<Relatorio> listaRelatorios(String nomeView) {
    // Returns one fixed DANFE report definition whatever nomeView is: id -1000, template
    // impressaoDanfe, PDF only.
    Relatorio relatorio = new Relatorio();
    relatorio.setId(-1000L);
    relatorio.setNome("DANFE");
    relatorio.setNomeModelo("impressaoDanfe");
    relatorio.setFormatosSuportados(new FormatoRelatorio[] {FormatoRelatorio.PDF});
    return Collections.singleton(relatorio);
  }

  /**
   * Like the other getters, this fails fast with ConfigurationException when the setter was never
   * called.
   */
  public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
    if (documentoEntradaBO == null) {
      throw new ConfigurationException(
          "BO de documentos de entrada não informado.");
    }
    return documentoEntradaBO;
  }

  public void setDocumentoEntradaBO(
      DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
    this.documentoEntradaBO = documentoEntradaBO;
  }

  public DanfeXmlService getDanfeXmlService() {
    if (danfeXmlService == null) {
      throw new ConfigurationException(
          "Serviço de XML da DANFE não informado.");
    }
    return danfeXmlService;
  }

  public void setDanfeXmlService(DanfeXmlService danfeXmlService) {
    this.danfeXmlService = danfeXmlService;
  }

  public NfeXmlService getNfeXmlService() {
    if (nfeXmlService == null) {
      throw new ConfigurationException(
          "Serviço de XML de NFe não informado.");
    }
    return nfeXmlService;
  }

  public void setNfeXmlService(NfeXmlService nfeXmlService) {
    this.nfeXmlService = nfeXmlService;
  }

  public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
    if (decoratorFactory == null) {
      throw new ConfigurationException("DecoratorFactory não informado.");
    }
    return decoratorFactory;
  }

  public void setDecoratorFactory(
      DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
    this.decoratorFactory = decoratorFactory;
  }
}
