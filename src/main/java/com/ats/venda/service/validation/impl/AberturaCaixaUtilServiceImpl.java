/*
 * Answers cash-register questions by delegating to injected business objects. It finds a
 * sub-register by id and asks whether it is open, and it checks whether the current user has a
 * sub-register in the current branch. All three collaborators are set through setters and read
 * through getters that throw ConfigurationException when unset, so each must be injected before
 * any query runs.
 */
package com.ats.venda.service.validation.impl;

import com.ats.basico.model.service.AberturaCaixaUtilBasicoService;
import com.ats.caixa.model.bo.cadastro.SubCaixaBO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;

public class AberturaCaixaUtilServiceImpl implements AberturaCaixaUtilBasicoService
{
    private SubCaixaBO<SubCaixa> subCaixaBO;
    private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;
    private AcessoService<Permissao> acessoService;

    public Boolean isSubCaixaAbertoById( Long subCaixaId )
    {
        // The lookup result goes to isCaixaAberto without a null check, so the answer for an
        // unknown id depends on those two BO methods.
        SubCaixa subcaixa = getSubCaixaBO().buscaPeloId( subCaixaId );
        return getAberturaCaixaBO().isCaixaAberto( subcaixa );
    }

    public boolean usuarioAtualPossuiSubcaixa()
    {
        // True when the lookup for the access service's current user and branch is not empty by
        // NullUtil.isEmpty.
        return !NullUtil.isEmpty( getSubCaixaBO().buscaPorUsuarioFilial( getAcessoService().getUsuario(), getAcessoService().getFilial() ) );
    }

    public SubCaixaBO<SubCaixa> getSubCaixaBO()
    {
        // Throws instead of returning null, so a missing injection shows up on the first call; the
        // other two getters follow the same rule.
        if ( subCaixaBO == null )
        {
            throw new ConfigurationException( "O BO de Subcaixa não foi informado" );
        }
        return subCaixaBO;
    }

    public void setSubCaixaBO( SubCaixaBO<SubCaixa> subCaixaBO )
    {
        this.subCaixaBO = subCaixaBO;
    }

    public AberturaCaixaBO<AberturaCaixa> getAberturaCaixaBO()
    {
        if ( aberturaCaixaBO == null )
        {
            throw new ConfigurationException( "BO de abertura de caixa não foi informado." );
        }
        return aberturaCaixaBO;
    }

    public void setAberturaCaixaBO( AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO )
    {
        this.aberturaCaixaBO = aberturaCaixaBO;
    }

    public AcessoService<Permissao> getAcessoService()
    {
        if ( acessoService == null )
        {
            throw new ConfigurationException( "Serviço de controle de acesso não informado." );
        }
        return acessoService;
    }

    public void setAcessoService( AcessoService<Permissao> acessoService )
    {
        this.acessoService = acessoService;
    }
}
