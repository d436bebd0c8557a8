/*
 * Queries card and finance-company records (AdmCartaoFinanceira) through the person DAO base,
 * whose listaChaveValor, criaCriterio and isUsed helpers run against this entity. The key-value
 * lists are split by tipoCartaoFinanceira, and the FINANCEIRA list is also limited to active,
 * unblocked rows. The administradora list projects codigo and apelido. The sync query returns
 * CARTAO records reached through their plans and branches, and can be narrowed by branch and by
 * version.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.basico.model.dao.impl.PessoaDAOImpl;
import com.ats.financeiro.model.dao.AdmCartaoFinanceiraDAO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.ProjectionBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class AdmCartaoFinanceiraDAOImpl<Pojo extends AdmCartaoFinanceira> extends PessoaDAOImpl<Pojo>
        implements AdmCartaoFinanceiraDAO<Pojo> {

    private static final long serialVersionUID = 425096061204608076L;

    @Override
    public Collection<ChaveValor> listaChaveValorCartao(String campoChave, String campoValor) {
        // Only CARTAO rows are listed here; unlike the FINANCEIRA list below, ativo and bloqueado
        // are not checked.
        return listaChaveValor(campoChave, campoValor, new Criterion[] {Restrictions.eq("tipoCartaoFinanceira", TipoCartaoFinanceira.CARTAO)});
    }

    @Override
    public Collection<ChaveValor> listaChaveValorFinanceira(String campoChave, String campoValor) {
        Collection<ChaveValor> lista = listaChaveValor(campoChave, campoValor, new Criterion[] {Restrictions.eq("tipoCartaoFinanceira", TipoCartaoFinanceira.FINANCEIRA), Restrictions.eq("ativo", true),
                Restrictions.eq("bloqueado", false)});
        return lista;
    }

    @Override
    public List<ChaveValor<String, String>> listaChaveValorAdministradora(AdministradoraCartao administradora) {
        // A null administradora returns an immutable empty list at once instead of running a query
        // with an eq on null.
        if (administradora == null) {
            return Collections.emptyList();
        }

        List<ChaveValor<String, String>> lista = criaCriterio().setProjection(ProjectionBuilder.builder().property("codigo").property("apelido").build())
                .add(Restrictions.eq("administradora", administradora)).setResultTransformer(DAOUtil.transformaEmChaveValor()).list();
        return lista;
    }

    @Override
    public Collection<AdmCartaoFinanceira> getAdmCartaoParaSincronizacaoECF(Date version, Long idFilial) {
        // Both createAlias calls are inner joins, so a card with no plan, or a plan with no
        // branch, is left out even when idFilial is null.
        Criteria criteria = criaCriterio().createAlias("planosFinanceira", "planos").createAlias("planos.filiais", "filiais");
        final AtsCriterionFactory crit = new AtsCriterionFactory().naoNulo("id").igual("tipoCartaoFinanceira", TipoCartaoFinanceira.CARTAO);
        if (idFilial != null) {
            crit.igualOpcional("filiais.id", idFilial);
        }
        if (version != null) {
            crit.maior("version", version);
        }
        // The conditions are copied into the Criteria only after every optional condition has been
        // added, so this call must stay after the two if blocks.
        crit.preenche(criteria);
        List<Pojo> lista = new ArrayList<>(criteria.list());
        // The cast goes through Collection<?> because a List<Pojo> cannot be cast straight to
        // Collection<AdmCartaoFinanceira>.
        return (Collection<AdmCartaoFinanceira>) ((Collection<?>) lista);
    }

    @Override
    public boolean admCartaoFinanceiraJaUtilizada(Pojo pojo) {
        // Usage is checked against the planofinanceira table for this record's id.
        return super.isUsed(pojo.getId(), "admcartaofinanceira", new String[] {"planofinanceira"});
    }
}
