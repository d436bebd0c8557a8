/*
 * Supplies the ImpostoProduto hooks that the generic BOTest harness declares. The BO is fetched by
 * bean name from the Spring application context, and a fresh pojo is filled for inclusion. An
 * alteration appends to the description. Two pojos count as equal when their descriptions match,
 * so the description is the only field the alter-and-compare hooks rely on.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.imposto.ICMS;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.test.BOTest;
import com.ats.framework.util.BigDecimalUtil;

public class ImpostoProdutoBOIntegrationTest<Pojo extends ImpostoProduto,B extends BO<Pojo>> extends BOTest<Pojo, B> {

	
	@Override
	public B createBO() {
		// Unchecked cast: it is checked only against BO, the erasure of B. The bean name must
		// match the Spring configuration.
		return (B) applicationContext.getBean("impostoProdutoBO");
	}

	@Override
	public Pojo createPojoVazio() {
		// Unchecked cast: a subclass binding Pojo to a subtype of ImpostoProduto would still
		// receive a plain ImpostoProduto.
		return (Pojo) new ImpostoProduto();
	}

	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		pojo.setDescricao("Teste");
		pojo.setAtivo(true);
		pojo.setLucroSubstTribEntrada(10d);
		pojo.setSituacaoTributaria(SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA);
		// A new ICMS is set first so the two getAliqIcmsEcf calls below have an object to fill.
		pojo.setAliqIcmsEcf(new ICMS());
		pojo.getAliqIcmsEcf().setAliquota(BigDecimalUtil.percent(Double.valueOf(18d)));
		pojo.getAliqIcmsEcf().setBasePerc(BigDecimalUtil.percent(Double.valueOf(100d)));
	}
	
	private CST getCSTTeste() {
		// Takes the first CST returned by buscaTodos; iterator().next() throws
		// NoSuchElementException if no CST exists.
		BO<CST> cstBO = (BO<CST>) applicationContext.getBean("cSTBO");
		return cstBO.buscaTodos().iterator().next();
		

	}

	@Override
	public void alteraPojo(Pojo pojo) {
		// For example, "Teste" becomes "TesteX", which comparaPojo then reports as different from
		// the stored pojo.
		pojo.setDescricao(pojo.getDescricao() + "X");
	}

	@Override
	public boolean comparaPojo(Pojo pojo1, Pojo pojo2) {
		// Only descriptions are compared, and a null description on pojo1 throws
		// NullPointerException.
		return pojo1.getDescricao().equals(pojo2.getDescricao());
	}

}
