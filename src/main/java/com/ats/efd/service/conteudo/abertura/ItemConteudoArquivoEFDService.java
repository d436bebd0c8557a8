/*
 * Builds item records (Registro0200) and unit-conversion records (Registro0220) from records
 * already present in the content. It first gathers the unit codes used by RegistroUnidade records
 * and the distinct item codes used by RegistroItem records. Each item is then loaded once through
 * the item BO, in code order, and turned into one validated 0200 record. For products, 0220
 * records follow for the units that are both set on the product and used elsewhere. All new
 * records go into one list that is inserted at the end in a single call.
 */
package com.ats.efd.service.conteudo.abertura;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroItem;
import com.ats.efd.model.pojo.auxiliar.RegistroUnidade;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0200RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0220RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoItemEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.NullUtil;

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

public class ItemConteudoArquivoEFDService implements ConteudoArquivoEFDService {

  /**
   * Matches control characters 0x00–0x1F, a literal '|' (it is inside the character class), and
   * every character from U+0100 up; for example "Café|Ω" becomes "Café", since é (U+00E9) stays
   * while '|' and Ω (U+03A9) are removed.
   */
  private static final Pattern CARACTERES_PROIBIDOS = Pattern.compile("[\\x00-\\x1F|\\u0100-\\uFFFF]");
  private ItemBO<Item> itemBO;
  private ValidationService<RegistroArquivoFiscal<TipoRegistroEFD>> validationService;

  @Override
  public void geraConteudo(ConteudoArquivoEFD conteudo) {
    List<AbstractRegistroEFD> lista = new ArrayList<>();
    // Collected once, before any new record exists, so only units referenced by records inserted
    // earlier count; a HashSet suffices because it is only used for membership tests.
    Set<String> unidadesUsadas = coletaUnidadesUsadas(conteudo);
    for (Item item : listaItens(conteudo)) {
      // Each item's 0220 records are added right after its own 0200 record, so they stay grouped
      // under it in the inserted list.
      preencheItem(conteudo, lista, item);
      preencheUnidades(conteudo, lista, item, unidadesUsadas);
    }
    conteudo.insereRegistros(lista);
  }

  private void preencheUnidades(ConteudoArquivoEFD conteudo, List<AbstractRegistroEFD> lista, Item item,
      Set<String> unidadesUsadas) {
    // Services and any other Item subtype produce no 0220 records.
    if (item instanceof Produto) {
      Produto produto = (Produto) item;
      // Merges entry and exit units, dropping entries that are equal under UnidadeItem's own
      // equality while keeping entry units first.
      Set<UnidadeItem> unidades = new LinkedHashSet<>();
      unidades.addAll(produto.getUnidadesEntrada());
      unidades.addAll(produto.getUnidadesSaida());
      // Keyed by unit code, so one 0220 is written per code; if entry and exit both hold a code,
      // the later (exit) factor replaces the value while the code keeps its first position.
      Map<String, UnidadeItem> mapa = new LinkedHashMap<>();
      for (UnidadeItem unidade : unidades)
        if (unidadesUsadas.contains(unidade.getUnidade().getUnidade()))
          mapa.put(unidade.getUnidade().getUnidade(), unidade);
      for (UnidadeItem unidade : mapa.values()) {
        Registro0220RegistroEFD reg = new Registro0220RegistroEFD();
        reg.setUnidade(unidade.getUnidade().getUnidade());
        reg.setFatorConversao(unidade.getFatorConversao());
        lista.add(reg);
      }
    }
  }

  private Set<String> coletaUnidadesUsadas(ConteudoArquivoEFD conteudo) {
    Set<String> codigos = new HashSet<>();
    for (AbstractRegistroEFD reg : conteudo.getRegistros()) {
      if (reg instanceof RegistroUnidade)
        codigos.add(((RegistroUnidade) reg).getUnidade());
    }
    return codigos;
  }

  private void preencheItem(ConteudoArquivoEFD conteudo, List<AbstractRegistroEFD> lista, Item item) {
    Registro0200RegistroEFD reg = montaRegistro(item);
    // Messages land in the content's message list under the label "Item " plus the code; the
    // record is added whenever valida returns.
    validaRegistroGerado(reg, conteudo);
    lista.add(reg);
  }

  private Collection<Item> listaItens(ConteudoArquivoEFD conteudo) {
    // A TreeSet sorts the codes and removes duplicates, so an item referenced by many records is
    // looked up and written once.
    Set<String> codigos = new TreeSet<>();
    for (Object reg : conteudo.getRegistros())
      if (reg instanceof RegistroItem)
        codigos.add(((RegistroItem) reg).getCodigoItem());
    List<Item> itens = new ArrayList<>();
    for (String codigo : codigos)
      itens.add(getItemBO().buscaPeloCodigo(codigo));
    return itens;
  }

  private void validaRegistroGerado(Registro0200RegistroEFD reg, ConteudoArquivoEFD conteudo) {
    getValidationService().valida(reg, new StringBuilder("Item ").append(reg.getCodigoItem()).toString(),
        conteudo.getMensagens());
  }

  private Registro0200RegistroEFD montaRegistro(Item item) {
    Registro0200RegistroEFD reg = new Registro0200RegistroEFD();
    preencheInformacoesComuns(reg, item);
    preencheInformacoesEspecificas(reg, item);
    return reg;
  }

  /**
   * An item that is neither a product nor a service keeps only the common fields.
   */
  private void preencheInformacoesEspecificas(Registro0200RegistroEFD reg, Item item) {
    if (item instanceof Produto) {
      prencheInformacoesProduto(reg, (Produto) item);
    } else if (item instanceof Servico) {
      prencheInformacoesServico(reg, (Servico) item);
    }
  }

  private void prencheInformacoesServico(Registro0200RegistroEFD reg, Servico item) {
    reg.setTipoItem(TipoItemEFD.SERVICO);
    // An item without a fiscal classification gets an empty NCM; otherwise the code is passed
    // through NullUtil.stringNotNull and trimmed.
    reg.setNcm(item.getClassificacaoFiscal() == null ? ""
        : NullUtil.stringNotNull(item.getClassificacaoFiscal().getCodigoNcm()).trim());
    reg.setCodigoExIpi("");
    reg.setCodigoGenero(0);
    reg.setCodigoServico(null);
    reg.setAliquotaICMS(0.0);
    reg.setCest(null);
  }

  private void prencheInformacoesProduto(Registro0200RegistroEFD reg, Produto item) {
    reg.setTipoItem(TipoItemEFD.MERCADORIA);
    reg.setNcm(item.getClassificacaoFiscal() == null ? ""
        : NullUtil.stringNotNull(item.getClassificacaoFiscal().getCodigoNcm()).trim());
    reg.setCodigoExIpi("");
    // Reads the NCM set just above, so it must stay after that line; the genre code is the first
    // two NCM characters, e.g. "22030000" gives 22, and an empty NCM gives 0.
    reg.setCodigoGenero(NullUtil.isEmpty(reg.getNcm()) ? 0 : Integer.parseInt(reg.getNcm().substring(0, 2)));
    reg.setCodigoServico(null);
    // The rate comes from the product tax's ECF ICMS rate, falling back to 0 when the tax or that
    // rate is missing.
    reg.setAliquotaICMS(item.getImposto() != null && item.getImposto().getAliqIcmsEcf() != null
        ? item.getImposto().getAliqIcmsEcf().getAliquota().doubleValue() : 0D);
    reg.setCest(item.getCest() != null ? item.getCest().getCodigo() : null);
  }

  protected void preencheInformacoesComuns(Registro0200RegistroEFD reg, Item item) {
    reg.setCodigoItem(item.getCodigo());
    Matcher mat = CARACTERES_PROIBIDOS.matcher(item.getDescricao());
    reg.setDescricao(mat.replaceAll(""));
    reg.setCodigoBarra(item.getReferencia());
    reg.setCodigoAnteriorItem("");
    // Falls back to an empty string when the item has no unit or that unit has no inner unit.
    reg.setUnidade(
        item.getUnidade() != null && item.getUnidade().getUnidade() != null ? item.getUnidade().getUnidade().getUnidade()
            : "");
  }

  @Override
  public int numeroSequencia() {
    return 85200;
  }

  /**
   * Throws when no BO was injected; if no item codes are found, the lookup loop never runs and the
   * getter is not called.
   */
  public ItemBO<Item> getItemBO() {
    if (itemBO == null) {
      throw new ConfigurationException("BO de itens não informado.");
    }
    return itemBO;
  }

  public void setItemBO(ItemBO<Item> itemBO) {
    this.itemBO = itemBO;
  }

  public ValidationService<RegistroArquivoFiscal<TipoRegistroEFD>> getValidationService() {
    return validationService;
  }

  public void setValidationService(ValidationService<RegistroArquivoFiscal<TipoRegistroEFD>> validationService) {
    this.validationService = validationService;
  }
}
