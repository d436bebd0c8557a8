package com.ats.atualizabanco.customchange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import liquibase.change.custom.CustomSqlChange;
import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.CustomChangeException;
import liquibase.exception.DatabaseException;
import liquibase.exception.SetupException;
import liquibase.exception.ValidationErrors;
import liquibase.resource.ResourceAccessor;
import liquibase.statement.SqlStatement;
import liquibase.statement.core.InsertStatement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Faz a carga de dados para uma tabela onde o arquivo CSV especificado deve possuir uma coluna correspondente à chave e n colunas correspondentes ao(s) campo(s) cujo(s)
 * valor(es) será(ão) informado(s) para esse registro chave. A carga somente será feita se o registro chave não existir, ignorando nesse caso.
 */
public class LoadIfNotExists implements CustomSqlChange {
	static private final Logger logger = LoggerFactory.getLogger(LoadIfNotExists.class);
	private ResourceAccessor resourceAccessor;
	private String fileName;
	private String tableName;
	private String primaryKey;

	/**
	 * Nome do arquivo CSV a ser usado como origem dos dados.
	 */
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Nome da tabela a receber os registros carregados.
	 */
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Nome, conforme montado no arquivo CSV, da chave primária.
	 */
	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	@Override
	public String getConfirmationMessage() {
		return null;
	}

	// Recebe o "ResourceAccessor" do Liquibase, usado para abrir o arquivo CSV.
	@Override
	public void setFileOpener(ResourceAccessor ra) {
		resourceAccessor = ra;
	}

	@Override
	public void setUp() throws SetupException {
		// Nada a preparar
	}

	@Override
	public ValidationErrors validate(Database database) {
		// Não ha nada para validar
		return new ValidationErrors();
	}

	@Override
	public SqlStatement[] generateStatements(Database database) throws CustomChangeException {
		List<SqlStatement> statements = new ArrayList<>();
		// The file is looked up through Liquibase's resource accessor, and a missing file ends the
		// change with an error instead of producing no statements.
		try (InputStream in = resourceAccessor.getResourceAsStream(getFileName())) {
			if (in == null) {
				throw new CustomChangeException("Não foi encontrado o arquivo " + getFileName());
			}
			// Para cada linha não branca examinar se o valor da chave existe na tabela.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
				// The first line must be the header. Names are split on ";" with no quoting, so
				// "codigo;nome" gives the columns [codigo, nome].
				List<String> cabecalho = Arrays.asList(reader.readLine().split(";"));
				// The key column must match a header name exactly, including case.
				int colunaChave = cabecalho.indexOf(getPrimaryKey());
				if (colunaChave < 0) {
					throw new CustomChangeException("Não foi encontrada no arquivo " + getFileName() + " a coluna correspondente à chave " + getPrimaryKey());
				}
				JdbcConnection connection = (JdbcConnection) database.getConnection();
				String linha;
				while ((linha = reader.readLine()) != null) {
					if (!linha.trim().isEmpty()) {
						logger.debug("Linha do CSV: {}", linha);
						// Verificar se o registro existe no banco de dados.
						String[] valores = linha.split(";");
						String valorChave = valores[colunaChave];
						// Table and key names are placed directly into the SQL text, and only the
						// key value is bound. Table "cidade" with key "codigo" gives "select
						// count(codigo) from cidade where codigo = ?".
						String sql = MessageFormat.format("select count({1}) from {0} where {1} = ?", getTableName(), getPrimaryKey());
						boolean registroExiste = false;
						// The check runs now, but the inserts run later. A key repeated within the
						// file is therefore checked against the table as it was, and each copy
						// produces its own insert.
						try (PreparedStatement statement = connection.prepareStatement(sql)) {
							statement.setString(1, valorChave);
							try (ResultSet rs = statement.executeQuery()) {
								// A count query always returns exactly one row.
								rs.next();
								registroExiste = rs.getInt(1) > 0;
							}
						} catch (DatabaseException | SQLException e) {
							throw new CustomChangeException("Durante o processamento do arquivo " + getFileName() + " ocorreu um erro ao verificar a existência da chave "
									+ valorChave, e);
						}
						// Caso o registro não exista, montar o "insert".
						if (registroExiste) {
							logger.info("O registro correspondente à chave {} já existe.", valorChave);
						} else {
							logger.info("O registro correspondente à chave {} não existe e terá que ser incluído.", valorChave);
							InsertStatement statement = new InsertStatement(null, null, getTableName());
							for (int i = 0; i != valores.length; i++) {
								// Every value is inserted as a string.
								statement.addColumnValue(cabecalho.get(i), valores[i]);
							}
							statements.add(statement);
						}
					}
				}
			}
		}
		catch (IOException e) {
			throw new CustomChangeException("Erro ao ler o arquivo " + getFileName(), e);
		}
		// If every key already exists, no statements are returned and the change does nothing.
		return statements.toArray(new SqlStatement[0]);
	}

}
