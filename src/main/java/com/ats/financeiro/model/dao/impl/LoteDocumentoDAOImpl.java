/*
 * Data access for document batches. When the filter is an
 * EntradaDocumentoAutomaticoConsultaFilter, it extends the base class's paginated listing with
 * extra conditions and a fixed ordering. The pojoDocumento prototype decides which document class
 * the listing's subquery targets: receivable, payable, or plain Documento when unset or of another
 * type. It may be set once and then only re-set to an instance of the same class. The class also
 * checks whether a batch duplicates another one's branch, person and document code.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.LoteDocumentoDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.LoteDocumento;
import com.ats.financeiro.model.pojo.filtro.EntradaDocumentoAutomaticoConsultaFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;

import java.security.InvalidParameterException;

public class LoteDocumentoDAOImpl<Pojo extends LoteDocumento> extends HibernateGenericDAO<Pojo, Long>
    implements LoteDocumentoDAO<Pojo>
{

    private static final long serialVersionUID = -8996073058295980965L;
    /**
     * The prototype is read only through getPojoDocumento, and only its runtime class matters.
     */
    protected Documento pojoDocumento;

    /**
     * @see com.ats.framework.model.dao.impl.HibernateGenericDAO#montaFiltrosDadosOrdenadosParaPaginacao(com.ats.framework.model.util.AtsHqlBuilder,
     *      com.ats.framework.model.pojo.Filter)
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro)
    {
        // The base filters are applied first, and the conditions below are appended after them.
        super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
        if (filtro != null && filtro instanceof EntradaDocumentoAutomaticoConsultaFilter)
        {
            EntradaDocumentoAutomaticoConsultaFilter filter = (EntradaDocumentoAutomaticoConsultaFilter) filtro;

            hqlBuilder.igualOpcional("pojo.pessoa", filter.getPessoa())
                .igualOpcional("pojo.tipoDocumento", filter.getTipoDocumento());

            // The emission period applies only when no document code is given, so a search by code
            // finds the batch whatever its date.
            if (NullUtil.isEmpty(filter.getCodigoDocumento()))
                hqlBuilder.periodoOpcional("pojo.dataEmissao", filter.getPeriodoEmissao());

            // A null or zero parcel count adds no condition.
            if (NullUtil.integerNotNull(filter.getNumeroParcelas()) > 0)
            {
                hqlBuilder.igualOpcional("pojo.numParcelas", filter.getNumeroParcelas());
            }

            hqlBuilder.igualOpcional("pojo.codigoDocumento", filter.getCodigoDocumento())
                .dentre("pojo.filial", filter.getFiliais());

            // The range applies only if both bounds are positive. For example, valorInicial 100
            // with valorFinal 0 adds no value filter at all.
            if (NullUtil.bigDecimalNotNull(filter.getValorInicial()).doubleValue() > 0.0
                && NullUtil.bigDecimalNotNull(filter.getValorFinal()).doubleValue() > 0.0)
            {
                hqlBuilder.entreOpcional("pojo.valorParcela", filter.getValorInicial(), filter.getValorFinal());
            }

            // Every branch below overwrites this value, and the result is spliced into the HQL as
            // an entity name.
            String classeDocumento = "";

            if (getPojoDocumento() instanceof DocumentoReceber)
            {
                classeDocumento = "DocumentoReceber";
            } else if (getPojoDocumento() instanceof DocumentoPagar)
            {
                classeDocumento = "DocumentoPagar";
            } else
            {
                classeDocumento = "Documento";
            }

            // Keeps only batches whose payment has, among its origin document numbers, at least
            // one document of the chosen entity class.
            hqlBuilder.adicionaHQL(new StringBuilder(
                "pojo.id in(select distinct(lote.id) from LoteDocumento lote inner join lote.pagamento pag         \t\t\t\t\t\t\t\t\t\t   \t\t\t\t\tinner join pag.documentosOrigem numDoc   \t\t\t\t\t\t\t\t\t\t\t\t\t\t\tinner join numDoc.documentos doc       \t\t   where doc.id in(select documento.id from ")
                .append(classeDocumento).append(
                    " documento where documento.id = doc.id))").toString(), null);
        }
    }

    /**
     * @see com.ats.framework.model.dao.impl.HibernateGenericDAO#montaOrderByPadraoDadosParaPaginacao(java.lang.StringBuilder,
     *      java.lang.String[], com.ats.framework.model.pojo.Filter)
     */
    @Override
    protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem, Filter filtro)
    {
        // For this filter, the caller's ordering is discarded and replaced by emission date, then
        // document code.
        if (filtro != null && filtro instanceof EntradaDocumentoAutomaticoConsultaFilter)
        {
            ordem = new String[2];
            ordem[0] = "asc pojo.dataEmissao";
            ordem[1] = "asc pojo.codigoDocumento";
        }

        super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
    }

    /**
     * @see com.ats.financeiro.model.dao.LoteDocumentoDAO#isDocumentoRepetido(com.ats.financeiro.model.pojo.LoteDocumento)
     */
    @Override
    public boolean isDocumentoRepetido(Pojo pojo)
    {
        // Returns true when another batch has the same branch, person and document code. The id
        // inequality is meant to keep a saved batch from matching itself.
        return verificaExistencia(new AtsCriterionFactory().igual("filial", pojo.getFilial())
            .igual("pessoa", pojo.getPessoa()).igual("codigoDocumento", pojo.getCodigoDocumento())
            .diferenteOpcional("id", pojo.getId()).criterios());
    }

    public Documento getPojoDocumento()
    {
        return pojoDocumento;
    }

    /**
     * Until a prototype is set, any value is accepted. After that, only an instance of the same
     * class is allowed. For example, setting a DocumentoReceber and then a DocumentoPagar, or
     * null, throws InvalidParameterException. A second DocumentoReceber replaces the first.
     */
    public void setPojoDocumento(Documento pojoDocumento)
    {
        if (this.pojoDocumento != null && (pojoDocumento == null
            || !pojoDocumento.getClass().equals(this.pojoDocumento.getClass())))
        {
            throw new InvalidParameterException(
                "Tentou alterar o 'pojoDocumento' depois dele já ter sido configurado.");
        }
        this.pojoDocumento = pojoDocumento;
    }
}
