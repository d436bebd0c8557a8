/*
 * Keeps the system's view table in step with the managed beans declared in FacesMap. Views missing
 * from the table are inserted, and views with an empty or placeholder description get it
 * refreshed; both take the "nomePermissao" entry that ViewResourceHelper returns for the view
 * name. The work is started by initialize() through the inicializado holder, whose initial-value
 * hook calls cadastraViews. FacesMap, ViewResourceHelper and TenantConfigService are set through
 * setters, and their getters throw ConfigurationException while unset.
 */
package com.ats.framework.model.bo.acesso.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.ViewSistemaBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.ViewSistema;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.service.config.TenantConfigService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.ViewResourceHelper;
import com.ats.framework.xml.map.faces.FacesMap;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import org.apache.log4j.Logger;

public class ViewSistemaBOImpl<Pojo extends ViewSistema>
        extends GenericBO<Pojo, Long>
        implements ViewSistemaBO<Pojo> {
    /** Serial version UID. */
    private static final long serialVersionUID = -3071299691429651277L;
    /** Log. */
    private static final Logger logger = Logger.getLogger(ViewSistemaBOImpl.class);

    /** FacesMap. */
    private FacesMap facesMap;

    /** Helper de view Resource. */
    private ViewResourceHelper viewResourceHelper;

    /** Serviço de configuração do tenant. */
    private TenantConfigService tenantConfigService;


    /**
     * cadastraViews runs as a side effect of computing the holder's initial value; the value
     * itself is null and carries no data.
     */
    private TenantLocal<Object> inicializado = new TenantLocal<Object>() {
        @Override
        protected Object initialValue() {
            cadastraViews();

            return null;
        }
    };


    @Override
    public void initialize() {
        // The result is discarded; get() is called only to trigger initialValue.
        inicializado.get();
    }

    /**
     * Lista todas as views cadastradas no FacesMap e verifica se estão cadastradas
     * na tabela de views do sistema. Se houver alguma que não esteja, a mesma será
     * inserida na tabela.
     *
     */
    protected void cadastraViews() {
        if (logger.isDebugEnabled()) {
			logger.debug("Entrando em cadastraViews()");
		}

        // existentes holds names only, so a view already in the table is never inserted again;
        // records that need a new description go to requeremAtualizacao instead.
        final Collection<String> existentes = new HashSet<String>();
        final Collection<Pojo> requeremAtualizacao = new HashSet<Pojo>();

        // carrega a lista de existentes cadastrados
        for (final Pojo pojo : buscaTodos()) {
            existentes.add(pojo.getNomeView());

            // A description needs refreshing when it is empty, starts with the placeholder prefix
            // "Nova view - ", or is wrapped in question marks, as in "?menu.clientes?".
            if (NullUtil.isEmpty(pojo.getDescricao())
                    || pojo.getDescricao().startsWith("Nova view - ")
                    || (pojo.getDescricao().startsWith("?")
                        && pojo.getDescricao().endsWith("?"))) {
                requeremAtualizacao.add(pojo);
            }
        }

        // carrega os mapeados no faces
        final Map<String, ?> mapa = getFacesMap().getManagedBeans();

        // verifica os ausentes do cadastro e cadastra-os
        for (final Map.Entry<String, ?> en : mapa.entrySet()) {
            // The map keys are the view names; only those absent from the table are inserted.
            if (!existentes.contains(en.getKey())) {
                logger.info(new StringBuilder("Detectada nova view: ").append(en.getKey()).toString());

                final Pojo pojo = (Pojo) new ViewSistema();
                pojo.setNomeView(en.getKey());

                Map<String, Object> mapaView =  null;
                try {
                    mapaView =   getViewResourceHelper().getResource(en.getKey());
                } catch (Exception e) {
                    logger.info(new StringBuilder("Erro map nova view: ").append(e.getMessage()).toString(), e);
                    continue;
                }
                
                logger.info(new StringBuilder("Incluindo nome da view: ").append(mapaView.get("nomePermissao").toString()).toString());
                // The description is the "nomePermissao" value from the resource map, read with
                // toString().
                pojo.setDescricao(mapaView.get("nomePermissao").toString());

                inclui(pojo);
            }
        }

        // atualiza os que requerem atualização
        for (final Pojo pojo : requeremAtualizacao) {
            Map<String, Object> mapaView =  null;
            try {
                mapaView = getViewResourceHelper().getResource(pojo.getNomeView());
            } catch (Exception e) {
                logger.info(new StringBuilder("Erro map atualiza view: ").append(e.getMessage()).toString(), e);
                continue;
            }
            logger.info(new StringBuilder("Alterando nome da view: ").append(mapaView.get("nomePermissao").toString()).toString());
            pojo.setDescricao(mapaView.get("nomePermissao").toString());
            // The permission collection is set to null along with the new description before the
            // record is saved.
            pojo.setPermissoes(null);

            altera(pojo);
        }
    }

    /**
     * Throws ConfigurationException instead of returning null, so a missing injection fails at
     * first use.
     */
    public FacesMap getFacesMap() {
        if (facesMap == null) {
            throw new ConfigurationException("FacesMap não informado.");
        }

        return facesMap;
    }

    public void setFacesMap(final FacesMap facesMap) {
        this.facesMap = facesMap;
    }

    /**
     * Retorna o helper de view resource.
     *
     * @return helper de view resource.
     */
    public ViewResourceHelper getViewResourceHelper() {
        // Same guard as getFacesMap: an unset helper fails here rather than later.
        if (viewResourceHelper == null) {
            throw new ConfigurationException("Helper de recursos da view não informado.");
        }

        return viewResourceHelper;
    }

    /**
     * @param viewResourceHelper informa o helper de view resource.
     */
    public void setViewResourceHelper(final ViewResourceHelper viewResourceHelper) {
        this.viewResourceHelper = viewResourceHelper;
    }

    public TenantConfigService getTenantConfigService() {
        if (tenantConfigService == null) {
            throw new ConfigurationException("TenantConfigService não informado.");
        }

        return tenantConfigService;
    }
    
    public void setTenantConfigService(final TenantConfigService tenantConfigService) {
        this.tenantConfigService = tenantConfigService;
    }

}
