/*
 * Reads invoiced sale-return orders from the legacy Delphi database and stores each one as a
 * DocumentoProprioEntrada, an entry document with one ItemNota per non-cancelled PEDIDOI line. The
 * constructor loads the branch, client and item lookup maps once, and the per-row code reads from
 * them. valida and converterDados walk the rows of buscaRegistrosDelphi, build each document
 * through preencheDados and getItensPedidoDevolucao, save it with the entry-document DAO, and
 * record the new Java id with gravarNovoCodigo. Both runs first empty the id-mapping rows for this
 * table and for PEDIDOITEMDEVOLUCAO. Both also switch on the shared HabilitaOperacaoVenda order
 * setting while they work.
 */
package com.ats.conversaowin.movimentacoes.half;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.conversaowin.cadastros.ConverteCliente;
import com.ats.conversaowin.cadastros.ConverteFilial;
import com.ats.conversaowin.cadastros.ConverteGeneric;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.LogUtil;
import com.ats.documentofiscal.model.dao.DocumentoEntradaDAO;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.IssItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.STItem;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.financeiro.model.bo.OperacaoEntradaBO;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.EnderecoEntregaPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.google.common.cache.Cache;

import java.awt.TextArea;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

/**
 * A return order is saved as an entry document, not as a Pedido. The pedidoBO bean held in
 * genericBO is only used to reload the original sale order, so each returned item can point back
 * to the sale line it came from.
 */
public class ConvertePedidoDevolucao extends ConverteGeneric {

	/**
	 * This is the shared order configuration. Its general HabilitaOperacaoVenda flag is changed in
	 * place during a run, so every other user of this bean sees the change until the run puts the
	 * old value back.
	 */
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	private ItemBO<Item> itemBo;
	private DocumentoEntradaDAO<DocumentoEntrada> documentoEntradaDAO;
	private CSTBO<CST> cstBO;
	private CFOPBO<CFOP> cfopBO;
	private ConverteCliente converteCliente;
	/**
	 * Clients are keyed by their Java code, which is the CODCLIENTEJAVA value from the
	 * Delphi-to-Java conversion table. It is filled once in the constructor and only read per row.
	 */
	protected Cache<String, Cliente> clientesJavaChaveCodigo;
	/**
	 * Items are keyed by Item.getCodigo and matched against the CODPRODUTOJAVA column. If two
	 * items share a code, only the one read last is kept.
	 */
	protected HashMap<String, Item> itensJavaChaveCodigo;
	private ConverteFilial converteFilial;
	/**
	 * Branches are keyed by Java branch code. An order whose CODFILIALJAVA has no entry gets a
	 * null branch, and no error is raised at this point.
	 */
	protected HashMap<String, Filial> filiaisJavaChaveCodigo;
	protected OperacaoEntradaBO<OperacaoEntrada> operacaoEntradaBO;

	/**
	 * Order matters here. itemBo must be set before buscaItensJavaChaveCodigo runs, because
	 * getItemBo throws ConfigurationException while the field is null. The three lookup maps are
	 * built before any row is read, so records added later in the same run are not seen.
	 */
	public ConvertePedidoDevolucao(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		setNomeBeanBO("pedidoBO");
		itemBo =  (ItemBO<Item>) getApplicationContext().getBean("itemBO");
		// genericBO is the pedidoBO bean named just above. getItensPedidoDevolucao uses it to load
		// the original sale order by its Java id.
		genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
		// The entry-document DAO comes from the bean documentoProprioEntradaDAO. Both valida and
		// converterDados save through it.
		documentoEntradaDAO = (DocumentoEntradaDAO<DocumentoEntrada>) getApplicationContext().getBean("documentoProprioEntradaDAO");
		// getConverteFilial and getConverteCliente create their converters lazily, pointing at the
		// same Delphi database with the table names FILIAIS and CLIENTE.
		filiaisJavaChaveCodigo = getConverteFilial().buscaFiliaisJavaChaveCodigo();
		clientesJavaChaveCodigo = getConverteCliente().buscaClientesJavaChaveCodigo();
		itensJavaChaveCodigo = buscaItensJavaChaveCodigo();
		pedidoConfiguration = (PedidoConfigurationService<PedidoConfiguration>) getApplicationContext().getBean("pedidoConfigurationService");		
		operacaoEntradaBO = (OperacaoEntradaBO<OperacaoEntrada>) getApplicationContext().getBean("operacaoEntradaBO");
		cstBO = (CSTBO<CST>) getApplicationContext().getBean("cSTBO");		
		cfopBO = (CFOPBO<CFOP>) getApplicationContext().getBean("cFOPBO");		
	}	
	
	/**
	 * Records the new Java id against the Delphi key (codEmpresa, tipoPedido, codPedido). A SQL
	 * error is logged at debug level and rethrown, so the run does not report success.
	 */
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// The mapping row's key is the Delphi triple codEmpresa, tipoPedido, codPedido, read
			// from the current row. So rs must still be on the row that produced pojo, which holds
			// because both callers run this before rs.next(). The cast means pojo must be a
			// DocumentoProprioEntrada.
			getRepoGravaId().GravaIdJava(
					getNomeTabelaDelphi(),
					((DocumentoProprioEntrada)pojo).getId().toString(),
					"", 
					rs.getString("codEmpresa"),
					rs.getString("tipoPedido"),
					rs.getString("codPedido"),
					"",
					"");
		} catch (SQLException e) {
			getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
			throw new ValidationException("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage(), e);
		}		
	}
	
	protected void adicionaItemHashMap(PedidoItem pedidoItem, ResultSet rsPedidoItem) throws SQLException { 
	}
	
	/**
	 * This validation pass builds every return document and also saves it through the DAO, with
	 * its id mapping. It returns the number of rows that failed with ValidationException.
	 */
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {		
		// The current value of HabilitaOperacaoVenda is kept so it can be restored after the loop.
		// In between, the flag is forced to true for every save.
		Boolean tempHabilitaOperacaoVenda = getPedidoConfiguration().getGeral().getHabilitaOperacaoVenda();
		getPedidoConfiguration().getGeral().setHabilitaOperacaoVenda(true);
		ResultSet rs = buscaRegistrosDelphi();				
		int totalErros = 0;
		barraProgresso.setValue(0);
		// The maximum comes from a count query with the same filters as buscaRegistrosDelphi, so
		// the bar ends full. If the count fails, the maximum is set to -1.
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));
		// Old mappings for this table and for the returned-item table are deleted before the run.
		// Running it again therefore replaces the earlier id links instead of adding duplicates.
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		getRepoGravaId().apagarRegistrosTabela("PEDIDOITEMDEVOLUCAO");
		try {
			while(rs.next()){				
				try { 
					PersistentImpl pojoGeneric = null;
					// Passing a null pojo makes preencheDados build a new DocumentoProprioEntrada
					// for each row.
					pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);					
					getDocumentoEntradaDAO().inclui((DocumentoProprioEntrada)pojoGeneric);					
					gravarNovoCodigo(pojoGeneric, rs);
					LogUtil.addLog("Ok. Nenhum erro encontrado.\n");
				} catch(ValidationException e) {
					totalErros++;
					if (e.getMensagens().contemAlertas()) {
						for (String mensagem : e.getMensagens().getAlertas()) {
							LogUtil.addLog("Alerta: "+mensagem+"\n");
						}
					}
					if (e.getMensagens().contemErros()) {
						for (String mensagem : e.getMensagens().getErros()) {
							LogUtil.addLog("Erro: "+mensagem+"\n");
						}
					}
				}
				// The bar moves on for every row, whether it passed or failed.
				barraProgresso.setValue(barraProgresso.getValue()+1);
			}
		} catch (Exception e) {
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: "+getNomeTabelaDelphi()+"\n Motivo: "+e.getMessage()+"."+"\n");
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: "+getNomeTabelaDelphi()+"\n Motivo: "+e+"."+"\n");
		}
		// The saved flag is put back here, after the loop and its catch. An exception thrown
		// before the try, such as from the mapping-table calls, skips this restore.
		getPedidoConfiguration().getGeral().setHabilitaOperacaoVenda(tempHabilitaOperacaoVenda);
		return totalErros;
	}
	
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
		// The switch only picks the log wording. The document is built the same way for
		// validation, inclusion and alteration.
		switch (operacao) {
		case Validacao:
			LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | Validando pedido: " + rs.getString("codEmpresa") + "-" + rs.getString("codPedido")+"\n");
			getLogger().debug("Validando pedido: " + rs.getString("codEmpresa") + " - " + rs.getString("codPedido"));
			break;
		case Inclusao:
			LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | Incluindo pedido: " + rs.getString("codEmpresa") + "-" + rs.getString("codPedido")+"\n");
			getLogger().debug("Incluindo pedido: " + rs.getString("codEmpresa") + " - " + rs.getString("codPedido"));
			break;
		case Alteracao:
			LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | Alterando pedido: " + rs.getString("codEmpresa") + "-" + rs.getString("codPedido")+"\n");
			getLogger().debug("Alterando pedido: " + rs.getString("codEmpresa") + " - " + rs.getString("codPedido"));
			break;
		}
		DocumentoProprioEntrada retorno;
		// A given pojo is reused and its fields are overwritten. Fields this method does not set,
		// such as the person when no client is found, keep their old values.
		if (pojo == null) {
			retorno = new DocumentoProprioEntrada();
		} else {
			retorno = (DocumentoProprioEntrada)pojo;
		}

		Filial filial = filiaisJavaChaveCodigo.get(rs.getString("codFilialJava"));
		retorno.setFilial(filial);		
		// ResultSet.getLong returns 0 for SQL NULL, so an order whose operation has no
		// OPERACAOENTRADA mapping looks up id 0. If that finds nothing, the row fails with the
		// ValidationException below.
		OperacaoEntrada operacaoEntrada = getOperacaoEntradaBO().buscaPeloId(rs.getLong("codOperacaoJava"));
		if(operacaoEntrada==null) {
			throw new ValidationException("Operação informada não existe, ou é uma operação de saída");
		}
		retorno.setOperacao(operacaoEntrada);
		// The series is fixed at "001" and the document number is the Delphi codPedido. For
		// example, order 1234 becomes series 001, number 1234, as an electronic NF.
		retorno.setSerie("001");
		retorno.setNumero(rs.getString("codPedido"));
		retorno.setEspecieNotaFiscal(EspecieNotaFiscal.NF);
		retorno.setModeloNotaFiscal(ModeloNotaFiscal.NF_ELETRONICA);
		retorno.setDataEmissao(rs.getDate("dataPedido"));
		// The emission date comes from the order date and the entry date from the invoice date.
		// The document is always marked as invoiced, since only orders with FATURADO = 'S' are
		// selected.
		retorno.setDataEntrada(rs.getDate("dataFatura"));
		retorno.setFaturado(true);
		// dados do cliente		
		if (rs.getLong("codCliente") == 0) {
			retorno.setPessoa(getPedidoConfiguration().getVendedorCliente().getClienteAvulso());
		} else {
			// With a real client code, the person is only set when the Java mapping is not empty
			// and the client is found in the preloaded cache. Otherwise no exception is raised and
			// the person is left unset.
			if (!getFuncoesUtil().Empty(rs.getString("codClienteJava"))) {
				Cliente pessoa = clientesJavaChaveCodigo.get(getFuncoesUtil().retornaStringNotNull(
						rs.getString("codClienteJava")));
				
				if (pessoa != null) {
					retorno.setPessoa(pessoa);
					EnderecoEntregaPedido enderecoEntregaPedido = new EnderecoEntregaPedido(); 
					enderecoEntregaPedido.setVersion(new Date());
					enderecoEntregaPedido.setEnderecoEntrega(pessoa.getEndereco());
				}
			}
		}
		retorno.setObservacao(rs.getString("observacao"));
		// codPedidoDevolJava is the Java id of the original sale order, mapped from
		// TIPOPEDIDODEVOLUCAO and CODPEDIDODEVOLUCAO. It is 0 when there is no mapping, and then
		// no item gets an origin line.
		retorno.setItens(getItensPedidoDevolucao(
				filial,
				rs.getString("codEmpresa"),
				rs.getString("tipoPedido"),
				rs.getString("codPedido"),
				rs.getString("codPedidoDevolucao"),
				rs.getString("tipoPedidoDevolucao"),
				rs.getLong("codPedidoDevolJava")));
		return retorno;
	}	
	
	/**
	 * Unlike valida, this run stops at the first failing row and the exception goes to the caller.
	 * Rows saved before that stay saved. The finally block restores HabilitaOperacaoVenda in every
	 * case.
	 */
	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		Boolean tempHabilitaOperacaoVenda = getPedidoConfiguration().getGeral().getHabilitaOperacaoVenda();
		getPedidoConfiguration().getGeral().setHabilitaOperacaoVenda(true);		
		try {
		ResultSet r = buscaRegistrosDelphi();		
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		getRepoGravaId().apagarRegistrosTabela("PEDIDOITEMDEVOLUCAO");
		while(r.next()){			
			DocumentoProprioEntrada documentoProprioEntrada = (DocumentoProprioEntrada) preencheDados(r, memoHistorico);
			getDocumentoEntradaDAO().inclui(documentoProprioEntrada);
			// The mapping is written right after each save, while r is still on the row it was
			// read from.
			gravarNovoCodigo(documentoProprioEntrada, r);
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
		getPedidoConfiguration().getGeral().setHabilitaOperacaoVenda(tempHabilitaOperacaoVenda);		
		}
	}

	/**
	 * Builds one ItemNota per PEDIDOI line of the order that is not cancelled, and links each to its
	 * original sale item.
	 */
	protected Collection<ItemNota> getItensPedidoDevolucao(Filial filial,
														   String codEmpresa,
														   String tipoPedido,
														   String codPedido,
														   String codPedidoDevolucao, 
														   String tipoPedidoDevolucao, 
														   Long codPedidoDevolucaoJava) throws Exception {
		Collection<ItemNota> retorno = new ArrayList<>();
		ResultSet rs = buscaItensPedidoDelphi(codEmpresa, codPedido, tipoPedido, codPedidoDevolucao, tipoPedidoDevolucao);		
		// A null ResultSet means buscaItensPedidoDelphi hit an error and only logged it at debug
		// level. It is turned into a ValidationException here, so valida counts it as a failed
		// order.
		if (rs == null) {
			throw new ValidationException("Não foi possível buscar os itens do pedido: " + codEmpresa + "-" + codPedido);
		}
		try {
		while(rs.next()){						
			ItemNota itemNota = new ItemNota();			
			// The product is matched by its mapped Java code against itensJavaChaveCodigo, after
			// the value goes through retornaStringNotNull.
			String codProdutoJava = getFuncoesUtil().retornaStringNotNull(rs.getString("CodProdutoJava"));			
			Item item = itensJavaChaveCodigo.get(codProdutoJava);
			// A single unmapped or unknown product fails the whole document. That stops it from
			// being saved with some of its lines missing.
			if (item == null) {
				throw new ValidationException("Produto não encontrado: " + rs.getString("codProd"));
			}
			itemNota.setItem(item);				
			// The CST is found by its mapped Java id and the CFOP by its mapped code. Neither
			// result is checked, so a missing mapping leaves that field as whatever the BO
			// returns.
			CST cst = getCstBO().buscaPeloId(rs.getLong("codCstJava"));
			itemNota.setCst(cst);
			CFOP cfop = getCfopBO().buscaPeloCFOP(rs.getString("codCfopJava"));
			itemNota.setCfop(cfop);
			// The unit always comes from the product, not from the order line's UNIDADESAIDA
			// mapping.
			itemNota.setUnidade(item.getUnidade()); 
			itemNota.setSequencia(rs.getInt("sequencia"));
			itemNota.setQuantidade(rs.getBigDecimal("quantidade"));
			itemNota.setPreco(rs.getBigDecimal("precoUnit"));
			// ICMS keeps the Delphi rate and base but gets a value of zero. For example, a base of
			// 100.00 at 18 is stored with value 0.
			IcmsItem icmsItem = new IcmsItem();
			icmsItem.setAliquota(rs.getBigDecimal("aliqIcm"));
			icmsItem.setBaseValor(rs.getBigDecimal("baseIcm"));
			icmsItem.setValor(BigDecimal.ZERO); 
			itemNota.setIcm(icmsItem);
			// IPI keeps only its rate. The value is zero and the CST is fixed at "050" for every
			// line.
			IpiItem ipiItem = new IpiItem();
			ipiItem.setAliquota(rs.getBigDecimal("aliqIpi")); 
			ipiItem.setValor(BigDecimal.ZERO);
			ipiItem.setCst("050");
			itemNota.setIpi(ipiItem);
			DescontoItem descontoItem = new DescontoItem();
			descontoItem.setValor(rs.getBigDecimal("descontoVlr"));
			itemNota.setDescontoItem(descontoItem);
			// PIS and COFINS take their rate and CST from the order line, and both get a value of
			// zero.
			PisItem pisItem = new PisItem();
			pisItem.setAliquota(rs.getBigDecimal("aliqPis"));
			pisItem.setCst(rs.getString("cstPis"));
			pisItem.setValor(BigDecimal.ZERO);
			itemNota.setPis(pisItem);
			CofinsItem cofinsItem = new CofinsItem();
			cofinsItem.setAliquota(rs.getBigDecimal("aliqCofins"));
			cofinsItem.setCst(rs.getString("cstCofins"));
			cofinsItem.setValor(BigDecimal.ZERO);
			itemNota.setCofins(cofinsItem);
			// ISS, ST and out-of-invoice ST are filled with zero rate, base and value, rather than
			// being left null.
			IssItem issItem = new IssItem();
			issItem.setAliquota(BigDecimal.ZERO);
			issItem.setValor(BigDecimal.ZERO);
			issItem.setBaseValor(BigDecimal.ZERO);
			itemNota.setIss(issItem);
			STItem stItem = new STItem();
			stItem.setAliquota(BigDecimal.ZERO);
			stItem.setBaseValor(BigDecimal.ZERO);
			stItem.setValor(BigDecimal.ZERO);
			itemNota.setSt(stItem);
			STItem stForaNF = new STItem();
			stForaNF.setAliquota(BigDecimal.ZERO);
			stForaNF.setBaseValor(BigDecimal.ZERO);
			stForaNF.setValor(BigDecimal.ZERO);
			itemNota.setStForaNF(stForaNF);
			// The original sale order is loaded again for every item row, always with the same id.
			// A null result, for example for the id 0 used when there is no mapping, leaves the
			// origin null.
			Pedido pedido = (Pedido) getGenericBO().buscaPeloId(codPedidoDevolucaoJava);
			PedidoItem pedidoItemOrigem = null;
			// The last item whose id equals codItemDevolvidoJava wins. With no match, no original
			// order, or a NULL mapping read as 0, the origin stays null.
			if (pedido != null)
			for (PedidoItem pedidoItem : pedido.getItens()) {
				// Long.compareTo is used instead of == so that the boxed ids are compared by
				// value. An unmapped CODITEMDEVOLVIDOJAVA reads as 0.
				if (pedidoItem.getId().compareTo(rs.getLong("codItemDevolvidoJava"))==0) {
					pedidoItemOrigem = pedidoItem;
				}
			}									
			// The complement is linked both ways, to the ItemNota and from it. It stores the sale
			// line this item returns, which can be null.
			ComplementoItemNotaDocProprio complemento = new ComplementoItemNotaDocProprio();
			complemento.setItemNota(itemNota);
			complemento.setPedidoItemOrigem(pedidoItemOrigem);			
			itemNota.setComplemento(complemento);
			retorno.add(itemNota);
		}		
		} finally {
			// Closing the statement in finally also closes its ResultSet. This happens when the
			// loop ends normally and when a ValidationException leaves it.
			rs.getStatement().close();
		}
		return retorno;
	}
	
	/**
	 * This fetches the agreement (convênio) billing lines of one order. The left join keeps lines
	 * that have no EnceFat closing row, and then Dt_Movimento comes back NULL. On any error it
	 * logs at debug level and returns null. The caller owns the open statement behind the
	 * ResultSet.
	 */
	protected ResultSet buscaConveniosPedidoDelphi(String codEmpresa, String codPedido, String tipoPedido) {
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			java.sql.PreparedStatement sql = repoBusca.createStatement().getConnection().prepareStatement(
					"Select\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  Convencefat.CodEmpresa,\t\t\t\t\t\t\t\t\t\n"+
					"  Convencefat.CodPedido,\t\t\t\t\t\t\t\t\t\n"+
					"  Convencefat.TipoPedido,\t\t\t\t\t\t\t\t\t\n"+
					"  Convencefat.Convenio,\t\t\t\t\t\t\t\t\t\n"+
					"  Convencefat.Conveniado,\t\t\t\t\t\t\t\t\t\n"+
					"  Convencefat.Matricula,\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat.Dt_Movimento,\t\t\t\t\t\t\t\t\t\n"+
					"  Convencefat.Valor\t\t\t\t\t\t\t\t\t\t\n"+
					"From\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  Convencefat\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"Left Outer Join\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat On EnceFat.CodEmpresa = Convencefat.CodEmpresa\t\n"+
					"         And EnceFat.CodPedido  = Convencefat.CodPedido\t\n"+
					"         And EnceFat.TipoPedido = Convencefat.TipoPedido\t\n"+
					"Where Convencefat.CodEmpresa = ? \t\t\n"+
					"  And Convencefat.CodPedido  = ?\t\t\n"+
					"  And Convencefat.TipoPedido = ?\t\t\n"
					);
			sql.setString(1, codEmpresa);
			sql.setString(2, codPedido);
			sql.setString(3, tipoPedido);
			return sql.executeQuery();
		} catch (Exception ex) {			
			getLogger().debug("Erro ao buscar dados na tabela \"Convencefat\" do delphi: " + ex.getMessage());
			return null;
		}
	}
	
	/**
	 * This selects third-party cheques of a company by two parts of NumDocOrig. Characters 1 to 2
	 * are compared with the second parameter and characters 3 to 12 with the third. These are
	 * bound to codPedido and tipoPedido, in that order. For example, "AB0000012345" is split into
	 * "AB" and "0000012345". It returns null after logging when the query fails.
	 */
	protected ResultSet buscaChequesPedidoDelphi(String codEmpresa, String codPedido, String tipoPedido) {
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			java.sql.PreparedStatement sql = repoBusca.createStatement().getConnection().prepareStatement(
					"Select\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  Preterc.CodEmpresa,\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  Preterc.CodBanco,\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  Preterc.CodAgen,\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  Preterc.Conta,\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  Preterc.NumCheque,\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  Preterc.Sacado,\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  Preterc.NomeBanco,\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  Preterc.dt_Emissao,\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  Preterc.dt_Entrada,\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  Preterc.VlrCheque,\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  Preterc.CodCliente,\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  Preterc.NumDocOrig,\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  Preterc.CgcCpf,\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  Preterc.Historico\t\t\t\t\t\t\t\t\t\t\t\n"+
					"From\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  Preterc\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"Where Preterc.CodEmpresa = ? \t\t\t\t\n"+
					"  And Substr(Preterc.NumDocOrig,1,2)  = ?\t\n"+
					"  And Substr(Preterc.NumDocOrig,3,10) = ?\t\n"
							);
			sql.setString(1, codEmpresa);
			sql.setString(2, codPedido);
			sql.setString(3, tipoPedido);
			return sql.executeQuery();
		} catch (Exception ex) {			
			getLogger().debug("Erro ao buscar dados na tabela \"Preterc\" do delphi: " + ex.getMessage());
			return null;
		}
	}	
	
	/**
	 * This reads the order's closing row with its payment totals. VlrCredito sums the
	 * ValorMovimento of Creditos rows of type 'M' whose DocumentoBaixa pair matches this order,
	 * and Coalesce makes it 0 when there are none. CondPagJava is the Java payment-term key mapped
	 * from CodPrazo, or NULL when that term was never converted.
	 */
	protected ResultSet buscaEncerramentoPedidoDelphi(String codEmpresa, String codPedido, String tipoPedido) {
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			java.sql.PreparedStatement sql = repoBusca.createStatement().getConnection().prepareStatement(
					"Select\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat.CodEmpresa,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat.CodPedido,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat.TipoPedido,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat.CodCliente,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat.Dt_Movimento,\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat.VlrDesconto,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat.VlrAcrescimo,\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat.VlrCheque,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat.VlrChPredatado,\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat.VlrConvenio,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat.VlrDinheiro,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat.VlrTroco,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat.VlrReceber,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat.VlrCartao,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat.VlrFinanc,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat.VlrTroco,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  (Select Coalesce(Sum(Creditos.ValorMovimento),0) As VlrCredito\t\t\t\n"+
					"   From  Creditos\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"   Where Creditos.CodEmpresa = EnceFat.CodEmpresa\t\t\t\t\t\t\t\n"+
					"     And Creditos.CodCliente = EnceFat.CodCliente\t\t\t\t\t\t\t\n"+
					"     And Creditos.TipoRegistro = 'M'\t\t\t\t\t\t\t\t\t\t\n"+
					"     And Creditos.TipoDocumentoBaixa = EnceFat.TipoPedido\t\t\t\t\t\n"+
					"     And Creditos.DocumentoBaixa     = EnceFat.CodPedido\t\t\t\t\t\n"+
					"  ) As VlrCredito,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat.CodPrazo,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  CondPagJava.ChaveJava01 As CondPagJava\t\t\t\t\t\t\t\t\t\n"+
					"From\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"  EnceFat\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"+
					"Left Outer Join                                     \t\t\t\t\t\t\n"+
					"  ConversorJava CondPagJava On CondPagJava.Tabela = 'CONDPAG' \t\t\t\t\n"+
					"                           And CondPagJava.ChaveDelphi01 = EnceFat.CodPrazo\n"+
					"Where EnceFat.CodEmpresa = ? \t\t\t\t\t\t\t\n"+
					"  And EnceFat.CodPedido  = ?\t\t\t\t\t\t\t\n"+
					"  And EnceFat.tipoPedido = ?\t\t\t\t\t\t\t\n"
					);
			sql.setString(1, codEmpresa);
			sql.setString(2, codPedido);
			sql.setString(3, tipoPedido);
			return sql.executeQuery();
		} catch (Exception ex) {			
			getLogger().debug("Erro ao buscar dados na tabela \"EnceFat\" do delphi: " + ex.getMessage());
			return null;
		}
	}

	/**
	 * Placeholder order does not follow the argument order. The first two placeholders sit in the
	 * ITEMDEVOLVIDOJAVA join and take tipoPedidoDevolucao and then codPedidoDevolucao. The last
	 * three filter PEDIDOI by company, order number and type. The inner join to PRODUTO drops
	 * lines whose product row is gone, and cancelled lines are left out. The returned-item mapping
	 * matches on company, original order, product and grade.
	 */
	protected ResultSet buscaItensPedidoDelphi(String codEmpresa, String codPedido, String tipoPedido, String codPedidoDevolucao, String tipoPedidoDevolucao) {
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			java.sql.PreparedStatement sql = repoBusca.createStatement().getConnection().prepareStatement(
					"SELECT                                                                         "+
					"PEDIDOI.CODEMPRESA,                                                        "+
					"PEDIDOI.TIPOPEDIDO,                                                        "+
					"PEDIDOI.CODPEDIDO,                                                         "+
					"PEDIDOI.CODPROD,                                                           "+
					"PEDIDOI.CODGRADE,                                                          "+
					"PEDIDOI.QUANTIDADE,                                                        "+
					"PEDIDOI.PRECOUNIT,                                                         "+
					"PEDIDOI.DESCONTOVLR,                                                       "+
					"PEDIDOI.UNIDADESAIDA,                                                      "+
					"PEDIDOI.SEQUENCIA,                                                         "+
					"PEDIDOI.NUMSERIE,                                                          "+
					"PEDIDOI.ACRESCIMOVLR,                                                      "+
					"PEDIDOI.TOTALRATEADO,                                                      "+
					"PEDIDOI.TOTALITEM,                                                         "+
					"PEDIDOI.ALIQICM,                                                           "+
					"PEDIDOI.BASEICM,                                                           "+
					"PEDIDOI.ALIQIPI,                                                           "+
					"PEDIDOI.DESCONTOVLR,                                                       "+
					"PEDIDOI.ALIQPIS,                                                           "+
					"PEDIDOI.CSTPIS,                                                            "+
					"PEDIDOI.ALIQCOFINS,                                                        "+
					"PEDIDOI.CSTCOFINS,                                                         "+
					"PEDIDOI.SEQUENCIA,                                                         "+
					"COALESCE(PEDIDOI.CANCELADO, 'N') AS CANCELADO,                             "+
					"PRODUTO.GRADE,                                                             "+
					"FILIALJAVA.CHAVEJAVA01 AS CODFILIALJAVA,                                   "+
					"PRODUTOJAVA.CHAVEJAVA01 AS CODPRODUTOJAVA,                                 "+
					"UNIDADEJAVA.CHAVEJAVA01 AS CODUNIDADEJAVA,                                 "+
					"RELGRADEJAVA.CHAVEJAVA01 AS CODRELGRADEJAVA,                               "+
					"ITEMDEVOLVIDOJAVA.CHAVEJAVA01 AS CODITEMDEVOLVIDOJAVA,                     "+
					"CFOPJAVA.CHAVEJAVA01 AS CODCFOPJAVA,                                       "+
					"CSTJAVA.CHAVEJAVA01 AS CODCSTJAVA                                                                                                                 "+
					"FROM                                                                           "+
					"PEDIDOI                                                                                                                                               "+
					"INNER JOIN PRODUTO                                                            "+
					"ON PRODUTO.CODPROD = PEDIDOI.CODPROD                                                                                                               "+
					"LEFT JOIN CONVERSORJAVA FILIALJAVA                                            "+
					"ON FILIALJAVA.TABELA = 'FILIAIS'                                          "+
					"AND FILIALJAVA.CHAVEDELPHI01 = PEDIDOI.CODEMPRESA                                                                                                   "+
					"LEFT JOIN CONVERSORJAVA PRODUTOJAVA                                          "+
					"ON (PRODUTOJAVA.TABELA = 'PRODUTO' OR PRODUTOJAVA.TABELA = 'SERVICO')     "+
					"AND PRODUTOJAVA.CHAVEDELPHI01 = PEDIDOI.CODPROD                                                                                                      "+
					"LEFT JOIN CONVERSORJAVA UNIDADEJAVA                                          "+
					"ON UNIDADEJAVA.TABELA = 'UNIDADES'                                        "+
					"AND UNIDADEJAVA.CHAVEDELPHI01 = PEDIDOI.UNIDADESAIDA                                                                                                 "+
					"LEFT JOIN CONVERSORJAVA CFOPJAVA                                             "+
					"ON CFOPJAVA.TABELA = 'CFOP'                                               "+
					"AND CFOPJAVA.CHAVEDELPHI01 = PEDIDOI.CFOP                                                                                                            "+
					"LEFT JOIN CONVERSORJAVA CSTJAVA                                              "+
					"ON CSTJAVA.TABELA = 'CST'                                                 "+
					"AND CSTJAVA.CHAVEDELPHI01 = PEDIDOI.CODTRIBUT                                                                                                        "+
					"LEFT JOIN CONVERSORJAVA RELGRADEJAVA                                         "+
					"ON RELGRADEJAVA.TABELA = 'RELACIONAMENTOGRADE'                            "+
					"AND RELGRADEJAVA.CHAVEDELPHI01 = PEDIDOI.CODPROD                           "+
					"AND RELGRADEJAVA.CHAVEDELPHI02 = PEDIDOI.CODGRADE                                                                                                    "+
					"LEFT JOIN CONVERSORJAVA ITEMDEVOLVIDOJAVA                                    "+
					"ON ITEMDEVOLVIDOJAVA.TABELA = 'PEDIDOITEM'                                "+
					"AND ITEMDEVOLVIDOJAVA.CHAVEDELPHI01 = PEDIDOI.CODEMPRESA                   "+
					"AND ITEMDEVOLVIDOJAVA.CHAVEDELPHI02 = ?   "+
					"     AND ITEMDEVOLVIDOJAVA.CHAVEDELPHI03 = ?    "+
					"     AND ITEMDEVOLVIDOJAVA.CHAVEDELPHI04 = PEDIDOI.CODPROD                 "+
					"     AND ITEMDEVOLVIDOJAVA.CHAVEDELPHI05 = PEDIDOI.CODGRADE                "+
					"                                                                           "+
					"WHERE                                                                      "+
					"    PEDIDOI.CODEMPRESA = ?                              "+
					"AND PEDIDOI.CODPEDIDO  = ?                               "+
					"AND PEDIDOI.TIPOPEDIDO = ?                              "+
					"AND COALESCE(PEDIDOI.CANCELADO, 'N') = 'N'              "
					);
			// These two values fill the ITEMDEVOLVIDOJAVA join keys CHAVEDELPHI02 and
			// CHAVEDELPHI03. They must stay first, because those placeholders come before the
			// WHERE clause.
			sql.setString(1, tipoPedidoDevolucao);
			sql.setString(2, codPedidoDevolucao);
			sql.setString(3, codEmpresa);
			sql.setString(4, codPedido);
			sql.setString(5, tipoPedido);
			return sql.executeQuery();
		} catch (Exception ex) {			
			getLogger().debug("Erro ao buscar dados na tabela \"" +getNomeTabelaDelphi()+"\" do delphi: " + ex.getMessage());
			return null;
		}
	}
	
	/**
	 * This selects invoiced PEDIDOC orders whose operation has DEVVENDA = 'S' and that have no
	 * exchange or sale order link. A NULL in those columns counts as empty. It joins the Java
	 * mappings for branch, clients, sellers, entry operation and the original sale order, where
	 * CODPEDIDODEVOLJAVA uses company, return type and return number. TOTALITENSPRODUTO adds
	 * quantity times unit price over the non-cancelled lines. It returns null after logging when
	 * the query fails.
	 */
	@Override
	protected ResultSet buscaRegistrosDelphi() {
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			java.sql.Statement sql = repoBusca.createStatement();
			java.sql.ResultSet rs = sql.executeQuery(										
					"SELECT                                                         \n"+
					"    PEDIDOC.CODEMPRESA,                                        \n"+
					"    PEDIDOC.CODPEDIDO,                                         \n"+
					"    PEDIDOC.CODPEDIDODEVOLUCAO,                                \n"+
					"    PEDIDOC.TIPOPEDIDO,                                        \n"+
					"    PEDIDOC.TIPOPEDIDODEVOLUCAO,                               \n"+
					"    PEDIDOC.DATAPEDIDO,                                        \n"+
					"    PEDIDOC.DATAFATURA,                                        \n"+
					"    PEDIDOC.OBSERVACAO,                                        \n"+
					"    PEDIDOC.CODCLIENTE2,                                       \n"+
					"    PEDIDOC.CODCLIENTE,                                        \n"+
					"    PEDIDOC.CODVENDEDOR,                                       \n"+
					"    PEDIDOC.FATURADO,                                          \n"+
					"    PEDIDOC.COMISSAO,                                          \n"+
					"    PEDIDOC.DESCONTOPERC,                                      \n"+
					"    PEDIDOC.DESCONTOVLR,                                       \n"+
					"    PEDIDOC.FRETE,                                             \n"+
					"    PEDIDOC.TIPOFRETE,                                         \n"+
					"    PEDIDOC.DATAENTREGA,                                       \n"+
					"    PEDIDOC.HORAENTREGA,                                       \n"+
					"    PEDIDOC.VLRACRESCIMO,                                      \n"+
					"    PEDIDOC.TOTALPEDIDO,                                       \n"+
					"    PEDIDOC.HORA,                                              \n"+
					"    PEDIDOC.CODVENDEDOR2,                                      \n"+
					"    FILIALJAVA.CHAVEJAVA01 AS CODFILIALJAVA,                   \n"+
					"    CLIENTEJAVA.CHAVEJAVA01 AS CODCLIENTEJAVA,                 \n"+
					"    CLIENTE2JAVA.CHAVEJAVA01 AS CODCLIENTE2JAVA,               \n"+
					"    VENDEDORJAVA.CHAVEJAVA01 AS CODVENDEDORJAVA,               \n"+
					"    VENDEDOR2JAVA.CHAVEJAVA01 AS CODVENDEDOR2JAVA,             \n"+
					"    OPERACAOJAVA.CHAVEJAVA01 AS CODOPERACAOJAVA,               \n"+
					"    PEDIDOJAVA.CHAVEJAVA01 AS CODPEDIDODEVOLJAVA,              \n"+
					"                                                               \n"+
					"    (SELECT                                                    \n"+
					"       SUM(PI.QUANTIDADE * PI.PRECOUNIT) AS TOTALITENSPRODUTO  \n"+
					"     FROM PEDIDOI PI                                           \n"+
					"     WHERE PI.CODEMPRESA = PEDIDOC.CODEMPRESA                  \n"+
					"       AND PI.CODPEDIDO  = PEDIDOC.CODPEDIDO                   \n"+
					"       AND PI.TIPOPEDIDO = PEDIDOC.TIPOPEDIDO                  \n"+
					"       AND COALESCE(PI.CANCELADO,'N') = 'N'                    \n"+
					"       ) AS TOTALITENSPRODUTO                                  \n"+
					"FROM                                                           \n"+
					"    PEDIDOC                                                    \n"+
					"    INNER JOIN CDOPERC                                         \n"+
					"       ON CDOPERC.CODOPER = PEDIDOC.CODOPER                    \n"+
					"                                                               \n"+
					"    LEFT JOIN CONVERSORJAVA FILIALJAVA                         \n"+
					"       ON FILIALJAVA.TABELA = 'FILIAIS'                        \n"+
					"      AND FILIALJAVA.CHAVEDELPHI01 = PEDIDOC.CODEMPRESA        \n"+
					"                                                               \n"+
					"    LEFT JOIN CONVERSORJAVA CLIENTEJAVA                        \n"+
					"      ON CLIENTEJAVA.TABELA = 'CLIENTE'                        \n"+
					"     AND CLIENTEJAVA.CHAVEDELPHI01 = PEDIDOC.CODCLIENTE        \n"+
					"                                                               \n"+
					"    LEFT JOIN CONVERSORJAVA CLIENTE2JAVA                       \n"+
					"      ON CLIENTE2JAVA.TABELA = 'CLIENTE'                       \n"+
					"     AND CLIENTE2JAVA.CHAVEDELPHI01 = PEDIDOC.CODCLIENTE2      \n"+
					"                                                               \n"+
					"    LEFT JOIN CONVERSORJAVA VENDEDORJAVA                       \n"+
					"      ON VENDEDORJAVA.TABELA = 'VENDEND'                       \n"+
					"     AND VENDEDORJAVA.CHAVEDELPHI01 = PEDIDOC.CODVENDEDOR      \n"+
					"                                                               \n"+
					"    LEFT JOIN CONVERSORJAVA VENDEDOR2JAVA                      \n"+
					"      ON VENDEDOR2JAVA.TABELA = 'VENDEND'                      \n"+
					"     AND VENDEDOR2JAVA.CHAVEDELPHI01 = PEDIDOC.CODVENDEDOR2    \n"+
					"                                                               \n"+
					"    LEFT JOIN CONVERSORJAVA OPERACAOJAVA                       \n"+
					"      ON OPERACAOJAVA.TABELA = 'OPERACAOENTRADA'               \n"+
					"     AND OPERACAOJAVA.CHAVEDELPHI01 = PEDIDOC.CODOPER          \n"+
					"                                                               \n"+
					"    LEFT JOIN CONVERSORJAVA PEDIDOJAVA                         \n"+
					"      ON PEDIDOJAVA.TABELA = 'PEDIDOC'                         \n"+
					"     AND PEDIDOJAVA.CHAVEDELPHI01 = PEDIDOC.CODEMPRESA         \n"+
					"     AND PEDIDOJAVA.CHAVEDELPHI02 = PEDIDOC.TIPOPEDIDODEVOLUCAO\n"+
					"     AND PEDIDOJAVA.CHAVEDELPHI03 = PEDIDOC.CODPEDIDODEVOLUCAO \n"+
					"WHERE                                                          \n"+
					"    COALESCE(PEDIDOC.CODPEDIDOTROCA, '') = ''                  \n"+
					"AND COALESCE(PEDIDOC.CODPEDIDOVENDA, '') = ''                  \n"+
					"AND COALESCE(PEDIDOC.FATURADO, 'N') = 'S'                      \n"+
					"AND CDOPERC.DEVVENDA = 'S'                                     \n"
					);						
			// The statement is left open so the caller can keep reading rows from it.
			return rs;
		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar dados na tabela \"" +getNomeTabelaDelphi()+"\" do delphi: " + ex.getMessage());
			return null;
		}
	}
	
	/**
	 * The FROM and WHERE clauses repeat those of buscaRegistrosDelphi, so the count matches the
	 * rows the loops will read. Any change to one filter has to be made in both. The result is -1
	 * when the query fails or returns no row.
	 */
	@Override
	protected int totalRegistrosDelphi(String nomeTabela) {
		int totalRegistros = -1;
		try {			
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			java.sql.Statement sql = repoBusca.createStatement();
			java.sql.ResultSet rs = sql.executeQuery(	
					"SELECT                                       \n"+
					"    COUNT(*) AS TOTAL                        \n"+
					"                                             \n"+
					"FROM                                         \n"+
					"    PEDIDOC                                  \n"+
					"    INNER JOIN CDOPERC                       \n"+
					"       ON CDOPERC.CODOPER = PEDIDOC.CODOPER  \n"+
					"                                             \n"+
					"WHERE                                        \n"+
					"    COALESCE(PEDIDOC.CODPEDIDOTROCA, '') = ''\n"+
					"AND COALESCE(PEDIDOC.CODPEDIDOVENDA, '') = ''\n"+
					"AND COALESCE(PEDIDOC.FATURADO, 'N') = 'S'    \n"+
					"AND CDOPERC.DEVVENDA = 'S'                   \n"
					);
			if (rs.next()) {
				totalRegistros = rs.getInt("TOTAL");
			}
			return totalRegistros;
		} catch (Exception ex) {			
			getLogger().debug("Erro ao buscar a quantidade de registros na tabela '" +getNomeTabelaDelphi()+"' do delphi: " + 
							  ex.getMessage());
			return -1;
		}
	}

	/**
	 * The converter is built on first use with the same context and Delphi path and the FILIAIS
	 * table. A value given through the setter before that is used as it is.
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
	 * This is built lazily like the branch converter, here for the CLIENTE table. The constructor
	 * calls it once to fill the client cache.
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
	 * All items are loaded in one call and indexed by code. The map is only as current as the
	 * moment it was built, which is the constructor.
	 */
	public HashMap<String, Item> buscaItensJavaChaveCodigo() {
		HashMap<String, Item> items = new HashMap<>();
		Collection<Item> arrayItem = new ArrayList<>();
		arrayItem = getItemBo().buscaTodos();		
		for (Item item : arrayItem) {
			items.put(item.getCodigo(), item);
		}
		return items;
	}
	
	public HashMap<Long, RelacionamentoGrade> buscaRelacionamentoGradeJavaChaveId() {
		HashMap<Long, RelacionamentoGrade> relGrades = new HashMap<>();
		Collection<RelacionamentoGrade> arrayRelGrade = new ArrayList<>();
		for (RelacionamentoGrade relGrade : arrayRelGrade) {
			relGrades.put(relGrade.getId(), relGrade);
		}
		return relGrades;
	}

	/**
	 * This fails fast with ConfigurationException when the bean is missing, instead of returning
	 * null. The same pattern is used by the pedidoConfiguration, DAO, CST and CFOP getters.
	 */
	public ItemBO<Item> getItemBo() {
		if (itemBo == null) {
			throw new ConfigurationException("Bean itemBO não encontrado.");
		}
		return itemBo;
	}

	public void setItemBo(ItemBO<Item> itemBo) {
		this.itemBo = itemBo;
	}

	/**
	 * Both conversion runs read and write this bean's general settings. A missing bean stops the
	 * run before any row is read.
	 */
	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		if (pedidoConfiguration == null) {
			throw new ConfigurationException("Bean pedidoConfiguration não encontrado.");
		}
		return pedidoConfiguration;
	}

	public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		this.pedidoConfiguration = pedidoConfiguration;
	}

	/**
	 * valida and converterDados always save through this getter, so a missing DAO raises
	 * ConfigurationException before any document is saved.
	 */
	public DocumentoEntradaDAO<DocumentoEntrada> getDocumentoEntradaDAO() {
		if (documentoEntradaDAO == null) {
			throw new ConfigurationException("Bean documentoEntradaDAO não encontrado");
		}
		return documentoEntradaDAO;
	}

	public void setDocumentoEntradaDAO(DocumentoEntradaDAO<DocumentoEntrada> documentoEntradaDAO) {
		this.documentoEntradaDAO = documentoEntradaDAO;
	}

	public CSTBO<CST> getCstBO() {
		if (cstBO == null) {
			throw new ConfigurationException("Bean cstBO não encontrado");
		}
		return cstBO;
	}

	public void setCstBO(CSTBO<CST> cstBO) {
		this.cstBO = cstBO;
	}

	public CFOPBO<CFOP> getCfopBO() {
		if (cfopBO == null) {
			throw new ConfigurationException("Bean cfopBO não encontrado");
		}
		return cfopBO;
	}

	public void setCfopBO(CFOPBO<CFOP> cfopBO) {
		this.cfopBO = cfopBO;
	}

	public OperacaoEntradaBO<OperacaoEntrada> getOperacaoEntradaBO() {
		if (cfopBO == null) {
			throw new ConfigurationException("Bean cfopBO não encontrado");
		}
		return operacaoEntradaBO;
	}

	public void setOperacaoEntradaBO(OperacaoEntradaBO<OperacaoEntrada> operacaoEntradaBO) {
		this.operacaoEntradaBO = operacaoEntradaBO;
	}
	
}
