package com.ats.ordemservico.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.bo.CheckOutBO;
import com.ats.ordemservico.model.dao.CheckOutDAO;
import com.ats.ordemservico.model.pojo.CheckOut;

import java.util.Collection;

/**
 * Tipo de checkout
 *
 * @param <Pojo>
 */
public class CheckOutBOImpl<Pojo extends CheckOut>
    extends GenericBO<Pojo, Long>
    implements CheckOutBO<Pojo> {
    
    /**
     * Injected through the setter. The getter throws ConfigurationException if it was never set.
     */
    private GeradorNumerico geradorCodigo;

    public GeradorNumerico getGeradorCodigo() {
        if (geradorCodigo == null) {
            throw new ConfigurationException("Gerador de código não informado.");
        }
        return geradorCodigo;
    }

    public void setGeradorCodigo(GeradorNumerico geradorCodigo) {
        this.geradorCodigo = geradorCodigo;
    }
    
    /**
     * Método que permite realizar ações, após a busca do registro e antes de
     * sua exibição para o usuário.
     *
     * @param t POJO que está sendo exibido
     */
    @Override
    public void inicializaParaExibicao(Pojo t) {
        if (t == null) {
            return;
        }

        // Only new records default to active. An existing record with a null ativo keeps it.
        if (t.getId() == null) {
            if (t.getAtivo() == null) {
                t.setAtivo(true);
            }
        }
    }

    /**
     * Método que cria um listagem e retorna todos os check-outs com status
     * ativo.
     *
     * @return Coleção de CheckOut
     */
    @Override
    public Collection<Pojo> listaCheckOutAtivos() {
        // The DAO is typed on CheckOut, so the result passes through a raw Collection to be cast
        // to Pojo.
        return (Collection<Pojo>) ((Collection) getCheckOutDAO().listaCheckOutAtivos());
    }

    /**
     * Método que verifica se o checkout já foi utilizado.
     *
     * @param pojo
     * @return boolean
     */
    @Override
    public boolean CheckOutUtilizado(Pojo pojo) {
        return getCheckOutDAO().checkOutUtilizado(pojo);
    }

    /**
     * Método que realiza a validação da regra de negócio.
     *
     * @param pojo
     * @return boolean
     */
    @Override
    public boolean valida(Pojo pojo) {
        
        // Unlike the check-list, the code is assigned before validation. A sequence value is drawn
        // for a new record even if the checks below then reject it.
        if (pojo.getId() == null) {
            if (NullUtil.isEmpty(pojo.getCodigo())) {
                pojo.setCodigo(NumberUtil.strZero(getGeradorCodigo().proximo(), 5));
            }
        }
       
        // The duplicate lookup is an argument of the second step, so it runs only after the first
        // valida() call has returned for the name check.
        new ValidationDSL()
                .naoVazio("Checkout:", pojo.getNome())
                .valida()
                .verdadeiro("Já existe um check-out cadastrado com a mesma descrição, "
                        + "por este motivo não será possivel cadastrá-lo novamente.",
                        !getCheckOutDAO().checkOutJaCadastrado(pojo))
                .valida();
        
        return super.valida(pojo);
    }

    private CheckOutDAO<CheckOut> getCheckOutDAO() {
        return (CheckOutDAO<CheckOut>) getDao();
    }
}
