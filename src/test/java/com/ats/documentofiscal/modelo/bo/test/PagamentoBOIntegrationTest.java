/*
 * Integration test that builds a Pagamento with a new CondicaoPagamento, the current date and ten
 * installments, then obtains the pagamentoBO bean from the application context. It passes the
 * payment to that bean's inclui method and prints a message afterward.
 */
package com.ats.documentofiscal.modelo.bo.test;

import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.model.bo.test.BOTest;
import com.ats.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class PagamentoBOIntegrationTest <Pojo extends Pagamento, B extends PagamentoBO<Pojo>> extends BOTest<Pojo,B> {
			
	@Override
    public void alteraPojo(Pojo pojo) {		
	}

	@Override
    public boolean comparaPojo(Pojo pojo, Pojo pojoAntesAlteracao) {
	    return false;
    }

	@SuppressWarnings("unchecked")
	@Override
    public B createBO() {
		// Unchecked cast: B is erased at runtime, so a bean of the wrong type fails only where it
		// is first used as B.
		return (B) applicationContext.getBean("pagamentoBO");
    }

	@SuppressWarnings("unchecked")
	@Override
    public Pojo createPojoVazio() {
		Pojo pojo = (Pojo) new Pagamento();
		
		pojo.setCondicaoPagamento(new CondicaoPagamento());
		pojo.setParcelas(new ArrayList<Parcela>());
		pojo.setData(new Date());
		
		Collection <Parcela> parcelas = new ArrayList<Parcela>();
		
		// Installment i gets today's date passed to DateUtil.incrementaMes with offset i, so
		// offsets run from 0 to 9. Each installment is worth 100.0, making 1000.0 in all.
		for (int i = 0; i < 10; i++) {
			Parcela teste = new Parcela();
			
			Date data = new Date();
			
			data = DateUtil.incrementaMes(data, i);
			
			teste.setDataVencimento(data);
			teste.setValorParcela(100.0);
			
			parcelas.add(teste);
		}

		// Replaces the empty list that was set earlier.
		pojo.setParcelas(parcelas);
		
	    return pojo;
    }
			
	@Override
    public void preparaPojoParaInclusao(Pojo pojo) {		
	}
	
	public void testBasicoBO(){
		Pojo objeto = createPojoVazio();
		
		B bo = createBO();
		
		bo.inclui(objeto);
		
		if(objeto != null){
			System.out.println("resposta do inclui não foi nula");
		}else{
			System.out.println("a resposta do inclui foi nula");
		}
	}
}
