/*
 * Unit-tests the outbound-document Sintegra service without an application context, through a
 * nested subclass that lets the test reach two protected methods. setUp gives the service a
 * dynamic proxy for CFOPBO that answers each call with that call's first argument. criaNota builds
 * a one-item note: CFOP 5102, total 100.00, IPI base 100.00 at 10 giving 10.00, and zero ICMS rate
 * and ST value. The record tests scan the output of geraRegistros for the first record of one type
 * and fail when none is produced. The last test feeds three spellings of one state registration
 * number to trataInscricaoEstadual.
 */
package com.ats.documentofiscal.service.sintegra.test;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.service.sintegra.impl.DocumentoSaidaConteudoSintegraService;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalIpiSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalProdutoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

public class DocumentoSaidaConteudoSintegraServiceTest extends TestCase {

	/**
	 * Replaced in setUp before each test, so no state carries from one test to the next.
	 */
	private ClasseTestada service;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		this.service = new ClasseTestada();
		// deproxy hands the item back as it is
		this.service.setCfopBO((CFOPBO<CFOP>) Proxy.newProxyInstance(CFOPBO.class.getClassLoader(), new Class<?>[] {CFOPBO.class}, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				// Whatever method is called, the first argument comes back unchanged.
				return args[0];
			}
		}));
	}
	
	/**
	 * An item of 110.00 with IPI base 100.00 and IPI 10.00 leaves nothing outside the IPI base.
	 */
	public void testRegistro51OutrasIPI() {
		// The conteudo and the state map are both new and empty, so every record comes from the
		// note alone.
		for (RegistroSintegra reg : this.service.geraRegistros(new ConteudoSintegra(), criaNota("000"), new HashMap<String, Object>())) {
			if (reg instanceof NotaFiscalIpiSintegra) {
				// The 0.001 tolerance covers a floating-point value: 100.00 base + 10.00 IPI
				// against a 110.00 item would leave 0.
				assertEquals(0.0, ((NotaFiscalIpiSintegra) reg).getValorOutras(), 0.001);
				return;
			}
		}
		// Reached only when the loop finds no NotaFiscalIpiSintegra.
		fail("sem registro 51");
	}
	
	/**
	 * An item without CST (the registro 50 code allows it) still gets its registro 54.
	 */
	public void testRegistro54ItemSemCST() {
		for (RegistroSintegra reg : this.service.geraRegistros(new ConteudoSintegra(), criaNota(null), new HashMap<String, Object>())) {
			if (reg instanceof NotaFiscalProdutoSintegra) {
				// An empty string is expected, not null, when the item has no CST.
				assertEquals("", ((NotaFiscalProdutoSintegra) reg).getCst());
				return;
			}
		}
		fail("sem registro 54");
	}
	
	/**
	 * A null codigoCST leaves the item with no CST object at all, instead of a CST holding a null
	 * code.
	 */
	private static DocumentoSaida criaNota(String codigoCST) {
		CFOP cfop = new CFOP();
		cfop.setCfop("5102");
		Item produto = new Item();
		produto.setCodigo("1");
		ItemNota item = new ItemNota();
		item.setCfop(cfop);
		if (codigoCST != null) {
			item.setCst(new CST());
			item.getCst().setCodigoCST(codigoCST);
		}
		item.setItem(produto);
		item.setQuantidade(BigDecimal.ONE);
		item.setTotalItem(new BigDecimal("100.00"));
		// Base, rate and value agree: 100.00 × 10% = 10.00.
		item.getIpi().setBaseValor(new BigDecimal("100.00"));
		item.getIpi().setAliquota(BigDecimal.TEN);
		item.getIpi().setValor(BigDecimal.TEN);
		item.getIcm().setAliquota(BigDecimal.ZERO);
		item.getSt().setValor(BigDecimal.ZERO);
		Pessoa pessoa = new Pessoa();
		Juridica juridica = new Juridica();
		// The person is a legal entity, set through setTipoPessoa.
		juridica.setCnpj("11222333000181");
		pessoa.setTipoPessoa(juridica);
		DocumentoSaida doc = new DocumentoSaida();
		doc.setPessoa(pessoa);
		doc.setOperacao(new OperacaoSaida());
		doc.setModeloNotaFiscal(ModeloNotaFiscal.NF_SAIDA);
		doc.setSerie("1");
		doc.setNumero("123");
		doc.setDataEmissao(new Date());
		doc.setValorNF(new ValorNF());
		// Arrays.asList gives a fixed-size list, so code that adds items to it would throw.
		doc.setItens(Arrays.asList(item));
		return doc;
	}
	
	/**
	 * Spaces, hyphens, slashes and dots are all dropped and the digits keep their order, so every
	 * variant gives the same 13 digits.
	 */
	public void testTrataInscricaoEstadual() {
		// Four groups of 3, 3, 3 and 4 digits join into 13 digits.
		String inscricaoEstadual = "261 039 643 0060";  
		String retorno = this.service.trataInscricaoEstadual(inscricaoEstadual);
		assertEquals("2610396430060", retorno);
		
		inscricaoEstadual = "261-039-643-006 0";  
		retorno = this.service.trataInscricaoEstadual(inscricaoEstadual);
		assertEquals("2610396430060", retorno);
		
		inscricaoEstadual = "261/039 643.006 0";  
		retorno = this.service.trataInscricaoEstadual(inscricaoEstadual);
		assertEquals("2610396430060", retorno);
	}
	
	
	/**
	 * Exists only to call the protected trataInscricaoEstadual and geraRegistros from this package.
	 */
	private static class ClasseTestada extends DocumentoSaidaConteudoSintegraService<DocumentoSaida> {
		
		protected String trataInscricaoEstadual(String inscricaoEstadual) {
			return super.trataInscricaoEstadual(inscricaoEstadual);
		}
		
		/**
		 * Takes the same three arguments as the inherited method and passes them through
		 * unchanged.
		 */
		protected Collection<RegistroSintegra> geraRegistros(ConteudoSintegra conteudo, DocumentoSaida doc, Map<String, Object> state) {
			return super.geraRegistros(conteudo, doc, state);
		}
		
	}
	
}
