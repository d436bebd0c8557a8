package com.ats.framework.model.dao;

import com.ats.framework.model.dao.impl.DatabaseConnectionInfo;

/**
 * Informa os dados de conexão do banco de dados em uso.
 */
public interface DatabaseConnectionInfoDAO {

	DatabaseConnectionInfo getConnectionInfo();
}
