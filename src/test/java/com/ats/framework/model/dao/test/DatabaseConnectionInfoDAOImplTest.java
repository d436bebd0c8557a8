/*
 * Checks that getConnectionInfo, given only a data source URL, pulls a hyphenated host, the
 * database name and the port out of a URL with an explicit port and one without.
 */
package com.ats.framework.model.dao.test;

import com.ats.framework.model.dao.impl.DatabaseConnectionInfo;
import com.ats.framework.model.dao.impl.DatabaseConnectionInfoDAOImpl;

import org.apache.commons.dbcp2.BasicDataSource;
import org.junit.Assert;
import org.junit.Test;

/**
 * Host, porta e banco lidos da URL JDBC do PostgreSQL.
 */
public class DatabaseConnectionInfoDAOImplTest {

	@Test
	public void hostComHifen() {
		for (String url : new String[] { "jdbc:postgresql://db-server/ats", "jdbc:postgresql://db-server:5433/ats" }) {
			BasicDataSource ds = new BasicDataSource();
			ds.setUrl(url);
			DatabaseConnectionInfoDAOImpl dao = new DatabaseConnectionInfoDAOImpl();
			dao.setDataSource(ds);
			DatabaseConnectionInfo info = dao.getConnectionInfo();
			Assert.assertEquals(url, "db-server", info.getHost());
			Assert.assertEquals(url, "ats", info.getNomeBanco());
			// The URL without a port must report 5432; the other must report the 5433 it names.
			Assert.assertEquals(url, url.contains("5433") ? 5433 : 5432, info.getPorta());
		}
	}
}
