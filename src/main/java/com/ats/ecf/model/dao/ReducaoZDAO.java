/*
 * Declares queries over Z-reduction records keyed by Long and located by printer factory number
 * and date. They provide existence checks, single and latest lookups, listings by ECF filter, EFD
 * filter or printer and period, and records not yet sent.
 */
package com.ats.ecf.model.dao;

import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.Periodo;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface ReducaoZDAO<Pojo extends ReducaoZ> extends DAO<Pojo, Long> {
	
	public boolean existe(String numeroFabricacao, Date data);
	
	public Pojo busca(String numeroFabricacao, Date data);
	
	/**
	 * buscaUltimo takes only the factory number, while buscaUltima and buscaDataUltima also take a
	 * date.
	 */
	public Pojo buscaUltimo(String numeroFabricacao);
	
	/**
	 * The first and last CRZ of the range are passed as separate integers.
	 */
	public Periodo periodoCRZ(int crzInicio, int crzFinal);

	public Collection<Pojo> listaReducoes(ArquivoECFFilter filtro);
	
	public Collection<Pojo> listaReducoes(ArquivoEFDFilter filtro);

	public Collection<Pojo> listaReducoes(InformacaoImpressoraECF impressora, Periodo periodo);
	
	public Pojo buscaUltima(String numeroFabricacao, Date data);
	
	public List<Pojo> listaNaoEnviados();

	/**
	 * The month is given as an AnoMes value rather than a date range.
	 */
	public boolean existeReducaoNoMes(String numeroFabricacao, AnoMes mesAno);

	public Date buscaDataUltima(String serial, Date data);
}
