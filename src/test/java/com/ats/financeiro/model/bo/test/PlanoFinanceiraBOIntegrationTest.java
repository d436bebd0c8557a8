/*
 * Integration test for the plano financeira BO on the generic BOTest base. To prepare a pojo it
 * reads the existing AdmCartaoFinanceira and ContaBancaria records through their own BOs and links
 * the first of each. It then fills a single-parcela CHEQUE plan coded "100", with all three gera
 * flags on. The alteration switches the plan to BOLETA coded "101", and the comparison requires
 * both the code and the tipo to match.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.bo.PlanoFinanceiraBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoPlanoFinanceira;
import com.ats.framework.model.bo.test.BOTest;

import java.util.Collection;

public class PlanoFinanceiraBOIntegrationTest<Pojo extends PlanoFinanceira, B extends PlanoFinanceiraBO<Pojo>> extends BOTest<Pojo, B> {

    @Override
    public void alteraPojo(Pojo pojo) {
        pojo.setTipoPlanoFinanceira(TipoPlanoFinanceira.BOLETA);
        pojo.setCodigoPlano("101");
    }

    @Override
    public boolean comparaPojo(Pojo pojo, Pojo pojo2) {
    	// alteraPojo changes both fields, so a difference in either one returns false; a null
    	// codigo or tipo on the first pojo throws NullPointerException.
    	if(	pojo.getCodigoPlano().equals(pojo2.getCodigoPlano()) 
    			&& pojo.getTipoPlanoFinanceira().equals(pojo2.getTipoPlanoFinanceira())){
    		
    		return true;
    	}else{
    		
    		return false;
    	}
    }
    
    @Override
    public B createBO() {
        return (B) applicationContext.getBean("planoFinanceiraBO");
    }

    @Override
    public void testBasicoBO() {
        super.testBasicoBO();
    }
    
    @Override
    public Pojo createPojoVazio() {
        return (Pojo) new PlanoFinanceira();
    }

	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO = (AdmCartaoFinanceiraBO<AdmCartaoFinanceira>) applicationContext.getBean("admCartaoFinanceiraBO");
		AdmCartaoFinanceira adm = new AdmCartaoFinanceira();
		ContaBancariaBO<ContaBancaria> contaBancariaBO = (ContaBancariaBO<ContaBancaria>) applicationContext.getBean("contaBancariaBO");
		ContaBancaria contaBancaria = new ContaBancaria();

		// iterator().next() throws NoSuchElementException when buscaTodos returns an empty
		// collection, so the database must already hold at least one administradora and one conta
		// bancária.
		Collection<AdmCartaoFinanceira> admsBuscados = admCartaoFinanceiraBO.buscaTodos();
		adm = admsBuscados.iterator().next();
		
		Collection<ContaBancaria> contasBuscadas = contaBancariaBO.buscaTodos();
		contaBancaria = contasBuscadas.iterator().next();

		pojo.setAdmCartaoFinanceira(adm);
		pojo.setCodigoPlano("100");
		pojo.setCoeficienteFinanceira(null);
		pojo.setFiliais(null);
		pojo.setGeraBancos(true);
		pojo.setGeraCaixa(true);
		pojo.setGeraReceber(true);
		pojo.setId(null);
		pojo.setNumeroConta(contaBancaria);
		pojo.setNumeroParcelas(1);
		pojo.setPlanoAtivo(true);
		pojo.setTac(1d);
		pojo.setTaxaAdministrativa(1d);
		pojo.setTacPromocional(1d);
		pojo.setTipoPlanoFinanceira(TipoPlanoFinanceira.CHEQUE);
		pojo.setDiasVencimentoInicial(10);
		pojo.setVencimentoUnico(false);
	}

	protected ContaCaixaBO<ContaCaixa> contaCaixaBO() {
		// Looks up the conta caixa BO bean by name with an unchecked cast; it is protected, so
		// subclasses can reach it.
		return (ContaCaixaBO<ContaCaixa>) applicationContext.getBean("contaCaixaBO");
	}
}
