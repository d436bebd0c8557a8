/*
 * Builds a birthday report of clients. The framework's list-building hooks are overridden so they
 * select clients joined to natural persons, keep those whose birth month and day fall in the
 * filter's window and, optionally, those with a given active status, and order them by birth
 * month, day and client code. query runs the assembled HQL and turns each Cliente into a
 * DadosRelatorioAniversariante through a decorator from the injected DecoratorFactory. It then
 * sorts the records by their natural order. setDecoratorFactory must be called before query,
 * because getDecoratorFactory throws ConfigurationException while no factory is set.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.ConsultaAniversarianteDAO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.auxiliar.DadosRelatorioAniversariante;
import com.ats.basico.model.pojo.enumeration.Ativo;
import com.ats.basico.model.pojo.filtro.ConsultaAniversarianteFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.FlushMode;
import org.hibernate.Query;

public class ConsultaAniversarianteDAOImpl<Pojo extends DadosRelatorioAniversariante> 
						extends HibernateGenericDAO<Pojo, Long> 
						implements ConsultaAniversarianteDAO<Pojo> {

	/**
	 * Injected through setDecoratorFactory and read only through getDecoratorFactory, which
	 * refuses a null value.
	 */
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	@Override
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		// cross-join entre cliente e pessoa fisica; a ligacao fica nos filtros
		hql.append(" Select cli ")
		   .append(" From Cliente cli, Fisica fis ");
	}		
	
	/**
	 * Adds the where conditions and their named parameters to the builder. The link between cli
	 * and fis is made here, because the From clause lists both entities without a join.
	 */
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		StringBuilder hql = null;
		ConsultaAniversarianteFilter filter = (ConsultaAniversarianteFilter) filtro;
		Map<String, Object> params = null;
		
		// Month and day are combined as month * 100 + day and compared inclusively. A start
		// of 05/03 gives mesDiaIni 305. A range that passes the end of the year, such as 25/12
		// to 05/01, takes the days from the start on or those up to the end.
		int mesDiaIni = DateUtil.mes(filter.getDiaMesInicio()) * 100 + DateUtil.getDia(filter.getDiaMesInicio());
		// Worked numbers: 01/03 to 31/03 gives 301 and 331, joined with And, so a birth on 15/03
		// (315) passes and one on 15/04 (415) fails. 25/12 to 05/01 gives 1225 and 105, joined
		// with Or, so 28/12 (1228) and 02/01 (102) both pass.
		int mesDiaFim = DateUtil.mes(filter.getDiaMesFim()) * 100 + DateUtil.getDia(filter.getDiaMesFim());
		// The parenthesis opened before the first comparison closes after the second, so the Or
		// variant stays bound to the date range and cannot bypass the join and not-null
		// conditions.
		hql = new StringBuilder()
				.append(" cli.tipoPessoa.id = fis.id ")
				.append(" And fis.dataNascimento is not null ")
				.append(" And ((month(fis.dataNascimento) * 100 + day(fis.dataNascimento)) >= :mesDiaIni ")
				.append(mesDiaIni <= mesDiaFim ? " And " : " Or ")
				.append(" (month(fis.dataNascimento) * 100 + day(fis.dataNascimento)) <= :mesDiaFim) ");
		
		// A null tipo, or any value other than ATIVO and INATIVO, adds no status condition, so
		// active and inactive clients are both listed.
		if (filter != null && filter.getTipo() != null){
			Ativo tipo = filter.getTipo();
			if (tipo == Ativo.ATIVO){
				// Coalesce counts a client with a null ativo flag as inactive.
				hql.append(" And Coalesce(cli.ativo, false) = true ");
			}
			else if (tipo == Ativo.INATIVO){
				hql.append(" And Coalesce(cli.ativo, false) = false ");
			}
		}
		
		// The keys must match the :mesDiaIni and :mesDiaFim placeholders in the HQL above.
		params = new HashMap<String, Object>();
		params.put("mesDiaIni", mesDiaIni);
		params.put("mesDiaFim", mesDiaFim);

		hqlBuilder.adicionaHQL(hql.toString(), params);
	}

	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem, Filter filtro) {
		// The caller's order is always replaced: birth month first, then birth day, then client code.
		ordem = new String[3];
		ordem[0] = "asc month(fis.dataNascimento)";
		ordem[1] = "asc day(fis.dataNascimento)";
		ordem[2] = "asc cli.codigo";
			
		super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
	}
	
	/**
	 * Runs the paged HQL, with inicial as the first row offset. A maximo of zero or less sets no
	 * row limit. FlushMode.MANUAL keeps the query from flushing pending session changes before it
	 * runs. The rows are cast to Cliente, which is what the Select cli clause yields.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public List<Pojo> query(String hql, Map<String, Object> params, int inicial, int maximo) {
		Query qry = getSession().createQuery(hql);	
		
		qry.setFirstResult(inicial);
		
		if (maximo > 0) {
			qry.setMaxResults(maximo); // acrescenta o numero de registros maximo com retorno	 
		}
		
		qry.setFlushMode(FlushMode.MANUAL);
		
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()){
				qry.setParameter(en.getKey(), en.getValue());
			}
		}
		
		List<Cliente> clientes = NullUtil.listNotNull(qry.list());
		List<Pojo> dadosRetorno = new ArrayList<Pojo>();
		if(!NullUtil.isEmpty(clientes)){
			// The raw List cast lets the DadosRelatorioAniversariante returned by criaRegistro be
			// added to the List<Pojo>.
			for(Cliente cliente : clientes){
				((List) dadosRetorno).add(criaRegistro(cliente));
			}
		}
		// Only the rows of the current page are re-sorted, using the records' own Comparable order
		// in place of the database ordering.
		Collections.sort(dadosRetorno);
		return dadosRetorno;		
	}//query
	
	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W) getDecoratorFactory().decora(t);
	}	
	
	/**
	 * Copies the code and name straight from the client and the other fields from its decorator.
	 * Birthday, city and state stay unset when the decorator returns null for them.
	 */
	private DadosRelatorioAniversariante criaRegistro(Cliente cliente) {
		DadosRelatorioAniversariante registro = new DadosRelatorioAniversariante();
		PessoaDecorator decorator = decora(cliente);
		registro.setCodigoCliente(cliente.getCodigo());
		registro.setNomeCliente(cliente.getNome());
		Date dataNascimento = decorator.getDataNascimento();
		if(dataNascimento != null){
			// Day and month are placed in a fixed year so every birthday is comparable by day and
			// month alone. The year is a leap year so 29 February is kept. For example, 12/07/1980
			// becomes "12/7/2016".
			StringBuilder dtString = new StringBuilder().append(DateUtil.getDia(dataNascimento))
					.append("/")
					.append(DateUtil.mes(dataNascimento))
					.append("/")
					.append("2016");
			
			// The built day/month/year text is parsed back into a Date by DateUtil.stringParaData.
			registro.setDataAniversario(DateUtil.stringParaData(dtString.toString()));
		}
		registro.setEmail(decorator.getEmail());
		registro.setLogradouro(decorator.getTextoLogradouroNumeroComplemento());
		registro.setBairro(decorator.getBairro());
		Cidade cidade = decorator.getCidade();
		if(isNotNull(cidade)){
			registro.setCidade(cidade.getNome());
		}
		Estado estado = decorator.getEstado();
		if(isNotNull(estado)){
			// Stores the state's UF abbreviation, not its name.
			registro.setEstado(estado.getUf());
		}
		registro.setCelular(decorator.getCelular());
		registro.setFax(decorator.getFax());
		registro.setTelefone(decorator.getTelefone());
		
		return registro;
	}
	
	@SuppressWarnings("rawtypes")
	private boolean isNotNull(PersistentImpl registro){
		if (registro != null) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Fails fast with ConfigurationException so a missing injection shows up on first use, not as
	 * a NullPointerException inside decora.
	 */
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}	
	
}//ConsultaAniversarianteDAOImpl
