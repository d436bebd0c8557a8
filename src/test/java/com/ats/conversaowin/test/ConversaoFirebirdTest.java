/*
 * Runs real converters against a Firebird database built anew for each test and checks what lands
 * in the PostgreSQL database of the conversion's Spring context under the tenant "conversorJava".
 * The @Before method creates a temporary database file and seeds IDENMOE. Each test then adds its
 * own legacy tables with executaDelphi, opens the conversion through WorkerConversao, runs one
 * converter's converte or valida, flushes the session and queries it. Names and codes are made
 * distinct per run from the hash of the database path. Each finally block deletes those rows in a
 * committed transaction, then closes the session, tenant and context kept by WorkerConversao, and
 * @After drops the file.
 */
package com.ats.conversaowin.test;

import static org.junit.Assert.assertEquals;

import com.ats.caixa.dinamico.ParametroContaCaixa;
import com.ats.conversaowin.cadastros.ConverteClassificacaoFiscal;
import com.ats.conversaowin.cadastros.ConverteCondicaoPagamento;
import com.ats.conversaowin.cadastros.ConverteConvenio;
import com.ats.conversaowin.cadastros.ConverteFabricante;
import com.ats.conversaowin.cadastros.ConverteFamilia;
import com.ats.conversaowin.cadastros.ConverteFormaPagamento;
import com.ats.conversaowin.cadastros.ConverteGrupoMaterial;
import com.ats.conversaowin.cadastros.ConverteHistoricoCaixa;
import com.ats.conversaowin.cadastros.ConverteMoeda;
import com.ats.conversaowin.cadastros.ConverteOperacaoEntrada;
import com.ats.conversaowin.cadastros.ConverteSubGrupoMaterial;
import com.ats.conversaowin.cadastros.ConverteUnidade;
import com.ats.conversaowin.cadastros.ConverteUsuario;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.view.half.WorkerConversao;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.stubs.elasticsearch.ElasticSearchLauncher;
import com.ats.stubs.registro.RegistroLicencaServer;

import java.io.File;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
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

	/**
	 * Firebird's built-in administrator account, used both to create and drop the file and for
	 * every JDBC connection of this class.
	 */
	private static final String USUARIO = "SYSDBA";

	/**
	 * Path of this test's database file; it differs per test and its hash seeds the distinct
	 * values that keep this run's PostgreSQL rows apart from any other run's.
	 */
	private String arquivo;

	/**
	 * Kept in a field so apagaBancoDelphi drops the file with the same password it was created
	 * with.
	 */
	private String senha;

	@Before
	public void criaBancoDelphi() throws Exception {
		// "masterkey" is Firebird's well-known default SYSDBA password; a server set up with
		// another one needs -Dats.fb.senha.
		senha = System.getProperty("ats.fb.senha", "masterkey");
		System.setProperty("conversaowin.delphi.usuario", USUARIO);
		System.setProperty("conversaowin.delphi.senha", senha);
		// nanoTime in the name gives each test a new file, so the CREATE TABLE statements of one
		// test never meet tables left by another.
		arquivo = new File(System.getProperty("java.io.tmpdir"), "conversao-" + System.nanoTime() + ".fdb").getPath();
		// The manager is started only around the create call and stopped at once; the tables are
		// then made over plain JDBC.
		FBManager gerenciador = new FBManager();
		gerenciador.start();
		gerenciador.createDatabase(arquivo, USUARIO, senha);
		gerenciador.stop();
		executaDelphi("CREATE TABLE IDENMOE (CODMOEDA VARCHAR(5) NOT NULL, DESCRICAO VARCHAR(40), MASCARA VARCHAR(15), SIMBOLO VARCHAR(5))");
		// The path hash in the description makes the Moeda row this run's own; its mask "999.99"
		// is expected back as "###.##".
		executaDelphi("INSERT INTO IDENMOE VALUES ('1', ?, '999.99', 'L')", "LIBRA ESTERLINA " + arquivo.hashCode());
		// sem descrição: o conversor dá o nome "MOEDA <código>"
		executaDelphi("INSERT INTO IDENMOE VALUES ('2', '  ', '9999', 'X')");
	}

	@After
	public void apagaBancoDelphi() throws Exception {
		// The converter's cached Firebird connections to this file are closed first, since the
		// drop needs the database to have no open attachments.
		GenericRepository.getInstance(arquivo).fechaConexoesDelphi();
		FBManager gerenciador = new FBManager();
		gerenciador.start();
		gerenciador.dropDatabase(arquivo, USUARIO, senha);
		gerenciador.stop();
	}

	@Test
	public void converteMoedasDoDelphiParaOPostgreSQL() throws Exception {
		// Only the first test in the JVM starts the search node and the licence server; once the
		// port property is set, later tests reuse them.
		if (System.getProperty("ats.elasticsearch.port") == null) {
			// Port 0 lets the OS pick a free port; the socket is closed right away so the launcher
			// can bind that port.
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
			// Pushes any changes pending in this session to the database before the native query
			// reads the table.
			sessao.flush();

			// ORDER BY nome puts "LIBRA ..." before "MOEDA 2", which fixes the order of the two
			// entries in the expected string.
			List<?> moedas = sessao.createSQLQuery("SELECT mascara || ' ' || simbolo FROM Moeda WHERE nome IN (?, ?) ORDER BY nome")
					.setString(0, libra).setString(1, "MOEDA 2").list();
			assertEquals("[###.## L, #### X]", moedas.toString());
			// Two mapping rows in the Firebird file, one per IDENMOE row, including the one with a
			// blank description.
			assertEquals(2, contaDelphi("SELECT COUNT(*) FROM CONVERSORJAVA WHERE TABELA = 'IDENMOE' AND CHAVEJAVA01 IS NOT NULL"));
		} finally {
			// The cleanup runs in its own committed transaction, so it removes the rows whether
			// the assertions passed or not.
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
		// Masking with 0x7fffffff makes the hash non-negative, and the modulo plus 10000000 keeps
		// eight digits: a masked hash of 123456789 gives 123456789 % 90000000 = 33456789, plus
		// 10000000 = 43456789.
		String ncm = String.valueOf(10000000 + (arquivo.hashCode() & 0x7fffffff) % 90000000);
		executaDelphi("CREATE TABLE NATRECEITA (CODRECEITA VARCHAR(3), DESCRECEITA VARCHAR(60))");
		// ALIQIPI NUMERIC(5,2) holds 7.5 as 7.50, the text the assertion expects back from
		// PostgreSQL.
		executaDelphi("CREATE TABLE CLASFISC (CODCLASFIS VARCHAR(5), CODIGONCM VARCHAR(10), ALIQIPI NUMERIC(5,2), CODNATRECEITA VARCHAR(3), PISCONFRETIDO VARCHAR(1))");
		executaDelphi("INSERT INTO NATRECEITA VALUES ('101', 'RECEITA')");
		executaDelphi("INSERT INTO CLASFISC VALUES ('1', ?, 7.5, '101', '1')", ncm);
		// The same start-up as abreConversao, written out in this test.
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

	@Test
	public void atualizaCustoDaOperacaoForaDoGravacusto() throws Exception {
		// The hash suffix is the only key the assertion and the cleanup use to find this run's
		// operation.
		String descricao = "ENTRADA " + (arquivo.hashCode() & 0x7fffffff);
		executaDelphi("CREATE TABLE PARAFAT (GRAVACUSTO VARCHAR(60))");
		executaDelphi("CREATE TABLE CDOPERC (CODOPER VARCHAR(5), ATIVO VARCHAR(1), DESCRICAO VARCHAR(30), TPOPERACAO VARCHAR(1),"
				+ " GERACTB VARCHAR(1), IPISEMPREBASEICM VARCHAR(1), FRETEINCIDEICMS VARCHAR(1), ATUALEST VARCHAR(1),"
				+ " DEVVENDA VARCHAR(1), COMISSAO VARCHAR(1), MAPACOMPRAS VARCHAR(1), PISCOFINSINCIDEFRETE VARCHAR(1),"
				+ " PISCOFINSINCIDEOUTRASDESPESAS VARCHAR(1), PISCOFINSINCIDEIPI VARCHAR(1), GERALIVROS VARCHAR(1),"
				+ " GERALIVROIPI VARCHAR(1), GERAPAGAR VARCHAR(1))");
		executaDelphi("INSERT INTO PARAFAT VALUES ('15#')");
		// Only four columns are filled; every flag column of the operation is left null.
		executaDelphi("INSERT INTO CDOPERC (CODOPER, ATIVO, DESCRICAO, TPOPERACAO) VALUES ('5', 'S', ?, '9')", descricao);
		Session sessao = abreConversao();
		try {
			new ConverteOperacaoEntrada(WorkerConversao.getApplicationContext(), arquivo, "OPERACAOENTRADA").converte(new JProgressBar(), null);
			sessao.flush();
			// o Gravacusto "15#" lista a operação 15, não a 5: a operação 5 atualiza o custo
			assertEquals(Boolean.TRUE, sessao.createQuery("select o.atualizaCusto from OperacaoEntrada o where o.descricao = ?")
					.setString(0, descricao).uniqueResult());
		} finally {
			sessao.beginTransaction();
			for (Object operacao : sessao.createQuery("from OperacaoEntrada o where o.descricao = ?").setString(0, descricao).list()) {
				sessao.delete(operacao);
			}
			sessao.getTransaction().commit();
			fechaConversao();
		}
	}

	@Test
	public void historicoSemDescricaoNaoDuplicaNaSegundaConversao() throws Exception {
		// 0x7fffff keeps at most 23 bits, so the code is at most 8388607, seven digits, within
		// CODHISTORICO VARCHAR(10).
		String codigo = String.valueOf(arquivo.hashCode() & 0x7fffff);
		executaDelphi("CREATE TABLE HISTPAD (CODHISTORICO VARCHAR(10), DESCRICAO VARCHAR(40))");
		// The empty description is what makes the converter name the record "HISTÓRICO <code>".
		executaDelphi("INSERT INTO HISTPAD VALUES (?, '')", codigo);
		Session sessao = abreConversao();
		try {
			// a conversão feita outra vez reconhece o histórico "HISTÓRICO <código>" da primeira
			new ConverteHistoricoCaixa(WorkerConversao.getApplicationContext(), arquivo, "HISTPAD").converte(new JProgressBar(), null);
			new ConverteHistoricoCaixa(WorkerConversao.getApplicationContext(), arquivo, "HISTPAD").converte(new JProgressBar(), null);
			sessao.flush();
			// A count of one means the second run matched the record of the first instead of
			// inserting another with the same name.
			assertEquals(1L, ((Number) sessao.createQuery("select count(*) from HistoricoCaixa h where h.historico = ?")
					.setString(0, "HISTÓRICO " + codigo).uniqueResult()).longValue());
		} finally {
			sessao.beginTransaction();
			for (Object historico : sessao.createQuery("from HistoricoCaixa h where h.historico = ?").setString(0, "HISTÓRICO " + codigo).list()) {
				sessao.delete(historico);
			}
			sessao.getTransaction().commit();
			fechaConversao();
		}
	}

	@Test
	public void converteUnidadeSemMultiplicaOuDivide() throws Exception {
		// "Z" plus five digits fits UNIDADE VARCHAR(6): a masked hash of 123456 gives 123456 %
		// 90000 = 33456, plus 10000 = 43456, so "Z43456".
		String unidade = "Z" + (10000 + (arquivo.hashCode() & 0x7fffffff) % 90000);
		executaDelphi("CREATE TABLE UNIDADES (UNIDADE VARCHAR(6), DESCRICAO VARCHAR(40), MULTDIVIDE VARCHAR(1), FATORCONVERSAO NUMERIC(9,3))");
		// MULTDIVIDE is NULL and FATORCONVERSAO is 12, the case the assertion below checks.
		executaDelphi("INSERT INTO UNIDADES VALUES (?, 'CAIXA', NULL, 12)", unidade);
		Session sessao = abreConversao();
		try {
			// sem MultDivide a unidade multiplica
			new ConverteUnidade(WorkerConversao.getApplicationContext(), arquivo, "UNIDADES").converte(new JProgressBar(), null);
			sessao.flush();
			// divideMutiplica is the column name as the PostgreSQL table has it.
			assertEquals("MULTIPLICA", sessao.createSQLQuery("SELECT divideMutiplica FROM Unidade WHERE unidade = ?")
					.setString(0, unidade).uniqueResult());
		} finally {
			sessao.beginTransaction();
			sessao.createSQLQuery("DELETE FROM Unidade WHERE unidade = ?").setString(0, unidade).executeUpdate();
			sessao.getTransaction().commit();
			fechaConversao();
		}
	}

	@Test
	public void converteFormasDePagamentoComAMesmaDescricaoUmaSoVez() throws Exception {
		// 0xffff keeps the suffix at five digits at most, so "PIX 65535" is the longest
		// description.
		String pix = "PIX " + (arquivo.hashCode() & 0xffff);
		executaDelphi("CREATE TABLE FORPGTO (CODFORMA VARCHAR(5), DESCFORMA VARCHAR(30), ORIGDEST VARCHAR(1), TIPOLANPAG VARCHAR(5), "
				+ "TIPOLANREC VARCHAR(5), CONTACXAREC VARCHAR(20), CONTACXAPAG VARCHAR(20), TIPOPAGTO VARCHAR(5))");
		// Only the code and description are filled; both rows share the same description with
		// different codes.
		executaDelphi("INSERT INTO FORPGTO (CODFORMA, DESCFORMA) VALUES ('1', ?)", pix);
		executaDelphi("INSERT INTO FORPGTO (CODFORMA, DESCFORMA) VALUES ('2', ?)", pix);
		GenericRepository.getInstance(arquivo).CriaTabela();
		Session sessao = abreConversao();
		// its ConverteContaCaixa sets the tenant's conta caixa mask: the mask is put back at the end
		ParametroContaCaixa parametro = (ParametroContaCaixa) WorkerConversao.getApplicationContext().getBean("parametroContaCaixa");
		String mascara = parametro.getMascara();
		try {
			// two Delphi rows with the same description become one form of payment, mapped twice
			new ConverteFormaPagamento(WorkerConversao.getApplicationContext(), arquivo, "FORPGTO").converte(new JProgressBar(), null);
			sessao.flush();
			assertEquals("1", String.valueOf(sessao.createSQLQuery("SELECT COUNT(*) FROM FormaPagamento WHERE descricao = ?")
					.setString(0, pix).uniqueResult()));
			// Both FORPGTO codes are mapped, each to the single FormaPagamento counted above.
			assertEquals(2, contaDelphi("SELECT COUNT(*) FROM CONVERSORJAVA WHERE TABELA = 'FORPGTO' AND CHAVEJAVA01 IS NOT NULL"));
		} finally {
			sessao.beginTransaction();
			sessao.createSQLQuery("DELETE FROM FormaPagamento WHERE descricao = ?").setString(0, pix).executeUpdate();
			sessao.getTransaction().commit();
			// The mask is put back after the delete and before fechaConversao closes the context
			// that holds the parameter bean.
			parametro.setMascara(mascara);
			fechaConversao();
		}
	}

	@Test
	public void condicaoSemCodigoNaoRepeteOCodigoDeUmaJaGravada() throws Exception {
		// The code lies between 500000 and 565535, so codigo + 1 never reaches a code an earlier
		// step in this test uses.
		int codigo = 500000 + (arquivo.hashCode() & 0xffff);
		String sufixo = " " + codigo;
		StringBuilder colunas = new StringBuilder("CODPRAZO VARCHAR(10), DESCRICAO VARCHAR(40), DESCPRIVENC VARCHAR(40), NUMPARCELAS INTEGER, "
				+ "TIPOVENDA INTEGER, CARENCIA INTEGER, VENCERNODIA INTEGER");
		// Thirteen pairs of PRAZOn INTEGER and PERCENTn NUMERIC(9,4) columns are appended to the
		// seven fixed ones.
		for (int i = 1; i <= 13; i++) {
			colunas.append(", PRAZO").append(i).append(" INTEGER, PERCENT").append(i).append(" NUMERIC(9,4)");
		}
		executaDelphi("CREATE TABLE CONDPAG (" + colunas + ")");
		// Each inserted row is one installment at 30 days holding 100 percent.
		String insere = "INSERT INTO CONDPAG (CODPRAZO, DESCRICAO, NUMPARCELAS, TIPOVENDA, CARENCIA, VENCERNODIA, PRAZO1, PERCENT1) VALUES (?, ?, 1, 1, 0, 0, 30, 100)";
		// The first run sees only code codigo + 1.
		executaDelphi(insere, String.valueOf(codigo + 1), "PRAZO A" + sufixo);
		Session sessao = abreConversao();
		try {
			new ConverteCondicaoPagamento(WorkerConversao.getApplicationContext(), arquivo, "CONDPAG").converte(new JProgressBar(), null);
			// a later run: an imported code, then a row without code that gets a new one
			executaDelphi("DELETE FROM CONDPAG");
			executaDelphi(insere, String.valueOf(codigo), "PRAZO B" + sufixo);
			// Code "0" is the row without a code; the second run must give it a new code.
			executaDelphi(insere, "0", "PRAZO C" + sufixo);
			new ConverteCondicaoPagamento(WorkerConversao.getApplicationContext(), arquivo, "CONDPAG").converte(new JProgressBar(), null);
			sessao.flush();
			// Exactly one condition holds codigo + 1: the count would be two if the row with code
			// "0" were given codigo + 1, the code saved by the first run.
			assertEquals("1", String.valueOf(sessao.createSQLQuery("SELECT COUNT(*) FROM CondicaoPagamento WHERE codigo = ?")
					.setInteger(0, codigo + 1).uniqueResult()));
		} finally {
			sessao.beginTransaction();
			// The installments go first, while the subquery can still find their conditions by
			// description; "_" in LIKE matches the single letter A, B or C.
			sessao.createSQLQuery("DELETE FROM ParcelaCondicao WHERE condicao_id IN (SELECT id FROM CondicaoPagamento WHERE descricao LIKE ?)")
					.setString(0, "PRAZO _" + sufixo).executeUpdate();
			sessao.createSQLQuery("DELETE FROM CondicaoPagamento WHERE descricao LIKE ?").setString(0, "PRAZO _" + sufixo).executeUpdate();
			sessao.getTransaction().commit();
			fechaConversao();
		}
	}

	@Test
	public void validaFabricanteEFamiliaComAMesmaDescricaoUmaSoVez() throws Exception {
		// 0x3ffffff caps the hash at 67108863, so the code runs up to 77108863, eight digits,
		// within VARCHAR(8).
		int codigo = 10000000 + (arquivo.hashCode() & 0x3ffffff);
		String nome = "MARCA " + codigo;
		executaDelphi("CREATE TABLE CADFABR (CODFABRIC VARCHAR(8), DESCRICAO VARCHAR(40))");
		executaDelphi("CREATE TABLE FAMILIA (CODIGO VARCHAR(8), DESCRICAO VARCHAR(40))");
		// Two consecutive codes with the same name in each table.
		for (int i = 0; i < 2; i++) {
			executaDelphi("INSERT INTO CADFABR VALUES (?, ?)", String.valueOf(codigo + i), nome);
			executaDelphi("INSERT INTO FAMILIA VALUES (?, ?)", String.valueOf(codigo + i), nome);
		}
		Session sessao = abreConversao();
		try {
			// the validation, as the conversion, takes the second row with the same description for the first one
			assertEquals(Integer.valueOf(0), new ConverteFabricante(WorkerConversao.getApplicationContext(), arquivo, "CADFABR").valida(new JProgressBar(), null));
			assertEquals(Integer.valueOf(0), new ConverteFamilia(WorkerConversao.getApplicationContext(), arquivo, "FAMILIA").valida(new JProgressBar(), null));
			// Four mapped rows: both codes of CADFABR and both of FAMILIA.
			assertEquals(4, contaDelphi("SELECT COUNT(*) FROM CONVERSORJAVA WHERE TABELA IN ('CADFABR', 'FAMILIA') AND CHAVEJAVA01 IS NOT NULL"));
		} finally {
			sessao.beginTransaction();
			// HQL bulk deletes by name, one per entity.
			sessao.createQuery("delete from Fabricante f where f.nome = ?").setString(0, nome).executeUpdate();
			sessao.createQuery("delete from Familia f where f.nome = ?").setString(0, nome).executeUpdate();
			sessao.getTransaction().commit();
			fechaConversao();
		}
	}

	@Test
	public void validaSubgruposDeMaterialComAMesmaDescricaoUmaSoVez() throws Exception {
		String nome = "PARAFUSO " + (arquivo.hashCode() & 0x7fffffff);
		executaDelphi("CREATE TABLE GRUPOMATERIAIS (CODGRUPOMAT VARCHAR(5), DESCRICAO VARCHAR(40))");
		executaDelphi("CREATE TABLE SUBGRUPOMATERIAIS (CODGRUPOMAT VARCHAR(5), CODSUBGRUPOMAT VARCHAR(5), DESCRICAO VARCHAR(40))");
		executaDelphi("INSERT INTO GRUPOMATERIAIS VALUES ('1', ?)", nome);
		executaDelphi("INSERT INTO SUBGRUPOMATERIAIS VALUES ('1', '1', ?)", nome);
		// Two subgroups of the same group, with the same description and different codes.
		executaDelphi("INSERT INTO SUBGRUPOMATERIAIS VALUES ('1', '2', ?)", nome);
		Session sessao = abreConversao();
		try {
			new ConverteGrupoMaterial(WorkerConversao.getApplicationContext(), arquivo, "GRUPOMATERIAIS").converte(new JProgressBar(), null);
			// two rows of the group with the same description: the validation makes one subgroup
			new ConverteSubGrupoMaterial(WorkerConversao.getApplicationContext(), arquivo, "SUBGRUPOMATERIAIS").valida(new JProgressBar(), null);
			sessao.flush();
			// HQL count(*) returns a Long, so the expected value is written 1L for assertEquals to
			// compare equal objects.
			assertEquals(1L, sessao.createQuery("select count(*) from SubGrupo s where s.nome = ?").setString(0, nome).uniqueResult());
		} finally {
			sessao.beginTransaction();
			// SubGrupo is listed first, so the subgroup is removed before the group it was
			// converted under.
			for (String entidade : new String[] { "SubGrupo", "GrupoMaterial" }) {
				for (Object registro : sessao.createQuery("from " + entidade + " g where g.nome = ?").setString(0, nome).list()) {
					sessao.delete(registro);
				}
			}
			sessao.getTransaction().commit();
			fechaConversao();
		}
	}

	@Test
	public void converteConvenioComTelefoneCelularEFax() throws Exception {
		String nome = "CONVENIO " + (arquivo.hashCode() & 0x7fffffff);
		executaDelphi("CREATE TABLE CARTCON (CODIGO VARCHAR(5), TIPO VARCHAR(1), NOME VARCHAR(40), CODCLIENTE VARCHAR(10))");
		executaDelphi("CREATE TABLE CLIENTE (CODCLIENTE VARCHAR(10), NOMEFANTASIA VARCHAR(40), PESSOA_FJ VARCHAR(1), CGCCPF VARCHAR(20), "
				+ "INSCEST VARCHAR(20), INSCMUNICIPAL VARCHAR(20), HOMEPAGE VARCHAR(40), CODCIDADE VARCHAR(10), CODSEGMENTO VARCHAR(10), "
				+ "ENDERECO VARCHAR(40), EMAIL VARCHAR(40), BAIRRO VARCHAR(20), CEP VARCHAR(10), FONE VARCHAR(20), FAX VARCHAR(20), "
				+ "CELULAR VARCHAR(20), OBSERVACAO VARCHAR(40))");
		// CODCLIENTE '7' links the agreement to the CLIENTE row inserted next, which holds its
		// phone numbers.
		executaDelphi("INSERT INTO CARTCON VALUES ('1', '2', ?, '7')", nome);
		executaDelphi("INSERT INTO CLIENTE (CODCLIENTE, PESSOA_FJ, CGCCPF, FONE, CELULAR, FAX) "
				+ "VALUES ('7', 'J', '11222333000181', '(11) 3333-1111', '(11) 9999-2222', '(11) 3333-3333')");
		GenericRepository.getInstance(arquivo).CriaTabela();
		Session sessao = abreConversao();
		try {
			// phone, mobile and fax each keep their number
			new ConverteConvenio(WorkerConversao.getApplicationContext(), arquivo, "CARTCON").converte(new JProgressBar(), null);
			sessao.flush();
			Object[] fones = (Object[]) sessao.createQuery("select c.telefone.fone, c.celular.fone, c.fax.fone from ConvenioFinanceiro c "
					+ "where c.nome = ?").setString(0, nome).uniqueResult();
			// Each stored number keeps only the digits after the area code: "(11) 3333-1111"
			// becomes 33331111, "(11) 9999-2222" becomes 99992222 and "(11) 3333-3333" becomes
			// 33333333.
			assertEquals("[33331111, 99992222, 33333333]", Arrays.toString(fones));
		} finally {
			sessao.beginTransaction();
			for (Object convenio : sessao.createQuery("from ConvenioFinanceiro c where c.nome = ?").setString(0, nome).list()) {
				sessao.delete(convenio);
			}
			sessao.getTransaction().commit();
			fechaConversao();
		}
	}

	@Test
	public void converteUsuarioSemASenhaFixa() throws Exception {
		// "U" plus at most ten digits stays within USUARIO VARCHAR(25).
		String login = "U" + (arquivo.hashCode() & 0x7fffffff);
		executaDelphi("CREATE TABLE CADUSUA (USUARIO VARCHAR(25), NOME VARCHAR(40), ATIVO VARCHAR(1), GERENTE VARCHAR(1))");
		executaDelphi("INSERT INTO CADUSUA VALUES (?, 'MARIA', 'S', 'N')", login);
		Session sessao = abreConversao();
		try {
			new ConverteUsuario(WorkerConversao.getApplicationContext(), arquivo, "CADUSUA").converte(new JProgressBar(), null);
			sessao.flush();
			// the converted user is there, without the password once given to every converted user
			assertEquals(1L, sessao.createQuery("select count(*) from Usuario u where u.login = ? and u.senha <> ?")
					.setString(0, login).setString(1, EncryptionUtil.encriptaSenha("ats123")).uniqueResult());
		} finally {
			sessao.beginTransaction();
			for (Object usuario : sessao.createQuery("from Usuario u where u.login = ?").setString(0, login).list()) {
				sessao.delete(usuario);
			}
			sessao.getTransaction().commit();
			fechaConversao();
		}
	}

	/** Starts what the conversion needs (search node, licence stand-in) and its session, as the first test does. */
	private Session abreConversao() throws Exception {
		// The same guard as the inline copies: the port property marks that the search node and
		// the licence server already run.
		if (System.getProperty("ats.elasticsearch.port") == null) {
			ServerSocket socket = new ServerSocket(0);
			int porta = socket.getLocalPort();
			socket.close();
			ElasticSearchLauncher.inicia(porta, ElasticSearchLauncher.CLUSTER_PADRAO, new File("target/elasticsearch-teste"));
			System.setProperty("ats.elasticsearch.port", String.valueOf(porta));
			System.setProperty("senha.registro.url", RegistroLicencaServer.inicia(0).getEndereco());
		}
		TenantUtil.setTenantId("conversorJava");
		return WorkerConversao.getSession();
	}

	/**
	 * Undoes abreConversao in the order the inline finally blocks use: session, tenant, then the
	 * Spring context, whose reference is cleared along with the session factory.
	 */
	private void fechaConversao() {
		WorkerConversao.closeSession();
		TenantUtil.setTenantId(null);
		((ConfigurableApplicationContext) WorkerConversao.getApplicationContext()).close();
		WorkerConversao.setApplicationContext(null);
		WorkerConversao.setSessionFactory(null);
	}

	/**
	 * No port in the URL, so Jaybird's default Firebird port on localhost is used, with the file
	 * path as the database.
	 */
	private Connection conectaDelphi() throws Exception {
		return DriverManager.getConnection("jdbc:firebirdsql:localhost:" + arquivo, USUARIO, senha);
	}

	/**
	 * A new connection per statement; JDBC connections start in auto-commit, so each statement is
	 * committed before the converter reads the file. Values bind to the "?" marks in order, from
	 * index 1.
	 */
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

	/**
	 * Reads the first column of the first row as an int; meant for single-row COUNT queries.
	 */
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
