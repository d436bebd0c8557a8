/*
 * Answers the CobrancaBancariaDAO lookups with HQL run on the session from HibernateGenericDAO,
 * binding each argument as a named parameter. Each lookup returns false or null when the list is
 * empty, and otherwise true or the first row of the list.
 */
package com.ats.cobrancaeletronica.model.dao.impl;

import com.ats.basico.model.pojo.Banco;
import com.ats.cobrancaeletronica.model.dao.CobrancaBancariaDAO;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import org.hibernate.Query;

public class CobrancaBancariaDAOImpl<Pojo extends CobrancaBancaria> extends HibernateGenericDAO<Pojo, Long> 
		implements CobrancaBancariaDAO<Pojo>{

	private static final long serialVersionUID = -7711900621876639504L;

	@Override
	public boolean existeCobrancaDocumento(DocumentoReceber documento) {
		String hqlDoc = "from CobrancaBancaria doc where (doc.documento = :param1)";
		Query qDoc = getSession().createQuery(hqlDoc);
		qDoc.setEntity("param1", documento);

		// Every matching row is loaded only to be counted, and any count above zero means the
		// document already has a collection record.
		if (qDoc.list().size() == 0) {
			return false;
		}

		return true;
	}
	
	@Override
	public CobrancaBancaria buscaCobrancaBancaria(DocumentoReceber documento){
		String hqlDoc = "from CobrancaBancaria cob where (cob.documento = :param1)";
		Query qDoc = getSession().createQuery(hqlDoc);
		qDoc.setEntity("param1", documento);

		if (qDoc.list().size() == 0) {
			return null;
		}

		// This second list() call runs the query again. The HQL has no order by, so when several
		// records share the document, the row returned is whichever the database lists first.
		return (CobrancaBancaria) qDoc.list().iterator().next();
	}

	@Override
	public CobrancaBancaria buscaPeloCodigoTitulo(String codigoTitulo) {
		String hqlDoc = "from CobrancaBancaria cob where (cob.codigoTitulo = :param1)";
		Query qDoc = getSession().createQuery(hqlDoc);
		// codigoTitulo is declared unique in CobrancaBancaria, so at most one record matches a
		// non-null code.
		qDoc.setString("param1", codigoTitulo);

		if (qDoc.list().size() == 0) {
			return null;
		}

		return (CobrancaBancaria) qDoc.list().iterator().next();
	}

	@Override
	public CobrancaBancaria buscaPeloNossoNumeroBanco(String nossoNumero,
			Banco banco) {
		// The path goes through both associations. A record with the same nossoNumero whose
		// modalidade points to another bank is not returned.
		String hqlDoc = "from CobrancaBancaria cob where (cob.documento.nossoNumero = :param1) and (cob.modalidade.banco = :param2)";
		Query qDoc = getSession().createQuery(hqlDoc);
		qDoc.setString("param1", nossoNumero);
		qDoc.setEntity("param2", banco);
		
		if(qDoc.list().size() == 0) {
			return null;
		}
		
		return (CobrancaBancaria) qDoc.list().iterator().next();
	}
	
}
