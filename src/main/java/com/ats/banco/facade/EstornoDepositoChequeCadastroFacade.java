/*
 * Raw-typed cadastro facade for reversing cheque deposits: it finds deposits by filter or by id
 * and fills fields from a map of received-cheque entries.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.auxiliar.ChequeRecebidoAux;
import com.ats.banco.model.pojo.filtro.EstornoDepositoChequeFilter;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;
import java.util.HashMap;

import org.springframework.transaction.annotation.Transactional;

public interface EstornoDepositoChequeCadastroFacade extends CadastroFacade {

    /**
     * Unlike the lookups, this call runs in a writable transaction, and the map groups
     * ChequeRecebidoAux entries under Long keys.
     */
    @Transactional(readOnly = false)
    public void preencheCampos(HashMap<Long, Collection<ChequeRecebidoAux>> hashMapEstornoDeposito);

    public Collection<DepositoCheque> buscaDepositos(EstornoDepositoChequeFilter filtro);

    public DepositoCheque buscaDepositosPeloId(Long idDeposito);
}
