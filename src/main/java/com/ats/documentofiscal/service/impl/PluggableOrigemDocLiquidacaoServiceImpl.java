/*
 * Collects registered plugins and asks them in registration order for the origin of a settlement
 * document. The first non-null answer wins and is tagged with that plugin's type; null is returned
 * when no plugin answers.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.service.OrigemDocLiquidacaoFactory;
import com.ats.documentofiscal.service.OrigemDocLiquidacaoPlugin;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.service.util.PluggableBeanSupport;

import java.util.ArrayList;
import java.util.List;

public class PluggableOrigemDocLiquidacaoServiceImpl<Servico extends OrigemDocLiquidacaoPlugin> implements PluggableBeanSupport<Servico>, OrigemDocLiquidacaoFactory {
    /**
     * Created lazily by getServicos. Beans are appended, so registration order decides which
     * plugin is asked first.
     */
    List<Servico> servicos;

    @Override
    public OrigemDocLiquidacaoAuxiliar buscaOrigem(Documento target) {
        for (Servico servico : getServicos()) {
            OrigemDocLiquidacaoAuxiliar aux = servico.buscaOrigemDocumento(target);
            if (aux != null) {
                // The type comes from the plugin that answered, overwriting whatever the plugin
                // set on the result.
                aux.setTipo(servico.getTipo());
                return aux;
            }
        }
        return null;
    }

    @Override
    public void registerBean(Servico bean) {
        getServicos().add(bean);
    }

    /**
     * Acessor simples.
     * @return servicos
     */
    public List<Servico> getServicos() {
        if (servicos == null) {
            servicos = new ArrayList<Servico>();
        }
        return servicos;
    }

}
