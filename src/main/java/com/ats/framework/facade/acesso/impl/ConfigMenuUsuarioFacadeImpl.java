package com.ats.framework.facade.acesso.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.ConfigMenuUsuarioBO;
import com.ats.framework.model.pojo.acesso.ConfigMenuUsuario;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.config.ParametroMenuGeral;
import com.ats.framework.service.menuV2.MenuConfig;
import com.ats.framework.service.menuV2.MenuConfigFacade;
import com.ats.framework.service.menuV2.TipoMenuPermitido;
import com.ats.framework.util.NullUtil;
import com.ats.framework.exception.ConfigurationException;

import javax.annotation.Resource;

/**
 * Menu preferences of the logged user. Each dependency getter throws if its setter was never
 * called, so missing wiring shows up on first use.
 */
public class ConfigMenuUsuarioFacadeImpl implements MenuConfigFacade {

    private AcessoService<Permissao> acessoService;

    private ConfigMenuUsuarioBO<ConfigMenuUsuario> configMenuUsuarioBO;

    private ParametroMenuGeral parametroMenuGeral;

    /**
     * Retorna o tipo de menu permitido definido nos parâmetros gerais do menu.
     * Se permitir escolher, cada usuário pode configurar o seu próprio menu.
     *
     * @return O tipo de menu permitido.
     */
    @Override
    public TipoMenuPermitido getTipoMenuPermitido() {
        return getParametroMenuGeral().getTipoMenuPermitido();
    }

    /**
     * Retorna a preferência do usuário atual para o menu novo.
     *
     * @return true se prefere menu novo.
     */
    @Override
    public boolean isUsaMenuNovo() {
        // If the general parameter lets users choose, the user's own record decides; otherwise the
        // parameter decides for every user.
        TipoMenuPermitido tipo = getTipoMenuPermitido();
        if (tipo.isPermiteEscolher()) {
            ConfigMenuUsuario config = buscaConfig();
            return NullUtil.booleanNotNull(config.getUsaMenuNovo());
        }
        return tipo.isUsaNovo();
    }

    /**
     * Altera a preferência do usuário atual para o menu novo.
     *
     * @param usaMenuNovo true se prefere menu novo.
     */
    @Override
    public void setUsaMenuNovo(boolean usaMenuNovo) {
        // buscaConfig may return a record that was never stored; salva then inserts it instead of
        // updating.
        ConfigMenuUsuario config = buscaConfig();
        config.setUsaMenuNovo(usaMenuNovo);
        salva(config);
    }

    /**
     * Retorna as configurações do menu definidas para o usuário atual.
     *
     * @return A configuração atual do menu.
     */
    @Override
    public MenuConfig getConfig() {
        return getConfigMenuUsuarioBO().getConfig(buscaConfig());
    }

    /**
     * Armazena a configuração de menu para o usuário atual.
     *
     * @param menuConfig A configuração desejada.
     */
    @Override
    public void setConfig(MenuConfig menuConfig) {
        ConfigMenuUsuario config = buscaConfig();
        getConfigMenuUsuarioBO().setConfig(config, menuConfig);
        salva(config);
    }

    /** Salva o objeto de configurações de menu do usuário no banco de dados. */
    private void salva(ConfigMenuUsuario config) {
        // A record never persisted is inserted; any other is updated.
        if (PersistentUtil.isNovo(config)) {
            getConfigMenuUsuarioBO().inclui(config);
        } else {
            getConfigMenuUsuarioBO().altera(config);
        }
    }

    /**
     * Retorna a configuração de menu dedicada ao usuário atual.
     *
     * @return A configuração atual do usuário diferente de null.
     */
    private ConfigMenuUsuario buscaConfig() {
        // Nothing is stored here. When the user has no record, one is built in memory, taking the
        // new-menu flag from the general parameters, and is saved only by a later setter.
        ConfigMenuUsuario config = getConfigMenuUsuarioBO().busca(usuarioCorrente());
        if (config == null) {
            config = new ConfigMenuUsuario();
            config.setUsuario(usuarioCorrente());
            config.setUsaMenuNovo(getParametroMenuGeral().getUsaMenuNovo());
        }
        return config;
    }

    /** Retorna o usuário associado ao contexto do acesso atual. */
    private Usuario usuarioCorrente() {
        // Without a user in the session there is nothing to key the record on, so this fails with
        // ValidationException.
        Usuario usuario = getAcessoService().getUsuario();
        if (usuario == null) {
            throw new ValidationException(
                "Usuário não associado à sessão atual.");
        }
        return usuario;
    }

    /** Retorna o serviço de controle de acesso ao sistema. */
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException(
                "Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    /** Armazena o serviço de controle de acesso ao sistema. */
    @Resource(name = "acessoService")
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /** Retorna o serviço de manutenção de configurações de menu por usuário. */
    public ConfigMenuUsuarioBO<ConfigMenuUsuario> getConfigMenuUsuarioBO() {
        if (configMenuUsuarioBO == null) {
            throw new ConfigurationException(
                "Serviço de configuração de menu por usuário não informado.");
        }
        return configMenuUsuarioBO;
    }

    /** Armazena o serviço de manutenção de configurações do menu por usuário. */
    @Resource(name = "configMenuUsuarioBO")
    public void setConfigMenuUsuarioBO(
        ConfigMenuUsuarioBO<ConfigMenuUsuario> configMenuUsuarioBO) {
        this.configMenuUsuarioBO = configMenuUsuarioBO;
    }

    /** Retorna os parâmetros gerais do menu. */
    public ParametroMenuGeral getParametroMenuGeral() {
        if (parametroMenuGeral == null) {
            throw new ConfigurationException(
                "Parâmetros gerais do menu não foram informados.");
        }
        return parametroMenuGeral;
    }

    /** Define os parâmetros gerais do menu. */
    @Resource(name = "parametroMenuGeral")
    public void setParametroMenuGeral(ParametroMenuGeral parametroMenuGeral) {
        this.parametroMenuGeral = parametroMenuGeral;
    }

}
