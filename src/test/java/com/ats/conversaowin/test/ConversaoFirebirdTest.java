package com.ats.conversaowin.test;

import static org.junit.Assert.assertEquals;

import com.ats.conversaowin.cadastros.ConverteClassificacaoFiscal;
import com.ats.conversaowin.cadastros.ConverteMoeda;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.view.half.WorkerConversao;
import com.ats.framework.model.util.TenantUtil;
import com.ats.stubs.elasticsearch.ElasticSearchLauncher;
import com.ats.stubs.registro.RegistroLicencaServer;

import java.io.File;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import javax.swing.JProgressBar;

import org.firebirdsql.management.FBManager;
import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * A conversão do conversaowin, como o WorkerConversao a faz: o contexto do Spring do programa
 * (WorkerConversao.getApplicationContext), o inquilino "conversorJava", e um conversor que lê a tabela
 * do banco Firebird do sistema Delphi que o teste cria (servidor de scripts/firebird.sh) e grava no
 * PostgreSQL (scripts/db.sh). A transação é desfeita ao final.
 */
public class ConversaoFirebirdTest {

	private static final String USUARIO = "SYSDBA";

	private String arquivo;

	private String senha;

	@Before
	public void criaBancoDelphi() throws Exception {
		senha = System.getProperty("ats.fb.senha", "masterkey");
		System.setProperty("conversaowin.delphi.usuario", USUARIO);
		System.setProperty("conversaowin.delphi.senha", senha);
		arquivo = new File(System.getProperty("java.io.tmpdir"), "conversao-" + System.nanoTime() + ".fdb").getPath();
		FBManager gerenciador = new FBManager();
		gerenciador.start();
		gerenciador.createDatabase(arquivo, USUARIO, senha);
		gerenciador.stop();
		executaDelphi("CREATE TABLE IDENMOE (CODMOEDA VARCHAR(5) NOT NULL, DESCRICAO VARCHAR(40), MASCARA VARCHAR(15), SIMBOLO VARCHAR(5))");
		executaDelphi("INSERT INTO IDENMOE VALUES ('1', ?, '999.99', 'L')", "LIBRA ESTERLINA " + arquivo.hashCode());
		// sem descrição: o conversor dá o nome "MOEDA <código>"
		executaDelphi("INSERT INTO IDENMOE VALUES ('2', '  ', '9999', 'X')");
	}

	@After
	public void apagaBancoDelphi() throws Exception {
		GenericRepository.getInstance(arquivo).fechaConexoesDelphi();
		FBManager gerenciador = new FBManager();
		gerenciador.start();
		gerenciador.dropDatabase(arquivo, USUARIO, senha);
		gerenciador.stop();
	}

	@Test
	public void converteMoedasDoDelphiParaOPostgreSQL() throws Exception {
		if (System.getProperty("ats.elasticsearch.port") == null) {
			ServerSocket socket = new ServerSocket(0);
			int porta = socket.getLocalPort();
			socket.close();
			ElasticSearchLauncher.inicia(porta, ElasticSearchLauncher.CLUSTER_PADRAO, new File("target/elasticsearch-teste"));
			System.setProperty("ats.elasticsearch.port", String.valueOf(porta));
			System.setProperty("senha.registro.url", RegistroLicencaServer.inicia(0).getEndereco());
		}
		TenantUtil.setTenantId("conversorJava");
		Session sessao = WorkerConversao.getSession();
		// the converter saves through the facades, each in its own transaction: the rows are deleted at the end
		String libra = "LIBRA ESTERLINA " + arquivo.hashCode();
		try {
			new ConverteMoeda(WorkerConversao.getApplicationContext(), arquivo, "IDENMOE").converte(new JProgressBar(), null);
			sessao.flush();

			List<?> moedas = sessao.createSQLQuery("SELECT mascara || ' ' || simbolo FROM Moeda WHERE nome IN (?, ?) ORDER BY nome")
					.setString(0, libra).setString(1, "MOEDA 2").list();
			assertEquals("[###.## L, #### X]", moedas.toString());
			assertEquals(2, contaDelphi("SELECT COUNT(*) FROM CONVERSORJAVA WHERE TABELA = 'IDENMOE' AND CHAVEJAVA01 IS NOT NULL"));
		} finally {
			sessao.beginTransaction();
			sessao.createSQLQuery("DELETE FROM Moeda WHERE nome IN (?, ?)").setString(0, libra).setString(1, "MOEDA 2").executeUpdate();
			sessao.getTransaction().commit();
			WorkerConversao.closeSession();
			TenantUtil.setTenantId(null);
			// the context stays in this test JVM no longer than the test
			((ConfigurableApplicationContext) WorkerConversao.getApplicationContext()).close();
			WorkerConversao.setApplicationContext(null);
			WorkerConversao.setSessionFactory(null);
		}
	}

	@Test
	public void converteAliquotaIPIComDecimais() throws Exception {
		String ncm = String.valueOf(10000000 + (arquivo.hashCode() & 0x7fffffff) % 90000000);
		executaDelphi("CREATE TABLE NATRECEITA (CODRECEITA VARCHAR(3), DESCRECEITA VARCHAR(60))");
		executaDelphi("CREATE TABLE CLASFISC (CODCLASFIS VARCHAR(5), CODIGONCM VARCHAR(10), ALIQIPI NUMERIC(5,2), CODNATRECEITA VARCHAR(3), PISCONFRETIDO VARCHAR(1))");
		executaDelphi("INSERT INTO NATRECEITA VALUES ('101', 'RECEITA')");
		executaDelphi("INSERT INTO CLASFISC VALUES ('1', ?, 7.5, '101', '1')", ncm);
		if (System.getProperty("ats.elasticsearch.port") == null) {
			ServerSocket socket = new ServerSocket(0);
			int porta = socket.getLocalPort();
			socket.close();
			ElasticSearchLauncher.inicia(porta, ElasticSearchLauncher.CLUSTER_PADRAO, new File("target/elasticsearch-teste"));
			System.setProperty("ats.elasticsearch.port", String.valueOf(porta));
			System.setProperty("senha.registro.url", RegistroLicencaServer.inicia(0).getEndereco());
		}
		TenantUtil.setTenantId("conversorJava");
		Session sessao = WorkerConversao.getSession();
		try {
			// a alíquota de IPI de 7,5% chega com as suas casas decimais
			new ConverteClassificacaoFiscal(WorkerConversao.getApplicationContext(), arquivo, "CLASFISC").converte(new JProgressBar(), null);
			sessao.flush();
			assertEquals("7.50", String.valueOf(sessao.createSQLQuery("SELECT aliquotaipi FROM ClassificacaoFiscal WHERE codigoncm = ?")
					.setString(0, ncm).uniqueResult()));
		} finally {
			sessao.beginTransaction();
			sessao.createSQLQuery("DELETE FROM ClassificacaoFiscal WHERE codigoncm = ?").setString(0, ncm).executeUpdate();
			sessao.getTransaction().commit();
			WorkerConversao.closeSession();
			TenantUtil.setTenantId(null);
			((ConfigurableApplicationContext) WorkerConversao.getApplicationContext()).close();
			WorkerConversao.setApplicationContext(null);
			WorkerConversao.setSessionFactory(null);
		}
	}

	private Connection conectaDelphi() throws Exception {
		return DriverManager.getConnection("jdbc:firebirdsql:localhost:" + arquivo, USUARIO, senha);
	}

	private void executaDelphi(String comando, Object... valores) throws Exception {
		Connection con = conectaDelphi();
		try {
			PreparedStatement st = con.prepareStatement(comando);
			for (int i = 0; i < valores.length; i++) {
				st.setObject(i + 1, valores[i]);
			}
			st.executeUpdate();
		} finally {
			con.close();
		}
	}

	private int contaDelphi(String sql) throws Exception {
		Connection con = conectaDelphi();
		try {
			ResultSet rs = con.createStatement().executeQuery(sql);
			rs.next();
			return rs.getInt(1);
		} finally {
			con.close();
		}
	}
}
