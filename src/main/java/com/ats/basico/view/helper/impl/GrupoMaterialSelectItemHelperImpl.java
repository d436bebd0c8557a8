/*
 * Builds JSF SelectItem lists of Grupo records for drop-downs, each value being the group's codigo
 * as text and each label and description its nome, sorted with
 * SelectItemUtil.ordenaOrdemAlfabeticaDescricao. getItens and getItensAtivos() read from the
 * injected GrupoBO and always add a blank entry. getItensAtivos(String) instead reads every group
 * from the GrupoFacade and keeps only active groups that pass regraGrupoOficial, which checks the
 * AcessoService's current filial. The facade and access-service getters throw
 * ConfigurationException when not injected; getGrupoMaterialBO returns whatever was set.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.facade.GrupoFacade;
import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;
import com.ats.basico.view.helper.GrupoMaterialSelectItemHelper;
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

import javax.faces.model.SelectItem;

public class GrupoMaterialSelectItemHelperImpl implements GrupoMaterialSelectItemHelper {

    private GrupoBO<Grupo> grupoMaterialBO;
    private GrupoFacade<Grupo> facade;
    private AcessoService<Permissao> acessoService;

    public void setGrupoMaterialBO(GrupoBO<Grupo> grupoMaterialBO) {
        this.grupoMaterialBO = grupoMaterialBO;
    }

    public GrupoBO<Grupo> getGrupoMaterialBO() {
        return grupoMaterialBO;
    }

    @Override
    public Collection<SelectItem> getItens() {
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();

        // A null or empty result is allowed: the guard below then leaves only the blank entry.
        Collection<Grupo> colecao = getGrupoMaterialBO().buscaTodos();

        // The blank entry is added unconditionally, so this list is never empty.
        retorno.add(new SelectItem("", ""));

        if (colecao != null && colecao.size() > 0) {
            for (Grupo grupo : colecao) {
                SelectItem item = new SelectItem();
                // nome and codigo are dereferenced without checks, so a group missing either
                // throws NullPointerException.
                item.setDescription(grupo.getNome().toString());
                item.setLabel(grupo.getNome().toString());
                item.setValue(grupo.getCodigo().toString());

                retorno.add(item);
            }
        }

        // The raw List cast holds because retorno is built as an ArrayList.
        return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List) retorno);
    }

    @Override
    public Collection<SelectItem> getItensAtivos() {
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();

        Collection<Grupo> colecao = getGrupoMaterialBO().listaGruposAtivos();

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
    public Collection<SelectItem> getItensAtivos(String modo) {
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();

        // Copying into a HashSet drops groups that are equal under Grupo.equals and loses the
        // facade's order, so the final sort alone fixes the order.
        Set<Grupo> colecao = new HashSet<>(NullUtil.collectionNotNull(getFacade().buscaTodos()));

        // Unlike the BO-based methods, the blank entry appears only when at least one group was
        // found.
        if (NullUtil.length(colecao) > 0) {
            retorno.add(new SelectItem("", ""));

            // A null modo becomes "" so regraGrupoOficial can call equalsIgnoreCase on it
            // directly.
            if (modo == null) {
                modo = "";
            }

            for (Grupo grupo : colecao) {
                if (NullUtil.booleanNotNull(grupo.getAtivo()) && regraGrupoOficial(grupo, modo)) {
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

    /**
     * Returns true at once when the filial's Operadora equals the constant tested first. Otherwise
     * a group is rejected only if it has a non-empty codigoOficial, modo is "inclusao" in any
     * case, and its tipoGrupoTelefonia is null or neither NENHUM nor CHIP. Example: in "inclusao"
     * a group with codigoOficial and type CHIP passes, the same group with null type is excluded,
     * and with modo "" every group passes.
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

    /**
     * Throws instead of returning null, so a missing injection surfaces at first use with a clear
     * message.
     */
    public GrupoFacade<Grupo> getFacade() {
        if (facade == null) {
            throw new ConfigurationException("A fachada do grupo não informada.");
        }
        return facade;
    }

    public void setFacade(GrupoFacade<Grupo> facade) {
        this.facade = facade;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
