/*
 * Standalone program that writes one sample outgoing invoice into the database of a fixed tenant.
 * executa builds the Spring context, opens a Hibernate session bound to the current thread and
 * starts a transaction. It then fetches the branch, customer, product, CFOP, CST, payment
 * condition and operation it needs and assembles a DocumentoSaida with one ItemNota and preset tax
 * totals. Next it runs valorNFService.totaliza over them and saves the document with
 * documentoSaidaBO.inclui. Commit is the last step, and the finally block rolls back anything left
 * uncommitted before releasing the session.
 */
package com.ats.documentofiscal.tool;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.IssItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.STItem;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.bo.OperacaoSaidaBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.spring.LazyFileSystemXmlApplicationContext;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.classic.Session;
import org.springframework.context.ApplicationContext;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public class CriaNotaSaida {

	/**
	 * Created anew on every executa call and kept in this field afterwards.
	 */
	private ApplicationContext applicationContext;

	public void executa() throws IOException {
		applicationContext = new LazyFileSystemXmlApplicationContext(new String[] { "classpath*:META-INF/spring-*.xml",
				"bin/conf/spring/*.xml" });
		// the database of the tenant that conversaowin writes to
		TenantUtil.setTenantId("conversorJava");

		SessionFactory sf = (SessionFactory) applicationContext.getBean("sessionFactory");
		Session session = sf.openSession();
		// Binding the SessionHolder to the thread lets Spring's Hibernate support on this thread,
		// such as HibernateTemplate, find this session rather than open its own, so the lookups
		// and the insert share one transaction.
		TransactionSynchronizationManager.bindResource(sf, new SessionHolder(session));
		Transaction trans = null;
		try {
		// trans is assigned inside the try, so if beginTransaction fails it stays null and the
		// finally block skips the rollback.
		trans = session.beginTransaction();

		@SuppressWarnings("unused")
		HibernateTemplate ht = (HibernateTemplate) applicationContext.getBean("hibernateTemplate");
		@SuppressWarnings("unchecked")
		FilialBO<Filial> filialBO = (FilialBO<Filial>) applicationContext.getBean("filialBO");
		// Master data is looked up by fixed codes, so these records must already exist in the
		// tenant's database.
		Filial filial = filialBO.buscaPeloCodigo("FL001");

		@SuppressWarnings("unchecked")
		ClienteBO<Cliente> clienteBO = (ClienteBO<Cliente>) applicationContext.getBean("clienteBO");
		Cliente cliente = clienteBO.buscaPeloCodigo("CL01");

		@SuppressWarnings("unchecked")
		CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO = (CondicaoPagamentoBO<CondicaoPagamento>) applicationContext
				.getBean("condicaoPagamentoBO");
		// Takes whichever condition the collection's iterator yields first; an empty result makes
		// next() throw NoSuchElementException.
		CondicaoPagamento condicaoPagamento = condicaoPagamentoBO.buscaTodos().iterator().next();

		@SuppressWarnings("unchecked")
		ProdutoBO<Produto> produtoBO = (ProdutoBO<Produto>) applicationContext.getBean("produtoBO");
		Produto produto = produtoBO.buscaPeloCodigo("PR01");

		@SuppressWarnings("unchecked")
		CFOPBO<CFOP> cfopBO = (CFOPBO<CFOP>) applicationContext.getBean("cFOPBO");
		CFOP cfop = cfopBO.lookupPorChave("5102");

		@SuppressWarnings("unchecked")
		CSTBO<CST> cstBO = (CSTBO<CST>) applicationContext.getBean("cSTBO");
		CST cst = cstBO.lookupPorChave("000");

		@SuppressWarnings("unchecked")
		OperacaoSaidaBO<OperacaoSaida> operacaoSaidaBO = (OperacaoSaidaBO<OperacaoSaida>) applicationContext
				.getBean("operacaoSaidaBO");
		// Same first-element rule as the payment condition above.
		OperacaoSaida operacaoSaida = operacaoSaidaBO.buscaTodos().iterator().next();

		@SuppressWarnings("unchecked")
		ValorNFService<ValorNF> valorNFService = (ValorNFService<ValorNF>) applicationContext.getBean("valorNFService");

		@SuppressWarnings("unchecked")
		DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO = (DocumentoSaidaBO<DocumentoSaida>) applicationContext
				.getBean("documentoSaidaBO");

		DocumentoSaida doc = new DocumentoSaida();
		doc.setOperacao(operacaoSaida);
		doc.setEspecieNotaFiscal(EspecieNotaFiscal.NF);
		doc.setFilial(filial);
		doc.setPessoa(cliente);
		// The number comes from the clock, so each run normally gets a new one.
		doc.setNumero(String.valueOf(geraNumeroNota()));
		doc.setDataEmissao(DateUtil.getDataAtual());
		doc.setDataSaida(DateUtil.getDataAtual());
		doc.setSerie("1");
		doc.setModeloNotaFiscal(ModeloNotaFiscal.NF_SAIDA);
		doc.setPagamento(new Pagamento());
		doc.getPagamento().setCondicaoPagamento(condicaoPagamento);

		// Document-level figures are set by hand before totaliza is called further down.
		ValorNF valorNF = new ValorNF();
		valorNF.getTotalNF().setValorTotalProdutos(new BigDecimal("100"));
		valorNF.getTotalNF().setValorTotalNota(new BigDecimal("95"));
		valorNF.getIcms().setBase(new BigDecimal("88.33"));
		valorNF.getIcms().setValor(new BigDecimal("15.90"));
		valorNF.getIpi().setBase(new BigDecimal("100"));
		valorNF.getIpi().setValor(new BigDecimal("5.86"));
		valorNF.getIcmsST().setBase(new BigDecimal("90.19"));
		valorNF.getIcmsST().setValor(new BigDecimal("15.33"));
		valorNF.getPis().setBase(new BigDecimal("100"));
		valorNF.getPis().setValor(new BigDecimal("5"));
		valorNF.getCofins().setBase(new BigDecimal("95"));
		valorNF.getCofins().setValor(new BigDecimal("6"));
		doc.setValorNF(valorNF);

		ItemNota itemNota = new ItemNota();
		itemNota.setItem(produto);
		// The product must have at least one grade relationship, or next() throws
		// NoSuchElementException.
		itemNota.setGrade(produto.getRelacionamentosGrade().iterator().next());
		itemNota.setSequencia(1);
		itemNota.setCfop(cfop);
		// Quantity 2 at price 50 gives 100, the same figure set above as valorTotalProdutos.
		itemNota.setQuantidade(new BigDecimal("2"));
		itemNota.setUnidade(produto.getUnidade());
		itemNota.setPreco(new BigDecimal("50"));
		itemNota.setIss(new IssItem());
		itemNota.getIss().setAliquota(BigDecimal.ZERO);
		itemNota.getIss().setBasePerc(BigDecimal.ZERO);
		itemNota.getIss().setValor(BigDecimal.ZERO);
		itemNota.setIpi(new IpiItem());
		itemNota.getIpi().setCst("50");
		itemNota.getIpi().setBasePerc(new BigDecimal("90"));
		itemNota.getIpi().setAliquota(new BigDecimal("7"));
		itemNota.setIcm(new IcmsItem());
		itemNota.getIcm().setBasePerc(new BigDecimal("95"));
		itemNota.getIcm().setAliquota(new BigDecimal("18"));
		itemNota.setSt(new STItem());
		itemNota.getSt().setBasePerc(new BigDecimal("97"));
		itemNota.getSt().setAliquota(new BigDecimal("17"));
		itemNota.setPis(new PisItem());
		itemNota.getPis().setCst("001");
		itemNota.getPis().setBasePerc(new BigDecimal("100"));
		itemNota.getPis().setAliquota(new BigDecimal("5"));
		itemNota.setCofins(new CofinsItem());
		itemNota.getCofins().setCst("001");
		itemNota.getCofins().setBasePerc(new BigDecimal("95"));
		itemNota.getCofins().setAliquota(new BigDecimal("6"));
		itemNota.setDescontoItem(new DescontoItem());
		itemNota.getDescontoItem().setPercentual(new BigDecimal("5"));
		itemNota.getDescontoItem().setValor(new BigDecimal("1.51"));
		itemNota.setCst(cst);

		// Both sides of the association are set: the item points to its document and the
		// document's new list holds the item.
		itemNota.setNota(doc);
		doc.setItens(new ArrayList<ItemNota>());
		doc.getItens().add(itemNota);

		// Runs after the item list is attached and before inclui, on the same ValorNF object the
		// document holds.
		valorNFService.totaliza(doc.getOperacao(), cliente, doc.getValorNF(), doc.getItens());

		documentoSaidaBO.inclui(doc);

		// Any exception before this point leaves the transaction uncommitted for the finally block
		// to undo.
		trans.commit();
		} finally {
			if (trans != null && !trans.wasCommitted()) {
				trans.rollback();
			}
			// Unbinding before close keeps a stale SessionHolder from staying on the thread.
			TransactionSynchronizationManager.unbindResource(sf);
			session.close();
		}
	}

	/**
	 * Counts 10-second steps since a fixed reference date: 25,000 ms after it gives 25000 / 10000
	 * = 2, so two runs within the same 10-second window get the same number.
	 */
	private long geraNumeroNota() {
		return (System.currentTimeMillis() - DateUtil.stringParaData("01/08/2011").getTime()) / 10000;
	}

	public static void main(String[] args) throws IOException {
		new CriaNotaSaida().executa();
	}
}
