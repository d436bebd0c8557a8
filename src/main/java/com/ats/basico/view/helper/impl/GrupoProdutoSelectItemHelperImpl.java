/*
 * Produces JSF SelectItem lists of Grupo records for product screens, each value being the codigo
 * as text and each label its nome, sorted with SelectItemUtil.ordenaOrdemAlfabeticaDescricao.
 * getItens() and both modo-taking methods read all groups from the GrupoFacade, while
 * getItensAtivos() reads active groups from the GrupoBO. The modo-taking methods filter groups
 * through regraGrupoOficial, which depends on the AcessoService's current filial, and add the
 * blank entry only when the source has groups. getItensAtivos(String, Boolean) also drops inactive
 * groups; getItens(String, Boolean) does not. Facade and access service must be injected or their
 * getters throw ConfigurationException.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.facade.GrupoFacade;
import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;
import com.ats.basico.view.helper.GrupoProdutoSelectItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;
import javax.faces.model.SelectItem;

public class GrupoProdutoSelectItemHelperImpl implements GrupoProdutoSelectItemHelper {

    private GrupoFacade<Grupo> facade;
    private GrupoBO<Grupo> grupoProdutoBO;
    private AcessoService<Permissao> acessoService;

    public void setGrupoProdutoBO(GrupoBO<Grupo> grupoProdutoBO) {
        this.grupoProdutoBO = grupoProdutoBO;
    }

    public GrupoBO<Grupo> getGrupoProdutoBO() {
        return grupoProdutoBO;
    }

    public GrupoFacade<Grupo> getFacade() {
        if (facade == null) {
            throw new ConfigurationException("A fachada de GRUPO não foi setada corretamente");
        }
        return facade;
    }

    public void setFacade(GrupoFacade<Grupo> facade) {
        this.facade = facade;
    }

    @Override
    public Collection<SelectItem> getItens() {
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();

        // The HashSet removes groups equal under Grupo.equals; since its iteration order is
        // unspecified, only the closing sort gives a stable order.
        Set<Grupo> colecao = new HashSet<>(NullUtil.collectionNotNull(getFacade().buscaTodos()));

        // Here the blank entry is added even when no group exists, so the list always has at least
        // one element.
        retorno.add(new SelectItem("", ""));

        // colecao is a freshly built set, so only the size test can change the outcome.
        if (colecao != null && colecao.size() > 0) {
            for (Grupo grupo : colecao) {
                SelectItem item = new SelectItem();
                item.setDescription(grupo.getNome().toString());
                item.setLabel(grupo.getNome().toString());
                item.setValue(grupo.getCodigo().toString());
                retorno.add(item);
            }
        }

        return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List) retorno);
    }

    @Override
    public Collection<SelectItem> getItens(String modo, Boolean itemOficialOperadora) {
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();

        // No HashSet copy here, so duplicates returned by the facade are kept; a null or empty
        // result yields an empty list with no blank entry.
        Collection<Grupo> colecao = getFacade().buscaTodos();

        if (colecao != null && colecao.size() > 0) {
            retorno.add(new SelectItem("", ""));

            // Replacing null with "" keeps the equalsIgnoreCase call in regraGrupoOficial from
            // throwing.
            if (modo == null)
                modo = "";

            for (Grupo grupo : colecao) {
                // No ativo check in this method, so inactive groups are listed whenever they pass
                // the official-group rule.
                if (regraGrupoOficial(grupo, modo)) {
                    SelectItem item = new SelectItem();
                    item.setDescription(grupo.getNome().toString());
                    item.setLabel(grupo.getNome().toString());
                    item.setValue(grupo.getCodigo().toString());
                    retorno.add(item);
                }
            }
        }

        return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List) retorno);
    }

    @Override
    public Collection<SelectItem> getItensAtivos() {
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();

        // The BO decides which groups count as active; its result may be null, leaving only the
        // blank entry.
        Collection<Grupo> colecao = getGrupoProdutoBO().listaGruposAtivos();

        retorno.add(new SelectItem("", ""));

        if (colecao != null && colecao.size() > 0) {
            for (Grupo grupo : colecao) {
                SelectItem item = new SelectItem();
                item.setDescription(grupo.getNome().toString());
                item.setLabel(grupo.getNome().toString());
                item.setValue(grupo.getCodigo().toString());

                retorno.add(item);
            }
        }

        return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List) retorno);
    }

    @Override
    public Collection<SelectItem> getItensAtivos(String modo, Boolean itemOficialOperadora) {
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();

        Set<Grupo> colecao = new HashSet<>(NullUtil.collectionNotNull(getFacade().buscaTodos()));

        // The blank entry is added only when the facade returned at least one group, even if every
        // group is later filtered out.
        if (NullUtil.length(colecao) > 0) {
            retorno.add(new SelectItem("", ""));

            if (modo == null)
                modo = "";

            for (Grupo grupo : colecao) {
                // The active flag is checked before regraGrupoOficial, so the filial lookup in the
                // rule runs only for active groups.
                if (NullUtil.booleanNotNull(grupo.getAtivo())) {
                    if (regraGrupoOficial(grupo, modo)) {
                        SelectItem item = new SelectItem();
                        item.setDescription(grupo.getNome().toString());
                        item.setLabel(grupo.getNome().toString());
                        item.setValue(grupo.getCodigo().toString());
                        retorno.add(item);
                    }
                }
            }
        }

        return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List) retorno);
    }

    /**
     * Same decision as in GrupoMaterialSelectItemHelperImpl: true for the filial's matching
     * Operadora; otherwise false only when codigoOficial is set, modo is "inclusao", and
     * tipoGrupoTelefonia is null or neither NENHUM nor CHIP.
     */
    private boolean regraGrupoOficial(Grupo grupo, String modo) {
        if (getAcessoService().getFilial().getOperadora() == Operadora.TIM) {
            return true;
        }

        if (!NullUtil.isEmpty(grupo.getCodigoOficial()) && modo.equalsIgnoreCase("inclusao")) {
            if (NullUtil.isEmpty(grupo.getCodigoOficial()) || !modo.equalsIgnoreCase("inclusao")
                || (grupo.getTipoGrupoTelefonia() == null || (grupo.getTipoGrupoTelefonia() != TipoGrupoTelefonia.NENHUM && grupo.getTipoGrupoTelefonia() != TipoGrupoTelefonia.CHIP))) {
                return false;
            }
        }
        return true;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    /**
     * The container injects the resource named acessoService through this setter.
     */
    @Resource(name = "acessoService")
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
