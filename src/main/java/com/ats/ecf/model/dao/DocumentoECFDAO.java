/*
 * Declares access to ECF documents keyed by Long: listing by filter, or by printer serial and date
 * range, a duplicate check, and listing documents whose dataHoraEnvio is still unset.
 */
package com.ats.ecf.model.dao;

import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.ecf.model.pojo.atocotepe.DocumentoECF;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface DocumentoECFDAO<Pojo extends DocumentoECF> extends DAO<Pojo, Long> {

	public Collection<Pojo> listaDocumentos(ArquivoECFFilter filtro);
	
	public List<Pojo> listaSuprimentos(String serial, Date dataInicio, Date dataFinal);
	
	public boolean existeDocumento(Pojo documento);
	
	public List<Pojo> listaNaoEnviados();
	
}
