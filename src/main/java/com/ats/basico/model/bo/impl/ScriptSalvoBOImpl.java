/*
 * Saves scripts (ScriptSalvo) together with their parameters. Before each save, preparaGravacao
 * stamps the current user from acessoService and points every parameter back at its owning script.
 * valida then checks the required fields.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ScriptSalvoBO;
import com.ats.basico.model.pojo.ParametroScriptSalvo;
import com.ats.basico.model.pojo.ScriptSalvo;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.exception.ConfigurationException;

import javax.annotation.Resource;

public class ScriptSalvoBOImpl<Pojo extends ScriptSalvo> extends GenericBO<Pojo, Long> implements
        ScriptSalvoBO<Pojo> {
    private static final long serialVersionUID = 3108383311231371735L;
    private AcessoService<Permissao> acessoService;

    /**
     * The user is overwritten with the current one on every save. A null parameter collection
     * counts as empty, and the back-references are set before the inherited preparation runs.
     */
    @Override
    protected void preparaGravacao(Pojo pojo) {
        pojo.setUsuario(getAcessoService().getUsuario());
        for (ParametroScriptSalvo param : NullUtil.collectionNotNull(pojo.getParametros())) {
            param.setScript(pojo);
        }
        super.preparaGravacao(pojo);
    }

    /**
     * Usuário and Tipo must be non-null, and Descrição and the script text non-empty, before the
     * inherited validation runs.
     */
    @Override
    public boolean valida(Pojo pojo) {
        new ValidationDSL()
                .naoNulo("Usuário", pojo.getUsuario())
                .naoNulo("Tipo", pojo.getTipo())
                .naoVazio("Descrição", pojo.getDescricao())
                .naoVazio("Script", pojo.getTexto()).valida();
        return super.valida(pojo);
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    @Resource(name = "acessoService")
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
