/*
 * Lists inactive products through the DAO, then fills in each row's cost price, last sale date and
 * total stock. The cost price comes from the product's complement for the current filial of the
 * access service, and the stock comes from the complement BO summed over the filter's filiais.
 * Both collaborators are injected by setters, and their getters throw ConfigurationException while
 * unset, so both must be set before listaProdutosInativos runs.
 */
package com.ats.venda.model.bo.impl;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.venda.model.bo.ProdutosInativosBO;
import com.ats.venda.model.dao.ProdutosInativosDAO;
import com.ats.venda.model.pojo.auxiliar.ProdutosInativosConsulta;
import com.ats.venda.model.pojo.filtro.ProdutosInativosFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ProdutosInativosBOImpl<Pojo extends ProdutosInativosConsulta> extends GenericBO<Pojo, Long> implements ProdutosInativosBO<Pojo> {

    private static final long serialVersionUID = 4104614677314927640L;

    private AcessoService<Permissao> acessoService;
    private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;

    @Override
    public List<ProdutosInativosConsulta> listaProdutosInativos(ProdutosInativosFilter filtro) {

        List<ProdutosInativosConsulta> lista = ((ProdutosInativosDAO) getDao()).listaProdutosInativos(filtro);

        for (ProdutosInativosConsulta pojo : lista) {

            for (ComplementoProduto comp : pojo.getProduto().getComplementos()) {
                // Only the first complement whose filial id matches the access service's current
                // filial is used. For example, with complements for filiais 1, 3 and 3 and current
                // filial 3, the first 3 wins. With no match, the price stays as the DAO left it.
                if (comp.getFilial().getId().equals(getAcessoService().getFilial().getId())) {
                    pojo.setPrecoCusto(comp.getPrecoCusto());
                    break;
                }
            }

            // Rows without a docto keep whatever last sale date the DAO gave them.
            if (pojo.getDocto() != null) {
                pojo.setUltimaVenda(pojo.getDocto().getDataPedido());
            }
            // The filial list is rebuilt from the filter's array for every row, and stock is
            // totalled over those filiais rather than only the current one.
            Collection<Filial> listFilial = new ArrayList<>();
            listFilial.addAll(Arrays.asList(filtro.getFiliais()));

            pojo.setEstoqueTotal(getComplementoProdutoBO().estoqueTotalFiliais(pojo.getProduto(), listFilial));
        }

        return lista;
    }

    /**
     * @return the acessoService
     */
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Acesso service não configurado.");
        }
        return acessoService;
    }

    /**
     * @param acessoService the acessoService to set
     */
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * @return the complementoProdutoBO
     */
    public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
        if (complementoProdutoBO == null) {
            throw new ConfigurationException("BO de complemento de produto não configurado.");
        }
        return complementoProdutoBO;
    }

    /**
     * @param complementoProdutoBO the complementoProdutoBO to set
     */
    public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
        this.complementoProdutoBO = complementoProdutoBO;
    }
}
