/*
 * Queries ECF documents through Hibernate Criteria. Both date-range listings share
 * montaCriterioDocumentos, which bounds registro.dataFinalEmissao and, when a plain serial is
 * given, encrypts it to match the printer's stored serialImpressoraEncriptado. The listing and the
 * existence count run with FlushMode.MANUAL, so pending session changes are not flushed before
 * they execute.
 */
package com.ats.ecf.model.dao.impl;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.DemaisDocumentosArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.ecf.model.dao.DocumentoECFDAO;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.atocotepe.DocumentoECF;
import com.ats.ecf.model.pojo.enumeration.TipoDocumentoECF;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class DocumentoECFDAOImpl<Pojo extends DocumentoECF> extends HibernateGenericDAO<Pojo, Long>	
            implements DocumentoECFDAO<Pojo> {

	private static final long serialVersionUID = 557274844384440325L;

	public DocumentoECFDAOImpl() {
		super();
	}
	
	@Override
	public List<Pojo> listaSuprimentos(String serial, Date dataInicio, Date dataFinal) {
		// Supply documents are the same serial and date listing narrowed to
		// TipoDocumentoECF.SUPRIMENTO.
		return montaCriterioDocumentos(serial, dataInicio, dataFinal)
				.add(Restrictions.eq("tipoDocumentoECF", TipoDocumentoECF.SUPRIMENTO))
				.setFlushMode(FlushMode.MANUAL)
				.list();
	}

	@Override
	public Collection<Pojo> listaDocumentos(ArquivoECFFilter pFiltro) {
		// The filter's Periodo is dereferenced directly and so must be set; an empty fabrication
		// number lists documents of all printers in the range.
		return montaCriterioDocumentos(pFiltro.getNumeroFabricacaoECF(), pFiltro.getPeriodo().getDataInicio(), pFiltro.getPeriodo().getDataFinal())
				.setFlushMode(FlushMode.MANUAL)
				.list();
	}

	@Override
	public boolean existeDocumento(Pojo familia) {
		DemaisDocumentosArquivoECF reg = familia.getRegistro();
		InformacaoImpressoraECF imp = familia.getImpressora();
		Criteria crit = criaCriterio().add(Restrictions.eq("registro.coo", reg.getCoo()));
		crit.createCriteria("impressora").add(Restrictions.eq("serialImpressoraEncriptado", imp.getSerialImpressoraEncriptado()))
				.add(Restrictions.eq("numeroOrdem", imp.getNumeroOrdem()));
		Number n = (Number) crit.setProjection(Projections.count("id"))
				.setFlushMode(FlushMode.MANUAL)
				.uniqueResult();
		if (n.intValue() > 0) {
			return true;
		} else {
		return false;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaNaoEnviados() {
		// Pending documents are those whose dataHoraEnvio is still null.
		return listaPorCriterio(Restrictions.isNull("dataHoraEnvio"));
	}
	
	private Criteria montaCriterioDocumentos(String serial, Date dataInicio, Date dataFinal) {
		// The between restriction is inclusive, so documents dated exactly dataInicio or dataFinal
		// are returned.
		Criteria crit = criaCriterio().add(Restrictions.between("registro.dataFinalEmissao", dataInicio, dataFinal));
		if (!NullUtil.isEmpty(serial)) {
			// The plain serial is encrypted with the reversible scheme so it can be compared for
			// equality with the stored value; this needs encriptaReversivel to give the same
			// output for the same input.
			crit.createCriteria("impressora").add(Restrictions.eq("serialImpressoraEncriptado",
					EncryptionUtil.encriptaReversivel(serial)));
		}
		return crit;
	}
}
