/*
 * Looks up card brand products through the DAO behind this business object. Products are found by
 * operator, product type and product code, either returning the match or only whether one exists,
 * or they are listed for a given card administrator. Each method passes its arguments unchanged to
 * the DAO and adds no validation or state of its own.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoProdutoBandeira;
import com.ats.financeiro.model.bo.ProdutoBandeiraCartaoBO;
import com.ats.financeiro.model.dao.ProdutoBandeiraCartaoDAO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.ProdutoBandeiraCartao;
import com.ats.framework.model.bo.impl.GenericBO;

import java.util.Collection;

public class ProdutoBandeiraCartaoBOImpl<Pojo extends ProdutoBandeiraCartao> extends GenericBO<Pojo, Long> implements ProdutoBandeiraCartaoBO<Pojo> {

    private static final long serialVersionUID = -7922610724438716421L;

    @Override
    public Pojo buscaPelaOperadoraTipoCodigo(TipoOperadoraCartao operadora, TipoProdutoBandeira tipo, String codProdutoBandeira) {
        return getProdutoBandeiraCartaoDAO().buscaPelaOperadoraTipoCodigo(operadora, tipo, codProdutoBandeira);
    }
    
    @Override
    public boolean existeProdutoBandeiraCartao(TipoOperadoraCartao operadora, TipoProdutoBandeira tipo, String codProdutoBandeira){
        return getProdutoBandeiraCartaoDAO().existeProdutoBandeiraCartao(operadora, tipo, codProdutoBandeira);
    }
    
    @Override
    public Collection<Pojo> listaProdutoBandeiraCartaoAdministradora(AdmCartaoFinanceira admCartaoFinanceira){
        return getProdutoBandeiraCartaoDAO().listaProdutoBandeiraCartaoAdministradora(admCartaoFinanceira);
    }


    private ProdutoBandeiraCartaoDAO<Pojo> getProdutoBandeiraCartaoDAO() {
        // This works only when the injected DAO is a ProdutoBandeiraCartaoDAO; otherwise the cast
        // fails when any lookup method calls it.
        return (ProdutoBandeiraCartaoDAO<Pojo>) getDao();
    }
}
