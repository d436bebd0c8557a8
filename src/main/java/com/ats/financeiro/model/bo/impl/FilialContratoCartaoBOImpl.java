/*
 * Manages branch/contract card records, restricting paged searches and webservice token lookups to
 * the branch returned by the access service. Lookups by operator first map the operator to an
 * administradora through AdministradoraCartao.doTipo. A record saved without a branch is given the
 * access service's branch before the generic save preparation runs.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.bo.FilialContratoCartaoBO;
import com.ats.financeiro.model.dao.FilialContratoCartaoDAO;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.collection.Paginator;

import java.text.MessageFormat;

import javax.annotation.Resource;

public class FilialContratoCartaoBOImpl<Pojo extends FilialContratoCartao>
        extends GenericBO<Pojo, Long>
        implements FilialContratoCartaoBO<Pojo> {
    
    private static final long serialVersionUID = -5872635972993110417L;
    
    private AcessoService<Permissao> acessoService;
    
    @Override
    public Paginator<Pojo> busca(SearchFilter filtro) {
        // The branch restriction is added to the object returned by ClassUtil.copiaObjeto instead
        // of to filtro itself. The search then only matches records whose filial code equals the
        // current branch's code.
        SearchFilter filtroModificado = ClassUtil.copiaObjeto(filtro);
        String codigoFilial = getAcessoService().getFilial().getCodigo();
        filtroModificado.getFiltrosAdicionais().add(MessageFormat.format("filial.codigo: \"{0}\"", codigoFilial));
        return super.busca(filtroModificado);
    }

    @Override
    public Pojo busca(Filial filial, String numeroContrato, AdministradoraCartao administradora) {
        return getFilialContratoCartaoDAO().busca(filial, numeroContrato, administradora);
    }

    @Override
    public Pojo buscaPeloContrato(TipoOperadoraCartao operadora, String numeroContrato) {
        return buscaPeloContrato(AdministradoraCartao.doTipo(operadora), numeroContrato);
    }

    @Override
    public Pojo buscaPeloContrato(AdministradoraCartao administradora, String numeroContrato) {
        return getFilialContratoCartaoDAO().buscaPeloContrato(administradora, numeroContrato);
    }

    @Override
    public Pojo buscaTokenWebservice(TipoOperadoraCartao operadora) {
        // Unlike the contract lookups, the token lookup is limited to the current branch.
        return getFilialContratoCartaoDAO().buscaTokenWebservice(getAcessoService().getFilial(), operadora);
    }
    
    @Override
	protected void preparaGravacao(Pojo pojo) {
    	// An explicitly set branch is kept; only a null one is replaced, and this happens before
    	// the superclass preparation sees the record.
    	if (pojo.getFilial() == null) {
    		pojo.setFilial(getAcessoService().getFilial());
    	}
		super.preparaGravacao(pojo);
	}

	private FilialContratoCartaoDAO<Pojo> getFilialContratoCartaoDAO() {
        return (FilialContratoCartaoDAO<Pojo>) getDao();
    }

    public AcessoService<Permissao> getAcessoService() {
        // Fails with ConfigurationException when the service was never injected, so
        // branch-dependent calls fail on first use.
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
