/*
 * Builds the Jasper data source and parameters for printing the NFSe of one stored outgoing
 * document. When the document's XML comes from the city's web service, the stored consultation
 * response is brought to the municipality's layout by the XML service and read through a
 * JRXmlDataSource. Manual or NEOGRID-integrated notes switch to a bean-based template, after
 * montaXMLNotaManual has built an ABRASF lot XML for them on a detached copy. The inner UtilImpl
 * goes to the template as the "Util" parameter so report expressions can look up cities, persons,
 * due dates, CNAE codes and observations. Collaborators are injected through setters, and their
 * getters throw ConfigurationException when one was never set.
 */
package com.ats.nfse.service.impressao.impl;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.MecanismoIntegracaoNotaEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFSe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFSeAssinada;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.NumeroExtenso;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.jnfe.danfe.pojo.filter.DanfeFilter;
import com.ats.jnfe.pojo.auxiliar.Dup;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsEnvio;
import com.ats.nfse.binding.abrasf2_02.TcCpfCnpj;
import com.ats.nfse.binding.abrasf2_02.TcDeclaracaoPrestacaoServico;
import com.ats.nfse.binding.abrasf2_02.TcLoteRps;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;
import com.ats.nfse.service.comunicacao.NfseXmlService;
import com.ats.nfse.service.impressao.DadoImpressaoNfseService;
import com.ats.nfse.service.impressao.NfseRelatorioService;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.exception.ReportGenerationException;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.util.CnaeUtil;
import com.google.common.base.Predicate;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.w3c.dom.Document;

public class NfseRelatorioServiceImpl implements NfseRelatorioService{
    
    /**
     * Setter-injected collaborators; only the getters below read them, so an unset one fails at
     * first use, not at construction.
     */
    private DadoImpressaoNfseService dadoImpressaoNfseService ;
    private CidadeBO<Cidade> cidadeBO ;
    private PessoaBO<Pessoa> pessoaBO ;
    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO ;
    private NfseXmlService nfseXmlService ;
    private ServicoBO<Servico> servicoBO;
    private ParametroNFSe parametroNFSe ;
    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory ;

    /**
     * Loads the document named by the filter and chooses between two paths. For XML-backed notes
     * it returns the consultation response as an XML source. For the others it renames the
     * template to the manual one and returns the document itself as a single bean.
     */
    @Override
    public DadosRelatorioSimples montaDataSource(Relatorio rel, DanfeFilter filtro) {
        JRDataSource dataSource = null;
        DocumentoSaida doc = getDocumentoSaidaBO().buscaPeloId(filtro.getDocumentoSaidaId());
        // Stops with the given message when no document has the requested id, before any getter is
        // called on it.
        new ValidationDSL().verdadeiro("O documento de saída não foi encontrado no banco de dados", doc != null).valida();

        //Tratamento caso a nota seja manual ou integrada via NEOGRID
        montaXMLNotaManual(doc);

        // True unless the note is manual or integrated via NEOGRID; see requerXmlGerado.
        if (requerXmlGerado(doc)) {
            new ValidationDSL().naoNulo("nota fiscal eletrônica do documento de saída", doc.getNotaFiscalEletronica()).valida();
            // The municipality comes from the IBGE code of the issuing branch's city, not the
            // customer's. It selects both the stored response to read and the layout
            // transformation.
            MunicipioNfse municipio = MunicipioNfse.peloCodigoIbge(doc.getFilial().getEndereco().getCidade().getCodigoIBGE());

            if(municipio.equals(MunicipioNfse.SAO_PAULO)) {
                
                // São Paulo keeps its answer in RetornoConsulta, other cities in
                // ConsultarLoteRpsResposta. Each valida() sits between the two checks, so a
                // missing XmlNFSe is reported before the second argument dereferences it.
                new ValidationDSL()
                        .naoNulo("XML da nota fiscal de serviços eletrônica", doc.getNotaFiscalEletronica().getXmlNFSe())
                .valida()
                        .naoNulo("XML de resposta da consulta ao RPS", doc.getNotaFiscalEletronica().getXmlNFSe().getRetornoConsulta())
                .valida();
                
            }else {
                
                new ValidationDSL()
                        .naoNulo("XML da nota fiscal de serviços eletrônica", doc.getNotaFiscalEletronica().getXmlNFSe())
                .valida()
                        .naoNulo("XML de resposta da consulta ao RPS", doc.getNotaFiscalEletronica().getXmlNFSe().getConsultarLoteRpsResposta())
                .valida();
            }
            
            
            String xmlString = municipio.equals(MunicipioNfse.SAO_PAULO) ? doc.getNotaFiscalEletronica().getXmlNFSe().getRetornoConsulta().getDocXml() : doc.getNotaFiscalEletronica().getXmlNFSe().getConsultarLoteRpsResposta().getDocXml();
            // The stored XML text is parsed and converted by the XML service to the version the
            // municipality's report layout expects.
            Document xmlAux = getNfseXmlService().transformaXmlVersao(XMLUtil.toDocument(xmlString),municipio);
            Document xml = XMLUtil.toDocument(XMLUtil.toString(xmlAux),false);
            
            try {
                dataSource = new JRXmlDataSource(xml);
            } catch (JRException e) {
                throw new ReportGenerationException("Erro ao passar o XML para o relatório.", e);
            }
            

            // Here "cancelada" comes from the internal status of the electronic note, while the
            // manual path uses doc.isCancelada().
            Map<String, Object> params = new MapBuilder()
                    .put("Util", new UtilImpl())
                    .put("cancelada",NullUtil.booleanNotNull(StatusInternoNFe.CANCELADA.equals(doc.getNotaFiscalEletronica().getStatusInterno())))
                    .getMap();

            return new DadosRelatorioSimples(dataSource, params);
            
        }else {
            
            //Troca o modelo do relatório caso a nota seja manual
            rel.setNomeModelo("impressaoNfseManual");
        
            // Numbered service list, one line per item, ending in " \n". Items A at 10 and B at 5
            // give "1 A - R$ <10 as currency> \n2 B - R$ <5 as currency> \n". A null item
            // collection yields "".
            String descriminacaoServico = "";
            int num = 1;
            for(ItemNota item : NullUtil.collectionNotNull(doc.getItens())) {
                descriminacaoServico += num + " " + item.getItem().getDescricao() + " - R$ " + BigDecimalUtil.currency(item.getPreco()).toString() + " \n";
                num++;
            } 
            
            // The document bean is the only row. The template also receives the decorator factory,
            // the Util callbacks and the prebuilt service list.
            return new DadosRelatorioSimples(new JRBeanCollectionDataSource(CollectionUtil.listOf(doc)), new MapBuilder()
                    .put("decorator", getDecoratorFactory())
                    .put("Util", new UtilImpl())
                    .put("descriminacaoServico", descriminacaoServico)
                    .put("cancelada",NullUtil.booleanNotNull(doc.isCancelada()))
                    .getMap());

        }
        
    }
    
    /**
     * Runs only for manual and NEOGRID notes. It builds an ABRASF EnviarLoteRpsEnvio with one RPS,
     * marshals it for the branch's municipality and stores the text as the signed NFSe XML of the
     * document's electronic note.
     */
    private void montaXMLNotaManual(DocumentoSaida doc) {
        if (requerXmlGerado(doc)) {
            return;
        }
        // The item collection is loaded before desanexa so montaDeclaracao can still walk it on
        // the detached document. The placeholder objects created below are then set on that
        // detached instance.
        PersistentUtil.inicializa(doc.getItens());
        getDocumentoSaidaBO().desanexa(doc);
        Filial filial = doc.getFilial();
        NotaFiscalEletronica notaFiscalEletronica = doc.getNotaFiscalEletronica();
        // A manual note may have no electronic note at all. A placeholder gets the ESTADO type,
        // the branch's NFSe environment and an empty access key.
        if (notaFiscalEletronica == null) {
            notaFiscalEletronica = new NotaFiscalEletronica();
            notaFiscalEletronica.setTipoNotaEletronica(TipoNotaEletronica.ESTADO);
            notaFiscalEletronica.setAmbiente(getParametroNFSe().getAmbienteNFSe(filial));
            notaFiscalEletronica.setChaveAcesso("");
            doc.setNotaFiscalEletronica(notaFiscalEletronica);
        }
        if(notaFiscalEletronica.getXmlNFSe() == null) {
            notaFiscalEletronica.setXmlNFSe(new XmlNFSe());
        }

        MunicipioNfse municipio = MunicipioNfse.peloCodigoIbge(filial.getEndereco().getCidade().getCodigoIBGE());

        EnviarLoteRpsEnvio envio = new EnviarLoteRpsEnvio();
        envio.setLoteRps(new TcLoteRps());
        
        envio.getLoteRps().setCpfCnpj(new TcCpfCnpj());
        // The branch's person type is cast to Juridica, so the issuing branch must be a legal
        // entity. Any other type raises ClassCastException here.
        envio.getLoteRps().getCpfCnpj().setCnpj(((Juridica) filial.getTipoPessoa()).getCnpj());
        envio.getLoteRps().setInscricaoMunicipal(((Juridica) filial.getTipoPessoa()).getInscricaoMunicipal());
        // Always a single RPS: the declaration built from this document.
        envio.getLoteRps().setQuantidadeRps(1);
        envio.getLoteRps().setListaRps(new TcLoteRps.ListaRps());

        TcDeclaracaoPrestacaoServico declaracao = getNfseXmlService().montaDeclaracao(doc);

        envio.getLoteRps().getListaRps().getRps().add(declaracao);

        // Reuses the lot number of an existing Nfse and falls back to zero when either the Nfse or
        // its number is null. Lot 15 gives Id "lote:15"; no Nfse gives "lote:0".
        BigInteger numeroLote = notaFiscalEletronica.getNfse() != null ? notaFiscalEletronica.getNfse().getNumeroLote() != null ? notaFiscalEletronica.getNfse().getNumeroLote() : BigInteger.ZERO : BigInteger.ZERO;
        envio.getLoteRps().setNumeroLote(numeroLote);
        envio.getLoteRps().setId(new StringBuilder("lote:").append(numeroLote).toString());

        Document xmlNota = getNfseXmlService().marshal(envio, municipio);

        // Only the XML text is replaced, and an existing XmlNFSeAssinada object is reused.
        if (notaFiscalEletronica.getXmlNFSe().getNfseAssinada() == null) {
            notaFiscalEletronica.getXmlNFSe().setNfseAssinada(new XmlNFSeAssinada());
        }

        notaFiscalEletronica.getXmlNFSe().getNfseAssinada().setDocXml(XMLUtil.toString(xmlNota));
    } 
    
    
    
    /**
     * Because && binds tighter than ||, the result is false when notaManual is true (null counts
     * as false) or when an existing electronic note uses NEOGRID. A document with no electronic
     * note and notaManual unset therefore requires generated XML.
     */
    private boolean requerXmlGerado(DocumentoSaida doc) {
        if (NullUtil.booleanNotNull(doc.getNotaManual()) || doc.getNotaFiscalEletronica() != null && doc.getNotaFiscalEletronica().getMecanismoIntegracao() == MecanismoIntegracaoNotaEletronica.NEOGRID) {
            return false;
        }

        return true;
    }
    
    /**
     * Ignores the view name and always offers one PDF report, with id -1 and the "impressaoNfse"
     * template. montaDataSource may swap that template for the manual one.
     */
    @Override
    public Collection<Relatorio> listaRelatorios(String nomeView) {
        
        Relatorio rel = new Relatorio();
        rel.setId(-1L);
        rel.setNome("Impressão de NFSe");    
        rel.setNomeModelo("impressaoNfse");
        rel.setFormatosSuportados(new FormatoRelatorio[] { FormatoRelatorio.PDF });
        
        return Collections.singleton(rel);
    }
    
    /**
     * Like every getter below, this throws ConfigurationException instead of returning null when
     * the dependency was not injected.
     */
    public DadoImpressaoNfseService getDadoImpressaoNfseService() {
        if(dadoImpressaoNfseService == null) {
            throw new ConfigurationException("Serviço de dados de impressão de NFSe não informado.");
        }
        return dadoImpressaoNfseService;
    }
    public void setDadoImpressaoNfseService(DadoImpressaoNfseService dadoImpressaoNfseService) {
        this.dadoImpressaoNfseService = dadoImpressaoNfseService;
    }

    public CidadeBO<Cidade> getCidadeBO() {
        if(cidadeBO == null) {
            throw new ConfigurationException("BO de cidade não informado.");
        }
        return cidadeBO;
    }
    public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
        this.cidadeBO = cidadeBO;
    }
    public PessoaBO<Pessoa> getPessoaBO() {
        if(pessoaBO == null) {
            throw new ConfigurationException("BO de pessoa não informado.");
        }
        return pessoaBO;
    }
    public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
        this.pessoaBO = pessoaBO;
    }

    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
        if(documentoSaidaBO == null) {
            throw new ConfigurationException("BO de documento saida não informado.");
        }
        return documentoSaidaBO;
    }

    public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
        this.documentoSaidaBO = documentoSaidaBO;
    }

    public NfseXmlService getNfseXmlService() {
        if(nfseXmlService == null) {
            throw new ConfigurationException("Serviço de nfseXmlService não informado.");
        }
        return nfseXmlService;
    }

    public void setNfseXmlService(NfseXmlService nfseXmlService) {
        this.nfseXmlService = nfseXmlService;
    }
    
    public ServicoBO<Servico> getServicoBO() {
        if(servicoBO == null) {
            throw new ConfigurationException("Serviço BO não informado.");
        }
        return servicoBO;
    }
    
    public void setServicoBO(ServicoBO<Servico> servicoBO) {
        this.servicoBO = servicoBO;
    }
    
    public ParametroNFSe getParametroNFSe() {
        if (this.parametroNFSe == null) {
            throw new ConfigurationException("Parametro NFSe não informado.");
        }
        return parametroNFSe;
    }
    public void setParametroNFSe(ParametroNFSe parametroNFSe) {
        this.parametroNFSe = parametroNFSe;
    }
    public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
        if (decoratorFactory == null) {
            throw new ConfigurationException("decorator Factory não informado.");
        }
        return decoratorFactory;
    }
    public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
        this.decoratorFactory = decoratorFactory;
    }


    /**
     * Non-static inner class, so its lookups go through the outer getters. A fresh instance is
     * created on each montaDataSource call.
     */
    private class UtilImpl implements NfseRelatorioService.Util{
        
        private Map<String,Pessoa> pessoaPorCnpj = new HashMap<String, Pessoa>();

        @Override
        public Date paraData(String data) {
            // Converts an ISO date-time string from the XML into a Date for report expressions.
            return DateUtil.isoParaDataHora(data);
        }

        @Override
        public String cidadePeloIbge(String codigoIbge) {
            // Empty codes give null. The trimmed code must be numeric or parseInt throws
            // NumberFormatException. A code with no matching city gives the "** DESCONHECIDA **"
            // text.
            if(NullUtil.isEmpty(codigoIbge)) return null;
            Cidade cidade = getCidadeBO().buscaCodigoIBGE(Integer.parseInt(codigoIbge.trim()));
            return cidade == null?"** DESCONHECIDA **":cidade.getNome();
        }

        @Override
        public Pessoa pessoaCnpjCpf(String cnpjCpf) {
            // Trims before the lookup, so " 123 " and "123" hit the same map entry and the same
            // PessoaBO query. Otherwise the person is fetched from PessoaBO by CPF/CNPJ.
            cnpjCpf = StringUtil.aplicarTrim(cnpjCpf);
            Pessoa pessoa = pessoaPorCnpj.get(cnpjCpf);
            if(pessoa == null) {
                pessoa = getPessoaBO().retornaPessoaPeloCpfCnpj(cnpjCpf);
            }

            return pessoa;
        }

        @Override
        public String telefonePessoa(String cnpjCpf) {
            // Null when no person matches; otherwise the phone is formatted by TelefoneUtil.
            Pessoa pessoa = pessoaCnpjCpf(cnpjCpf);
            return pessoa == null? null: TelefoneUtil.toString(pessoa.getTelefone());
        }

        @Override
        public String emailPessoa(String cnpjCpf) {
            Pessoa pessoa = pessoaCnpjCpf(cnpjCpf);
            return pessoa == null? null: pessoa.getEmail();
        }
        
        @Override
        public DocumentoSaida buscaDocumentoFiscalNota(String numeroRps, String serie){
           return getDocumentoSaidaBO().buscaDocumento(numeroRps, serie);
        }
        
        /**
         * One line per duplicate that JNFe derives from the document, as "<due date> - <value>
         * \n". Two installments give two such lines. An unknown document or one with no duplicates
         * gives "".
         */
        @Override
        public String buscaVencimentos(String numeroRps, String serie){
            String retorno ="";
            DocumentoSaida doc = buscaDocumentoFiscalNota(numeroRps,serie);
            
            if(doc!=null){
                JNFe jnfe = new JNFe(doc);
                
                List<Dup> listaDuplicatas = jnfe.getDuplicatas();
                
                if(listaDuplicatas!=null && listaDuplicatas.size()>0){
                    for(Dup d : listaDuplicatas){
                        retorno+= DateUtil.dataParaString(d.getDVenc())+" - "+ new NumeroExtenso(d.getVDup()).decimalFormat() +" \n";
                    }
                }
            }

            return  retorno.toString();
        }

        /**
         * Returns the CNAE description of the first item whose item id resolves to a Servico,
         * using the branch's city. break stops after that match, and "" means no document or no
         * service item.
         */
        @Override
        public String buscaCNAE(String numeroRps, String serie) {
            
            String retorno ="";
            DocumentoSaida doc = buscaDocumentoFiscalNota(numeroRps,serie);
            
            if(doc!=null){
                if(!NullUtil.isEmpty(doc.getItens())){
                    for (ItemNota iN : doc.getItens()) {
                        Servico serv =  getServicoBO().buscaPeloId(iN.getItem().getId());
                        if(serv!=null){
                            retorno = CnaeUtil.buscaDescCodCnae(doc.getFilial().getEndereco().getCidade(), serv);
                            break;
                        }
                    }
                }
            }
            
            return retorno.toString();
        }
        
        /**
         * Unlike buscaCNAE, this adds an entry for every service item, each followed by " \n".
         */
        @Override
        public String buscaListaServico(String numeroRps, String serie) {
            
            String retorno ="";
            DocumentoSaida doc = buscaDocumentoFiscalNota(numeroRps,serie);
            
            if(doc!=null){
                if(!NullUtil.isEmpty(doc.getItens())){
                    for (ItemNota iN : doc.getItens()) {
                        Servico serv =  getServicoBO().buscaPeloId(iN.getItem().getId());
                        if(serv!=null){
                            retorno += CnaeUtil.buscaDescCodListaServico(doc.getFilial().getEndereco().getCidade(), serv);
                            retorno+=" \n";
                        }
                    }
                }
            }
            
            return retorno.toString();
        }

        @Override
        public String buscaObservacao(String numeroRps, String serie) {
            
            DocumentoSaida doc = buscaDocumentoFiscalNota(numeroRps, serie);
            if(doc == null) return "";
            return buscaObservacao(doc);
        }
        
        /**
         * Joins observation, tax-burden message, ISS message and discount message with newlines,
         * then trims. Empty parts at the ends vanish, but empty parts in the middle leave blank
         * lines: observation "X" plus only a discount gives "X\n\n\nDesconto: R$ ...".
         */
        @Override
        public String buscaObservacaoCompleta(String numeroRps, String serie){
            DocumentoSaida doc = buscaDocumentoFiscalNota(numeroRps, serie);
            if(doc == null) return "";
            return (buscaObservacao(doc) + '\n' + buscaMensagemImpostometro(doc) + '\n' + buscaMensagemIss(doc) +'\n' + buscaMensagemDesconto(doc)).trim();
        }

        @Override
        public String buscaPortalFiscal(String codigoIbge) {
            // Unlike cidadePeloIbge, the code is not trimmed, so surrounding spaces make parseInt
            // throw. An unmapped municipality gives "".
            MunicipioNfse municipio = MunicipioNfse.peloCodigoIbge(Integer.parseInt(codigoIbge));
            return municipio != null? municipio.propriedade("portalFiscal.endereco") : "";
        }     

        private String buscaObservacao(DocumentoSaida doc) {
            return NullUtil.stringNotNull(doc.getObservacao());
        }

        private String buscaMensagemImpostometro(DocumentoSaida doc){
            return NullUtil.stringNotNull(getDocumentoSaidaBO().mensagemImpostometro(doc));
        }
        
        private String buscaMensagemIss(final DocumentoSaida doc){
            // Only Simples-regime branches whose customer does not withhold ISS get this line, and
            // a null getRetemISS counts as not withholding. deproxy gives the real Pessoa before
            // the flag is read.
            if(RegimeTributario.isSimples(doc.getFilial().getRegimeTributario()) && !NullUtil.booleanNotNull(PersistentUtil.deproxy(doc.getPessoa(),Pessoa.class).getRetemISS())){
                // The rate is taken from the first item whose deproxied item is a Servico and is
                // zero when there is none. The amount always comes from the document's total ISS.
                ItemNota itemNota = CollectionUtil.primeiro(doc.getItens(), new Predicate<ItemNota>() {
                    @Override
                    public boolean apply(ItemNota itemNota) {
                        return PersistentUtil.deproxy(itemNota.getItem(),Item.class) instanceof Servico;
                    }
                });
                
                return MessageFormat.format("Aliq. ISS: {0}%; Valor ISS: {1}", BigDecimalUtil.format(itemNota == null ? BigDecimalUtil.ZERO : itemNota.getIss().getAliquota()), BigDecimalUtil.format(doc.getValorNF().getIss().getValor()));
            }
                    
            return "";
        }
        
        private String buscaMensagemDesconto(final DocumentoSaida doc){
            // Only a positive overall discount produces a message; zero or negative gives "".
            BigDecimal desconto = doc.getValorNF().getDesconto().getTotalGeral();
            
            if(BigDecimalUtil.isPositive(desconto)){
                return MessageFormat.format("Desconto: R$ {0}", BigDecimalUtil.format(desconto));
            }
            
            return "";
        }

        @Override
        public String stringNotNull(String string) {
            return NullUtil.stringNotNull(string);
        }

        @Override
        public Boolean booleanNotNul(String string) {
            // A null string gives FALSE. Otherwise Boolean.parseBoolean makes anything but "true",
            // in any letter case, false.
            if(string == null) {
                return Boolean.FALSE;
            }

            return Boolean.parseBoolean(string);
        }

        @Override
        public BigDecimal currency(Object o) {
            // Null gives zero. Numbers are used directly, and any other object is parsed from its
            // toString() as a BigDecimal, so non-numeric text throws NumberFormatException.
            if (o == null) {
                return BigDecimalUtil.ZERO;
            }

            return BigDecimalUtil.currency(o instanceof Number ? (Number) o : new BigDecimal(o.toString()));
        }

        @Override
        public BigDecimal currency(Object o, int quantidadeDecimais) {
            if (o == null) {
                return BigDecimalUtil.ZERO;
            }

            return BigDecimalUtil
                    .currency(o instanceof Number ? (Number) o : new BigDecimal(o.toString()), quantidadeDecimais);
        }

        @Override
        public ObsBuilder obsBuilder() {
            // Each call returns a new builder with its own list, so entries never leak between
            // report expressions.
            return new ObsBuilder() {
                
                private List<String> valores = new ArrayList<String>();
                
                @Override
                public ObsBuilder valorRetencao(String deQue, String valor) {
                    // An empty value or an amount BigDecimalUtil.isEmpty rejects adds nothing.
                    // valorRetencao("PIS", "1.5").valorRetencao("COFINS", "") keeps only the PIS
                    // entry.
                    if(NullUtil.isEmpty(valor)) return this;
                    
                    
                    BigDecimal n = BigDecimalUtil.currency(new BigDecimal(valor));
                    if(BigDecimalUtil.isEmpty(n)) return this;
                    
                    valores.add(MessageFormat.format("{0}: R$ {1}", deQue, BigDecimalUtil.format(n)));
                    
                    return this;
                }
                
                @Override
                public String toString() {
                    // Entries are joined with "; " in the order they were added; a builder with no
                    // entries yields whatever StringUtil.join returns for an empty list.
                    return StringUtil.join(valores, "; ");
                }
            };
        }
        
        
    }
    
}
