/*
 * Turns NFS-e request objects into XML documents and response XML back into objects, and builds
 * those request objects from a DocumentoSaida: either a São Paulo RPS with its signature text or
 * an ABRASF 2.02 declaration. Outgoing objects are marshalled into a DOM with JAXB and passed
 * through the municipality's output XSLT. Then, except for São Paulo, the ABRASF base namespace is
 * swapped for the municipal one. Responses take the reverse path through a copy, the namespace
 * swap and the return XSLT before unmarshalling and a type check. A lazily built JAXB context is
 * shared between calls, and parser and transformer factories are kept per thread. ServicoBO and
 * ParametroNFSe must be injected through their setters before documents are built; otherwise a
 * ConfigurationException is thrown.
 */
package com.ats.nfse.service.comunicacao.impl;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.enumeration.TipoTributacaoIssqn;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.auxiliar.InformacaoImpostoServico;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.exception.NFeConversaoException;
import com.ats.nfse.binding.abrasf2_02.CancelarNfseEnvio;
import com.ats.nfse.binding.abrasf2_02.CancelarNfseResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsEnvio;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarNfseRpsEnvio;
import com.ats.nfse.binding.abrasf2_02.ConsultarNfseRpsResposta;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsEnvio;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.TcCompNfse;
import com.ats.nfse.binding.abrasf2_02.TcCpfCnpj;
import com.ats.nfse.binding.abrasf2_02.TcDadosServico;
import com.ats.nfse.binding.abrasf2_02.TcDadosTomador;
import com.ats.nfse.binding.abrasf2_02.TcDeclaracaoPrestacaoServico;
import com.ats.nfse.binding.abrasf2_02.TcEndereco;
import com.ats.nfse.binding.abrasf2_02.TcIdentificacaoPrestador;
import com.ats.nfse.binding.abrasf2_02.TcIdentificacaoRps;
import com.ats.nfse.binding.abrasf2_02.TcIdentificacaoTomador;
import com.ats.nfse.binding.abrasf2_02.TcInfDeclaracaoPrestacaoServico;
import com.ats.nfse.binding.abrasf2_02.TcInfRps;
import com.ats.nfse.binding.abrasf2_02.TcValoresDeclaracaoServico;
import com.ats.nfse.binding.abrasf2_02.custom.AdicionalInfRps;
import com.ats.nfse.binding.sp_01.ObjectFactory;
import com.ats.nfse.binding.sp_01.PedidoConsultaLote;
import com.ats.nfse.binding.sp_01.PedidoEnvioLoteRPS;
import com.ats.nfse.binding.sp_01.RetornoConsulta;
import com.ats.nfse.binding.sp_01.RetornoEnvioLoteRPS;
import com.ats.nfse.binding.sp_01.TpRPS;
import com.ats.nfse.binding.sp_01.TpStatusNFe;
import com.ats.nfse.binding.sp_01.TpTipoRPS;
import com.ats.nfse.binding.sp_01.TpTributacaoNFe;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;
import com.ats.nfse.pojo.enumeration.NaturezaOperacaoNfse;
import com.ats.nfse.service.comunicacao.NfseComunicacaoService;
import com.ats.nfse.service.comunicacao.NfseXmlService;

import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class NfseXmlServiceImpl implements NfseXmlService
{
    private static final Logger logger = LoggerFactory.getLogger(NfseXmlServiceImpl.class);

    /**
     * IBGE city code compared with the tomador's city, both to decide whether the tomador's
     * inscrição municipal goes into the RPS and to choose between tributação F and T.
     */
    private static final Integer COD_MUN_SP = 3550308;

    /**
     * Volatile so the double-checked locking in getJaxbContext and getJaxbContextSp publishes a
     * fully built context; both getters fill this one field with the same twelve binding classes,
     * so whichever runs first serves both.
     */
    private volatile JAXBContext jaxbContext;

    /**
     * Needed by montaRpsSp and montaDeclaracao to look up each service's tax data for the filial's
     * city; always read through getServicoBO, which throws when it was never set.
     */
    private ServicoBO<Servico> servicoBO;

    // Configuração de NFSe
    private ParametroNFSe parametroNFSe;

    // Serviço de comunicação da NFSe
    private NfseComunicacaoService nfseComunicacaoService;

    // Document Builder, por thread
    private ThreadLocal<DocumentBuilder> documentBuilder = new ThreadLocal<DocumentBuilder>()
    {
        @Override
        protected DocumentBuilder initialValue()
        {
            try
            {
                // DocumentBuilderFactory and DocumentBuilder are not guaranteed to be thread-safe,
                // hence one builder per thread, created on that thread's first get().
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setNamespaceAware(true);
                return dbf.newDocumentBuilder();
            }
            catch (ParserConfigurationException e)
            {
                // This surfaces from the first documentBuilder.get() made by a thread, during
                // montaXmlOriginal, and not when the service is constructed.
                throw new NFeConversaoException("Erro ao criar o DocumentBuilder", e);
            }
        }
    };

    // Transformer Factory, por thread
    private ThreadLocal<TransformerFactory> transformerFactory = new ThreadLocal<TransformerFactory>()
    {
        @Override
        protected TransformerFactory initialValue()
        {
            // TransformerFactory is not guaranteed to be thread-safe; montaTransformer compiles
            // every stylesheet through the current thread's instance.
            return TransformerFactory.newInstance();
        }
    };

    /**
     * Returns a new DOM on each call. For municipalities other than São Paulo, preProcessarObjeto
     * may change the envio object itself before it is marshalled, for example by adding an
     * AdicionalInfRps holder.
     */
    @Override
    public Document marshal(Object envio, MunicipioNfse municipio)
    {
        // Configuração específica do município
        ConfigMunicipio config = carregaConfigMunicipio(municipio);
        if (envio instanceof PedidoConsultaLote)
        {
            // A São Paulo consultation request gets its XSD list replaced by the municipality's
            // xsdConsulta entries instead of the regular xsd entries.
            alteraConfigMunicipioConsulta(config);
        }

        // Faz o pré-processamento do objeto, apenas para municípios que não seja de são paulo
        if (!config.getMunicipio().equals(MunicipioNfse.SAO_PAULO))
        {
            preProcessarObjeto(envio, config);
        }

        // Faz a serialização para um documento XML
        Document original = montaXmlOriginal(envio, config.getMunicipio());
        LogUtil.traceDumpXML(logger, "Documento original", original);

        // Faz a transformação XSLT
        Document transformado = transformaXmlSaida(original, config);
        LogUtil.traceDumpXML(logger, "Documento transformado", transformado);

        // Remove o namespace quando não é utilizado
        String tagRaiz = transformado.getDocumentElement().getNodeName();
        // The municipality decides by root tag name whether the namespace stays; when usaNamespace
        // answers false, XMLUtil strips the namespace from the whole transformed document.
        if (!config.usaNamespace(tagRaiz))
        {
            XMLUtil.removeNamespace(transformado);
        }

        return transformado;
    }

    /**
     * Reverse of marshal, using the same per-call configuration. The tipoEsperado argument must be
     * one of the classes bound in the shared JAXB context, or unmarshalling fails.
     */
    @Override
    public <T> T unmarshal(Document retorno, MunicipioNfse municipio, Class<T> tipoEsperado)
    {
        // Configuração específica do município
        ConfigMunicipio config = carregaConfigMunicipio(municipio);

        // Transforma o retorno de acordo com a configuração do município
        LogUtil.traceDumpXML(logger, "Documento de retorno original", retorno);
        Document transformado = transformaXmlRetorno(retorno, config);
        LogUtil.traceDumpXML(logger, "Documento de retorno transformado", transformado);

        // A return XSLT that matches nothing can leave a DOM without a root element, so this case
        // is rejected before JAXB is given the document.
        if (transformado.getDocumentElement() == null)
        {
            throw new NFeConversaoException("XML de retorno transformado está vazio.");
        }

        // Monta o objeto a partir do XML transformado
        try
        {
            Object objetoRetorno = getJaxbContext().createUnmarshaller().unmarshal(transformado);

            // Se objetoRetorno é nulo, significa que ocorreu um erro, porém muito improvável que isso ocorra
            if (objetoRetorno == null)
            {
                throw new NFeConversaoException("Erro ao montar o objeto a partir do XML: Foi retornado um objeto nulo.");
            }

            // Verifica que o objeto é uma instância da classe esperada
            if (!tipoEsperado.isInstance(objetoRetorno))
            {
                throw new NFeConversaoException(
                    MessageFormat.format(
                        "Erro ao montar o objeto a partir do XML: "
                            + "Esperava-se que o objeto retornado pertencesse à classe {0}, "
                            + "mas foi retornado um objeto do tipo {1}.",
                        tipoEsperado, objetoRetorno.getClass()));
            }

            // Retorna o objeto
            return tipoEsperado.cast(objetoRetorno);
        }
        catch (JAXBException e)
        {
            throw new NFeConversaoException("Erro ao montar o objeto a partir do XML.", e);
        }
    }

    /**
     * Builds one São Paulo RPS in a fixed order: the key from the filial and the document, the
     * values from the document totals, the service code and rate from the items, the tomador
     * identity and address, and last the signature. The signature reads fields already set above,
     * so it must stay the final step.
     */
    @Override
    public TpRPS montaRpsSp(DocumentoSaida doc, ObjectFactory factory)
    {
        Filial filial = PersistentUtil.deproxy(doc.getFilial(), Filial.class);
        TipoPessoa tpPessoa = PersistentUtil.deproxy(filial.getTipoPessoa(), TipoPessoa.class);

        // The cast inside naoVazio is evaluated only after the first valida returns, so a filial
        // that is not Juridica is reported by the validation rather than by a ClassCastException.
        new ValidationDSL().verdadeiro("A filial tem que ser pessoa jurídica.", tpPessoa instanceof Juridica)
            .valida()
            .naoVazio("inscrição municipal da filial", ((Juridica) tpPessoa).getInscricaoMunicipal())
            .valida();

        TpRPS rps = new TpRPS();
        rps.setChaveRPS(factory.createTpChaveRPS());
        // Long.parseLong requires the inscrição municipal and the document number to contain
        // digits only; any other character throws NumberFormatException.
        rps.getChaveRPS().setInscricaoPrestador(Long.parseLong(((Juridica) tpPessoa).getInscricaoMunicipal()));
        rps.getChaveRPS().setNumeroRPS(Long.parseLong(doc.getNumero()));
        rps.getChaveRPS().setSerieRPS(doc.getSerie());
        rps.setTipoRPS(TpTipoRPS.RPS);
        rps.setDataEmissao(DateUtil.toXmlGregorianCalendar(doc.getDataEmissao()));
        rps.setStatusRPS(TpStatusNFe.N);
        rps.setTributacaoRPS(tributacaoDocSp(doc));
        rps.setValorServicos(doc.getValorNF().getTotalNF().getValorTotalServicos());
        // Deductions carry the document's total discount. PIS, COFINS and CSLL use only the
        // amounts withheld on other notes, whereas montaDeclaracao adds the amount withheld on
        // this note as well.
        rps.setValorDeducoes(doc.getValorNF().getDesconto().getTotalGeral());
        rps.setValorPIS(doc.getValorNF().getPis().getValorRetidoOutrasNotas());
        rps.setValorCOFINS(doc.getValorNF().getCofins().getValorRetidoOutrasNotas());
        rps.setValorINSS(doc.getValorNF().getInss().getValor());
        rps.setValorIR(doc.getValorNF().getIrrf().getValorRetido());
        rps.setValorCSLL(doc.getValorNF().getCsll().getValorRetidoOutrasNotas());

        StringBuilder discriminacao = new StringBuilder();
        // One validator collects the checks of every item, and valida after the loop raises
        // whatever it gathered. Items whose service list code or CNAE is empty therefore fail the
        // whole RPS, even though the loop keeps running over the remaining items.
        ValidationDSL validacaoItens = new ValidationDSL();
        for (ItemNota itemNota : doc.getItens())
        {
            Servico serv = PersistentUtil.deproxy(itemNota.getItem(), Servico.class);
            InformacaoImpostoServico imposto = getServicoBO().obtemImposto(serv, filial.getEndereco().getCidade());
            validacaoItens.naoVazio("código do item de lista de serviços de " + serv.getDescricao(), imposto.getListaServico() == null ? null : imposto.getListaServico().getItemListaServico()) //
                .naoVazio("código do CNAE de " + serv.getDescricao(), imposto.getCodigoCnae());
            if (validacaoItens.isValid())
            {
                // Rate and service code are overwritten for each accepted item, so the RPS ends up
                // with the values of the last item that passed. Each accepted item adds one line
                // made of its quantity, its description from getDescricaoServico and its formatted
                // apportioned total.
                rps.setAliquotaServicos(itemNota.getIss().getAliquota());
                rps.setCodigoServico(Integer.parseInt(imposto.getListaServico().getItemListaServico()));
                discriminacao.append(MessageFormat.format( //
                    "{0} {1} - R$ {2} \n", //
                    itemNota.getQuantidade(), //
                    getDescricaoServico(serv, filial), //
                    NumberUtil.formatMoney(itemNota.getTotalRateado().doubleValue())));
            }
        }
        // Accents are removed, and trim drops the newline left by the last item line before the
        // text is stored.
        rps.setDiscriminacao(StringUtil.removeAcentos(discriminacao.toString().trim()));
        validacaoItens.valida();

        // Here the ISS-withheld flag comes from the filial's setting, while montaDeclaracao takes
        // it from the client; a null setting counts as false.
        rps.setISSRetido(NullUtil.booleanNotNull(filial.getRetemISS()));
        rps.setCPFCNPJTomador(factory.createTpCPFCNPJ());
        Pessoa tomador = PersistentUtil.deproxy(doc.getPessoa(), Pessoa.class);
        Endereco enderecoTomador = PersistentUtil.deproxy(tomador.getEndereco(), Endereco.class);

        TipoPessoa tpTomador = PersistentUtil.deproxy(tomador.getTipoPessoa(), TipoPessoa.class);
        // Any tomador that is not Juridica goes through the Fisica cast and sends a CPF.
        if (tpTomador instanceof Juridica)
        {
            rps.getCPFCNPJTomador().setCNPJ(((Juridica) tpTomador).getCnpj());
        }
        else
        {
            rps.getCPFCNPJTomador().setCPF(((Fisica) tpTomador).getCpf());
        }

        // Inscrição municipal é enviada somente para SP, se for CPF não é enviado também
        if (COD_MUN_SP.equals(enderecoTomador.getCidade().getCodigoIBGE())
            && tpTomador instanceof Juridica
            && !NullUtil.stringNotNull(((Juridica) tpTomador).getInscricaoMunicipal()).isEmpty())
        {
            // Stored as a number, so leading zeros disappear; for example, "00123" is sent as 123.
            rps.setInscricaoMunicipalTomador(Long.parseLong(((Juridica) tpTomador).getInscricaoMunicipal()));
        }

        // Inscrição estadual do tomador é enviada se tiver
        if (!NullUtil.stringNotNull(tomador.getTipoPessoa().getInscricaoEstadual()).isEmpty())
        {
            // Sent only when non-empty after the null check, and it must then be all digits
            // because of Long.parseLong.
            rps.setInscricaoEstadualTomador(Long.parseLong(tomador.getTipoPessoa().getInscricaoEstadual()));
        }

        rps.setRazaoSocialTomador(tomador.getNome());
        rps.setEnderecoTomador(factory.createTpEndereco());
        // The street type is cut to three characters, and complement and neighbourhood become
        // empty strings rather than null.
        rps.getEnderecoTomador().setTipoLogradouro(StringUtil.limitaTamanho(enderecoTomador.getTipo(), 3));
        rps.getEnderecoTomador().setLogradouro(enderecoTomador.getLogradouro());
        rps.getEnderecoTomador().setNumeroEndereco(enderecoTomador.getNumero());
        rps.getEnderecoTomador().setComplementoEndereco(NullUtil.stringNotNull(enderecoTomador.getComplemento()));
        // The CEP text is parsed as an int, so it must be digits only and a leading zero is lost;
        // for example, "01310100" becomes 1310100.
        rps.getEnderecoTomador().setCEP(Integer.parseInt(enderecoTomador.getCep().getNumero()));
        rps.getEnderecoTomador().setBairro(NullUtil.stringNotNull(enderecoTomador.getBairro()));
        rps.getEnderecoTomador().setCidade(enderecoTomador.getCidade().getCodigoIBGE());
        rps.getEnderecoTomador().setUF(enderecoTomador.getCidade().getEstado().getUf());

        // Assinatura
        preencherAssinaturaRpsSp(rps);

        return rps;
    }

    /**
     * Concatenates fixed-width fields in this order: inscrição padded to 8, série space-padded on
     * the right to 5, number padded to 12, the eight-character date, tributação, status, S or N
     * for ISS withheld, service and deduction values padded to 15, and service code padded to 5.
     * The tomador kind and document come last, and the resulting text's bytes become the RPS
     * assinatura.
     */
    private void preencherAssinaturaRpsSp(TpRPS rps)
    {
        StringBuilder sbAssinatura = new StringBuilder();
        // Zero padding works on the left, so inscrição 1234567 becomes 01234567 and RPS number 42
        // becomes 000000000042.
        sbAssinatura.append(StringUtil.padLeft(String.valueOf(rps.getChaveRPS().getInscricaoPrestador()), 8, '0'));
        sbAssinatura.append(StringUtil.padRight(rps.getChaveRPS().getSerieRPS(), 5, ' '));
        sbAssinatura.append(StringUtil.padLeft(String.valueOf(rps.getChaveRPS().getNumeroRPS()), 12, '0'));
        sbAssinatura.append(formataDataRps(rps.getDataEmissao()));
        sbAssinatura.append(rps.getTributacaoRPS());
        sbAssinatura.append(rps.getStatusRPS());
        sbAssinatura.append(rps.isISSRetido() ? "S" : "N");
        // Only the digits of the decimal text are kept, so a service value of 1500.00 contributes
        // 150000, padded to 000000000150000.
        sbAssinatura.append(StringUtil.padLeft(StringUtil.somenteDigitos(rps.getValorServicos().toString()), 15, '0'));
        sbAssinatura.append(StringUtil.padLeft(StringUtil.somenteDigitos(rps.getValorDeducoes().toString()), 15, '0'));
        sbAssinatura.append(StringUtil.padLeft(String.valueOf(rps.getCodigoServico()), 5, '0'));

        // CNPJ wins with kind 2, otherwise CPF with kind 1, and both are left-padded to 14 digits;
        // for example, CPF 12345678901 becomes 1 followed by 00012345678901. With neither present,
        // nothing is appended for the tomador.
        if (!NullUtil.stringNotNull(rps.getCPFCNPJTomador().getCNPJ()).isEmpty())
        {
            sbAssinatura.append('2');
            sbAssinatura.append(StringUtil.padLeft(rps.getCPFCNPJTomador().getCNPJ(), 14, '0'));
        }
        else if (!NullUtil.stringNotNull(rps.getCPFCNPJTomador().getCPF()).isEmpty())
        {
            sbAssinatura.append('1');
            sbAssinatura.append(StringUtil.padLeft(rps.getCPFCNPJTomador().getCPF(), 14, '0'));
        }

        rps.setAssinatura(sbAssinatura.toString().getBytes());
    }

    /**
     * Writes the year as returned, then the month and day padded to two digits each; month 3 and
     * day 7 therefore end the text with 0307.
     */
    private String formataDataRps(XMLGregorianCalendar data)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(Integer.valueOf(data.getYear()).toString());
        sb.append(StringUtil.padLeft(Integer.valueOf(data.getMonth()).toString(), 2, '0'));
        sb.append(StringUtil.padLeft(Integer.valueOf(data.getDay()).toString(), 2, '0'));
        return sb.toString();
    }

    /**
     * Maps the filial's ISSQN setting and the tomador's city to a São Paulo tributação code.
     * Immunity or exemption gives I, and judicial suspension gives J. Exigível with a tomador
     * outside the COD_MUN_SP city gives F, and every other case, including exigível inside that
     * city, gives T.
     */
    private TpTributacaoNFe tributacaoDocSp(DocumentoSaida doc)
    {
        // The city examined below is the tomador's, taken from the document's person, and not the
        // filial's.
        Pessoa pessoa = PersistentUtil.deproxy(doc.getPessoa(), Pessoa.class);
        Endereco end = PersistentUtil.deproxy(pessoa.getEndereco(), Endereco.class);
        Cidade cidade = PersistentUtil.deproxy(end.getCidade(), Cidade.class);
        Filial filial = PersistentUtil.deproxy(doc.getFilial(), Filial.class);
        TipoTributacaoIssqn tpTribut = getParametroNFSe().getTipoTributacaoIssqn(filial);

        if (tpTribut.equals(TipoTributacaoIssqn.IMUNIDADE) || tpTribut.equals(TipoTributacaoIssqn.ISENCAO))
        {
            return TpTributacaoNFe.I;
        }
        else if (tpTribut.equals(TipoTributacaoIssqn.EXIGIBILIDADE_SUSPENSA_JUDICIAL))
        {
            return TpTributacaoNFe.J;
        }
        else if (tpTribut.equals(TipoTributacaoIssqn.EXIGIVEL) && !cidade.getCodigoIBGE().equals(COD_MUN_SP))
        {
            return TpTributacaoNFe.F;
        }

        return TpTributacaoNFe.T;
    }

    /**
     * Builds the ABRASF 2.02 declaration for one RPS. It uses the same filial check, item loop and
     * discriminação text as montaRpsSp, but adds withheld amounts, stores the ISS rate as a
     * fraction and sets the ISS-withheld flag from the client.
     */
    @Override
    public TcDeclaracaoPrestacaoServico montaDeclaracao(DocumentoSaida doc)
    {
        Filial filial = PersistentUtil.deproxy(doc.getFilial(), Filial.class);
        Pessoa cliente = PersistentUtil.deproxy(doc.getPessoa(), Pessoa.class);
        TipoPessoa fjFilial = PersistentUtil.deproxy(filial.getTipoPessoa(), TipoPessoa.class);
        boolean filialSimples = RegimeTributario.isSimples(filial.getRegimeTributario());

        new ValidationDSL().verdadeiro("A filial tem que ser pessoa jurídica.", fjFilial instanceof Juridica)
            .valida()
            .naoVazio("inscrição municipal da filial", ((Juridica) fjFilial).getInscricaoMunicipal())
            .valida();

        // Inf DPS
        TcInfDeclaracaoPrestacaoServico inf = new TcInfDeclaracaoPrestacaoServico();
        // The Id joins filial code, série and number; for example, filial 5, série A and number 10
        // give rps:5:A:10.
        inf.setId(MessageFormat.format("rps:{0}:{1}:{2}", filial.getCodigoFilial(), doc.getSerie(), doc.getNumero()));
        // The special taxation regime is sent only for a Simples filial that has one configured;
        // otherwise the element stays unset.
        if (filialSimples && filial.getRegimeEspecTribut() != null)
        {
            inf.setRegimeEspecialTributacao((byte) filial.getRegimeEspecTribut().getCodigoAbrasf());
        }

        // Dados do RPS
        TcInfRps rps = new TcInfRps();
        TcIdentificacaoRps identRps = new TcIdentificacaoRps();
        // BigInteger requires a purely numeric document number and throws NumberFormatException
        // for anything else.
        identRps.setNumero(new BigInteger(doc.getNumero()));
        identRps.setSerie(doc.getSerie());
        identRps.setTipo((byte) 1);
        rps.setIdentificacaoRps(identRps);
        rps.setDataEmissao(DateUtil.toXmlGregorianCalendar(doc.getDataEmissao()));
        rps.setStatus((byte) 1);
        inf.setRps(rps);

        // Dados do serviço
        TcDadosServico servico = new TcDadosServico();
        servico.setValores(new TcValoresDeclaracaoServico());
        servico.getValores().setValorServicos(doc.getValorNF().getTotalNF().getValorTotalServicos());
        // PIS, COFINS and CSLL add the amount retained on this note to the amount retained on
        // other notes; BigDecimal.add throws NullPointerException if either side is null.
        servico.getValores().setValorPis(doc.getValorNF().getPis().getValorRetido().add(doc.getValorNF().getPis().getValorRetidoOutrasNotas()));
        servico.getValores().setValorCofins(doc.getValorNF().getCofins().getValorRetido().add(doc.getValorNF().getCofins().getValorRetidoOutrasNotas()));
        servico.getValores().setValorInss(doc.getValorNF().getInss().getValor());
        servico.getValores().setValorIr(doc.getValorNF().getIrrf().getValorRetido());
        servico.getValores().setValorIss(doc.getValorNF().getIss().getValor());
        servico.getValores().setValorIssRetido(doc.getValorNF().getIss().getValorRetido());
        servico.getValores().setBaseCalculo(doc.getValorNF().getIss().getBase());
        servico.getValores().setValorCsll(doc.getValorNF().getCsll().getValorRetido().add(doc.getValorNF().getCsll().getValorRetidoOutrasNotas()));
        servico.getValores().setDescontoIncondicionado(doc.getValorNF().getDesconto().getTotalGeral());
        // simNao turns the client's retemISS into 1 for true or 2 for false, with null treated as
        // false.
        servico.setIssRetido(simNao(pessoaRetemIss(cliente)));
        servico.setResponsavelRetencao((byte) 1);
        servico.setCodigoMunicipio(filial.getEndereco().getCidade().getCodigoIBGE());
        servico.setCodigoPais("1058");
        // The exigibilidade code is the numeric value of the filial's ISSQN setting; for
        // municipalities other than São Paulo, preProcessarObjeto later derives the natureza da
        // operação from this field when none is set.
        servico.setExigibilidadeISS((byte) getParametroNFSe().getTipoTributacaoIssqn(filial).getValor());

        inf.setServico(servico);

        StringBuilder discriminacao = new StringBuilder();
        ValidationDSL validacaoItens = new ValidationDSL();
        for (ItemNota itemNota : doc.getItens())
        {
            Servico serv = PersistentUtil.deproxy(itemNota.getItem(), Servico.class);
            InformacaoImpostoServico imposto = getServicoBO().obtemImposto(serv, filial.getEndereco().getCidade());
            validacaoItens.naoVazio("código do item de lista de serviços de " + serv.getDescricao(), imposto.getListaServico() == null ? null : imposto.getListaServico().getItemListaServico()) //
                .naoVazio("código do CNAE de " + serv.getDescricao(), imposto.getCodigoCnae());
            if (validacaoItens.isValid())
            {
                // The rate arrives as a percentage and is stored as a fraction with four decimals,
                // rounded down; for example, 5 becomes 0.0500 and 2.015 becomes 0.0201.
                servico.getValores().setAliquota(itemNota.getIss().getAliquota().divide(BigDecimalUtil.CEM, 4, RoundingMode.FLOOR));
                servico.setItemListaServico(imposto.getListaServico().getItemListaServico());
                servico.setCodigoCnae(Integer.parseInt(imposto.getCodigoCnae()));
                // The same CNAE text is sent both as an int and, unchanged, as the municipal
                // tributação code, so Integer.parseInt needs it to be digits only.
                servico.setCodigoTributacaoMunicipio(imposto.getCodigoCnae());
                discriminacao.append(MessageFormat.format( //
                    "{0} {1} - R$ {2} \n", //
                    itemNota.getQuantidade(), //
                    getDescricaoServico(serv, filial), //
                    NumberUtil.formatMoney(itemNota.getTotalRateado().doubleValue())));
            }
        }
        servico.setDiscriminacao(StringUtil.removeAcentos(discriminacao.toString().trim()));
        validacaoItens.valida();

        // Dados do prestador
        TcIdentificacaoPrestador prestador = new TcIdentificacaoPrestador();
        prestador.setCpfCnpj(new TcCpfCnpj());

        if (fjFilial instanceof Fisica)
        {
            Fisica fisica = (Fisica) fjFilial;
            prestador.getCpfCnpj().setCpf(fisica.getCpf());
        }
        else
        {
            Juridica juridica = (Juridica) fjFilial;
            prestador.getCpfCnpj().setCnpj(juridica.getCnpj());
            // nullIfEmpty turns an empty inscrição into null, so the element is left out of the
            // marshalled XML instead of being sent blank.
            prestador.setInscricaoMunicipal(StringUtil.nullIfEmpty(juridica.getInscricaoMunicipal()));
        }

        inf.setPrestador(prestador);

        // Dados do tomador
        TcDadosTomador tomador = new TcDadosTomador();
        TcIdentificacaoTomador identTomador = new TcIdentificacaoTomador();
        tomador.setIdentificacaoTomador(identTomador);
        identTomador.setCpfCnpj(new TcCpfCnpj());
        // Name, type and address are read straight from doc.getPessoa(), the same person already
        // deproxied as cliente above.
        tomador.setRazaoSocial(doc.getPessoa().getNome());

        TipoPessoa fjCliente = PersistentUtil.deproxy(doc.getPessoa().getTipoPessoa(), TipoPessoa.class);

        if (fjCliente instanceof Fisica)
        {
            Fisica fisica = (Fisica) fjCliente;
            identTomador.getCpfCnpj().setCpf(fisica.getCpf());
        }
        else
        {
            Juridica juridica = (Juridica) fjCliente;
            identTomador.getCpfCnpj().setCnpj(juridica.getCnpj());
            // The client's inscrição municipal is sent only when the filial and the client are in
            // cities with the same id; otherwise only the CNPJ identifies the client.
            if (mesmaCidade(filial, doc.getPessoa()))
            {
                identTomador.setInscricaoMunicipal(StringUtil.nullIfEmpty(juridica.getInscricaoMunicipal()));
            }
        }

        tomador.setEndereco(montaEndereco(doc.getPessoa().getEndereco()));
        inf.setTomador(tomador);

        // The competência is the document's exit date, not its emission date, which the RPS block
        // uses.
        inf.setCompetencia(DateUtil.toXmlGregorianCalendar(doc.getDataSaida()));
        inf.setOptanteSimplesNacional(simNao(filialSimples));

        // Declaração de prestação de serviço
        TcDeclaracaoPrestacaoServico declaracao = new TcDeclaracaoPrestacaoServico();
        declaracao.setInfDeclaracaoPrestacaoServico(inf);
        return declaracao;
    }

    /**
     * A missing address on either side passes null as that city to PersistentUtil.mesmoId, which
     * makes the final decision.
     */
    private boolean mesmaCidade(Filial filial, Pessoa pessoa)
    {
        Cidade cidadeFilial = filial.getEndereco() == null ? null : filial.getEndereco().getCidade();
        Cidade cidadePessoa = pessoa.getEndereco() == null ? null : pessoa.getEndereco().getCidade();
        return PersistentUtil.mesmoId(cidadeFilial, cidadePessoa);
    }

    /**
     * Retorna a descrição que será enviada para a nota de um determinado serviço.<p>
     * Quando a filial utiliza a descrição estendida e ela está preenchida, são enviados os seus primeiros 120
     * caracteres; caso contrário, é enviada a descrição do serviço.
     * 
     * @param serv O serviço
     * @param filial A filial
     * @return A descrição do serviço que será lançada na nota fiscal
     */
    protected String getDescricaoServico(Servico serv, Filial filial)
    {
        // Verifica se a descrição estendida está disponível
        if (NullUtil.booleanNotNull(getParametroNFSe().getUtilizarDescricaoEstendida(filial)) && !NullUtil.isEmpty(serv.getDescricaoExtendida()))
        {
            // Retorna os 120 primeiros caracteres da descrição
            return serv.getDescricaoExtendida().length() <= 120 ? //
                serv.getDescricaoExtendida() : //
                serv.getDescricaoExtendida().substring(0, 120);
        }

        // Retorna a descrição normal
        return serv.getDescricao();
    }

    /**
     * Matches returned NFS-e to notes by série and RPS number. An NFS-e without a note is logged
     * and skipped, and notes without an NFS-e are simply absent from the result. When two notes
     * share a key, the one iterated later replaces the earlier in the map.
     */
    @Override
    public List<ChaveValor<DocumentoFiscal, TcCompNfse>> pareia(Collection<? extends DocumentoFiscal> notas, Collection<TcCompNfse> nfses)
    {
        Map<Object, DocumentoFiscal> mapaDocs = new HashMap<Object, DocumentoFiscal>();

        for (DocumentoFiscal nota : notas)
        {
            mapaDocs.put(chaveMapaNota(nota.getNumero(), nota.getSerie()), nota);
        }

        List<ChaveValor<DocumentoFiscal, TcCompNfse>> retorno = new ArrayList<ChaveValor<DocumentoFiscal, TcCompNfse>>();
        for (TcCompNfse nfse : nfses)
        {
            // Each NFS-e must carry every level down to the RPS identification; any missing level
            // throws NullPointerException.
            TcInfRps rps = nfse.getNfse().getInfNfse().getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().getRps();
            BigInteger numeroRps = rps.getIdentificacaoRps().getNumero();
            String serieRps = rps.getIdentificacaoRps().getSerie();

            // BigInteger.toString has no leading zeros, and chaveMapaNota parses the note number
            // as a long, so note number 0042 matches RPS 42.
            DocumentoFiscal nota = mapaDocs.get(chaveMapaNota(numeroRps.toString(), serieRps));
            if (nota == null)
            {
                logger.warn("Não foi encontrada a nota correspondente ao RPS de número {} e série {}", numeroRps, serieRps);
            }
            else
            {
                retorno.add(new ChaveValorImpl<DocumentoFiscal, TcCompNfse>(nota, nfse));
            }
        }

        return retorno;
    }

    private boolean pessoaRetemIss(Pessoa pessoa)
    {
        return NullUtil.booleanNotNull(pessoa.getRetemISS());
    }

    /**
     * The key is the série, a colon and the number as a long; for example, série A with number 007
     * gives A:7. A null série becomes the text null through String.valueOf, and a non-numeric
     * number throws NumberFormatException.
     */
    private Object chaveMapaNota(String numero, String serie)
    {
        return new StringBuilder(String.valueOf(serie)).append(":").append(Long.parseLong(numero)).toString();
    }

    /**
     * Empty optional parts become null through nullIfEmpty and so are omitted from the XML, while
     * city, state and country are always set; the address and its city must therefore be non-null.
     */
    private TcEndereco montaEndereco(Endereco endereco)
    {
        TcEndereco retorno = new TcEndereco();
        retorno.setEndereco(MessageFormat.format("{0} {1}", endereco.getTipo(), endereco.getLogradouro()).trim());
        retorno.setNumero(StringUtil.nullIfEmpty(endereco.getNumero()));
        retorno.setComplemento(StringUtil.nullIfEmpty(endereco.getComplemento()));
        retorno.setBairro(StringUtil.nullIfEmpty(endereco.getBairro()));
        retorno.setCodigoMunicipio(endereco.getCidade().getCodigoIBGE());
        retorno.setUf(endereco.getCidade().getEstado().getUf());
        retorno.setCodigoPais("1058");
        retorno.setCep(endereco.getCep() == null ? null : endereco.getCep().getNumero());
        return retorno;
    }

    /**
     * Yes/no code used by the ABRASF fields: 1 for true and 2 for false.
     */
    private byte simNao(boolean cond)
    {
        return (byte) (cond ? 1 : 2);
    }

    /**
     * Works on a copy so the caller's response DOM keeps its own namespaces. The namespace swap
     * runs before the XSLT, so the stylesheet sees elements in the ABRASF base namespace.
     */
    private Document transformaXmlRetorno(Document retorno, ConfigMunicipio config)
    {
        // Copia para não alterar o XML original
        Document copiaRetorno = XMLUtil.criaCopia(retorno);
        // O namespace do município é substituído pelo namespace base
        XMLUtil.substituiNamespace(copiaRetorno, config.getNamespaceMunicipio(), config.getNamespaceBase());
        // Transforma o XML
        return transformaXml(copiaRetorno, config.getTransformerRetorno());
    }

    /**
     * The output XSLT runs first, and only afterwards are elements moved from the base namespace
     * to the municipal one. For São Paulo the transformer is null, so the marshalled document is
     * returned as is.
     */
    private Document transformaXmlSaida(Document original, ConfigMunicipio config)
    {
        Document doc = transformaXml(original, config.getTransformerSaida());
        // O namespace base é substituído pelo namespace do município, exceto para São Paulo
        if(!config.getMunicipio().equals(MunicipioNfse.SAO_PAULO))
        {
            XMLUtil.substituiNamespace(doc, config.getNamespaceBase(), config.getNamespaceMunicipio());
        }
        return doc;
    }

    /**
     * A null transformer returns the very same instance rather than a copy; otherwise DOMResult
     * builds a new document.
     */
    private Document transformaXml(Document original, Transformer transformer)
    {
        if (transformer == null)
        {
            return original;
        }

        // Transforma o XML original
        DOMResult result = new DOMResult();
        try
        {
            transformer.transform(new DOMSource(original), result);
        }
        catch (TransformerException e)
        {
            throw new NFeConversaoException("Erro ao aplicar a transformação no XML", e);
        }

        return (Document) result.getNode();
    }

    /**
     * Replaces the XSD list with the xsdConsulta entries, each comma-separated name resolved to
     * the external URL of a classpath resource.
     */
    private void alteraConfigMunicipioConsulta(ConfigMunicipio config)
    {
        if (config.getMunicipio() != null)
        {
            // Define os xsds de consulta
            String[] xsdConsulta = config.getMunicipio().propriedade("xsdConsulta", "").split(",");
            for (int i = 0; i != xsdConsulta.length; i++)
            {
                xsdConsulta[i] = getClass().getResource(config.getMunicipio().caminhoResource(xsdConsulta[i])).toExternalForm();
            }
            config.setXsds(xsdConsulta);
        }
    }

    /**
     * Builds a new configuration on each call, so the XSLTs are compiled again every time and each
     * Transformer is used by a single call only; municipio must not be null.
     */
    private ConfigMunicipio carregaConfigMunicipio(MunicipioNfse municipio)
    {
        ConfigMunicipio config = new ConfigMunicipio();
        config.setMunicipio(municipio);

        // Define os xsds usados na validação
        String[] xsds = municipio.propriedade("xsd", "").split(",");
        // Each comma-separated xsd name goes through caminhoResource and getResource and is stored
        // as an external URL string.
        for (int i = 0; i != xsds.length; i++)
        {
            xsds[i] = getClass().getResource(municipio.caminhoResource(xsds[i])).toExternalForm();
        }
        config.setXsds(xsds);

        //Adiciona a configuração do Transformer quando o municipio não for SP
        if (!config.getMunicipio().equals(MunicipioNfse.SAO_PAULO))
        {
            // Define a configuração do transformer de saída
            String xsltSaida = municipio.propriedade("xsltSaida");
            // Only reached for municipalities other than São Paulo; São Paulo keeps null
            // transformers, so transformaXml passes its documents through unchanged in both
            // directions.
            config.setTransformerSaida(montaTransformer(municipio.caminhoResource(xsltSaida)));

            String xsltRetorno = municipio.propriedade("xsltRetorno");
            config.setTransformerRetorno(montaTransformer(municipio.caminhoResource(xsltRetorno)));
        }

        return config;
    }

    /**
     * Compiles the stylesheet at the resource path with this thread's TransformerFactory; a
     * compile error becomes a ConfigurationException that names the path.
     */
    private Transformer montaTransformer(String caminho)
    {
        try
        {
            URL url = ResourceUtil.resourceUrl(getClass(), caminho);
            return transformerFactory.get().newTransformer(new StreamSource(url.toExternalForm()));
        }
        catch (TransformerConfigurationException e)
        {
            throw new ConfigurationException("Erro ao carregar o XSLT em " + caminho, e);
        }
    }

    /**
     * Marshals into a new empty DOM from this thread's builder. São Paulo goes through
     * getJaxbContextSp and the others through getJaxbContext, and both return the one shared
     * context.
     */
    private Document montaXmlOriginal(Object o, MunicipioNfse municipio)
    {
        try
        {
            // Cria um documento em branco
            Document doc = documentBuilder.get().newDocument();
            // Marshalling do objeto para dentro do doc
            if(municipio.equals(MunicipioNfse.SAO_PAULO))
            {
                getJaxbContextSp().createMarshaller().marshal(o, doc);
            }
            else
            {
                getJaxbContext().createMarshaller().marshal(o, doc);
            }
            return doc;
        }
        catch (JAXBException e)
        {
            throw new NFeConversaoException("Erro ao gerar o XML do objeto.", e);
        }
    }

    /**
     * Double-checked lazy creation: the unlocked read skips the lock once the context exists, and
     * the second check inside the lock keeps two threads from both building it.
     */
    private JAXBContext getJaxbContext()
    {
        if (jaxbContext == null)
        {
            synchronized (this)
            {
                if (jaxbContext == null)
                {
                    try
                    {
                        jaxbContext = JAXBContext.newInstance(//
                            EnviarLoteRpsEnvio.class, //
                            ConsultarLoteRpsEnvio.class, //
                            EnviarLoteRpsResposta.class, //
                            ConsultarLoteRpsResposta.class, //
                            CancelarNfseEnvio.class, CancelarNfseResposta.class, ConsultarNfseRpsEnvio.class, ConsultarNfseRpsResposta.class, //
                            com.ats.nfse.binding.sp_01.PedidoEnvioLoteRPS.class, //
                            com.ats.nfse.binding.sp_01.RetornoEnvioLoteRPS.class, PedidoConsultaLote.class, RetornoConsulta.class);
                    }
                    catch (JAXBException e)
                    {
                        throw new NFeConversaoException("Erro ao criar o contexto JAXB", e);
                    }
                }
            }
        }

        return jaxbContext;
    }

    /**
     * Same double-checked creation on the shared field, listing the same twelve classes in another
     * order.
     */
    private JAXBContext getJaxbContextSp()
    {
        if (jaxbContext == null)
        {
            synchronized (this)
            {
                if (jaxbContext == null)
                {
                    try
                    {
                        jaxbContext = JAXBContext.newInstance(//
                            PedidoEnvioLoteRPS.class, //
                            RetornoEnvioLoteRPS.class,
                            PedidoConsultaLote.class, //
                            RetornoConsulta.class, //
                            EnviarLoteRpsEnvio.class, ConsultarLoteRpsEnvio.class, EnviarLoteRpsResposta.class, ConsultarLoteRpsResposta.class, CancelarNfseEnvio.class, CancelarNfseResposta.class, ConsultarNfseRpsEnvio.class, ConsultarNfseRpsResposta.class);
                    }
                    catch (JAXBException e)
                    {
                        throw new NFeConversaoException("Erro ao criar o contexto JAXB", e);
                    }
                }
            }
        }

        return jaxbContext;
    }

    /**
     * Only EnviarLoteRpsEnvio is handled. Any other request object passes through untouched, as
     * does a lot with no RPS list or an empty one.
     */
    private void preProcessarObjeto(Object envio, ConfigMunicipio config)
    {
        if (envio instanceof EnviarLoteRpsEnvio)
        {
            EnviarLoteRpsEnvio enviarLote = (EnviarLoteRpsEnvio) envio;
            if (enviarLote.getLoteRps() == null //
                || enviarLote.getLoteRps().getListaRps() == null //
                || NullUtil.isEmpty(enviarLote.getLoteRps().getListaRps().getRps()))
            {
                return;
            }

            for (TcDeclaracaoPrestacaoServico dps : enviarLote.getLoteRps().getListaRps().getRps())
            {
                if (dps.getInfDeclaracaoPrestacaoServico() != null)
                {
                    // The argument's static type selects the TcInfDeclaracaoPrestacaoServico
                    // overload; this method does not call itself.
                    preProcessarObjeto(dps.getInfDeclaracaoPrestacaoServico(), config);
                }
            }
        }
    }

    /**
     * Fills in the natureza da operação from the exigibilidade code when it is absent, keeping any
     * value already set. The AdicionalInfRps holder is created first so the reads that follow
     * never see null.
     */
    private void preProcessarObjeto(TcInfDeclaracaoPrestacaoServico idps, ConfigMunicipio config)
    {
        // Garante que o adicional não está nulo
        if (idps.getAdicional() == null)
        {
            idps.setAdicional(new AdicionalInfRps());
        }

        // Define a natureza da operação, quando não estiver presente
        if (idps.getAdicional().getNaturezaOperacao() == null && idps.getServico() != null)
        {
            // When peloCodigo2_02 finds no match for the exigibilidade code, the natureza is left
            // null.
            NaturezaOperacaoNfse natureza = NaturezaOperacaoNfse.peloCodigo2_02(idps.getServico().getExigibilidadeISS());
            idps.getAdicional().setNaturezaOperacao(natureza == null ? null : Integer.valueOf(natureza.getCodigo1_00()));
        }
    }

    /**
     * An unset BO is reported with ConfigurationException at the first document build, not when
     * the service is wired.
     */
    public ServicoBO<Servico> getServicoBO()
    {
        if (servicoBO == null)
        {
            throw new ConfigurationException("BO de serviços não informado");
        }
        return servicoBO;
    }

    public void setServicoBO(ServicoBO<Servico> servicoBO)
    {
        this.servicoBO = servicoBO;
    }

    public ParametroNFSe getParametroNFSe()
    {

        if (parametroNFSe == null)
        {
            throw new ConfigurationException("Serviço de parâmetros de NFSe não informado.");
        }
        return parametroNFSe;
    }

    public void setParametroNFSe(ParametroNFSe parametroNFSe)
    {
        this.parametroNFSe = parametroNFSe;
    }

    /**
     * Essa classe guarda algumas configurações referente ao transformer e validador dos XMLs que variam de uma prefeitura para outra.
     */
    private static class ConfigMunicipio
    {

        MunicipioNfse municipio;
        /**
         * Absolute URL strings of the schemas, filled by carregaConfigMunicipio and replaced for
         * São Paulo consultations.
         */
        private String[] xsds;

        /**
         * Both transformers stay null for São Paulo and are compiled per configuration for every
         * other municipality.
         */
        private Transformer transformerSaida;
        private Transformer transformerRetorno;

        public MunicipioNfse getMunicipio()
        {
            return municipio;
        }

        public void setMunicipio(MunicipioNfse municipio)
        {
            this.municipio = municipio;
        }

        public String[] getXsds()
        {
            return xsds;
        }

        public void setXsds(String[] xsds)
        {
            this.xsds = xsds;
        }

        public Transformer getTransformerSaida()
        {
            return transformerSaida;
        }

        public void setTransformerSaida(Transformer transformerSaida)
        {
            this.transformerSaida = transformerSaida;
        }

        public Transformer getTransformerRetorno()
        {
            return transformerRetorno;
        }

        public void setTransformerRetorno(Transformer transformerRetorno)
        {
            this.transformerRetorno = transformerRetorno;
        }
        
        /**
         * Namespace base das NFSe conforme a ABRASF 2.02
         */
        public String getNamespaceBase()
        {
            return "http://www.abrasf.org.br/nfse.xsd";
        }
        
        /**
         * Namespace que substitui o base, caso exista
         */
        public String getNamespaceMunicipio()
        {
            // Falls back to the base namespace when namespaceXml is absent, in which case both
            // substitutions map a namespace onto itself.
            return getMunicipio().propriedade("namespaceXml", getNamespaceBase());
        }
        
        /**
         * Verifica se a tag utiliza o namespace de acordo com a configuração do município
         */
        public boolean usaNamespace(String nomeTag)
        {
            return getMunicipio().usaNamespace(nomeTag);
        }
    }

    /**
     * Runs only the return-side steps (copy, namespace swap and return XSLT) and hands back the
     * DOM without binding it to an object.
     */
    @Override
    public Document transformaXmlVersao(Document retorno, MunicipioNfse municipio)
    {
        // Configuração específica do município
        ConfigMunicipio config = carregaConfigMunicipio(municipio);
        return transformaXmlRetorno(retorno, config);
    }

    /**
     * Throws ConfigurationException when no communication service was injected, instead of
     * returning null.
     */
    public NfseComunicacaoService getNfseComunicacaoService()
    {
        if (nfseComunicacaoService == null)
        {
            throw new ConfigurationException("O serviço NfseComunicacaoService não foi configurado corretamente.");
        }

        return nfseComunicacaoService;
    }

    public void setNfseComunicacaoService(NfseComunicacaoService nfseComunicacaoService)
    {
        this.nfseComunicacaoService = nfseComunicacaoService;
    }
}
