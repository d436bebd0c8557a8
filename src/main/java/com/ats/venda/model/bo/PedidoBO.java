package com.ats.venda.model.bo;

import com.ats.arquivofiscal.dav.pojo.filter.ArquivoDAVFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.filtro.NotaVariosPedidosFilter;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoConciliacaoConfirmacaoMestreDetalhe;
import com.ats.financeiro.model.pojo.filtro.DocumentoConciliacaoConfirmacaoFilter;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.telefonia.service.validation.PromocaoUtilizacaoService;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.telefoniapojo.model.pojo.filter.ContaReceberOperadoraFilter;
import com.ats.telefoniapojo.model.pojo.filter.HabilitacaoTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RankingVendasFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioComissaoTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioMetasTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasPlanoProdutoFilter;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.LogDavPedidoItem;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.LogDavPedidoItemAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendaHora;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.consulta.troca.UtilizacaoItemTroca;
import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.filtro.CurvaAbcFornecedorFilter;
import com.ats.venda.model.pojo.filtro.DAVPedidoFilter;
import com.ats.venda.model.pojo.filtro.PreVendaPedidoFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.faturamento.DoctoPedidoDevolucaoNotaService;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Objeto de negócio On-Line para o Pojo Pedido.
 *
 * @param <Pojo> Tipo do POJO utilizado
 */
public interface PedidoBO<Pojo extends Pedido>
        extends 
            DoctoPedidoDevolucaoBO<Pojo>, 
            ExibicaoBO<Pojo>, 
            PromocaoUtilizacaoService,
            DoctoPedidoDevolucaoNotaService<Pojo> {

    Date getDataEntregaCabecalho(Pojo pojo);

    void setDataEntregaCabecalho(Pojo pojo, Date dataEntregaCabecalho);

    /**
     * Both this and selecionaTabelaPreco_v2 take the same arguments; callers pick one by name.
     */
    void selecionaTabelaPreco(PedidoItem pedidoItem, TabelaPreco tabelaPreco);

    void selecionaTabelaPreco_v2(PedidoItem pedidoItem, TabelaPreco tabelaPreco);

    /**
     * Retorna <code>true</code> caso o pedido tenha contas a receber relacionadas, <code>false</code> caso contrario
     */
    boolean possuiPagamentoReceber(Pedido pedido);

    /**
     * Busca um pedido e inicializa as informações das contas a receber associadas.
     *
     * @return Pedido
     */
    Pedido buscaPedidoComPagamentoReceber(String codigo);

    /**
     * The correction type is passed as a TipoPreco, separately from the phone price-table type.
     */
    BigDecimal pesquisaPrecoTabelaTelefonia(
            Item item,
            PlanoTelefonia planoTelefonia,
            Date data,
            TipoPreco tipoCorrecao,
            TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia,
            Servico servicoTelefonia);

    /**
     * Returns the base Pedido, not Pojo, like buscaPedidoComPagamentoReceber; callers needing the
     * subtype must cast.
     */
    Pedido buscaPedidoPeloCodigo(String codigo);

    /**
     * Takes an array of pedido codes, so one call covers several pedidos.
     */
    Collection<Pojo> buscaPedidosComPagamentosReceber(String[] codigos);

    /**
     * Cria um novo pedido.
     */
    Pojo criaPedido();

    /**
     * Cria um novo DAV a partir de um pedido
     */
    Pojo criaDAV(Pojo pedido);

    /**
     * Busca DAV's conforme filtro especificado.
     *
     * @param filtro Filtro para aplicar a consulta de DAV's
     */
    Collection<Pojo> buscaDAV(DAVPedidoFilter filtro);

    /**
     * Overloads buscaDAV(DAVPedidoFilter); a bare null argument is ambiguous between the two and
     * does not compile.
     */
    Collection<Pojo> buscaDAV(ArquivoDAVFilter filtro);

    /**
     * Registra em log de dav a informacao de que este dav foi importado em ECF.
     *
     * @param numeroPedido Número do pedido onde pegará o dav.
     * @param coo          COO do cupom em que foi importado.
     * @param tipoCupom    tipo do cupom quando for importado.
     */
    void registraImportacaoDAV(String numeroPedido, int coo, TipoCupom tipoCupom);

    /**
     * codFilial is the branch code, a String as in buscaDavsImportacaoECF,
     * buscaDavsExcluidosManualmente and buscaDAV(Integer, String); coo is an int.
     */
    void registraImportacaoDAV(String numeroPedido, String codFilial, int coo, TipoCupom tipoCupom);

    /**
     * Insere o registro em log de dav para informar que o dav foi cancelado.
     */
    void cancelaDAV(String numeroPedido);

    /**
     * Cria um novo pré-pedido
     */
    Pojo criaPreVenda();

    /**
     * Busca DAV's conforme filtro especificado.
     *
     * @param filtro Filtro para aplicar a consulta de pré-pedidos
     */
    Collection<Pojo> buscaPreVenda(PreVendaPedidoFilter filtro);

    /**
     * Registra em log de pré-pedido a informacao de que este dav foi importado em ECF.
     *
     * @param preVenda  Número do pedido onde pegará o dav.
     * @param coo       COO do cupom em que foi importado.
     * @param tipoCupom Tipo do cupom quando for importado.
     */
    void registraImportacaoPreVenda(String preVenda, int coo, TipoCupom tipoCupom);

    /**
     * Insere o registro em log de pré-pedido para informar que o dav foi cancelado.
     */
    void cancelaPreVenda(String preVenda);

    /**
     * Prepara pedido para ser alterado. Neste caso, altera a tabelaPreco dos seus itens para uma TabelaPrecoOutro.
     *
     * @param pedido Pedido a ser configurado.
     */
    void preparaParaAlteracao(Pojo pedido);

    /**
     * Takes the pedido itself, while the print check below takes only its id.
     */
    void validaPermissaoAlteracao(Pojo pedido);

    /**
     * Faz validação para autorizar impressao de DAV. Após as validações, registra o DAV a ser impresso.
     */
    void validaPermissaoImpressao(Long id);

    /**
     * Registra o pedido da vez que vai ser impresso. Desta forma, fica registrado qual é o DAV mais atual da vez.
     */
    void registraImpressao(Long id);

    Pojo buscaPrimeiroPedido(Item item, String numeroSerial);

    /**
     * Previously traded items are passed in by the caller rather than looked up from the customer
     * alone.
     */
    UtilizacaoItemTroca quantidadeTrocada(Pojo pedidoAtual, Item item, RelacionamentoGrade relacionamentoGrade, String serial, Collection<ItemTrocado> itensTrocados);

    boolean possuiPromocao(Long idPromocao);

    /**
     * emiteNfse is a boxed Boolean, so the signature accepts null as well as true and
     * false.
     */
    void validaPedidoPodeEmitirNota(Pojo pedido, MensagensConfirmacao mensagensConfirmacao, Boolean emiteNfse);

    /**
     * This method has four overloads, each taking a different filter type or the import cycle;
     * passing a bare null does not compile.
     */
    List<PedidoItemTelefonia> listaItensTelefonia(ContaReceberOperadoraFilter filtro);

    List<PedidoItemTelefonia> listaItensTelefonia(ContestacaoFilter filtro);

    List<PedidoItemTelefonia> listaItensTelefonia(CicloImportacao cicloImportacao);

    PedidoItem buscaPedidoItemPeloId(Long id);

    List<PedidoItemTelefonia> listaItensTelefonia(RankingVendasFilter filtro);

    Collection<Pojo> buscaPedidosFiltradosHabilitacaoTelefonia(HabilitacaoTelefoniaFilter filtro);

    /**
     * Same parameter types as listaPedidoItemTelefonia(String, Date); swapping the two calls still
     * compiles, so check the method name.
     */
    List<PedidoItemTelefonia> listaItensExtratoTelefonia(String ntc, Date dataVendaExtrato);

    List<PedidoItemTelefonia> listaPedidoItemTelefonia(String serial, Date dataPedido);

    List<PedidoItemTelefonia> listaPedidoItemTelefonia(String serial);

    Collection<Pojo> buscaPedidosFiltradosRelMetasTelefonia(RelatorioMetasTelefoniaFilter filtro);

    Collection<Pojo> buscaPedidosFiltradosRelComisTelefonia(RelatorioComissaoTelefoniaFilter filtro);

    Collection<Pojo> buscaPedidosFiltradosRelVendasPlanoProduto(RelatorioVendasPlanoProdutoFilter filtro);

    Collection<Pojo> buscaPedidosFiltradosRelCurvaAbcFornecedor(CurvaAbcFornecedorFilter filtro);

    /**
     * The String here is the branch code, as in buscaDAV(Integer, String).
     */
    Pojo buscaDAV(Integer numeroDAV, String codFilial, Boolean cupomCancelado);

    List<DadosPedidoJavaImportacaoECF> buscaDavsImportacaoECF(Date dataInicial, Date dataFinal, String codCliente, String codFilial);

    List<Pojo> buscaDavsArquivoFiscal(Date dataInicial, Date dataFinal, String codFilial);

    /**
     * The pedidos collection is typed to the base Pedido, not Pojo.
     */
    List<Pojo> buscaDavsExcluidosManualmente(Collection<Pedido> pedidos, Date dataInicial, Date dataFinal, String codCliente, String codFilial);

    List<PedidoItem> buscaItensExcluidosManualmente(Pedido pedido);

    void alteracaoDireta(Pojo pedido);

    void refazFaturamento(Pojo pedido);

    Long buscaCodPedido(String dav);

    List<VendaHora> vendasHora(VendaAcumuladaFilter filtro);

    /**
     * The second argument is the branch code, as in the three-argument buscaDAV.
     */
    Pojo buscaDAV(Integer numeroDAV, String codFilial);

    /**
     * A bare null argument is ambiguous with the ConsultaFaturamentoPedidoAuxiliar overload and
     * does not compile.
     */
    CupomFiscal buscaCupomFiscalVinculaAoPedido(Pedido pedido);

    CupomFiscal buscaCupomFiscalVinculaAoPedido(ConsultaFaturamentoPedidoAuxiliar consulta);

    /**
     * Overloaded with isNotaEditavel(Pojo); passing a bare null does not compile.
     */
    boolean isNotaEditavel(List<DocumentoSaida> docs);

    boolean isNotaEditavel(Pojo pedido);

    BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filial);

    List<Pojo> listaVariosPedidosNF(NotaVariosPedidosFilter filtro);

    /**
     * Returns a boxed Boolean; using a null result directly in a condition throws
     * NullPointerException on unboxing.
     */
    Boolean getUtilizaNFE();

    Boolean getUtilizaNFSE();

    List<DocumentoConciliacaoConfirmacaoMestreDetalhe> listaDocumentosConciliacao(DocumentoConciliacaoConfirmacaoFilter filter);

    List<Pojo> listaVariosPedidosNFId(List<Long> chavePedido);

    /**
     * Boxed return, so the same unboxing rule as getUtilizaNFE applies.
     */
    Boolean isOS(Pojo pedido);
    
    /**
     * Returns a Double rather than a BigDecimal, unlike totalFaturadoPeriodo.
     */
    Double totalRetencaoImpostoOrdemServico(Pojo pedido);
    
    Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> idsRelacMovEstoque);

    List<LogDavPedidoItem> buscaLogDav(Date dataFinalN);

    void removeRegistroItem(LogDavPedidoItemAuxiliar itemAux, Pojo pedido, List<LogDavPedidoItemAuxiliar> itensPedido);

    /**
     * The branch code is an Integer and comes first; the pedido code is a String.
     */
    Pojo buscaPedidoCodFilial(Integer codigoFilial, String codigoPedido);

    /**
     * Faz a validacao se o pedido pode ser liberado para uso na emissao nova de NFE.
     *
     * @param pojo Pedido para ser validado.
     */
    void validaPedidoParaLiberacao(Pojo pojo);

    void incluiPedidoDevolucao(Pojo pedido);

    List<FormaPagamentoPedido> buscaFormasPagamentoPedidoDevolvido(Pojo pedidoDevolucao);

    /**
     * Retorna um Map que a chave é um obj formado pelo idProduto e idGrade com o valor igual o total de cada item do pedido.
     *
     * @param pedido Pedido para ser validado os item
     * @return Map com quantidades
     */
    Map<ChaveProdutoGrade, Double> valoresReservasLocais(Pojo pedido);

    /**
     * Busca a utilização de estoque local por outros itens - se existir, além desse item. Esse método é usado para recalcular o estoque local de outros
     * produtos após alteração de um único específico.
     *
     * @param item       produto de referência.
     * @param grade      grade de referência.
     * @param itemAtual  item atual.
     * @param itens      demais itens (outros que não sejam o atual).
     */
    double utilizacaoEstoqueLocalOutrosItens(Item item, RelacionamentoGrade grade, PedidoItem itemAtual, Collection<? extends PedidoItem> itens);

    /**
     * Takes any Iterable of pedido ids; the result is keyed by Long.
     */
    Map<Long, ClienteInativoAuxiliar> listaDadosClienteInativo(Iterable<Long> idsVendas);
}
