/*
 * Entry point for card reconciliation: it downloads a return file, parses it through the card
 * webservice, and sends the work to movement-type-specific services. processaArquivo reads the
 * file, updates the card product and brand table, splits the records by TipoMovimentoCartao, and
 * concatenates what each type's ConciliacaoCartaoMovimentoService returns. concilia and
 * aposGravacao check that input exists, split the groups by type the same way, and call the
 * matching hook of each type's service. Webservice and file errors are converted into
 * ValidationException. A movement type with no registered service fails the whole call.
 */
package com.ats.financeiro.service.impl;

import com.ats.arquivocartao.exception.ArquivoCartaoException;
import com.ats.arquivocartao.pojo.auxiliar.OperadoraCartao;
import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.arquivocartao.webservice.ArquivoCartaoWebservice;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.FilialContratoCartaoBO;
import com.ats.financeiro.model.bo.ProdutoBandeiraCartaoBO;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.ProdutoBandeiraCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.util.ConciliacaoCartaoUtil;
import com.ats.financeiro.service.ConciliacaoCartaoMovimentoService;
import com.ats.financeiro.service.ConciliacaoCartaoService;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.ArrayUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.framework.exception.ConfigurationException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.xml.ws.WebServiceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementação do serviço responsável por efetuar a interpretação e a conciliação dos arquivos de
 * retorno de cartões de crédito.
 * 
 */
public class ConciliacaoCartaoServiceImpl implements ConciliacaoCartaoService {

  private static final Logger logger = LoggerFactory.getLogger(ConciliacaoCartaoServiceImpl.class);

  private ArquivoCartaoWebservice arquivoCartaoWebservice;
  private FilialContratoCartaoBO<FilialContratoCartao> filialContratoCartaoBO;
  private ParametroContasReceber parametroContasReceber;
  private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
  private ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> produtoBandeiraCartaoBO;
  /**
   * Maps each movement type to the service that reconciles records of that type. Every public
   * operation looks up its handler here through getConciliador.
   */
  private Map<TipoMovimentoCartao, ConciliacaoCartaoMovimentoService> conciliadores;

  @Override
  public ArquivoCartaoLido downloadArquivo(Date dataReferencia) {
    // The public download always targets the STONE operator.
    return downloadArquivo(TipoOperadoraCartao.STONE, dataReferencia);
  }

  @Override
  public List<ConciliacaoCartao> processaArquivo(String conteudo) {
    // This call can throw ValidationException for an empty, malformed or unreachable result before
    // any partitioning starts.
    RetornoPagamentoCartaoV3[] dados = leituraArquivo(conteudo);

    // O particionamento é efetuado para que todos os registros de conciliação do mesmo tipo possam
    // ser processados juntos na classe de implementação da conciliação.
    Map<TipoMovimentoCartao, Collection<RetornoPagamentoCartaoV3>> dadosPorTipo = new EnumMap<>(
        TipoMovimentoCartao.class);
    // Preenche o mapa informado com os dados agrupados pelo tipo de movimento.
    MapUtil.classifica(dadosPorTipo, Arrays.asList(dados), RetornoPagamentoCartaoV3.class,
        "tipoMovimento");
    // Sized to the record count as an estimate only. Each type's service returns grouped records,
    // so the final size can differ.
    List<ConciliacaoCartao> listaGeral = new ArrayList<>(dados.length);
    for (Map.Entry<TipoMovimentoCartao, Collection<RetornoPagamentoCartaoV3>> en : dadosPorTipo
        .entrySet()) {
      TipoMovimentoCartao tipo = en.getKey();
      Collection<RetornoPagamentoCartaoV3> dadosTipo = en.getValue();
      logger.info("Iniciando o processamento dos dados de cartões do tipo {}; {} registros a processar.", tipo, dadosTipo.size());

      // If any type has no service, the call throws and the results already collected for earlier
      // types are discarded.
      ConciliacaoCartaoMovimentoService conciliador = getConciliador(tipo);
      List<ConciliacaoCartao> conciliacoesTipo = conciliador.processa(ArrayUtil.toArray(dadosTipo,
          RetornoPagamentoCartaoV3.class));
      listaGeral.addAll(conciliacoesTipo);
    }
    return listaGeral;
  }

  @Override
  public void concilia(Iterable<ConciliacaoCartao> conciliacoes) {
    logger.debug("Entrando em concilia(...)");
    // Rejects empty input before partitioning, so a type's service is never called with nothing to
    // process.
    new ValidationDSL().falso("Nenhum dado informado.", NullUtil.isEmpty(conciliacoes))
        .valida();

    // O particionamento é efetuado para que todos os registros de conciliação do mesmo tipo possam
    // ser processados juntos na classe de implementação da conciliação.
    Map<TipoMovimentoCartao, Collection<ConciliacaoCartao>> conciliacoesPorTipo = ConciliacaoCartaoUtil
        .conciliacoesPorTipo(conciliacoes);
    for (Map.Entry<TipoMovimentoCartao, Collection<ConciliacaoCartao>> en : conciliacoesPorTipo.entrySet()) {
      TipoMovimentoCartao tipo = en.getKey();
      Collection<ConciliacaoCartao> registrosConciliacao = en.getValue();
      logger.info("Iniciando a conciliação dos cartões do tipo {}; {} registro(s) a processar.",
          tipo, registrosConciliacao.size());

      ConciliacaoCartaoMovimentoService conciliador = getConciliador(tipo);
      // Each type's service receives only its own records, through the pre-save hook.
      conciliador.antesGravacao(registrosConciliacao);
    }
  }

  @Override
  public void aposGravacao(Iterable<ConciliacaoCartao> conciliacoes) {
    logger.debug("Entrando em aposGravacao(...)");
    new ValidationDSL().falso("Nenhum dado informado.", NullUtil.isEmpty(conciliacoes))
        .valida();

    // O particionamento é efetuado para que todos os registros de conciliação do mesmo tipo possam
    // ser processados juntos na classe de implementação da conciliação.
    Map<TipoMovimentoCartao, Collection<ConciliacaoCartao>> conciliacoesPorTipo = ConciliacaoCartaoUtil
        .conciliacoesPorTipo(conciliacoes);
    for (Map.Entry<TipoMovimentoCartao, Collection<ConciliacaoCartao>> en : conciliacoesPorTipo.entrySet()) {
      TipoMovimentoCartao tipo = en.getKey();
      Collection<ConciliacaoCartao> registrosConciliacao = en.getValue();
      logger.info("Pós-gravação dos cartões do tipo {}; {} registro(s) a processar.", tipo,
          registrosConciliacao.size());

      ConciliacaoCartaoMovimentoService conciliador = getConciliador(tipo);
      // Same dispatch as concilia, but through the post-save hook.
      conciliador.aposGravacao(registrosConciliacao);
    }
  }

  /**
   * Efetua a leitura do arquivo informado e captura os dados para conciliação.
   * 
   * @param conteudo o <em>conteúdo</em> do arquivo de retorno dos cartões.
   * @return os dados lidos do arquivo.
   * @throws ValidationException caso o arquivo seja inválido, não contenha dados ou o webservice
   *         esteja indisponível.
   */
  private RetornoPagamentoCartaoV3[] leituraArquivo(String conteudo) {
    try {
      // The contract list is rebuilt from the database on every read and sent along with the file
      // content.
      RetornoPagamentoCartaoV3[] dados = getArquivoCartaoService().leituraArquivoV4(null, conteudo,
          cnpjsContratos(), false);
      // A file that yields no records is rejected here, before the operator table is refreshed.
      new ValidationDSL().falso("Nenhum dado informado.", NullUtil.isEmpty(dados))
          .valida();

      // Atualiza as tabelas
      OperadoraCartao[] operadoras = getArquivoCartaoService().listaOperadoras();
      atualizaBandeiras(operadoras);
      return dados;
    } catch (WebServiceException e) {
      String mensagem;
      // The webservice exception text decides which message the user sees: "Unmarshalling Error"
      // is treated as a bad file, and anything else as the service being down.
      if (e.getMessage() != null && e.getMessage().contains("Unmarshalling Error")) {
        mensagem = "O arquivo aparenta estar num formato inválido";
      } else {
        mensagem = "O webservice de conciliação de cartões aparenta estar fora do ar.";
      }
      throw new ValidationException(mensagem, e);
    } catch (ArquivoCartaoException e) {
      // Errors raised by the card library keep their own message in the resulting
      // ValidationException.
      throw new ValidationException(e.getMessage(), e);
    }
  }

  /**
   * Insere novos produtos/bandeiras de cartão a partir da lista de operadoras. O parâmetro deste
   * método é a lista de operadoras retornada por
   * {@link ArquivoCartaoWebservice#listaOperadoras()}.
   * 
   * @param operadoras a lista de operadoras contendo os produtos/bandeiras.
   */
  private void atualizaBandeiras(OperadoraCartao[] operadoras) {
    // A null or empty operator array is a no-op.
    if (operadoras == null || operadoras.length == 0) {
      return;
    }
    for (OperadoraCartao operadoraCartao : operadoras) {
      for (com.ats.arquivocartao.pojo.auxiliar.ProdutoBandeiraCartao produtoBandeira : NullUtil
          .collectionNotNull(operadoraCartao.getTabelas())) {
        // Existence is checked on the operator, type and code together, so only combinations not
        // yet stored are inserted and repeated reads do not duplicate rows.
        if (!getProdutoBandeiraCartaoBO().existeProdutoBandeiraCartao(
            operadoraCartao.getOperadora(), produtoBandeira.getTipo(),
            produtoBandeira.getCodigo())) {
          ProdutoBandeiraCartao prodBandCart = new ProdutoBandeiraCartao();
          prodBandCart.setOperadora(operadoraCartao.getOperadora());
          prodBandCart.setTipo(produtoBandeira.getTipo());
          prodBandCart.setCodProdutoBandeira(produtoBandeira.getCodigo());
          prodBandCart.setDescricaoProdutoBandeira(produtoBandeira.getDescricao());
          // New entries are stored without a linked brand code.
          prodBandCart.setCodBandeira(null);

          getProdutoBandeiraCartaoBO().inclui(prodBandCart);
        }
      }
    }
  }

  private ConciliacaoCartaoMovimentoService getConciliador(TipoMovimentoCartao tipo) {
    // A missing entry becomes a ValidationException that names the type, not a
    // ConfigurationException.
    ConciliacaoCartaoMovimentoService conciliador = getConciliadores().get(tipo);
    new ValidationDSL()
        .falso(MessageFormat.format("Arquivos de conciliação do tipo {0} não são suportados.", tipo.name()),
            conciliador == null)
        .valida();
    return conciliador;
  }

  /**
   * Efetua o download de um arquivo para uma operadora.
   * 
   * @param operadora a identificação da operadora.
   * @param dataReferencia a data de referência.
   * @return um arquivo lido para o download.
   * @throws ValidationException caso alguma regra de negócio esteja sendo violada.
   */
  private ArquivoCartaoLido downloadArquivo(TipoOperadoraCartao operadora, Date dataReferencia) {
    // The authorization token is looked up by operator. A missing record stops the download with
    // guidance on where to register the code.
    FilialContratoCartao contrato = getFilialContratoCartaoBO().buscaTokenWebservice(operadora);
    if (contrato == null) {
      throw new ValidationException(
          MessageFormat
              .format(
                  "Não foi encontrado o código de autorização da operadora {0} para a filial atual.\n"
                      + "Para fazer uso desta funcionalidade, será necessário acessar "
                      + "\"Financeiro -> Conciliação de cartões -> Contrato por filial\" e cadastrar o código de autorização da Stone.",
                  EnumUtil.descreve(operadora)));
    }
    // The file name combines the operator description, the branch code and the reference date in
    // yyyy-MM-dd format, with an .xml suffix.
    String nomeArquivo = MessageFormat.format("{0}-{1}-{2,date,yyyy-MM-dd}.xml",
        EnumUtil.descreve(operadora),
        contrato.getFilial().getCodigoFilial(), dataReferencia);
    String conteudo;
    try {
      // The stored authorization code is passed to the webservice along with the operator and
      // date. Library errors are rewrapped using their localized message.
      conteudo = getArquivoCartaoService().baixaArquivoConciliacao(operadora, dataReferencia,
          contrato.getCodigoAutorizacao());
    } catch (ArquivoCartaoException e) {
      throw new ValidationException(e.getLocalizedMessage(), e);
    }
    ArquivoCartaoLido arq = new ArquivoCartaoLido();
    arq.setNomeArquivo(nomeArquivo);
    arq.setConteudo(conteudo);
    return arq;
  }

  /**
   * Converte os dados de {@link FilialContratoCartao} num formato interno usado para a geração da
   * requisição de leitura dos arquivos de cartões.
   * 
   * @return os dados formatados.
   */
  private String cnpjsContratos() {
    StringBuilder sb = new StringBuilder();
    // Builds one line per registered contract in the form cpfCnpj;numeroContrato, ending in a
    // newline.
    for (FilialContratoCartao fc : getFilialContratoCartaoBO().buscaTodos()) {
      PessoaDecorator dec = decora(fc.getFilial());
      sb.append(dec.getCpfCnpj()).append(';').append(fc.getNumeroContrato()).append('\n');
    }
    // trim drops the final newline, so two contracts give "cnpjA;contratoA\ncnpjB;contratoB". With
    // no contracts the result is an empty string.
    return sb.toString().trim();
  }

  @SuppressWarnings("unchecked")
  private <T, W extends Wrapper<?>> W decora(T t) {
    // The unchecked cast returns whatever wrapper type the caller expects. At the call in
    // cnpjsContratos that type is PessoaDecorator, and a different wrapper from the factory would
    // fail there with a ClassCastException.
    return (W) getDecoratorFactory().decora(t);
  }

  /**
   * Like the other checked getters below, this throws ConfigurationException when the dependency
   * was not set.
   */
  public ArquivoCartaoWebservice getArquivoCartaoService() {
    if (arquivoCartaoWebservice == null) {
      throw new ConfigurationException("Serviço de arquivo de cartões não informado.");
    }
    return arquivoCartaoWebservice;
  }

  @Resource(name = "arquivoCartaoWebservice")
  public void setArquivoCartaoService(ArquivoCartaoWebservice arquivoCartaoWebservice) {
    this.arquivoCartaoWebservice = arquivoCartaoWebservice;
  }

  public FilialContratoCartaoBO<FilialContratoCartao> getFilialContratoCartaoBO() {
    if (filialContratoCartaoBO == null) {
      throw new ConfigurationException("BO de contratos por filial não informado.");
    }
    return filialContratoCartaoBO;
  }

  @Resource(name = "filialContratoCartaoBO")
  public void setFilialContratoCartaoBO(
      FilialContratoCartaoBO<FilialContratoCartao> filialContratoCartaoBO) {
    this.filialContratoCartaoBO = filialContratoCartaoBO;
  }

  public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
    if (decoratorFactory == null) {
      throw new ConfigurationException("DecoratorFactory não informado.");
    }
    return decoratorFactory;
  }

  @Resource(name = "smartDecoratorFactory")
  public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
    this.decoratorFactory = decoratorFactory;
  }

  public ParametroContasReceber getParametroContasReceber() {
    return parametroContasReceber;
  }

  public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
    this.parametroContasReceber = parametroContasReceber;
  }

  public ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> getProdutoBandeiraCartaoBO() {
    if (produtoBandeiraCartaoBO == null) {
      throw new ConfigurationException("BO de produto bandeira cartão não informado.");
    }
    return produtoBandeiraCartaoBO;
  }

  public void setProdutoBandeiraCartaoBO(
      ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> produtoBandeiraCartaoBO) {
    this.produtoBandeiraCartaoBO = produtoBandeiraCartaoBO;
  }

  /**
   * Throws when the map is absent. A present map without an entry for a given type is handled by
   * getConciliador instead.
   */
  public Map<TipoMovimentoCartao, ConciliacaoCartaoMovimentoService> getConciliadores() {
    if (conciliadores == null) {
      throw new ConfigurationException("Serviços de conciliação não foram informados.");
    }
    return conciliadores;
  }

  public void setConciliadores(
      Map<TipoMovimentoCartao, ConciliacaoCartaoMovimentoService> conciliadores) {
    this.conciliadores = conciliadores;
  }

}
