/*
 * Extends the shared order and return DAO with Pedido-specific queries. These cover DAV and
 * pre-sale lookups, exchanged quantities, telephony sale items and reports, fiscal-file and ECF
 * import searches, manually deleted DAVs and items, and multi-order invoicing. Because it passes
 * its own Pojo to DoctoPedidoDevolucaoDAO, every inherited query that returns Pojo yields the
 * Pedido subtype here. PedidoDevolucaoEstoqueDAO narrows it further.
 */
package com.ats.venda.model.dao;

import com.ats.arquivofiscal.dav.pojo.filter.ArquivoDAVFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.pojo.filtro.NotaVariosPedidosFilter;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoConciliacaoConfirmacaoMestreDetalhe;
import com.ats.financeiro.model.pojo.filtro.DocumentoConciliacaoConfirmacaoFilter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.telefoniapojo.model.pojo.filter.ContaReceberOperadoraFilter;
import com.ats.telefoniapojo.model.pojo.filter.HabilitacaoTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RankingVendasFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioComissaoTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioMetasTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasPlanoProdutoFilter;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.LogDavPedidoItem;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.LogDavPedidoItemAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendaHora;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.consulta.troca.UtilizacaoItemTroca;
import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.CurvaAbcFornecedorFilter;
import com.ats.venda.model.pojo.filtro.DAVPedidoFilter;
import com.ats.venda.model.pojo.filtro.PreVendaPedidoFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface PedidoDAO<Pojo extends Pedido> extends DoctoPedidoDevolucaoDAO<Pojo> {

    /**
     * One of three buscaDAV overloads. This one takes the number as a String, and the other two
     * take an Integer number plus a filial code string, one of them with a Boolean cupomCancelado
     * flag as well.
     */
    Pojo buscaDAV(String numeroInformado);
    
    /**
     * listaDAV is overloaded on filter type, and the argument's declared type decides whether
     * DAVPedidoFilter or ArquivoDAVFilter is used.
     */
    List<Pojo> listaDAV(DAVPedidoFilter filter);
    
    List<Pojo> listaDAV(ArquivoDAVFilter filtro);
    
    Pojo buscaPreVenda(String numeroInformado);
    
    List<Pojo> listaPreVenda(PreVendaPedidoFilter filter);
    
    /**
     * Returns a UtilizacaoItemTroca for one order and one item, grade and serial combination, with
     * a separate collection of ItemTrocado entries passed as exceto.
     */
    UtilizacaoItemTroca quantidadeTrocada(Pojo pedido, Item item, RelacionamentoGrade grade, String serial, Collection<ItemTrocado> exceto);
    
    boolean possuiPromocao(Long idPromocao);

    /**
     * listaItensTelefonia has five overloads chosen by argument type: ContaReceberOperadoraFilter,
     * ContestacaoFilter, CicloImportacao, RankingVendasFilter, or an NTC string with a statement
     * date.
     */
    List<PedidoItemTelefonia> listaItensTelefonia(ContaReceberOperadoraFilter contestacaoFilter);

    List<PedidoItemTelefonia> listaItensTelefonia(ContestacaoFilter contestacaoFilter);

    List<PedidoItemTelefonia> listaItensTelefonia(CicloImportacao ciclo);
    
    List<PedidoItemTelefonia> listaItensTelefonia(RankingVendasFilter filter);
    
    Collection<Pojo> listaHabilitacoesTelefonia(HabilitacaoTelefoniaFilter fltr);
      
    Collection<Pojo> listaVendasClientes(ConsultaVendasClienteFilter filter);

    List<PedidoItemTelefonia> listaItensTelefonia(String ntc, Date dataVendaExtrato);
    
    List<PedidoItemTelefonia> buscaPedidoSerialEData(String serial, Date dataPedido);

    /**
     * Returns a single PedidoItem by its Long id rather than a Pojo order.
     */
    PedidoItem buscaPedidoItemPeloId(Long id);
    
    /**
     * Returns the base DoctoPedidoDevolucao type, not Pojo.
     */
    DoctoPedidoDevolucao buscaPrimeiroPedido(Item item, String serial);

    List<PedidoItemTelefonia> buscaPedidoSerial(String serial);
    
    Collection<Pojo> listaVendasRelMetasTelefonia(RelatorioMetasTelefoniaFilter metaFilter);
    
    Collection<Pojo> listaVendasRelComissaoTelefonia(RelatorioComissaoTelefoniaFilter filter);
    
    Collection<Pojo> listaVendasRelVendasPlanoProduto(RelatorioVendasPlanoProdutoFilter filter);
    
    Collection<Pojo> buscaPedidosFiltradosRelCurvaAbcFornecedor(CurvaAbcFornecedorFilter filter);
        
    /**
     * Takes the master, a reference string, the detail class and the detail collection explicitly,
     * and the class argument is fixed to PedidoItem by its type.
     */
    void apagaDetalhesExcluidos(Pojo mestre, String referenciaMestre, Class<PedidoItem> classeDetalhe, Collection<PedidoItem> detalhes);
    
    Pojo buscaDAV(Integer numeroDAV, String codFilial, Boolean cupomCancelado);
    
    /**
     * Receives filial and client as code strings rather than Filial or Pessoa entities.
     * buscaDavsArquivoFiscal takes the same dates and filial code without a client.
     */
    List<DadosPedidoJavaImportacaoECF> buscaDavsImportacaoECF(Date dataInicio, Date dataFim, String codCliente, String codFilial);
    
    List<Pojo> buscaDavsArquivoFiscal(Date dataInicio, Date dataFim, String codFilial);
    
    /**
     * Takes a collection of Pedido together with date, client and filial criteria.
     */
    List<Pojo> buscaDavsExcluidosManualmente(Collection<Pedido> pedidos, Date dataInicial, Date dataFinal, Pessoa cliente, Filial filial);
    
    List<PedidoItem> buscaItensExcluidosManualmente(Pedido pedido);
    
    /**
     * Returns a Long code, while most order lookups here take Integer codes.
     */
    Long buscaCodPedido (String dav);
    
    List<VendaHora> vendasHora(VendaAcumuladaFilter filtro);
    
    Pojo buscaDAV(Integer numeroDAV, String codFilial);
    
    /**
     * buscaPedido, buscaOrdemServico and buscaPedidoTransMovFilial share the signature of an
     * Integer code plus a filial code string. They differ from the inherited buscaPedido(Integer,
     * Integer, Filial).
     */
    Pojo buscaPedido(Integer codigo, String codFilial);
    
    Pojo buscaOrdemServico(Integer codigo, String codFilial);
    
    BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filial);
    
    /**
     * listaVariosPedidosNF selects orders through a filter, while listaVariosPedidosNFId loads
     * them from a list of Long ids.
     */
    List<Pojo> listaVariosPedidosNF(NotaVariosPedidosFilter filter);
    
    List<DocumentoConciliacaoConfirmacaoMestreDetalhe> listaDocumentosConciliacao(DocumentoConciliacaoConfirmacaoFilter filter);

    List<Pojo> listaVariosPedidosNFId(List<Long> codigosPedidos);
    
    /**
     * Has the same parameter and return types as the inherited
     * retornaDocumentoPedidoItemRelacMovEstoque but is a separate method.
     */
    Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> idsRelacMovEstoque);
    
    List<LogDavPedidoItem> buscaLogDav(Date data);
    
    /**
     * Price lookup keyed by item, plan, date, price type, table type and service, and returns a
     * BigDecimal.
     */
    BigDecimal pesquisaPrecoTabelaTelefonia(Item item, PlanoTelefonia plano, Date data, TipoPreco tipo, TipoTabelaPrecoTelefonia tabela, Servico servico);

    /**
     * Receives the single log entry registroItem, the DAV order and the list logItensVendaComum
     * together.
     */
    void removeRegistroItem(LogDavPedidoItemAuxiliar registroItem, Pojo davPedido, List<LogDavPedidoItemAuxiliar> logItensVendaComum);
    
    Pojo buscaPedidoTransMovFilial(Integer codigo, String codigoFilial);
    
    List<FormaPagamentoPedido> buscaFormasPagamentoPedidoDevolvido(Pojo pedidoDevolvido);
    
    /**
     * Accepts any Iterable of Long sale ids and returns the ClienteInativoAuxiliar type that
     * ClienteInativoDAO works over.
     */
    List<ClienteInativoAuxiliar> listaDadosClienteInativo(Iterable<Long> idsVendas);
}
