/*
 * Converts between Java binding objects and XML for a NeoGrid NFSe integration, and builds the
 * send and cancel request objects from fiscal documents. marshal writes an object into a DOM
 * through JAXB, and unmarshal reads a DOM back through an XStream instance that allows only a
 * short list of types. The Reader variant first checks whether the input is pipe-delimited text
 * and, if so, turns it into a DOM using a per-class cache of property names. montaEnvio fills a
 * version 1 G2KA mostly from the ABRASF 2.02 declaration that nfseXmlService builds, so that
 * service must be set before it is called; montaCancelamento builds a version 2 G2KA.
 */
package com.ats.neogrid.service.comunicacao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.enumeration.TipoTributacaoIssqn;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.util.xstream.UpperCaseMapper;
import com.ats.neogrid.binding.retorno.RetornoCancelamento;
import com.ats.neogrid.binding.retorno.RetornoEnvio;
import com.ats.neogrid.binding.v1.G2KA;
import com.ats.neogrid.binding.v1.rps.TcContato;
import com.ats.neogrid.binding.v1.rps.TcDadosNfse;
import com.ats.neogrid.binding.v1.rps.TcDadosServico;
import com.ats.neogrid.binding.v1.rps.TcDataEmissao;
import com.ats.neogrid.binding.v1.rps.TcEndereco;
import com.ats.neogrid.binding.v1.rps.TcIdentificacaoPrestador;
import com.ats.neogrid.binding.v1.rps.TcIdentificacaoRps;
import com.ats.neogrid.binding.v1.rps.TcIdentificacaoTomador;
import com.ats.neogrid.binding.v1.rps.TcIncentivo;
import com.ats.neogrid.binding.v1.rps.TcNaturezaOperacao;
import com.ats.neogrid.binding.v1.rps.TcOptanteSimplesNacional;
import com.ats.neogrid.binding.v1.rps.TcRps;
import com.ats.neogrid.binding.v1.rps.TcStatusRps;
import com.ats.neogrid.binding.v1.rps.TcValores;
import com.ats.neogrid.binding.v2.cancelamento.TcCancelamento;
import com.ats.neogrid.exception.NeoGridNFSeException;
import com.ats.neogrid.pojo.enumeration.NaturezaOperacaoNeoGrid;
import com.ats.neogrid.pojo.enumeration.StatusRpsNeoGrid;
import com.ats.neogrid.service.comunicacao.NeoGridXmlService;
import com.ats.nfse.binding.abrasf2_02.TcInfDeclaracaoPrestacaoServico;
import com.ats.nfse.binding.abrasf2_02.TcValoresDeclaracaoServico;
import com.ats.nfse.service.comunicacao.NfseXmlService;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.extended.ISO8601DateConverter;
import com.thoughtworks.xstream.mapper.MapperWrapper;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.beans.PropertyDescriptor;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implementação da utilidade para marshal e unmarshal dos XMLs.
 *
 */
public class NeoGridXmlServiceImpl implements NeoGridXmlService {

  private static final Logger logger = LoggerFactory.getLogger(NeoGridXmlServiceImpl.class);

  /**
   * Array de classes conhecidas para transformar XML em objeto.
   */
  private static final Class<?>[] RETORNOS_CONHECIDOS = { RetornoEnvio.class, RetornoCancelamento.class };

  /**
   * Map de natureza de operacao
   */
  private static final Map<TipoTributacaoIssqn, NaturezaOperacaoNeoGrid> NATUREZAS_OPERACAO_ABRASF =
    new MapBuilder<TipoTributacaoIssqn, NaturezaOperacaoNeoGrid>()
      .put(TipoTributacaoIssqn.EXIGIVEL, NaturezaOperacaoNeoGrid.TRIBUTADO_MUNICIPIO)
      .put(TipoTributacaoIssqn.NAO_INCIDENCIA, NaturezaOperacaoNeoGrid.ISENTO)
      .put(TipoTributacaoIssqn.ISENCAO, NaturezaOperacaoNeoGrid.ISENTO)
      .put(TipoTributacaoIssqn.EXPORTACAO, NaturezaOperacaoNeoGrid.TRIBUTADO_FORA_MUNICIPIO)
      .put(TipoTributacaoIssqn.IMUNIDADE, NaturezaOperacaoNeoGrid.IMUNE)
      .put(TipoTributacaoIssqn.EXIGIBILIDADE_SUSPENSA_JUDICIAL, NaturezaOperacaoNeoGrid.EXIGIBILIDADE_SUSPENSA_JUDICIAL)
      .put(TipoTributacaoIssqn.EXIGIBILIDADE_SUSPENSA_ADMINISTRATIVO, NaturezaOperacaoNeoGrid.EXIGIBILIDADE_SUSPENSA_ADMINISTRATIVO)
      .put(TipoTributacaoIssqn.FORA_MUNICIPIO, NaturezaOperacaoNeoGrid.TRIBUTADO_FORA_MUNICIPIO)
      .unmodifiableMap();

  /**
   * Set through setNfseXmlService. montaEnvio reads the field directly, without the getter's
   * check, so it must be set before any envio is built.
   */
  private NfseXmlService nfseXmlService;

  @Override
  public Document marshal(Object o) {
    try {
      // The context is built on every call from the runtime class, so o must be a JAXB-bindable
      // type. A null o fails here with NullPointerException, which is not wrapped.
      JAXBContext jc = JAXBContext.newInstance(o.getClass());

      Marshaller marshaller = jc.createMarshaller();
      // The target is a fresh, empty, namespace-aware DOM, so namespaces from the binding
      // annotations survive as real DOM namespaces.
      Document doc = criaDocumentBuilder().newDocument();
      marshaller.marshal(o, doc);
      return doc;
    } catch (JAXBException e) {
      throw new NeoGridNFSeException("Erro ao gerar o XML a partir do objeto.", e);
    }
  }

  /**
   * Holds one map per class, filled on first use from the bean property names. Each key is the
   * upper-cased name, and each value is the name passed through StringUtil.inicialMaiuscula.
   * textoParaXML uses it to turn text field names into XML element names. Weak keys are compared
   * by identity and do not keep classes alive.
   */
  private final LoadingCache<Class<?>, Map<String, String>> mapasCamposTexto =
    CacheBuilder.newBuilder()
      .weakKeys()
      .build(new CacheLoader<Class<?>, Map<String, String>>() {
        @Override
        public Map<String, String> load(Class<?> classe) throws Exception {
          PropertyDescriptor[] descriptors = BeanUtils.getPropertyDescriptors(classe);
          Map<String, String> mapa = new HashMap<String, String>(descriptors.length);
          for (PropertyDescriptor descr : descriptors) {
            mapa.put(descr.getName().toUpperCase(), StringUtil.inicialMaiuscula(descr.getName()));
          }
          return mapa;
        }
      });

  @Override
  public <T> T unmarshal(Document retorno, Class<T> tipoEsperado) {
    // A new XStream is built on each call. Name lookups pass through UpperCaseMapper, which wraps
    // the default mapper.
    com.thoughtworks.xstream.XStream xs = new com.thoughtworks.xstream.XStream() {
      @Override
      protected MapperWrapper wrapMapper(MapperWrapper next) {
        return new UpperCaseMapper(next);
      }
    };
    // Empty date text becomes null instead of going to the ISO 8601 parser.
    xs.registerConverter(new ISO8601DateConverter() {
      @Override
      public Object fromString(String str) {
        return NullUtil.isEmpty(str) ? null : super.fromString(str);
      }
    });
    // NONE is added first and removes any earlier permissions. Only null, primitives, collections,
    // maps, the listed value types, the expected type and the types in its package are then
    // allowed. Any other type named in the XML makes fromXML throw.
    xs.addPermission(NoTypePermission.NONE);
    xs.addPermission(NullPermission.NULL);
    xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
    xs.allowTypeHierarchy(Collection.class);
    xs.allowTypeHierarchy(Map.class);
    xs.allowTypes(new Class[] { String.class, Date.class, BigDecimal.class, BigInteger.class, tipoEsperado });
    // A class in the default package has no Package, so only the class itself is allowed in that
    // case.
    if (tipoEsperado.getPackage() != null) {
      xs.allowTypesByWildcard(new String[] { tipoEsperado.getPackage().getName() + ".*" });
    }
    // The root element named after the simple class name maps to tipoEsperado. If the root
    // resolves to another type, the cast below throws ClassCastException.
    xs.alias(tipoEsperado.getSimpleName(), tipoEsperado);
    // XStream parses text, so the DOM is serialized back to a string first.
    Object o = xs.fromXML(XMLUtil.toString(retorno));
    return tipoEsperado.cast(o);
  }

  @Override
  public <T> T unmarshal(Reader reader, Class<T> tipoEsperado) {
    // The buffered wrapper supports mark and reset, which isTexto needs to peek at the start
    // without consuming it.
    BufferedReader rd = new BufferedReader(reader);

    Document doc;
    if (isTexto(rd)) {
      logger.trace("O arquivo é um texto.");
      doc = textoParaXML(rd, tipoEsperado);
    } else {
      logger.trace("O arquivo é um XML.");
      doc = XMLUtil.toDocument(rd);
    }

    return unmarshal(doc, tipoEsperado);
  }

  @Override
  public Object unmarshal(Document retorno) {
    // The root name must equal a known simple class name exactly, case included. For example, a
    // root RetornoCancelamento picks RetornoCancelamento.class, and any other root raises
    // NeoGridNFSeException.
    String nomeRaiz = retorno.getDocumentElement().getNodeName();
    logger.debug("Tipo do XML: {}.", nomeRaiz);

    for (Class<?> classeRetorno : RETORNOS_CONHECIDOS) {
      if (classeRetorno.getSimpleName().equals(nomeRaiz)) {
        logger.debug("A classe correspondente ao XML do tipo é {}.", classeRetorno);
        return unmarshal(retorno, classeRetorno);
      }
    }

    throw new NeoGridNFSeException("Tipo de XML desconhecido: " + nomeRaiz);
  }

  @Override
  public G2KA montaEnvio(DocumentoSaida doc) {

    // The branch, the customer and their TipoPessoa pass through PersistentUtil.deproxy. The
    // instanceof Juridica tests below are made on these results.
    Filial filial = PersistentUtil.deproxy(doc.getFilial(), Filial.class);
    Pessoa cliente = PersistentUtil.deproxy(doc.getPessoa(), Pessoa.class);
    TipoPessoa fjFilial = PersistentUtil.deproxy(filial.getTipoPessoa(), TipoPessoa.class);
    TipoPessoa fjCliente = PersistentUtil.deproxy(cliente.getTipoPessoa(), TipoPessoa.class);

    // Most fields are copied from this declaration. Only names, phones, emails, the address type,
    // the city name and the IBGE code are read from the entities directly.
    TcInfDeclaracaoPrestacaoServico decl = nfseXmlService.montaDeclaracao(doc).getInfDeclaracaoPrestacaoServico();
    TcValoresDeclaracaoServico declVal = decl.getServico().getValores();
    // The exigibility code from the declaration is turned into a TipoTributacaoIssqn, and
    // naturezaOperacao later maps that to the NeoGrid code.
    TipoTributacaoIssqn tipoTributacaoIssqn = TipoTributacaoIssqn.peloValor(decl.getServico().getExigibilidadeISS());
    G2KA g2ka = new G2KA();
    // The identifier is the IBGE code of the branch's city. Its intValue is widened to BigInteger.
    g2ka.setIdentificador(BigInteger.valueOf(filial.getEndereco().getCidade().getCodigoIBGE().intValue()));
    g2ka.setVersao("1");

    TcRps rps = new TcRps();
    g2ka.setRPS(rps);
    rps.setDadosNfse(new TcDadosNfse());
    rps.setIdentificacaoRps(new TcIdentificacaoRps());
    // The document number must be decimal digits only, or new BigInteger throws
    // NumberFormatException.
    rps.getIdentificacaoRps().setNumero(new BigInteger(doc.getNumero()));
    rps.getIdentificacaoRps().setSerie(doc.getSerie());
    // The RPS type is always 1 and the status always NORMAL. Both incentive flags go through
    // simNao(false), which gives 2.
    rps.getIdentificacaoRps().setTipo((byte) 1);
    rps.setDataEmissao(new TcDataEmissao());
    rps.getDataEmissao().setDataEmissao(decl.getRps().getDataEmissao());
    rps.getDataEmissao().setCompetencia(decl.getCompetencia());
    rps.setNaturezaOperacao(new TcNaturezaOperacao());
    rps.getNaturezaOperacao().setNaturezaOperacao(naturezaOperacao(tipoTributacaoIssqn));
    rps.setOptanteSimplesNacional(new TcOptanteSimplesNacional());

    rps.getOptanteSimplesNacional().setOptanteSimplesNacional(decl.getOptanteSimplesNacional());
    rps.setIncentivo(new TcIncentivo());
    rps.getIncentivo().setIncentivadorCultural(simNao(false));
    rps.getIncentivo().setIncentivoFiscal(simNao(false));
    rps.setStatusRps(new TcStatusRps());
    rps.getStatusRps().setStatus(StatusRpsNeoGrid.NORMAL.getCodigo());

    rps.setDadosServico(new TcDadosServico());
    rps.getDadosServico().setItemListaServico(decl.getServico().getItemListaServico());
    // The CNAE value is sent as its int in decimal text, so a null CNAE fails with
    // NullPointerException.
    rps.getDadosServico().setCodigoCnae(Integer.toString(decl.getServico().getCodigoCnae().intValue()));
    rps.getDadosServico().setCodigoTributacaoMunicipio(decl.getServico().getCodigoTributacaoMunicipio());
    rps.getDadosServico().setDescricao(decl.getServico().getDiscriminacao());
    rps.getDadosServico().setCodigoMunicipio(BigInteger.valueOf(decl.getServico().getCodigoMunicipio()));

    rps.setValores(new TcValores());
    rps.getValores().setValorServicos(declVal.getValorServicos());
    rps.getValores().setValorDeducoes(declVal.getValorDeducoes());
    rps.getValores().setValorPis(declVal.getValorPis());
    rps.getValores().setValorCofins(declVal.getValorCofins());
    rps.getValores().setValorInss(declVal.getValorInss());
    rps.getValores().setValorIr(declVal.getValorIr());
    rps.getValores().setValorCsll(declVal.getValorCsll());
    rps.getValores().setIssRetido(decl.getServico().getIssRetido());
    rps.getValores().setValorIss(declVal.getValorIss());
    rps.getValores().setValorIssRetido(declVal.getValorIssRetido());
    rps.getValores().setOutrasRetencoes(declVal.getOutrasRetencoes());
    rps.getValores().setBaseCalculo(declVal.getBaseCalculo());
    // The declared rate is multiplied by BigDecimalUtil.CEM and rounded HALF_UP to two decimals. A
    // product of 2.375 becomes 2.38, and 2.374 becomes 2.37.
    rps.getValores().setAliquota(declVal.getAliquota().multiply(BigDecimalUtil.CEM).setScale(2, RoundingMode.HALF_UP));
    // The net value is the service value minus PIS, COFINS, INSS, IR, CSLL, other withholdings,
    // withheld ISS and the unconditional discount, with null counted as zero. ValorDeducoes and
    // ValorIss are not subtracted. For example, 1000 with PIS 6.50, COFINS 30 and withheld ISS 50,
    // and the rest null, gives 913.50.
    rps.getValores().setValorLiquidoNfse(valorOuZero(declVal.getValorServicos())
      .subtract(valorOuZero(declVal.getValorPis()))
      .subtract(valorOuZero(declVal.getValorCofins()))
      .subtract(valorOuZero(declVal.getValorInss()))
      .subtract(valorOuZero(declVal.getValorIr()))
      .subtract(valorOuZero(declVal.getValorCsll()))
      .subtract(valorOuZero(declVal.getOutrasRetencoes()))
      .subtract(valorOuZero(declVal.getValorIssRetido()))
      .subtract(valorOuZero(declVal.getDescontoIncondicionado())));
    rps.getValores().setDescontoIncondicionado(declVal.getDescontoIncondicionado());

    rps.setIdentificacaoPrestador(new TcIdentificacaoPrestador());
    // The provider must be identified by a CNPJ made only of digits. A null CNPJ or one with
    // punctuation makes new BigInteger throw.
    rps.getIdentificacaoPrestador().setCnpj(new BigInteger(decl.getPrestador().getCpfCnpj().getCnpj()));
    rps.getIdentificacaoPrestador().setInscricaoMunicipal(decl.getPrestador().getInscricaoMunicipal());
    rps.getIdentificacaoPrestador().setRazaoSocialPrestador(filial.getNome());
    // The branch must have a telephone, because its DDD and number are read without a null check.
    rps.getIdentificacaoPrestador().setDDDPrestador(filial.getTelefone().getDdd());
    rps.getIdentificacaoPrestador().setTelefonePrestador(filial.getTelefone().getFone());
    rps.getIdentificacaoPrestador().setEmail(filial.getEmail());
    // The trade name and the state registration are filled only when the branch's TipoPessoa is a
    // Juridica, and are null otherwise.
    rps.getIdentificacaoPrestador().setNomeFantasia(fjFilial instanceof Juridica ? ((Juridica) fjFilial).getNomeFantasia() : null);
    rps.getIdentificacaoPrestador().setInscricaoEstadual(fjFilial instanceof Juridica ? ((Juridica) fjFilial).getInscricaoEstadual() : null);
    rps.setIdentificacaoTomador(new TcIdentificacaoTomador());
    // Both CPF and CNPJ are copied as they are from the declaration's tomador.
    rps.getIdentificacaoTomador().setCpf(decl.getTomador().getIdentificacaoTomador().getCpfCnpj().getCpf());
    rps.getIdentificacaoTomador().setCnpj(decl.getTomador().getIdentificacaoTomador().getCpfCnpj().getCnpj());
    rps.getIdentificacaoTomador().setRazaoSocial(decl.getTomador().getRazaoSocial());
    rps.getIdentificacaoTomador().setNomeFantasia(fjCliente instanceof Juridica ? ((Juridica) fjCliente).getNomeFantasia() : null);
    rps.getIdentificacaoTomador().setInscricaoMunicipal(decl.getTomador().getIdentificacaoTomador().getInscricaoMunicipal());

    rps.setEndereco(new TcEndereco());
    rps.getEndereco().setLogradouroTomador(decl.getTomador().getEndereco().getEndereco());
    rps.getEndereco().setNumero(decl.getTomador().getEndereco().getNumero());
    rps.getEndereco().setComplemento(decl.getTomador().getEndereco().getComplemento());
    rps.getEndereco().setBairro(decl.getTomador().getEndereco().getBairro());
    // The municipality code is sent as decimal text and must be non-null.
    rps.getEndereco().setCodigoMunicipio(Integer.toString(decl.getTomador().getEndereco().getCodigoMunicipio().intValue()));
    rps.getEndereco().setUf(decl.getTomador().getEndereco().getUf());
    rps.getEndereco().setCepTomador(decl.getTomador().getEndereco().getCep());
    rps.getEndereco().setTipoLogradouroTomador(cliente.getEndereco().getTipo());
    rps.getEndereco().setTipoBairroTomador(decl.getTomador().getEndereco().getBairro());
    rps.getEndereco().setCidadeTomadorDescricao(cliente.getEndereco().getCidade().getNome());
    // The country fields always carry the fixed Brazil values, whatever the customer's address is.
    rps.getEndereco().setPais("Brasil");
    rps.getEndereco().setCodigoPais(55);
    rps.getEndereco().setSiglaPais("BR");
    rps.setContato(new TcContato());
    // The customer must have a telephone, because only its number is read and no DDD is sent.
    rps.getContato().setTelefone(cliente.getTelefone().getFone());
    rps.getContato().setEmail(cliente.getEmail());
    return g2ka;
  }

  @Override
  public com.ats.neogrid.binding.v2.G2KA montaCancelamento(DocumentoFiscal doc, String justificativa) {
    // The access key is later parsed as a BigInteger, so it must be present and made of digits.
    // The empty case is passed to ValidationDSL with an explanatory message before anything is
    // built.
    String chaveAcesso = doc.getNotaFiscalEletronica().getChaveAcesso();
    new ValidationDSL()
      .falso("A chave de acesso da NFSe está em branco. É provável que tenha ocorrido algum problema ao recebê-la da prefeitura.\n" + "Recomenda-se ir na tela de gestão de notas para consultar o status ou reenviá-la.", NullUtil.isEmpty(chaveAcesso))
      .valida();

    logger.debug("Montando o objeto de cancelamento.");
    com.ats.neogrid.binding.v2.G2KA g2ka = new com.ats.neogrid.binding.v2.G2KA();
    TcCancelamento canc = new TcCancelamento();
    g2ka.setCANCELAMENTO(canc);
    g2ka.setVersao("2");

    // The branch's TipoPessoa is deproxied as Juridica, and its CNPJ must be digits only. The
    // reason code is always "1", and the caller's justification is the free-text reason.
    Juridica jur = PersistentUtil.deproxy(doc.getFilial().getTipoPessoa(), Juridica.class);
    canc.setCnpj(new BigInteger(jur.getCnpj()));
    canc.setInscricaoMunicipal(jur.getInscricaoMunicipal());
    canc.setNumeroNFSE(new BigInteger(chaveAcesso));
    canc.setCodigoMotivo("1");
    canc.setMotivo(justificativa);

    return g2ka;
  }

  /**
   * Maps true to 1 and false to 2.
   */
  private byte simNao(boolean filialSimples) {
    return (byte) (filialSimples ? 1 : 2);
  }

  /**
   * Lets the net-value subtraction treat missing amounts as zero instead of failing.
   */
  private static BigDecimal valorOuZero(BigDecimal valor) {
    return valor == null ? BigDecimal.ZERO : valor;
  }

  /**
   * A TipoTributacaoIssqn missing from NATUREZAS_OPERACAO_ABRASF makes get return null, and
   * getCodigo then throws NullPointerException.
   */
  private String naturezaOperacao(TipoTributacaoIssqn tipoTributacaoIssqn) {
    return Integer.toString(NATUREZAS_OPERACAO_ABRASF.get(tipoTributacaoIssqn).getCodigo());
  }

  /**
   * Determina se o arquivo é do tipo texto.
   *
   * @param rd o arquivo lido.
   * @return true se o invólucro for texto.
   */
  private boolean isTexto(BufferedReader rd) {
    // The mark limit equals the number of characters read, so reset stays valid.
    final int CARACTERES_A_LER = 6;

    boolean isTexto = true;
    try {
      rd.mark(CARACTERES_A_LER);
      // The loop stops at the first '<'. End of stream returns -1, which is not '<', so input
      // shorter than six characters with no '<' counts as text. XML preceded by six or more
      // non-'<' characters, such as whitespace, is also taken as text.
      for (int i = CARACTERES_A_LER; isTexto && i > 0; i--) {
        isTexto &= rd.read() != '<';
      }
      // Rewinds so the chosen parser reads the input from its first character.
      rd.reset();
    } catch (IOException e) {
      throw new NeoGridNFSeException("Erro ao identificar o tipo de arquivo.", e);
    }
    return isTexto;
  }

  /**
   * Converte o arquivo de texto no formato XML.
   *
   * @param reader arquivo texto lido.
   * @param tipoEsperado classe que será unmarshalled.
   * @return o XML equivalente.
   */
  private Document textoParaXML(BufferedReader reader, Class<?> tipoEsperado) {
    // The root element takes the simple class name, which matches the alias that unmarshal
    // registers for tipoEsperado.
    Document doc = XMLUtil.toDocument(MessageFormat.format("<{0} />", tipoEsperado.getSimpleName()));

    Map<String, String> mapa = mapasCamposTexto.getUnchecked(tipoEsperado);
    try {
      Set<String> camposDesconhecidos = new LinkedHashSet<String>();

      String linha;
      while ((linha = reader.readLine()) != null) {
        // Each line is NAME|value, split at the first pipe only, so "NUMERO|12|A" gives the value
        // "12|A". A line with no pipe, a blank line included, has one part, and partes[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] partes = linha.split("\\|", 2);
        String nomeCampoTXT = partes[0];
        String valor = partes[1];

        // The lookup is exact against upper-cased property names, so field names in the text must
        // be upper case to be found.
        String nomeCampoXML = mapa.get(nomeCampoTXT);

        if (nomeCampoXML == null) {
          // Unknown names are collected instead of failing at once, so a single exception lists
          // all of them. They keep first-seen order, and duplicates are dropped.
          camposDesconhecidos.add(nomeCampoTXT);
          continue;
        }

        // Each known line appends one child in file order, so a repeated field name yields
        // repeated elements.
        Element tag = doc.createElement(nomeCampoXML);
        tag.setTextContent(valor);
        doc.getDocumentElement().appendChild(tag);
      }

      if (!camposDesconhecidos.isEmpty()) {
        // An input with any unknown field is rejected as a whole, even after all its known fields
        // have been converted.
        throw new NeoGridNFSeException(MessageFormat.format("O arquivo de texto contém campos desconhecidos: {0}", StringUtil.join(camposDesconhecidos, ", ")));
      }

      return doc;
    } catch (IOException e) {
      throw new NeoGridNFSeException("Erro ao ler o texto do arquivo.", e);
    }
  }

  /**
   * Cria uma nova instância do {@link DocumentBuilder}.
   *
   * @return o objeto de builder.
   */
  private DocumentBuilder criaDocumentBuilder() {
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      return dbf.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new NeoGridNFSeException("Erro ao criar o DocumentBuilder", e);
    }
  }

  /**
   * Retorna a util.
   *
   * @return a util.
   */
  public NfseXmlService getNfseXmlService() {
    // Throws ConfigurationException instead of returning null when no service has been set.
    if (nfseXmlService == null) {
      throw new ConfigurationException("Serviço de XML de NFSe não informado.");
    }

    return nfseXmlService;
  }

  /**
   * Define o valor do atributo.
   *
   * @param nfseXmlService o valor para a propriedade
   */
  public void setNfseXmlService(NfseXmlService nfseXmlService) {
    this.nfseXmlService = nfseXmlService;
  }
}
