package com.ats.financeiro.model.dao.test;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoConta;
import com.ats.financeiro.model.dao.DocumentoDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.enumeration.AgrupamentoConsultaVencimento;
import com.ats.financeiro.model.pojo.filtro.ConsultaVencimentoFilter;
import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.TotalDiario;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.LogUtil;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Testes para acessos a dados dos documentos.
 * 
 * @see DocumentoDAO
 * 
 */
public class DocumentoDAOIntegrationTest extends BaseTestCase {
	/**
	 * Logger da classe.
	 */
	private static final Logger logger = Logger.getLogger(DocumentoDAOIntegrationTest.class);

	/**
	 * Teste para o método de lista vencimento diário.
	 * 
	 * @see DocumentoDAO#listaVencimentoDiario(DocumentoCalendarioFilter)
	 */
	public void testListaVencimentoDiario(){
		// Nothing is asserted here. The test fails only if the query throws; the result is only
		// dumped as XML at debug level.
		DocumentoDAO<Documento> dao = getDocumentoDAOTest();
		// cria o filtro
		DocumentoCalendarioFilter filtro = new DocumentoCalendarioFilter();
		// Month is given as an "MM/yyyy" string.
		filtro.setAnoMes(AnoMesUtil.criaMesAno("12/2008"));
		// executa a lista
		Collection<TotalDiario> retorno = dao.listaVencimentoDiario(filtro);
		// imprime no log
		LogUtil.debugDumpXML(logger, "Dados retornados", retorno);
	}
	
	/**
	 * An open receivable of a client without documents, with no bank and no carteira, due
	 * 01/02/2020, with a late movement on 01/03/2020 of one liquidation paid with two grouping
	 * payment forms.
	 */
	private Session criaDocumentoRenegociado(Number clienteId) {
		Session sessao = ((SessionFactory) applicationContext.getBean("sessionFactory")).getCurrentSession();
		Number filialId = (Number) sessao.createSQLQuery("select min(id) from filial").uniqueResult();
		String[] sqls = {
			"insert into tipodocumento (id) values (990001)",
			"insert into documento (id, codigodocumento, dataemissao, dataentrada, datavencimento, numeroparcelas, sequencialparcela, situacaodocumento, valororiginal, filial_id, pessoa_id, tipodocumento_id)"
					+ " values (990001, 'T990001', '2020-01-01', '2020-01-01', '2020-02-01', 1, 1, 0, 100, :filial, :cliente, 990001)",
			"insert into documentoreceber (id) values (990001)",
			"insert into formapagamento (id, integraagrupamentodocto, integrabanco, integracaixa, integracartaofinanceira, integrachpredatado, integraconvenio, integracredito)"
					+ " values (990001, true, false, false, false, false, false, false)",
			"insert into liquidacaodocumento (id, datamovimento, numeroliquidacao) values (990001, '2020-03-01', 'L990001')",
			"insert into formaliquidacao (id, liquidacaodocumento_id, formapagamento_id) values (990001, 990001, 990001), (990002, 990001, 990001)",
			"insert into movimentodocumento (id, datamovimentacao, datasistema, documento_id, liquidacaodocumento_id) values (990001, '2020-03-01', '2020-03-01', 990001, 990001)" };
		for (String sql : sqls) {
			org.hibernate.SQLQuery query = sessao.createSQLQuery(sql);
			if (sql.contains(":cliente")) {
				query.setParameter("filial", filialId.longValue()).setParameter("cliente", clienteId.longValue());
			}
			query.executeUpdate();
		}
		return sessao;
	}

	/**
	 * The document without bank or carteira is listed, a seller with no documents lists none, and
	 * the late renegotiated title counts once however many forms liquidated it.
	 */
	public void testDocumentosPessoaVendedorERenegociados() {
		DocumentoDAO<Documento> dao = getDocumentoDAOTest();
		Session sessao = ((SessionFactory) applicationContext.getBean("sessionFactory")).getCurrentSession();
		Number clienteId = (Number) sessao.createSQLQuery("select min(p.id) from pessoa p"
				+ " where not exists (select 1 from documento d where d.pessoa_id = p.id)").uniqueResult();
		criaDocumentoRenegociado(clienteId);
		Pessoa cliente = (Pessoa) sessao.get(Pessoa.class, clienteId.longValue());
		assertEquals(1, dao.buscaDocumentosPessoa(cliente).size());

		ConsultaVencimentoFilter filtro = new ConsultaVencimentoFilter();
		filtro.setIsConsultaReceber(true);
		filtro.setAgrupamento(AgrupamentoConsultaVencimento.DATA_VENCIMENTO);
		filtro.setPeriodoEmissao(new Periodo());
		filtro.setPeriodoVencimento(new Periodo("01/02/2020", "01/02/2020"));
		assertEquals(1, dao.consultaVencimento(filtro, 0, 10).size());
		filtro.setVendedor(cliente);
		assertEquals(0, dao.consultaVencimento(filtro, 0, 10).size());

		sessao.createSQLQuery("update documento set situacaodocumento = 1 where id = 990001").executeUpdate();
		DadoConta renegociados = dao.buscaTitulosVencidosRenegociados(cliente);
		assertEquals(1, renegociados.getQuantidade().intValue());
		assertEquals(100.0, renegociados.getValorTotal().doubleValue(), 0.001);
	}

	/**
	 * Recupera o DAO de títulos via contexto.
	 * 
	 * @return Instância do objeto esperado.
	 */
	@SuppressWarnings("unchecked")
	protected DocumentoDAO<Documento> getDocumentoDAOTest() {
		// Uses the receivables bean, so only receivable documents are exercised.
		return (DocumentoDAO<Documento>) applicationContext.getBean("documentoReceberDAO");
	}
}
