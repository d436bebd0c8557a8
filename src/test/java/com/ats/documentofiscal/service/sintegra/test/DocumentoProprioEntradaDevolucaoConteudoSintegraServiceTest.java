/*
 * A unit test that drives the returned-goods own-entry Sintegra generator through ClasseTestada,
 * with a dynamic proxy in place of the CFOP business object. criaNota builds an entry note with
 * one item whose ICMS base is 100.00 and ICMS 18.00. The test then walks the generated records and
 * checks base and ICMS on the first NotaFiscalSintegra it meets.
 */
package com.ats.documentofiscal.service.sintegra.test;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.service.sintegra.impl.DocumentoProprioEntradaDevolucaoConteudoSintegraServiceImpl;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalSintegra;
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

public class DocumentoProprioEntradaDevolucaoConteudoSintegraServiceTest extends TestCase {

	/**
	 * A returned item of 100.00 with full ICMS base at 18 gives an R50 with base 100.00 and ICMS 18.00.
	 */
	public void testRegistro50BaseIcms() {
		ClasseTestada service = new ClasseTestada();
		// deproxy hands the item back as it is
		service.setCfopBO((CFOPBO<CFOP>) Proxy.newProxyInstance(CFOPBO.class.getClassLoader(), new Class<?>[] {CFOPBO.class}, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				// The handler returns the first argument for every proxied method, so it only
				// suits calls that take an argument; a no-argument call gets a null args array.
				return args[0];
			}
		}));
		// A fresh ConteudoSintegra and an empty state map are passed, so the generator sees no
		// records or state from earlier documents.
		for (RegistroSintegra reg : service.geraRegistros(new ConteudoSintegra(), criaNota(), new HashMap<String, Object>())) {
			if (reg instanceof NotaFiscalSintegra) {
				// The getters return doubles, hence the 0.001 tolerance instead of exact
				// BigDecimal comparison.
				assertEquals(100.0, ((NotaFiscalSintegra) reg).getBaseICMS(), 0.001);
				assertEquals(18.0, ((NotaFiscalSintegra) reg).getValorICMS(), 0.001);
				// Only the first R50 is checked; records after it are not inspected.
				return;
			}
		}
		// Reached only when no record in the collection is a NotaFiscalSintegra.
		fail("sem registro 50");
	}

	/**
	 * Item and document agree: 1 x 100.00 gives a 100.00 item total, 18% on a 100.00 base gives
	 * 18.00 ICMS, and the note total and ICMS base are also 100.00.
	 */
	private static DocumentoProprioEntrada criaNota() {
		CFOP cfop = new CFOP();
		cfop.setCfop("1202");
		Item produto = new Item();
		produto.setCodigo("1");
		ItemNota item = new ItemNota();
		item.setCfop(cfop);
		item.setItem(produto);
		item.setQuantidade(BigDecimal.ONE);
		item.setPreco(new BigDecimal("100.00"));
		item.setTotalItem(new BigDecimal("100.00"));
		item.getIcm().setAliquota(new BigDecimal("18"));
		item.getIcm().setBaseValor(new BigDecimal("100.00"));
		item.getIcm().setValor(new BigDecimal("18.00"));
		item.getIpi().setValor(BigDecimal.ZERO);
		Pessoa pessoa = new Pessoa();
		Juridica juridica = new Juridica();
		juridica.setCnpj("11222333000181");
		pessoa.setTipoPessoa(juridica);
		DocumentoProprioEntrada doc = new DocumentoProprioEntrada();
		doc.setPessoa(pessoa);
		doc.setOperacao(new OperacaoEntrada());
		doc.setModeloNotaFiscal(ModeloNotaFiscal.NF_ENTRADA);
		doc.setSerie("1");
		doc.setNumero("123");
		doc.setDataEntrada(new Date());
		// The ValorNF must be set before the chained getValorNF() calls below that fill its
		// totals.
		doc.setValorNF(new ValorNF());
		doc.getValorNF().getTotalNF().setValorTotalNota(new BigDecimal("100.00"));
		doc.getValorNF().getIcms().setBase(new BigDecimal("100.00"));
		doc.setItens(Arrays.asList(item));
		return doc;
	}

	/**
	 * Exists only to call the protected geraRegistros from this package.
	 */
	private static class ClasseTestada extends DocumentoProprioEntradaDevolucaoConteudoSintegraServiceImpl<DocumentoProprioEntrada> {

		/**
		 * Redeclaring the method in a nested class of this package lets the enclosing test call it
		 * through package access to protected members.
		 */
		protected Collection<RegistroSintegra> geraRegistros(ConteudoSintegra conteudo, DocumentoProprioEntrada doc, Map<String, Object> state) {
			return super.geraRegistros(conteudo, doc, state);
		}

	}

}
