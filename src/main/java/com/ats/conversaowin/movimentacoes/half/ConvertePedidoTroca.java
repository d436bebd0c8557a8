/*
 * Converts Delphi orders that carry an exchange reference (PEDIDOC rows with a non-empty
 * CODPEDIDOTROCA) into Pedido entities with their items, serial numbers and, for invoiced orders,
 * a closing whose first payment form points back to the original order. The constructor loads
 * lookup maps keyed by Java codes or ids once, and each row then flows through preencheDados,
 * which reads the header, calls itensPedido for the PEDIDOI rows and encerramentoPedido for the
 * payment rows. After the DAO insert, gravarNovoCodigo writes id mappings for the order and for
 * each item collected in listaItensPedido for that same row. Both valida and converterDados drive
 * this loop and force the sale-operation flag on while it runs.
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
import com.ats.conversaowin.util.LogUtil;
import com.ats.conversaowin.view.half.WorkerConversao;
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
import com.ats.venda.model.dao.PedidoDAO;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.EnderecoEntregaPedido;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.FretePedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.google.common.cache.Cache;

import java.awt.TextArea;
import java.math.BigDecimal;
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

/**
 * Inherits from ConverteGeneric the Delphi database path, the Delphi table name, the id-mapping
 * repository, the logger, the helper functions and the genericBO field, all read here through
 * getters.
 */
public class ConvertePedidoTroca extends ConverteGeneric {

	/**
	 * Its Geral section holds the sale-operation flag that valida and converterDados save, force
	 * to true and restore. Its VendedorCliente section supplies the walk-in client used when the
	 * Delphi order has client code 0.
	 */
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	private ItemBO<Item> itemBo;
	private PedidoDAO<Pedido> pedidoDAO;
	private DAO<Pagamento, Long> pagamentoDAO;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
	private ConverteFilial converteFilial;
	private ConverteCliente converteCliente;
	private ConverteVendedor converteVendedor;
	private ConverteUnidade converteUnidade;
	private ConverteCondicaoPagamento converteCondicaoPagamento;
	protected HashMap<String, Filial> filiaisJavaChaveCodigo;
	protected Cache<String, Cliente> clientesJavaChaveCodigo;
	protected HashMap<String, Vendedor> vendedoresJavaChaveCodigo;
	/**
	 * Keyed by Item.getCodigo and built once in the constructor from every item returned by
	 * getItemBo().buscaTodos(). itensPedido resolves each PEDIDOI row's CODPRODUTOJAVA against it,
	 * so an item created after construction is not found.
	 */
	protected HashMap<String, Item> itensJavaChaveCodigo;
	protected HashMap<Long, Unidade> unidadeJavaChaveId;
	/**
	 * Keyed by RelacionamentoGrade.getId and filled once in the constructor. itensPedido looks up
	 * the CODRELGRADEJAVA column of each PEDIDOI row here.
	 */
	protected HashMap<Long, RelacionamentoGrade> relacionamentoGradeJavaChaveId;
	/**
	 * preenchePagmentoReceber looks up the CONDPAGJAVA column read with getInt. getInt gives 0 for
	 * SQL NULL, so a prazo without a mapping asks this map for key 0.
	 */
	protected HashMap<Integer, CondicaoPagamento> condicaoPagamentoChaveCodigo;
	private OperacaoSaidaBO<OperacaoSaida> operacaoSaidaBO;
	private AcessoService<Permissao> acessoService;
	
	/**
	 * Per-order state. adicionaItemHashMap fills it during itensPedido and gravarNovoCodigo reads
	 * it after the insert, so both must run for the same order with no other order in between. Two
	 * PEDIDOI rows with the same five key values share one entry, and only the later PedidoItem
	 * gets a PEDIDOITEMTROCA mapping.
	 */
	protected HashMap<String, PedidoItem> listaItensPedido;

	/**
	 * The order of the assignments matters. The BO beans must be in place before the lookup maps
	 * are built, because the map builders go through getters that throw when their bean is still
	 * null.
	 */
	public ConvertePedidoTroca(ApplicationContext applicationContext,
			String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		// The bean name must be set before genericBO is fetched through getNomeBeanBO() a few
		// lines below.
		setNomeBeanBO("pedidoBO");
		itemBo = (ItemBO<Item>) getApplicationContext().getBean("itemBO");
		tabelaPrecoBO = (TabelaPrecoBO<TabelaPreco>) getApplicationContext().getBean("tabelaPrecoBO");
		relacionamentoGradeBO = (RelacionamentoGradeBO<RelacionamentoGrade>) getApplicationContext().getBean("relacionamentoGradeBO");
		genericBO = (BO) getApplicationContext().getBean(
				getNomeBeanBO());
		pagamentoDAO = (DAO<Pagamento, Long>) getApplicationContext().getBean(
				"pagamentoDAO");
		pedidoDAO = (PedidoDAO<Pedido>) getApplicationContext().getBean(
				"pedidoDAO");
		// Each get...Converte call creates its converter on first use with a fixed Delphi table
		// name (FILIAIS, CLIENTE, VENDEND, UNIDADES, CONDPAG). These lines are the first callers,
		// so the converters are created here.
		filiaisJavaChaveCodigo = getConverteFilial().buscaFiliaisJavaChaveCodigo();
		clientesJavaChaveCodigo = getConverteCliente().buscaClientesJavaChaveCodigo();
		vendedoresJavaChaveCodigo = getConverteVendedor().buscaVendedoresJavaChaveCodigo();
		// buscaItensJavaChaveCodigo goes through getItemBo(), which throws ConfigurationException
		// while itemBo is null, so the itemBO lookup above must come first.
		itensJavaChaveCodigo = buscaItensJavaChaveCodigo();
		unidadeJavaChaveId = getConverteUnidade().buscaUnidadeJavaChaveId();
		// Needs relacionamentoGradeBO from the earlier lookup for the same reason:
		// getRelacionamentoGradeBO() throws while it is null.
		relacionamentoGradeJavaChaveId = buscaRelacionamentoGradeJavaChaveId();
		condicaoPagamentoChaveCodigo = getConverteCondicaoPagamento().buscaCondicaoPagamentoJavaChaveCodigo();
		pedidoConfiguration = (PedidoConfigurationService<PedidoConfiguration>) getApplicationContext().getBean("pedidoConfigurationService");
		operacaoSaidaBO = (OperacaoSaidaBO<OperacaoSaida>) getApplicationContext().getBean("operacaoSaidaBO");
		acessoService = (AcessoService<Permissao>) getApplicationContext().getBean("acessoService");
		listaItensPedido = new HashMap<>();
	}
	
	/**
	 * Writes the order mapping under this converter's Delphi table, using the three order keys and
	 * two empty key slots. It then writes one PEDIDOITEMTROCA mapping for each entry of
	 * listaItensPedido. ((Pedido)pojo).getId().toString() needs a non-null id, which is why both
	 * callers run this only after getPedidoDAO().inclui. A SQLException while reading the header
	 * columns is only logged at debug, and the item mappings are still written.
	 */
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo,  ResultSet rs) {
		try{
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((Pedido)pojo).getId().toString(),
		               "", rs.getString("codEmpresa"), rs.getString("tipoPedido"), rs.getString("codPedido"),"","");
		}catch(SQLException e){
			this.getLogger().debug(new StringBuilder("Ocorreu um erro ao gravar o novo código. Motivo: ")
				.append(e.getMessage()).toString());
		}
		
		// listaItensPedido holds only the items of the order just built, because itensPedido
		// clears it for each order. Each key is split back into its five parts. The split keeps
		// trailing empty fields, so an empty codGrade still gives five parts and aux[4] is empty. A
		// key field that contains ";" shifts every part after it.
		Set<String> chaves = listaItensPedido.keySet();
		// The five parts go to GravaIdJava in the order the key was built: company, order type,
		// order code, product code, grade code. For the key "1;55;10;77;0102", aux gives
		// codEmpresa "1", tipoPedido "55", codPedido "10", codProd "77" and codGrade "0102".
		for (String chave : chaves) {
		    String[] aux = chave.split(";", -1);
		 
		    String codEmpresa = aux[0];
		    String tipoPedido = aux[1];
		    String codPedido  = aux[2];
		    String codProd    = aux[3];
		    String codGrade   = aux[4];
		    
		    PedidoItem pedidoItem = listaItensPedido.get(chave);
			
			// The Java side of each mapping is the PedidoItem id, and getId().toString() needs it
			// to be non-null. Both callers insert the order before calling this method.
			getRepoGravaId().GravaIdJava("PEDIDOITEMTROCA", pedidoItem.getId().toString(),
					               "", codEmpresa, tipoPedido, codPedido, codProd, codGrade);
		}
	}
	 
	/**
	 * Called once per PEDIDOI row by itensPedido while the result set still points at that row.
	 * The key columns are read again here rather than passed in, so rsPedidoItem must not have
	 * moved on.
	 */
	protected void adicionaItemHashMap(PedidoItem pedidoItem, ResultSet rsPedidoItem) throws SQLException {
		// A null column is appended as the text "null", so that part of the key is never empty. An
		// empty string is kept as empty, and gravarNovoCodigo splits it back as an empty part.
		String chave = new StringBuilder()
			.append(rsPedidoItem.getString("codEmpresa"))
		    .append(";")
		    .append(rsPedidoItem.getString("tipoPedido"))
		    .append(";")
		    .append(rsPedidoItem.getString("codPedido"))
		    .append(";")
		    .append(rsPedidoItem.getString("codProd"))
		    .append(";")
		    .append(rsPedidoItem.getString("codGrade")).toString();
				
		// HashMap.put replaces any earlier item stored under the same key.
		listaItensPedido.put(chave, pedidoItem);
	}
	
	/**
	 * Método para validar os dados envolvidos na conversão do generic
	 * 
	 * @return numero de registros com erro encontrados
	 */
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		// Runs the whole conversion loop and inserts each order through the DAO. It catches
		// ValidationException per row, so one rejected order does not stop the others. The
		// returned count is the number of rows that threw ValidationException. Any other exception
		// ends the loop and is written to the history area and the debug log; the rows not yet
		// read are neither validated nor counted.
		int totalErros = 0;
		// Saved so it can be put back at the end of the method; the loop below runs with the flag
		// forced to true.
		Boolean tempHabilitaOperacaoVenda = getPedidoConfiguration().getGeral().getHabilitaOperacaoVenda();
		
		getPedidoConfiguration().getGeral().setHabilitaOperacaoVenda(true);
		
		// buscaRegistrosDelphi returns null when its query fails. rs.next() then throws inside the
		// try below, and that exception is reported as a failure to validate the table.
		ResultSet rs = buscaRegistrosDelphi();
		PersistentImpl pojo = null;
		barraProgresso.setValue(0);
		// totalRegistrosDelphi returns -1 when its count query fails. Its WHERE clause and inner
		// join match buscaRegistrosDelphi, so the maximum equals the number of rows the loop
		// reads, unless a left join there yields more than one row for an order.
		int total = totalRegistrosDelphi(getNomeTabelaDelphi());
		barraProgresso.setMaximum(total);
		// apaga tabela de conversão de campo id.
	    getRepoGravaId().CriaTabela();
		// Both the order table and the item table are cleared before the first row is read. The
		// mappings that gravarNovoCodigo writes during the loop therefore come only from this run.
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		getRepoGravaId().apagarRegistrosTabela("PEDIDOITEMTROCA");
		try {
			while (rs.next()) {
				try {
					// Reset on every row because preencheDados fills a non-null pojo in place
					// instead of creating a new Pedido; without the reset, each order would
					// overwrite the previous object.
					pojo = null;
					pojo = preencheDados(rs, memoHistorico, pojo,
							TOperacao.Validacao);
					// The insert comes first, then gravarNovoCodigo, which reads the ids of the
					// order and its items.
					getPedidoDAO().inclui((Pedido) pojo);
					gravarNovoCodigo(pojo, rs);
					LogUtil.addLog("Ok. Nenhum erro encontrado.\n");
				} catch (ValidationException e) {
					totalErros++;
					// For the same row, alerts are logged before errors, each message on its own
					// line.
					if (e.getMensagens().contemAlertas()) {
						for (String mensagem : e.getMensagens().getAlertas()) {
							LogUtil.addLog(new StringBuilder("Alerta: ")
									.append(mensagem).append("\n").toString());
						}
					}
					if (e.getMensagens().contemErros()) {
						for (String mensagem : e.getMensagens().getErros()) {
							LogUtil.addLog(new StringBuilder("Erro: ")
									.append(mensagem).append("\n").toString());
						}
					}
				}
				// Advances both for accepted rows and for rows rejected by ValidationException;
				// any other exception leaves the loop before this line.
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			memoHistorico
					.append(new StringBuilder(
							"Ocorreu um erro ao tentar validar a tabela: ")
							.append(getNomeTabelaDelphi())
							.append("\n Motivo: ")
							.append(e.getMessage())
							.append(".\n")
							.toString());
			getLogger().debug(
					new StringBuilder(
							"Ocorreu um erro ao tentar validar a tabela: ")
							.append(getNomeTabelaDelphi()).append("\n Motivo: ")
							.append(e).append(".\n").toString());
		} finally {
			try {
				fechaConexao(rs);
			} catch (Exception e) {
				getLogger().debug(
						new StringBuilder(
								"Erro ao fechar conexão delphi. Tabela: ")
								.append(getNomeTabelaDelphi()).append(".")
								.toString());
			}
		}
		// Sits after the try/catch/finally, so the flag is restored both when the loop ends
		// normally and when its exception is caught above.
		getPedidoConfiguration().getGeral().setHabilitaOperacaoVenda(tempHabilitaOperacaoVenda);
		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs,
			TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao)
			throws Exception {
		// The operation only chooses the text written to the history area and the debug log. The
		// Pedido is filled the same way for Validacao, Inclusao and Alteracao, and any other value
		// writes nothing.
		switch (operacao) {
		case Validacao:
			memoHistorico
					.append(new StringBuilder(String.valueOf(getFuncoesUtil().retornaDataHoraAtual()))
							.append(" | Validando pedido: ")
							.append(rs.getString("codEmpresa")).append("-")
							.append(rs.getString("codPedido")).append("\n")
							.toString());
			getLogger().debug(
					new StringBuilder("Validando pedido: ").append(
							rs.getString("codEmpresa")).append(" - ").append(
							rs.getString("codPedido")).toString());
			break;
		case Inclusao:
			memoHistorico
					.append(new StringBuilder(String.valueOf(getFuncoesUtil().retornaDataHoraAtual()))
							.append(" | Incluindo pedido: ")
							.append(rs.getString("codEmpresa")).append("-")
							.append(rs.getString("codPedido")).append("\n")
							.toString());
			getLogger().debug(
					new StringBuilder("Incluindo pedido: ").append(
							rs.getString("codEmpresa")).append(" - ").append(
							rs.getString("codPedido")).toString());

			break;
		case Alteracao:
			memoHistorico
					.append(new StringBuilder(String.valueOf(getFuncoesUtil().retornaDataHoraAtual()))
							.append(" | Alterando pedido: ")
							.append(rs.getString("codEmpresa")).append("-")
							.append(rs.getString("codPedido")).append("\n")
							.toString());
			getLogger().debug(
					new StringBuilder("Alterando pedido: ").append(
							rs.getString("codEmpresa")).append(" - ").append(
							rs.getString("codPedido")).toString());
			break;
		}

		Pedido retorno;
		// A given pojo is filled in place and returned. A caller that wants a fresh order must
		// pass null, as valida does.
		if (pojo == null) {
			retorno = new Pedido();
		} else {
			retorno = (Pedido) pojo;
		}

		// These raw Delphi keys are reused unchanged by itensPedido, encerramentoPedido and the
		// serial query, so they keep the same text as in PEDIDOC.
		String codPedido = getFuncoesUtil().retornaStringNotNull(rs.getString("codPedido"));
		String tipoPedido = getFuncoesUtil().retornaStringNotNull(rs.getString("tipoPedido"));
		String codEmpresa = getFuncoesUtil().retornaStringNotNull(rs.getString("codEmpresa"));
		String codCliente = getFuncoesUtil().retornaStringNotNull(rs.getString("codCliente"));
		Integer codPedidoJava = getFuncoesUtil().strToIntDef(codPedido, -1);
		//grava os dados do frete
		FretePedido frete = new FretePedido();
		// Only the text "2" selects DESTINATARIO; every other value, including an empty one,
		// selects EMITENTE.
		if (getFuncoesUtil().retornaStringNotNull(rs.getString("tipoFrete")).equals("2")) {
			frete.setTipoFrete(TipoFrete.DESTINATARIO);
		}else{
			frete.setTipoFrete(TipoFrete.EMITENTE);
		}
		frete.setValor(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("frete")));
		retorno.setFrete(frete);
		
		// The surcharge, the percentage discount and the value discount are each kept only when
		// positive. Zero or a negative value is stored as 0.0, so a Delphi vlrAcrescimo of -5
		// becomes 0.0.
		if(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrAcrescimo")) > 0){
			retorno.setAcrescimo(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrAcrescimo")));
		}else{
			retorno.setAcrescimo(0.0);
		}
		if(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("descontoPerc")) > 0){
			retorno.setDescontoPerc(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("descontoPerc")));
		}else{
			retorno.setDescontoPerc(0.0);
		}
		if(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("descontoVlr")) > 0){
			retorno.setDescontoValor(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("descontovlr")));
		}else{
			retorno.setDescontoValor(0.0);
		}
		// getLong returns 0 for SQL NULL, so an order whose operation has no OPERACAOSAIDA mapping
		// asks buscaPeloId for id 0.
		OperacaoSaida operacaoSaida = getOperacaoSaidaBO().buscaPeloId(rs.getLong("codOperacaoJava"));
		retorno.setOperacao(operacaoSaida);
		retorno.setCodigoPedido(codPedidoJava);
		retorno.setDataPedido(rs.getDate("dataPedido"));
		// True only for exactly "S". It decides, near the end of this method, whether an
		// encerramento is built.
		retorno.setFaturado(getFuncoesUtil().retornaStringNotNull(rs.getString("faturado")).equals("S"));
		// HashMap.get gives null when the company has no FILIAIS mapping. That null becomes the
		// order's filial and later the filial of each cheque payment.
		Filial filial = filiaisJavaChaveCodigo.get(getFuncoesUtil().retornaStringNotNull(rs.getString("codFilialJava")));
		retorno.setFilial(filial);
		// getLong also returns 0 for SQL NULL, so both a zero client code and a missing one take
		// the configured walk-in client. Otherwise the client is set only when CODCLIENTEJAVA is
		// non-empty and found; if it is not, a new Pedido has no pessoa at this point.
		if (rs.getLong("codCliente") == 0) {
			retorno.setPessoa(getPedidoConfiguration().getVendedorCliente().getClienteAvulso());
		} else {
			if (!getFuncoesUtil().Empty(rs.getString("codClienteJava"))) {
				Cliente pessoa = clientesJavaChaveCodigo.get(getFuncoesUtil().retornaStringNotNull(rs.getString("codClienteJava")));
				if (pessoa != null) {
					retorno.setPessoa(pessoa);
					EnderecoEntregaPedido enderecoEntregaPedido = new EnderecoEntregaPedido();
					enderecoEntregaPedido.setVersion(new Date());
					enderecoEntregaPedido.setEnderecoEntrega(pessoa.getEndereco());
				}
			}
		}
		
		// Applied after the main client, so a mapped CODCLIENTE2 replaces it, the walk-in client
		// included. For example, client code 0 with a mapped second client ends with the second
		// client as pessoa.
		if (!getFuncoesUtil().Empty(rs.getString("codCliente2Java"))) {
			Cliente pessoa = clientesJavaChaveCodigo.get(getFuncoesUtil().retornaStringNotNull(rs.getString("codCliente2Java")));
			if (pessoa != null) {
				retorno.setPessoa(pessoa);
			}
		}
		
		// The vendor is set only when CODVENDEDORJAVA is non-empty and present in the map;
		// otherwise the Pedido keeps its current vendor, which is none for a new one.
		if (!getFuncoesUtil().Empty(rs.getString("codVendedorJava")) && vendedoresJavaChaveCodigo.containsKey(getFuncoesUtil().retornaStringNotNull(rs.getString("codVendedorJava")))) {
			retorno.setVendedor(vendedoresJavaChaveCodigo.get(getFuncoesUtil().retornaStringNotNull(rs.getString("codVendedorJava"))));
		}
		retorno.setTotalPedido(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("totalPedido")));
		retorno.setTotalItens(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("totalItensProduto")));
		//seta os ítens do pedido
		retorno.setItens(new HashSet<>(itensPedido(filial, codEmpresa, codPedido, tipoPedido, codCliente, retorno)));
		//atribui a tabela de preço padrão
		TabelaPreco tabelaPreco = getTabelaPrecoBO().retornaTabelaPrecoPadrao();
		retorno.setTabelaPreco(tabelaPreco);
		retorno.setConcluido(false);
		retorno.setExcluido(false);
		retorno.setTipoPedido(getFuncoesUtil().strToIntDef(tipoPedido, 55));
		// Built only after pessoa and filial are set, because the credit and cheque payments copy
		// pedido.getPessoa() and pedido.getFilial().
		if(retorno.getFaturado()){
			retorno.setEncerramento(encerramentoPedido(rs, codEmpresa, codPedido,tipoPedido, retorno));
		}
		retorno.setImpresso(false);
		retorno.setComissaoPerc(0.0);
		retorno.setDescontoTroca(0.0);
		retorno.setDescontoCredito(0.0);
		retorno.setSeguro(0.0);
		
		return retorno;
	}

	/**
	 * There is no per-row catch. The first exception stops the conversion, and the result set is
	 * still closed and the sale-operation setting restored before it leaves this method.
	 */
	@Override
	protected void converterDados(JProgressBar barraProgresso,
			TextArea memoHistorico) throws Exception {
		// Clears the same two mapping tables as valida, so running this after valida replaces the
		// mappings written during validation.
		Boolean tempHabilitaOperacaoVenda = getPedidoConfiguration().getGeral().getHabilitaOperacaoVenda();
		getPedidoConfiguration().getGeral().setHabilitaOperacaoVenda(true);
		ResultSet r = buscaRegistrosDelphi();
		PersistentImpl pojoGeneric = null;
		// apaga tabela de conversão de campo id.
	    getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		getRepoGravaId().apagarRegistrosTabela("PEDIDOITEMTROCA");
		try {
			while (r.next()) {
				pojoGeneric = preencheDados(r, memoHistorico);
				getPedidoDAO().inclui((Pedido) pojoGeneric);
				gravarNovoCodigo(pojoGeneric, r);
				// This method never calls setValue(0) or setMaximum, so the bar counts on from
				// whatever value and range it already has.
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} finally {
			try {
				fechaConexao(r);
			} catch (Exception e) {
				getLogger().debug(new StringBuilder("Erro ao fechar conexão delphi. Tabela: ").append(getNomeTabelaDelphi()).append(".").toString());
			}
			getPedidoConfiguration().getGeral().setHabilitaOperacaoVenda(tempHabilitaOperacaoVenda);
		}
	}

	/**
	 * Builds the exchange payment. The original order is read back by the Java id in
	 * CODPEDIDOORIGINALJAVA, which getLong turns into 0 when the mapping is missing, and the
	 * original order's items become the exchanged items.
	 */
	protected PagamentoPedidoTroca preenchePagamentoPedidoTroca(ResultSet rsNota, Integer sequencia) throws  SQLException {
		PagamentoPedidoTroca retorno = new PagamentoPedidoTroca();
		retorno.setFormaPagamento(null);
		Pedido pedidoOriginal = (Pedido) getGenericBO().buscaPeloId(rsNota.getLong("codPedidoOriginalJava"));
		retorno.setPedidoTroca(pedidoOriginal);
		retorno.setItens(preencheItensPedidoTroca(rsNota, pedidoOriginal, retorno));
		
		//Calculo do valor e valor bruto
		Double valorBruto = 0.0;
		Double valor      = 0.0;
		// valorBruto and valor are the same sum of the exchanged items' totals; items of 30.0 and
		// 20.0 give 50.0 for both.
		for (ItemTrocado itemTrocado : retorno.getItens()) {
			valorBruto +=itemTrocado.getTotalItem();
			valor = valor + itemTrocado.getTotalItem();
		}
		retorno.setValorBruto(valorBruto);
		retorno.setValor(valor);
		retorno.setSequencia(sequencia);
		return retorno;
	}
	
	//Adiciona os itens no pedido de troca
	protected Collection<ItemTrocado> preencheItensPedidoTroca(ResultSet rsNota, Pedido pedidoOriginal, PagamentoPedidoTroca pagamentoPedidoTroca) throws SQLException {
		// For each PEDIDOI row of the original order, every item of pedidoOriginal whose id equals
		// CODITEMTROCADOJAVA is copied into an ItemTrocado that points back to the payment. A row
		// without a mapping reads as 0 through getLong and matches only an item with id 0. The
		// scan costs rows times items, and an item matched by two rows is copied twice.
		Collection<ItemTrocado> itensTrocados = new ArrayList<>();
		// Uses CODPEDIDOORIGINAL from the header row rather than the exchange order's own code, so
		// the items come from the original sale.
		ResultSet rs = buscaItensPedidoTrocado(rsNota.getString("codEmpresa"), rsNota.getString("codPedidoOriginal"), rsNota.getString("tipoPedido"));
	
		while (rs.next()) {
			for (PedidoItem pedidoItem : pedidoOriginal.getItens()) {
				if (pedidoItem.getId().compareTo(rs.getLong("codItemTrocadoJava")) == 0) {
					ItemTrocado itemTrocado = new ItemTrocado();
					itemTrocado.setItem(pedidoItem.getItem());
					itemTrocado.setPreco(pedidoItem.getPreco());
					itemTrocado.setPrecoConvertido(pedidoItem.getPrecoConvertido());
					itemTrocado.setQuantidade(pedidoItem.getQuantidade());
					itemTrocado.setQuantidadeConvertida(pedidoItem.getQuantidadeConvertida());
					itemTrocado.setRelacionamentoGrade(pedidoItem.getGrade());
					itemTrocado.setTotalItem(pedidoItem.getTotalItem());
					itemTrocado.setUnidade(pedidoItem.getUnidade());
					itemTrocado.setTroca(pagamentoPedidoTroca);
					itensTrocados.add(itemTrocado);					
				}
			}
		}
		try {
			fechaConexao(rs);
		} catch (Exception e) {
			getLogger().debug(new StringBuilder("Erro ao fechar conexão delphi. Tabela: ").append(getNomeTabelaDelphi()).append(".").toString());
		}
		return itensTrocados;
	}
	
	//Pagamento em dinheiro
	protected PagamentoPedidoDinheiro preenchePagmentoDinheiro(Double valor, Integer sequencia, Encerramento encerramento) throws  SQLException {
		// Cash and credit payments store the given amount in both valor and valorBruto, with no
		// form of payment set.
		PagamentoPedidoDinheiro retorno = new PagamentoPedidoDinheiro();
		retorno.setFormaPagamento(null);
		retorno.setSequencia(sequencia);
		retorno.setValor(valor);
		retorno.setValorBruto(valor);
		retorno.setEncerramento(encerramento);
		return retorno;
	}
	
	//Pagamento no credito
	protected PagamentoPedidoCredito preenchePagmentoCredito(Double valor, Integer sequencia, Encerramento encerramento, Pessoa cliente) throws  SQLException {
		// Receives pedido.getPessoa() from encerramentoPedido, which may be the walk-in client or
		// the second client chosen in preencheDados.
		PagamentoPedidoCredito retorno = new PagamentoPedidoCredito();
		retorno.setFormaPagamento(null);
		retorno.setSequencia(sequencia);
		retorno.setValor(valor);
		retorno.setValorBruto(valor);
		retorno.setPessoa(cliente);
		retorno.setEncerramento(encerramento);
		return retorno;
	}
	
	//Pagamento a receber
	protected PagamentoPedidoReceber preenchePagmentoReceber(ResultSet rs, Integer sequencia, Encerramento encerramento) throws  SQLException {
		// Takes installments from one of two sources. A non-empty CODPRAZO selects a payment
		// condition and builds no parcels; an empty one reads explicit installments from ParcPedC.
		// In both cases the Pagamento is inserted here, and valor comes from VLRRECEBER rather
		// than from the sum of the parcels.
		PagamentoPedidoReceber retorno = new PagamentoPedidoReceber();
		Pagamento pagamento = new Pagamento();
		Collection<Parcela> listaParcelas = new ArrayList<>();
		
		//Verifica se foi lançado uma condição de pagamento ou os valores das parcelas
		if (!getFuncoesUtil().Empty(rs.getString("codPrazo"))) {
			//Retorna as condições de pagamentos java de acordo com as condições de pagamento delphi
			if (condicaoPagamentoChaveCodigo.containsKey(getFuncoesUtil().retornaIntegerNotNull(rs.getInt("condPagJava"), 0))) {
				// The condition is set only when the CONDPAGJAVA value, read as 0 when NULL, is a
				// key of condicaoPagamentoChaveCodigo; otherwise the Pagamento has neither a
				// condition nor parcels.
				pagamento.setCondicaoPagamento(condicaoPagamentoChaveCodigo.get(getFuncoesUtil().retornaIntegerNotNull(rs.getInt("condPagJava"), 0)));
			}
		} else {
			// Each ParcPedC row for the order is scanned for up to 24 installment columns, and
			// only columns with a positive value become parcels. When there are several rows, all
			// their parcels go into the same list.
			ResultSet rs2 = buscaParcelasReceberPedidoDelphi(getFuncoesUtil().retornaStringNotNull(rs.getString("codEmpresa")), 
					                                         getFuncoesUtil().retornaStringNotNull(rs.getString("codPedido")), 
					                                         getFuncoesUtil().retornaStringNotNull(rs.getString("tipoPedido")));
			while(rs2.next()){
				// i runs from 1 to 24, and strZero(i, 2) builds the suffix for the value column,
				// the due-date column and the document. The same index therefore ties each value
				// to its date.
				for (int i = 1; i <= 24; i++) {
					if(getFuncoesUtil().retornaDoubleNotNull(rs2.getDouble("vlrParc" + getFuncoesUtil().strZero(i,2)), 0.0) > 0 ){
						Parcela parcela = new Parcela();
						parcela.setDataVencimento(rs2.getDate("vencParc" + getFuncoesUtil().strZero(i,2)));
						parcela.setValorParcela(getFuncoesUtil().retornaDoubleNotNull(rs2.getDouble("vlrParc" + getFuncoesUtil().strZero(i,2)), 0.0));
						parcela.setDescontoValor(0.0);
						parcela.setPagamento(pagamento);
						// The document joins the order type, the order code and the same
						// installment suffix used for the column names.
						parcela.setDocumento(getFuncoesUtil().retornaStringNotNull(rs2.getString("tipoPedido")) + getFuncoesUtil().retornaStringNotNull(rs2.getString("codPedido")) + getFuncoesUtil().strZero(i,2));
						listaParcelas.add(parcela);
					}
				}
			}
			try {
				fechaConexao(rs2);
			} catch (Exception e) {
				getLogger().debug(new StringBuilder("Erro ao fechar conexão delphi. Tabela: ").append(getNomeTabelaDelphi()).append(".").toString());
			}
			pagamento.setParcelas(listaParcelas);
		}
		// The Pagamento is inserted and the session flushed while the order is still being built,
		// before getPedidoDAO().inclui runs for that order.
		getPagamentoDAO().inclui(pagamento);
		WorkerConversao.getSession().flush();
		retorno.setFormaPagamento(null);
		retorno.setSequencia(sequencia);
		retorno.setPagamento(pagamento);
		// VLRRECEBER comes from the EnceFat row passed in, so it can differ from the total of the
		// parcels read above.
		retorno.setValor(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrReceber"), 0.0));
		retorno.setValorBruto(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrReceber"), 0.0));
		retorno.setEncerramento(encerramento);
		return retorno;
	}
	
	//Pagamento com cheque
	protected PagamentoPedidoCheque preenchePagmentoCheque(ResultSet rs, Integer sequencia, Encerramento encerramento, Filial filial, Pessoa cliente) throws  SQLException {
		// One payment per Preterc row. VLRCHEQUE feeds valor, valorCheque and valorBruto; the
		// cheque number and CPF/CNPJ keep only their digits; the text fields go through
		// retornaStringNotNull.
		PagamentoPedidoCheque retorno = new PagamentoPedidoCheque();
		retorno.setFormaPagamento(null);
		retorno.setSequencia(sequencia);
		retorno.setValor(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrCheque"), 0.0));
		retorno.setValorCheque(new BigDecimal(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrCheque"), 0.0)));
		retorno.setValorBruto(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrCheque"), 0.0));
		retorno.setHistorico(getFuncoesUtil().retornaStringNotNull(rs.getString("historico")));
		retorno.setAgencia(getFuncoesUtil().retornaStringNotNull(rs.getString("codAgen")));
		retorno.setBanco(getFuncoesUtil().retornaStringNotNull(rs.getString("codBanco")));
		retorno.setConta(getFuncoesUtil().retornaStringNotNull(rs.getString("Conta")));
		retorno.setNumeroCheque(getFuncoesUtil().strToInt(getFuncoesUtil().retornaSomenteNumeros(
				rs.getString("numCheque"))));
		retorno.setDataEmissao(rs.getDate("dt_Emissao"));
		retorno.setDataEntrada(rs.getDate("dt_Entrada"));
		retorno.setSacado(getFuncoesUtil().retornaStringNotNull(rs.getString("sacado")));
		retorno.setCpfCnpj(getFuncoesUtil().retornaSomenteNumeros(rs.getString("cgcCpf")));
		retorno.setNomeBanco(getFuncoesUtil().retornaStringNotNull(rs.getString("nomeBanco")));
		retorno.setFilial(filial);
		retorno.setPessoa(cliente);
		retorno.setEncerramento(encerramento);
		return retorno;
	}

	//Pagamento com convenio
	protected PagamentoPedidoConvenio preenchePagmentoConvenio(ResultSet rs, Integer sequencia, Encerramento encerramento) throws  SQLException {
		// One payment per Convencefat row, with VALOR used for the payment, its gross value and
		// the PagamentoConvenio. The date comes from the left-joined EnceFat row and is null when
		// no EnceFat row matches.
		PagamentoPedidoConvenio retorno = new PagamentoPedidoConvenio();
		PagamentoConvenio pagamentoConvenio = new PagamentoConvenio();
		retorno.setFormaPagamento(null);
		retorno.setSequencia(sequencia);
		retorno.setValor(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("valor"), 0.0));
		retorno.setValorBruto(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("valor"), 0.0));
		//Preenche o pagamento
		pagamentoConvenio.setConveniado(getFuncoesUtil().retornaStringNotNull(rs.getString("conveniado")));
		pagamentoConvenio.setData(rs.getDate("dt_Movimento"));
		pagamentoConvenio.setMatricula(getFuncoesUtil().retornaStringNotNull(rs.getString("matricula")));
		pagamentoConvenio.setValor(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("valor"), 0.0));
		//Joga o pagamento no retorno
		retorno.setConvenio(pagamentoConvenio);
		retorno.setEncerramento(encerramento);
		return retorno;
	}
	
	protected EncerramentoPedido encerramentoPedido(ResultSet rsNota, String codEmpresa, String codPedido, String tipoPedido, Pedido pedido) throws  SQLException {
		// The exchange payment is added first with sequence 1, even when EnceFat has no row for
		// the order. Each EnceFat row then adds, in this order, cash, receivable, credit, one
		// payment per linked cheque and one per covenant or card row, each taking the next
		// sequence. For example, an exchange plus cash of 50 and two Preterc cheques gives
		// sequences 1, 2, 3 and 4.
		Integer sequencia = 1;
		EncerramentoPedido retorno = new EncerramentoPedido();
		Collection<FormaPagamentoPedido> listaFormaPagamento = new ArrayList<>();
		ResultSet rs;
		
		/******************** Coloca a forma de pagamento troca ********************/
		rs = buscaEncerramentoPedidoDelphi(codEmpresa, codPedido, tipoPedido);
		((Collection) listaFormaPagamento).add(preenchePagamentoPedidoTroca(rsNota, sequencia));
		sequencia++;

		/******************** Coloca as demais formar de pagemento ********************/
		while (rs.next()) {
			//forma de pagamento dinheiro
			if(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrDinheiro"), 0.0) > 0){
				((Collection) listaFormaPagamento).add(preenchePagmentoDinheiro(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrDinheiro"), 0.0), sequencia, retorno));
				sequencia++;
			}
			
			//forma de pagamento a receber
			if(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrReceber"), 0.0) > 0){
				((Collection) listaFormaPagamento).add(preenchePagmentoReceber(rs, sequencia, retorno));
				sequencia++;
			}
			
			//forma de pagamento no credito
			if(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrCredito"), 0.0) > 0){
				((Collection) listaFormaPagamento).add(preenchePagmentoCredito(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrCredito"), 0.0), sequencia, retorno, pedido.getPessoa()));
				sequencia++;
			}
			
			//formar de pagamento cheque
			if(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrCheque"), 0.0) > 0 ||
		       getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrChPredatado"), 0.0) > 0){
				// Triggered when either cheque column is positive; every Preterc row linked to the
				// order is then added. If EnceFat returned more than one row for the order, the
				// cheque query runs again for each row and adds the same cheques again.
				ResultSet rs2 = buscaChequesPedidoDelphi(codEmpresa, codPedido, tipoPedido);
				
				while(rs2.next()){
					((Collection) listaFormaPagamento).add(preenchePagmentoCheque(rs2, sequencia, retorno, pedido.getFilial(), pedido.getPessoa()));
					sequencia++;
				}
				try {
					fechaConexao(rs2);
				} catch (Exception e) {
					getLogger().debug(new StringBuilder("Erro ao fechar conexão delphi. Tabela: ").append(getNomeTabelaDelphi()).append(".").toString());
				}
			}
			
			//formar de pagamento em convenio  cartao
			if(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrConvenio"), 0.0) > 0 ||
			   getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("vlrCartao"), 0.0) > 0){
				// Covenant and card share the Convencefat source, so either value being positive
				// adds every Convencefat row of the order. The same repetition for each EnceFat
				// row applies.
				ResultSet rs3 = buscaConveniosPedidoDelphi(codEmpresa, codPedido, tipoPedido);
				while(rs3.next()){
					((Collection) listaFormaPagamento).add(preenchePagmentoConvenio(rs3, sequencia, retorno));
					sequencia++;
				}
				try {
					fechaConexao(rs3);
				} catch (Exception e) {
					getLogger().debug(new StringBuilder("Erro ao fechar conexão delphi. Tabela: ").append(getNomeTabelaDelphi()).append(".").toString());
				}
			}
		}
		try {
			fechaConexao(rs);
		} catch (Exception e) {
			getLogger().debug(new StringBuilder("Erro ao fechar conexão delphi. Tabela: ").append(getNomeTabelaDelphi()).append(".").toString());
		}
		// Each payment keeps its sequence number, so the payment order is still recorded after the
		// collection becomes a HashSet.
		retorno.setFormasPagamento(new HashSet<>(listaFormaPagamento));
		retorno.setVersion(new Date());
		return retorno;
	}
	
	/**
	 * Reads the order's PEDIDOI rows and turns each one into a PedidoItem linked to the order.
	 * Each item also goes into listaItensPedido. buscaItensPedidoDelphi returns null when its
	 * query fails, and rs.next() then throws out through preencheDados to the caller.
	 */
	protected Collection<PedidoItem> itensPedido(Filial filial, String codEmpresa, String codPedido, String tipoPedido, String codCliente, Pedido pedido) throws Exception {
		Collection<PedidoItem> retorno = new ArrayList<PedidoItem>();
		ResultSet rs = buscaItensPedidoDelphi(codEmpresa, codPedido, tipoPedido);
		// Cleared here rather than in gravarNovoCodigo, so the entries stay available until the
		// next order's items are read.
		listaItensPedido.clear();
		while (rs.next()) {
	
			PedidoItem pedidoItem = new PedidoItem();
			// The item is set from CODPRODUTOJAVA right away, and again below when the code is a
			// key of the map. The price-table entry is chosen only in that second step, so a
			// missing or empty product code leaves the item as whatever the map returns, null when
			// absent, with no price entry.
			String codProdutoJava = getFuncoesUtil().retornaStringNotNull(rs.getString("CodProdutoJava"));
			pedidoItem.setDescontoValor(getFuncoesUtil().retornaDoubleNotNull(rs.getBigDecimal("descontoVlr")));
			Item item = itensJavaChaveCodigo.get(codProdutoJava);
			pedidoItem.setItem(item);
			if(filiaisJavaChaveCodigo.containsKey(getFuncoesUtil().retornaStringNotNull(rs.getString("codFilialJava")))){
				pedidoItem.setFilialEstoque(filiaisJavaChaveCodigo.get(getFuncoesUtil().retornaStringNotNull(rs.getString("codFilialJava"))));
			}
			pedidoItem.setItemBonificado(false);
			//casos em o codigo do produto foi excluido
			if(!getFuncoesUtil().Empty(rs.getString("codProdutoJava"))){
				
				if(itensJavaChaveCodigo.containsKey(getFuncoesUtil().retornaStringNotNull(rs.getString("codProdutoJava")))){
					pedidoItem.setItem(itensJavaChaveCodigo.get(getFuncoesUtil().retornaStringNotNull(rs.getString("codProdutoJava"))));
					// Takes the first price entry whose table is the default one and stops there;
					// if the item has none, tabelaPrecoItem stays unset.
					for (TabelaPrecoItem tabelaPrecoItem : pedidoItem.getItem().getPrecos()) {
						if(tabelaPrecoItem.getTabelaPreco().getPadrao()){
							pedidoItem.setTabelaPrecoItem(tabelaPrecoItem);
							break;
						}
					}
				}
			} 
			// The unit is set only when UNIDADESAIDA is non-empty and CODUNIDADEJAVA, read as 0
			// when NULL, is a key of unidadeJavaChaveId.
			if(!getFuncoesUtil().Empty(rs.getString("unidadeSaida"))){
				if(unidadeJavaChaveId.containsKey(getFuncoesUtil().retornaLongNotNull(rs.getLong("codUnidadeJava")))){
					pedidoItem.setUnidade(unidadeJavaChaveId.get(getFuncoesUtil().retornaLongNotNull(rs.getLong("codUnidadeJava"))));
				}
			}
			// Quantity and price are copied without unit conversion, so the converted fields hold
			// the same values as the raw ones.
			pedidoItem.setQuantidade(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("Quantidade")));
			pedidoItem.setQuantidadeConvertida(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("Quantidade")));
			
			pedidoItem.setPreco(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("precoUnit")));
			pedidoItem.setPrecoConvertido(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("precoUnit")));
			pedidoItem.setDescontoPerc(0.0);
					
			// The query turns a NULL CANCELADO into 'N', so only an explicit 'S' cancels the item.
			pedidoItem.setCancelado(getFuncoesUtil().retornaStringNotNull(rs.getString("Cancelado")).equals("S"));
			pedidoItem.setSequencia(getFuncoesUtil().retornaIntegerNotNull(rs.getInt("sequencia")));
			pedidoItem.setTotalItem(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("totalItem")));
			pedidoItem.setTotalItemRateado(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("totalRateado")));
			
			// When CODRELGRADEJAVA is non-empty the item always gets a grade: the mapped one, or a
			// new empty RelacionamentoGrade when the id is not in the map.
			if(!getFuncoesUtil().Empty(rs.getString("codRelGradeJava"))){
				RelacionamentoGrade gradeProduto = new RelacionamentoGrade();
				Long codRelGradeJava = getFuncoesUtil().retornaLongNotNull(rs.getLong("codRelGradeJava"));

				if(relacionamentoGradeJavaChaveId.containsKey(codRelGradeJava)){
					gradeProduto = relacionamentoGradeJavaChaveId.get(codRelGradeJava);																							 
				}
				pedidoItem.setGrade(gradeProduto);
			}
			// Must run before rs.next() moves on, because adicionaItemHashMap reads the key
			// columns from the current row.
			adicionaItemHashMap(pedidoItem, rs);
			pedidoItem.setPedido(pedido);
			
			//gera os seriais
			if(pedidoItem.getItem() instanceof Produto && ((Produto)pedidoItem.getItem()).getUsaSerial()){
				// NUMSERIE and the Delphi CODPROD select the serial source. getSeriais receives
				// tipoPedido as the movement type, codPedido as the document and codCliente as the
				// agent code.
				String numSerie   = getFuncoesUtil().retornaStringNotNull(rs.getString("numSerie"));
				String codProduto = getFuncoesUtil().retornaStringNotNull(rs.getString("codProd"));
				
				pedidoItem.setSeriaisPedido(getSeriais(filial, pedidoItem, numSerie, codEmpresa, codProduto, tipoPedido, codPedido, codCliente));
			}
			
			retorno.add(pedidoItem);
		}
		try {
			fechaConexao(rs);
		} catch (Exception e) {
			getLogger().debug(new StringBuilder("Erro ao fechar conexão delphi. Tabela: ").append(getNomeTabelaDelphi()).append(".").toString());
		}
		return retorno;

	}
	
	protected Collection<SerialPedido> getSeriais(Filial filial,
			PedidoItem pedidoItem, String numSerie, String codEmpresa,
			String codProduto, String tipoMov, String documento,
			String codAgente) throws SQLException {
		
		//Verifica se existe mais de um nº de série por item. Caso não exista pega o nº de série da tabela PedidoI, caso
		//tenha mais de um seleciona da tabela Contser
		Collection<SerialPedido> arrayPedidoItemSerial = new ArrayList<>();
		// Builds either a single serial taken from the PEDIDOI row or one SerialPedido per CONTSER
		// row, each pointing back to the same PedidoItem. A CONTSER query with no rows gives an
		// empty collection.
		if (numSerie.equals("")) {
			ResultSet rs = buscaDadosSerialPedido(codEmpresa, codProduto, tipoMov, documento, codAgente);

			while (rs.next()) {
				SerialPedido serialPedido = new SerialPedido();
				serialPedido.setPedidoItem(pedidoItem);
				serialPedido.setSerial(getFuncoesUtil().retornaStringNotNull(rs.getString("numSerie")));
				arrayPedidoItemSerial.add(serialPedido);
			}
			try {
				fechaConexao(rs);
			} catch (Exception e) {
				getLogger().debug(new StringBuilder("Erro ao fechar conexão delphi. Tabela: ").append(getNomeTabelaDelphi()).append(".").toString());
			}
		} else {
			SerialPedido serialPedido = new SerialPedido();
			serialPedido.setPedidoItem(pedidoItem);
			serialPedido.setSerial(numSerie);
			arrayPedidoItemSerial.add(serialPedido);
		}
		return arrayPedidoItemSerial;
	}

	// ****************************************************
	// ******* Buscas
	// ****************************************************
	// ***************** Buscas com SQL
	// *************************************************
	protected ResultSet buscaDadosSerialPedido(String codEmpresa, String codProduto, String tipoMov, String documento, String codAgente) {
		// The busca methods share one pattern. Each gets a Statement from
		// GenericRepository.getInstance for the Delphi path and places the keys inside quoted
		// literals. On any exception it logs at debug and returns null, and callers pass that
		// result straight to next(). Here the CONTSER filter matches product, company, TIPOMOV,
		// DOCUMENTO and CODIGOAGENTE.
		try {
			GenericRepository repoBusca = GenericRepository
					.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			ResultSet rs = sql.executeQuery(
				new StringBuilder()
				.append("SELECT ")
				.append("                                       ")
				.append(" CONTSER.CODPROD, ")
				.append("                        ")
				.append(" CONTSER.NUMSERIE ")
				.append("                                                               ")
				.append("FROM ")
				.append("                                         ")
				.append(" CONTSER ")
				.append("                                                                        ")
				.append("WHERE ")
				.append("                                        ")
				.append(" CONTSER.CODPROD = '")
				.append(codProduto).append("'    ")
				.append("AND CONTSER.CODEMPRESA = '").append(codEmpresa)
				.append("' ").append("AND CONTSER.TIPOMOV = '")
				.append(tipoMov).append("'       ")
				.append("AND CONTSER.DOCUMENTO = '").append(documento)
				.append("'   ").append("AND CONTSER.CODIGOAGENTE = '")
				.append(codAgente).append("'").toString());
			return rs;
		} catch (Exception ex) {
			getLogger()
					.debug(new StringBuilder(
							"Erro ao buscar dados na tabela \"CONTSER\" do delphi: ")
							.append(ex.getMessage()).toString());
			return null;
		}
	}
	
	protected ResultSet buscaParcelasReceberPedidoDelphi(String codEmpresa,
			String codPedido, String tipoPedido) {
		// Selects every column of ParcPedC for the order, because preenchePagmentoReceber reads
		// the numbered VLRPARC and VENCPARC columns by name.
		try {
			GenericRepository repoBusca = GenericRepository
					.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			return sql.executeQuery(
				new StringBuilder()
				.append("Select * From ParcPedC 										\n")
				.append("Where ParcPedC.CodEmpresa = '").append(codEmpresa).append("' 	\n")
				.append("  And ParcPedC.CodPedido  = '").append(codPedido).append("'	\n")
				.append("  And ParcPedC.TipoPedido = '").append(tipoPedido).append("'	\n")
				.toString());
		} catch (Exception ex) {
			getLogger()
					.debug(new StringBuilder(
							"Erro ao buscar dados na tabela \"ParcPedC\" do delphi: ")
							.append(ex.getMessage()).toString());
			return null;
		}
	}


	protected ResultSet buscaConveniosPedidoDelphi(String codEmpresa,
			String codPedido, String tipoPedido) {
		// Convencefat is left-joined to EnceFat only for the movement date. If EnceFat held
		// several rows for the same order, each covenant row would repeat once per EnceFat row.
		try {
			GenericRepository repoBusca = GenericRepository
					.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			ResultSet rs = sql.executeQuery(
				new StringBuilder()
				.append("Select																\n")
				.append("  Convencefat.CodEmpresa,											\n")
				.append("  Convencefat.CodPedido,											\n")
				.append("  Convencefat.TipoPedido,											\n")
				.append("  Convencefat.Convenio,											\n")
				.append("  Convencefat.Conveniado,											\n")
				.append("  Convencefat.Matricula,											\n")
				.append("  EnceFat.Dt_Movimento,											\n")
				.append("  Convencefat.Valor												\n")
				.append("From																\n")
				.append("  Convencefat													\n")
				.append("Left Outer Join													\n")
				.append("  EnceFat On EnceFat.CodEmpresa = Convencefat.CodEmpresa			\n")
				.append("         And EnceFat.CodPedido  = Convencefat.CodPedido			\n")
				.append("         And EnceFat.TipoPedido = Convencefat.TipoPedido			\n")
				.append("Where Convencefat.CodEmpresa = '").append(codEmpresa).append("'		\n")
				.append("  And Convencefat.CodPedido  = '").append(codPedido).append("'		\n")
				.append("  And Convencefat.TipoPedido = '").append(tipoPedido).append("'	\n")
				.toString());
			return rs;
		} catch (Exception ex) {
			getLogger()
					.debug(new StringBuilder(
							"Erro ao buscar dados na tabela \"Convencefat\" do delphi: ")
							.append(ex.getMessage()).toString());
			return null;
		}
	}

	protected ResultSet buscaChequesPedidoDelphi(String codEmpresa,
			String codPedido, String tipoPedido) {
		// Preterc is matched to the order through NUMDOCORIG: characters 1 to 2 must equal the
		// order type and characters 3 to 12 the order code. For NUMDOCORIG "550000000010",
		// tipoPedido must be "55" and codPedido "0000000010" exactly, padding included.
		try {
			GenericRepository repoBusca = GenericRepository
					.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			ResultSet rs = sql.executeQuery(
				new StringBuilder()
				.append("Select							\n")
				.append("  Preterc.CodEmpresa,			\n")
				.append("  Preterc.CodBanco,			\n")
				.append("  Preterc.CodAgen,				\n")
				.append("  Preterc.Conta,				\n")
				.append("  Preterc.NumCheque,			\n")
				.append("  Preterc.Sacado,				\n")
				.append("  Preterc.NomeBanco,			\n")
				.append("  Preterc.dt_Emissao,			\n")
				.append("  Preterc.dt_Entrada,			\n")
				.append("  Preterc.VlrCheque,			\n")
				.append("  Preterc.CodCliente,			\n")
				.append("  Preterc.NumDocOrig,			\n")
				.append("  Preterc.CgcCpf,				\n")
				.append("  Preterc.Historico			\n")
				.append("From							\n")
				.append("  Preterc						\n")
				.append("Where Preterc.CodEmpresa = '").append(codEmpresa).append("' 					\n")
				.append("  And Substr(Preterc.NumDocOrig,1,2)  = '").append(tipoPedido).append("'	\n")
				.append("  And Substr(Preterc.NumDocOrig,3,10) = '").append(codPedido).append("'	\n")
				.toString());
			return rs;
		} catch (Exception ex) {
			getLogger()
					.debug(new StringBuilder(
							"Erro ao buscar dados na tabela \"Preterc\" do delphi: ")
							.append(ex.getMessage()).toString());
			return null;
		}
	}

	protected ResultSet buscaItensPedidoTrocado(String codEmpresa, String codPedido, String tipoPedido) {
		// Returns the original order's PEDIDOI rows with the Java item id taken from CONVERSORJAVA
		// rows of table 'PEDIDOITEM', matched on all five item keys. Because of the left join, a
		// row without a mapping gets a NULL CODITEMTROCADOJAVA. A NULL CODGRADE also gives NULL,
		// since NULL never compares equal in SQL.
		try {
			
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			ResultSet rs = sql.executeQuery(
				new StringBuilder()
				.append("SELECT                                                 \n")
				.append("    PEDIDOI.CODEMPRESA,                                \n")
				.append("    PEDIDOI.TIPOPEDIDO,                                \n")
				.append("    PEDIDOI.CODPEDIDO,                                 \n")
				.append("    PEDIDOI.CODPROD,                                   \n")
				.append("    PEDIDOI.CODGRADE,                                  \n")
				.append("    PEDIDOITEMTROCADO.CHAVEJAVA01 AS CODITEMTROCADOJAVA\n")
				.append("                                                       \n")
				.append("FROM                                                   \n")
				.append("    PEDIDOI                                            \n")
				.append("                                                       \n")
				.append("    LEFT JOIN CONVERSORJAVA PEDIDOITEMTROCADO          \n")
				.append("      ON PEDIDOITEMTROCADO.TABELA = 'PEDIDOITEM'       \n")
				.append("     AND PEDIDOITEMTROCADO.CHAVEDELPHI01 = PEDIDOI.CODEMPRESA\n")
				.append("     AND PEDIDOITEMTROCADO.CHAVEDELPHI02 = PEDIDOI.TIPOPEDIDO\n")
				.append("     AND PEDIDOITEMTROCADO.CHAVEDELPHI03 = PEDIDOI.CODPEDIDO \n")
				.append("     AND PEDIDOITEMTROCADO.CHAVEDELPHI04 = PEDIDOI.CODPROD\n")
				.append("     AND PEDIDOITEMTROCADO.CHAVEDELPHI05 = PEDIDOI.CODGRADE\n")
				.append("                                                       \n")
				.append("                                                       \n")
				.append("WHERE                                                  \n")
				.append("    PEDIDOI.CODEMPRESA = '").append(codEmpresa).append("'\n")
				.append("AND PEDIDOI.TIPOPEDIDO = '").append(tipoPedido).append("'\n")
				.append("AND PEDIDOI.CODPEDIDO = '").append(codPedido).append("'  \n")
			.toString());
			return rs;
			
		} catch (Exception ex) {
			getLogger().debug(
					new StringBuilder(
							"Erro ao buscar dados na tabela \"PEDIDOI\" do delphi: ")
							.append(ex.getMessage()).toString());
			return null;
		}
	}


	protected ResultSet buscaEncerramentoPedidoDelphi(String codEmpresa,
			String codPedido, String tipoPedido) {
		// One query supplies every payment amount of the closing. VLRCREDITO is a subquery that
		// sums Creditos movements of type 'M' whose settlement document matches this order and
		// client; COALESCE turns no rows into 0. CONDPAGJAVA comes from the CONDPAG mapping of
		// CODPRAZO.
		try {
			GenericRepository repoBusca = GenericRepository
					.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			ResultSet rs = sql.executeQuery(
				new StringBuilder()
				.append("Select																																		\n")
				.append("  EnceFat.CodEmpresa,																														\n")
				.append("  EnceFat.CodPedido,																														\n")
				.append("  EnceFat.TipoPedido,																														\n")
				.append("  EnceFat.CodCliente,																														\n")
				.append("  EnceFat.Dt_Movimento,																													\n")
				.append("  EnceFat.VlrDesconto,																														\n")
				.append("  EnceFat.VlrAcrescimo,																													\n")
				.append("  EnceFat.VlrCheque,																														\n")
				.append("  EnceFat.VlrChPredatado,																													\n")
				.append("  EnceFat.VlrConvenio,																														\n")
				.append("  EnceFat.VlrDinheiro,																														\n")
				.append("  EnceFat.VlrTroco,																														\n")
				.append("  EnceFat.VlrReceber,																														\n")
				.append("  EnceFat.VlrCartao,																														\n")
				.append("  EnceFat.VlrFinanc,																														\n")
				.append("  EnceFat.VlrTroco,																														\n")
				.append("  (Select Coalesce(Sum(Creditos.ValorMovimento),0) As VlrCredito																			\n")
				.append("   From  Creditos																															\n")
				.append("   Where Creditos.CodEmpresa = EnceFat.CodEmpresa																							\n")
				.append("     And Creditos.CodCliente = EnceFat.CodCliente																							\n")
				.append("     And Creditos.TipoRegistro = 'M'																										\n")
				.append("     And Creditos.TipoDocumentoBaixa = EnceFat.TipoPedido																					\n")
				.append("     And Creditos.DocumentoBaixa     = EnceFat.CodPedido																					\n")
				.append("  ) As VlrCredito,																															\n")
				.append("  EnceFat.CodPrazo,																														\n")
				.append("  CondPagJava.ChaveJava01 As CondPagJava																									\n")
				.append("From																																		\n")
				.append("  EnceFat																																	\n")
				.append("Left Outer Join                                     																						\n")
				.append("  ConversorJava CondPagJava On CondPagJava.Tabela = 'CONDPAG' 																				\n")
				.append("                           And CondPagJava.ChaveDelphi01 = EnceFat.CodPrazo																		\n")
				.append("Where EnceFat.CodEmpresa = '").append(codEmpresa).append("' 																				\n")
				.append("  And EnceFat.CodPedido  = '").append(codPedido).append("'																					\n")
				.append("  And EnceFat.tipoPedido = '").append(tipoPedido).append("'																				\n")
				.toString());
			return rs;
		} catch (Exception ex) {
			getLogger().debug(new StringBuilder(
							"Erro ao buscar dados na tabela \"EnceFat\" do delphi: ")
					.append(ex.getMessage()).toString());
			return null;
		}
	}
	
	protected ResultSet buscaItensPedidoDelphi(String codEmpresa, String codPedido, String tipoPedido) {
		// The inner join with PRODUTO drops any PEDIDOI row whose product is absent from PRODUTO.
		// The product mapping accepts a PRODUTO or a SERVICO row, so a code mapped under both
		// returns the item twice, and the two copies share one key in listaItensPedido. The
		// RELACIONAMENTOGRADE mapping is matched on product and grade code together.
		try {
			
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			ResultSet rs = sql.executeQuery(new StringBuilder()
			.append("SELECT                                                                                  \n")
			.append("    PEDIDOI.CODEMPRESA,                                                                 \n")
			.append("    PEDIDOI.TIPOPEDIDO,                                                                 \n")
			.append("    PEDIDOI.CODPEDIDO,                                                                  \n")
			.append("    PEDIDOI.CODPROD,                                                                    \n")
			.append("    PEDIDOI.CODGRADE,                                                                   \n")
			.append("    PEDIDOI.QUANTIDADE,                                                                 \n")
			.append("    PEDIDOI.PRECOUNIT,                                                                  \n")
			.append("    PEDIDOI.DESCONTOVLR,                                                                \n")
			.append("    PEDIDOI.UNIDADESAIDA,                                                               \n")
			.append("    PEDIDOI.SEQUENCIA,                                                                  \n")
			.append("    PEDIDOI.NUMSERIE,                                                                   \n")
			.append("    PEDIDOI.ACRESCIMOVLR,                                                               \n")
			.append("    PEDIDOI.TOTALRATEADO,                                                               \n")
			.append("    PEDIDOI.TOTALITEM,                                                                  \n")
			.append("    COALESCE(PEDIDOI.CANCELADO, 'N') AS CANCELADO,                                      \n")
			.append("    PRODUTO.GRADE,                                                                      \n")
			.append("    IIF ((PRODUTO.GRADE <> 3) AND (PRODUTO.GRADE <> 0),                                 \n")
			.append("         GRADECOMUMESPECIALJAVA.CHAVEJAVA01, '') AS CODGRADECOMUMESPECIALJAVA,          \n")
			.append("    IIF (PRODUTO.GRADE = 3, GRADECOMPOSTA1JAVA.CHAVEJAVA01, '') AS CODGRADECOMPOSTA1JAVA,\n")
			.append("    IIF (PRODUTO.GRADE = 3, GRADECOMPOSTA2JAVA.CHAVEJAVA02, '') AS CODGRADECOMPOSTA2JAVA,\n")
			.append("    FILIALJAVA.CHAVEJAVA01 AS CODFILIALJAVA,                                            \n")
			.append("    PRODUTOJAVA.CHAVEJAVA01 AS CODPRODUTOJAVA,                                          \n")
			.append("    UNIDADEJAVA.CHAVEJAVA01 AS CODUNIDADEJAVA,                                          \n")
			.append("    RELGRADEJAVA.CHAVEJAVA01 AS CODRELGRADEJAVA                                         \n")
			.append("                                                                                        \n")
			.append("FROM                                                                                    \n")
			.append("    PEDIDOI                                                                             \n")
			.append("                                                                                        \n")
			.append("    INNER JOIN PRODUTO                                                                  \n")
			.append("       ON PRODUTO.CODPROD = PEDIDOI.CODPROD                                             \n")
			.append("                                                                                        \n")
			.append("    LEFT JOIN CONVERSORJAVA FILIALJAVA                                                  \n")
			.append("       ON FILIALJAVA.TABELA = 'FILIAIS'                                                 \n")
			.append("      AND FILIALJAVA.CHAVEDELPHI01 = PEDIDOI.CODEMPRESA                                 \n")
			.append("                                                                                        \n")
			.append("    LEFT JOIN CONVERSORJAVA PRODUTOJAVA                                                 \n")
			.append("      ON (PRODUTOJAVA.TABELA = 'PRODUTO' OR PRODUTOJAVA.TABELA = 'SERVICO')             \n")
			.append("     AND PRODUTOJAVA.CHAVEDELPHI01 = PEDIDOI.CODPROD                                    \n")
			.append("                                                                                        \n")
			.append("    LEFT JOIN CONVERSORJAVA GRADECOMUMESPECIALJAVA                                      \n")
			.append("      ON GRADECOMUMESPECIALJAVA.TABELA = 'GRADE'                                        \n")
			.append("     AND GRADECOMUMESPECIALJAVA.CHAVEDELPHI01 = PEDIDOI.CODGRADE                        \n")
			.append("     AND GRADECOMUMESPECIALJAVA.CHAVEDELPHI02 = '1'                                     \n")
			.append("                                                                                        \n")
			.append("    LEFT JOIN CONVERSORJAVA GRADECOMPOSTA1JAVA                                          \n")
			.append("      ON GRADECOMPOSTA1JAVA.TABELA = 'SUBGRADE'                                         \n")
			.append("     AND GRADECOMPOSTA1JAVA.CHAVEDELPHI01 = SUBSTR(PEDIDOI.CODGRADE, 1, 2)              \n")
			.append("     AND GRADECOMPOSTA1JAVA.CHAVEDELPHI02 = '1'                                         \n")
			.append("                                                                                        \n")
			.append("    LEFT JOIN CONVERSORJAVA GRADECOMPOSTA2JAVA                                          \n")
			.append("      ON GRADECOMPOSTA2JAVA.TABELA = 'SUBGRADE'                                         \n")
			.append("     AND GRADECOMPOSTA2JAVA.CHAVEDELPHI01 = SUBSTR(PEDIDOI.CODGRADE, 3, 4)              \n")
			.append("     AND GRADECOMPOSTA2JAVA.CHAVEDELPHI02 = '2'                                         \n")
			.append("                                                                                        \n")
			.append("    LEFT JOIN CONVERSORJAVA UNIDADEJAVA                                                 \n")
			.append("      ON UNIDADEJAVA.TABELA = 'UNIDADES'                                                \n")
			.append("     AND UNIDADEJAVA.CHAVEDELPHI01 = PEDIDOI.UNIDADESAIDA                               \n")
			.append("                                                                                        \n")
			.append("    LEFT JOIN CONVERSORJAVA RELGRADEJAVA                                                \n")
			.append("      ON RELGRADEJAVA.TABELA = 'RELACIONAMENTOGRADE'                                    \n")
			.append("     AND RELGRADEJAVA.CHAVEDELPHI01 = PEDIDOI.CODPROD                                   \n")
			.append("     AND RELGRADEJAVA.CHAVEDELPHI02 = PEDIDOI.CODGRADE                                  \n")
			.append("                                                                                        \n")
			.append("WHERE                                                                                   \n")
			.append("    PEDIDOI.CODEMPRESA = '").append(codEmpresa).append("'                               \n")
			.append("AND PEDIDOI.CODPEDIDO  = '").append(codPedido).append("'                                \n")
			.append("AND PEDIDOI.TIPOPEDIDO = '").append(tipoPedido).append("'                               \n")
			.toString());
			return rs;
			
		} catch (Exception ex) {
			getLogger().debug(
					new StringBuilder("Erro ao buscar dados na tabela \"")
							.append(getNomeTabelaDelphi()).append("\" do delphi: ")
							.append(ex.getMessage()).toString());
			return null;
		}
	}
	
	@Override
	protected ResultSet buscaRegistrosDelphi() {
		// Selects every PEDIDOC row with a non-empty CODPEDIDOTROCA whose CODOPER exists in
		// CDOPERC. The PEDIDOC self-join finds the exchange order in the same company and type.
		// That order's CODPEDIDOORIGINAL is mapped through CONVERSORJAVA rows of table 'PEDIDOC',
		// so CODPEDIDOORIGINALJAVA is NULL unless the original order already has such a mapping.
		try {
			// Cria uma instância do repositório do Delphi
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			// TOTALITENSPRODUTO sums quantity times unit price over the items that are not
			// cancelled, treating a NULL CANCELADO as not cancelled. For example, items of 2 x
			// 10.0 and 1 x 5.0 plus a cancelled one give 25.0. An order with no such items gives
			// NULL, which getDouble reads as 0.
			ResultSet rs = sql.executeQuery(
				new StringBuilder()
				.append("SELECT                                                                   \n")
				.append("    PEDIDOC.CODEMPRESA,                                                  \n")
				.append("    PEDIDOC.CODPEDIDO,                                                   \n")
				.append("    PEDIDOC.TIPOPEDIDO,                                                  \n")
				.append("    PEDIDOC.DATAPEDIDO,                                                  \n")
				.append("    PEDIDOC.CODCLIENTE2,                                                 \n")
				.append("    PEDIDOC.CODCLIENTE,                                                  \n")
				.append("    PEDIDOC.CODVENDEDOR,                                                 \n")
				.append("    PEDIDOC.FATURADO,                                                    \n")
				.append("    PEDIDOC.COMISSAO,                                                    \n")
				.append("    PEDIDOC.DESCONTOPERC,                                                \n")
				.append("    PEDIDOC.DESCONTOVLR,                                                 \n")
				.append("    PEDIDOC.FRETE,                                                       \n")
				.append("    PEDIDOC.TIPOFRETE,                                                   \n")
				.append("    PEDIDOC.DATAENTREGA,                                                 \n")
				.append("    PEDIDOC.HORAENTREGA,                                                 \n")
				.append("    PEDIDOC.VLRACRESCIMO,                                                \n")
				.append("    PEDIDOC.TOTALPEDIDO,                                                 \n")
				.append("    PEDIDOC.HORA,                                                        \n")
				.append("    PEDIDOC.CODVENDEDOR2,                                                \n")
				.append("    PEDIDOC.CODPEDIDOTROCA,                                              \n")
				.append("    PEDIDOTROCA.CODPEDIDOORIGINAL,                                       \n")
				.append("    FILIALJAVA.CHAVEJAVA01 AS CODFILIALJAVA,                             \n")
				.append("    COALESCE(CLIENTEJAVA.CHAVEJAVA01,'') AS CODCLIENTEJAVA,              \n")
				.append("    COALESCE(CLIENTE2JAVA.CHAVEJAVA01,'') AS CODCLIENTE2JAVA,            \n")
				.append("    COALESCE(VENDEDORJAVA.CHAVEJAVA01,'') AS CODVENDEDORJAVA,            \n")
				.append("    COALESCE(VENDEDOR2JAVA.CHAVEJAVA01,'') AS CODVENDEDOR2JAVA,          \n")
				.append("    OPERACAOJAVA.CHAVEJAVA01 AS CODOPERACAOJAVA,                         \n")
				.append("    PEDIDOORIGINALJAVA.CHAVEJAVA01 AS CODPEDIDOORIGINALJAVA,             \n")
				.append("    (SELECT                                                              \n")
				.append("       SUM(PI.QUANTIDADE * PI.PRECOUNIT) AS TOTALITENSPRODUTO            \n")
				.append("     FROM PEDIDOI PI                                                     \n")
				.append("     WHERE PI.CODEMPRESA = PEDIDOC.CODEMPRESA                            \n")
				.append("       AND PI.CODPEDIDO  = PEDIDOC.CODPEDIDO                             \n")
				.append("       AND PI.TIPOPEDIDO = PEDIDOC.TIPOPEDIDO                            \n")
				.append("       AND COALESCE(PI.CANCELADO,'N') = 'N'                              \n")
				.append("       ) AS TOTALITENSPRODUTO                                            \n")
				.append("FROM                                                                     \n")
				.append("    PEDIDOC                                                              \n")
				.append("    INNER JOIN CDOPERC                                                   \n")
				.append("       ON CDOPERC.CODOPER = PEDIDOC.CODOPER                              \n")
				.append("                                                                         \n")
				.append("    LEFT JOIN CONVERSORJAVA FILIALJAVA                                   \n")
				.append("       ON FILIALJAVA.TABELA = 'FILIAIS'                                  \n")
				.append("      AND FILIALJAVA.CHAVEDELPHI01 = PEDIDOC.CODEMPRESA                  \n")
				.append("                                                                         \n")
				.append("    LEFT JOIN CONVERSORJAVA CLIENTEJAVA                                  \n")
				.append("      ON CLIENTEJAVA.TABELA = 'CLIENTE'                                  \n")
				.append("     AND CLIENTEJAVA.CHAVEDELPHI01 = PEDIDOC.CODCLIENTE                  \n")
				.append("                                                                         \n")
				.append("    LEFT JOIN CONVERSORJAVA CLIENTE2JAVA                                 \n")
				.append("      ON CLIENTE2JAVA.TABELA = 'CLIENTE'                                 \n")
				.append("     AND CLIENTE2JAVA.CHAVEDELPHI01 = PEDIDOC.CODCLIENTE2                \n")
				.append("                                                                         \n")
				.append("    LEFT JOIN CONVERSORJAVA VENDEDORJAVA                                 \n")
				.append("      ON VENDEDORJAVA.TABELA = 'VENDEND'                                 \n")
				.append("     AND VENDEDORJAVA.CHAVEDELPHI01 = PEDIDOC.CODVENDEDOR                \n")
				.append("                                                                         \n")
				.append("    LEFT JOIN CONVERSORJAVA VENDEDOR2JAVA                                \n")
				.append("      ON VENDEDOR2JAVA.TABELA = 'VENDEND'                                \n")
				.append("     AND VENDEDOR2JAVA.CHAVEDELPHI01 = PEDIDOC.CODVENDEDOR2              \n")
				.append("                                                                         \n")
				.append("    LEFT JOIN CONVERSORJAVA OPERACAOJAVA                                 \n")
				.append("      ON OPERACAOJAVA.TABELA = 'OPERACAOSAIDA'                           \n")
				.append("     AND OPERACAOJAVA.CHAVEDELPHI01 = PEDIDOC.CODOPER                    \n")
				.append("                                                                         \n")
				.append("    LEFT JOIN PEDIDOC PEDIDOTROCA                                        \n")
				.append("      ON PEDIDOTROCA.CODEMPRESA = PEDIDOC.CODEMPRESA                     \n")
				.append("     AND PEDIDOTROCA.TIPOPEDIDO = PEDIDOC.TIPOPEDIDO                     \n")
				.append("     AND PEDIDOTROCA.CODPEDIDO  = PEDIDOC.CODPEDIDOTROCA                 \n")
				.append("                                                                         \n")
				.append("    LEFT JOIN CONVERSORJAVA PEDIDOORIGINALJAVA                           \n")
				.append("      ON PEDIDOORIGINALJAVA.TABELA = 'PEDIDOC'                           \n")
				.append("     AND PEDIDOORIGINALJAVA.CHAVEDELPHI01 = PEDIDOC.CODEMPRESA           \n")
				.append("     AND PEDIDOORIGINALJAVA.CHAVEDELPHI02 = PEDIDOC.TIPOPEDIDO           \n")
				.append("     AND PEDIDOORIGINALJAVA.CHAVEDELPHI03 = PEDIDOTROCA.CODPEDIDOORIGINAL\n")
				.append("WHERE                                                                    \n")
				.append("    COALESCE(PEDIDOC.CODPEDIDOTROCA, '') <> ''                           \n")
				.toString());
			return rs;
		} catch (Exception ex) {
			getLogger().debug(
					new StringBuilder("Erro ao buscar dados na tabela \"")
							.append(getNomeTabelaDelphi()).append("\" do delphi: ")
							.append(ex.getMessage()).toString());
			return null;
		}
	}

	@Override
	protected int totalRegistrosDelphi(String nomeTabela) {
		// Comando sql para retornar o total de registro presente na tabela do
		// delphi.
		int totalRegistros = -1;
		// Counts with the same WHERE clause and CDOPERC inner join as buscaRegistrosDelphi,
		// without its left joins. The result is -1 when anything in the query throws.
		try {
			// Cria uma instância do repositório do Delphi
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			ResultSet rs = sql.executeQuery(
				new StringBuilder()
				.append(
					"SELECT                                        \n")
				.append(
					"    COUNT(*) AS TOTAL                         \n")
				.append(
					"                                              \n")
				.append(
					"FROM                                          \n")
				.append(
					"    PEDIDOC                                   \n")
				.append(
					"    INNER JOIN CDOPERC                        \n")
				.append(
					"       ON CDOPERC.CODOPER = PEDIDOC.CODOPER   \n")
				.append(
					"                                              \n")
				.append(
					"WHERE                                         \n")
				.append(
					"    COALESCE(PEDIDOC.CODPEDIDOTROCA, '') <> ''\n").toString());
			// COUNT(*) yields exactly one row, so a successful query always replaces the -1
			// default.
			if (rs.next()) {
				totalRegistros = rs.getInt("TOTAL");
			}
			fechaConexao(rs);
		} catch (Exception ex) {
			getLogger()
					.debug(new StringBuilder(
							"Erro ao buscar a quantidade de registros na tabela '")
							.append(getNomeTabelaDelphi()).append("' do delphi: ")
							.append(ex.getMessage()).toString());
			return -1;
		}
		return totalRegistros;
	}

	/**
	 * These getters throw ConfigurationException instead of returning null. getItemBo and
	 * getRelacionamentoGradeBO are already called by the constructor, so a missing itemBO or
	 * relacionamentoGradeBO bean stops construction.
	 */
	public PedidoDAO<Pedido> getPedidoDAO() {
		if (pedidoDAO == null) {
			throw new ConfigurationException("Bean pedidoDao não encontrado.");
		}
		return pedidoDAO;
	}

	public void setPedidoDAO(PedidoDAO<Pedido> pedidoDAO) {
		this.pedidoDAO = pedidoDAO;
	}

	/**
	 * Created on the first call with this converter's Delphi path and a fixed table name, unless
	 * the setter supplied one before that; the constructor is the first caller.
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

	public ConverteCliente getConverteCliente() {
		if (converteCliente == null) {
			converteCliente = new ConverteCliente(getApplicationContext(), getCaminhoBDDelphi(), "CLIENTE");
		}
		return converteCliente;
	}

	public void setConverteCliente(ConverteCliente converteCliente) {
		this.converteCliente = converteCliente;
	}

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
	 * Items that share a codigo collapse to the last one returned by buscaTodos.
	 */
	public HashMap<String, Item> buscaItensJavaChaveCodigo() {
		HashMap<String, Item> items = new HashMap<String, Item>();
		Collection<Item> arrayItem = new ArrayList<Item>();
		arrayItem = getItemBo().buscaTodos();
		for (Item item : arrayItem) {
			items.put(item.getCodigo(), item);
		}
		return items;
	}
	
	/**
	 * Built once during construction; itensPedido reads it only by the CODRELGRADEJAVA value of
	 * each PEDIDOI row.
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

	public ItemBO<Item> getItemBo() {
		if (itemBo == null) {
			throw new ConfigurationException("Bean itemBO não encontrado.");
		}
		return itemBo;
	}

	public void setItemBo(ItemBO<Item> itemBo) {
		this.itemBo = itemBo;
	}

	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		if (tabelaPrecoBO == null) {
			throw new ConfigurationException("Bean tabelaPrecoBO não encontrado.");
		}
		return tabelaPrecoBO;
	}

	public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}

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
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("Bean relacionamentoGradeBO não encontrado.");
		}
		return relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(
			RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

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
			throw new ConfigurationException("Bean pagamentoDAO não encontrado.");
		}
		return pagamentoDAO;
	}

	public void setPagamentoDAO(DAO<Pagamento, Long> pagamentoDAO) {
		this.pagamentoDAO = pagamentoDAO;
	}

	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		if (pedidoConfiguration == null) {
			throw new ConfigurationException("Bean pedidoConfiguration não encontrado.");
		}
		return pedidoConfiguration;
	}

	public void setPedidoConfiguration(
			PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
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

	public OperacaoSaidaBO<OperacaoSaida> getOperacaoSaidaBO() {
		if (operacaoSaidaBO == null) {
			throw new ConfigurationException("Bean operacaoSaidaBO não encontrado");
		}
		return operacaoSaidaBO;
	}

	public void setOperacaoSaidaBO(OperacaoSaidaBO<OperacaoSaida> operacaoSaidaBO) {
		this.operacaoSaidaBO = operacaoSaidaBO;
	}
}
