/*
 * Exercises the document BO for typed NF output documents, which is built for real with jMock
 * mocks for every collaborator. The tests cover the alter and delete permission checks, filling a
 * purchase-return document from entry-note selections, rebuilding those selections from a saved
 * return, deletion and item validation. setUp creates the fixtures and the allowances that every
 * test shares. Each test then adds its own strict expectations, and tearDown asserts that all of
 * them were met. Private helpers build selection detail rows and check the items, taxes and
 * serials that the BO produces.
 */
package com.ats.venda.model.bo.test;

import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.basico.model.util.builder.ClienteBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ImpostoItemNota;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.documentofiscal.model.util.builder.DocumentoEntradaBuilder;
import com.ats.documentofiscal.model.util.builder.ItemNotaBuilder;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.service.config.enumeration.OcultaExibeAltera;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.bo.impl.DigitacaoEmissaoNfBOImpl;
import com.ats.venda.model.dao.DigitacaoEmissaoNfDAO;
import com.ats.venda.model.pojo.ComplementoPedidoItemNF;
import com.ats.venda.model.pojo.DevolucaoCompra;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.ItemDevolucaoCompra;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.enumeration.TipoNfSaidaDigitada;
import com.ats.venda.model.util.builder.PedidoItemBuilder;
import com.ats.venda.service.config.DoctoPedidoDevolucaoConfigurationService;
import com.ats.venda.service.validation.PedidoItemValidationService;
import com.ats.venda.service.validation.impl.TotalItens;
import com.google.common.base.Function;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DigitacaoEmissaoNfBOTest extends TestCase {
  private static final Logger                                      logger                  = LoggerFactory.getLogger(DigitacaoEmissaoNfBOTest.class);

  /**
   * A fresh Mockery per setUp keeps one test's expectations from leaking into the next; tearDown
   * verifies it after every test.
   */
  private Mockery                                                  mockery;

  /**
   * The one real object under test; every collaborator below is a mock injected through its setter
   * in setUp.
   */
  private DigitacaoEmissaoNfBOImpl<DigitacaoEmissaoNF>             bo;

  private DigitacaoEmissaoNfDAO<DigitacaoEmissaoNF>                digitacaoEmissaoNfDAO;

  private DocumentoEntradaBO<DocumentoEntrada>                     documentoEntradaBO;

  private ItemBO<Item>                                             itemBO;

  private PedidoItemValidationService<PedidoItem>                  pedidoItemValidationService;

  private AcessoService<Permissao>                                 acessoService;

  private DoctoPedidoDevolucaoConfigurationService                 configuracaoDocto;

  /**
   * Mocked under the explicit name "geradorCodigoPedido", so failure messages identify it by that
   * name.
   */
  private GeradorNumerico                                          geradorCodigoPedido;

  private CSOSNBO<CSOSN>                                           csosnBO;

  private ItemNotaBO<ItemNota>                                     itemNotaBO;

  private Filial                                                   filial;

  private Cliente                                                  cliente;

  private Usuario                                                  usuario;

  private Fornecedor                                               fornecedor;

  private Vendedor                                                 vendedor;

  private Produto                                                  produto;

  /**
   * Every detail row built by criaEntradaDevolucaoDetalhe carries this CFOP, while the saved items
   * in testExibicaoDevolucaoSalva carry cfopDevolucao2.
   */
  private CFOP                                                     cfopDevolucao;

  /**
   * assertDetalhe expects marked rows to end with this CFOP even though the rows were built with
   * cfopDevolucao, so the BO must take the CFOP from the saved document item.
   */
  private CFOP                                                     cfopDevolucao2;

  private Date                                                     dataAcesso;

  private OperacaoSaida                                            operacaoSaida;

  /**
   * Three shapes of entry-note item, plain, with grade and with serials, reused as the lines of
   * the entry notes in several tests.
   */
  private ItemNota                                                 itemNotaSemGrade;

  private ItemNota                                                 itemNotaComGrade;

  private ItemNota                                                 itemNotaComSerie;

  /**
   * Taken from the first and last typed serials of itemNotaComSerie; the assertion in setUp
   * guarantees there are at least two entries.
   */
  private String                                                   serial1;

  private String                                                   serial2;

  @SuppressWarnings("unchecked")
  @Override
  protected void setUp() throws Exception {
    super.setUp();

    this.mockery = new Mockery();

    // Constructed directly rather than mocked, so its real logic runs against the mocks wired
    // below.
    this.bo = new DigitacaoEmissaoNfBOImpl<DigitacaoEmissaoNF>();

    this.documentoEntradaBO = this.mockery.mock(DocumentoEntradaBO.class);
    this.itemBO = this.mockery.mock(ItemBO.class);
    this.pedidoItemValidationService = this.mockery.mock(PedidoItemValidationService.class);
    this.digitacaoEmissaoNfDAO = this.mockery.mock(DigitacaoEmissaoNfDAO.class);
    this.acessoService = this.mockery.mock(AcessoService.class);
    this.configuracaoDocto = this.mockery.mock(DoctoPedidoDevolucaoConfigurationService.class);
    this.geradorCodigoPedido = this.mockery.mock(GeradorNumerico.class, "geradorCodigoPedido");
    this.csosnBO = this.mockery.mock(CSOSNBO.class);
    this.itemNotaBO = this.mockery.mock(ItemNotaBO.class);

    // The BO reaches its collaborators only through these setters, so every mock a test expects
    // calls on must be wired here before any BO method runs.
    this.bo.setDocumentoEntradaBO(this.documentoEntradaBO);
    this.bo.setItemBO(this.itemBO);
    this.bo.setItemValidation(this.pedidoItemValidationService);
    this.bo.setAcessoService(this.acessoService);
    this.bo.setDao(this.digitacaoEmissaoNfDAO);
    this.bo.setConfiguracaoDocto(this.configuracaoDocto);
    this.bo.setGeradorCodigoPedido(this.geradorCodigoPedido);
    this.bo.setCsosnBO(this.csosnBO);
    this.bo.setItemNotaBO(this.itemNotaBO);

    this.filial = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
    // The note in testPreencheDevolucao is issued to this filial, and assertItemPedido then
    // expects CSOSN 900 on every generated item, the code that test's csosnBO mock returns.
    this.filial.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL);
    this.cliente = ClienteBuilder.clientePreenchido(Cliente.class).constroi();
    this.usuario = new Usuario();
    this.fornecedor = PessoaBuilder.pessoaPreenchida(Fornecedor.class).constroi();
    this.vendedor = PessoaBuilder.pessoaPreenchida(Vendedor.class).constroi();
    this.produto = ProdutoBuilder.produtoPreenchido(Produto.class).constroi();

    // Distinct negative ids keep the two CFOPs unequal, so assertions can tell which one reached a
    // detail.
    this.cfopDevolucao = new CFOP();
    this.cfopDevolucao.setId(-500L);

    this.cfopDevolucao2 = new CFOP();
    this.cfopDevolucao2.setId(-501L);

    this.operacaoSaida = new OperacaoSaida();
    this.operacaoSaida.setId(1L);
    // Marks the operation as a purchase return without adjustment notes; testNotaPirelli,
    // testExibicaoDevolucaoSalva and testValidacaoItens put it on their documents.
    this.operacaoSaida.setDevolucaoCompra(true);
    this.operacaoSaida.setNotaFiscalAjuste(NFAjuste.NAO_UTILIZADO);

    // acessoService returns this fixed access date, so the BO's results do not depend on the
    // clock.
    this.dataAcesso = DateUtil.stringParaData("14/01/2015");

    this.itemNotaSemGrade = ItemNotaBuilder.itemNotaSemGrade().constroi();
    this.itemNotaComGrade = ItemNotaBuilder.itemNotaComGrade().constroi();
    this.itemNotaComSerie = ItemNotaBuilder.itemNotaComSerie().constroi();

    // Precondition for the serial scenarios: with fewer than two serials, serial1 and serial2
    // would come from the same entry and the per-serial selections could not be told apart.
    assertFalse(this.itemNotaComSerie.getSeriaisDigitados().size() < 2);

    this.serial1 = CollectionUtil.primeiro(this.itemNotaComSerie.getSeriaisDigitados()).getSerial();
    this.serial2 = CollectionUtil.ultimo(this.itemNotaComSerie.getSeriaisDigitados()).getSerial();

    // allowing permits any number of calls, including none, so these shared stubs never fail a
    // test that does not use them.
    this.mockery.checking(new Expectations() {

      {
        allowing(DigitacaoEmissaoNfBOTest.this.acessoService).getUsuario();
        will(returnValue(DigitacaoEmissaoNfBOTest.this.usuario));

        allowing(DigitacaoEmissaoNfBOTest.this.acessoService).getDataAcesso();
        will(returnValue(DigitacaoEmissaoNfBOTest.this.dataAcesso));

        // Quantity conversion is stubbed as identity: it echoes the item's own quantity and price,
        // normalised by BigDecimalUtil, with a null unit, e.g. quantity 2 at price 10 comes back
        // as 2 and 10 at the helper scales.
        allowing(DigitacaoEmissaoNfBOTest.this.pedidoItemValidationService).getQuantConvertidaUnidade(with(any(PedidoItem.class)));
        will(MockUtil.executeFunction("Obter quantidade convertida", new Function<Invocation, Object>() {
          @Override
          public Object apply(final Invocation inv) {
            PedidoItem pi = (PedidoItem) inv.getParameter(0);

            return new QuantidadeConvertidaUnidade(null, BigDecimalUtil.quantity(pi.getQuantidade()),
                                                   BigDecimalUtil.unitaryPrice(pi.getPreco()));
          }
        }));

        allowing(DigitacaoEmissaoNfBOTest.this.itemNotaBO).transformaCstIpiParaSaida(with(any(String.class)));
        will(returnValue(with(any(String.class))));
      }
    });

    // Adds MockUtil's generic BO expectations for itemBO over the Item type, ahead of the specific
    // stubs the tests add.
    this.mockery.checking(MockUtil.expectBO(this.itemBO, Item.class));
    // eliminaNulos recarrega cada item do pedido pelo BO.
    this.mockery.checking(new Expectations() {
      {
        allowing(DigitacaoEmissaoNfBOTest.this.itemBO).recarrega(with(any(Item.class)));
        will(MockUtil.echo());
      }
    });
    // Same generic setup for the DAO; tests still add strict oneOf expectations for the calls they
    // require.
    this.mockery.checking(MockUtil.expectDAO(this.digitacaoEmissaoNfDAO, DigitacaoEmissaoNF.class));
  }

  @Override
  protected void tearDown() throws Exception {
    super.tearDown();

    // Runs after each test and fails it if any oneOf or atLeast expectation registered during the
    // test was not satisfied.
    this.mockery.assertIsSatisfied();
  }

  /**
   * Verifica se a rotina de validação se o pedido é alterável.
   */
  public void testValidaPermissaoAlteracao() {
    DigitacaoEmissaoNF alteravel = new DigitacaoEmissaoNF();
    // expectPossuiNotaFechada uses oneOf, so the BO must query closed notes exactly once per
    // validation or tearDown fails.
    expectPossuiNotaFechada(alteravel, false);
    // Neither excluded nor holding a closed note, so validation must return without throwing.
    this.bo.validaPermissaoAlteracao(alteravel);

    DigitacaoEmissaoNF excluido = new DigitacaoEmissaoNF();
    excluido.setExcluido(true);
    // Even for an excluded document the closed-note query is expected once, so the BO has to make
    // that call before or alongside its exclusion check.
    expectPossuiNotaFechada(excluido, false);

    try {
      this.bo.validaPermissaoAlteracao(excluido);
      fail("Aceitou a altera\u00e7\u00e3o de um pedido exclu\u00eddo.");
    } catch (ValidationException e) {
      logger.debug("Conforme esperado, rejeitou a altera\u00e7\u00e3o de um pedido exclu\u00eddo.", e);
    }

    DigitacaoEmissaoNF comNotaFechada = new DigitacaoEmissaoNF();
    // Not excluded, but the DAO reports a closed note, which alone must cause rejection.
    expectPossuiNotaFechada(comNotaFechada, true);

    try {
      this.bo.validaPermissaoAlteracao(comNotaFechada);
      fail("Aceitou a altera\u00e7\u00e3o de um pedido com notas fechadas.");
    } catch (ValidationException e) {
      logger.debug("Conforme esperado, rejeitou a altera\u00e7\u00e3o de um pedido com notas fechadas.", e);
    }

  }

  public void testValidaPermissaoExclusao() {

    DigitacaoEmissaoNF excluivel = new DigitacaoEmissaoNF();
    expectPossuiNotaFechada(excluivel, false);
    // Accepted because the DAO reports no closed note.
    this.bo.validaPermissaoExclusao(excluivel);

    DigitacaoEmissaoNF comNotaFechada = new DigitacaoEmissaoNF();
    expectPossuiNotaFechada(comNotaFechada, true);

    try {
      this.bo.validaPermissaoAlteracao(comNotaFechada);
      fail("Aceitou a esclus\u00e3o de um pedido com notas fechadas.");
    } catch (ValidationException e) {
      logger.debug("Conforme esperado, rejeitou a exclus\u00e3o de um pedido com notas fechadas.", e);
    }
  }

  /**
   * É elaborado um pedido com itens somente em determinadas séries/quantidades.
   */
  @SuppressWarnings("unchecked")
  public void testPreencheDevolucao() {
    NotaEntradaMercadoria nota;
    // Entry note with id 1 holding the three fixture items; only this id is stubbed on
    // documentoEntradaBO below.
    nota = DocumentoEntradaBuilder.documentoEntradaPreenchido(NotaEntradaMercadoria.class).daPessoa(this.fornecedor).comNumero("1234").daSerie("001").comItens(this.itemNotaSemGrade,
                                                                                                                                                               this.itemNotaComGrade,
                                                                                                                                                               this.itemNotaComSerie).daFilial(this.filial).constroi();
    nota.setId(1L);

    // Unselected master pointing at id -999, which has no stub; any lookup of it would be an
    // unexpected invocation, so the BO must skip unselected masters without fetching their note.
    EntradaDevolucaoMestre mestreNaoSelecionado = new EntradaDevolucaoMestre();
    mestreNaoSelecionado.setSelecionado(false);
    mestreNaoSelecionado.setIdNota(-999L);

    EntradaDevolucaoMestre mestre = new EntradaDevolucaoMestre();
    mestre.setSelecionado(true);
    mestre.setIdNota(nota.getId());

    // Has no detail list at all, which the BO must tolerate because the master is unselected.
    MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> selecaoNaoSelecionada = new MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>();
    selecaoNaoSelecionada.setMestre(mestreNaoSelecionado);

    MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> selecao = new MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>();
    selecao.setMestre(mestre);
    // First round: the plain item is unmarked, the grade item is marked with 1, and of the two
    // serial rows only serial1 is marked, so two document items are expected.
    selecao.setDetalhes(CollectionUtil.listOf(criaEntradaDevolucaoDetalhe(this.itemNotaSemGrade, false, BigDecimal.ZERO),
                                              criaEntradaDevolucaoDetalhe(this.itemNotaComGrade, true, BigDecimal.ONE),
                                              criaEntradaDevolucaoDetalhe(this.itemNotaComSerie, true, BigDecimal.ONE,
                                                                          this.serial1),
                                              criaEntradaDevolucaoDetalhe(this.itemNotaComSerie, false, BigDecimal.ZERO,
                                                                          this.serial2)));

    // Local operation shadowing the field, with only the return flag set.
    OperacaoSaida operacaoSaida = new OperacaoSaida();
    operacaoSaida.setDevolucaoCompra(true);

    DigitacaoEmissaoNF ped = new DigitacaoEmissaoNF();
    ped.setTipoNota(TipoNfSaidaDigitada.DEVOLUCAO_COMPRA);
    ped.setOperacao(operacaoSaida);

    // csosnBO is expected to be asked for code 900 at least once; assertItemPedido checks that
    // each item's complement carries it.
    final CSOSN csosn900 = new CSOSN();
    csosn900.setCodigoCSOSN("900");

    this.mockery.checking(new Expectations() {
      {
        atLeast(1).of(DigitacaoEmissaoNfBOTest.this.documentoEntradaBO).buscaPeloId(nota.getId());
        will(returnValue(nota));

        // Additional item data is reported as absent, so the BO has to cope with a null result.
        atLeast(1).of(DigitacaoEmissaoNfBOTest.this.itemBO).getDadosAdicionais(with(any(Item.class)),
                                                                               with(any(TipoDadosAdicionais.class)));
        will(returnValue(null));

        atLeast(1).of(DigitacaoEmissaoNfBOTest.this.csosnBO).buscaPeloCodidoCSOSN("900");
        will(returnValue(csosn900));
      }
    });

    // Stubs buscaPeloId for the items of all three note lines, since any selected line may be
    // reloaded.
    this.mockery.checking(MockUtil.expectBuscaPeloId(this.itemBO, this.itemNotaSemGrade.getItem(),
                                                     this.itemNotaComGrade.getItem(), this.itemNotaComSerie.getItem()));

    List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> selecoes;
    selecoes = CollectionUtil.listOf(selecaoNaoSelecionada, selecao);

    this.bo.preencheDevolucao(ped, selecoes, new HashSet<>(), new HashSet<>());

    // The document's person must come from the entry note's supplier.
    assertEquals(fornecedor, ped.getPessoa());
    // Two items: the grade item and the serial item; the plain item was unmarked with quantity 0.
    assertEquals(2, ped.getItens().size());
    assertItemPedido(ped, itemNotaComGrade.getItem(), 1.0);
    assertItemPedido(ped, this.itemNotaComSerie.getItem(), 1.0);
    assertSeriesPedido(ped, this.itemNotaComSerie.getItem(), serial1);
    assertDevolucao(ped);

    // Second round on the same document, which already holds two items. Expecting three afterwards
    // shows that preencheDevolucao rebuilds the items rather than adding to them. serial2 has
    // quantity 1 but is unmarked, and the expected quantity 1 with only serial1 shows that the
    // selection flag decides.
    selecao.setDetalhes(CollectionUtil.listOf(criaEntradaDevolucaoDetalhe(this.itemNotaSemGrade, true, BigDecimal.ONE),
                                              criaEntradaDevolucaoDetalhe(this.itemNotaComGrade, true, BigDecimal.ONE),
                                              criaEntradaDevolucaoDetalhe(this.itemNotaComSerie, true, BigDecimal.ONE,
                                                                          this.serial1),
                                              criaEntradaDevolucaoDetalhe(this.itemNotaComSerie, false, BigDecimal.ONE,
                                                                          this.serial2)));

    this.bo.preencheDevolucao(ped, selecoes, new HashSet<>(), new HashSet<>());
    assertEquals(3, ped.getItens().size());
    assertItemPedido(ped, this.itemNotaSemGrade.getItem(), 1.0);
    assertItemPedido(ped, this.itemNotaComGrade.getItem(), 1.0);
    assertItemPedido(ped, this.itemNotaComSerie.getItem(), 1.0);
    assertSeriesPedido(ped, this.itemNotaComSerie.getItem(), this.serial1);
    assertDevolucao(ped);

    // Third round marks both serial rows, so the serial item must sum them: 1 + 1 gives quantity
    // 2, carrying serial1 and serial2.
    selecao.setDetalhes(CollectionUtil.listOf(criaEntradaDevolucaoDetalhe(this.itemNotaSemGrade, true, BigDecimal.ONE),
                                              criaEntradaDevolucaoDetalhe(this.itemNotaComGrade, true, BigDecimal.ONE),
                                              criaEntradaDevolucaoDetalhe(this.itemNotaComSerie, true, BigDecimal.ONE,
                                                                          this.serial1),
                                              criaEntradaDevolucaoDetalhe(this.itemNotaComSerie, true, BigDecimal.ONE,
                                                                          this.serial2)));

    this.bo.preencheDevolucao(ped, selecoes, new HashSet<>(), new HashSet<>());
    assertEquals(3, ped.getItens().size());
    assertItemPedido(ped, this.itemNotaSemGrade.getItem(), 1.0);
    assertItemPedido(ped, this.itemNotaComGrade.getItem(), 1.0);
    assertItemPedido(ped, this.itemNotaComSerie.getItem(), 2.0);
    assertSeriesPedido(ped, this.itemNotaComSerie.getItem(), this.serial1, this.serial2);
    assertDevolucao(ped);
  }

  public void testNotaPirelli() {
    NotaEntradaMercadoria nota;
    // Loads a complete entry note, taxes included, from an XStream XML resource beside this class,
    // and returns one unit of its first line.
    nota = ResourceUtil.resourceXStream(DigitacaoEmissaoNfBOTest.class, "nota-entrada-pirelli.xml");

    EntradaDevolucaoMestre mestre = new EntradaDevolucaoMestre();
    mestre.setSelecionado(true);
    mestre.setIdNota(nota.getId());

    MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> selecao = new MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>();
    selecao.setMestre(mestre);
    selecao.setDetalhes(CollectionUtil.listOf(criaEntradaDevolucaoDetalhe(nota.getItens().iterator().next(), true,
                                                                          BigDecimal.ONE)));

    DigitacaoEmissaoNF ped = new DigitacaoEmissaoNF();
    ped.setTipoNota(TipoNfSaidaDigitada.DEVOLUCAO_COMPRA);
    ped.setOperacao(this.operacaoSaida);

    this.mockery.checking(new Expectations() {
      {
        atLeast(1).of(DigitacaoEmissaoNfBOTest.this.documentoEntradaBO).buscaPeloId(nota.getId());
        will(returnValue(nota));

        // oneOf: exactly one call, matching the single selected detail row.
        oneOf(DigitacaoEmissaoNfBOTest.this.itemBO).getDadosAdicionais(with(any(Item.class)),
                                                                       with(any(TipoDadosAdicionais.class)));
        will(returnValue(null));
      }
    });

    // buscaPeloId is stubbed for every line of the note, not only the returned one.
    for (ItemNota itemNota : nota.getItens()) {
      this.mockery.checking(MockUtil.expectBuscaPeloId(this.itemBO, itemNota.getItem()));
    }

    this.bo.preencheDevolucao(ped, Collections.singleton(selecao), new HashSet<>(), new HashSet<>());

    PedidoItem pedidoItem = ped.getItens().iterator().next();
    ComplementoPedidoItemNF compl = (ComplementoPedidoItemNF) pedidoItem.getComplemento();

    // Filling from this note must also set the document's percentage discount.
    assertNotNull(ped.getDescontoPerc());

    // The expected figures are consistent with one another: the ICMS base 445.30 is 90.7% of
    // 490.96, and 445.30 at 12% is 53.436, or 53.44 at two places.
    assertImposto(compl.getIcms(), 90.7, 445.3, 12.0, 53.44);
    assertImposto(compl.getIpi(), 100.0, 490.96, 15.0, 73.65);
    assertImposto(compl.getSt(), 100.0, 790.79, 18.0, 88.91);
  }

  /**
   * A nota deve exibir os detalhes conforme digitados.
   */
  public void testExibicaoDevolucaoSalva() {
    DigitacaoEmissaoNF digitacaoNaoDevolucao = new DigitacaoEmissaoNF();
    // A coupon is not a return, so building the return view must fail with a message containing
    // "não é de devolução".
    digitacaoNaoDevolucao.setTipoNota(TipoNfSaidaDigitada.CUPOM);

    try {
      this.bo.montaMestreDetalheDevolucao(digitacaoNaoDevolucao);
      fail("Aceitou uma nota que n\u00e3o era de devolu\u00e7\u00e3o.");
    } catch (ValidationException e) {
      logger.debug("Conforme esperado, rejeitou a nota que n\u00e3o era de devolu\u00e7\u00e3o", e);
      assertTrue(e.getMessage().toString().contains("n\u00e3o \u00e9 de devolu\u00e7\u00e3o"));
    }

    NotaEntradaMercadoria entrada;
    // Same three-line note as in testPreencheDevolucao; here it is placed in the saved return's
    // set of entry documents.
    entrada = DocumentoEntradaBuilder.documentoEntradaPreenchido(NotaEntradaMercadoria.class).daPessoa(this.fornecedor).comNumero("1234").daSerie("001").comItens(this.itemNotaSemGrade,
                                                                                                                                                               this.itemNotaComGrade,
                                                                                                                                                               this.itemNotaComSerie).constroi();
    Set<DocumentoEntrada> entradas = new HashSet<DocumentoEntrada>();
    entradas.add(entrada);

    MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> selecao = new MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>();
    selecao.setMestre(new EntradaDevolucaoMestre());
    selecao.setDetalhes(CollectionUtil.listOf(criaEntradaDevolucaoDetalhe(this.itemNotaSemGrade, false, BigDecimal.ZERO),
                                              criaEntradaDevolucaoDetalhe(this.itemNotaComGrade, false, BigDecimal.ZERO),
                                              criaEntradaDevolucaoDetalhe(this.itemNotaComSerie, false, BigDecimal.ZERO,
                                                                          this.serial1),
                                              criaEntradaDevolucaoDetalhe(this.itemNotaComSerie, false, BigDecimal.ZERO,
                                                                          this.serial2)));

    // Saved return: one unit of the plain item plus the serial item with a single serial, which
    // the assertions expect to match serial1; the grade item is not returned.
    ItemDevolucaoCompra itemDevSemGrade = new ItemDevolucaoCompra();
    itemDevSemGrade.setItemNota(this.itemNotaSemGrade);
    itemDevSemGrade.setQuantidadeDevolvida(BigDecimal.ONE);

    ItemDevolucaoCompra itemDevComSerie = new ItemDevolucaoCompra();
    itemDevComSerie.setItemNota(this.itemNotaComSerie);
    itemDevComSerie.setSeriaisDevolvidos(CollectionUtil.setOf(this.itemNotaComSerie.getSeriaisDigitados()
                                                                                   .iterator()
                                                                                   .next()));

    DevolucaoCompra devolucao = new DevolucaoCompra();
    devolucao.setDocumentosEntrada(entradas);
    devolucao.setItensDevolvidos(CollectionUtil.setOf(itemDevSemGrade, itemDevComSerie));

    DigitacaoEmissaoNF digitacaoDevolucao = new DigitacaoEmissaoNF();
    digitacaoDevolucao.setTipoNota(TipoNfSaidaDigitada.DEVOLUCAO_COMPRA);
    digitacaoDevolucao.setOperacao(this.operacaoSaida);
    digitacaoDevolucao.setDevolucaoCompra(devolucao);

    PedidoItem pedidoItemSemGrade;
    // Document items wrap the returned items and carry cfopDevolucao2, the CFOP that marked rows
    // are expected to show after rebuilding.
    pedidoItemSemGrade = PedidoItemBuilder.novoPedidoItem().devolvendo(itemDevSemGrade).comCfopDevolucao(cfopDevolucao2).constroi();

    PedidoItem pedidoItemComSerie;
    pedidoItemComSerie = PedidoItemBuilder.novoPedidoItem().devolvendo(itemDevComSerie).comCfopDevolucao(cfopDevolucao2).constroi();

    digitacaoDevolucao.setItens(CollectionUtil.setOf(pedidoItemSemGrade, pedidoItemComSerie));

    this.mockery.checking(new Expectations() {
      {
        // The mocked entry BO hands back rows that are all unmarked with quantity 0, so any
        // marking seen afterwards must come from montaMestreDetalheDevolucao applying the saved
        // return.
        oneOf(DigitacaoEmissaoNfBOTest.this.documentoEntradaBO).montaMestreDetalheParaDevolucao(entrada, devolucao);
        will(returnValue(selecao));
      }
    });

    List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> montado;
    montado = this.bo.montaMestreDetalheDevolucao(digitacaoDevolucao);

    assertNotNull(montado);
    // Rebuilding must keep one row per detail: four here.
    assertEquals(selecao.getDetalhes().size(), CollectionUtil.primeiro(montado).getDetalhes().size());

    EntradaDevolucaoDetalhe[] res;
    // The indices below follow the order the rows were listed in when selecao was built.
    res = CollectionUtil.primeiro(montado)
                        .getDetalhes()
                        .toArray(new EntradaDevolucaoDetalhe[CollectionUtil.primeiro(montado).getDetalhes().size()]);

    // Plain item marked with 1 and grade item left at 0; serial1 marked and serial2 not, mirroring
    // what the saved return holds.
    assertDetalhe(res[0], this.itemNotaSemGrade, true, 1.0);
    assertDetalhe(res[1], this.itemNotaComGrade, false, 0.0);
    assertDetalhe(res[2], this.itemNotaComSerie, true, this.serial1);
    assertDetalhe(res[3], this.itemNotaComSerie, false, this.serial2);
  }

  public void testaExclusao() {
    final DigitacaoEmissaoNF ped = new DigitacaoEmissaoNF();
    ped.setId(100L);
    // A return attached to the document, which deletion is expected to flag as excluded.
    ped.setDevolucaoCompra(new DevolucaoCompra());

    this.mockery.checking(new Expectations() {
      {
        // The DAO reloads to the same instance, so flags the BO sets land on the object asserted
        // below.
        atLeast(1).of(DigitacaoEmissaoNfBOTest.this.digitacaoEmissaoNfDAO).buscaPeloPojo(ped);
        will(returnValue(ped));

        // Deletion must first update the document once and then delete it once; both are strict
        // oneOf expectations.
        oneOf(DigitacaoEmissaoNfBOTest.this.digitacaoEmissaoNfDAO).altera(ped);

        // Property initialisation on this document is allowed for any property name.
        allowing(DigitacaoEmissaoNfBOTest.this.digitacaoEmissaoNfDAO).inicializaPropriedade(with(ped),
                                                                                            with(any(String.class)));

        oneOf(DigitacaoEmissaoNfBOTest.this.digitacaoEmissaoNfDAO).exclui(ped);
      }
    });

    expectPossuiNotaFechada(ped, false);

    this.bo.exclui(ped);

    // Deleting the document must also mark its purchase return as excluded.
    assertTrue(ped.getDevolucaoCompra().getExcluido());
  }

  /**
   * Garante que um pedido sem itens é rejeitado e que, com um item informado, a validação é aceita.
   */
  @SuppressWarnings("unchecked")
  public void testValidacaoItens() {
    final DigitacaoEmissaoNF ped = new DigitacaoEmissaoNF();
    ped.setOperacao(this.operacaoSaida);
    ped.setFilial(this.filial);
    ped.setPessoa(this.cliente);
    ped.setVendedor(this.vendedor);
    ped.setDataPedido(DateUtil.getDataAtual());

    // Zero totals returned by the totaliza stub, so no value-based rule can block the second
    // validation.
    final TotalItens totalItens = new TotalItens();
    totalItens.setTotalComDesconto(0.0);
    totalItens.setTotalBruto(0.0);

    this.mockery.checking(new Expectations() {

      {
        // Configuration stubs: automatic numbering on, client required, date fixed, no seller
        // prompt on entry, main seller required, markup minimum 0.
        allowing(DigitacaoEmissaoNfBOTest.this.configuracaoDocto).getNumerarPedidoAutomaticamente();
        will(returnValue(true));

        allowing(DigitacaoEmissaoNfBOTest.this.configuracaoDocto).getInformaCliente();
        will(returnValue(true));

        allowing(DigitacaoEmissaoNfBOTest.this.configuracaoDocto).getPermiteAlterarData();
        will(returnValue(false));

        allowing(DigitacaoEmissaoNfBOTest.this.configuracaoDocto).getPedirVendedorAoEntrar();
        will(returnValue(NuncaSempreOpcionalUsuario.NUNCA));

        allowing(DigitacaoEmissaoNfBOTest.this.configuracaoDocto).getPedirVendedorPrincipal();
        will(returnValue(true));

        allowing(DigitacaoEmissaoNfBOTest.this.configuracaoDocto).getVendedorAvulso();
        will(returnValue(new Vendedor()));

        allowing(DigitacaoEmissaoNfBOTest.this.configuracaoDocto).getComissaoVendedorPrincipal();
        will(returnValue(OcultaExibeAltera.OCULTA));

        allowing(DigitacaoEmissaoNfBOTest.this.configuracaoDocto).getPercentualMinimoMarkup();
        will(returnValue(0.0));

        allowing(DigitacaoEmissaoNfBOTest.this.digitacaoEmissaoNfDAO).valida(ped);
        will(returnValue(new ListaMensagens()));

        // Next document code for automatic numbering.
        allowing(DigitacaoEmissaoNfBOTest.this.geradorCodigoPedido).proximo();
        will(returnValue(3003L));

        allowing(DigitacaoEmissaoNfBOTest.this.itemBO).buscaPeloId(DigitacaoEmissaoNfBOTest.this.produto.getId());
        will(returnValue(DigitacaoEmissaoNfBOTest.this.produto));

        // The set-typed item checks run through the mocked validation service, which must be
        // reached at least once across the two valida calls.
        atLeast(1).of(DigitacaoEmissaoNfBOTest.this.pedidoItemValidationService).valida(with(MockUtil.setOf(PedidoItem.class)),
                                                                                        with(any(String.class)));

        atLeast(1).of(DigitacaoEmissaoNfBOTest.this.pedidoItemValidationService).totaliza(with(MockUtil.setOf(PedidoItem.class)));
        will(returnValue(totalItens));

        atLeast(1).of(DigitacaoEmissaoNfBOTest.this.pedidoItemValidationService).rateia(with(ped),
                                                                                        with(MockUtil.setOf(PedidoItem.class)));
        // Exactly one grade check overall, which fits one call per item: the second call has one
        // item, and the empty first call must not reach it.
        oneOf(DigitacaoEmissaoNfBOTest.this.pedidoItemValidationService).validaRelacionamentoGrade(with(any(PedidoItem.class)),
                                                                                                   with(any(ListaMensagens.class)),
                                                                                                   with(any(String.class)),
                                                                                                   with(any(Boolean.class)));
      }
    });

    // não ha itens, aqui deve acusar erro
    try {
      this.bo.valida(ped);
      fail("Aceitou um pedido sem itens.");
    } catch (ValidationException e) {
      logger.debug("Conforme esperado, um pedido sem itens.", e);
      // Matched in lower case, so only the wording, not the capitalisation, of the "no items"
      // message is pinned.
      assertTrue("O erro retornado difere do esperado",
                 e.toString().toLowerCase().contains("n\u00e3o foram informados itens para esta venda"));
    }

    // bora incluir um item ao pedido
    ped.setItens(CollectionUtil.setOf((PedidoItem) PedidoItemBuilder.novoPedidoItem().doProduto(this.produto).constroi()));

    this.bo.valida(ped);
  }

  /**
   * Checks a serial row: note quantity is always 1, the return quantity is 1 when marked and 0
   * otherwise, and the serial must match; the CFOP is checked only on marked rows.
   */
  private void assertDetalhe(EntradaDevolucaoDetalhe det, ItemNota itemNota, boolean marcado, String serial) {
    assertEquals(det.getItemNotaId(), itemNota.getId().longValue());
    assertEquals(marcado, det.isSelecionado());
    assertEquals(Double.valueOf(1.0), Double.valueOf(det.getQuantidadeNota().doubleValue()));
    assertEquals(Double.valueOf(marcado ? 1.0 : 0.0), Double.valueOf(det.getQuantidadeDevolver().doubleValue()));
    assertEquals(serial, det.getGradeSerie());
    if (marcado) {
      assertEquals(this.cfopDevolucao2, det.getCfopDevolucao());
    }
  }

  /**
   * Checks a non-serial row: note quantity must equal the note item's quantity, and the return
   * quantity must equal the given value.
   */
  private void assertDetalhe(EntradaDevolucaoDetalhe det, ItemNota itemNota, boolean marcado, double quantidadeDevolver) {
    assertEquals(det.getItemNotaId(), itemNota.getId().longValue());
    assertEquals(marcado, det.isSelecionado());
    assertEquals(Double.valueOf(itemNota.getQuantidade().doubleValue()),
                 Double.valueOf(det.getQuantidadeNota().doubleValue()));
    assertEquals(Double.valueOf(quantidadeDevolver), Double.valueOf(det.getQuantidadeDevolver().doubleValue()));
    if (marcado) {
      assertEquals(this.cfopDevolucao2, det.getCfopDevolucao());
    }
  }

  /**
   * Expected values pass through the same BigDecimalUtil helpers, because BigDecimal.equals
   * compares scale as well as value.
   */
  private void assertImposto(ImpostoItemNota imposto, double percBase, double valorBase, double aliquota,
                             double valorImposto) {
    assertEquals(BigDecimalUtil.currency(Double.valueOf(valorBase)), imposto.getBaseValor());
    assertEquals(BigDecimalUtil.percent(Double.valueOf(aliquota)), imposto.getAliquota());
    assertEquals(BigDecimalUtil.percent(Double.valueOf(valorImposto)), imposto.getValor());
  }

  /**
   * Invariants of a filled return: one returned-item record per document item, each linked to the
   * return and to the note line of the same Item, with matching quantity and serial count, and the
   * return itself not excluded.
   */
  private void assertDevolucao(DigitacaoEmissaoNF ped) {
    assertNotNull(ped.getDevolucaoCompra());
    assertNotNull(ped.getDevolucaoCompra().getDocumentosEntrada());
    assertNotNull(ped.getDevolucaoCompra().getItensDevolvidos());
    assertFalse(ped.getDevolucaoCompra().getExcluido());
    assertEquals(ped.getItens().size(), ped.getDevolucaoCompra().getItensDevolvidos().size());

    for (PedidoItem pi : ped.getItens()) {
      assertNotNull(pi.getComplemento());
      assertTrue(pi.getComplemento() instanceof ComplementoPedidoItemNF);

      ComplementoPedidoItemNF compl = (ComplementoPedidoItemNF) pi.getComplemento();

      assertNotNull(compl.getItemDevolucaoCompra().getDevolucaoCompra());
      assertEquals(pi.getItem(), compl.getItemDevolucaoCompra().getItemNota().getItem());
      // Quantity is normalised with BigDecimalUtil.quantity before comparing, so a scale
      // difference alone does not fail the test.
      assertEquals(BigDecimalUtil.quantity(pi.getQuantidade()),
                   compl.getItemDevolucaoCompra().getQuantidadeDevolvida());
      assertEquals(CollectionUtil.tamanho(pi.getSeriaisPedido()),
                   CollectionUtil.tamanho(compl.getItemDevolucaoCompra().getSeriaisDevolvidos()));
    }
  }

  /**
   * Compares serials as sets in both directions to report missing and extra ones by name, then
   * checks the sizes to catch duplicates the sets would hide. The item's quantity must equal the
   * serial count, e.g. two serials give quantity 2.
   */
  private void assertSeriesPedido(DoctoPedidoDevolucao ped, Item item, String... series) {
    PedidoItem pi = buscaItem(ped, item);

    assertNotNull(pi);
    assertNotNull(pi.getSeriaisPedido());

    Set<String> seriaisPedido;
    seriaisPedido = new HashSet<String>(CollectionUtil.pluck(pi.getSeriaisPedido(), SerialPedido.class, String.class,
                                                             "serial"));

    Set<String> seriaisEsperados;
    seriaisEsperados = CollectionUtil.setOf(series);

    seriaisEsperados.removeAll(seriaisPedido);
    assertTrue("Faltaram os seguintes seriais no pedido: " + seriaisEsperados, seriaisEsperados.isEmpty());

    seriaisPedido.removeAll(CollectionUtil.setOf(series));
    assertTrue("Sobraram os seguintes seriais no pedido: " + seriaisPedido, seriaisPedido.isEmpty());

    assertEquals(series.length, pi.getSeriaisPedido().size());
    assertEquals(series.length, pi.getQuantidade().intValue());
  }

  /**
   * Besides the quantity, every generated item must have an NF complement with a CFOP, an IPI
   * value and CSOSN 900.
   */
  private void assertItemPedido(DoctoPedidoDevolucao ped, Item item, double quantidade) {
    PedidoItem pi = buscaItem(ped, item);
    assertNotNull(pi);
    assertEquals(BigDecimalUtil.quantity(Double.valueOf(quantidade)), BigDecimalUtil.quantity(pi.getQuantidade()));

    ComplementoPedidoItemNF complemento = (ComplementoPedidoItemNF) pi.getComplemento();
    assertNotNull(complemento.getCfop());
    assertNotNull(complemento.getIpi().getValor());
    assertEquals("900", complemento.getCsosn().getCodigoCSOSN());
  }

  /**
   * Linear search by Item.equals; returns null when absent, which the callers' assertNotNull turns
   * into a failure.
   */
  private PedidoItem buscaItem(DoctoPedidoDevolucao ped, Item item) {
    for (PedidoItem pi : ped.getItens()) {
      if (item.equals(pi.getItem())) {
        return pi;
      }
    }

    return null;
  }

  private EntradaDevolucaoDetalhe criaEntradaDevolucaoDetalhe(ItemNota itemNota, boolean selecionado,
                                                               BigDecimal quantidade) {
    // Row without a serial: the note quantity becomes the note item's full quantity.
    return criaEntradaDevolucaoDetalhe(itemNota, selecionado, quantidade, null);
  }

  private EntradaDevolucaoDetalhe criaEntradaDevolucaoDetalhe(ItemNota itemNota, boolean selecionado,
                                                               BigDecimal quantidade, String numeroSerie) {
    EntradaDevolucaoDetalhe detalhe = new EntradaDevolucaoDetalhe();
    detalhe.setDescricao(itemNota.getItem().getDescricao());
    detalhe.setSelecionado(selecionado);
    detalhe.setItemNotaId(itemNota.getId());
    // A serial row stands for one unit, so its note quantity is 1; a row without a serial uses the
    // item's quantity.
    detalhe.setQuantidadeNota(numeroSerie == null ? itemNota.getQuantidade() : BigDecimal.ONE);
    detalhe.setQuantidadeDevolver(quantidade);
    detalhe.setGradeSerie(numeroSerie);
    // All rows start with cfopDevolucao, so seeing cfopDevolucao2 later proves the value was
    // replaced.
    detalhe.setCfopDevolucao(this.cfopDevolucao);

    return detalhe;
  }

  /**
   * Registers a strict single possuiNotaFechada call for this exact document with the given
   * answer; calling the helper twice for one document would require two calls.
   */
  private void expectPossuiNotaFechada(final DigitacaoEmissaoNF ped, final boolean possui) {
    this.mockery.checking(new Expectations() {

      {
        oneOf(DigitacaoEmissaoNfBOTest.this.digitacaoEmissaoNfDAO).possuiNotaFechada(ped);
        will(returnValue(possui));
      }
    });
  }
}
