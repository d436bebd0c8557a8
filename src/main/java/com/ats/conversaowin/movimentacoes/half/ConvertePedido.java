/*
 * Migrates sales orders from the legacy tables into the Java sales model. Each PEDIDOC row passes
 * the filters if it has no exchange or sale link, its operation is not a sales return, and it has
 * no NFSAIDC row. Such a row becomes a Pedido with freight, customer, seller, items and, when
 * billed, its payment forms. valida or converterDados read the rows in pages of SALTO_REGISTROS
 * and hand each row to preencheDados, which calls itensPedido and encerramentoPedido. Each Pedido
 * is then saved through pedidoDAO, and gravarNovoCodigo writes the new ids into the CONVERSORJAVA
 * mapping. These calls share the lookup maps loaded by the constructor, the per-record stopWatch
 * and listaItensPedido, so they must run in that order for each record.
 */
package com.ats.conversaowin.movimentacoes.half;

import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.enumeration.TipoFrete;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.conversaowin.cadastros.ConverteCliente;
import com.ats.conversaowin.cadastros.ConverteCondicaoPagamento;
import com.ats.conversaowin.cadastros.ConverteFilial;
import com.ats.conversaowin.cadastros.ConverteGeneric;
import com.ats.conversaowin.cadastros.ConverteUnidade;
import com.ats.conversaowin.cadastros.ConverteVendedor;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.ConfigConversor;
import com.ats.conversaowin.util.LogUtil;
import com.ats.financeiro.model.bo.OperacaoSaidaBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.PagamentoConvenio;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.dao.PedidoDAO;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.EnderecoEntregaPedido;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.FretePedido;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.google.common.base.Optional;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.awt.TextArea;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;
import org.springframework.util.StopWatch;

/**
 * Plugs into ConverteGeneric by overriding valida, preencheDados, converterDados, gravarNovoCodigo
 * and totalRegistrosDelphi. The remaining methods are helpers that query the legacy tables through
 * statements from GenericRepository, with the key values concatenated into the SQL text.
 */
public class ConvertePedido extends ConverteGeneric{

    /**
     * Page size for reading PEDIDOC. It is both the FIRST limit in buscaRegistrosDelphi and the
     * step of the salto loops in valida and converterDados, so the two uses must stay equal or
     * rows would be skipped or read twice. With 7500 matching rows the loops query at salto 0,
     * 3000 and 6000 and stop when salto reaches 9000.
     */
    private final static int SALTO_REGISTROS = 3000;

    /**
     * Saves each finished Pedido in valida and converterDados, always before gravarNovoCodigo
     * reads the generated ids.
     */
    private PedidoDAO<Pedido> pedidoDAO;
    /**
     * Saves the Pagamento of a to-receive payment on its own, inside preenchePagmentoReceber. That
     * happens while preencheDados is still building the record, so before the Pedido itself is
     * included.
     */
    private DAO<Pagamento, Long> pagamentoDAO;

    /**
     * Converters of related registers. Each one is created on first use by its getter with its
     * legacy table name, and here they serve only to load the lookup maps in the constructor.
     */
    private ConverteFilial converteFilial;
    private ConverteCliente converteCliente;
    private ConverteVendedor converteVendedor;
    private ConverteUnidade converteUnidade;
    private ConverteCondicaoPagamento converteCondicaoPagamento;

    /**
     * The item cache loader reads this field directly rather than through getItemBO, so it uses
     * whatever instance is set at the moment an item is first looked up.
     */
    private ItemBO<Item> itemBO;
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
    /**
     * Holds the sales configuration whose habilitaOperacaoVenda flag valida and converterDados
     * force on for the duration of a run. It also supplies the walk-in customer used when a record
     * has no customer code.
     */
    private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
    private OperacaoSaidaBO<OperacaoSaida> operacaoSaidaBO;
    private AcessoService<Permissao> acessoService;

    /**
     * Default price table, loaded once in the constructor and assigned unchanged to every
     * converted Pedido.
     */
    private TabelaPreco tabelaPreco;
    /**
     * Stays null unless the converter configuration gives an id other than -1. When set, it
     * replaces the per-record operation lookup in preencheDados for every Pedido.
     */
    private OperacaoSaida operacaoSaidaPadrao;

    /**
     * Lookup structures keyed by the Java key text stored in CONVERSORJAVA. The plain maps are
     * filled once in the constructor, so registers converted after this object is built are not
     * found. The client and item caches fill on demand instead.
     */
    protected HashMap<String, Filial> filiaisJavaChaveCodigo;
    protected Cache<String, Cliente> clientesJavaChaveCodigo;
    protected HashMap<String, Vendedor> vendedoresJavaChaveCodigo;
    /**
     * Values are wrapped in Optional so that a code with no matching item can be cached as absent
     * instead of being queried again on every item row.
     */
    protected Cache<String, Optional<Item>> itensJavaChaveCodigo;
    /**
     * Keyed by the numeric Java id read from the codUnidadeJava column of the item query.
     */
    protected HashMap<Long, Unidade> unidadeJavaChaveId;
    /**
     * Keyed by RelacionamentoGrade id. It holds every grade relationship returned by buscaTodos at
     * construction time.
     */
    protected HashMap<Long, RelacionamentoGrade> relacionamentoGradeJavaChaveId;
    /**
     * Keyed by the integer read from the codPagJava column of the pedido query;
     * preenchePagmentoReceber uses it when the record has a payment term.
     */
    protected HashMap<Integer, CondicaoPagamento> condicaoPagamentoChaveCodigo;
    /**
     * Items of the pedido currently being converted, keyed by
     * codEmpresa;tipoPedido;codPedido;codProd;codGrade. itensPedido clears it at the start of each
     * pedido and fills it, and gravarNovoCodigo reads it after the Pedido is included, so it never
     * spans two pedidos.
     */
    protected HashMap<String, PedidoItem> listaItensPedido;

    /**
     * Wires the beans and loads every lookup before any record is read. The order matters: the
     * bean name comes before genericBO, each BO is set before the lookup or query that uses it,
     * and operacaoSaidaBO is set before the default operation is fetched.
     */
    public ConvertePedido(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
        super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

        // Must precede the genericBO assignment below, which fetches the bean by this name.
        setNomeBeanBO("pedidoBO");

        this.setItemBO((ItemBO) this.getApplicationContext().getBean("itemBO"));
        this.setTabelaPrecoBO((TabelaPrecoBO) this.getApplicationContext().getBean("tabelaPrecoBO"));
        this.setRelacionamentoGradeBO((RelacionamentoGradeBO) getApplicationContext().getBean("relacionamentoGradeBO"));
        this.genericBO = (BO) getApplicationContext().getBean(this.getNomeBeanBO());
        this.setPagamentoDAO(((DAO<Pagamento, Long>) this.getApplicationContext().getBean("pagamentoDAO")));
        this.setPedidoDAO(((PedidoDAO<Pedido>) this.getApplicationContext().getBean("pedidoDAO")));

        // The lookups are built once here, so constructing this converter costs one full load of
        // each register. Their content reflects the Java database at this moment.
        this.filiaisJavaChaveCodigo = this.getConverteFilial().buscaFiliaisJavaChaveCodigo();
        this.clientesJavaChaveCodigo = this.getConverteCliente().buscaClientesJavaChaveCodigo();
        this.vendedoresJavaChaveCodigo = this.getConverteVendedor().buscaVendedoresJavaChaveCodigo();
        // Only builds the empty item cache; items are fetched one code at a time when itensPedido
        // first asks for them.
        this.itensJavaChaveCodigo = this.buscaItensJavaChaveCodigo();
        this.unidadeJavaChaveId = this.getConverteUnidade().buscaUnidadeJavaChaveId();
        // Needs relacionamentoGradeBO, set a few lines above. The getter would throw
        // ConfigurationException if it were still null.
        this.relacionamentoGradeJavaChaveId = this.buscaRelacionamentoGradeJavaChaveId();
        this.condicaoPagamentoChaveCodigo = this.getConverteCondicaoPagamento().buscaCondicaoPagamentoJavaChaveCodigo();
        this.pedidoConfiguration = (PedidoConfigurationService) this.getApplicationContext().getBean("pedidoConfigurationService");
        this.operacaoSaidaBO = (OperacaoSaidaBO) this.getApplicationContext().getBean("operacaoSaidaBO");
        this.acessoService = (AcessoService) getApplicationContext().getBean("acessoService");

        // Starts empty; itensPedido fills it per pedido.
        this.listaItensPedido = new HashMap<>();

        // Uses tabelaPrecoBO, set at the top of the constructor.
        this.tabelaPreco = this.getTabelaPrecoBO().retornaTabelaPrecoPadrao();

        // -1 marks that no default operation is configured. If buscaPeloId finds nothing and
        // returns null, preencheDados still falls back to the per-record lookup, because it only
        // checks this field for null.
        if (!ConfigConversor.getIdOperacaoSaidaPadrao().equals(-1L)) {
            this.operacaoSaidaPadrao = this.getOperacaoSaidaBO().buscaPeloId(ConfigConversor.getIdOperacaoSaidaPadrao());
        }
    }

    /**
     * Timer for the record being converted, created fresh for each row by valida or
     * converterDados. preencheDados, encerramentoPedido and preenchePagmentoReceber start and stop
     * named tasks on it. Spring's StopWatch allows one running task at a time, so every start here
     * must follow the stop of the previous task, even across method boundaries.
     */
    private StopWatch stopWatch;

    /**
     * Writes the id mapping of the Pedido and of each of its items. It reads getId from the saved
     * objects, so it only works after pedidoDAO.inclui, which is where both loops call it.
     */
    @Override
    protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
        try {
            // Stores the new Pedido id under this converter's legacy table name. The legacy keys
            // go in the order codEmpresa, tipoPedido, codPedido, and the remaining key slots are
            // left blank.
            this.getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((Pedido) pojo).getId().toString(), "",
                    rs.getString("codEmpresa"), rs.getString("tipoPedido"), rs.getString("codPedido"), "",
                    "");

        } catch (SQLException e) {
            // A failure here is only logged at debug level, and the item mappings below are still
            // written.
            getLogger().debug("Ocorreu um erro ao gravar o novo c\u00f3digo. Motivo: " + e.getMessage());
        }

        // Writes one PEDIDOITEM mapping per distinct item key, taking the legacy keys back out of
        // the key text built by adicionaItemHashMap.
        Set<String> chaves = this.listaItensPedido.keySet();
        for (String chave : chaves) {
            // The -1 limit keeps trailing empty fields. An item with an empty grade has the key
            // 01;55;123;456; which splits into five parts with aux[4] empty; without the limit it
            // would give four parts and aux[4] would throw.
            String[] aux = chave.split(";", -1);
            String codEmpresa = aux[0];
            String tipoPedido = aux[1];
            String codPedido = aux[2];
            String codProd = aux[3];
            String codGrade = aux[4];

            PedidoItem pedidoItem = this.listaItensPedido.get(chave);

            // Uses the fixed table name PEDIDOITEM. That is the same name valida and
            // converterDados wipe before a run, so reruns do not pile up item mappings.
            this.getRepoGravaId().GravaIdJava("PEDIDOITEM", pedidoItem.getId().toString(), "", codEmpresa, tipoPedido,
                    codPedido, codProd, codGrade);
        }

    }

    /**
     * Registers an item under its legacy composite key so that gravarNovoCodigo can map its id
     * later. Two rows with the same product and grade in one pedido produce the same key, so the
     * later PedidoItem replaces the earlier one and only one mapping is written for them.
     */
    protected void adicionaItemHashMap(PedidoItem pedidoItem, ResultSet rsPedidoItem) throws SQLException {
        // String.valueOf and string concatenation both render a null column as the text null, so a
        // missing key value becomes that text in the key and in the mapping written from it.
        String chave = String.valueOf(rsPedidoItem.getString("codEmpresa")) + ";"
                + rsPedidoItem.getString("tipoPedido") + ";" + rsPedidoItem.getString("codPedido") + ";"
                + rsPedidoItem.getString("codProd") + ";" + rsPedidoItem.getString("codGrade");

        this.listaItensPedido.put(chave, pedidoItem);
    }

    /**
     * Runs the whole conversion record by record, including each Pedido and writing its mappings.
     * Unlike converterDados, it catches each record's failure, counts it and continues, then
     * returns the count of failures.
     */
    @Override
    public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
        int totalErros = 0;

        // Keeps the current habilitaOperacaoVenda value so it can be restored after the run, and
        // forces it on while pedidos are being included.
        Boolean tempHabilitaOperacaoVenda = getPedidoConfiguration().getGeral().getHabilitaOperacaoVenda();
        getPedidoConfiguration().getGeral().setHabilitaOperacaoVenda(true);

        barraProgresso.setValue(0);//Seta o valor atual da barra para zero
        // The progress maximum comes from the same filtered count that drives the paging. If that
        // count fails it is -1.
        barraProgresso.setMaximum(totalRegistrosDelphi(this.getNomeTabelaDelphi()));//seta o total de registros da tabela

        // The mapping table is created if needed, and earlier mappings for this table and for
        // PEDIDOITEM are deleted, so each run starts from empty mappings.
        this.getRepoGravaId().CriaTabela();//Cria tabela conversorjava
        this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());//Apaga todos as id's já convertidos
        this.getRepoGravaId().apagarRegistrosTabela("PEDIDOITEM");//Apaga todos as id's de pedido itens já convertidos

        ResultSet rs = null;
        PersistentImpl pojoGeneric = null;
        // A count of -1 from a failed query makes the loop below run zero times.
        int totalRegistros = totalRegistrosDelphi(this.getNomeTabelaDelphi());

        try {

            for (int salto = 0; salto < totalRegistros; salto += SALTO_REGISTROS) {

                // buscaRegistrosDelphi returns null when its query fails. rs.next then throws, and
                // the outer catch ends the whole run with one more error counted.
                rs = buscaRegistrosDelphi(salto);

                while (rs.next()) {
                    try {
                        // A new timer must exist before preencheDados, whose first step starts a
                        // task on it. The name carries the record's three legacy keys so the
                        // timing log can be matched to the record.
                        stopWatch = new StopWatch("Conversão de Pedidos - " + rs.getString("codEmpresa") + " - "
                                + rs.getString("tipoPedido") + " - " + rs.getString("codPedido"));
                        // Passing a null pojo makes preencheDados build a new Pedido for every
                        // row.
                        pojoGeneric = null;

                        // The Validacao value only selects the debug message at the top of
                        // preencheDados; the record is built the same way as for inclusion.
                        pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);

                        stopWatch.start("inclui");

                        // Inclusion must come before gravarNovoCodigo, which reads the ids
                        // generated here.
                        this.getPedidoDAO().inclui((Pedido) pojoGeneric);
                        stopWatch.stop();

                        stopWatch.start("gravaNovoCodigo");
                        this.gravarNovoCodigo(pojoGeneric, rs);
                        stopWatch.stop();

                    } catch (ValidationException e) {
                        totalErros++;

                        if (e.getMensagens().contemAlertas()) {
                            for (String mensagem : e.getMensagens().getAlertas()) {
                                LogUtil.addLog("Alerta: " + mensagem + "\n");
                            }
                        }
                        if (e.getMensagens().contemErros()) {
                            for (String mensagem : e.getMensagens().getErros()) {
                                LogUtil.addLog("Erro: " + mensagem + "\n");
                            }
                        }
                        LogUtil.salvaTxtHistorico();

                    } catch (Exception e) {
                        totalErros++;
                        LogUtil.addLog("Erro fatal: " + e + "\n");

                    }
                    // Runs after every record, failed or not: the history is saved, the timings
                    // are appended, and the timer is dropped so the next row starts a new one.
                    LogUtil.salvaTxtHistorico();
                    LogUtil.addLog(stopWatch.prettyPrint());
                    stopWatch = null;
                    // Appends the accumulated log, including the timing summary, to a fixed text
                    // file in addition to the normal history.
                    LogUtil.salvaTxtHistorico("c:/testes/convPedido.txt", true);

                    // The progress bar advances by one per row, whether the record succeeded or
                    // not.
                    barraProgresso.setValue(barraProgresso.getValue()+1);
                }
                try {
                    // Each page's result set is closed after its rows are read. A close failure is
                    // only logged.
                    fechaConexao(rs);
                } catch (Exception e) {
                    getLogger().debug("Erro ao fechar conex\u00e3o delphi. Tabela: " + getNomeTabelaDelphi() + ".");
                }
            }

        } catch (Exception e) {
            totalErros++;
            LogUtil.addLog(
                    "Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\n Motivo: " + e.getMessage() + ".\n");
            getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\n Motivo: " + e + ".\n");
            LogUtil.salvaTxtHistorico();
        }
        LogUtil.salvaTxtHistorico();

        // The flag is restored here, after the loop, so habilitaOperacaoVenda is back to its saved
        // value when the error count is returned.
        getPedidoConfiguration().getGeral().setHabilitaOperacaoVenda(tempHabilitaOperacaoVenda);
        return totalErros;
    }

    /**
     * Builds the Pedido for the current row. The header comes first, then operation, branch and
     * customer, then the items, then the payments, and the order matters. The items fall back to
     * the order date, and the payments need the customer and branch already set on the Pedido.
     */
    @Override
    protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao)
            throws Exception {

        // Requires a stopWatch with no running task. Each record's caller creates a new one just
        // before this call.
        stopWatch.start("Inicio");
        switch (operacao) {
            case Validacao:
                getLogger().debug("Validando pedido: " + rs.getString("codEmpresa") + " - " + rs.getString("codPedido"));
                break;
            case Inclusao:
                getLogger().debug("Incluindo pedido: " + rs.getString("codEmpresa") + " - " + rs.getString("codPedido"));
                break;
            case Alteracao:
                getLogger().debug("Alterando pedido: " + rs.getString("codEmpresa") + " - " + rs.getString("codPedido"));
                break;
        }

        Pedido retorno;

        // A given pojo is reused and overwritten field by field; with null a new Pedido is
        // created.
        if (pojo == null) {
            retorno = new Pedido();
        } else {
            retorno = (Pedido) pojo;
        }

        // Variaveis auxiliares
        String codPedido = this.getFuncoesUtil().retornaStringNotNull(rs.getString("codPedido"));
        String tipoPedido = this.getFuncoesUtil().retornaStringNotNull(rs.getString("tipoPedido"));
        String codEmpresa = this.getFuncoesUtil().retornaStringNotNull(rs.getString("codEmpresa"));
        String codCliente = this.getFuncoesUtil().retornaStringNotNull(rs.getString("codCliente"));
        Integer codPedidoJava = this.getFuncoesUtil().strToIntDef(codPedido, -1);

        // Frete
        FretePedido frete = new FretePedido();

        // Only the code 2 selects DESTINATARIO; any other code gives EMITENTE.
        if (this.getFuncoesUtil().retornaStringNotNull(rs.getString("tipoFrete")).equals("2")) {
            frete.setTipoFrete(TipoFrete.DESTINATARIO);
        } else {
            frete.setTipoFrete(TipoFrete.EMITENTE);
        }

        // rs.getDouble yields 0 for a SQL NULL, so a record without freight gets a freight value
        // of 0.
        frete.setValor(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("frete")));

        // Frete
        retorno.setFrete(frete);

        // Acrescimo
        if (this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrAcrescimo")) > 0) {
            retorno.setAcrescimo(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrAcrescimo")));
        } else {
            retorno.setAcrescimo(0d);
        }

        // DescontoPerc
        if (this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("descontoPerc")) > 0) {
            retorno.setDescontoPerc(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("descontoPerc")));
        } else {
            retorno.setDescontoPerc(0d);
        }

        // DescontoValor
        if (this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("descontoVlr")) > 0) {
            retorno.setDescontoValor(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("descontovlr")));
        } else {
            retorno.setDescontoValor(0d);
        }
        
         // Closes the header timing and opens the operation timing; the start must follow the stop
         // because only one task may run at a time.
         stopWatch.stop();
         stopWatch.start("getOpSaida"); 
         
        // A configured default operation wins over the record's own mapped operation.
        if (this.operacaoSaidaPadrao != null) {
            retorno.setOperacao(this.operacaoSaidaPadrao);
        } else {
            // rs.getLong yields 0 when the codOperacaoJava column is NULL, that is, when the
            // legacy operation has no Java mapping. The id 0 is then what gets looked up.
            OperacaoSaida operacaoSaida = this.getOperacaoSaidaBO().buscaPeloId(rs.getLong("codOperacaoJava"));
            retorno.setOperacao(operacaoSaida);
        }
        

        // The order date must be set before itensPedido runs, because items without an inclusion
        // date take this date.
        retorno.setCodigoPedido(codPedidoJava);
        retorno.setDataPedido(rs.getDate("dataPedido"));
        retorno.setImpresso(false);
        retorno.setComissaoPerc(0d);
        // Only the flag S counts as billed. Billed records are the only ones that get an
        // Encerramento with payment forms further down.
        retorno.setFaturado(this.getFuncoesUtil().retornaStringNotNull(rs.getString("faturado")).equals("S"));

        // Filial  
        //FILIAIS
        Filial filial = this.filiaisJavaChaveCodigo.get(this.getFuncoesUtil().retornaStringNotNull(rs.getString("codFilialJava")));
        retorno.setFilial(filial);
        
        stopWatch.stop();
        stopWatch.start("getCliente"); 
        
        /////// Cliente
        if (rs.getLong("codCliente") == 0) {
            retorno.setPessoa(getPedidoConfiguration().getVendedorCliente().getClienteAvulso());
        } else {
            //CLIENTE
            if (!this.getFuncoesUtil().Empty(rs.getString("codClienteJava"))) {
                Cliente pessoa = this.clientesJavaChaveCodigo.get(this.getFuncoesUtil().retornaStringNotNull(rs.getString("codClienteJava")));
                if (pessoa != null) {
                    retorno.setPessoa(pessoa);
                    //endereço de entrega
                    EnderecoEntregaPedido enderecoEntregaPedido = new EnderecoEntregaPedido();
                    enderecoEntregaPedido.setVersion(new Date());
                    // Pegar o endereço do cliente como entrega no Java.
                    enderecoEntregaPedido.setEnderecoEntrega(pessoa.getEndereco()); 
                }
            }
        }

        ///// Cliente2
        //CLIENTE
        if (!this.getFuncoesUtil().Empty(rs.getString("codCliente2Java"))) {
            Cliente pessoa = this.clientesJavaChaveCodigo.get(this.getFuncoesUtil().retornaStringNotNull(rs.getString("codCliente2Java")));
            if (pessoa != null) {
                retorno.setPessoa(pessoa);
            }
        }

        // Vendedor
        //VENDEND
        if ((!this.getFuncoesUtil().Empty(rs.getString("codVendedorJava")))
                && (this.vendedoresJavaChaveCodigo.containsKey(this.getFuncoesUtil().retornaStringNotNull(rs.getString("codVendedorJava"))))) {
            retorno.setVendedor(this.vendedoresJavaChaveCodigo.get(this.getFuncoesUtil().retornaStringNotNull(rs.getString("codVendedorJava"))));
            
        } 

        // Totais
        retorno.setTotalPedido(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("totalPedido")));
        retorno.setTotalItens(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("totalItensProduto")));

        stopWatch.stop();
        stopWatch.start("getItens"); 
        
        // Itens
        retorno.setItens(new HashSet(this.itensPedido(filial, codEmpresa, codPedido, tipoPedido, codCliente, retorno)));

        //tabelaPreco 
        retorno.setTabelaPreco(tabelaPreco);

        retorno.setConcluido(false);
        retorno.setExcluido(false);

        // strToIntDef falls back to 55 when the legacy type text cannot be converted.
        retorno.setTipoPedido(this.getFuncoesUtil().strToIntDef(tipoPedido, 55));
        
        // The item timing is stopped before encerramentoPedido, which starts its own tasks on the
        // same timer.
        stopWatch.stop();
        
        // Encerramento do pedido (formas de pagamento)
        if (retorno.getFaturado())
            retorno.setEncerramento(this.encerramentoPedido(rs, retorno));

        // The exchange discount, credit discount and insurance always start at 0 for converted
        // pedidos.
        stopWatch.start("Fim"); 
        
        retorno.setDescontoTroca(0d);
        retorno.setDescontoCredito(0d);
        retorno.setSeguro(0d);
        
        stopWatch.stop(); 
        
        return retorno;
    }

    /**
     * Converts all records, but unlike valida it has no per-record catch: the first failing record
     * ends the run and propagates its exception after the finally block.
     */
    @Override
    protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {

        Boolean tempHabilitaOperacaoVenda = getPedidoConfiguration().getGeral().getHabilitaOperacaoVenda();
        // The same flag is forced on here and restored when the run ends, also after a failure.
        getPedidoConfiguration().getGeral().setHabilitaOperacaoVenda(true);

        // Held outside the try so that the finally block can close a page left open by a failure.
        ResultSet r = null;
        try {
            // Same reset as in valida: mapping table ensured, earlier mappings of this table and
            // of PEDIDOITEM deleted.
            this.getRepoGravaId().CriaTabela();
            this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
            this.getRepoGravaId().apagarRegistrosTabela("PEDIDOITEM");

            Pedido pedido;

            int totalRegistros = totalRegistrosDelphi(this.getNomeTabelaDelphi());

            for (int salto = 0; salto < totalRegistros; salto += SALTO_REGISTROS) {
                r = buscaRegistrosDelphi(salto);

                while (r.next()) {
                    // The timer must exist before preencheDados, which starts its first task right
                    // away.
                    stopWatch = new StopWatch("Conversão de Pedidos - " + r.getString("codEmpresa") + " - "
                            + r.getString("tipoPedido") + " - " + r.getString("codPedido"));
                    // Goes through the inherited two-argument preencheDados, with the timer
                    // already in place for the tasks started there.
                    pedido = (Pedido) preencheDados(r, memoHistorico);
                    stopWatch.start("inclui");
                    // Inclusion before gravarNovoCodigo, because the mappings use the ids produced
                    // here.
                    this.getPedidoDAO().inclui(pedido);
                    stopWatch.stop();

                    stopWatch.start("gravaNovoCodigo");
                    this.gravarNovoCodigo(pedido, r);
                    stopWatch.stop();
                    LogUtil.salvaTxtHistorico();
                    LogUtil.addLog(stopWatch.prettyPrint());
                    stopWatch = null;

                    // Appends the log with this record's timings to the same fixed text file
                    // valida uses.
                    LogUtil.salvaTxtHistorico("c:/testes/convPedido.txt", true);

                    barraProgresso.setValue(barraProgresso.getValue()+1);
                }
                try {
                    fechaConexao(r);
                } catch (Exception e) {
                    getLogger().debug("Erro ao fechar conex\u00e3o delphi. Tabela: " + getNomeTabelaDelphi() + ".");
                }
                // Clearing the reference after a normal close keeps the finally block from closing
                // the same page twice.
                r = null;
            }
        } finally {
            // Only a page interrupted by an exception is still referenced here, and it is closed
            // before the flag is restored.
            if (r != null) {
                try {
                    fechaConexao(r);
                } catch (Exception e) {
                    getLogger().debug("Erro ao fechar conex\u00e3o delphi. Tabela: " + getNomeTabelaDelphi() + ".");
                }
            }
            getPedidoConfiguration().getGeral().setHabilitaOperacaoVenda(tempHabilitaOperacaoVenda);
        }

        // Runs only when every page was converted without an exception. A failure skips it,
        // leaving the Java order sequence where it was.
        alteraGeneratorPedido();
    }

    /**
     * Instancia uma nova forma de pagamento do tipo dinheiro.
     *
     * @param valor
     * @param sequencia
     * @param encerramento
     * @return PagamentoPedidoDinheiro
     * @throws java.sql.SQLException
     */
    protected PagamentoPedidoDinheiro preenchePagmentoDinheiro(Double valor, Integer sequencia, Encerramento encerramento) throws SQLException {
        // The amount is used as both net and gross value, no payment form is linked, and the entry
        // points back to its Encerramento.
        PagamentoPedidoDinheiro retorno = new PagamentoPedidoDinheiro();
        retorno.setFormaPagamento(null);
        retorno.setSequencia(sequencia);
        retorno.setValor(valor);
        retorno.setValorBruto(valor);
        retorno.setEncerramento(encerramento);
        return retorno;
    }
    
        /**
     * Instancia uma nova forma de pagamento do tipo crédito.
     *
     * @param valor
     * @param sequencia
     * @param encerramento
     * @param cliente
     * @return PagamentoPedidoCredito
     * @throws java.sql.SQLException
     */
    protected PagamentoPedidoCredito preenchePagmentoCredito(Double valor, Integer sequencia, Encerramento encerramento, Pessoa cliente) throws SQLException {
        // Same shape as the cash entry, plus the customer, which encerramentoPedido takes from the
        // Pedido.
        PagamentoPedidoCredito retorno = new PagamentoPedidoCredito();
        retorno.setFormaPagamento(null);
       
        retorno.setSequencia(sequencia);
        retorno.setValor(valor);
        retorno.setValorBruto(valor);
        retorno.setPessoa(cliente);
        retorno.setEncerramento(encerramento);
        return retorno;
    }

    /**
     * Instancia uma nova forma de pagamento do tipo receber.
     *
     * @param rs
     * @param sequencia
     * @param encerramento
     * @return PagamentoPedidoReceber
     * @throws java.sql.SQLException
     */
    protected PagamentoPedidoReceber preenchePagmentoReceber(ResultSet rs, Integer sequencia, Encerramento encerramento) throws SQLException {
        // Builds the to-receive payment in one of two ways. Without a payment term, it takes
        // installments from ParcPedC. With a term, it resolves the mapped payment condition and
        // builds no installments. The Pagamento is saved here in either case.
        PagamentoPedidoReceber retorno = new PagamentoPedidoReceber();
        Pagamento pagamento = new Pagamento();
        Collection<Parcela> listaParcelas = new ArrayList<>();

        // An empty codPrazo means the installments were stored one by one in the legacy
        // installment table.
        if (this.getFuncoesUtil().Empty(rs.getString("codPrazo"))) {
            // Sem prazo informado, as parcelas são buscadas via banco
            ResultSet rs2 = buscaParcelasReceberPedidoDelphi(this.getFuncoesUtil().retornaStringNotNull(rs.getString("codEmpresa")),
                    this.getFuncoesUtil().retornaStringNotNull(rs.getString("codPedido")),
                    this.getFuncoesUtil().retornaStringNotNull(rs.getString("tipoPedido")));
           // This task starts only after the installment query has returned, so the query time
           // itself is not counted in it.
           stopWatch.start("preenchePagamentoReceber (rs2)");
            while (rs2.next()) {
                // Each ParcPedC row has 24 installment slots, and slots whose value is not
                // positive are skipped. For example, a row with values only in slots 1 and 2
                // yields two Parcela objects.
                for (int i = 1; i <= 24; i++) {
                    if (this.getFuncoesUtil().retornaDoubleNotNull(rs2.getDouble("vlrParc" + this.getFuncoesUtil().strZero(i, 2)), 0d) > 0) {
                        Parcela parcela = new Parcela();
                        parcela.setDataVencimento(rs2.getDate("vencParc" + this.getFuncoesUtil().strZero(i, 2)));
                        parcela.setValorParcela(this.getFuncoesUtil().retornaDoubleNotNull(rs2.getDouble("vlrParc" + this.getFuncoesUtil().strZero(i, 2)), 0d));
                        parcela.setDescontoValor(0d);
                        parcela.setPagamento(pagamento);
                        // The installment document is the legacy type, then the order code, then
                        // the two-place slot index from strZero.
                        parcela.setDocumento(this.getFuncoesUtil().retornaStringNotNull(rs2.getString("tipoPedido")) 
                                                       + this.getFuncoesUtil().retornaStringNotNull(rs2.getString("codPedido")) 
                                                       + this.getFuncoesUtil().strZero(i, 2));
                        listaParcelas.add(parcela);
                        parcela = null;
                    }
                }
            }
            stopWatch.stop();
            stopWatch.start("preenchePagamentoReceber (freeandnil)");
            try {
                // The installment result set is closed after all rows are read; a close failure is
                // only logged.
                fechaConexao(rs2);
            } catch (Exception e) {
                getLogger().debug("Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\n");
            }
            stopWatch.stop();

            pagamento.setParcelas(listaParcelas);
        } else {
             // With a payment term, only the condition is resolved. rs.getInt yields 0 for a NULL
             // codPagJava, and containsKey leaves the condition unset for any code missing from
             // the map.
             stopWatch.start("condicaoPagamentoChaveCodigo");
           if (this.condicaoPagamentoChaveCodigo.containsKey(
                    this.getFuncoesUtil().retornaIntegerNotNull(rs.getInt("codPagJava"), 0))) {
                pagamento.setCondicaoPagamento(this.condicaoPagamentoChaveCodigo.get(this.getFuncoesUtil().retornaIntegerNotNull(rs.getInt("codPagJava"), 0)));
            }
             stopWatch.stop();
        }
        stopWatch.start("inclui (pagamento)");
        // The Pagamento is saved here, while the Pedido is still being built. It stays saved even
        // if the later inclusion of the Pedido fails.
        this.getPagamentoDAO().inclui(pagamento);
        stopWatch.stop();
        stopWatch.start("preenchePagamento (Fim)");
        retorno.setFormaPagamento(null);
        retorno.setSequencia(sequencia);
        retorno.setPagamento(pagamento);
        // The value and gross value both come from the record's vlrReceber, not from the sum of
        // the installments.
        retorno.setValor(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrReceber"), 0d));
        retorno.setValorBruto(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrReceber"), 0d));
        retorno.setEncerramento(encerramento);
        stopWatch.stop();
        return retorno;

    }

    /**
     * Instancia uma nova forma de pagamento do tipo cheque.
     *
     * @param rs
     * @param sequencia
     * @param encerramento
     * @param filial
     * @param cliente
     * @return PagamentoPedidoCheque
     * @throws java.sql.SQLException
     */
    protected PagamentoPedidoCheque preenchePagmentoCheque(ResultSet rs, Integer sequencia, Encerramento encerramento, Filial filial, Pessoa cliente) throws SQLException {
        // Builds one cheque entry from a Preterc row; the cheque amount serves as value, cheque
        // value and gross value.
        PagamentoPedidoCheque retorno = new PagamentoPedidoCheque();
        retorno.setFormaPagamento(null);
        retorno.setSequencia(sequencia);
        retorno.setValor(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrCheque"), 0d));
        retorno.setValorCheque(new BigDecimal(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrCheque"), 0d)));
        retorno.setValorBruto(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrCheque"), 0d));
        retorno.setHistorico(this.getFuncoesUtil().retornaStringNotNull(rs.getString("historico")));
        retorno.setAgencia(this.getFuncoesUtil().retornaStringNotNull(rs.getString("codAgen")));
        retorno.setBanco(this.getFuncoesUtil().retornaStringNotNull(rs.getString("codBanco")));
        retorno.setConta(this.getFuncoesUtil().retornaStringNotNull(rs.getString("Conta")));
        // Only the digits of the cheque number are kept before conversion to an integer; the CPF
        // or CNPJ is likewise reduced to digits.
        retorno.setNumeroCheque(this.getFuncoesUtil().strToInt(this.getFuncoesUtil().retornaSomenteNumeros(rs.getString("numCheque"))));
        retorno.setDataEmissao(rs.getDate("dt_Emissao"));
        retorno.setDataEntrada(rs.getDate("dt_Entrada"));
        retorno.setSacado(this.getFuncoesUtil().retornaStringNotNull(rs.getString("sacado")));
        retorno.setCpfCnpj(this.getFuncoesUtil().retornaSomenteNumeros(rs.getString("cgcCpf")));
        retorno.setNomeBanco(this.getFuncoesUtil().retornaStringNotNull(rs.getString("nomeBanco")));
        // Branch and customer come from the Pedido, so they are null whenever preencheDados could
        // not resolve them.
        retorno.setFilial(filial);
        retorno.setPessoa(cliente);
        retorno.setEncerramento(encerramento);
        return retorno;
    }

    /**
     * Instancia uma nova forma de pagamento do tipo convênio.
     *
     * @param rs
     * @param sequencia
     * @param encerramento
     * @return PagamentoPedidoConvenio
     * @throws java.sql.SQLException
     */
    protected PagamentoPedidoConvenio preenchePagmentoConvenio(ResultSet rs, Integer sequencia, Encerramento encerramento) throws SQLException {
        // The convenio details go into a nested PagamentoConvenio, which carries the same amount
        // as the payment entry.
        PagamentoPedidoConvenio retorno = new PagamentoPedidoConvenio();
        PagamentoConvenio pagamentoConvenio = new PagamentoConvenio();

        retorno.setFormaPagamento(null);
        retorno.setSequencia(sequencia);
        retorno.setValor(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("valor"), 0d));
        retorno.setValorBruto(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("valor"), 0d));
        pagamentoConvenio.setConveniado(this.getFuncoesUtil().retornaStringNotNull(rs.getString("conveniado")));
        // The movement date comes from EnceFat through an outer join, so it is null when the order
        // has no EnceFat row.
        pagamentoConvenio.setData(rs.getDate("dt_Movimento"));
        pagamentoConvenio.setMatricula(this.getFuncoesUtil().retornaStringNotNull(rs.getString("matricula")));
        pagamentoConvenio.setValor(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("valor"), 0d));
        retorno.setConvenio(pagamentoConvenio);
        retorno.setEncerramento(encerramento);
        return retorno;
    }

    /**
     * Método que irá trazer o encerramento do determinado pedido.
     *
     * @param rsPedido
     * @param pedido
     * @return EncerramentoPedido
     * @throws java.sql.SQLException
     */
    protected EncerramentoPedido encerramentoPedido(ResultSet rsPedido, Pedido pedido) throws SQLException {

        // Builds the payment forms in a fixed order: cash, to-receive, credit, cheques, then
        // convenios. Each added entry takes the next sequence number. For example, cash 50, no
        // to-receive, credit 20 and two cheques get sequences 1, 2, 3 and 4.
        Integer sequencia = 1;
        EncerramentoPedido retorno = new EncerramentoPedido();
        Collection<FormaPagamentoPedido> listaFormaPagamento = new ArrayList<>();

        // Pagamento Dinheiro
        stopWatch.start("vlrDinheiro");
        if (this.getFuncoesUtil().retornaDoubleNotNull(rsPedido.getDouble("vlrDinheiro"), 0d) > 0) {
            listaFormaPagamento.add(preenchePagmentoDinheiro(this.getFuncoesUtil().retornaDoubleNotNull(rsPedido.getDouble("vlrDinheiro"), 0d), sequencia, retorno));
            sequencia++;
        } 
        stopWatch.stop();

        // Pagamento Receber
        if (this.getFuncoesUtil().retornaDoubleNotNull(rsPedido.getDouble("vlrReceber"), 0d) > 0) {
            listaFormaPagamento.add(preenchePagmentoReceber(rsPedido, sequencia, retorno));
            sequencia++;
        }
        
        stopWatch.start("vlrCredito");
        // The credit entry takes the customer already set on the Pedido by preencheDados.
        if (this.getFuncoesUtil().retornaDoubleNotNull(rsPedido.getDouble("vlrCredito"), 0d) > 0) {
            listaFormaPagamento.add(preenchePagmentoCredito(
                    this.getFuncoesUtil().retornaDoubleNotNull(rsPedido.getDouble("vlrCredito"), 0d), sequencia, retorno, pedido.getPessoa()));
            sequencia++;
        }
        stopWatch.stop();

        // Pagamento Cheque
        stopWatch.start("vlrCheque");
        // Either a regular or a post-dated cheque total triggers the query. The query itself adds
        // one entry per matching Preterc row, whatever the totals are.
        if ((this.getFuncoesUtil().retornaDoubleNotNull(rsPedido.getDouble("vlrCheque"), 0d) > 0)
                || (this.getFuncoesUtil().retornaDoubleNotNull(rsPedido.getDouble("vlrChPredatado"), 0d) > 0)) {
            // Caso tenha cheque, será buscado os mesmos via banco    
            ResultSet rs2 = buscaChequesPedidoDelphi(rsPedido.getString("codEmpresa"),
                    rsPedido.getString("codPedido"),
                    rsPedido.getString("tipoPedido"));

            // Each cheque row gets its own sequence number and shares the Pedido's branch and
            // customer.
            while (rs2.next()) {
                listaFormaPagamento.add(preenchePagmentoCheque(
                        rs2, sequencia, retorno, pedido.getFilial(), pedido.getPessoa()));
                sequencia++;
            }
            try {
                fechaConexao(rs2);
            } catch (Exception e) {
                getLogger().debug("Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\n");
            }
        }
        stopWatch.stop();
        
        stopWatch.start("vlrConvenio");
        // A convenio total or a card total triggers the Convencefat query, and each row found
        // becomes one convenio entry.
        if ((this.getFuncoesUtil().retornaDoubleNotNull(rsPedido.getDouble("vlrConvenio"), 0d) > 0)
                || (this.getFuncoesUtil().retornaDoubleNotNull(rsPedido.getDouble("vlrCartao"), 0d) > 0)) {
            // Caso tenha convenio, será buscado os mesmos via banco    
            ResultSet rs3 = buscaConveniosPedidoDelphi(rsPedido.getString("codEmpresa"),
                    rsPedido.getString("codPedido"),
                    rsPedido.getString("tipoPedido"));

            while (rs3.next()) {
                listaFormaPagamento.add(preenchePagmentoConvenio(
                        rs3, sequencia, retorno));
                sequencia++;
            }
            try {
                fechaConexao(rs3);
            } catch (Exception e) {
                getLogger().debug("Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\n");
            }
        }

        // The HashSet does not keep insertion order; the sequence numbers are what keep the order
        // of the payment forms.
        retorno.setFormasPagamento(new HashSet(listaFormaPagamento));
        retorno.setVersion(new Date());
       // Stops the convenio task, which is started even when no convenio is found, so the timer is
       // left with no running task.
       stopWatch.stop();

        return retorno;
    }

    /**
     * Instancia um conjunto de iten(ns) do pedido.
     *
     * @param filial
     * @param pedido
     * @return
     */
    protected Collection<PedidoItem> itensPedido(Filial filial, String codEmpresa, String codPedido, String tipoPedido,
            String codCliente, Pedido pedido) throws Exception {
        // Reads the item rows of one order and builds a PedidoItem for each, linked to the given
        // Pedido and branch. It first clears listaItensPedido, so the map ends up holding only
        // this order's items for gravarNovoCodigo.
        Collection<PedidoItem> retorno = new ArrayList<>();
        // buscaItensPedidoDelphi returns null when its query fails, and the loop below would then
        // fail on that null.
        ResultSet rs = buscaItensPedidoDelphi(codEmpresa, codPedido, tipoPedido);
        this.listaItensPedido.clear();

        while (rs.next()) {
            PedidoItem pedidoItem = new PedidoItem();

            String codProdutoJava = this.getFuncoesUtil().retornaStringNotNull(rs.getString("CodProdutoJava"));

            // DescontoValor
            pedidoItem.setDescontoValor(this.getFuncoesUtil().retornaDoubleNotNull(rs.getBigDecimal("descontoVlr")));
            
            // Item
            //ITEM    
            Item item = this.itensJavaChaveCodigo.get(codProdutoJava).orNull();
            pedidoItem.setItem(item);

            // FilialEstoque
            //FILIAIS
            pedidoItem.setFilialEstoque(filial);

            // TabelaPrecoItem
            // Pega o preço do item de acordo com a tabela de preço padrão da filial.
            pedidoItem.setItemBonificado(false);
            // Takes the first price entry whose table is flagged as default and lists this branch.
            // When none matches, the item keeps no price entry.
            for (TabelaPrecoItem tabelaPrecoItem : pedidoItem.getItem().getPrecos()) {
                if (tabelaPrecoItem.getTabelaPreco().getPadrao()
                        && tabelaPrecoItem.getTabelaPreco().getFiliais().contains(filial)) {
                    pedidoItem.setTabelaPrecoItem(tabelaPrecoItem);
                    break;
                }
            }

            // Unidade
            if (!this.getFuncoesUtil().Empty(rs.getString("unidadeSaida"))) {
                pedidoItem.setUnidade(this.unidadeJavaChaveId.get(this.getFuncoesUtil().retornaLongNotNull(rs.getLong("codUnidadeJava"))));
            }

            // Quantidade
            pedidoItem.setQuantidade(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("Quantidade")));
            pedidoItem.setQuantidadeConvertida(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("Quantidade")));

            // Preço
            pedidoItem.setPreco(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("precoUnit")));
            pedidoItem.setPrecoConvertido(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("precoUnit")));
            pedidoItem.setDescontoPerc(0d);

            // Cancelado
            pedidoItem.setCancelado(this.getFuncoesUtil().retornaStringNotNull(rs.getString("Cancelado")).equals("S"));

            // Sequencia
            pedidoItem.setSequencia(this.getFuncoesUtil().retornaIntegerNotNull(rs.getInt("sequencia")));

            // Total do item
            pedidoItem.setTotalItem(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("totalItem")));

            // Total do item rateado
            pedidoItem.setTotalItemRateado(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("totalRateado")));

            // Grade    
            if (!this.getFuncoesUtil().Empty(rs.getString("codRelGradeJava"))) {
                RelacionamentoGrade gradeProduto = this.relacionamentoGradeJavaChaveId.get(rs.getLong("codRelGradeJava"));
                pedidoItem.setGrade(gradeProduto);
            } else if (pedidoItem.getItem() instanceof Produto) {
                Produto produto = (Produto) pedidoItem.getItem();
                pedidoItem.setGrade(CollectionUtil.primeiro(produto.getRelacionamentosGrade()));
            }
               
            // Adicionando item ao HashMap, para gravar no banco posteriormente
            adicionaItemHashMap(pedidoItem, rs);

            pedidoItem.setPedido(pedido);

            // Serials are attached only to products flagged to use them; services and other items
            // never get any.
            if ((pedidoItem.getItem() instanceof Produto) && (((Produto) (pedidoItem.getItem())).getUsaSerial())) {
                String numSerie = this.getFuncoesUtil().retornaStringNotNull(rs.getString("numSerie"));
                String codProduto = this.getFuncoesUtil().retornaStringNotNull(rs.getString("codProd"));

                pedidoItem.setSeriaisPedido(getSeriais(filial, pedidoItem, numSerie, codEmpresa,
                        codProduto, tipoPedido, codPedido, codCliente));
            }

            // Items without an inclusion date take the order date, which preencheDados sets before
            // calling this method.
            Date dataHoraInclusao = new Date();
            if (rs.getDate("dataInclusao") == null) {
                dataHoraInclusao = pedido.getDataPedido();
            } else {
                dataHoraInclusao = rs.getDate("dataInclusao");
            }
            pedidoItem.setDataHoraInclusao(dataHoraInclusao);

            retorno.add(pedidoItem);
        }
        try {
            fechaConexao(rs);
        } catch (Exception e) {
            getLogger().debug("Erro ao fechar conex\u00e3o delphi. Tabela: " + getNomeTabelaDelphi() + ".");
        }

        return retorno;
    }

    /**
     * Retorna uma lista de seriais do item do pedido.
     * @param filial
     * @param pedidoItem
     * @param numSerie
     * @param codEmpresa
     * @param codProduto
     * @param tipoMov
     * @param documento
     * @param codAgente
     * @return
     */
    protected Collection<SerialPedido> getSeriais(Filial filial, PedidoItem pedidoItem, String numSerie, String codEmpresa,
            String codProduto, String tipoMov, String documento, String codAgente) throws SQLException {

        Collection<SerialPedido> arrayPedidoItemSerial = new ArrayList<>();

        if (numSerie.equals("")) {

            // Here tipoMov is the order type, documento the order code and codAgente the customer
            // code, as passed by itensPedido.
            ResultSet rs = buscaDadosSerialPedido(codEmpresa, codProduto, tipoMov, documento, codAgente);

            while (rs.next()) {
                SerialPedido serialPedido = new SerialPedido();
                serialPedido.setPedidoItem(pedidoItem);
                serialPedido.setSerial(this.getFuncoesUtil().retornaStringNotNull(rs.getString("numSerie")));

                arrayPedidoItemSerial.add(serialPedido);
            }
            try {
                fechaConexao(rs);
                // Both branches of the close return the serials collected so far, so a close
                // failure loses none of them.
                return arrayPedidoItemSerial;
            } catch (Exception e) {
                getLogger().debug("Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\n");
                return arrayPedidoItemSerial;
            }
        } else {
            // A serial given on the item row is used as is, and CONTSER is not queried.
            SerialPedido serialPedido = new SerialPedido();
            serialPedido.setPedidoItem(pedidoItem);
            serialPedido.setSerial(numSerie);

            arrayPedidoItemSerial.add(serialPedido);
            return arrayPedidoItemSerial;
        }
    } 
   

     /**
     * Busca dados dos serials de um determinado pedido
     * @param codEmpresa
     * @param codProduto
     * @param tipoMov
     * @param documento
     * @param codAgente
     * @return
     */
    protected ResultSet buscaDadosSerialPedido(String codEmpresa, String codProduto, String tipoMov, String documento, String codAgente) {
        try {
            GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
            Statement sql = repoBusca.createStatement();

            return sql.executeQuery("SELECT                                        CONTSER.CODPROD,                          CONTSER.NUMSERIE                                                                FROM                                          CONTSER                                                                         WHERE                                         CONTSER.CODPROD = '" + codProduto + "'    " +
                                            "AND CONTSER.CODEMPRESA = '" + codEmpresa + "' " +
                                            "AND CONTSER.TIPOMOV = '" + tipoMov + "'       " +
                                            "AND CONTSER.DOCUMENTO = '" + documento + "'   " +
                                            "AND CONTSER.CODIGOAGENTE = '" + codAgente + "'" );
        } catch (Exception ex) {
            getLogger().debug("Erro ao buscar dados na tabela \"CONTSER\" do delphi: " + ex.getMessage());
            return null;
        }
    }
    
    /**
     * Busca as parcelas do contas a receber do pedido, caso tenha.
     *
     * @param codEmpresa
     * @param codPedido
     * @param tipoPedido
     * @return
     */
    protected ResultSet buscaParcelasReceberPedidoDelphi(String codEmpresa, String codPedido, String tipoPedido) {
        try {
            GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
            Statement sql = repoBusca.createStatement();

            return sql.executeQuery("Select * From ParcPedC \t\t\t\t\t\t\t\n"
                    + "Where ParcPedC.CodEmpresa = '" + codEmpresa + "' \t\n"
                    + "  And ParcPedC.CodPedido  = '" + codPedido + "'\t\n"
                    + "  And ParcPedC.TipoPedido = '" + tipoPedido + "'\t\n");
        } catch (Exception ex) {
            getLogger().debug("Erro ao buscar dados na tabela \"ParcPedC\" do delphi: " + ex.getMessage());
            return null;
        }
    }

    /**
     * Busca os convenios de um determinado pedido
     *
     * @param codEmpresa
     * @param codPedido
     * @param tipoPedido
     * @return
     */
    protected ResultSet buscaConveniosPedidoDelphi(String codEmpresa, String codPedido, String tipoPedido) {
        try {
            GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
            Statement sql = repoBusca.createStatement();

            ResultSet rs = sql.executeQuery("Select\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "  Convencefat.CodEmpresa,\t\t\t\t\t\t\t\t\t\n"
                    + "  Convencefat.CodPedido,\t\t\t\t\t\t\t\t\t\n"
                    + "  Convencefat.TipoPedido,\t\t\t\t\t\t\t\t\t\n"
                    + "  Convencefat.Convenio,\t\t\t\t\t\t\t\t\t\n"
                    + "  Convencefat.Conveniado,\t\t\t\t\t\t\t\t\t\n"
                    + "  Convencefat.Matricula,\t\t\t\t\t\t\t\t\t\n"
                    + "  EnceFat.Dt_Movimento,\t\t\t\t\t\t\t\t\t\n"
                    + "  Convencefat.Valor\t\t\t\t\t\t\t\t\t\t\n"
                    + "From\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "  Convencefat\t\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "Left Outer Join\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "  EnceFat On EnceFat.CodEmpresa = Convencefat.CodEmpresa\t\n"
                    + "         And EnceFat.CodPedido  = Convencefat.CodPedido\t\n"
                    + "         And EnceFat.TipoPedido = Convencefat.TipoPedido\t\n"
                    + "Where Convencefat.CodEmpresa = '" + codEmpresa + "' \t\t\n"
                    + "  And Convencefat.CodPedido  = '" + codPedido + "'\t\t\n"
                    + "  And Convencefat.TipoPedido = '" + tipoPedido + "'\t\t\n");

            return rs;
        } catch (Exception ex) {
            getLogger().debug("Erro ao buscar dados na tabela \"Convencefat\" do delphi: " + ex.getMessage());
            return null;
        }
    }

    /**
     * Busca os cheques de um determinado pedido
     *
     * @param codEmpresa
     * @param codPedido
     * @param tipoPedido
     * @return
     */
    protected ResultSet buscaChequesPedidoDelphi(String codEmpresa, String codPedido, String tipoPedido) {
        try {
            GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
            Statement sql = repoBusca.createStatement();

            ResultSet rs = sql.executeQuery("Select\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "  Preterc.CodEmpresa,\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "  Preterc.CodBanco,\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "  Preterc.CodAgen,\t\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "  Preterc.Conta,\t\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "  Preterc.NumCheque,\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "  Preterc.Sacado,\t\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "  Preterc.NomeBanco,\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "  Preterc.dt_Emissao,\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "  Preterc.dt_Entrada,\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "  Preterc.VlrCheque,\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "  Preterc.CodCliente,\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "  Preterc.NumDocOrig,\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "  Preterc.CgcCpf,\t\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "  Preterc.Historico\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "From\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "  Preterc\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
                    + "Where Preterc.CodEmpresa = '" + codEmpresa + "' \t\t\t\t\n"
                    + "  And Substr(Preterc.NumDocOrig,1,2)  = '" + tipoPedido + "'\t\n"
                    + "  And Substr(Preterc.NumDocOrig,3,10) = '" + codPedido + "'\t\n");

            return rs;
        } catch (Exception ex) {
            getLogger().debug("Erro ao buscar dados na tabela \"Preterc\" do delphi: " + ex.getMessage());
            return null;
        }
    }

    /**
     * Busca os itens do pedido determinado.
     *
     * @param codEmpresa
     * @param codPedido
     * @param tipoPedido
     * @return resultset
     */
    protected ResultSet buscaItensPedidoDelphi(String codEmpresa, String codPedido, String tipoPedido) {   
        try {
            GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
            Statement sql = repoBusca.createStatement();

            // The inner join drops item rows whose product is missing from PRODUTO. The grade
            // joins depend on PRODUTO.GRADE: for 3 the code is split into two SUBGRADE parts, for
            // values other than 0 and 3 the whole code maps through GRADE, and for 0 all grade
            // keys are empty strings.
            ResultSet rs = sql.executeQuery(
                                    "SELECT                                                                                   \n" +        
                                    "    PEDIDOI.CODEMPRESA,                                                                  \n" + 
                                    "    PEDIDOI.TIPOPEDIDO,                                                                  \n" + 
                                    "    PEDIDOI.CODPEDIDO,                                                                   \n" + 
                                    "    PEDIDOI.CODPROD,                                                                     \n" + 
                                    "    PEDIDOI.CODGRADE,                                                                    \n" + 
                                    "    PEDIDOI.QUANTIDADE,                                                                  \n" + 
                                    "    PEDIDOI.PRECOUNIT,                                                                   \n" + 
                                    "    PEDIDOI.DESCONTOVLR,                                                                 \n" + 
                                    "    PEDIDOI.UNIDADESAIDA,                                                                \n" + 
                                    "    PEDIDOI.SEQUENCIA,                                                                   \n" + 
                                    "    PEDIDOI.NUMSERIE,                                                                    \n" + 
                                    "    PEDIDOI.ACRESCIMOVLR,                                                                \n" + 
                                    "    PEDIDOI.TOTALRATEADO,                                                                \n" + 
                                    "    PEDIDOI.TOTALITEM,                                                                   \n" + 
                                    "    PEDIDOI.DATAINCLUSAO,                                                                \n" + 
                                    "    COALESCE(PEDIDOI.CANCELADO, 'N') AS CANCELADO,                                       \n" + 
                                    "    PRODUTO.GRADE,                                                                       \n" + 
                                    "    IIF ((PRODUTO.GRADE <> 3) AND (PRODUTO.GRADE <> 0),                                  \n" + 
                                    "         GRADECOMUMESPECIALJAVA.CHAVEJAVA01, '') AS CODGRADECOMUMESPECIALJAVA,           \n" + 
                                    "    IIF (PRODUTO.GRADE = 3, GRADECOMPOSTA1JAVA.CHAVEJAVA01, '') AS CODGRADECOMPOSTA1JAVA,\n" + 
                                    "    IIF (PRODUTO.GRADE = 3, GRADECOMPOSTA2JAVA.CHAVEJAVA02, '') AS CODGRADECOMPOSTA2JAVA,\n" + 
                                    "    FILIALJAVA.CHAVEJAVA01 AS CODFILIALJAVA,                                             \n" + 
                                    "    PRODUTOJAVA.CHAVEJAVA01 AS CODPRODUTOJAVA,                                           \n" + 
                                    "    UNIDADEJAVA.CHAVEJAVA01 AS CODUNIDADEJAVA,                                           \n" + 
                                    "    RELGRADEJAVA.CHAVEJAVA01 AS CODRELGRADEJAVA                                          \n" + 
                                    "                                                                                         \n" + 
                                    "FROM                                                                                     \n" + 
                                    "    PEDIDOI                                                                              \n" + 
                                    "                                                                                         \n" + 
                                    "    INNER JOIN PRODUTO                                                                   \n" + 
                                    "       ON PRODUTO.CODPROD = PEDIDOI.CODPROD                                              \n" + 
                                    "                                                                                         \n" + 
                                    "    LEFT JOIN CONVERSORJAVA FILIALJAVA                                                   \n" + 
                                    "       ON FILIALJAVA.TABELA = 'FILIAIS'                                                  \n" + 
                                    "      AND FILIALJAVA.CHAVEDELPHI01 = PEDIDOI.CODEMPRESA                                  \n" + 
                                    "                                                                                         \n" + 
                                    "    LEFT JOIN CONVERSORJAVA PRODUTOJAVA                                                  \n" + 
                                    "      ON (PRODUTOJAVA.TABELA = 'PRODUTO' OR PRODUTOJAVA.TABELA = 'SERVICO')              \n" + 
                                    "     AND PRODUTOJAVA.CHAVEDELPHI01 = PEDIDOI.CODPROD                                     \n" + 
                                    "                                                                                         \n" + 
                                    "    LEFT JOIN CONVERSORJAVA GRADECOMUMESPECIALJAVA                                       \n" + 
                                    "      ON GRADECOMUMESPECIALJAVA.TABELA = 'GRADE'                                         \n" + 
                                    "     AND GRADECOMUMESPECIALJAVA.CHAVEDELPHI01 = PEDIDOI.CODGRADE                         \n" + 
                                    "     AND GRADECOMUMESPECIALJAVA.CHAVEDELPHI02 = '1'                                      \n" + 
                                    "                                                                                         \n" + 
                                    "    LEFT JOIN CONVERSORJAVA GRADECOMPOSTA1JAVA                                           \n" + 
                                    "      ON GRADECOMPOSTA1JAVA.TABELA = 'SUBGRADE'                                          \n" + 
                                    "     AND GRADECOMPOSTA1JAVA.CHAVEDELPHI01 = SUBSTR(PEDIDOI.CODGRADE, 1, 2)               \n" + 
                                    "     AND GRADECOMPOSTA1JAVA.CHAVEDELPHI02 = '1'                                          \n" + 
                                    "                                                                                         \n" + 
                                    "    LEFT JOIN CONVERSORJAVA GRADECOMPOSTA2JAVA                                           \n" + 
                                    "      ON GRADECOMPOSTA2JAVA.TABELA = 'SUBGRADE'                                          \n" + 
                                    "     AND GRADECOMPOSTA2JAVA.CHAVEDELPHI01 = SUBSTR(PEDIDOI.CODGRADE, 3, 4)               \n" + 
                                    "     AND GRADECOMPOSTA2JAVA.CHAVEDELPHI02 = '2'                                          \n" + 
                                    "                                                                                         \n" + 
                                    "    LEFT JOIN CONVERSORJAVA UNIDADEJAVA                                                  \n" + 
                                    "      ON UNIDADEJAVA.TABELA = 'UNIDADES'                                                 \n" + 
                                    "     AND UNIDADEJAVA.CHAVEDELPHI01 = PEDIDOI.UNIDADESAIDA                                \n" + 
                                    "                                                                                         \n" + 
                                    "    LEFT JOIN CONVERSORJAVA RELGRADEJAVA                                                 \n" + 
                                    "      ON RELGRADEJAVA.TABELA = 'RELACIONAMENTOGRADE'                                     \n" + 
                                    "     AND RELGRADEJAVA.CHAVEDELPHI01 = PEDIDOI.CODPROD                                    \n" + 
                                    "     AND RELGRADEJAVA.CHAVEDELPHI02 = PEDIDOI.CODGRADE                                   \n" +
                                    "                                                                                         \n" +
                                        "WHERE                                                                                    \n" +
                                        "    PEDIDOI.CODEMPRESA = '" + codEmpresa + "'                                            \n" +
                                        "AND PEDIDOI.CODPEDIDO  = '" + codPedido + "'                                            \n" +
                                        "AND PEDIDOI.TIPOPEDIDO = '" + tipoPedido + "'                                            \n");

            return rs;
        } catch (Exception ex) {
            getLogger().debug("Erro ao buscar dados na tabela \"" + this.getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
            return null;
        }
    }       
    
    /**
     * Busca os resgistros do delphi com "SKIP".
     *
     * @param salto
     * @return Resultset
     */
    protected ResultSet buscaRegistrosDelphi(int salto) {
        try {
            GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
            Statement sql = repoBusca.createStatement();

            // The WHERE filters must stay identical to those in totalRegistrosDelphi, whose count
            // drives how many pages are requested. VLRCREDITO adds up the CREDITOS movements that
            // settled this order, and TOTALITENSPRODUTO adds quantity times price over
            // non-cancelled items.
            ResultSet rs = sql.executeQuery("SELECT FIRST " + String.valueOf(SALTO_REGISTROS) + "           \n" +
                                            "       SKIP " + String.valueOf(salto) + "                      \n" + 
                                            "    PEDIDOC.CODEMPRESA,                                        \n" +
                                            "    PEDIDOC.CODPEDIDO,                                         \n" + 
                                            "    PEDIDOC.TIPOPEDIDO,                                        \n" + 
                                            "    PEDIDOC.DATAPEDIDO,                                        \n" + 
                                            "    PEDIDOC.CODCLIENTE2,                                       \n" + 
                                            "    PEDIDOC.CODCLIENTE,                                        \n" + 
                                            "    PEDIDOC.CODVENDEDOR,                                       \n" + 
                                            "    PEDIDOC.FATURADO,                                          \n" + 
                                            "    PEDIDOC.COMISSAO,                                          \n" + 
                                            "    PEDIDOC.DESCONTOPERC,                                      \n" + 
                                            "    PEDIDOC.DESCONTOVLR,                                       \n" + 
                                            "    PEDIDOC.FRETE,                                             \n" + 
                                            "    PEDIDOC.TIPOFRETE,                                         \n" + 
                                            "    PEDIDOC.DATAENTREGA,                                       \n" + 
                                            "    PEDIDOC.HORAENTREGA,                                       \n" + 
                                            "    PEDIDOC.VLRACRESCIMO,                                      \n" + 
                                            "    PEDIDOC.TOTALPEDIDO,                                       \n" + 
                                            "    PEDIDOC.HORA,                                              \n" + 
                                            "    PEDIDOC.CODVENDEDOR2,                                      \n" + 
                                            "    ENCEFAT.CODEMPRESA,                                        \n" + 
                                            "    ENCEFAT.CODPEDIDO,                                         \n" + 
                                            "    ENCEFAT.TIPOPEDIDO,                                        \n" + 
                                            "    ENCEFAT.CODCLIENTE,                                        \n" + 
                                            "    ENCEFAT.DT_MOVIMENTO,                                      \n" + 
                                            "    ENCEFAT.VLRDESCONTO,                                       \n" + 
                                            "    ENCEFAT.VLRACRESCIMO,                                      \n" + 
                                            "    ENCEFAT.VLRCHEQUE,                                         \n" + 
                                            "    ENCEFAT.VLRCHPREDATADO,                                    \n" + 
                                            "    ENCEFAT.VLRCONVENIO,                                       \n" + 
                                            "    ENCEFAT.VLRDINHEIRO,                                       \n" + 
                                            "    ENCEFAT.VLRTROCO,                                          \n" + 
                                            "    ENCEFAT.VLRRECEBER,                                        \n" + 
                                            "    ENCEFAT.VLRCARTAO,                                         \n" + 
                                            "    ENCEFAT.VLRFINANC,                                         \n" + 
                                            "    ENCEFAT.VLRTROCO,                                          \n" + 
                                            "    ENCEFAT.CODPRAZO,                                          \n" + 
                                            "    (SELECT                                                    \n" + 
                                            "         SUM(COALESCE(CREDITOS.VALORMOVIMENTO, 0)) AS VLRCREDIT\n" + 
                                            "     FROM                                                      \n" + 
                                            "         CREDITOS                                              \n" + 
                                            "     WHERE                                                     \n" + 
                                            "         CREDITOS.CODEMPRESA = ENCEFAT.CODEMPRESA              \n" + 
                                            "     AND CREDITOS.CODCLIENTE = ENCEFAT.CODCLIENTE              \n" + 
                                            "     AND CREDITOS.TIPOREGISTRO = 'M'                           \n" + 
                                            "     AND CREDITOS.TIPODOCUMENTOBAIXA = ENCEFAT.TIPOPEDIDO      \n" + 
                                            "     AND CREDITOS.DOCUMENTOBAIXA = ENCEFAT.CODPEDIDO           \n" + 
                                            "    ) AS VLRCREDITO,                                           \n" + 
                                            "    CONDPAGJAVA.CHAVEJAVA01 AS CODPAGJAVA,                     \n" + 
                                            "    FILIALJAVA.CHAVEJAVA01    AS CODFILIALJAVA,                \n" + 
                                            "    COALESCE(CLIENTEJAVA.CHAVEJAVA01,'') AS CODCLIENTEJAVA,    \n" +
                                            "    COALESCE(CLIENTE2JAVA.CHAVEJAVA01,'') AS CODCLIENTE2JAVA,  \n" +
                                            "    COALESCE(VENDEDORJAVA.CHAVEJAVA01,'') AS CODVENDEDORJAVA,  \n" +
                                            "    COALESCE(VENDEDOR2JAVA.CHAVEJAVA01,'') AS CODVENDEDOR2JAVA,\n" +
                                            "    OPERACAOJAVA.CHAVEJAVA01 AS CODOPERACAOJAVA,               \n" +
                                            "    (SELECT                                                    \n" +
                                            "       SUM(PI.QUANTIDADE * PI.PRECOUNIT) AS TOTALITENSPRODUTO  \n" +
                                            "     FROM PEDIDOI PI                                           \n" +
                                            "     WHERE PI.CODEMPRESA = PEDIDOC.CODEMPRESA                  \n" +
                                            "       AND PI.CODPEDIDO  = PEDIDOC.CODPEDIDO                   \n" +
                                            "       AND PI.TIPOPEDIDO = PEDIDOC.TIPOPEDIDO                  \n" +
                                            "       AND COALESCE(PI.CANCELADO,'N') = 'N'                    \n" +
                                            "       ) AS TOTALITENSPRODUTO                                  \n" +
                                            "FROM                                                           \n" + 
                                            "    PEDIDOC                                                    \n" + 
                                            "                                                               \n" +
                                            "    LEFT JOIN ENCEFAT                                          \n" +
                                            "      ON ENCEFAT.CODEMPRESA = PEDIDOC.CODEMPRESA               \n" +
                                            "     AND ENCEFAT.TIPOPEDIDO = PEDIDOC.TIPOPEDIDO               \n" +
                                            "     AND ENCEFAT.CODPEDIDO = PEDIDOC.CODPEDIDO                 \n" + 
                                            "                                                               \n" +
                                            "    INNER JOIN CDOPERC                                         \n" + 
                                            "       ON CDOPERC.CODOPER = PEDIDOC.CODOPER                    \n" + 
                                            "                                                               \n" +
                                            "    LEFT JOIN CONVERSORJAVA CONDPAGJAVA                        \n" + 
                                            "      ON CONDPAGJAVA.TABELA = 'CONDPAG'                        \n" + 
                                            "     AND CONDPAGJAVA.CHAVEDELPHI01 = ENCEFAT.CODPRAZO          \n" + 
                                            "                                                               \n" +
                                            "    LEFT JOIN CONVERSORJAVA FILIALJAVA                         \n" +
                                            "       ON FILIALJAVA.TABELA = 'FILIAIS'                        \n" +
                                            "      AND FILIALJAVA.CHAVEDELPHI01 = PEDIDOC.CODEMPRESA        \n" +
                                            "                                                               \n" +
                                            "    LEFT JOIN CONVERSORJAVA CLIENTEJAVA                        \n" + 
                                            "      ON CLIENTEJAVA.TABELA = 'CLIENTE'                        \n" +
                                            "     AND CLIENTEJAVA.CHAVEDELPHI01 = PEDIDOC.CODCLIENTE        \n" + 
                                            "                                                               \n" +
                                            "    LEFT JOIN CONVERSORJAVA CLIENTE2JAVA                       \n" + 
                                            "      ON CLIENTE2JAVA.TABELA = 'CLIENTE'                       \n" +
                                            "     AND CLIENTE2JAVA.CHAVEDELPHI01 = PEDIDOC.CODCLIENTE2      \n" + 
                                            "                                                               \n" +
                                            "    LEFT JOIN CONVERSORJAVA VENDEDORJAVA                       \n" + 
                                            "      ON VENDEDORJAVA.TABELA = 'VENDEND'                       \n" +
                                            "     AND VENDEDORJAVA.CHAVEDELPHI01 = PEDIDOC.CODVENDEDOR      \n" + 
                                            "                                                               \n" +
                                            "    LEFT JOIN CONVERSORJAVA VENDEDOR2JAVA                      \n" +
                                            "      ON VENDEDOR2JAVA.TABELA = 'VENDEND'                      \n" +
                                            "     AND VENDEDOR2JAVA.CHAVEDELPHI01 = PEDIDOC.CODVENDEDOR2    \n" + 
                                            "                                                               \n" +
                                            "    LEFT JOIN CONVERSORJAVA OPERACAOJAVA                       \n" + 
                                            "      ON OPERACAOJAVA.TABELA = 'OPERACAOSAIDA'                 \n" + 
                                            "     AND OPERACAOJAVA.CHAVEDELPHI01 = PEDIDOC.CODOPER          \n" +
                                            "WHERE                                                          \n" +
                                            "    COALESCE(PEDIDOC.CODPEDIDOTROCA, '') = ''                  \n" +
                                            "AND COALESCE(PEDIDOC.CODPEDIDOVENDA, '') = ''                  \n" +
                                            "AND CDOPERC.DEVVENDA <> 'S'                                    \n" +
                                            "AND NOT EXISTS                                                 \n" +
                                            "    (SELECT                                                    \n" +
                                            "         NFSAIDC.CODPEDIDO                                     \n" +
                                            "     FROM                                                      \n" +
                                            "         NFSAIDC                                               \n" +
                                            "     WHERE                                                     \n" +
                                            "         NFSAIDC.CODEMPRESA = PEDIDOC.CODEMPRESA               \n" +
                                            "     AND NFSAIDC.TIPOPEDIDO = PEDIDOC.TIPOPEDIDO               \n" +
                                            "     AND NFSAIDC.CODPEDIDO  = PEDIDOC.CODPEDIDO                \n" +
                                            "    )                                                          \n");

            return rs;
        } catch (Exception ex) {
            getLogger().debug("Erro ao buscar dados na tabela \"" + this.getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
            return null;
        }
    }

    /**
     * Busca total de registros no banco delphi.
     * @param nomeTabela
     * @return
     */
    @Override
    protected int totalRegistrosDelphi(String nomeTabela) {
        // Stays -1 when the count query yields no row; any exception also returns -1, which makes
        // the paging loops run zero times.
        int totalRegistros = -1;
        try {
            GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
            Statement sql = repoBusca.createStatement();

            ResultSet rs = sql.executeQuery("SELECT                                       \n" +
                                            "    COUNT(*) AS TOTAL                        \n" + 
                                            "                                             \n" + 
                                            "FROM                                         \n" + 
                                            "    PEDIDOC                                  \n" +
                                            "    INNER JOIN CDOPERC                       \n" +
                                            "       ON CDOPERC.CODOPER = PEDIDOC.CODOPER  \n" +
                                            "                                             \n" + 
                                            "WHERE                                        \n" +
                                            "    COALESCE(PEDIDOC.CODPEDIDOTROCA, '') = ''\n" +
                                            "AND COALESCE(PEDIDOC.CODPEDIDOVENDA, '') = ''\n" +
                                            "AND CDOPERC.DEVVENDA <> 'S'                  \n" +
                                            "AND NOT EXISTS                               \n" +
                                            "    (SELECT                                  \n" +
                                            "         NFSAIDC.CODPEDIDO                   \n" +
                                            "     FROM                                    \n" +
                                            "         NFSAIDC                             \n" +
                                            "     WHERE                                   \n" +
                                            "         NFSAIDC.CODEMPRESA = PEDIDOC.CODEMPRESA\n" +
                                            "     AND NFSAIDC.TIPOPEDIDO = PEDIDOC.TIPOPEDIDO\n" +
                                            "     AND NFSAIDC.CODPEDIDO  = PEDIDOC.CODPEDIDO \n" +
                                            "    )                                        \n");

            if (rs.next()) {
                totalRegistros = rs.getInt("TOTAL");
            }
            fechaConexao(rs);
            return totalRegistros;
        } catch (Exception ex) {
            getLogger().debug("Erro ao buscar a quantidade de registros na tabela '" + this.getNomeTabelaDelphi() + "' do delphi: " + ex.getMessage());
            return -1;
        }
    }
    
    /**
     * Altera o generator do pedido.
     */
    protected void alteraGeneratorPedido() {
        // Stays 1 if the legacy query fails, which makes the sequence restart at 2.
        int ultimoCodigo = 1;
        
        // 1 - Buscar ultimo registro do delphi 
        try {
            GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
            Statement sql = repoBusca.createStatement();
            
            // Takes the maximum over every PEDIDOC row, including orders the filters exclude from
            // conversion, so a new code cannot collide with any legacy code.
            ResultSet rs = sql.executeQuery("SELECT                                       \n" +
                                             "    MAX(CODPEDIDO) AS ULTIMO                 \n" + 
                                             "                                             \n" + 
                                             "FROM                                         \n" + 
                                             "    PEDIDOC                                  \n");
            
            if (rs.next()) {
                // A NULL maximum, as on an empty table, reads as 0 through getInt, and the
                // sequence then restarts at 1.
                ultimoCodigo = rs.getInt("ultimo");
            }
            fechaConexao(rs);
            
        } catch (Exception ex) {
            getLogger().debug("Erro ao buscar ultimo c\u00f3digo de pedido do delphi: " + ex.getMessage());
        }

        // 2 - Alterando o valor do generator no banco java para o código seguinte ao ultimo do delphi.
        try {            
            // Loads the PostgreSQL JDBC driver class before the connection is requested from
            // DriverManager.
            Class.forName("org.postgresql.Driver").newInstance();
            // Try-with-resources closes the statement and then the connection, even when the
            // sequence update fails.
            try (Connection conexao = DriverManager.getConnection("jdbc:postgresql://localhost:5432/JResulth", "postgres", "<password>");
                    Statement sql = conexao.createStatement()) {

                ResultSet rs = sql.executeQuery("select max(item.codigo) as codigo from item");
                // The sequence restarts one past the legacy maximum: a highest legacy code of 4521
                // makes the next Java order code 4522.
                sql.executeUpdate("ALTER SEQUENCE g_codigo_pedido RESTART WITH " + (ultimoCodigo + 1));
                fechaConexao(rs);
            }
        } catch (Exception e) {
            // Errors are only logged and saved to the history, so converterDados ends normally
            // even when the sequence was not updated.
            getLogger().debug("Erro ao alterar generator do pedido do banco Java: (" + e + ")");
            LogUtil.addLog("Erro ao alterar generator do pedido do banco Java: (" + e + ")\n");
            LogUtil.salvaTxtHistorico();

        }
    }
   
    /**
     * Like the other bean getters here, it throws ConfigurationException instead of returning
     * null, so a missing bean fails at first use with a clear message.
     */
    public PedidoDAO<Pedido> getPedidoDAO() {
        if (pedidoDAO == null) {
            throw new ConfigurationException("Bean pedidoDao n\u00e3o encontrado.");
        }
        return pedidoDAO;
    }

    public void setPedidoDAO(PedidoDAO<Pedido> pedidoDAO) {
        this.pedidoDAO = pedidoDAO;
    }

    /**
     * Created on first request with the FILIAIS table name, unless one was set beforehand through
     * the setter.
     */
    public ConverteFilial getConverteFilial() {
        if (converteFilial == null) {
            converteFilial = new ConverteFilial(getApplicationContext(), getCaminhoBDDelphi(), "FILIAIS");
        }
        return converteFilial;
    }

    public void setConverteFilial(ConverteFilial converteFilial) {
        this.converteFilial = converteFilial;
    }

    /**
     * Created on first request with the CLIENTE table name; the constructor uses it for the client
     * cache.
     */
    public ConverteCliente getConverteCliente() {
        if (converteCliente == null) {
            converteCliente = new ConverteCliente(getApplicationContext(), getCaminhoBDDelphi(), "CLIENTE");
        }
        return converteCliente;
    }

    public void setConverteCliente(ConverteCliente converteCliente) {
        this.converteCliente = converteCliente;
    }

    /**
     * Created on first request with the VENDEND table name; the constructor uses it for the seller
     * map.
     */
    public ConverteVendedor getConverteVendedor() {
        if (converteVendedor == null) {
            converteVendedor = new ConverteVendedor(getApplicationContext(), getCaminhoBDDelphi(), "VENDEND");
        }
        return converteVendedor;
    }

    public void setConverteVendedor(ConverteVendedor converteVendedor) {
        this.converteVendedor = converteVendedor;
    }

    /**
     * Builds a lazily loading item cache keyed by item code; nothing is fetched until itensPedido
     * asks for a code.
     */
    public Cache<String, Optional<Item>> buscaItensJavaChaveCodigo() {
        LoadingCache<String, Optional<Item>> cacheItens
                = CacheBuilder.newBuilder().maximumSize(1000).build(new CacheLoader<String, Optional<Item>>() {
            @Override
            public Optional<Item> load(String chave) {
                // Guava caches cannot store null, so a missing item is wrapped by fromNullable as
                // absent. That absent entry is cached like a found item.
                return Optional.fromNullable(itemBO.buscaPeloCodigo(chave));
            }
        });

        return cacheItens;
    }

    /**
     * Loads every grade relationship once and indexes it by id; a repeated id would keep the last
     * one returned by buscaTodos.
     */
    public HashMap<Long, RelacionamentoGrade> buscaRelacionamentoGradeJavaChaveId() {
        HashMap<Long, RelacionamentoGrade> relGrades = new HashMap<Long, RelacionamentoGrade>();
        Collection<RelacionamentoGrade> arrayRelGrade = new ArrayList<RelacionamentoGrade>();

        arrayRelGrade = getRelacionamentoGradeBO().buscaTodos();

        for (RelacionamentoGrade relGrade : arrayRelGrade) {
            relGrades.put(relGrade.getId(), relGrade);
        }

        return relGrades;
    }

    public ItemBO<Item> getItemBO() {
        if (this.itemBO == null) {
            throw new ConfigurationException("Bean itemBO n\u00e3o encontrado.");
        }
        return this.itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
        if (this.tabelaPrecoBO == null) {
            throw new ConfigurationException("Bean tabelaPrecoBO n\u00e3o encontrado.");
        }
        return this.tabelaPrecoBO;
    }

    public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
        this.tabelaPrecoBO = tabelaPrecoBO;
    }

    /**
     * Created on first request with the UNIDADES table name; the constructor uses it for the unit
     * map.
     */
    public ConverteUnidade getConverteUnidade() {
        if (converteUnidade == null) {
            converteUnidade = new ConverteUnidade(getApplicationContext(), getCaminhoBDDelphi(), "UNIDADES");
        }
        return converteUnidade;
    }

    public void setConverteUnidade(ConverteUnidade converteUnidade) {
        this.converteUnidade = converteUnidade;
    }

    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (this.relacionamentoGradeBO == null) {
            throw new ConfigurationException("Bean relacionamentoGradeBO n\u00e3o encontrado.");
        }
        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    /**
     * Created on first request with the CONDPAG table name; the constructor uses it for the
     * payment-condition map.
     */
    public ConverteCondicaoPagamento getConverteCondicaoPagamento() {
        if (converteCondicaoPagamento == null) {
            converteCondicaoPagamento = new ConverteCondicaoPagamento(getApplicationContext(), getCaminhoBDDelphi(), "CONDPAG");
        }
        return converteCondicaoPagamento;
    }

    public void setConverteCondicaoPagamento(ConverteCondicaoPagamento converteCondicaoPagamento) {
        this.converteCondicaoPagamento = converteCondicaoPagamento;
    }

    public DAO<Pagamento, Long> getPagamentoDAO() {
        if (pagamentoDAO == null) {
            throw new ConfigurationException("Bean pagamentoDAO n\u00e3o encontrado.");
        }
        return pagamentoDAO;
    }

    public void setPagamentoDAO(DAO<Pagamento, Long> pagamentoDAO) {
        this.pagamentoDAO = pagamentoDAO;
    }

    /**
     * Throws ConfigurationException when unset. valida and converterDados depend on it to save,
     * force and restore the habilitaOperacaoVenda flag.
     */
    public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
        if (pedidoConfiguration == null) {
            throw new ConfigurationException("Bean pedidoConfiguration n\u00e3o encontrado.");
        }
        return pedidoConfiguration;
    }

    public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
        this.pedidoConfiguration = pedidoConfiguration;
    }
    
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de acesso não informado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
    
    /**
     * Throws ConfigurationException when unset. Both the constructor's default-operation lookup
     * and the per-record operation lookup go through it.
     */
    public OperacaoSaidaBO<OperacaoSaida> getOperacaoSaidaBO() {
        if (operacaoSaidaBO == null) {
            throw new ConfigurationException("Bean operacaoSaidaBO n\u00e3o encontrado");
        }
        return operacaoSaidaBO;
    }

    public void setOperacaoSaidaBO(OperacaoSaidaBO<OperacaoSaida> operacaoSaidaBO) {
        this.operacaoSaidaBO = operacaoSaidaBO;
    }
   
}
