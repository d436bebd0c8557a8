/*
 * Turns standalone bank movements into accounting export records. geraConteudo first checks the
 * filter flag. It then loads the movements for the filter's branches and period through the BO and
 * skips those isMovimentoValido rejects. For each remaining movement it appends one record, built
 * by geraRegistro, to the shared conteudo record list. The BO must be injected through the setter
 * before geraConteudo reaches the query, because its getter throws ConfigurationException while it
 * is unset.
 */
package com.ats.venda.integracaocontabil.service.conteudo;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.contabilidade.model.pojo.auxiliar.ConteudoArquivoContabilAlterData;
import com.ats.contabilidade.model.pojo.auxiliar.RegistroContabilAlterData;
import com.ats.contabilidade.model.pojo.enumeration.TipoRegistroArquivoContabilAlterData;
import com.ats.contabilidade.service.impl.ConteudoArquivoContabilAlterDataService;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * Serviço responsável por preencher os registros contabilomatico para a alterdata de acordo com os movimentos avulso de bancos.
 * 
 *
 */
public class MovimentoBancarioArquivoContabilAlterDataService implements ConteudoArquivoContabilAlterDataService {
    
    /**
     * Injected dependency that stays null until setMovimentoBancarioBO is called;
     * getMovimentoBancarioBO refuses to hand it out while it is null.
     */
    private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
    
    /**
     * Fixed sequence number of this generator, 1; the caixa generator in this package returns 2.
     */
    public int numeroSequencia() {
        return 1;
    }

    /* (non-Javadoc)
     * @see com.ats.contabilidade.service.impl.ConteudoArquivoContabilAlterDataService#geraConteudo(com.ats.contabilidade.model.pojo.auxiliar.ConteudoArquivoContabilAlterData)
     */
    @Override
    public void geraConteudo(ConteudoArquivoContabilAlterData conteudo) {
        // Se não for contabiloar movimento bancario então, saindo fora.
        if(!conteudo.getFiltro().isContabilizarMovimentoBancario()){
            // Returning before the BO lookup means a missing BO raises no error when bank
            // movements are not being exported.
            return;
        }
        // Buscando movimentos avulsos de acordo com o filtro informado.
        Collection<MovimentoBancario> movimentos = getMovimentoBancarioBO().listaMovimentosAvulsos(conteudo.getFiltro().getFiliais(), conteudo.getFiltro().getPeriodo());
        // Gerando o registro para cada instancia.
        for(MovimentoBancario movBan : NullUtil.collectionNotNull(movimentos)){
            if(!isMovimentoValido(movBan)){
                // Incomplete movements are dropped silently, so fewer records than movements can
                // be produced. geraRegistro relies on this filter, since it dereferences every
                // reference checked there without testing it again.
                continue;
            }
            RegistroContabilAlterData reg = geraRegistro(movBan);
            // Records are appended to the shared list in the order the BO returned the movements.
            conteudo.getRegistros().add(reg);
        }
    }
    
    /**
     * Gerando o registro da conta.
     * 
     */
    protected RegistroContabilAlterData geraRegistro(MovimentoBancario movBan){
        RegistroContabilAlterData reg = new RegistroContabilAlterData();
        // Tipo de registro.
        reg.setTipo(TipoRegistroArquivoContabilAlterData.MOVIMENTO_BANCARIO);
        // Codigo do lançamento automatico.
        reg.setCodigoLancamentoAutomatico(null);
        // Contas.
        if(TipoDebCred.DEBITO.equals(movBan.getDebitoCredito())){
            // Debit movement: the launch type's accounting account goes on the debit side and the
            // bank account's accounting account on the credit side. Each reduced code is converted
            // to a string, reduced to its digits and passed to strZero with length 5.
            reg.setCodigoContaDebito(StringUtil.strZero(StringUtil.somenteDigitos(movBan.getTipoLancamentoBanco().getContaContabil().getCodigoReduzido().toString()), 5));
            reg.setCodigoContaCredito(StringUtil.strZero(StringUtil.somenteDigitos(movBan.getContaBancaria().getContaContabil().getCodigoReduzido().toString()),5));
        } else {
            // Any other debitoCredito value, credit included, swaps the sides: the bank account's
            // accounting account is debited and the launch type's account is credited.
            reg.setCodigoContaDebito(StringUtil.strZero(StringUtil.somenteDigitos(movBan.getContaBancaria().getContaContabil().getCodigoReduzido().toString()),5));
            reg.setCodigoContaCredito(StringUtil.strZero(StringUtil.somenteDigitos(movBan.getTipoLancamentoBanco().getContaContabil().getCodigoReduzido().toString()), 5));
        }
        // Data do lançamento.
        reg.setDataLancamento(movBan.getDataMovimento());
        // Valor do lançamento.
        reg.setValorLancamento(BigDecimalUtil.currency(new BigDecimal(NullUtil.doubleNotNull(movBan.getValorMovimento()))));
        // Código centro custo.
        reg.setCodigoCentroCusto(StringUtil.somenteDigitos(movBan.getFilial().getCentroCusto()));
        // Código historico padrão.
        reg.setCodigoHistoricoPadrao(null);
        // Descrição do historico.
        reg.setDescricaoHistorico(movBan.getHistoricoBancario()!=null ? movBan.getHistoricoBancario().getHistorico() : null);
        // Número do documento.
        reg.setNumeroDocumento(movBan.getDocumentoBanco());
        // The historico description may be null when the movement has no historico, since that
        // field is guarded inline rather than by isMovimentoValido.
        return reg;
    }
    
    /**
     * Verificando se o movimento pode ser contabilizado
     * 
     * @param movBan
     * @return
     */
    protected boolean isMovimentoValido(MovimentoBancario movBan){
        // Requires the branch, the debit/credit flag, and both accounting accounts with their
        // parent objects to be non-null, which are exactly the references geraRegistro follows for
        // the accounts and the cost center.
        if(movBan.getFilial()!=null 
                && movBan.getDebitoCredito()!=null
                && movBan.getTipoLancamentoBanco()!=null
                && movBan.getTipoLancamentoBanco().getContaContabil()!=null
                && movBan.getContaBancaria()!=null 
                && movBan.getContaBancaria().getContaContabil()!=null){
            return true;
        }
        return false;
    }

    /**
     * @return the movimentoBancarioBO
     */
    public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
        if(movimentoBancarioBO == null){
            // Fails fast instead of returning null, so a missing injection surfaces at the first
            // bank movement query.
            throw new ConfigurationException("BO de movimento bancário não informado.");
        }
        return movimentoBancarioBO;
    }

    /**
     * @param movimentoBancarioBO the movimentoBancarioBO to set
     */
    public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
        // No null check here; a null value is only detected by the next getter call.
        this.movimentoBancarioBO = movimentoBancarioBO;
    }
}
