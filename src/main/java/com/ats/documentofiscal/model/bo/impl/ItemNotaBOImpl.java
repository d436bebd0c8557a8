/*
 * Business logic for invoice items (ItemNota). It reloads the item's references through the
 * collaborator BOs, fills missing numbers and tax sub-objects, validates the item and converts IPI
 * CST codes between entry and exit forms. valida first runs preencheDefaults and then adds rule
 * checks to a ListaMensagens. The list is handed to ValidationUtil.trataMensagens twice, the
 * second time after the CFOP and IPI checks. validaItens runs the same flow for each item of a
 * collection and groups any ValidationException messages under each item's description.
 * Collaborators arrive through setters, and every getter throws ConfigurationException while its
 * field is unset, so missing wiring fails at first use and not at construction.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.EnquadramentoIPIBO;
import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.imposto.Imposto;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisVeiculo;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.basico.model.service.ImpostoService;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaVeiculo;
import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.DescontoPadrao;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.service.DescontoService;
import com.ats.documentofiscal.service.ItemNotaValidationService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Collection;

/**
 * Generic over ItemNota subtypes so one implementation serves every kind of invoice item that
 * GenericBO persists with Long ids.
 */
public class ItemNotaBOImpl<Pojo extends ItemNota> extends GenericBO<Pojo, Long> implements ItemNotaBO<Pojo> {

  private static final long serialVersionUID = -7109655877522624494L;

  /**
   * Collaborators injected by setter; none is required at construction, and each is only checked
   * when its getter is first called.
   */
  private DescontoService<DescontoPadrao> descontoService;
  private ImpostoService<Imposto> impostoService;
  private ItemBO<Item> itemBO;
  private CFOPBO<CFOP> CFOPBO;
  private CSTBO<CST> CSTBO;
  private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;
  private ItemNotaValidationService<ItemNota> itemNotaValidationService;
  private UnidadeItemBO<UnidadeItem> unidadeItemBO;
  private AcessoService<Permissao> acessoService;
  private EnquadramentoIPIBO<EnquadramentoIPI> enquadramentoIPIBO;

  /**
   * Looks the item up again by its code and returns the loaded Item; the pojo must already hold an
   * item, or getItem().getCodigo() fails, which is why preencheDefaults only calls this when
   * getItem() is not null.
   */
  public Item preencheItem(Pojo pojo) {
    String codigoItem = pojo.getItem().getCodigo();
    return getItemBO().buscaPeloCodigo(codigoItem);
  }

  /**
   * Returns the CFOP loaded by CFOPBO.busca from the pojo's current CFOP; a null pojo or null CFOP
   * yields null, so preencheDefaults then leaves the CFOP empty for valida to report.
   */
  public CFOP preencheCFOP(Pojo pojo) {
    if (pojo != null && pojo.getCfop() != null) {
      return getCFOPBO().busca(pojo.getCfop());
    } else {
      return null;
    }
  }

  /**
   * Same lookup as preencheCFOP for the CST: a null pojo or a null CST gives null.
   */
  public CST preencheCST(Pojo pojo) {
    if (pojo != null && pojo.getCst() != null) {
      return getCSTBO().busca(pojo.getCst());
    } else {
      return null;
    }
  }

  /**
   * Order matters: the item is reloaded first because the unit fallback reads the item's unit and
   * preencheDefaultsST tests whether the item is a Produto. The tax sub-objects are created before
   * ST defaults and before GenericBO's own defaults run.
   */
  @Override
  public Pojo preencheDefaults(Pojo pojo) {

    if (pojo.getItem() != null) {
      pojo.setItem(preencheItem(pojo));
    }

    pojo.setCfop(preencheCFOP(pojo));
    pojo.setCst(preencheCST(pojo));

    // Quantities and prices pass through NullUtil.bigDecimalNotNull so later sign checks in valida
    // do not receive null.
    pojo.setQuantidade(NullUtil.bigDecimalNotNull(pojo.getQuantidade()));
    pojo.setQuantidadeConvertida(NullUtil.bigDecimalNotNull(pojo.getQuantidadeConvertida()));

    pojo.setPreco(NullUtil.bigDecimalNotNull(pojo.getPreco()));
    pojo.setPrecoConvertido(NullUtil.bigDecimalNotNull(pojo.getPrecoConvertido()));

    // With no unit, the item's unit is taken after deproxying it to UnidadeItem; with a unit that
    // has an id, it is reloaded by that id; a unit without an id is kept exactly as given.
    if ((pojo.getUnidade() == null) && (pojo.getItem() != null) && (pojo.getItem().getUnidade() != null)) {
      pojo.setUnidade(deproxy(pojo.getItem().getUnidade(), UnidadeItem.class));
    } else if (pojo.getUnidade() != null) {
      Long id = pojo.getUnidade().getId();

      if (id != null) {
        pojo.setUnidade(getUnidadeItemBO().buscaPeloId(id));
      }
    }

    // Discount and each tax holder are created when absent, so the services that fill their
    // defaults, and later valida, always get a non-null object; PIS is defaulted here but not
    // validated in valida.
    if (pojo.getDescontoItem() == null) {
      pojo.setDescontoItem(new DescontoItem());
    }

    getDescontoService().preencheValoresDefault(pojo.getDescontoItem());

    if (pojo.getIcm() == null) {
      pojo.setIcm(new IcmsItem());
    }

    getImpostoService().preencheValoresDefault(pojo.getIcm());

    if (pojo.getIpi() == null) {
      pojo.setIpi(new IpiItem());
    }

    getImpostoService().preencheValoresDefault(pojo.getIpi());

    if (pojo.getPis() == null) {
      pojo.setPis(new PisItem());
    }

    getImpostoService().preencheValoresDefault(pojo.getPis());

    // ST defaults are skipped only for exit documents whose operation is a purchase return; every
    // other case, including a null nota, goes through preencheDefaultsST.
    if (pojo.getNota() instanceof DocumentoSaida) {
      if (!((DocumentoSaida) pojo.getNota()).getOperacao().getDevolucaoCompra()) {
        this.preencheDefaultsST(pojo);
      }
    } else {
      this.preencheDefaultsST(pojo);
    }

    return super.preencheDefaults(pojo);
  }

  /**
   * Both ST holders (getSt and getStForaNF) must be non-null here; each of their base, MVA, rate
   * and value fields that BigDecimalUtil.maiorQueZero does not accept is replaced by
   * BigDecimal.ZERO.
   */
  private void preencheDefaultsST(Pojo pojo) {
    if (!BigDecimalUtil.maiorQueZero(pojo.getSt().getBasePerc())) {
      pojo.getSt().setBasePerc(BigDecimal.ZERO);
    }

    if (!BigDecimalUtil.maiorQueZero(pojo.getSt().getBaseValor())) {
      pojo.getSt().setBaseValor(BigDecimal.ZERO);
    }

    if (!BigDecimalUtil.maiorQueZero(pojo.getSt().getMva())) {
      pojo.getSt().setMva(BigDecimal.ZERO);
    }

    if (!BigDecimalUtil.maiorQueZero(pojo.getSt().getAliquota())) {
      pojo.getSt().setAliquota(BigDecimal.ZERO);
    }

    if (!BigDecimalUtil.maiorQueZero(pojo.getSt().getValor())) {
      pojo.getSt().setValor(BigDecimal.ZERO);
    }

    if (!BigDecimalUtil.maiorQueZero((pojo.getStForaNF().getBasePerc()))) {
      pojo.getStForaNF().setBasePerc(BigDecimal.ZERO);
    }

    if (!BigDecimalUtil.maiorQueZero(pojo.getStForaNF().getBaseValor())) {
      pojo.getStForaNF().setBaseValor(BigDecimal.ZERO);
    }

    if (!BigDecimalUtil.maiorQueZero(pojo.getStForaNF().getMva())) {
      pojo.getStForaNF().setMva(BigDecimal.ZERO);
    }

    if (!BigDecimalUtil.maiorQueZero(pojo.getStForaNF().getAliquota())) {
      pojo.getStForaNF().setAliquota(BigDecimal.ZERO);
    }

    if (!BigDecimalUtil.maiorQueZero(pojo.getStForaNF().getValor())) {
      pojo.getStForaNF().setValor(BigDecimal.ZERO);
    }

    // ST calculation needs a Produto item on a nota; the ICMS rate is resolved from the product's
    // tax data, the nota's branch (see filialNota) and the nota's person.
    if (pojo.getItem() instanceof Produto && pojo.getNota() != null) {
      Produto produto = (Produto) pojo.getItem();
      IcmsGeral icmsGeral = getImpostoProdutoBO().determinaAliquota(produto.getImposto(), this.filialNota(pojo), pojo.getNota().getPessoa());

      // No applicable ICMS rate: the ST fields keep the zero defaults set above.
      if (icmsGeral == null) {
        return;
      }

      // The import flag is read only from a DocumentoProprioEntrada that has an operation; a null
      // flag counts as false.
      boolean notaImportacao = false;
      if (pojo.getNota() instanceof DocumentoProprioEntrada) {
        DocumentoProprioEntrada doc = (DocumentoProprioEntrada) pojo.getNota();
        if (doc.getOperacao() != null) {
          notaImportacao = com.ats.framework.util.NullUtil.booleanNotNull(doc.getOperacao().getNotaImportacao());
        }
      }

      // The validation service computes ST for every nota except merchandise entry notes and
      // import operations.
      if (!(pojo.getNota() instanceof NotaEntradaMercadoria) && !notaImportacao) {
        getItemNotaValidationService().preencheST(pojo, pojo.getNota().getPessoa());
      }
    }
  }

  /**
   * Defaults are filled again here, so calling valida alone is enough. Item and grade checks,
   * required fields, regime-dependent codes, discount, ICMS, IPI and vehicle rules are gathered
   * first; CFOP and IPI consistency are checked only after that first batch is handed to
   * trataMensagens.
   */
  @Override
  public boolean valida(Pojo pojo) {
    preencheDefaults(pojo);
    ListaMensagens msg = new ListaMensagens();

    // A Produto without a grade gets one chosen automatically only when it has exactly one grade
    // relationship; zero relationships or more than one add an error instead.
    if (pojo.getItem() == null) {
      msg.adicionarErro("Item não pode ficar em branco.");
    } else if ((pojo.getGrade() == null) && (pojo.getItem() instanceof Produto)) {

      Produto produto = (Produto) pojo.getItem();

      if (produto.getRelacionamentosGrade().isEmpty()) {
        msg.adicionarErro("Não há relacionamentos de grade para o produto. Verificar cadastro.");
      } else if (produto.getRelacionamentosGrade().size() > 1) {
        msg.adicionarErro("Grade não pode ficar em branco.");
      } else {
        pojo.setGrade(produto.getRelacionamentosGrade().iterator().next());
      }
    }

    // @formatter:off
    msg.adicionarLista(
        new ValidationDSL()
        .verdadeiro("Quantidade não pode ficar em branco.", BigDecimalUtil.isPositive(pojo.getQuantidade()))
        .falso("Preço não pode ser menor que zero.", BigDecimalUtil.isNegative(pojo.getPreco()))
        .naoNulo("Unidade", pojo.getUnidade())
        .naoNulo("CFOP", pojo.getCfop())
        .getMensagens()
        );
    // @formatter:on

    RegimeTributario regimeTributario = this.filialNota(pojo).getRegimeTributario();
    // Normal regime requires a CST; Simples requires a CSOSN, but only on exit documents; any
    // other regime, as reported for the branch from filialNota, adds an error.
    if (RegimeTributario.isNormal(regimeTributario)) {
      // @formatter:off
      msg.adicionarLista(
          new ValidationDSL()
          .naoNulo("CST", pojo.getCst())
          .getMensagens()
          );
       // @formatter:on
    } else if (RegimeTributario.isSimples(regimeTributario)) {
      if (pojo.getNota() instanceof DocumentoSaida) {
        // @formatter:off
        msg.adicionarLista(
            new ValidationDSL()
            .naoNulo("CSOSN", pojo.getCsosn())
            .getMensagens()
            );
         // @formatter:on
      }
    } else {
      msg.adicionarErro("Regime tributário desconhecido para a filial.");
    }

    // The discount is validated with a null label, while the ICMS and IPI holders are labelled so
    // their messages name the tax.
    getDescontoService().valida(pojo.getDescontoItem(), null, msg);

    getImpostoService().valida(pojo.getIcm(), "ICMS", msg);
    getImpostoService().valida(pojo.getIpi(), "IPI", msg);

    validaItemNotaVeiculo(pojo, msg);

    ValidationUtil.trataMensagens(msg);

    // CFOP and IPI checks are skipped when there is no nota or when the model is
    // NF_CONSUMIDOR_FINAL_ELETRONICA; direction is SAIDA only for DocumentoSaida, and every other
    // nota type counts as ENTRADA.
    if ((pojo.getNota() != null) && !ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(pojo.getNota().getModeloNotaFiscal())) {
      EntradaSaida es = pojo.getNota() instanceof DocumentoSaida ? EntradaSaida.SAIDA : EntradaSaida.ENTRADA;
      getCFOPBO().validaCFOP(msg, pojo.getCfop(), this.filialNota(pojo), pojo.getNota().getPessoa(), es);

      this.validaDadosIPI(pojo.getIpi(), pojo.getNota() instanceof DocumentoSaida, pojo.getNota() instanceof NotaEntradaMercadoria, msg);
    }

    ValidationUtil.trataMensagens(msg);

    // After the local messages are handled, the item validation service checks the item, and then
    // GenericBO's validation supplies the return value.
    getItemNotaValidationService().valida(pojo, null);

    return super.valida(pojo);
  }

  /**
   * Only the last two CST digits are checked: exit allows 50–55 and 99, entry allows 00–05 and 49.
   * An IPI framework code is required whenever a CST is present, but its compatibility with the
   * CST is checked only for a valid CST on a document that is not a merchandise entry note.
   */
  @Override
  public void validaDadosIPI(IpiItem ipiItem, boolean isNotaSaida, boolean isNotaEntradaMercadoria, ListaMensagens msg) {
    boolean cstIPIValido;
    boolean cstEnquadramentoValido;

    if ((ipiItem != null) && !NullUtil.isEmpty(ipiItem.getCst())) {
      cstIPIValido = true;

      if (isNotaSaida) {
        if (!ObjectUtil.estaDentre(StringUtil.ultimos(ipiItem.getCst(), 2), "50", "51", "52", "53", "54", "55", "99")) {
          msg.adicionarErro("O CST IPI informado não corresponde a movimentos de saída.");
          cstIPIValido = false;
        }
      }

      if (!isNotaSaida) {
        if (!ObjectUtil.estaDentre(StringUtil.ultimos(ipiItem.getCst(), 2), "00", "01", "02", "03", "04", "05", "49")) {
          msg.adicionarErro("O CST IPI informado não corresponde a movimentos de entrada.");
          cstIPIValido = false;
        }
      }

      if (ipiItem.getEnquadramentoIPI() == null) {
        msg.adicionarErro("O preenchimento do campo \"Enquadramento de IPI\" é obrigatório.");
      } else {
        if (cstIPIValido && !isNotaEntradaMercadoria) {
          cstEnquadramentoValido = validaCstIPIEnquadramento(ipiItem.getCst(), ipiItem.getEnquadramentoIPI());

          if (!cstEnquadramentoValido) {
            msg.adicionarErro(new StringBuilder()
                                  .append("O enquadramento de IPI ")
                                  .append(ipiItem.getEnquadramentoIPI().getCodigo())
                                  .append(" não pode ser utilizado com o CST IPI ")
                                  .append(ipiItem.getCst())
                                  .append(".")
                                  .toString());
          }
        }
      }

      // A positive IPI rate is accepted only with CST 00, 49, 50 or 99; for example, an exit CST
      // "52" with a rate of 5 adds "Para o CST IPI 52 a alíquota de IPI deve ser zero."
      if (cstIPIValido && BigDecimalUtil.isPositive(ipiItem.getAliquota())) {
        if (!ObjectUtil.estaDentre(StringUtil.ultimos(ipiItem.getCst(), 2), "99", "50", "49", "00")) {
          msg.adicionarErro(new StringBuilder()
                                .append("Para o CST IPI ")
                                .append(ipiItem.getCst())
                                .append(" a alíquota de IPI deve ser zero.")
                                .toString());
        }
      }
    } else
    // Sem CST de IPI: limpa os dados de IPI do item
    if (ipiItem != null) {
      // With an empty CST nothing is reported; the holder is reset to an empty CST, no framework,
      // zero base and zero rate, so leftover IPI values are not kept.
      ipiItem.setCst("");
      ipiItem.setEnquadramentoIPI(null);
      ipiItem.setBasePerc(BigDecimalUtil.ZERO);
      ipiItem.setAliquota(BigDecimalUtil.ZERO);
    }
  }

  /**
   * Compares the CST and the framework code as integers, so leading zeros do not matter and
   * non-numeric text makes Integer.parseInt throw NumberFormatException. Pairs: 02/52 need
   * 301–399, 04/54 need 1–99, 05/55 need 101–199, 00/01/50/51 need 601–608, 03/49/53/99 need 999;
   * other CSTs accept any code. Example: CST "50" with code "605" gives true, and with "301" gives
   * false.
   */
  @Override
  public boolean validaCstIPIEnquadramento(String cstIPI, EnquadramentoIPI enquadramentoIPI) {
    if (NullUtil.isEmpty(cstIPI) || (enquadramentoIPI == null)) {
      return false;
    } else {
      if (ObjectUtil.estaDentre(Integer.parseInt(cstIPI), 2, 52)
          && ((Integer.parseInt(enquadramentoIPI.getCodigo()) < 301) || (Integer.parseInt(enquadramentoIPI.getCodigo()) > 399))) {
        return false;
      }

      if (ObjectUtil.estaDentre(Integer.parseInt(cstIPI), 4, 54)
          && ((Integer.parseInt(enquadramentoIPI.getCodigo()) < 1) || (Integer.parseInt(enquadramentoIPI.getCodigo()) > 99))) {
        return false;
      }

      if (ObjectUtil.estaDentre(Integer.parseInt(cstIPI), 5, 55)
          && ((Integer.parseInt(enquadramentoIPI.getCodigo()) < 101) || (Integer.parseInt(enquadramentoIPI.getCodigo()) > 199))) {
        return false;
      }

      if (ObjectUtil.estaDentre(Integer.parseInt(cstIPI), 0, 1, 50, 51)
          && ((Integer.parseInt(enquadramentoIPI.getCodigo()) < 601) || (Integer.parseInt(enquadramentoIPI.getCodigo()) > 608))) {
        return false;
      }

      if (ObjectUtil.estaDentre(Integer.parseInt(cstIPI), 3, 49, 53, 99) && (Integer.parseInt(enquadramentoIPI.getCodigo()) != 999)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Applies only to exit documents: when the item's vehicle data marks it as new (a null flag
   * counts as not new), the complement must be a ComplementoItemNotaVeiculo with a sale operation
   * type.
   */
  private void validaItemNotaVeiculo(Pojo pojo, ListaMensagens msg) {
    if (pojo.getNota() instanceof DocumentoSaida) {
      DadosAdicionaisVeiculo dados = (DadosAdicionaisVeiculo) getItemBO().getDadosAdicionais(pojo.getItem(), TipoDadosAdicionais.VEICULO);

      if ((dados != null) && NullUtil.booleanNotNull(dados.getNovo())) {
        if (!(pojo.getComplemento() instanceof ComplementoItemNotaVeiculo) || (((ComplementoItemNotaVeiculo) pojo.getComplemento()).getTipoOperacaoVenda() == null)) {
          msg.adicionarErro("Para veículos novos o preenchimento do tipo da operação de venda é obrigatorio.");
        }
      }
    }
  }

  /**
   * A null or empty collection yields a single error. Otherwise one failing item does not stop the
   * others: each ValidationException's messages are stored under that item's description, and all
   * of them are handed to trataMensagens together at the end.
   */
  @Override
  public void validaItens(Collection<Pojo> itens) {
    ListaMensagens msg = new ListaMensagens();

    if ((itens == null) || itens.isEmpty()) {
      msg.adicionarErro("Nenhum item foi informado. Informe um ou mais itens e tente novamente.");
    } else {
      for (Pojo item : itens) {
        try {
          preencheDefaults(item);
          valida(item);
        } catch (ValidationException e) {
          msg.adicionarLista(descreveItem(item), e.getMensagens());
        }
      }
    }

    ValidationUtil.trataMensagens(msg);
  }

  /**
   * Example: sequence 3, code "A1" and description "Parafuso" give "Item nº 3, A1 - Parafuso";
   * MessageFormat formats numbers by locale, so sequence 1234 may appear with a grouping
   * separator.
   */
  @Override
  public String descreveItem(Pojo item) {
    // Without an item, only the sequence is described.
    if (item.getItem() == null) {
      return MessageFormat.format("Item nº {0}", item.getSequencia());
    }
    return MessageFormat.format("Item nº {0}, {1} - {2}", item.getSequencia(), item.getItem().getCodigo(), item.getItem().getDescricao());
  }

  /**
   * Forces the item's associations to load so the pojo can be displayed. CSOSN, CST and CFOP are
   * first replaced by their deproxied concrete instances and then initialized.
   */
  @Override
  public void inicializaParaExibicao(Pojo pojo) {
    PersistentUtil.inicializa(pojo.getItem());
    pojo.setCsosn(PersistentUtil.deproxy(pojo.getCsosn(), CSOSN.class));
    pojo.setCst(PersistentUtil.deproxy(pojo.getCst(), CST.class));
    pojo.setCfop(PersistentUtil.deproxy(pojo.getCfop(), CFOP.class));

    PersistentUtil.inicializa(pojo.getCst());
    PersistentUtil.inicializa(pojo.getCsosn());
    PersistentUtil.inicializa(pojo.getCfop());
    PersistentUtil.inicializa(pojo.getSeriaisDigitados());
    PersistentUtil.inicializa(pojo.getLotesDigitados());
    PersistentUtil.inicializa(pojo.getItensNotaEntradaSerial());
    PersistentUtil.inicializa(pojo.getItensNotaEntradaLote());

    // Product-only associations (grade profile, grade relationships, tax data, CEST and the IPI
    // framework) are loaded only when the deproxied item is a Produto; this branch also requires
    // getIpi() to be non-null.
    Item item = PersistentUtil.deproxy(pojo.getItem(), Item.class);
    if (item instanceof Produto) {
      Produto produto = (Produto) item;
      PersistentUtil.inicializa(produto.getPerfilGrade());
      PersistentUtil.inicializa(produto.getRelacionamentosGrade());
      PersistentUtil.inicializa(produto.getImposto());

      if (pojo.getIpi().getEnquadramentoIPI() != null) {
        // The IPI framework is reloaded through its BO, and the field is replaced before
        // initialization, so the loaded instance is the one kept.
        pojo.getIpi().setEnquadramentoIPI(getEnquadramentoIPIBO().busca(pojo.getIpi().getEnquadramentoIPI()));
        PersistentUtil.inicializa(pojo.getIpi().getEnquadramentoIPI());
      }

      PersistentUtil.inicializa(pojo.getCest());
    }

    PersistentUtil.inicializa(pojo.getOriginal());
  }

// @formatter:off
  /**
   * Determina a filial referente à nota. Sem nota, ou sem filial na nota, usa a filial do controle de acesso.
   */
// @formatter:on
  private Filial filialNota(Pojo pojo) {
    Filial filial = pojo.getNota() == null ? null : pojo.getNota().getFilial();

    if (filial == null) {
      filial = getAcessoService().getFilial();
    }

    return filial;
  }

  /**
   * Longer codes keep their last two digits and are padded to two digits by StringUtil.strZero.
   * Codes starting with 0 or 4 already are entry codes and pass through unchanged; 5x becomes 0x
   * and 9x becomes 4x; anything else throws ValidationException. Examples: "052" becomes "52" and
   * then "02"; "99" becomes "49".
   */
  @Override
  public String transformaCstIpiParaEntrada(String cstIpiSaida) {
    if (NullUtil.isEmpty(cstIpiSaida)) {
      return null;
    }

    if (cstIpiSaida.length() > 2) {
      cstIpiSaida = StringUtil.ultimos(cstIpiSaida, 2);
    }

    cstIpiSaida = StringUtil.strZero(cstIpiSaida, 2);

    if ((!cstIpiSaida.startsWith("0")) && (!cstIpiSaida.startsWith("4"))) {
      if (cstIpiSaida.startsWith("5")) {
        return new StringBuilder().append("0").append(StringUtil.ultimos(cstIpiSaida, 1)).toString();
      } else if (cstIpiSaida.startsWith("9")) {
        return new StringBuilder().append("4").append(StringUtil.ultimos(cstIpiSaida, 1)).toString();
      } else {
        throw new ValidationException("CST IPI de saída inválido.");
      }
    } else {
      return cstIpiSaida;
    }
  }

  /**
   * Inverse mapping: 0x becomes 5x and 4x becomes 9x, so "03" gives "53" and "49" gives "99".
   * Unlike the entry conversion, a code that is already in exit form (5x or 9x) is rejected with
   * ValidationException instead of passing through.
   */
  @Override
  public String transformaCstIpiParaSaida(String cstIpiEntrada) {
    if (NullUtil.isEmpty(cstIpiEntrada)) {
      return null;
    }

    if (cstIpiEntrada.length() > 2) {
      cstIpiEntrada = StringUtil.ultimos(cstIpiEntrada, 2);
    }

    cstIpiEntrada = StringUtil.strZero(cstIpiEntrada, 2);

    if (cstIpiEntrada.startsWith("0")) {
      return new StringBuilder().append("5").append(StringUtil.ultimos(cstIpiEntrada, 1)).toString();
    } else if (cstIpiEntrada.startsWith("4")) {
      return new StringBuilder().append("9").append(StringUtil.ultimos(cstIpiEntrada, 1)).toString();
    } else {
      throw new ValidationException("CST IPI de entrada inválido.");
    }
  }

  public DescontoService<DescontoPadrao> getDescontoService() {
    if (descontoService == null) {
      throw new ConfigurationException("Serviço de desconto não configurado.");
    }
    return descontoService;
  }

  public void setDescontoService(DescontoService<DescontoPadrao> descontoService) {
    this.descontoService = descontoService;
  }

  public ImpostoService<Imposto> getImpostoService() {
    if (impostoService == null) {
      throw new ConfigurationException("Serviço de impostos não configurado.");
    }
    return impostoService;
  }

  public void setImpostoService(ImpostoService<Imposto> impostoService) {
    this.impostoService = impostoService;
  }

  public ItemBO<Item> getItemBO() {
    if (itemBO == null) {
      throw new ConfigurationException("O BO de itens não foi configurado corretamente");
    }
    return itemBO;
  }

  public void setItemBO(ItemBO<Item> itemBO) {
    this.itemBO = itemBO;
  }

  public CFOPBO<CFOP> getCFOPBO() {
    if (CFOPBO == null) {
      throw new ConfigurationException("O BO de cfops não foi configurado corretamente");
    }
    return CFOPBO;
  }

  public void setCFOPBO(CFOPBO<CFOP> CFOPBO) {
    this.CFOPBO = CFOPBO;
  }

  public CSTBO<CST> getCSTBO() {
    if (CSTBO == null) {
      throw new ConfigurationException("O BO de CST não foi configurado corretamente");
    }
    return CSTBO;
  }

  public void setCSTBO(CSTBO<CST> CSTBO) {
    this.CSTBO = CSTBO;
  }

  public ImpostoProdutoBO<ImpostoProduto> getImpostoProdutoBO() {
    if (impostoProdutoBO == null) {
      throw new ConfigurationException("BO de impostos de produto não informado.");
    }

    return impostoProdutoBO;
  }

  public void setImpostoProdutoBO(ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO) {
    this.impostoProdutoBO = impostoProdutoBO;
  }

  public ItemNotaValidationService<ItemNota> getItemNotaValidationService() {
    if (itemNotaValidationService == null) {
      throw new ConfigurationException("Serviço de validação do item da nota não informado.");
    }
    return itemNotaValidationService;
  }

  public void setItemNotaValidationService(ItemNotaValidationService<ItemNota> itemNotaValidationService) {
    this.itemNotaValidationService = itemNotaValidationService;
  }

  public UnidadeItemBO<UnidadeItem> getUnidadeItemBO() {
    if (unidadeItemBO == null) {
      throw new ConfigurationException("BO de unidades de item não informado.");
    }

    return unidadeItemBO;
  }

  public void setUnidadeItemBO(UnidadeItemBO<UnidadeItem> unidadeItemBO) {
    this.unidadeItemBO = unidadeItemBO;
  }

  public AcessoService<Permissao> getAcessoService() {
    if (acessoService == null) {
      throw new ConfigurationException("Serviço de controle de acesso não informado.");
    }

    return acessoService;
  }

  public void setAcessoService(AcessoService<Permissao> acessoService) {
    this.acessoService = acessoService;
  }

  public EnquadramentoIPIBO<EnquadramentoIPI> getEnquadramentoIPIBO() {
    if (enquadramentoIPIBO == null) {
      throw new ConfigurationException("BO de enquadramento de IPI não informado.");
    }

    return enquadramentoIPIBO;
  }

  public void setEnquadramentoIPIBO(EnquadramentoIPIBO<EnquadramentoIPI> enquadramentoIPIBO) {
    this.enquadramentoIPIBO = enquadramentoIPIBO;
  }

}
