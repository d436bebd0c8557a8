/*
 * Manages purchase orders: it assigns each new order a code, sets every item's total and the order
 * total, validates the order, and keeps payable forecasts in step with it. The order total adds
 * freight only when the freight type is DESTINATARIO. After an insert or update, aposInclusao and
 * aposAlteracao delete the order's current forecast payments, create new ones when the parameters
 * ask for them, and then reload the order to store the status the DAO computes. Status changes
 * made here (open, close, refresh) write through the DAO directly. This skips the altera override,
 * which rejects any order that is not EM_ABERTO. Every collaborator is injected through a setter,
 * and its getter throws ConfigurationException while it is unset.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoFrete;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.service.consulta.DadosCompraProdutoService;
import com.ats.documentofiscal.config.ParametroOrdemCompra;
import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.dao.OrdemCompraDAO;
import com.ats.documentofiscal.model.pojo.FreteOC;
import com.ats.documentofiscal.model.pojo.ItemOrdemCompra;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.LoteNotaDocumentoEntradaAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraMestre;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraNF;
import com.ats.documentofiscal.model.pojo.enumeration.LocalDataEntregaOC;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;
import com.ats.documentofiscal.model.pojo.filtro.OrdemCompraFilter;
import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.financeiro.service.PagamentoCancelamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrdemCompraBOImpl <Pojo extends OrdemCompra> extends GenericBO<Pojo, Long> 
						implements OrdemCompraBO<Pojo>, ExibicaoBO<Pojo>, DadosCompraProdutoService {
  
  private static final long serialVersionUID = -3674566001056999115L;
  
  /**
   * MessageFormat pattern for payable document codes: {0} is "F" for freight or "0" for goods, and
   * {1} is the order code, so order "000123" yields "PVOC0000123" and "PVOCF000123".
   */
  private final String PREFIXO_DOCPAGAR = "PVOC{0}{1}";
  
  private GeradorNumerico geradorCodigo;
  private AcessoService<Permissao> acessoService;
  private ParametroContasPagar parametroContasPagar;
  private ParametroOrdemCompra parametroOrdemCompra;
  private DocumentoPagamentoService<DocumentoPagar> documentoPagamentoService;
  private PagamentoBO<Pagamento> pagamentoBO;
  private PagamentoCancelamentoService<Pagamento> pagamentoCancelamentoService;

  @Override
  public void inicializaParaExibicao(Pojo pojo) {
    
    // Loads the lazy item collection so the order can be shown after its persistence session has
    // closed.
    PersistentUtil.inicializa(pojo.getItensOrdemCompra());

  }
  
  @Override
  protected void preparaGravacao(Pojo pojo) {
    
    // A code is drawn from the numeric generator only when none is set, so an existing order keeps
    // its code on every save.
    if(NullUtil.isEmpty(pojo.getCodigo()))
      pojo.setCodigo(NumberUtil.strZero(getGeradorCodigo().proximo(), 6));

    // Links each item back to this order and stores its total, so the stored item totals and the
    // order total come from the same formula.
    for (ItemOrdemCompra itemOC : NullUtil.setNotNull(pojo.getItensOrdemCompra())) {
      
      itemOC.setOrdemCompra(pojo);
      itemOC.setTotalItem(calculaTotalItemOC(itemOC));
    }
    
    // Falls back to the current user's branch when the caller set none.
    if(pojo.getFilial() == null){
      pojo.setFilial(getAcessoService().getFilial());
    }
    
    // Must run before calculaTotalOC, which reads getFreteOC() and would fail on an order with no
    // freight object.
    preencheDadosFrete(pojo);
    pojo.setValorOC(calculaTotalOC(pojo));
    
  }

  private void preencheDadosFrete(OrdemCompra ordemCompra) {
    
    // Ensures the freight object exists, then passes desconto, encargos and valor through
    // BigDecimalUtil.currency so they are stored in the same currency form.
    if(ordemCompra.getFreteOC() == null)
      ordemCompra.setFreteOC(new FreteOC());
    ordemCompra.getFreteOC().setDesconto(BigDecimalUtil.currency(ordemCompra.getFreteOC().getDesconto()));
    ordemCompra.getFreteOC().setEncargos(BigDecimalUtil.currency(ordemCompra.getFreteOC().getEncargos()));
    ordemCompra.getFreteOC().setValor(BigDecimalUtil.currency(ordemCompra.getFreteOC().getValor()));
  }
  
  @Override
  public boolean valida(Pojo pojo) {
	    
    ValidationDSL validation = new ValidationDSL()
        .naoNulo("Data de emissão", pojo.getDataEmissao())
        .naoNulo("Comprador", pojo.getComprador())
        .naoNulo("Fornecedor", pojo.getFornecedor())
        .naoNulo("Condição de pagamento", pojo.getCondicaoPagamento())
        .falso("O preenchimento dos \"Itens\" é obrigatório.", 
              NullUtil.isEmpty(pojo.getItensOrdemCompra()) )
        .falso("O preenchimento do campo \"Tipo de frete\" é obrigatório.", 
                pojo.getTransportadora() != null && pojo.getFreteOC().getTipoFrete() == null)
        .falso("O preenchimento do campo \"Condição de pagamento\" do frete é obrigatório.", 
              pojo.getFreteOC().getTipoFrete() != null 
	          	&& pojo.getFreteOC().getTipoFrete() == TipoFrete.DESTINATARIO
              && pojo.getTransportadora() != null 
              && pojo.getFreteOC().getCondicaoPagamento() == null);

    // totalFrete is valor plus encargos minus desconto, so valor 10, encargos 0 and desconto 15
    // gives -5 and is rejected.
    if(totalFrete(pojo).compareTo(BigDecimal.ZERO) < 0)
      validation.erro("O valor total do frete não pode ser menor que zero.");
    
    // A non-zero freight value needs a carrier. A zero value is an error when a carrier is set, or
    // when the buyer pays the freight (DESTINATARIO).
    if(   NullUtil.bigDecimalNotNull(pojo.getFreteOC().getValor()).compareTo(BigDecimalUtil.ZERO) != 0 
       && PersistentUtil.isNull(pojo.getTransportadora()) )
      validation.erro("O preenchimento do campo \"Transportadora\" é obrigatório.");
    else if(  NullUtil.bigDecimalNotNull(pojo.getFreteOC().getValor()).compareTo(BigDecimalUtil.ZERO) == 0
           && (!PersistentUtil.isNull(pojo.getTransportadora()) 
               || ( pojo.getFreteOC().getTipoFrete() != null 
                    && pojo.getFreteOC().getTipoFrete() == TipoFrete.DESTINATARIO
                  )
              )
            )
      validation.erro("O preenchimento do campo \"Valor\" do frete é obrigatório.");
    
    // The buyer's pre-approved limit only applies when it is greater than zero. It is compared
    // with the item total, which excludes freight.
    if(pojo.getComprador() != null
        && NullUtil.doubleNotNull(pojo.getComprador().getValorOCPreAprovada()) > 0){
      
      BigDecimal valLimite = new BigDecimal(pojo.getComprador().getValorOCPreAprovada().doubleValue());
      BigDecimal valTotal = calculaTotalItensOC(pojo);
      
      if(valTotal.compareTo(valLimite) == 1){
        validation.erro("A soma do total dos itens inseridos no grid superam o limite de compras do comprador utilizado.");
      }
      
    }

    // With payable generation switched off, an order that already produced payable documents
    // cannot be saved, because each save deletes those forecasts and would not rebuild them.
    if(   !getParametroOrdemCompra().getGerarContaPagar()
       && possuiDocumentosPagar(pojo)){
      validation.erro("Esta ordem de compra gerou previsão de contas a pagar e atualmente o parâmetro"
          + " que gera previsão de contas a pagar ao salvar está desativado, portanto não será permitido "
          + "salvar as alterações.");
    }
    
    // Items missing either the order's emission date or their own delivery date are skipped. A
    // negative day difference from emission or from today flags the delivery date.
    for (ItemOrdemCompra itemOC : NullUtil.setNotNull(pojo.getItensOrdemCompra())) {
      
      if(    pojo.getDataEmissao() != null
          && itemOC.getDataEntrega() != null){
        
        // Unless delivery dates are kept on the header, every item is checked and named in its
        // message. In header mode only the first item that has both dates is checked, and the loop
        // then stops, so each header message appears at most once.
        if(getParametroOrdemCompra().getLocalDataEntregaOC() != LocalDataEntregaOC.CABECALHO){
          if(DateUtil.diferencaDias(pojo.getDataEmissao(), itemOC.getDataEntrega()) < 0){
            validation.erro("A data de entrega do item " + itemOC.getItem().getCodigo() + 
                " não pode ser anterior à data de emissão dessa.");
          }
          if(DateUtil.diferencaDias(DateUtil.getDataAtual(), itemOC.getDataEntrega()) < 0){
            validation.erro("A data de entrega do item " + itemOC.getItem().getCodigo() + 
                " não pode ser anterior à data atual.");
          }
        }else{
          
          if(DateUtil.diferencaDias(pojo.getDataEmissao(), itemOC.getDataEntrega()) < 0){
            validation.erro("A data de entrega da ordem de compra não pode ser anterior à data de emissão dessa.");
          }
          if(DateUtil.diferencaDias(DateUtil.getDataAtual(), itemOC.getDataEntrega()) < 0){
            validation.erro("A data de entrega da ordem de compra não pode ser anterior à data atual.");
          }
          break;
        }
      }
    }
    // Same cash-account check that gerarContaPagar runs again: it only applies when payable
    // generation is on, the default payable operation exists and it always requires a cash
    // account. valida() is the step that reports the errors gathered so far.
    validation.falso("A conta caixa para utilização na previsão do contas a pagar não está configurada. "
          + "Favor acessar os parâmetros da ordem de compra e informar a conta caixa.", 
         getParametroContasPagar().getOperacaoDefault() != null 
         && getParametroContasPagar().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE 
         && getParametroOrdemCompra().getContaCaixa() == null && NullUtil.booleanNotNull(getParametroOrdemCompra().getGerarContaPagar()))
       .valida();
    
    // Runs the generic checks once the order-specific ones have passed. It returns true whenever
    // it gets this far.
    super.valida(pojo);
    return true;
  }
  
  /**
   * Sum of calculaTotalItemOC over all items, without freight. An order with no items gives zero.
   */
  private BigDecimal calculaTotalItensOC(Pojo pojo) {
    
    BigDecimal total = new BigDecimal(0);
    
    for (ItemOrdemCompra itemOC : NullUtil.collectionNotNull(pojo.getItensOrdemCompra())) {
      total = total.add(calculaTotalItemOC(itemOC));
    }
    return total;
  }
  
  /**
   * Quantity times price minus the discount value, with a null quantity or price taken as zero.
   * For example, quantity 3, price 10.00 and discount 2.00 give 28.00.
   */
  private BigDecimal calculaTotalItemOC(ItemOrdemCompra pojo) {
    return new BigDecimal( NullUtil.doubleNotNull(pojo.getQuantidade()).doubleValue())
      .multiply(NullUtil.bigDecimalNotNull(pojo.getPreco())).subtract(pojo.getDescontoValor());
  }
  
  /**
   * Freight counts toward the order total only when the buyer pays it. For example, items 28.00
   * plus freight valor 5.00, encargos 1.00 and desconto 0.50 give 33.50. Under any other freight
   * type the total stays 28.00.
   */
  private BigDecimal calculaTotalOC(Pojo pojo) {
    
    BigDecimal total = calculaTotalItensOC(pojo);
    
    if(   pojo.getFreteOC().getTipoFrete() != null 
       && pojo.getFreteOC().getTipoFrete() == TipoFrete.DESTINATARIO ){
      total = total.add(NullUtil.bigDecimalNotNull(pojo.getFreteOC().getValor()));
      total = total.add(NullUtil.bigDecimalNotNull(pojo.getFreteOC().getEncargos()));
      total = total.subtract(NullUtil.bigDecimalNotNull(pojo.getFreteOC().getDesconto()));
    }
    
    return total;
  }
 
  @Override
  protected void aposAlteracao(Pojo pojo){
    
    // Deleted items are purged before the payables are rebuilt and the status is recomputed, so
    // neither step sees items the user removed.
    getOrdemCompraDAO().apagaItensExcluidos(pojo);
    gerarContaPagar(pojo);
    atualizaStatusOrdemCompra(pojo);
  }
  
  @Override
  protected void aposInclusao(Pojo pojo){
    
    gerarContaPagar(pojo);
    atualizaStatusOrdemCompra(pojo);
  }
  
  @Override
  public void removeDocumentosAtuais(Pojo pojo){
    
    // Reloads the order, so the payments cleared below are the ones currently stored and not the
    // caller's copy.
    pojo = busca(pojo);
    
    Pagamento pagamento = pojo.getPagamento();
    Pagamento pagamentoFrete = pojo.getPagamentoFrete();

    // The order's links to its payments are cleared and flushed first, so the order no longer
    // references the payments when they are deleted.
    if(pagamento != null || pagamentoFrete != null){
      pojo.setPagamento(null);
      pojo.setPagamentoFrete(null);
      
      getDao().altera(pojo);
      flush();
    }
    excluiPagamento(pagamento);
    excluiPagamento(pagamentoFrete);
  }
  
  private void excluiPagamento(Pagamento pagamento) {
    
    // A missing payment is ignored, so an order with no main or no freight payment passes through
    // here unchanged.
    if(pagamento == null)
      return;
    
    // The payment's documents are deleted first: they point at its NumDocOrig.
    getPagamentoCancelamentoService().cancela(pagamento);
    getPagamentoBO().exclui(pagamento);
    // Flushes after each payment so the deletions reach the database before any new payment is
    // created.
    flush();
  }
  
  private void gerarContaPagar(Pojo pojo) {
    
    // Configuration is checked before the old forecasts are removed, so a missing document type or
    // cash account leaves the current payables in place.
    new ValidationDSL()
    .falso("O tipo de documento para ordens de compra não está configurado.", 
        getParametroOrdemCompra().getTipoDocumento() == null)
    .falso("A conta caixa para utilização na previsão do contas a pagar não está configurada. "
        + "Favor acessar os parâmetros da ordem de compra e informar a conta caixa.", 
        getParametroContasPagar().getOperacaoDefault() != null 
        && getParametroContasPagar().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE 
        && getParametroOrdemCompra().getContaCaixa() == null && NullUtil.booleanNotNull(getParametroOrdemCompra().getGerarContaPagar()))
    .valida();
    
    flush();
    
    // Forecasts are always rebuilt from scratch: the old ones are removed even when generation is
    // off, and in that case none replace them.
    removeDocumentosAtuais(pojo);
    
    // The main forecast covers the items only, under the order's own payment condition. Freight
    // gets a separate forecast with the freight payment condition.
    if(getParametroOrdemCompra().getGerarContaPagar()){
      
      Pagamento pagamento = new Pagamento();
      pagamento.setData(pojo.getDataEmissao());
      pagamento.setCondicaoPagamento(pojo.getCondicaoPagamento());
      pagamento.setObservacao("Previsão de contas a pagar da ordem de compra Nº "+pojo.getCodigo());

      getDocumentoPagamentoService().geraDocumentos(pagamento, getAcessoService().getFilial(), pojo.getFornecedor(), 
          getParametroOrdemCompra().getTipoDocumento(), getParametroOrdemCompra().getContaCaixa(), 
          geraCodigoDocPagar(pojo, false), calculaTotalItensOC(pojo).doubleValue(), null, true);
      
      pojo.setPagamento(pagamento);
    } 
    // The freight forecast is created only when the buyer pays the freight. Its amount is
    // totalFrete and its document code uses the "F" prefix, so it never collides with the goods
    // document.
    if(getParametroOrdemCompra().getGerarContaPagar()
        && pojo.getFreteOC().getTipoFrete() != null
        && pojo.getFreteOC().getTipoFrete() == TipoFrete.DESTINATARIO){
      
      Pagamento pagamentoFrete = new Pagamento();
      pagamentoFrete.setData(pojo.getDataEmissao());
      pagamentoFrete.setCondicaoPagamento(pojo.getFreteOC().getCondicaoPagamento());
      pagamentoFrete.setObservacao("Previsão de contas a pagar referente ao frete da ordem de compra Nº "+pojo.getCodigo());

      getDocumentoPagamentoService().geraDocumentos(pagamentoFrete, getAcessoService().getFilial(), pojo.getFornecedor(), 
          getParametroOrdemCompra().getTipoDocumento(), getParametroOrdemCompra().getContaCaixa(), 
          geraCodigoDocPagar(pojo, true), totalFrete(pojo).doubleValue(), null, true);
      
      pojo.setPagamentoFrete(pagamentoFrete);
    }
  }
  
  /**
   * Valor plus encargos minus desconto, with nulls taken as zero. An order with no freight object
   * gives zero, so this can run before preencheDadosFrete.
   */
  private BigDecimal totalFrete(OrdemCompra pojo) {
    
    BigDecimal valor = BigDecimal.ZERO;
    
    if(pojo.getFreteOC() != null){
      valor = NullUtil.bigDecimalNotNull(pojo.getFreteOC().getValor())
          .add(NullUtil.bigDecimalNotNull(pojo.getFreteOC().getEncargos()))
          .subtract(NullUtil.bigDecimalNotNull(pojo.getFreteOC().getDesconto()));
    }
    
    return valor;
  }
  
  private String geraCodigoDocPagar(Pojo pojo, boolean frete) {

    return MessageFormat.format(PREFIXO_DOCPAGAR, frete? "F" : "0", pojo.getCodigo());
  }
  
  @Override
  public List<String> documentosGerados(Pojo pojo){
  
  // A set gathers the document codes from the main and freight payments, so a code shared by both
  // appears once. Their order in the returned list is not defined.
  Set<String> retorno = new HashSet<>();
  
  List<Pagamento> list = CollectionUtil.listOf(pojo.getPagamento(), pojo.getPagamentoFrete());
  
  for (Pagamento pagamento : list) {

    if(pagamento!=null){
      for (NumDocOrig numDocOrig : NullUtil.collectionNotNull(pagamento.getDocumentosOrigem())) {
        for (Documento doc : NullUtil.setNotNull(numDocOrig.getDocumentos())) {
          retorno.add(doc.getCodigoDocumento());
        }
      }
    }
  }
  return new ArrayList<>(retorno);
}
  
  @Override
  public boolean possuiDocumentosPagar(Pojo pojo){
	
	// True when either linked payment has at least one document. valida uses this to block saves
	// when generation is off.
	return !documentosGerados(pojo).isEmpty();
  }
  
  @Override
  public Pojo buscaPeloCodigo(String codigo) {
    return getOrdemCompraDAO().buscaPeloCodigo(codigo);
  }
  
  @Override
  public Pojo buscaPeloCodigoFilial(String codigo, Filial filial) {
    return getOrdemCompraDAO().buscaPeloCodigoFilial(codigo, filial);
  }
  
  @Override
  public List<Pojo> listaOrdemCompra(OrdemCompraFilter filtro) {
    return getOrdemCompraDAO().listaOrdemCompra(filtro);
  }
  
  @Override
  public StatusOrdemCompra getStatusOrdemCompra(OrdemCompra ordemCompra) {
    return getOrdemCompraDAO().getStatusOrdemCompra(ordemCompra);
  }
  
  @Override
  public List<SaldoOrdemCompraMestre> getSaldoOrdemCompra(OrdemCompra ordemCompra) {
  	
    // The remaining quantity for each row is the ordered quantity minus the delivered quantity.
    // For example, 10 ordered and 4 delivered leaves 6.
    List<SaldoOrdemCompraMestre> lista = getOrdemCompraDAO().getSaldoOrdemCompra(ordemCompra);
    
    for(SaldoOrdemCompraMestre saldo : lista){
      saldo.setSaldoQuantidade(saldo.getQuantidade() - saldo.getQuantidadeEntregue());
    }
    
    return lista;
  }
  
  @Override
  public List<SaldoOrdemCompraNF> getSaldoOrdemCompraNF(OrdemCompra ordemCompra) {
	    
	    return getOrdemCompraDAO().getSaldoOrdemCompraNF(ordemCompra);
  }
  
  @Override
  public boolean exclui(Pojo pojo) {
    
    // Only open orders may be deleted. Their forecast payments are removed before the order
    // itself.
    if(pojo.getStatusOrdemCompra() != StatusOrdemCompra.EM_ABERTO){
      new ValidationDSL()
        .erro("Você não pode excluir uma ordem de compra parcial ou totalmente fechada.")
        .valida();
    }
    
    removeDocumentosAtuais(pojo);
    return super.exclui(pojo);
  }
  
  @Override
  public void altera(Pojo pojo) {
    
    // Same guard as exclui. For this reason, status changes inside this class go through
    // alteracaoDireta and not through altera.
    if(pojo.getStatusOrdemCompra() != StatusOrdemCompra.EM_ABERTO){
      new ValidationDSL()
        .erro("Você não pode alterar uma ordem de compra parcial ou totalmente fechada.")
        .valida();
    }
    
    super.altera(pojo);
  }
  
  @Override
  public Boolean getContemLiquidacao(OrdemCompra oc) {
    // A null result from the DAO is returned as false.
    return NullUtil.booleanNotNull(getOrdemCompraDAO().getContemLiquidacao(oc));
  }
  
  @Override
  public LoteNotaDocumentoEntradaAuxiliar buscaDadosImportacaoOrdemCompra(OrdemCompra oc) {
    return getOrdemCompraDAO().buscaDadosImportacaoOrdemCompra(oc);
  }
  
  public List<ChaveValor<Long, Double>> quantidadeOrdemCompraStatusAbertoPorFilial(Item item) {
    return getOrdemCompraDAO().quantidadeOrdemCompraStatusAbertoPorFilial(item);
  }
  
  @Override
  public boolean getEntrouOrdemCompraPorCompleto(Pojo pojo){
	  
	  return getOrdemCompraDAO().getEntrouOrdemCompraPorCompleto(pojo);
  }
  
  @Override
  public void abrirOrdemCompra(Pojo pojo) {
    
    // Reopening is only allowed from FECHADA, and only while some item still has quantity left to
    // receive. The order then returns to FECHADA_PARCIALMENTE, not to EM_ABERTO.
    new ValidationDSL()
    .verdadeiro("Não é possível abrir esta ordem de compra pois a mesma não está fechada.", 
    		pojo.getStatusOrdemCompra() == StatusOrdemCompra.FECHADA) 
    .falso("Não é possível abrir esta ordem de compra pois já foi realizada a entrada para todos os itens.", 
    		getEntrouOrdemCompraPorCompleto(pojo))
    .valida();
    
	  pojo.setStatusOrdemCompra(StatusOrdemCompra.FECHADA_PARCIALMENTE);
	  
	  alteracaoDireta(pojo);
  }
  
  @Override
  public void fecharOrdemCompra(Pojo pojo){
    
	// Both checks together mean only an order in FECHADA_PARCIALMENTE can be closed. The first
	// check is already covered by the second.
	new ValidationDSL()
	  .verdadeiro("Não é possível fechar esta ordem de compra pois a mesma já está fechada.", 
	          pojo.getStatusOrdemCompra() != StatusOrdemCompra.FECHADA)
	  .verdadeiro("Só é possível fechar ordem de compra que esteja parcialmente fechada.", 
	          pojo.getStatusOrdemCompra() == StatusOrdemCompra.FECHADA_PARCIALMENTE)
	  .valida();
	  
	  pojo.setStatusOrdemCompra(StatusOrdemCompra.FECHADA);
			  
	  alteracaoDireta(pojo);
  }
  
  @Override
  public List<OrdemCompra> buscaOrdemCompraAbertasPorFornecedor(Pessoa pessoa, Filial filial) {
    return getOrdemCompraDAO().buscaOrdemCompraAbertasPorFornecedor(pessoa, filial);
  }
  
  /**
   * Saves through the DAO without the altera guard, the validation or the payable regeneration, so
   * only the status change is written.
   */
  private void alteracaoDireta(Pojo pojo) {

	  getDao().altera(pojo);
  }
  
  @Override
  public void atualizaStatusOrdemCompra(Pojo ordemCompra){

    // Orders with no id, or with an id of zero or less, are skipped because there is nothing
    // stored to reload.
    if( ordemCompra == null
     || NullUtil.longNotNull(ordemCompra.getId()) <= 0)
      return;

    // Reloads the order so the computed status is written onto the stored state, not onto the
    // caller's possibly stale object.
    ordemCompra = buscaPeloId(ordemCompra.getId());

    if(ordemCompra != null){
      
      ordemCompra.setStatusOrdemCompra( getStatusOrdemCompra(ordemCompra) );
      alteracaoDireta(ordemCompra);
    }
  }
  
  @SuppressWarnings("unchecked")
  private OrdemCompraDAO<Pojo> getOrdemCompraDAO(){
    // The cast relies on the injected DAO being an OrdemCompraDAO. Any other DAO type fails with
    // ClassCastException the first time one of its query methods is used.
    return (OrdemCompraDAO<Pojo>) getDao();
  }

  public GeradorNumerico getGeradorCodigo() {
    
    if(geradorCodigo == null)
      throw new ConfigurationException("O gerador de código não foi configurado.");
    
    return geradorCodigo;
  }
  
  public void setGeradorCodigo(GeradorNumerico geradorCodigo) {
    this.geradorCodigo = geradorCodigo;
  }

  public AcessoService<Permissao> getAcessoService() {
    
    if(acessoService == null)
      throw new ConfigurationException("O AcessoService não foi configurado.");

    return acessoService;
  }
  
  public void setAcessoService(AcessoService<Permissao> acessoService) {
    this.acessoService = acessoService;
  }
  
  public ParametroContasPagar getParametroContasPagar() {
    
    if(parametroContasPagar == null)
      throw new ConfigurationException("Parâmetro de contas a pagar não configurado.");
    
    return parametroContasPagar;
  }
  
  public void setParametroContasPagar(ParametroContasPagar parametroContasPagar) {
    this.parametroContasPagar = parametroContasPagar;
  }
  
  public ParametroOrdemCompra getParametroOrdemCompra() {
    
    if(parametroOrdemCompra == null)
      throw new ConfigurationException("Parâmetro de ordem de compra não configurado.");

    return parametroOrdemCompra;
  }

  public void setParametroOrdemCompra(ParametroOrdemCompra parametroOrdemCompra) {
    this.parametroOrdemCompra = parametroOrdemCompra;
  }

  public DocumentoPagamentoService<DocumentoPagar> getDocumentoPagamentoService() {

    if(documentoPagamentoService == null)
      throw new ConfigurationException("DocumentoPagamentoService não foi configurado.");
    
    return documentoPagamentoService;
  }

  public void setDocumentoPagamentoService(DocumentoPagamentoService<DocumentoPagar> documentoPagamentoService) {
    this.documentoPagamentoService = documentoPagamentoService;
  }

  public PagamentoBO<Pagamento> getPagamentoBO() {

    if(pagamentoBO == null)
      throw new ConfigurationException("PagamentoBO não foi configurado.");

    return pagamentoBO;
  }

  public void setPagamentoBO(PagamentoBO<Pagamento> pagamentoBO) {
    this.pagamentoBO = pagamentoBO;
  }

  public PagamentoCancelamentoService<Pagamento> getPagamentoCancelamentoService() {

    if(pagamentoCancelamentoService == null)
      throw new ConfigurationException("PagamentoCancelamentoService não foi configurado.");

    return pagamentoCancelamentoService;
  }

  public void setPagamentoCancelamentoService(PagamentoCancelamentoService<Pagamento> pagamentoCancelamentoService) {
    this.pagamentoCancelamentoService = pagamentoCancelamentoService;
  }
  
}
