/*
 * Queries Z reduction records by printer serial, movement date, CRZ counter, branch and send
 * status. Most lookups go through montaCriterioReducaoZ, which applies a movement-date range,
 * joins the printer and, when a serial is given, matches it against the stored encrypted serial,
 * adding a branch check only alongside a serial. Callers then narrow those criteria with ordering,
 * row limits or projections, and most read-only queries use manual flush mode. buscaUltima depends
 * on buscaDataUltima and runs two queries: one for the latest date, then one for a reduction on
 * that date.
 */
package com.ats.ecf.model.dao.impl;

import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.dao.ReducaoZDAO;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class ReducaoZDAOImpl<Pojo extends ReducaoZ> extends HibernateGenericDAO<Pojo, Long>
        implements ReducaoZDAO<Pojo> {

    private static final long serialVersionUID = -6884019631585685667L;
    
    private static final Logger logger = Logger.getLogger(ReducaoZDAOImpl.class);
    
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public Pojo busca(String serialImpressora, Date dataMovimento) {
    	// Passing the same date as start and end restricts to reductions whose movement date is
    	// that day; setMaxResults(1) keeps only one even if several exist.
    	List<Pojo> lista = montaCriterioReducaoZ(serialImpressora, dataMovimento, dataMovimento)
    					   .setMaxResults(1)
    					   .setFlushMode(FlushMode.MANUAL)
    					   .list();
        return NullUtil.isEmpty(lista)? null : lista.iterator().next();
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
	@Override
    public Pojo buscaUltimo(String serialImpressora) {
    	// Ordering by CRZ descending with one row returns the reduction with the highest counter;
    	// with null dates, reductions from every date are considered.
    	return (Pojo)montaCriterioReducaoZ(serialImpressora, null, null)
    				 .addOrder(Order.desc("registro.crz"))
    				 .setMaxResults(1)
    				 .uniqueResult();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean existe(String serialImpressora, Date dataMovimento) {
        return verificaExistencia(montaCriterioReducaoZ(serialImpressora, dataMovimento, dataMovimento));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Periodo periodoCRZ(int crzInicio, int crzFinal) {
        // The guard avoids building the message string when debug logging is off.
        if(logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em periodoCRZ(").append(crzInicio).append(", ").append(crzFinal).append(")").toString());
        }
        // For crzInicio 10 and crzFinal 12, reductions with counters 10, 11 and 12 are aggregated
        // into their earliest and latest emission dates.
        Criteria crit = criaCriterio().add(Restrictions.between("registro.crz", crzInicio, crzFinal))
                                      .setProjection(Projections.projectionList()
                                                                .add(Projections.min("registro.dataEmissao"))
                                                                .add(Projections.max("registro.dataEmissao")));
        // An aggregate projection returns one row even when no reduction matches, so both dates
        // are then null rather than the array being absent.
        Object[] a = (Object[]) crit.uniqueResult();
        Periodo periodo = new Periodo();
        periodo.setDataInicio((Date)a[0]);
        periodo.setDataFinal((Date)a[1]);
        return periodo;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public Collection<Pojo> listaReducoes(ArquivoECFFilter filtro) {
        // This overload passes no branch, so only the serial and the period restrict the result.
        Criteria crit = montaCriterioReducaoZ(filtro.getNumeroFabricacaoECF(), 
                                              filtro.getPeriodo().getDataInicio(), 
                                              filtro.getPeriodo().getDataFinal());
        return listaSemRepetir(crit.setFlushMode(FlushMode.MANUAL).list());
    }
    
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public Collection<Pojo> listaReducoes(ArquivoEFDFilter filtro) {
    	// The branch is passed here, but montaCriterioReducaoZ applies it only when the ECF serial
    	// is not empty.
    	Criteria crit = montaCriterioReducaoZ(filtro.getEcf().getNumeroSerieImpressora(), 
                                              filtro.getPeriodo().getDataInicio(), 
                                              filtro.getPeriodo().getDataFinal(),
                                              filtro.getFilial());
        return listaSemRepetir(crit.setFlushMode(FlushMode.MANUAL).list());
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public Collection<Pojo> listaReducoes(InformacaoImpressoraECF impressora, Periodo periodo) {
        // Filters on the printer entity itself rather than its encrypted serial, so the join built
        // by montaCriterioReducaoZ is not used.
        Criteria criteria = criaCriterio()
            .add(new AtsCriterionFactory()
                .entreOpcional("registro.dataMovimento", periodo.getDataInicio(), periodo.getDataFinal())
                .igual("impressora", impressora)
                .criterio()
            );
        return listaSemRepetir(criteria.setFlushMode(FlushMode.MANUAL).list());
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
	@Override
	public Pojo buscaUltima(String serialImpressora, Date data) {
    	// Finds the latest movement date on or before data first; null there means the printer has
    	// no reduction by that date, so the second query is skipped.
    	Date ultimaData = buscaDataUltima(serialImpressora, data);
    	if(ultimaData == null) {
    		return null;
    	}
    	List<Pojo> lista = montaCriterioReducaoZ(serialImpressora, ultimaData, ultimaData)
    					   .setFlushMode(FlushMode.MANUAL)
    				   	   .setMaxResults(1)
    					   .list();
        return lista.isEmpty()? null : lista.iterator().next();
	}

	/**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Pojo> listaNaoEnviados() {
        // Reductions with no dataHoraEnvio recorded are the ones returned.
        AtsCriterionFactory crit = new AtsCriterionFactory().nulo("dataHoraEnvio");
        return listaPorCriterio(crit.criterios());
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean existeReducaoNoMes(String numeroFabricacao, AnoMes anoMes) {
		// The month is turned into a Periodo by AnoMesUtil, and its start and end become the
		// movement-date bounds.
		Periodo periodo = AnoMesUtil.paraPeriodo(anoMes);
		Criteria crit = montaCriterioReducaoZ(numeroFabricacao, periodo.getDataInicio(), periodo.getDataFinal());
		// Projecting only the id with a single row avoids loading full entities just to test for
		// existence.
		return NullUtil.isEmpty(crit.setProjection(Projections.property("id"))
									.setFlushMode(FlushMode.MANUAL)
									.setMaxResults(1)
									.list()) == false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Date buscaDataUltima(String serialImpressora, Date data) {
		// A null start leaves data as the only bound passed to entreOpcional; max returns null
		// when no reduction matches.
		return (Date)montaCriterioReducaoZ(serialImpressora, null, data)
						 .setProjection(Projections.max("registro.dataMovimento"))
						 .setFlushMode(FlushMode.MANUAL)
						 .uniqueResult();
	}
	
	/**
	 * Monta o critério para consulta de reduções Z em um período.
	 * 
	 * @param serialImpressora
	 * @param dataInicio
	 * @param dataFinal
	 * @return criteria
	 */
	private Criteria montaCriterioReducaoZ(String serialImpressora, Date dataInicio, Date dataFinal) {
		return montaCriterioReducaoZ(serialImpressora, dataInicio, dataFinal, null);
	}
	
	/**
	 * Monta o critério para consulta de reduções Z em um período e filial.
	 * 
	 * @param serialImpressora
	 * @param dataInicio
	 * @param dataFinal
	 * @param filial
	 * @return criteria
	 */
	private Criteria montaCriterioReducaoZ(String serialImpressora, Date dataInicio, Date dataFinal, Filial filial) {
		// The date bounds go to entreOpcional, which receives null bounds from callers such as
		// buscaUltimo and buscaDataUltima.
		Criteria criteria = criaCriterio().add(
            new AtsCriterionFactory()
                .entreOpcional("registro.dataMovimento", dataInicio, dataFinal)
                .criterio()
        );
		
		// createCriteria on the association adds an inner join to the printer, so reductions
		// without a printer never match, even when no serial is given.
		Criteria criterioImpressora = criteria.createCriteria("impressora");
		if(!NullUtil.isEmpty(serialImpressora)) {
			// The plain serial is encrypted with encriptaReversivel before comparison because the
			// printer stores only the encrypted form; equality works only if the same input always
			// encrypts to the same output.
			criterioImpressora.add(Restrictions.eq("serialImpressoraEncriptado", EncryptionUtil.encriptaReversivel(serialImpressora)));
			// Nested under the serial check, the branch filter is ignored whenever the serial is
			// null or empty.
			if(filial != null){
				criterioImpressora.add(Restrictions.eq("filial", filial));
			}
		}
		return criteria;
	}
}
