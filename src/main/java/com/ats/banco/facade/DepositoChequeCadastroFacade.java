package com.ats.banco.facade;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.filtro.DepositoChequeFilter;
import com.ats.banco.model.pojo.filtro.EstornoDepositoChequeFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;
import java.util.Date;

import org.springframework.transaction.annotation.Transactional;

public interface DepositoChequeCadastroFacade<Pojo extends DepositoCheque> extends CadastroFacade<Pojo> {

    /**
     * Read-only lookup of received cheques that match the deposit filter.
     */
    @Transactional(readOnly = true)
    public Collection<ChequeRecebido> buscaCheques(DepositoChequeFilter filtro);

    /**
     * Runs in a read-only transaction, so this call only fills pojo from the date, account,
     * document number, cheque ids and cash fields. Persisting it must happen in a separate write call.
     */
    @Transactional(readOnly = true)
    public void preencheCampos(Pojo pojo, Date data, ContaBancaria conta, String numeroDocumento, Collection<Long> ids, ContaCaixa contaCaixa,
            SubCaixa subCaixa, CentroCusto centroCusto);

    public Collection<DepositoCheque> buscaDepositos(EstornoDepositoChequeFilter filtro);

    public DepositoCheque buscaDepositosPeloId(Long idDeposito);
}
