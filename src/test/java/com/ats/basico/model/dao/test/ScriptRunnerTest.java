/*
 * Tests ScriptRunner with jMock, using a mocked Connection and Statement so no database is needed.
 * setUp allows the connection calls a run may make (auto-commit, createStatement, commit and
 * rollback) any number of times. Each test then adds exact expectations for the SQL strings passed
 * to execute and for the result-set lookups and closes, and tearDown checks that they were all
 * met. The expected strings show how the runner splits each script resource into statements.
 */
package com.ats.basico.model.dao.test;

import com.ats.basico.model.dao.impl.ScriptRunner;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.util.ResourceUtil;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Testa o correto funcionamento da classe ScriptRunner. 
 */
public class ScriptRunnerTest extends TestCase {

	private Mockery mockery;

	private ScriptRunner runner;

	private Connection connection;

	private Statement statement;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		mockery = new Mockery();
		connection = mockery.mock(Connection.class);
		statement = mockery.mock(Statement.class);

		runner = new ScriptRunner(connection, false, true);

		mockery.checking(new Expectations() {
			{
				// allowing accepts zero or more calls, so a test does not fail if the runner skips
				// any of these.
				allowing(connection).getAutoCommit();
				will(returnValue(true));
				allowing(connection).setAutoCommit(false);
				allowing(connection).setAutoCommit(true);
				allowing(connection).createStatement();
				will(returnValue(statement));
				allowing(connection).commit();
				allowing(connection).rollback();
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		
		// Fails the test if any oneOf or exactly expectation was not invoked.
		mockery.assertIsSatisfied();
	}

	/**
	 * Testa a execução de um script comum, sem nenhuma preocupação com a execução de Stored Procedures.
	 */
	public void testScriptSimples() throws IOException, SQLException {
		mockery.checking(new Expectations() {
			{
				// The exact strings include the newline and trailing space the runner keeps, so a
				// change in how it joins lines breaks these expectations.
				oneOf(statement).execute("delete from AlvoTesteScript2\nwhere id = 0 ");
				will(returnValue(false));
				oneOf(statement).execute("delete from AlvoTesteScript2 ");
				will(returnValue(false));
				oneOf(statement).execute("delete from AlvoTesteScript3\n");
				will(returnValue(false));
				// One getResultSet and one close per executed statement: three statements here.
				exactly(3).of(statement).getResultSet();
				will(returnValue(null));
				exactly(3).of(statement).close();
			}
		});

		runner.runScript(ResourceUtil.resourceReader(ScriptRunnerTest.class, "scriptExecutadoDAOTest.simples.sql"));
	}

	/**
	 * Testa a execução de um script para Stored Procedure, tirando a dependência da preparação de parâmetros. 
	 */
	public void testScriptStoredProcedure() throws IOException, SQLException {
		mockery.checking(new Expectations() {
			{
				// Matched by regex, with (?s) letting .* cross newlines, so the whole procedure,
				// from CREATE PROCEDURE to END, must arrive in a single execute call.
				oneOf(statement).execute(with(MockUtil.stringMatching("(?s)CREATE PROCEDURE procedure_test.*\\s+END\\s*")));
				will(returnValue(false));
				oneOf(statement).execute("delete from AlvoTesteScript2 ");
				will(returnValue(false));
				exactly(2).of(statement).getResultSet();
				will(returnValue(null));
				exactly(2).of(statement).close();
			}
		});
		
		runner.runScript(ResourceUtil.resourceReader(ScriptRunnerTest.class, "scriptExecutadoDAOTest.storedProcedure.sql"));
	}
}
