/*
 * Builds a Liquibase changelog XML from the schema changes Hibernate computes against a live
 * database. geraComandosSQL loads a Spring context from a file, takes the Hibernate configuration
 * and data source from the session factory bean, and has Hibernate compare its mappings with the
 * PostgreSQL database metadata, producing SQL strings. parse turns each string into a Comando: the
 * first COMANDOS pattern that matches picks the subclass, whose processa reads the regex groups,
 * and anything unmatched becomes a ComandoDesconhecido carrying an error text. The objects go to a
 * FreeMarker template, and the resulting XML is formatted and written to temp/changelog.xml.
 */
package com.ats.atualizabanco.tool;

import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.PostgreSQLDialect;
import org.hibernate.tool.hbm2ddl.DatabaseMetadata;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

public class GeraChangeLog {
	public static enum Tipo {
		CREATE_TABLE, ADD_COLUMN, ADD_FOREIGN_KEY, DESCONHECIDO
	};

	static private final Logger logger = LoggerFactory.getLogger(GeraChangeLog.class);
	/**
	 * Patterns are tried in this order and the first match wins; each pattern's groups are read by
	 * processa of its class, for example group 1 is always the table name.
	 */
	public static StringComando[] COMANDOS = {
		new StringComando("^create table (\\w+) \\((.*)\\)\\s*$", ComandoCreateTable.class),
		new StringComando("^alter table (\\w+)\\s+add column\\s+(.*)$", ComandoAddColumn.class),
		new StringComando("^alter table (\\w+) add constraint (\\w+) foreign key \\(([^\\)]+)\\) references (\\w+)\\s*$", ComandoForeignKey.class)
	};

	/**
	 * Gera um script do Liquibase a partir das mudanças solicitadas pelo Hibernate.
	 */
	public static void main(String[] args) throws Exception {
		List<String> comandos = geraComandosSQL();
		List<Comando> objetosComando = geraObjetosComando(comandos);
		String naoFormatado = geraChangeLog(objetosComando);
		Reader reader = null;
		Writer writer = null;
		try {
			// The template output is reformatted as XML before being copied to the file, which is
			// written as UTF-8 under a path relative to the working directory.
			reader = new StringReader(XMLUtil.format(naoFormatado));
			writer = new OutputStreamWriter(new FileOutputStream("temp/changelog.xml"), "UTF-8");
			IOUtil.copiaReaderWriter(reader, writer);
			writer.flush();
		} finally {
			// Closing in finally releases both reader and writer even when formatting or copying
			// fails.
			IOUtil.fecha(reader);
			IOUtil.fecha(writer);
		}
	}

	private static String geraChangeLog(List<Comando> objetosComando) throws IOException, TemplateException {
		Configuration cfg = new Configuration();
		// A relative path is resolved against this class's package, so templates come from the
		// resource subpackage next to this class.
		cfg.setClassForTemplateLoading(GeraChangeLog.class, "resource");
		Template template = cfg.getTemplate("changelog.ftl");
		StringWriter writer = new StringWriter();
		// The template sees two values: "usuario", the operating system user name followed by "
		// (gerado)", and "comandos", the parsed command list in script order.
		template.process(
				new MapBuilder()
					.put("usuario", System.getProperty("user.name") + " (gerado)")
					.put("comandos", objetosComando)
					.getMap(), writer);
		String s = writer.toString();
		logger.debug("Changelog antes da formatação:\n{}\n", s);
		return s;
	}

	private static List<Comando> geraObjetosComando(List<String> comandos) {
		List<Comando> objetosComando = new ArrayList<>();
		for (String sql: comandos) {
			Comando comando = parse(sql);
			objetosComando.add(comando);
		}
		return objetosComando;
	}

	private static List<String> geraComandosSQL() throws SQLException {
		String caminho = "com/ats/atualizabanco/tool/resource/spring.xml";
		// The context file is read from the file system under toolsrc, relative to the working
		// directory, not from the classpath.
		FileSystemXmlApplicationContext ctx = new FileSystemXmlApplicationContext(
				new String[] {"toolsrc/" + caminho});
		// The "&" prefix returns the LocalSessionFactoryBean itself instead of the SessionFactory
		// it builds, which is needed to reach its Configuration and DataSource.
		LocalSessionFactoryBean sfb = (LocalSessionFactoryBean) ctx.getBean("&sessionFactory");
		org.hibernate.cfg.Configuration config = sfb.getConfiguration();
		Connection conn = sfb.getDataSource().getConnection();
		Dialect dialect = new PostgreSQLDialect();
		DatabaseMetadata metadata = new DatabaseMetadata(conn, dialect);
		// Hibernate lists only the statements needed to bring the current database up to its
		// mappings, so an up-to-date schema gives an empty changelog.
		List<String> comandos = CollectionUtil.joinedList(config.generateSchemaUpdateScript(dialect, metadata));
		conn.close();
		ctx.close();
		logger.debug("Comandos SQL gerados:\n{}\n", comandos);
		return comandos;
	}

	/**
	 * Toma uma linha (comando) SQL e tenta traduzi-lo em um objeto dos suportados, ou um {@link ComandoDesconhecido}.
	 */
	public static Comando parse(String sql) {
		for (StringComando sc: COMANDOS) {
			Comando comando = sc.parse(sql);
			if (comando != null) {
				return comando;
			}
		}
		// Unsupported SQL is kept rather than dropped, so the template receives its text together
		// with the error set by processa.
		Comando comando = new ComandoDesconhecido();
		comando.setSql(sql);
		comando.processa();
		return comando;
	}

	/**
	 * Associa uma expressão regular à classe de {@link Comando} que trata o SQL correspondente.
	 */

	public static class StringComando {
		private final Pattern pattern;
		private final Class<? extends Comando> classe;

		public StringComando(String regex, Class<? extends Comando> classe) {
			pattern = Pattern.compile(regex);
			this.classe = classe;
		}

		public Comando parse(String sql) {
			Matcher mat = pattern.matcher(sql);
			// find is enough to require a full match because every COMANDOS pattern is anchored
			// with ^ and $.
			if (!mat.find()) {
				return null;
			}
			try {
				// The subclass needs a public no-argument constructor; any exception from
				// construction or processa is rethrown unchecked and stops the whole generation.
				Comando comando = classe.newInstance();
				comando.setSql(sql);
				// The matcher is stored so processa can read the groups captured by this find.
				comando.setMat(mat);
				comando.processa();
				return comando;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Classe abstrata que encapsula o resultado de um parse de um comando SQL.
	 */

	public static abstract class Comando {
		private String sql;
		private Matcher mat;
		/**
		 * Set only by ComandoDesconhecido.processa; it stays null for recognised commands.
		 */
		private String erro;

		public abstract Tipo getTipo();
		public abstract String getId();
		public abstract void processa();

		public String getSql() {
			return sql;
		}
		public void setSql(String sql) {
			this.sql = sql;
		}
		public Matcher getMat() {
			return mat;
		}
		public void setMat(Matcher mat) {
			this.mat = mat;
		}
		public String getErro() {
			return erro;
		}
		public void setErro(String erro) {
			this.erro = erro;
		}
	}

	/**
	 * Classe que encapsula o resultado de um parse de um comando SQL desconhecido (não reconhecido).
	 */

	public static class ComandoDesconhecido extends Comando {
		@Override
		public Tipo getTipo() {
			return Tipo.DESCONHECIDO;
		}

		@Override
		public String getId() {
			return null;
		}

		@Override
		public void processa() {
			setErro("SQL não suportado: " + getSql());
		}
	}

	/**
	 * Classe que encapsula o resultado de um parse de um comando SQL de criação de tabela.
	 */

	public static class ComandoCreateTable extends Comando {
		/**
		 * Every definition starts after a comma, and a parenthesised group may contain commas, so
		 * "numeric(19, 2)" or "primary key (a, b)" stays one part. For the body "id int8 not null,
		 * nome varchar(255), primary key (id)" the parts are "id int8 not null", "nome
		 * varchar(255)" and "primary key (id)".
		 */
		private static Pattern PARTE = Pattern.compile(",\\s*((?:[\\w\\s]|\\([^)]+\\))+)\\s*");
		private static Pattern PK = Pattern.compile("primary key \\(([^)]+)\\)");
		private String nomeTabela;
		private List<String> pk;
		private List<Coluna> colunas;

		@Override
		public Tipo getTipo() {
			return Tipo.CREATE_TABLE;
		}

		@Override
		public String getId() {
			// For table "Cliente" the id is "cria-tabela-cliente".
			return "cria-tabela-" + getNomeTabela().toLowerCase();
		}

		@Override
		public void processa() {
			nomeTabela = getMat().group(1);
			colunas = new ArrayList<>();
			// The comma is prepended so the first definition, which has none, is matched by PARTE
			// like the others.
			Matcher parte = PARTE.matcher("," + getMat().group(2));
			while (parte.find()) {
				String comandoTabela = parte.group(1);
				Matcher pkm = PK.matcher(comandoTabela);
				// Se é a parte que descreve a chave primária, guardar suas colunas em vez de tratá-la como coluna.
				if (pkm.matches()) {
					// Column names are split on commas with surrounding spaces dropped, so "a , b"
					// gives [a, b].
					pk = Arrays.asList(pkm.group(1).trim().split("\\s*,\\s*"));
				} else {
					colunas.add(new Coluna(comandoTabela));
				}
			}
			// Alterar as colunas para que cada uma contenha ou não a informação de que é chave primária
			if (!NullUtil.isEmpty(pk)) {
				for (Coluna coluna: colunas) {
					coluna.setPk(pk.contains(coluna.getNome()));
				}
			}
		}

		public String getNomeTabela() {
			return nomeTabela;
		}

		public List<String> getPk() {
			return pk;
		}

		public List<Coluna> getColunas() {
			return colunas;
		}
	}

	/**
	 * Classe que encapsula o resultado de um parse de um comando SQL de adição de coluna em uma tabela.
	 */

	public static class ComandoAddColumn extends Comando {
		private String nomeTabela;
		private Coluna coluna;

		@Override
		public Tipo getTipo() {
			return Tipo.ADD_COLUMN;
		}

		@Override
		public String getId() {
			// For table "Cliente" and column "email" the id is "cria-coluna-cliente-email".
			return MessageFormat.format("cria-coluna-{0}-{1}", getNomeTabela().toLowerCase(), getColuna().getNome().toLowerCase());
		}

		@Override
		public void processa() {
			nomeTabela = getMat().group(1);
			// Group 2 is the whole declaration after "add column", for example "email varchar(255)
			// not null".
			coluna = new Coluna(getMat().group(2));
		}

		public String getNomeTabela() {
			return nomeTabela;
		}

		public Coluna getColuna() {
			return coluna;
		}
	}

	/**
	 * Classe que encapsula o resultado de um parse de um comando SQL de adição de foreign key.
	 */

	public static class ComandoForeignKey extends Comando {
		private String nomeConstraint;
		private String nomeTabela;
		private String tabelaRef;
		private String coluna;

		@Override
		public Tipo getTipo() {
			return Tipo.ADD_FOREIGN_KEY;
		}

		@Override
		public String getId() {
			return "cria-" + getNomeFk().replace('_', '-');
		}

		@Override
		public void processa() {
			nomeTabela = getMat().group(1);
			nomeConstraint = getMat().group(2);
			// Whitespace is removed so "a, b" is stored as "a,b".
			coluna = getMat().group(3).replaceAll("\\s+", "");
			tabelaRef = getMat().group(4);
		}

		public String getNomeFk() {
			// Table "Pedido" with column "cliente_id" gives "fk_pedido_cliente", and getId then
			// gives "cria-fk-pedido-cliente".
			return MessageFormat.format("fk_{0}_{1}",
					getNomeTabela().toLowerCase(),
					getColuna().toLowerCase().replaceAll("_id$", "").replaceAll(",\\s*", "_"));
		}

		public String getNomeConstraint() {
			return nomeConstraint;
		}

		public String getNomeTabela() {
			return nomeTabela;
		}

		public String getTabelaRef() {
			return tabelaRef;
		}

		public String getColuna() {
			return coluna;
		}

		public String getColunaRef() {
			// A single-column key is taken to reference column "id"; a composite one returns its
			// own column list.
			return coluna.contains(",") ? coluna : "id";
		}
	}

	/**
	 * Classe que encapsula o resultado de um parse da parte do SQL correspondente à declaração de uma coluna.
	 */

	public static class Coluna {
		/**
		 * The first word is the column name and the rest of the declaration is kept as the type
		 * text.
		 */
		private static Pattern PAT = Pattern.compile("^\\s*(\\w+)\\s+(.*)\\s*$");
		/**
		 * find takes the last "not null" and drops it along with anything after it: "varchar(255)
		 * not null" gives type "varchar(255)", and "int8 not null unique" gives "int8".
		 */
		private static Pattern NOT_NULL = Pattern.compile("^(.*)\\s+(not null)");
		private String sql;
		private String erro;
		private String nome;
		private String tipo;
		private boolean notNull;
		private boolean pk;

		public Coluna(String sql) {
			sql = sql.trim();
			this.sql = sql;
			Matcher mat = PAT.matcher(sql);
			if (!mat.find()) {
				// A declaration without both a name and a type, such as a single word, leaves nome
				// and tipo null and records only this error.
				erro = "Comando desconhecido: " + sql;
			} else {
				nome = mat.group(1);
				tipo = mat.group(2).trim();
				mat = NOT_NULL.matcher(tipo);
				if (mat.find()) {
					tipo = mat.group(1);
					notNull = true;
				}
			}
		}

		public String getSql() {
			return sql;
		}
		public String getErro() {
			return erro;
		}
		public String getNome() {
			return nome;
		}
		public String getTipo() {
			return tipo;
		}
		public boolean isNotNull() {
			return notNull;
		}
		public boolean isPk() {
			return pk;
		}
		public void setPk(boolean pk) {
			this.pk = pk;
		}
	}
}
