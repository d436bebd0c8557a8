/*
 * Pulls the operator's telephony plans through the given facade and reconciles them with the local
 * ones, matching the text of the operator's plan id against codigoOficial. Existing plans are
 * edited in place and new ones are built. In both cases insereListaOperacaoTelefonia relinks the
 * plan's operations from the local operation map. The plan lists are saved or updated through the
 * facade only after the whole payload has been read.
 */
package com.ats.telefonia.service.sincronizacao.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.operadora.facade.SincronizadorCadastrosTelefoniaFacade;
import com.ats.telefonia.facade.PlanoTelefoniaFacade;
import com.ats.telefonia.model.bo.OperacaoTelefoniaBO;
import com.ats.telefonia.service.sincronizacao.SincronizadorPlanoTelefoniaService;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SincronizadorPlanoTelefoniaServiceImpl implements SincronizadorPlanoTelefoniaService {
    private PlanoTelefoniaFacade<PlanoTelefonia> planoTelefoniaFacade;
    private OperacaoTelefoniaBO<OperacaoTelefonia> operacaoTelefoniaBO;

    /**
     * Synchronized on the instance. Unlike the operation sync, local codes are used as stored,
     * without trimming or case folding, so codigoOficial "15" matches operator id 15 but " 15"
     * does not.
     */
    @Override
    public synchronized void SincronizaPlanoTelefonia(SincronizadorCadastrosTelefoniaFacade webServiceSincronizacao) {

        List<PlanoTelefonia> listaPlanoTelefoniaLojista = new ArrayList<>();
        HashMap<String, PlanoTelefonia> hashPlanoCliente = new HashMap<>();

        for (PlanoTelefonia plano : planoTelefoniaFacade.listaPlanoTelefonia()) {
            hashPlanoCliente.put(plano.getCodigoOficial(), plano);
        }

        List<PlanoTelefonia> listaPlanoTelefoniaNovos = new ArrayList<>();
        List<PlanoTelefonia> listaPlanoTelefoniaAtualizar = new ArrayList<>();

        try {

            List<PlanoTelefonia> listaPlanoTelefoniaOperadora = (List) webServiceSincronizacao.buscaNovosPlanosTelefonia();

            if (listaPlanoTelefoniaOperadora != null && listaPlanoTelefoniaOperadora.size() > 0) {
                for (PlanoTelefonia planoTelefonia : listaPlanoTelefoniaOperadora) {
                    if (hashPlanoCliente.containsKey(planoTelefonia.getId().toString())) {
                        PlanoTelefonia plano = hashPlanoCliente.get(planoTelefonia.getId().toString());
                        // Existing plans take every scalar field from the operator, including
                        // ativo, and always have their operation list rebuilt.
                        plano.setAtivo(planoTelefonia.getAtivo());
                        plano.setDescricao(planoTelefonia.getDescricao());
                        plano.setTipoPlano(planoTelefonia.getTipoPlano());
                        plano.setCodigoPlanoNaOperadora(planoTelefonia.getCodigoPlanoNaOperadora());
                        insereListaOperacaoTelefonia(plano, planoTelefonia, true);

                        listaPlanoTelefoniaAtualizar.add(plano);
                    } else {
                        PlanoTelefonia plano = new PlanoTelefonia();
                        // New plans start active whatever the operator sends, and store the id as
                        // codigoOficial so the next run finds them.
                        plano.setAtivo(true);
                        plano.setCodigoOficial(planoTelefonia.getId().toString());
                        plano.setDescricao(planoTelefonia.getDescricao());
                        plano.setCodigoPlanoNaOperadora(planoTelefonia.getCodigoPlanoNaOperadora());
                        plano.setTipoPlano(planoTelefonia.getTipoPlano());
                        insereListaOperacaoTelefonia(plano, planoTelefonia, false);
                        listaPlanoTelefoniaNovos.add(plano);
                    }
                }
            }
        } catch (ConfigurationException e) {
            e.printStackTrace();
            throw e;
        }
        // Writes happen only after the loop, and an empty list skips its facade call.
        if (listaPlanoTelefoniaNovos.size() > 0){
            planoTelefoniaFacade.salvaListaPlanoTelefonia(listaPlanoTelefoniaNovos);
        }
        if (listaPlanoTelefoniaAtualizar.size() > 0){
            planoTelefoniaFacade.atualizaListaPlanoTelefonia(listaPlanoTelefoniaAtualizar);
        }
    }

    /**
     * Rebuilds the plan's operation list from the operator's operation codes. Each code is looked
     * up as given in the map that operacaoTelefoniaBO.retornaHashMapOperacao fills, and that map
     * is reloaded for every plan. A code with no local operation adds a null element, and null
     * operacoes leaves the plan with an empty list.
     */
    private void insereListaOperacaoTelefonia(PlanoTelefonia planoLojista, PlanoTelefonia planoOperadora, Boolean atualiza) {


        List<OperacaoTelefonia> listaOperacaoTelefonia = new ArrayList<>();
        HashMap<String, OperacaoTelefonia> hashMapOperacaoTelefonia = new HashMap<>();

        operacaoTelefoniaBO.retornaHashMapOperacao(hashMapOperacaoTelefonia);
        if(atualiza){
            // On update the current list is emptied in place before being replaced, so it must be
            // non-null here, and any other reference to that list object sees it empty.
            planoLojista.getListaOperacaoTelefonia().clear();
        }

        if (planoOperadora.getOperacoes() != null) {
            for (String operacao : planoOperadora.getOperacoes()) {

                listaOperacaoTelefonia.add(hashMapOperacaoTelefonia.get(operacao));

            }
        }

        planoLojista.setListaOperacaoTelefonia(listaOperacaoTelefonia);
    }

    /**
     * Both getters throw ConfigurationException when their dependency was never set.
     */
    public OperacaoTelefoniaBO<OperacaoTelefonia> getOperacaoTelefoniaBO() {
        if (operacaoTelefoniaBO == null){
            throw new ConfigurationException("BO operacao telefonia configurado incorretamente.");
        }
        return operacaoTelefoniaBO;
    }

    public PlanoTelefoniaFacade<PlanoTelefonia> getPlanoTelefoniaFacade() {
        if (planoTelefoniaFacade == null){
            throw new ConfigurationException("Facade de plano telefonia configurado incorretamente.");
        }
        return planoTelefoniaFacade;
    }

    public void setPlanoTelefoniaFacade(PlanoTelefoniaFacade<PlanoTelefonia> planoTelefoniaFacade) {
        this.planoTelefoniaFacade = planoTelefoniaFacade;
    }

    public void setOperacaoTelefoniaBO(OperacaoTelefoniaBO<OperacaoTelefonia> operacaoTelefoniaBO) {
        this.operacaoTelefoniaBO = operacaoTelefoniaBO;
    }
}
