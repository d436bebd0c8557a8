/*
 * In-memory ChequeDAO for tests, built on MockDAO's stored list. Only buscaCheque does real work,
 * scanning every stored cheque. The query and paging methods either throw AssertionError or return
 * null, so tests must avoid them or expect that outcome.
 */
package com.ats.banco.dao.mock;

import com.ats.banco.dao.ChequeDAO;
import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.auxiliar.DetalheCheques;
import com.ats.banco.model.pojo.auxiliar.MestreCheques;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.filtro.DepositoChequeFilter;
import com.ats.banco.model.pojo.filtro.MovimentacaoChequesFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.filtro.ChequeLiquidacaoLoteFilter;
import com.ats.framework.model.dao.mock.MockDAO;
import com.ats.framework.model.pojo.Periodo;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ChequeMockDAO<Pojo extends Cheque> extends MockDAO<Pojo> implements ChequeDAO<Pojo> {

    /**
     * @see com.ats.banco.dao.ChequeDAO#buscaCheque(java.lang.String, java.lang.String, java.lang.String, java.lang.Integer)
     */
    public Pojo buscaCheque(String banco, String agencia, String conta, Integer numeroCheque) {
        // Linear scan of listaTodos where the first cheque matching all four fields wins. equals
        // is called on the stored cheque's fields, so a stored cheque with a null bank, agency,
        // account or number throws NullPointerException.
        for (Pojo pojo : listaTodos()) {
            if (pojo.getBanco().equals(banco) && pojo.getAgencia().equals(agencia) &&
                pojo.getConta().equals(conta) && pojo.getNumeroCheque().equals(numeroCheque)) {
                return pojo;
            }
        }
        // Null, not an exception, signals that no stored cheque matched.
        return null;
    }

    public Collection<Pojo> buscaCheques(DepositoChequeFilter filtro,Filial filial) {
        // AssertionError makes any test that reaches this call fail immediately.
        throw new AssertionError("Rotina não implementada.");
    }

	public Collection<Pojo> listaChequePeriodoFilial(Periodo periodo, Filial[] filiais, Date dataCorte, Collection<SituacaoCheque> colecaoSituacaoCheque) {
		throw new AssertionError("Rotina não implementada.");
	}

	public double saldoChequeAnterior(Periodo periodo, Filial[] filiais, Date dataCorte, Collection<SituacaoCheque> colecaoSituacaoCheque) {
		throw new AssertionError("Rotina não implementada.");
	}

    public Collection<Cheque> buscaCheques(ChequeLiquidacaoLoteFilter filtro) {
        throw new AssertionError("Rotina não implementada.");
    }
    
    public List<MestreCheques> consultaMovimentacaoCheques(MovimentacaoChequesFilter filter, int posicaoInicial, int tamanhoPagina){
    	// Returns null rather than an empty list, so callers that iterate the result throw
    	// NullPointerException.
    	return null;
    }

	public List<DetalheCheques> buscasMovimentosCheque(MestreCheques mestre) {
		return null;
	}
	
	public Double valorTotalChequesAbertosPessoa(Pessoa pessoa) {
		return null;
	}
}
