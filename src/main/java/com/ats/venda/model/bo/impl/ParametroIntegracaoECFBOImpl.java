/*
 * Business rules for the parameters that link a branch's PDVs to ECF/NFC-e integration. Saving
 * requires a branch and a PDV number, and existeConfiguracaoDiferente tells whether the records of
 * one branch disagree on their fiscal settings. The other methods pass lookups by branch and PDV
 * to the DAO or expose the session flush.
 */
package com.ats.venda.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.bo.ParametroIntegracaoECFBO;
import com.ats.venda.model.dao.ParametroIntegracaoECFDAO;
import com.ats.venda.model.pojo.ParametroIntegracaoECF;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class ParametroIntegracaoECFBOImpl<Pojo extends ParametroIntegracaoECF> extends GenericBO<Pojo, Long> implements ParametroIntegracaoECFBO<Pojo> {

    private static final long serialVersionUID = -7647506576260301052L;

    @Override
    public boolean valida(Pojo pojo) {
        ValidationDSL vdsl = new ValidationDSL();

        vdsl.naoNulo("Filial", pojo.getFilial())
                .naoVazio("PDV", pojo.getPdv())
                .valida();

        return super.valida(pojo);
    }

    /**
     * Compares every record of the branch against the first one and answers true at the first
     * mismatch; with zero or one record there is nothing to compare, so it answers false.
     */
    @Override
    public boolean existeConfiguracaoDiferente(Filial filial) {
        Collection<Pojo> lista = getParametroIntegracaoECFDAO().buscaPorFilial(filial);

        if (NullUtil.isEmpty(lista) || NullUtil.collectionNotNull(lista).size() == 1) { //Nenhum ou apenas um registro
            return false;
        }

        Iterator<Pojo> iterator = lista.iterator();
        // The first record is taken out of the collection the DAO returned so the loop compares
        // only the remaining records against it; this changes that collection.
        Pojo primeiro = iterator.next();
        lista.remove(primeiro);
        for (Pojo pojo : lista) {
            // operacaoPAF and ambiente are compared with ==, while importaServico and the NFC-e
            // state, number, series and tax regime go through NullUtil before comparing.
            boolean igual = pojo.getOperacaoPAF() == primeiro.getOperacaoPAF()
                    && NullUtil.booleanNotNull(pojo.getImportaServico()) == NullUtil.booleanNotNull(primeiro.getImportaServico())
                    && pojo.getAmbiente() == primeiro.getAmbiente()
                    && NullUtil.stringNotNull(pojo.getUfNFCe()).equals(NullUtil.stringNotNull(primeiro.getUfNFCe()))
                    && NullUtil.stringNotNull(pojo.getNumeroNFCe()).equals(NullUtil.stringNotNull(primeiro.getNumeroNFCe()))
                    && NullUtil.stringNotNull(pojo.getSerieNFCe()).equals(NullUtil.stringNotNull(primeiro.getSerieNFCe()))
                    && NullUtil.stringNotNull(pojo.getRegimeTributario()).equals(NullUtil.stringNotNull(primeiro.getRegimeTributario()));

            if (igual == true) {
                continue;
            } else { //Se um encontrou uma configuração diferente, já retorna para não precisar continuar fazendo comparação
                return true;
            }
        }
        return false;
    }

    @Override
    public Date retornaDataVersionParametroIntegracaoECF(Filial filial, String numeroPdv) {
        return getParametroIntegracaoECFDAO().retornaDataVersionParametroIntegracaoECF(filial, numeroPdv);
    }

    @Override
    public Pojo buscaParametro(Filial filial, String numeroPdv) {
        return getParametroIntegracaoECFDAO().buscaParametro(filial, numeroPdv);
    }

    /**
     * Exposes GenericBO's flush so callers can push pending parameter changes to the database.
     */
    @Override
    public void executaFlush() {
        this.flush();
    }

    /**
     * Casts the generic DAO from GenericBO; the configured DAO must implement
     * ParametroIntegracaoECFDAO.
     */
    protected ParametroIntegracaoECFDAO<Pojo> getParametroIntegracaoECFDAO() {
        return (ParametroIntegracaoECFDAO) getDao();
    }
}
