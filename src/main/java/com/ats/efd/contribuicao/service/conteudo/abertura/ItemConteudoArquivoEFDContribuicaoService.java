/*
 * Builds the item records (0200) for the EFD Contribuições file from the item codes already
 * present in the content. geraConteudo reads the item and unit records that earlier services
 * inserted into the shared content. It loads each distinct item through the item BO, fills a
 * Registro0200 with common fields and then product- or service-specific fields, validates it, and
 * inserts the whole batch at once. Nothing is generated when the bookkeeping is consolidated.
 */
package com.ats.efd.contribuicao.service.conteudo.abertura;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0200RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.auxiliar.RegistroItem;
import com.ats.efd.model.pojo.auxiliar.RegistroUnidade;
import com.ats.efd.model.pojo.enumeration.TipoItemEFD;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItemConteudoArquivoEFDContribuicaoService implements ConteudoArquivoEFDContribuicaoService {

  /**
   * Matches control characters U+0000 to U+001F, the literal '|' (inside brackets it is not
   * alternation), and any character from U+0100 upward; matches are removed from descriptions.
   */
  private static final Pattern CARACTERES_PROIBIDOS = Pattern.compile("[\\x00-\\x1F|\\u0100-\\uFFFF]");

  private ItemBO<Item> itemBO;
  private ValidationService<RegistroArquivoFiscal<TipoRegistroEFDContribuicao>> validationService;

  public int numeroSequencia() {
    return 85200;
  }

  /**
   * Returns without inserting anything for consolidated bookkeeping. Otherwise it emits one 0200
   * per distinct item code, in ascending code order, and inserts them with a single
   * insereRegistros call after the loop.
   */
  @Override
  public void geraConteudo(final ConteudoArquivoEFDContribuicao conteudo) {

    if (conteudo.isEscrituracaoConsolidada(conteudo.contexto(ParametroSpedLivrosFiscais.class))) {
      return;
    }

    final List<AbstractRegistroEFDContribuicao> lista = new ArrayList<>();

    // Computed once, before the loop, from the records already in the content, so every item is
    // filtered against the same set of unit codes.
    Set<String> unidadesUsadas = coletaUnidadesUsadas(conteudo);

    for (Item item : listaItens(conteudo)) {
      preencheItem(conteudo, lista, item);
      preencheUnidades(conteudo, lista, item, unidadesUsadas);
    }

    conteudo.insereRegistros(lista);
  }

  /**
   * Only a Produto is handled; a service has no entry or exit units here. The LinkedHashSet keeps
   * entry units before exit units and drops repeats. The map is keyed by unit code, so a later
   * unit with the same code replaces an earlier one.
   */
  private void preencheUnidades(final ConteudoArquivoEFDContribuicao conteudo, final List<AbstractRegistroEFDContribuicao> lista, Item item, final Set<String> unidadesUsadas) {
    if (item instanceof Produto) {
      Produto produto = (Produto) item;

      Set<UnidadeItem> unidades = new LinkedHashSet<>();
      unidades.addAll(produto.getUnidadesEntrada());
      unidades.addAll(produto.getUnidadesSaida());

      Map<String, UnidadeItem> mapa = new LinkedHashMap<>();
      for (UnidadeItem unidade : unidades) {
        if (unidadesUsadas.contains(unidade.getUnidade().getUnidade())) {
          mapa.put(unidade.getUnidade().getUnidade(), unidade);
        }
      }
    }
  }

  private Set<String> coletaUnidadesUsadas(final ConteudoArquivoEFDContribuicao conteudo) {
    final Set<String> codigos = new HashSet<>();
    for (AbstractRegistroEFDContribuicao reg : conteudo.getRegistros()) {
      if (reg instanceof RegistroUnidade) {
        codigos.add(((RegistroUnidade) reg).getUnidade());
      }
    }
    return codigos;
  }

  /**
   * The record is validated before it is added, with the messages collected in the content under
   * the label "Item <code>".
   */
  private void preencheItem(final ConteudoArquivoEFDContribuicao conteudo, final List<AbstractRegistroEFDContribuicao> lista, Item item) {
    Registro0200RegistroEFDContribuicao reg = montaRegistro(item);
    validaRegistroGerado(reg, conteudo);
    lista.add(reg);
  }

  /**
   * The TreeSet removes repeated codes and sorts them as strings, so the lookups and the resulting
   * records follow that order. Each code costs one BO lookup.
   */
  private Collection<Item> listaItens(final ConteudoArquivoEFDContribuicao conteudo) {
    final Set<String> codigos = new TreeSet<>();
    for (Object reg : conteudo.getRegistros()) {
      if (reg instanceof RegistroItem) {
        codigos.add(((RegistroItem) reg).getCodigoItem());
      }
    }

    final List<Item> itens = new ArrayList<>();
    for (String codigo : codigos) {
      itens.add(getItemBO().buscaPeloCodigo(codigo));
    }

    return itens;
  }

  private void validaRegistroGerado(final Registro0200RegistroEFDContribuicao reg, final ConteudoArquivoEFDContribuicao conteudo) {
    getValidationService().valida(reg, new StringBuilder("Item ").append(reg.getCodigoItem()).toString(), conteudo.getMensagens());
  }

  /**
   * Common fields are filled first. An item that is neither Produto nor Servico keeps only the
   * common fields.
   */
  private Registro0200RegistroEFDContribuicao montaRegistro(final Item item) {
    final Registro0200RegistroEFDContribuicao reg = new Registro0200RegistroEFDContribuicao();
    preencheInformacoesComuns(reg, item);
    preencheInformacoesEspecificas(reg, item);
    return reg;
  }

  private void preencheInformacoesEspecificas(final Registro0200RegistroEFDContribuicao reg, final Item item) {
    if (item instanceof Produto) {
      prencheInformacoesProduto(reg, (Produto) item);
    } else if ((Object) item instanceof Servico) {
      prencheInformacoesServico(reg, (Servico) (Object) item);
    }
  }

  private void prencheInformacoesServico(final Registro0200RegistroEFDContribuicao reg, final Servico item) {
    reg.setTipoItem(TipoItemEFD.SERVICO);
    // A service without a classification gets an empty NCM; an existing code is trimmed but not
    // padded.
    reg.setNcm(item.getClassificacaoFiscal() == null ? "" : NullUtil.stringNotNull(item.getClassificacaoFiscal().getCodigoNcm()).trim());
    reg.setCodigoExIpi("");
    reg.setCodigoGenero(0);
    reg.setCodigoServico(null);
    reg.setAliquotaICMS(0D);
  }

  private void prencheInformacoesProduto(final Registro0200RegistroEFDContribuicao reg, final Produto item) {
    reg.setTipoItem(TipoItemEFD.MERCADORIA);
    // A product without a classification gets a null NCM. Otherwise the trimmed code is passed to
    // StringUtil.strZero with length 8.
    reg.setNcm(item.getClassificacaoFiscal() == null ? null : StringUtil.strZero(NullUtil.stringNotNull(item.getClassificacaoFiscal().getCodigoNcm()).trim(), 8));
    reg.setCodigoExIpi("");
    // Takes the first two characters of the NCM as an integer, for example "84713012" gives 84. A
    // one-character NCM is parsed whole, and an NCM that NullUtil reports as empty gives 0. A
    // non-numeric NCM makes Integer.parseInt throw NumberFormatException.
    reg.setCodigoGenero(NullUtil.isEmpty(reg.getNcm()) ? 0 : reg.getNcm().length() == 1 ? Integer.parseInt(reg.getNcm()) : Integer.parseInt(reg.getNcm().substring(0, 2)));
    reg.setCodigoServico(null);
    // The rate is 0 when the product has no tax data or no ECF ICMS rate.
    reg.setAliquotaICMS(item.getImposto() == null || item.getImposto().getAliqIcmsEcf() == null ? 0D : item.getImposto().getAliqIcmsEcf().getAliquota().doubleValue());
  }

  protected void preencheInformacoesComuns(final Registro0200RegistroEFDContribuicao reg, final Item item) {
    reg.setCodigoItem(item.getCodigo());
    Matcher mat = CARACTERES_PROIBIDOS.matcher(item.getDescricao());
    reg.setDescricao(mat.replaceAll(""));
    reg.setCodigoBarra(item.getReferencia());
    reg.setCodigoAnteriorItem("");
    // Falls back to an empty unit when the item unit or its inner unit is absent.
    reg.setUnidade(item.getUnidade() == null || item.getUnidade().getUnidade() == null ? "" : item.getUnidade().getUnidade().getUnidade());
  }

  /**
   * Fails fast with ConfigurationException when no BO was injected.
   */
  public ItemBO<Item> getItemBO() {
    if (itemBO == null) {
      throw new ConfigurationException("BO de itens não informado.");
    }
    return itemBO;
  }

  public void setItemBO(final ItemBO<Item> itemBO) {
    this.itemBO = itemBO;
  }

  /**
   * @return the validationService
   */
  public ValidationService<RegistroArquivoFiscal<TipoRegistroEFDContribuicao>> getValidationService() {
    return validationService;
  }

  /**
   * @param validationService the validationService to set
   */
  public void setValidationService(final ValidationService<RegistroArquivoFiscal<TipoRegistroEFDContribuicao>> validationService) {
    this.validationService = validationService;
  }

}
