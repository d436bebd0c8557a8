/*
 * Abstract base for integration tests of document-fiscal BOs on top of BOTest; subclasses supply
 * the BO and an empty pojo. preparaPojoParaInclusao fills the pojo with the first branch and first
 * client loaded through applicationContext beans, a fixed number and series, and a payment sized
 * to the note total.
 */
package com.ats.documentofiscal.modelo.bo.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.financeiro.model.bo.test.util.PagamentoTestUtil;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.test.BOTest;
import com.ats.framework.util.BigDecimalUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

public abstract class DocumentoFiscalBOIntegrationTest<Pojo extends DocumentoFiscal, B extends DocumentoFiscalBO<Pojo>> extends
		BOTest<Pojo, B> {

	@Override
	public void alteraPojo(Pojo pojo) {
		// Sets the year to its own current value and never touches the pojo, so the pojo is left
		// as it was.
		Calendar data = Calendar.getInstance();
		data.set(Calendar.YEAR, data.get(Calendar.YEAR));

	}

	@Override
	public boolean comparaPojo(Pojo pj1, Pojo pj2) {
		// Always true, so any two pojos compare as equal.
		return true;
	}

	@Override
	public abstract B createBO();

	@Override
	public abstract Pojo createPojoVazio();

	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		pojo.setFilial(getFilialTeste());
		pojo.setPessoa(getPessoaTeste());
		pojo.setNumero("123cc");

		pojo.setDataEmissao(new Date());
		pojo.setModeloNotaFiscal(ModeloNotaFiscal.NF_PRODUTOR_RURAL);
		pojo.setEspecieNotaFiscal(EspecieNotaFiscal.NF);
		pojo.setSerie("42");
		// Requires createPojoVazio to provide a non-null ValorNF with a TotalNF.
		pojo.getValorNF().getTotalNF().setValorTotalNota(BigDecimalUtil.currency(99.0));
		// The payment amount is the total as a double, so a total of 99.0 gives a payment of 99.0.
		pojo.setPagamento(PagamentoTestUtil.criaPagamentoTeste(this.applicationContext, pojo.getValorNF().getTotalNF()
				.getValorTotalNota().doubleValue()));

	}

	@SuppressWarnings("unchecked")
	protected Filial getFilialTeste() {

		BO<Filial> filialBO = (BO<Filial>) this.applicationContext.getBean("filialBO");
		ArrayList<Filial> listaFilial = new ArrayList<Filial>(filialBO.buscaTodos());

		// Throws IndexOutOfBoundsException if there is no branch.
		return listaFilial.get(0);
	}

	@SuppressWarnings("unchecked")
	protected Pessoa getPessoaTeste() {
		BO<Pessoa> clienteBO = (BO<Pessoa>) this.applicationContext.getBean("clienteBO");
		Collection<Pessoa> pessoas = clienteBO.buscaTodos();

		// Throws NoSuchElementException if there is no client.
		return pessoas.iterator().next();
	}
}
